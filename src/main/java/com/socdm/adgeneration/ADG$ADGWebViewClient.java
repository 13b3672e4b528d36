package com.socdm.adgeneration;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

class ADG$ADGWebViewClient extends ADG$ADGWebViewClientBase {
	private ADG owner;

	ADG$ADGWebViewClient(final ADG adg) {
		super(adg);
		this.owner = adg;
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		String title = webView.getTitle();
		boolean error = false;
		if (title != null && title.indexOf("404") != -1) {
			error = true;
		}
		if (error && this.owner.adListener != null) {
			this.owner.adListener.onFailedToReceiveAd();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if (this.owner.adListener != null) {
			this.owner.adListener.onFailedToReceiveAd();
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// do not load pages with certificate errors
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		if (view.getHitTestResult() == null || view.getHitTestResult().getType() <= 0) {
			// Only navigations with a hit test result are handled as ad clicks
			return false;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}
}
