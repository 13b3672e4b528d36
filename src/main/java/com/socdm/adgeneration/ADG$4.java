package com.socdm.adgeneration;

import android.webkit.WebView;

import com.socdm.d.adgeneration.utils.AdIDUtils;
import com.socdm.d.adgeneration.utils.LogUtils;

class ADG$4 implements ProcessFinishListener {
	private ADG owner;
	private WebView view;
	
	ADG$4(ADG adg, WebView webView) {
		this.owner = adg;
		this.view = webView;
	}
	
	@Override
	public void finishProcess() {
		try {
			if (!AdIDUtils.getGooglePSSet() && owner.middleware == ADGConsts$ADGMiddleware.NONE) {
				LogUtils.warn("Please get the Google Play services SDK to show ads");
				return;
			}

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
