package com.socdm.adgeneration;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.webkit.WebView;

import com.socdm.d.adgeneration.utils.LogUtils;

class ADG$1 implements Runnable {
	private ADG owner;
	private WebView view;

	ADG$1(ADG adg, WebView webView) {
		this.owner = adg;
		this.view = webView;
	}

	@Override
	public void run() {
		owner.noAdDetected = false;
		try {
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			view.draw(canvas);
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int[] pixels = new int[width*height];
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			if (width > 0 && height > 0) {
				int previous = pixels[0];
				outer:
				for (int i = 0; i < height; i++) {
					for (int i2 = 30; i2 < width-30; i2++) {
						if (previous == pixels[(i*width)+i2]) {
						} else {
							owner.noAdDetected = true;
							break outer;
						}
					}
				}
			}
			if (bitmap != null && ! bitmap.isRecycled()) {
				bitmap.recycle();
			}
		} catch (IllegalArgumentException e) {
			owner.noAdDetected = true;
		} catch (NullPointerException e) {
			owner.noAdDetected = true;
		} catch (Exception e) {
			LogUtils.warn("checkNoAd caught unexpected exception");
			e.printStackTrace();
			owner.noAdDetected = true;
		}
	}
}
