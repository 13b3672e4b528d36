// Stand-in for the ADG ad library's date helper (not served by any registry): reads a cookie expiry.
package com.socdm.d.adgeneration.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
	private DateUtils() {
	}

	// The cookie expiry form "EEE, dd-MMM-yyyy HH:mm:ss Z"; null when the text is not one.
	public static Date parse(String text) {
		try {
			return new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss Z", Locale.US).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
