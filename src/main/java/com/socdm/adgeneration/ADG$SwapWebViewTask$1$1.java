package com.socdm.adgeneration;

import android.view.View;

import com.socdm.d.adgeneration.utils.LogUtils;
import com.socdm.d.adgeneration.utils.TimerUtils;

class ADG$SwapWebViewTask$1$1 implements AdResponseListener {
    private ADG$SwapWebViewTask$1 owner;

    ADG$SwapWebViewTask$1$1(final ADG$SwapWebViewTask$1 owner) {
        this.owner = owner;
    }

    @Override
    public void isAd() {
        ADG adg = this.owner.task.owner;

        if (adg.getCurrentWebView() != null && adg.getBackWebView() != null) {
            adg.getCurrentWebView().setVisibility(View.GONE);
            adg.getCurrentWebView().stopLoading();
            adg.getCurrentWebView().loadUrl("about:blank");
            adg.getBackWebView().setVisibility(View.VISIBLE);
            adg.currentIndex = adg.currentIndex == 0 ? 1 : 0;
        }

        if (adg.getVisibility() == View.VISIBLE && adg.rotationInterval > 0) {
            int waitTime = adg.rotationInterval - 5000;
            adg.backRotationTimer = TimerUtils.renewTimer(adg.backRotationTimer);
            adg.swapTimer = TimerUtils.renewTimer(adg.swapTimer);
            adg.backRotationTimer.schedule(new ADG$BackWebViewRotationTask(adg), waitTime);
            adg.swapTimer.schedule(new ADG$SwapWebViewTask(adg), adg.rotationInterval);
        }
    }

    @Override
    public void noAd() {
        LogUtils.info("backWebView is not able to load the ad yet.");

        ADG adg = this.owner.task.owner;

        if (adg.adListener != null) {
            adg.adListener.onFailedToReceiveAd();
        }

        if (adg.fillerRetry && adg.getVisibility() == View.VISIBLE && adg.rotationInterval > 0) {
            int waitTime = adg.rotationInterval - 5000;
            adg.backRotationTimer = TimerUtils.renewTimer(adg.backRotationTimer);
            adg.swapTimer = TimerUtils.renewTimer(adg.swapTimer);
            adg.backRotationTimer.schedule(new ADG$BackWebViewRotationTask(adg), waitTime);
            adg.swapTimer.schedule(new ADG$SwapWebViewTask(adg), adg.rotationInterval);
        }
    }
}
