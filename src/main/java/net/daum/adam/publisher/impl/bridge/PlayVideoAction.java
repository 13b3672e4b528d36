package net.daum.adam.publisher.impl.bridge;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;
import android.widget.Toast;

import org.json.JSONObject;

final class PlayVideoAction implements BridgeAction {

	@Override
	public final void execute(final JSONObject jsonObject,
            final AdWebController adController) {
		PendingIntent intent;
        try {
            final String uri = jsonObject.getString("uri");
            if (URLUtil.isValidUrl(uri)) {
            	if(adController.getAdView().getListener() != null) {
                    adController.getAdView().getListener().onOpen();
            	}
                try {

                    final Intent video = new Intent("android.intent.action.VIEW");
                    video.setDataAndType(Uri.parse(uri), "video/*");

                    // FLAG_IMMUTABLE declares the mutability that recent Android versions require
                    // of every PendingIntent.
                    intent = PendingIntent.getActivity(adController.getAdView().getContext(), 0, video, PendingIntent.FLAG_IMMUTABLE);

                    try {
                        intent.send();
                    } catch (final PendingIntent.CanceledException e) {
                        adController.reportError(e.getMessage(), "playVideo");
                    }

                } catch (final ActivityNotFoundException e) {
                    Toast.makeText(adController.getAdView().getContext(),
                            "This device cannot handle video uri.", Toast.LENGTH_SHORT).show();
                } catch (final Throwable th) {
                    adController.reportError(th.getMessage(), "playVideo");
                }
            }
        } catch (final Exception e) {
            adController.reportError(e.getMessage(), "playVideo");
        }
	}

}
