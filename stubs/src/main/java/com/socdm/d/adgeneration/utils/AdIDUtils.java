// Stand-in for the ADG ad library's advertising id lookup (not served by any registry). The id comes
// from Play services; the lookup only notes whether they are present, which they are: the app bundles
// them (com.google.android.gms.internal).
package com.socdm.d.adgeneration.utils;

import android.content.Context;
import android.os.Handler;

public final class AdIDUtils {
	private static volatile boolean finished;
	private static volatile boolean googlePSSet;

	private AdIDUtils() {
	}

	public static void initAdIdThread(Context context) {
		finished = false;
		new Thread(() -> {
			try {
				Class.forName("com.google.android.gms.internal.ll");
				googlePSSet = true;
			} catch (ClassNotFoundException e) {
				googlePSSet = false;
			}
			finished = true;
		}).start();
	}

	public static boolean isFinished() {
		return finished;
	}

	public static boolean getGooglePSSet() {
		return googlePSSet;
	}

	// Calls the listener on the main thread once the lookup has finished.
	public static void checkProcess(Context context, IdProcessListener listener) {
		Handler main = new Handler(context.getMainLooper());
		new Thread(() -> {
			while (!finished) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return;
				}
			}
			main.post(listener::finishProcess);
		}).start();
	}
}
