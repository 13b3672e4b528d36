/*
 * Cookie storage kept under the preference key ADG_MEDIBA for seven cookie names, each with a
 * lifetime in days.
 */
package com.socdm.adgeneration;

import android.content.Context;

final class PartnerCookieStorage extends CookieStorage
{
  public PartnerCookieStorage(Context context)
  {
    super(context);
    this.storageKey = "ADG_MEDIBA";
  }

  @Override
  final void initExpiryDefaults()
  {
    // A lifetime of 0 saves the value without an expiry; mns_at, for example, is kept from
    // replacement for 30 days after it is saved.
    this.expiryDays.put("MNS_u", Integer.valueOf(0));
    this.expiryDays.put("MNS_o", Integer.valueOf(0));
    this.expiryDays.put("kl_segs", Integer.valueOf(1));
    this.expiryDays.put("mns_at", Integer.valueOf(30));
    this.expiryDays.put("mns_at_q", Integer.valueOf(2));
    this.expiryDays.put("mns_at_o", Integer.valueOf(30));
    this.expiryDays.put("fq", Integer.valueOf(0));
  }
}
