/*
 * Opens the request's "url" in the ad view, notifying the ad listener's onOpen first. Nothing
 * happens without an ad view, and a missing "url" or any exception is reported as an "open" error.
 */
package net.daum.adam.publisher.impl.bridge;

import org.json.JSONObject;

final class OpenUrlAction implements BridgeAction {

    
    
	@Override
	public final void execute(final JSONObject jsonObject,
            final AdWebController adController) {
		try {
            final String url = jsonObject.getString("url");
        
            if(adController.getAdView() != null) {
            	if(adController.getAdView().getListener() != null) {
                     adController.getAdView().getListener().onOpen();
            	}
                 adController.getAdView().openUrl(url);
            }
        } catch (final Exception e) {
            adController.reportError(e.getMessage(), "open");
        }

	}

}
