package com.socdm.adgeneration;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MarketUrlWebViewClient extends WebViewClient
{
	  private MarketUrlWebViewClient()
	  {
	  }

	  /**
	   * The byte is ignored. It only gives package code access to the private constructor.
	   */
	  MarketUrlWebViewClient(byte dummy)
	  {
	    this();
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
		  super.shouldOverrideUrlLoading(webView, url);
		  if ((url == null) || (!url.startsWith("market://"))){
			  return false;  
		  }
		  Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
		  // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is required when the WebView's context is
		  // not an Activity.
		  intent.setFlags(268435456);
		  webView.getContext().startActivity(intent);
		  return true;
	  }
}
