package com.socdm.adgeneration;

import android.view.View;

import com.socdm.d.adgeneration.utils.TimerUtils;

class ADG$5 implements AdResponseListener {
	private ADG owner;

	ADG$5(ADG adg) {
		owner = adg;
	}

	@Override
	public void isAd() {
		if (owner.rotationInterval <= 0) {
			owner.loadWhenReady(owner.getCurrentWebView());
		} else if (owner.getVisibility() == View.VISIBLE && owner.rotationInterval > 0) {
			int waitTime = owner.rotationInterval - 5000;
			owner.backRotationTimer = TimerUtils.renewTimer(owner.backRotationTimer);
			owner.swapTimer = TimerUtils.renewTimer(owner.swapTimer);
			owner.backRotationTimer.schedule(new ADG$BackWebViewRotationTask(owner), waitTime);
			owner.swapTimer.schedule(new ADG$SwapWebViewTask(owner), owner.rotationInterval);
		}
	}

	@Override
	public void noAd() {
		if (owner.fillerRetry) {
			owner.loadWhenReady(owner.getCurrentWebView());
		}
	}
}
