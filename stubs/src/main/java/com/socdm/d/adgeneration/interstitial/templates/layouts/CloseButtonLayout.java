// Stand-in for the ADG ad library's interstitial close bar (an ad service part, not served by any
// registry): a row that ends with the close button.
package com.socdm.d.adgeneration.interstitial.templates.layouts;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class CloseButtonLayout extends LinearLayout {
	private final View closeButton;

	public CloseButtonLayout(Context context, View closeButton) {
		super(context);
		this.closeButton = closeButton;
		setHorizontalGravity(Gravity.END);
		addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public View getCloseButton() {
		return closeButton;
	}
}
