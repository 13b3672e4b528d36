package com.socdm.adgeneration;

import android.webkit.WebViewClient;

class ADG$ADGWebChromeClient extends AdChromeClient {
	private ADG owner;

	ADG$ADGWebChromeClient(final ADG adg) {
		this.owner = adg;
	}

	@Override
	public WebViewClient getWebViewClient() {
		return new ADG$ADGWebViewClientBase(owner);
	}
}
