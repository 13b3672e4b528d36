// Stand-in for the AdView library's ad controller (an ad service part, not served by any registry):
// runs the ad's bridge commands by name and keeps the ad's state.
package net.daum.adam.publisher.impl.bridge;

import java.util.HashMap;
import java.util.Map;

import net.daum.adam.common.report.ErrorReporter;
import net.daum.adam.publisher.AdView;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdWebController {
	public enum State {
		DEFAULT, EXPANDED, RESIZED;

		public boolean isExpanded() {
			return this == EXPANDED;
		}

		public boolean isResized() {
			return this == RESIZED;
		}
	}

	private final AdView adView;
	private final AdWebView webView;
	private final Map<String, BridgeAction> actions = new HashMap<>();
	private State state = State.DEFAULT;
	private JSONObject setupProperties = new JSONObject();
	private JSONObject showProperties = new JSONObject();

	public AdWebController(AdView adView) {
		this.adView = adView;
		this.webView = new AdWebView(adView.getContext(), this);
		actions.put("close", new CloseAction());
		actions.put("open", new OpenUrlAction());
		actions.put("createCalendarEvent", new CreateCalendarEventAction());
		actions.put("playVideo", new PlayVideoAction());
		actions.put("setup", new SetupAction());
		actions.put("show", new ShowAdAction());
		actions.put("storePicture", new StorePictureAction());
	}

	public AdView getAdView() {
		return adView;
	}

	public AdWebView getWebView() {
		return webView;
	}

	public State getState() {
		return state;
	}

	// A command the ad's script sends over the bridge.
	public void execute(String command, JSONObject parameters) {
		BridgeAction action = actions.get(command);
		if (action == null) {
			reportError("unknown command", command);
		} else {
			action.execute(parameters, this);
		}
	}

	void close() {
		state = State.DEFAULT;
		adView.notifyClosed();
	}

	// Reported to the log and to the ad's script.
	void reportError(String message, String action) {
		ErrorReporter.getInstance().report(new Exception(action + ": " + message));
		webView.loadUrl("javascript:adam.fireError(" + JSONObject.quote(message) + "," + JSONObject.quote(action) + ")");
	}

	void applySetupProperties(JSONObject properties) {
		setupProperties = properties;
	}

	// Tells the ad's script its state and the properties it set up.
	void runSetup() throws JSONException {
		JSONObject ready = new JSONObject().put("state", state.name()).put("properties", setupProperties);
		webView.loadUrl("javascript:adam.fireReady(" + ready + ")");
	}

	void applyShowProperties(JSONObject properties) {
		showProperties = properties;
	}

	void showAd() {
		state = showProperties.optBoolean("resize") ? State.RESIZED : State.EXPANDED;
		adView.notifyLoaded();
	}
}
