// Stand-in for the ADG ad library's AdTruth manager (an ad service part, not served by any
// registry): it gathers the device's attributes and hands them on as the request's payload.
package com.socdm.adgeneration;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

public class ADGAdTruthManager {
	private final Context context;
	private String attributes;
	private String payload;

	public ADGAdTruthManager(Context context) {
		this.context = context;
	}

	// The library loads a script here; the stand-in collects the attributes that script reads.
	public void loadAdTruthJS() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		attributes = Build.MODEL + "|" + Build.VERSION.RELEASE + "|" + Locale.getDefault() + "|"
				+ metrics.widthPixels + "x" + metrics.heightPixels;
	}

	public void makePayLoad(ProcessFinishListener listener) {
		payload = attributes;
		listener.finishProcess();
	}

	public String getPayLoad() {
		return payload;
	}
}
