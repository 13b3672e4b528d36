// Stand-in for the AdView ad banner (an ad service, not served by any registry). It asks no server
// for an ad: on resume it reports "will load", then "failed" with no ad, to its listeners. Its
// controller runs the ad's bridge commands; an open reports a click, a close reports closed.
package net.daum.adam.publisher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;

import net.daum.adam.publisher.impl.bridge.AdWebController;
import net.daum.adam.publisher.impl.c;

public class AdView extends FrameLayout {
	public interface OnAdClickedListener {
		void OnAdClicked();
	}

	public interface OnAdClosedListener {
		void OnAdClosed();
	}

	public interface OnAdFailedListener {
		void OnAdFailed(c errorCode, String errorMsg);
	}

	public interface OnAdLoadedListener {
		void OnAdLoaded();
	}

	public interface OnAdWillLoadListener {
		void OnAdWillLoad(String message);
	}

	public interface AdListener {
		void onOpen();
	}

	private final AdWebController controller;
	private OnAdClickedListener clickedListener;
	private OnAdClosedListener closedListener;
	private OnAdFailedListener failedListener;
	private OnAdLoadedListener loadedListener;
	private OnAdWillLoadListener willLoadListener;
	private final AdListener listener = () -> {
		if (clickedListener != null) {
			clickedListener.OnAdClicked();
		}
	};

	public AdView(Context context) {
		super(context);
		controller = new AdWebController(this);
		addView(controller.getWebView());
	}

	public void setOnAdClickedListener(OnAdClickedListener listener) {
		clickedListener = listener;
	}

	public void setOnAdClosedListener(OnAdClosedListener listener) {
		closedListener = listener;
	}

	public void setOnAdFailedListener(OnAdFailedListener listener) {
		failedListener = listener;
	}

	public void setOnAdLoadedListener(OnAdLoadedListener listener) {
		loadedListener = listener;
	}

	public void setOnAdWillLoadListener(OnAdWillLoadListener listener) {
		willLoadListener = listener;
	}

	public void resume() {
		if (willLoadListener != null) {
			willLoadListener.OnAdWillLoad("requesting an ad");
		}
		if (failedListener != null) {
			failedListener.OnAdFailed(c.NO_AD, "no ad server in this build");
		}
	}

	public void destroy() {
		removeAllViews();
		controller.getWebView().destroy();
	}

	public AdWebController getController() {
		return controller;
	}

	public AdListener getListener() {
		return listener;
	}

	public void openUrl(String url) {
		getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public void notifyClosed() {
		if (closedListener != null) {
			closedListener.OnAdClosed();
		}
	}

	// Called by the controller when an ad is shown.
	public void notifyLoaded() {
		if (loadedListener != null) {
			loadedListener.OnAdLoaded();
		}
	}
}
