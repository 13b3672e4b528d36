package com.socdm.adgeneration;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MarketUrlWebViewClient extends WebViewClient
{
	  MarketUrlWebViewClient()
	  {
	  }

	  public final void onPageFinished(WebView paramWebView, String paramString)
	  {
	    super.onPageFinished(paramWebView, paramString);
	  }

	  public final void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap)
	  {
	    super.onPageStarted(paramWebView, paramString, paramBitmap);
	  }

	  public final void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2)
	  {
	    super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
	  }

	  public final boolean shouldOverrideUrlLoading(WebView webView, String url)
	  {
		  // The base class result is ignored; only the market check below decides the return
		  // value.
		  super.shouldOverrideUrlLoading(webView, url);
		  if ((url == null) || (!url.startsWith("market://"))){
			  // Returning false lets the WebView load the URL itself, and null or non-market URLs
			  // take this path.
			  return false;  
		  }
		  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		  // FLAG_ACTIVITY_NEW_TASK is required when the WebView's context is not an Activity.
		  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		  webView.getContext().startActivity(intent);
		  // True tells the WebView not to load the market URL itself.
		  return true;
	  }
}
