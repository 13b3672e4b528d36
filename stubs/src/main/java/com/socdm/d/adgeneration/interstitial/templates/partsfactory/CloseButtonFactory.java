// Stand-in for the ADG ad library's interstitial close button maker (an ad service part, not served
// by any registry): a button that reads "Close".
package com.socdm.d.adgeneration.interstitial.templates.partsfactory;

import android.content.Context;
import android.widget.Button;

public class CloseButtonFactory {
	private final Context context;

	public CloseButtonFactory(Context context) {
		this.context = context;
	}

	public Button create() {
		Button button = new Button(context);
		button.setText("Close");
		return button;
	}
}
