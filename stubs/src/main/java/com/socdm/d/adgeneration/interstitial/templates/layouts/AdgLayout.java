// Stand-in for the ADG ad library's interstitial ad frame (an ad service part, not served by any
// registry): the frame that holds the ad view.
package com.socdm.d.adgeneration.interstitial.templates.layouts;

import android.content.Context;
import android.widget.FrameLayout;

public class AdgLayout extends FrameLayout {
	public AdgLayout(Context context) {
		super(context);
	}
}
