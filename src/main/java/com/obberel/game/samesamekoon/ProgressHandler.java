/*
 * Drives the progress spinner around a transfer through message codes: -2 creates and shows the
 * dialog, 0 reports success and -1 reports failure. Both end codes dismiss the dialog made by an
 * earlier -2 message, call finishTransfer, and only then call the frame's success or failure
 * callback. Any other code is ignored.
 */
package com.obberel.game.samesamekoon;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {

    final BaseFrame frame;

    ProgressHandler(BaseFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == -2) {
            this.frame.app.progressDialog = new ProgressDialog(this.frame);
            this.frame.app.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // transferMode 0 (upload) shows the upload text. Any other mode shows the loading text.
            this.frame.app.progressDialog.setMessage(this.frame.getString(this.frame.app.transferMode == 0 ? R.string.textMsgUploading : R.string.textMsgLoading));
            this.frame.app.progressDialog.show();
        } else if (msg.what == 0) {
            this.frame.app.progressDialog.dismiss();
            this.frame.app.finishTransfer();
            this.frame.onTransferSucceeded();
        } else if (msg.what == -1) {
            this.frame.app.progressDialog.dismiss();
            this.frame.app.finishTransfer();
            this.frame.onTransferFailed();
        }
    }
}
