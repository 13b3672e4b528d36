/*
 * Receives the message that SplashTimer sends once the splash time has passed. On message 0 it
 * clears the timer's running flag, starts the intent stored in nextIntent and finishes the logo
 * screen; any other message is ignored.
 */
package com.obberel.game.samesamekoon;

import android.os.Handler;
import android.os.Message;

final class LogoHandler extends Handler {

    final BaseLogo logo;

    LogoHandler(BaseLogo logo) {
        this.logo = logo;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.logo.timer.running = 0;
                this.logo.startActivity(this.logo.nextIntent);
                this.logo.finish();
                return;
            default:
                return;
        }
    }
}
