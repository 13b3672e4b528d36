// Stand-in for the ADG ad library's timer helper (not served by any registry).
package com.socdm.d.adgeneration.utils;

import java.util.Timer;

public final class TimerUtils {
	private TimerUtils() {
	}

	public static void cancelTimer(Timer timer) {
		if (timer != null) {
			timer.cancel();
		}
	}

	// Cancels the timer and gives a new one in its place.
	public static Timer renewTimer(Timer timer) {
		cancelTimer(timer);
		return new Timer();
	}
}
