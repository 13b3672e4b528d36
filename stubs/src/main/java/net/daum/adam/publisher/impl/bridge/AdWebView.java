// Stand-in for the AdView library's ad web view (not served by any registry): Back goes to the
// controller through BackKeyListener.
package net.daum.adam.publisher.impl.bridge;

import android.content.Context;
import android.webkit.WebView;

public class AdWebView extends WebView {
	public AdWebView(Context context, AdWebController controller) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		setOnKeyListener(new BackKeyListener(controller));
	}
}
