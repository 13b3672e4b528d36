// Stand-in for the ADG ad library's JSON helper (not served by any registry).
package com.socdm.d.adgeneration.utils;

import android.webkit.CookieManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
	private JsonUtils() {
	}

	// The cookies the web views hold for url, as name to value.
	public static JSONObject parseInput(String url) {
		JSONObject cookies = new JSONObject();
		String header = CookieManager.getInstance().getCookie(url);
		if (header != null) {
			for (String pair : header.split(";")) {
				String[] nameValue = pair.trim().split("=", 2);
				if (nameValue.length == 2) {
					putString(cookies, nameValue[0], nameValue[1]);
				}
			}
		}
		return cookies;
	}

	// null when the text is not a JSON object.
	public static JSONObject parse(String json) {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}

	public static void putString(JSONObject object, String name, String value) {
		try {
			object.put(name, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(name, e);
		}
	}
}
