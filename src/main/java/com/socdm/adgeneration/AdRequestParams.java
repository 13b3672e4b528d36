/*
 * Adds nothing to SharedAdParams; the context and three strings go straight to that constructor.
 */
package com.socdm.adgeneration;

import android.content.Context;

final class AdRequestParams extends SharedAdParams
{
  AdRequestParams(Context paramContext, String paramString1, String paramString2, String paramString3)
  {
    super(paramContext, paramString1, paramString2, paramString3);
  }
}
