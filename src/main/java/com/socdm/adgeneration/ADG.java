/*
 * Shows rotating web ads inside a frame that holds two WebViews, a visible front view and a hidden
 * back view, with currentIndex selecting the front one. A load runs through loadWhenReady, then
 * the ad ID and payload callbacks, and ends in loadUrl. requestAdDelayed then draws the loaded
 * view into a bitmap to judge from its pixels whether anything was rendered, and answers an
 * AdResponseListener with isAd or noAd. When the page reports a rotation interval, two timers take
 * turns: the first preloads the back view, and the second swaps it to the front after it passes
 * the same pixel check.
 */
package com.socdm.adgeneration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.socdm.d.adgeneration.utils.AdIDUtils;
import com.socdm.d.adgeneration.utils.DimensionUtils;
import com.socdm.d.adgeneration.utils.IdProcessListener;
import com.socdm.d.adgeneration.utils.LogUtils;
import com.socdm.d.adgeneration.utils.TimerUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Ad provider class which requires an ID of the location.
 */
public class ADG extends FrameLayout {

	/**
	 * Kept for permission checks, system services and starting activities. Unlike activity, it is
	 * never replaced after construction.
	 */
	final Context context;
	/**
	 * Set only when the context is an Activity. Otherwise it stays null, and requestAdDelayed then
	 * answers isAd at once without checking pixels.
	 */
	private Activity activity;
	private int backgroundColor = 0;

	/**
	 * Callback listener for event handling
	 */
	AdListener adListener;

	/**
	 * Location id in service
	 */
	String locationId;

	/**
	 * Each of the two WebViews is sized from this value in dp, converted to pixels.
	 */
	private ADG$AdFrameSize adFrameSize = ADG$AdFrameSize.SP;

	/**
	 * Whether a new ad is requested after a filler was received.
	 */
	boolean fillerRetry = true;

	/**
	 * If this flag is true, pop-up dialog is shown when ad is clicked.
	 */
	boolean preventAccidentalClick = false;

	/**
	 * If the InternalBrowser has been opened once
	 */
	boolean internalBrowserOpened = false;

	/**
	 * When false, onWindowVisibilityChanged neither reloads nor stops anything, and only the
	 * superclass sees the change.
	 */
	private boolean reloadWithVisibilityChanged = true;

	ADGAdTruthManager adTruthManager = null;

	ADGConsts$ADGMiddleware middleware = ADGConsts$ADGMiddleware.NONE;

	/**
	 * Slot 0 or 1 of webViews holding the front view. The back view is always the other slot.
	 */
	int currentIndex = 0;
	private WebView[] webViews;

	/**
	 * Both permission flags are read once in the constructor and gate every later load in
	 * loadWhenReady.
	 */
	private boolean internetPermitted;
	private boolean networkStatePermitted;

	Handler handler = new Handler();

	SspCookieStorage adStore;
	PartnerCookieStorage adcStore;

	/**
	 * Cleared by NoAdCheck before it scans, and set to true once any scanned pixel differs from
	 * the first pixel or the scan throws. CheckResult reads it to decide isAd, a retry, or noAd.
	 */
	boolean noAdDetected = true;
	/**
	 * Counts filler results. At 10 or more, requestAdDelayed skips the pixel check and answers
	 * isAd directly. It drops by one on each isAd result, never below 0, and is reset to 0 on each
	 * window visibility change.
	 */
	int failCount = 0;

	/**
	 * Rotation period in milliseconds, set by the page through enableRotation and clamped there to
	 * 15000..120000. At 0 or below, no rotation timers are scheduled.
	 */
	int rotationInterval = 0;
	private Timer requestTimer = null;
	Timer backRotationTimer = null;
	Timer swapTimer = null;

	/**
	 * Holds an id passed from the page. It is copied into previousId when a filler is detected,
	 * and previousId is sent with the next request, after which both are cleared.
	 */
	String scheduledId = "";
	String previousId = "";

	/**
	 * Constructor to declare from Java
	 */
	public ADG(final Context context) {
		super(context);
		this.context = context;
		setActivity(context);

		// The array must exist before the two createWebView calls at the end of the constructor
		// fill slots 0 and 1.
		this.webViews = new WebView[2];

		adTruthManager = new ADGAdTruthManager(context);
		adTruthManager.loadAdTruthJS();

		// Any result other than PERMISSION_DENIED counts as permitted.
		internetPermitted = (context.checkCallingOrSelfPermission("android.permission.INTERNET") != PackageManager.PERMISSION_DENIED);
		networkStatePermitted = (context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") != PackageManager.PERMISSION_DENIED);

		this.setBackgroundColor(backgroundColor);

		// start getting ad id
		AdIDUtils.initAdIdThread(context);

		// set cookies
		CookieSyncManager.createInstance(context);
		// Cookie syncing and acceptance are set up before the stores are built, so that their sync
		// and save calls act on an active CookieManager.
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance().removeExpiredCookie();
		this.adStore = new SspCookieStorage(context);
		this.adcStore = new PartnerCookieStorage(context);

		// Front view first, so that slot 0 is visible and currentIndex 0 points at it.
		createWebView(true);
		createWebView(false);
	}

	@Override
	protected void onWindowVisibilityChanged(final int visibility) {
		// Each visibility change restarts the failure budget, so a view brought back after 10
		// fillers tries real checks again.
		if (this.reloadWithVisibilityChanged) {
			this.failCount = 0;
			if (this.getVisibility() == View.VISIBLE && visibility == View.VISIBLE) {
				// Both views must exist, since destroyAdView leaves both slots null until start
				// recreates them.
				if (this.getCurrentWebView() != null && this.getBackWebView() != null) {
					this.requestAd(this.getCurrentWebView(), new FrontAdResponse(this));
				}

				// Notify that the internal browser was closed once ADG is shown again
				if (this.internalBrowserOpened) {
					if (this.adListener != null) {
						this.adListener.onInternalBrowserClose();
					}
					this.internalBrowserOpened = false;
				}
				// The ad ID fetch and cookie sync are restarted on each return to visible, because
				// the else branch stopped syncing when the window was hidden.
				AdIDUtils.initAdIdThread(this.context);
				CookieSyncManager.getInstance().startSync();
			} else {
				CookieSyncManager.getInstance().stopSync();
				// Hiding also cancels all three timers, so rotation has to be restarted by a later
				// load on the page.
				stop();
			}
		}
		super.onWindowVisibilityChanged(visibility);
	}

	public void adgViewVisible() {
	}

	public void adgViewGone() {
	}

	/**
	 * Creates the front or the back ad WebView.
	 */
	private void createWebView(final boolean isFront) {
		WebView webView = new WebView(this.context);
		webView.setBackgroundColor(this.backgroundColor);
		// The width and height come from adFrameSize in dp. With density 2, for example, a 320 dp
		// width becomes 640 pixels.
		webView.setLayoutParams(new LayoutParams(DimensionUtils.toPixels(getResources(), this.adFrameSize.getWidth()),
												 DimensionUtils.toPixels(getResources(), this.adFrameSize.getHeight())));
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.clearCache(true);
		WebSettings settings = webView.getSettings();
		// Multiple windows are allowed, so links that open a new window reach the chrome client
		// and may create extra WebViews. shouldOverrideUrlLoading destroys those extra views after
		// handling a click.
		settings.setSupportMultipleWindows(true);
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new ADGWebViewClient(this));
		webView.setWebChromeClient(new ADGWebChromeClient(this));
		// The page calls adLoaded, enableRotation and scheduleIdBridge on AndroidBridge through
		// this JavaScript name.
		webView.addJavascriptInterface(new AndroidBridge(this), "medibaappsdk");

		this.addView(webView);
		webView.setVisibility(isFront ? View.VISIBLE : View.INVISIBLE);
		this.webViews[isFront ? 0 : 1] = webView;
	}

	final WebView getCurrentWebView() {
		return this.webViews[this.currentIndex];
	}

	final WebView getBackWebView() {
		return this.webViews[currentIndex == 0 ? 1 : 0];
	}

	/**
	 * Every check below runs even after one has failed, so each missing permission or lost
	 * connection is logged. The load goes ahead only if all of them pass.
	 */
	void loadWhenReady(final WebView webView) {

		boolean loadAd = true;

		// ADG start to load after checking permissions
		if ( ! this.internetPermitted) {
			LogUtils.warn("INTERNET Permission missing in manifest");
			loadAd = false;
		}
		if ( ! this.networkStatePermitted) {
			LogUtils.warn("ACCESS_NETWORK_STATE Permission missing in manifest");
			loadAd = false;
		}

		// Connectivity can be queried only with ACCESS_NETWORK_STATE. Without it the load is
		// already refused above, so no connectivity listener callback fires.
		if (this.networkStatePermitted) {
			ConnectivityManager manager = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			boolean connected = (info != null && info.isConnected());
			if ( ! connected) {
				LogUtils.warn("Need network connect");
				if (this.adListener != null) {
					this.adListener.onNeedConnection();
					this.adListener.onFailedToReceiveAd();
				}
				loadAd = false;
			}
		}

		// A finishing parent also cancels timers through stop, which ends any rotation cycle.
		if (this.activity != null && this.activity.isFinishing()) {
			LogUtils.warn("Parent activity of ADG have finished.");
			stop();
			loadAd = false;
		}

		if (loadAd && webView != null) {

			// load cookies
			this.adStore.sync("https://d.adserver.example/adsv/v1");
			this.adcStore.sync("http://adc.adpartner.example");

			// The payload is built only after the ad ID work is done. Otherwise AdIdReadyListener
			// resumes the same chain once it finishes.
			if (AdIDUtils.isFinished()) {
				makePayload(webView);
			} else {
				AdIDUtils.checkProcess(this.context, new AdIdReadyListener(this, webView));
			}
		}
	}

	/**
	 * Default first check: retry count 0, and the pixel check runs 100 ms after it is queued.
	 */
	final void requestAd(final WebView webView, final AdResponseListener callback){
		this.requestAdDelayed(webView, callback, 0, 100);
	}

	final void requestAdDelayed(final WebView webView, final AdResponseListener callback, final int retryCount, int delay){
		// Reset before each check. If NoAdCheck never runs before the timer fires, CheckResult
		// sees true and reports isAd.
		this.noAdDetected = true;
		// Only one check is pending at a time. A new request cancels the timer of the previous
		// one, whose callback then never fires.
		TimerUtils.cancelTimer(this.requestTimer);
		this.requestTimer = null;
		if(this.failCount >= 10){
			// discontinue requesting ad
			if (callback != null) {
				try {
					callback.isAd();
				}catch(NullPointerException e){}
			}
		} else {
			if(this.activity == null || this.activity.isFinishing()) {
				if (callback != null) {
					callback.isAd();
				}
				return;
			}
			// The pixel scan runs on the UI thread right away, while the timer below reads its
			// result after the delay.
			this.activity.runOnUiThread(new NoAdCheck(this, webView));

			this.requestTimer = new Timer();
			this.requestTimer.schedule(new AdCheckTask(this, callback, retryCount, webView), delay);

		}
	}

	/**
	 * Once the payload is ready, PayloadReadyListener builds the request URL and loads it into
	 * this same view.
	 */
	final void makePayload(final WebView webView) {
		adTruthManager.makePayLoad(new PayloadReadyListener(this, webView));
	}

	/**
	 * After this, both slots are null. The visibility handler then skips requests until start
	 * creates new views.
	 */
	public void destroyAdView() {
		for (int i = 0; i < 2; i++) {
			WebView v = this.webViews[i];
			if (v != null) {
				this.removeView(v);
				v.stopLoading();
				v.removeAllViews();
				v.setWebViewClient(null);
				v.setWebChromeClient(null);
				v.destroy();
				this.webViews[i] = null;
			}
		}
	}

	public AdListener getAdListener() {
		return this.adListener;
	}

	public String getLocationId() {
		return this.locationId;
	}

	public void setActivity(final Context context) {
		if (context instanceof Activity) {
			this.activity = (Activity)context;
		} else {
			this.activity = null;
		}
	}

	public void setAdBackGroundColor(final int color) {
		this.backgroundColor = color;
		this.setBackgroundColor(color);
		for (int i = 0; i < 2; i++) {
			WebView view = this.webViews[i];
			if (view != null) {
				view.setBackgroundColor(this.backgroundColor);
			}
		}
	}

	public void setAdFrameSize(final ADG$AdFrameSize frameSize) {
		this.adFrameSize = frameSize;
		LayoutParams params = new LayoutParams(DimensionUtils.toPixels(getResources(), this.adFrameSize.getWidth()),
												 DimensionUtils.toPixels(getResources(), this.adFrameSize.getHeight()));
		for (int i = 0; i < 2; i++) {
			WebView view = this.webViews[i];
			if (view != null) {
				view.setLayoutParams(params);
			}
		}
	}

	public void setAdListener(final AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * @param scale enlargement ratio.
	 */
	public void setAdScale(double scale) {
		for (int i = 0; i < 2; i++) {
			WebView view = this.webViews[i];
			if (view != null) {
				// The initial scale in percent is 100 dp converted to pixels, multiplied by scale.
				// With density 2 and scale 1.5, that gives (int)(200 * 1.5) = 300.
				view.setInitialScale((int) (DimensionUtils.toPixels(getResources(), 100) * scale));
			}
		}
	}

	public void setDatabasePath(final String databasePath) {
		for (int i = 0; i < 2; i++) {
			WebView view = this.webViews[i];
			if (view != null) {
				view.getSettings().setDatabaseEnabled(true);
				// The database path is applied only below KITKAT, but the database is enabled on
				// every version.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					view.getSettings().setDatabasePath(databasePath);
				}
			}
		}
	}

	public void setFillerRetry(boolean fillerRetry) {
		this.fillerRetry = fillerRetry;
	}

	public void setLocationId(final String locationId) {
		this.locationId = locationId;
	}

	public void setMiddleware(final ADGConsts$ADGMiddleware middleware) {
		this.middleware = middleware;
	}

	public void setPreventAccidentalClick(final boolean preventAccidentalClick) {
		this.preventAccidentalClick = preventAccidentalClick;
	}

	public void setReloadWithVisibilityChanged(final boolean reloadWithVisibilityChanged) {
		this.reloadWithVisibilityChanged = reloadWithVisibilityChanged;
	}

	/**
	 * Starts loading the advertisement
	 */
	public void start() {
		// Recreates the views if destroyAdView cleared them, then loads the front one.
		if (this.getCurrentWebView() == null || this.getBackWebView() == null) {
			createWebView(true);
			createWebView(false);
		}

		loadWhenReady(this.getCurrentWebView());
	}

	/**
	 * Stop loading the ad.
	 */
	public void stop() {
		TimerUtils.cancelTimer(this.backRotationTimer);
		TimerUtils.cancelTimer(this.swapTimer);
		TimerUtils.cancelTimer(this.requestTimer);
		this.backRotationTimer = null;
		this.swapTimer = null;
		this.requestTimer = null;
		for (int i = 0; i < 2; i++) {
			WebView v = this.webViews[i];
			if (v != null) {
				try {
					v.stopLoading();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Draws the view into a bitmap and compares each row, skipping 30 pixels at each edge, against
	 * the top-left pixel. Any difference sets noAdDetected to true, meaning the view is not one
	 * flat color.
	 */
	static class NoAdCheck implements Runnable {
		private ADG owner;
		private WebView view;

		NoAdCheck(ADG adg, WebView webView) {
			this.owner = adg;
			this.view = webView;
		}

		@Override
		public void run() {
			owner.noAdDetected = false;
			try {
				// A view of width or height 0 makes createBitmap throw IllegalArgumentException,
				// which the catch below turns into noAdDetected = true.
				Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				view.draw(canvas);
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				int[] pixels = new int[width*height];
				bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
				// If the width is 60 pixels or less, the inner loop has no columns to check, so
				// noAdDetected stays false. The result is then read as a filler.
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

	/**
	 * Runs on the Timer thread and only posts CheckResult to handler. The listener callbacks and
	 * WebView calls therefore happen on the thread that created the handler.
	 */
	static class AdCheckTask extends TimerTask {
		final ADG owner;

		final AdResponseListener callback;

		final int retryCount;

		final WebView view;

		AdCheckTask(final ADG owner, final AdResponseListener listener, final int retryCount, final WebView view) {
			this.owner = owner;
			this.callback = listener;
			this.retryCount = retryCount;
			this.view = view;
		}

		public void run() {
			this.owner.handler.post(new CheckResult(this));
		}

		static class CheckResult implements Runnable {
			private AdCheckTask task;

			CheckResult(final AdCheckTask task) {
				this.task = task;
			}

			public void run() {
				AdResponseListener listener = this.task.callback;
				try {
					if (listener != null) {
						// When content was detected, each isAd lowers failCount by one, with 0 as
						// the floor.
						if (this.task.owner.noAdDetected) {
							ADG adg = this.task.owner;
							adg.failCount--;
							if(adg.failCount < 0){
								adg.failCount = 0;
							}
							this.task.callback.isAd();
						} else if (this.task.retryCount <= 0) {
							this.task.owner.requestAdDelayed(this.task.view, this.task.callback, this.task.retryCount+1, 500);
						} else {
							// On the second uniform result, the failure is counted and scheduledId
							// is carried into previousId for the next request URL.
							this.task.owner.failCount++;
							this.task.owner.previousId = this.task.owner.scheduledId;
							this.task.callback.noAd();
							if (this.task.owner.adListener != null) {
								this.task.owner.adListener.onReceiveFiller();
							}
						}
					}
				} catch (NullPointerException e) {
				}
			}
		}
	}

	static class AdIdReadyListener implements IdProcessListener {
		private ADG owner;
		private WebView view;

		AdIdReadyListener(ADG adg, WebView webView) {
			this.owner = adg;
			this.view = webView;
		}

		@Override
		public void finishProcess() {
			this.owner.makePayload(this.view);
		}
	}

	static class PayloadReadyListener implements ProcessFinishListener {
		private ADG owner;
		private WebView view;

		PayloadReadyListener(ADG adg, WebView webView) {
			this.owner = adg;
			this.view = webView;
		}

		@Override
		public void finishProcess() {
			try {
				// Without the Google Play services flag, loading happens only when a middleware is
				// set. Otherwise the request is dropped after a warning and no listener callback
				// fires.
				if (!AdIDUtils.getGooglePSSet() && owner.middleware == ADGConsts$ADGMiddleware.NONE) {
					LogUtils.warn("Please get the Google Play services SDK to show ads");
					return;
				}

				// previousId goes into the query, then both ids are cleared once the URL is
				// loaded, so each id is sent at most once.
				AdRequestParams params = new AdRequestParams(owner.context, owner.locationId, owner.adTruthManager.getPayLoad(), owner.previousId);
				StringBuilder builder = new StringBuilder();
				builder.append("https://d.adserver.example/adsv/v1");
				builder.append(params.buildQuery());
				String url = builder.toString();
				this.view.loadUrl(url);
				this.owner.previousId = "";
				this.owner.scheduledId = "";
			} catch (NullPointerException e) {}
		}
	}

	static class FrontAdResponse implements AdResponseListener {
		private ADG owner;

		FrontAdResponse(ADG adg) {
			owner = adg;
		}

		@Override
		public void isAd() {
			// With no rotation, an ad result reloads the front view straight away through
			// loadWhenReady. With rotation, the swap cycle is scheduled instead.
			if (owner.rotationInterval <= 0) {
				owner.loadWhenReady(owner.getCurrentWebView());
			} else if (owner.getVisibility() == View.VISIBLE && owner.rotationInterval > 0) {
				// The back view starts loading 5000 ms before the swap. With a 30000 ms interval,
				// the back view loads at 25000 ms and the swap check starts at 30000 ms.
				int waitTime = owner.rotationInterval - 5000;
				owner.backRotationTimer = TimerUtils.renewTimer(owner.backRotationTimer);
				owner.swapTimer = TimerUtils.renewTimer(owner.swapTimer);
				owner.backRotationTimer.schedule(new BackWebViewRotationTask(owner), waitTime);
				owner.swapTimer.schedule(new SwapWebViewTask(owner), owner.rotationInterval);
			}
		}

		@Override
		public void noAd() {
			if (owner.fillerRetry) {
				owner.loadWhenReady(owner.getCurrentWebView());
			}
		}
	}

	static class ADGWebChromeClient extends AdChromeClient {
		private ADG owner;

		ADGWebChromeClient(final ADG adg) {
			this.owner = adg;
		}

		@Override
		public WebViewClient getWebViewClient() {
			// Gives the chrome client a handler that has the shared click routing but not the
			// hit-test filter of ADGWebViewClient.
			return new ADGWebViewClientBase(owner);
		}
	}

	static class ADGWebViewClient extends ADGWebViewClientBase {
		private ADG owner;

		ADGWebViewClient(final ADG adg) {
			super(adg);
			this.owner = adg;
		}

		@Override
		public void onPageFinished(WebView webView, String url) {
			String title = webView.getTitle();
			boolean error = false;
			// A page title containing "404" is treated as a failed load. The WebView still shows
			// that page.
			if (title != null && title.indexOf("404") != -1) {
				error = true;
			}
			if (error && this.owner.adListener != null) {
				this.owner.adListener.onFailedToReceiveAd();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			if (this.owner.adListener != null) {
				this.owner.adListener.onFailedToReceiveAd();
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// do not load pages with certificate errors
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			// Returning false lets the WebView load the URL itself, so navigation the page starts
			// without a hit test result is not handled as a click.
			if (view.getHitTestResult() == null || view.getHitTestResult().getType() <= 0) {
				// Only navigations with a hit test result are handled as ad clicks
				return false;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	static class ADGWebViewClientBase extends WebViewClient {
		private ADG owner;

		ADGWebViewClientBase(final ADG adg) {
			this.owner = adg;
		}

		/**
		 * Hands the URL to any app that handles ACTION_VIEW. NEW_TASK is set because the owner's
		 * context may not be an Activity.
		 */
		final void openUrl(WebView view, String url) {
			if (this.owner.adListener != null) {
				this.owner.adListener.onOpenUrl();
			}
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.owner.context.startActivity(intent);
			view.stopLoading();
		}

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			// Non-network URLs skip all handling, but the method still returns true, so the
			// WebView does not load them.
			if (URLUtil.isNetworkUrl(url)) {
				// Only these two exact URLs open in ADGClickWebView. internalBrowserOpened makes
				// the next return to visible report onInternalBrowserClose.
				if (url.equals("http://adpartner.example/sp/privacy/index.html") || url.equals("http://www.optout-service.example/optout/")) {
					owner.internalBrowserOpened = true;
					Intent intent = new Intent(owner.context, ADGClickWebView.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("url", url);

					if (owner.adListener != null) {
						owner.adListener.onInternalBrowserOpen();
					}
					owner.context.startActivity(intent);
					view.stopLoading();
				} else if (owner.preventAccidentalClick) {
					AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
					builder.setTitle("リンク先に遷移する");
					builder.setPositiveButton("OK", new OpenClickedUrl(this, view, url));
					builder.setNegativeButton("Cancel", new CancelClickListener());
					builder.setCancelable(true);
					builder.show();
				} else {
					openUrl(view, url);
				}
				// Popup WebViews, which are neither the front nor the back view, are destroyed
				// after the click is handled. This happens even while the dialog is still open,
				// since the dialog's OK button calls stopLoading on that view.
				if (! view.equals(owner.getCurrentWebView()) && ! view.equals(owner.getBackWebView())) {
					// Dispose a WebView that is neither of the two ad views
					view.destroy();
				}
			}
			// This always returns true because this method return whether ADG handles URL displaying.
			// ADG handles URL always because it's ad click.
			return true;
		}

		static class OpenClickedUrl implements DialogInterface.OnClickListener {
			private ADGWebViewClientBase owner;
			private WebView view;
			private String url;

			OpenClickedUrl(final ADGWebViewClientBase webViewClient, final WebView webView, String url) {
				this.owner = webViewClient;
				this.view = webView;
				this.url = url;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				LogUtils.info("click ad");
				owner.openUrl(this.view, this.url);
			}
		}
	}

	static class AndroidBridge {
		final ADG owner;

		AndroidBridge(final ADG owner) {
			this.owner = owner;
		}

		@JavascriptInterface
		public void adLoaded() {
			if (this.owner.adListener != null) {
				this.owner.adListener.onReceiveAd();
			}
			// Cookies for both stores are saved only when the page reports a loaded ad.
			// loadWhenReady syncs them back before the next load.
			this.owner.adStore.save("https://d.adserver.example/adsv/v1");
			this.owner.adcStore.save("http://adc.adpartner.example");
		}

		@JavascriptInterface
		public void enableRotation(int milliseconds) {
			// Values are clamped to 15000..120000 ms. For example, 5000 becomes 15000, 300000
			// becomes 120000, and 60000 is kept.
			if (milliseconds > 0) {
				if (15 * 1000 > milliseconds && milliseconds > 0) {
					milliseconds = 15 * 1000;
				} else if (2 * 60 * 1000 <= milliseconds) {
					milliseconds = 2 * 60 * 1000;
				}

				this.owner.rotationInterval = milliseconds;

				// If a rotation cycle is already scheduled, only the interval changes, and the
				// running timers use the new value the next time they are renewed.
				if (this.owner.backRotationTimer == null && this.owner.swapTimer == null) {
					this.owner.handler.post(new StartRotation(this));
				}
			} else {
				// No rotation: after 10000 ms the front view is checked again, and a filler there
				// triggers a reload through RetryAfterFiller if fillerRetry is set.
				this.owner.requestAdDelayed(this.owner.getCurrentWebView(), new RetryAfterFiller(this), 0, 10000);
			}
		}

		@JavascriptInterface
		public void scheduleIdBridge(String scheduledId) {
			// The literal "undefined" is ignored along with null, so an unset page variable does
			// not replace the stored id.
			if (scheduledId != null && !scheduledId.equals("undefined")) {
				this.owner.scheduledId = scheduledId;
			}
		}

		static class StartRotation implements Runnable {
			private AndroidBridge bridge;

			StartRotation(final AndroidBridge bridge) {
				this.bridge = bridge;
			}

			@Override
			public void run() {
				ADG adg = this.bridge.owner;

				// Rotation starts only while the frame itself is visible. If it is hidden when the
				// page asks, no timers are scheduled.
				if (adg.getVisibility() == View.VISIBLE && adg.rotationInterval > 0) {
					int waitTime = adg.rotationInterval - 5000;
					adg.backRotationTimer = TimerUtils.renewTimer(adg.backRotationTimer);
					adg.swapTimer = TimerUtils.renewTimer(adg.swapTimer);
					adg.backRotationTimer.schedule(new BackWebViewRotationTask(adg), waitTime);
					adg.swapTimer.schedule(new SwapWebViewTask(adg), adg.rotationInterval);
				}
			}
		}

		static class RetryAfterFiller implements AdResponseListener {
			private AndroidBridge bridge;

			RetryAfterFiller(final AndroidBridge bridge) {
				this.bridge = bridge;
			}

			@Override
			public void isAd() {
				// do nothing.
			}

			@Override
			public void noAd() {
				if (this.bridge.owner.fillerRetry) {
					ADG adg = this.bridge.owner;
					this.bridge.owner.loadWhenReady(adg.getCurrentWebView());
				}
			}
		}
	}

	static class BackWebViewRotationTask extends TimerTask {
		final ADG owner;

		BackWebViewRotationTask(final ADG owner) {
			this.owner = owner;
		}

		public void run() {
			this.owner.handler.post(new LoadBackWebView(this));
		}

		static class LoadBackWebView implements Runnable {
			private BackWebViewRotationTask task;

			LoadBackWebView(final BackWebViewRotationTask task) {
				this.task = task;
			}

			@Override
			public void run() {
				// Preloads the hidden view about 5000 ms before SwapWebViewTask checks whether it
				// rendered.
				this.task.owner.loadWhenReady(this.task.owner.getBackWebView());
			}
		}
	}

	static class SwapWebViewTask extends TimerTask {
		final ADG owner;

		SwapWebViewTask(final ADG owner) {
			this.owner = owner;
		}

		public void run() {
			this.owner.handler.post(new RequestBackAd(this));
		}

		static class RequestBackAd implements Runnable {
			final SwapWebViewTask task;

			RequestBackAd(final SwapWebViewTask task) {
				this.task = task;
			}

			@Override
			public void run() {
				ADG owner = this.task.owner;
				// Uses the standard 100 ms check on the back view. SwapWhenLoaded decides whether
				// the swap happens.
				this.task.owner.requestAd(owner.getBackWebView(), new SwapWhenLoaded(this));
			}

			static class SwapWhenLoaded implements AdResponseListener {
				private RequestBackAd owner;

				SwapWhenLoaded(final RequestBackAd owner) {
					this.owner = owner;
				}

				@Override
				public void isAd() {
					ADG adg = this.owner.task.owner;

					if (adg.getCurrentWebView() != null && adg.getBackWebView() != null) {
						// The old front view is hidden and blanked before the index flips, so it
						// becomes an empty back view for the next preload.
						adg.getCurrentWebView().setVisibility(View.GONE);
						adg.getCurrentWebView().stopLoading();
						adg.getCurrentWebView().loadUrl("about:blank");
						adg.getBackWebView().setVisibility(View.VISIBLE);
						// Flipping the index swaps front and back for every later call to
						// getCurrentWebView or getBackWebView.
						adg.currentIndex = adg.currentIndex == 0 ? 1 : 0;
					}

					// The next cycle is scheduled from the swap, so intervals are measured from
					// each swap rather than from the first load.
					if (adg.getVisibility() == View.VISIBLE && adg.rotationInterval > 0) {
						int waitTime = adg.rotationInterval - 5000;
						adg.backRotationTimer = TimerUtils.renewTimer(adg.backRotationTimer);
						adg.swapTimer = TimerUtils.renewTimer(adg.swapTimer);
						adg.backRotationTimer.schedule(new BackWebViewRotationTask(adg), waitTime);
						adg.swapTimer.schedule(new SwapWebViewTask(adg), adg.rotationInterval);
					}
				}

				@Override
				public void noAd() {
					LogUtils.info("backWebView is not able to load the ad yet.");

					ADG adg = this.owner.task.owner;

					if (adg.adListener != null) {
						adg.adListener.onFailedToReceiveAd();
					}

					// After a back-view filler, the front ad stays in place. The cycle is tried
					// again only if fillerRetry is set, the frame is visible, and rotation is
					// still on. Otherwise rotation stops.
					if (adg.fillerRetry && adg.getVisibility() == View.VISIBLE && adg.rotationInterval > 0) {
						int waitTime = adg.rotationInterval - 5000;
						adg.backRotationTimer = TimerUtils.renewTimer(adg.backRotationTimer);
						adg.swapTimer = TimerUtils.renewTimer(adg.swapTimer);
						adg.backRotationTimer.schedule(new BackWebViewRotationTask(adg), waitTime);
						adg.swapTimer.schedule(new SwapWebViewTask(adg), adg.rotationInterval);
					}
				}
			}
		}
	}
}
