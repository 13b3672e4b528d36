package net.daum.adam.publisher.impl.bridge;

import org.json.JSONException;
import org.json.JSONObject;

final class SetupAction implements BridgeAction {

	@Override
	public final void execute(final JSONObject jsonObject,
            final AdWebController adController) {
		// Properties are applied before setup runs. A JSONException from setup is reported as a
		// "setup" error.
		adController.applySetupProperties(jsonObject);
        try {
            adController.runSetup();
        } catch (final JSONException e) {
            adController.reportError(e.getMessage(), "setup");
        }
	}

}
