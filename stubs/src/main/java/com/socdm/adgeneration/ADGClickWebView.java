// Stand-in for the ADG ad library's in-app browser (not served by any registry): shows the intent's url.
package com.socdm.adgeneration;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class ADGClickWebView extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
