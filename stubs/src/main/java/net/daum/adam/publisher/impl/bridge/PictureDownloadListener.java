// Stand-in for the AdView library's picture download listener (not served by any registry): saves
// the downloaded picture under the app's Pictures folder, named by "name" or the url's last part.
package net.daum.adam.publisher.impl.bridge;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.daum.adam.common.UrlLoader;

final class PictureDownloadListener implements UrlLoader.Listener {
	private final AdWebController adController;
	private final Bundle bundle;

	PictureDownloadListener(AdWebController adController, Bundle bundle) {
		this.adController = adController;
		this.bundle = bundle;
	}

	@Override
	public void onLoaded(byte[] data) {
		String name = bundle.getString("name", Uri.parse(bundle.getString("uri")).getLastPathSegment());
		File folder = adController.getAdView().getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
			out.write(data);
		} catch (IOException e) {
			onFailed(e.toString());
		}
	}

	@Override
	public void onFailed(String message) {
		adController.reportError(message, "storePicture");
	}
}
