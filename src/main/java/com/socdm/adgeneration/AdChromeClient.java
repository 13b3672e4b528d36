/*
 * Logs WebView console messages under the ADG tag and answers new-window requests with a fresh
 * WebView, whose WebViewClient comes from the subclass through getWebViewClient.
 */
package com.socdm.adgeneration;

import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

abstract class AdChromeClient extends WebChromeClient
{
	public abstract WebViewClient getWebViewClient();

  public boolean onConsoleMessage(ConsoleMessage paramConsoleMessage)
  {
    Log.d("ADG", paramConsoleMessage.message() + " -- From line " + paramConsoleMessage.lineNumber() + " of " + paramConsoleMessage.sourceId());
    // Returning true marks the console message as handled.
    return true;
  }

  public boolean onCreateWindow(WebView paramWebView, boolean paramBoolean1, boolean paramBoolean2, Message paramMessage)
  {
    boolean bool1 = true;
    WebView localWebView = new WebView(paramWebView.getContext());
    localWebView.setWebViewClient(getWebViewClient());
    ((WebView.WebViewTransport)paramMessage.obj).setWebView(localWebView);
    // The new WebView goes back through the WebViewTransport in the message, and sending the
    // message delivers it so the requested page loads there.
    paramMessage.sendToTarget();
    boolean bool2 = super.onCreateWindow(paramWebView, paramBoolean1, paramBoolean2, paramMessage);
    // From KitKat onward the result is forced to true, whatever super returned.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
      bool2 = bool1;
    return bool2;
  }
}
