// Stand-in for the AdView library's error reporter (not served by any registry): errors go to the log.
package net.daum.adam.common.report;

import android.util.Log;

public final class ErrorReporter {
	private static final ErrorReporter INSTANCE = new ErrorReporter();

	private ErrorReporter() {
	}

	public static ErrorReporter getInstance() {
		return INSTANCE;
	}

	public void report(Throwable error) {
		Log.e("AdView", String.valueOf(error.getMessage()), error);
	}
}
