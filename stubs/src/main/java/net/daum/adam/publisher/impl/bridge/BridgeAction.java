// Stand-in for the AdView library's bridge command (not served by any registry).
package net.daum.adam.publisher.impl.bridge;

import org.json.JSONObject;

interface BridgeAction {
	void execute(JSONObject jsonObject, AdWebController adController);
}
