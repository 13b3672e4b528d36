package com.socdm.adgeneration;

import android.webkit.WebView;

import java.util.TimerTask;

class ADG$2 extends TimerTask {
	final ADG owner;

	final AdResponseListener callback;

	final int retryCount;

	final WebView view;

	ADG$2(final ADG owner, final AdResponseListener listener, final int retryCount, final WebView view) {
		this.owner = owner;
		this.callback = listener;
		this.retryCount = retryCount;
		this.view = view;
	}
	
    public void run() {
        this.owner.handler.post(new ADG$2$1(this));
    }
}
