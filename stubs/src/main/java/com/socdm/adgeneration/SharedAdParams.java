// Stand-in for the ADG ad library's request parameters (not served by any registry): the query of an
// ad request.
package com.socdm.adgeneration;

import android.content.Context;
import android.net.Uri;

class SharedAdParams {
	private final Context context;
	private final String locationId;
	private final String payload;
	private final String previousId;

	SharedAdParams(Context context, String locationId, String payload, String previousId) {
		this.context = context;
		this.locationId = locationId;
		this.payload = payload;
		this.previousId = previousId;
	}

	String buildQuery() {
		return "?id=" + Uri.encode(locationId) + "&adtruth=" + Uri.encode(payload) + "&previd="
				+ Uri.encode(previousId) + "&appname=" + Uri.encode(context.getPackageName());
	}
}
