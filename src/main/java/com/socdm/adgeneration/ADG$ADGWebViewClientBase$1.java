package com.socdm.adgeneration;

import android.content.DialogInterface;
import android.webkit.WebView;

import com.socdm.d.adgeneration.utils.LogUtils;

class ADG$ADGWebViewClientBase$1 implements DialogInterface.OnClickListener {
	private ADG$ADGWebViewClientBase owner;
	private WebView view;
	private String url;
	
	ADG$ADGWebViewClientBase$1(final ADG$ADGWebViewClientBase webViewClient, final WebView webView, String url) {
		this.owner = webViewClient;
		this.view = webView;
		this.url = url;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		LogUtils.info("click ad");
		owner.openUrl(this.view, this.url);
	}
}
