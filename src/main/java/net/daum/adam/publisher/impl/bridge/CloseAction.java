/*
 * Bridge action that closes the ad through its controller and ignores the JSON arguments.
 */
package net.daum.adam.publisher.impl.bridge;

import org.json.JSONObject;

final class CloseAction implements BridgeAction {

	@Override
	public final void execute(final JSONObject jsonObject,
            final AdWebController adController) {
		adController.close();
	}

}
