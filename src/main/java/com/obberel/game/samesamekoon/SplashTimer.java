/*
 * Background thread that wakes every 100 ms and measures time since the logo's chronometer base.
 * Once more than 700 ms have passed, it stops the chronometer, clears running and sends message 0,
 * which ends the loop after one send.
 */
package com.obberel.game.samesamekoon;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

final class SplashTimer extends Thread {

    final BaseLogo logo;
    Handler handler;
    int running;

    SplashTimer(BaseLogo logo, Handler handler) {
        this.logo = logo;
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.running = 1;
        while (this.running == 1) {
            try {
                // An interrupt only cuts the sleep short; the loop carries on and checks the time
                // again.
                sleep(100);
            } catch (InterruptedException e) {
            }
            Message message = this.handler.obtainMessage();
            message.what = 0;
            this.logo.elapsed = SystemClock.elapsedRealtime() - this.logo.chronometer.getBase();
            if (this.logo.elapsed > 700) {
                this.logo.chronometer.stop();
                this.running = 0;
                this.handler.sendMessage(message);
            }
        }
    }
}
