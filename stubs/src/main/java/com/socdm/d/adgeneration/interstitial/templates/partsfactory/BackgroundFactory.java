// Stand-in for the ADG ad library's interstitial background maker (an ad service part, not served by
// any registry): a dimmed layer.
package com.socdm.d.adgeneration.interstitial.templates.partsfactory;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class BackgroundFactory {
	public BackgroundFactory(Context context) {
	}

	public Drawable create() {
		return new ColorDrawable(0xB0000000);
	}
}
