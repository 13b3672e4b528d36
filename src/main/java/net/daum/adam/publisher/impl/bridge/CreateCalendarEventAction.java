/*
 * Turns a bridge request into an Android calendar edit screen prefilled with the ad's event. Start
 * and end strings in the "yyyy-MM-dd'T'HH:mmZ" form are parsed with the ad view's locale. They are
 * written back into the same JSON as epoch milliseconds and then read from there into the intent
 * extras, so the request object is changed in place. The ad listener's onOpen fires before the
 * activity starts, and any uncaught failure is reported as a "createCalendarEvent" error.
 */
package net.daum.adam.publisher.impl.bridge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

final class CreateCalendarEventAction implements BridgeAction {

	@Override
	@SuppressLint("SimpleDateFormat")
	public final void execute(final JSONObject jsonObject,
            final AdWebController adController) {
		try {
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ", adController.getAdView()
                    .getResources().getConfiguration().locale);
            // Taken from the formatter, so it is the default zone; only its display name is
            // stored, under "timezone".
            final TimeZone tz = sdf.getTimeZone();
            Date startDate = null;
            Date endDate = null;
            // A missing start, or a failure parsing either field, falls back to a one-hour event
            // starting now. This discards even a valid start. A missing end ends at the start.
            try {

                final String startString = jsonObject.getString("start");
                final String endString = jsonObject.optString("end", null);
                if (startString != null) {
                    startDate = sdf.parse(startString);
                } else {
                    startDate = new Date(); // now
                }
                if (endString != null) {
                    endDate = sdf.parse(endString);
                } else {
                    endDate = startDate;
                }
            } catch (final Exception e) {
                startDate = new Date(); // now
                // 3600000 ms is one hour, so a fallback built at 10:00 ends at 11:00.
                endDate = new Date(startDate.getTime() + 3600000); // now +
                                                                   // 1hour
            }

            try {
                // Overwrites the string fields with millisecond longs, so the getLong calls below
                // read plain numbers.
                jsonObject.put("start", startDate.getTime());
                jsonObject.put("end", endDate.getTime());
                jsonObject.put("timezone", tz.getDisplayName());

            } catch (final JSONException e) {
            }

            final Intent calendarIntent = new Intent(Intent.ACTION_EDIT);

            calendarIntent.setData(Uri.parse("content://com.android.calendar"));
            calendarIntent.setType("vnd.android.cursor.item/event");

            calendarIntent.putExtra("hasAlarm", 1);

            // Text fields are copied only when present; the JSON "description" becomes the event
            // title and "summary" its description. A JSONException here skips the remaining
            // extras, but the intent is still launched.
            try {
                if (jsonObject.has("description")) {
                    calendarIntent.putExtra(Events.TITLE, jsonObject.getString("description"));
                }
                if (jsonObject.has("summary")) {
                    calendarIntent.putExtra(Events.DESCRIPTION, jsonObject.getString("summary"));
                }
                if (jsonObject.has("location")) {
                    calendarIntent.putExtra(Events.EVENT_LOCATION, jsonObject.getString("location"));
                }

                calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, jsonObject.getLong("start"));
                calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, jsonObject.getLong("end"));
            } catch (final JSONException e) {
            }

            // The listener is notified before the launch, so onOpen fires even if startActivity
            // then throws.
            if(adController.getAdView().getListener() != null) {
                adController.getAdView().getListener().onOpen();
            }

            adController.getAdView()
                    .getContext()
                    .startActivity(calendarIntent);

        } catch (final Exception e) {
            // Catches any other failure, such as an error from startActivity.
            adController.reportError(e.getMessage(), "createCalendarEvent");
        }
	}

}
