package com.socdm.adgeneration;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.socdm.d.adgeneration.utils.AdIDUtils;
import com.socdm.d.adgeneration.utils.DimensionUtils;
import com.socdm.d.adgeneration.utils.LogUtils;
import com.socdm.d.adgeneration.utils.TimerUtils;

import java.util.Timer;

/**
 * Ad provider class which requires an ID of the location.
 */
public class ADG extends FrameLayout {

	final Context context;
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

	private boolean reloadWithVisibilityChanged = true;

	ADGAdTruthManager adTruthManager = null;

	ADGConsts$ADGMiddleware middleware = ADGConsts$ADGMiddleware.NONE;

	int currentIndex = 0;
	private WebView[] webViews;

	private boolean internetPermitted;
	private boolean networkStatePermitted;

	Handler handler = new Handler();

	SspCookieStorage adStore;
	PartnerCookieStorage adcStore;

	boolean noAdDetected = true;
	int failCount = 0;

	int rotationInterval = 0;
	private Timer requestTimer = null;
	Timer backRotationTimer = null;
	Timer swapTimer = null;

	String scheduledId = "";
	String previousId = "";

	/**
	 * Constructor to declare from Java
	 */
	public ADG(final Context context) {
		super(context);
		this.context = context;
		setActivity(context);

		this.webViews = new WebView[2];

		adTruthManager = new ADGAdTruthManager(context);
		adTruthManager.loadAdTruthJS();

		internetPermitted = (context.checkCallingOrSelfPermission("android.permission.INTERNET") != PackageManager.PERMISSION_DENIED);
		networkStatePermitted = (context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") != PackageManager.PERMISSION_DENIED);

		this.setBackgroundColor(backgroundColor);

		// start getting ad id
		AdIDUtils.initAdIdThread(context);

		// set cookies
		CookieSyncManager.createInstance(context);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance().removeExpiredCookie();
		this.adStore = new SspCookieStorage(context);
		this.adcStore = new PartnerCookieStorage(context);

		createWebView(true);
		createWebView(false);
	}

	@Override
	protected void onWindowVisibilityChanged(final int visibility) {
		if (this.reloadWithVisibilityChanged) {
			this.failCount = 0;
			if (this.getVisibility() == View.VISIBLE && visibility == View.VISIBLE) {
				if (this.getCurrentWebView() != null && this.getBackWebView() != null) {
					this.requestAd(this.getCurrentWebView(), new ADG$5(this));
				}

				// Notify that the internal browser was closed once ADG is shown again
				if (this.internalBrowserOpened) {
					if (this.adListener != null) {
						this.adListener.onInternalBrowserClose();
					}
					this.internalBrowserOpened = false;
				}
				AdIDUtils.initAdIdThread(this.context);
				CookieSyncManager.getInstance().startSync();
			} else {
				CookieSyncManager.getInstance().stopSync();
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
		webView.setLayoutParams(new LayoutParams(DimensionUtils.toPixels(getResources(), this.adFrameSize.getWidth()),
												 DimensionUtils.toPixels(getResources(), this.adFrameSize.getHeight())));
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.clearCache(true);
		WebSettings settings = webView.getSettings();
		settings.setSupportMultipleWindows(true);
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new ADG$ADGWebViewClient(this));
		webView.setWebChromeClient(new ADG$ADGWebChromeClient(this));
		webView.addJavascriptInterface(new ADG$AndroidBridge(this), "medibaappsdk");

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

		if (this.activity != null && this.activity.isFinishing()) {
			LogUtils.warn("Parent activity of ADG have finished.");
			stop();
			loadAd = false;
		}

		if (loadAd && webView != null) {

			// load cookies
			this.adStore.sync("https://d.adserver.example/adsv/v1");
			this.adcStore.sync("http://adc.adpartner.example");

			if (AdIDUtils.isFinished()) {
				makePayload(webView);
			} else {
				AdIDUtils.checkProcess(this.context, new ADG$3(this, webView));
			}
		}
	}

	final void requestAd(final WebView webView, final AdResponseListener callback){
		this.requestAdDelayed(webView, callback, 0, 100);
	}

	final void requestAdDelayed(final WebView webView, final AdResponseListener callback, final int retryCount, int delay){
		this.noAdDetected = true;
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
			this.activity.runOnUiThread(new ADG$1(this, webView));

			this.requestTimer = new Timer();
			this.requestTimer.schedule(new ADG$2(this, callback, retryCount, webView), delay);

		}
	}

	final void makePayload(final WebView webView) {
		adTruthManager.makePayLoad(new ADG$4(this, webView));
	}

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
				view.setInitialScale((int) (DimensionUtils.toPixels(getResources(), 100) * scale));
			}
		}
	}

	public void setDatabasePath(final String databasePath) {
		for (int i = 0; i < 2; i++) {
			WebView view = this.webViews[i];
			if (view != null) {
				view.getSettings().setDatabaseEnabled(true);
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
}
