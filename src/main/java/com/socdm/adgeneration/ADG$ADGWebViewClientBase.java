package com.socdm.adgeneration;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ADG$ADGWebViewClientBase extends WebViewClient {
	private ADG owner;

	ADG$ADGWebViewClientBase(final ADG adg) {
		this.owner = adg;
	}

	final void openUrl(WebView view, String url) {
		if (this.owner.adListener != null) {
			this.owner.adListener.onOpenUrl();
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.owner.context.startActivity(intent);
		view.stopLoading();
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		if (URLUtil.isNetworkUrl(url)) {
			if (url.equals("http://adpartner.example/sp/privacy/index.html") || url.equals("http://www.optout-service.example/optout/")) {
				owner.internalBrowserOpened = true;
				Intent intent = new Intent(owner.context, ADGClickWebView.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("url", url);

				if (owner.adListener != null) {
					owner.adListener.onInternalBrowserOpen();
				}
				owner.context.startActivity(intent);
				view.stopLoading();
			} else if (owner.preventAccidentalClick) {
				AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
				builder.setTitle("リンク先に遷移する");
				builder.setPositiveButton("OK", new ADG$ADGWebViewClientBase$1(this, view, url));
				builder.setNegativeButton("Cancel", new CancelClickListener());
				builder.setCancelable(true);
				builder.show();
			} else {
				openUrl(view, url);
			}
			if (! view.equals(owner.getCurrentWebView()) && ! view.equals(owner.getBackWebView())) {
				// Dispose a WebView that is neither of the two ad views
				view.destroy();
			}
		}
		// This always returns true because this method return whether ADG handles URL displaying.
		// ADG handles URL always because it's ad click.
		return true;
	}
}
