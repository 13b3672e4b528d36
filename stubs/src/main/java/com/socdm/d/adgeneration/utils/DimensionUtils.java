// Stand-in for the ADG ad library's dimension helper (not served by any registry): dp to pixels.
package com.socdm.d.adgeneration.utils;

import android.content.res.Resources;

public final class DimensionUtils {
	private DimensionUtils() {
	}

	public static int dpToPx(Resources resources, int dp) {
		return Math.round(dp * resources.getDisplayMetrics().density);
	}

	public static int toPixels(Resources resources, int dp) {
		return dpToPx(resources, dp);
	}
}
