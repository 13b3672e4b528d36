// Stand-in for the AdView library's url loader (not served by any registry): downloads a url through
// java.net on a thread of its own and hands the bytes, or the failure, to its listener on the main
// thread.
package net.daum.adam.common;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class UrlLoader {
	public interface Listener {
		void onLoaded(byte[] data);

		void onFailed(String message);
	}

	private final Listener listener;

	public UrlLoader(Listener listener) {
		this.listener = listener;
	}

	public void load(String url) {
		Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			byte[] data;
			try (InputStream in = new URL(url).openStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
				data = out.toByteArray();
			} catch (IOException e) {
				main.post(() -> listener.onFailed(e.toString()));
				return;
			}
			main.post(() -> listener.onLoaded(data));
		}).start();
	}
}
