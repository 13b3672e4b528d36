/*
 * Cookie storage kept under the preference key ADG_SO for two names, both with lifetime 0, so
 * neither is saved with an expiry.
 */
package com.socdm.adgeneration;

import android.content.Context;

final class SspCookieStorage extends CookieStorage
{
  public SspCookieStorage(Context context)
  {
    super(context);
    this.storageKey = "ADG_SO";
  }

  @Override
  final void initExpiryDefaults()
  {
    this.expiryDays.put("SOC", Integer.valueOf(0));
    this.expiryDays.put("mns_at_q_ssp", Integer.valueOf(0));
  }
}
