/*
 * Dialog button handler that logs the cancelled ad click and cancels the dialog it belongs to.
 */
package com.socdm.adgeneration;

import android.content.DialogInterface;

import com.socdm.d.adgeneration.utils.LogUtils;

final class CancelClickListener
  implements DialogInterface.OnClickListener
{
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    LogUtils.log("cancel to click ad");
    paramDialogInterface.cancel();
  }
}
