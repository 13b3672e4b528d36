/*
 * Applies the request's show properties to the controller first, and only then displays the ad.
 */
package net.daum.adam.publisher.impl.bridge;

import org.json.JSONObject;

final class ShowAdAction implements BridgeAction {

	@Override
	public final void execute(final JSONObject jsonObject,
            final AdWebController adController) {
		adController.applyShowProperties(jsonObject);
        adController.showAd();
	}

}
