package com.socdm.adgeneration;

import android.view.View;

import com.socdm.d.adgeneration.utils.TimerUtils;

class ADG$AndroidBridge$1 implements Runnable {
    private ADG$AndroidBridge bridge;

    ADG$AndroidBridge$1(final ADG$AndroidBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        ADG adg = this.bridge.owner;

        if (adg.getVisibility() == View.VISIBLE && adg.rotationInterval > 0) {
            int waitTime = adg.rotationInterval - 5000;
            adg.backRotationTimer = TimerUtils.renewTimer(adg.backRotationTimer);
            adg.swapTimer = TimerUtils.renewTimer(adg.swapTimer);
            adg.backRotationTimer.schedule(new ADG$BackWebViewRotationTask(adg), waitTime);
            adg.swapTimer.schedule(new ADG$SwapWebViewTask(adg), adg.rotationInterval);
        }
    }
}
