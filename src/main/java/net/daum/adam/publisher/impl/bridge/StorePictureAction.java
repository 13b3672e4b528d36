/*
 * Downloads a picture named by a request's "uri" after copying every JSON field into a Bundle as a
 * string. A valid URL notifies the listener's onOpen and starts a UrlLoader, whose
 * PictureDownloadListener receives the controller and that Bundle. A missing or invalid URL is
 * reported as "Invalid picture url", and a field that cannot be read as a string is reported as a
 * JSON error.
 */
package net.daum.adam.publisher.impl.bridge;

import android.os.Bundle;
import android.webkit.URLUtil;

import java.util.Iterator;

import net.daum.adam.common.UrlLoader;

import org.json.JSONException;
import org.json.JSONObject;

final class StorePictureAction implements BridgeAction {

	@Override
	public final void execute(final JSONObject jsonObject,
            final AdWebController adController) {
		try {

            final Bundle bundle = new Bundle();
            final Iterator<String> bIter = jsonObject.keys();
            while (bIter.hasNext()) {
                final String key = bIter.next();
                final String value = jsonObject.getString(key);
                bundle.putString(key, value);
            }

            // Read from the Bundle copy, so a missing key yields null, which the next check turns
            // into the invalid-url report.
            final String imageUrl = bundle.getString("uri");
            if ((imageUrl != null) && URLUtil.isValidUrl(imageUrl)) {
                if (URLUtil.isValidUrl(imageUrl)) {
                    if(adController.getAdView().getListener() != null) {
                        adController.getAdView().getListener().onOpen();
                    }
                     // callback event

                    new UrlLoader(new PictureDownloadListener(adController, bundle)).load(imageUrl);

                }
            } else {
                adController.reportError("Invalid picture url", "storePicture");
            }
        } catch (final JSONException e) {
            adController.reportError(e.getMessage(), "storePicture");
        }

	}

}
