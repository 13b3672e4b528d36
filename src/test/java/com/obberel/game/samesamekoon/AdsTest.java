/*
 * Robolectric tests of the two ad libraries the frames embed. A star-list frame must show both
 * banners while the ADG banner loads its request. The AdView's web bridge must turn script
 * commands into intents, downloads, replies and state changes. Two interstitial templates must lay
 * out fixed sizes, and a parcelable must round-trip its fields. The shared application supplies
 * the context, find picks views out of a frame's content layout and logged reads Robolectric's
 * captured log.
 */
package com.obberel.game.samesamekoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.provider.CalendarContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.android.gms.common.internal.safeparcel.b;
import com.google.android.gms.internal.ih;
import com.socdm.adgeneration.ADG;
import com.socdm.d.adgeneration.interstitial.templates.BasicTemplate300x250;
import com.socdm.d.adgeneration.interstitial.templates.Landscape300x250Template;
import com.socdm.d.adgeneration.utils.DimensionUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Set;

import net.daum.adam.publisher.AdView;
import net.daum.adam.publisher.impl.bridge.AdWebController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	final ApplicationDefine app = (ApplicationDefine) RuntimeEnvironment.getApplication();

	/**
	 * Searches only the direct children of group and returns the first of the type; the banners
	 * qualify because setupLayout adds them straight to contentLayout. With no match it throws
	 * AssertionError, which fails the test.
	 */
	static <T extends View> T find(ViewGroup group, Class<T> type) {
		for (int i = 0; i < group.getChildCount(); i++)
			if (type.isInstance(group.getChildAt(i)))
				return type.cast(group.getChildAt(i));
		throw new AssertionError("no " + type.getSimpleName());
	}

	/**
	 * True when any captured entry under tag contains message as a substring.
	 */
	static boolean logged(String tag, String message) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(message));
	}

	@Test
	public void framesShowBothBannersAndAdgRequestsAnAd() throws Exception {
		// Granted at install on a device.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
		// Button type 4 hides the upload button in BaseFrame, so this frame offers only close.
		Intent intent = new Intent(app, ListStar.class).putExtra("ks_resource_frame", R.layout.list_star).putExtra("ks_type_button", 4);
		ActivityController<ListStar> controller = Robolectric.buildActivity(ListStar.class, intent).setup();
		ListStar frame = controller.get();
		ADG adg = find(frame.contentLayout, ADG.class);
		// setupLayout set the location id from this same string resource.
		assertEquals(frame.getString(R.string.adgLocationId), adg.getLocationId());
		assertTrue(find(frame.contentLayout, AdView.class).isShown());
		// The ADG view's first child is the web view that loads the ad; its URL arrives
		// asynchronously, so the test waits for one before reading it.
		WebView front = (WebView) adg.getChildAt(0);
		OnlineTest.waitFor(() -> shadowOf(front).getLastLoadedUrl() != null);
		String request = shadowOf(front).getLastLoadedUrl();
		// The request must carry the location id as its first query parameter and end with the
		// package name as the app name.
		assertTrue(request, request.startsWith("https://d.adserver.example/adsv/v1?id=" + frame.getString(R.string.adgLocationId) + "&"));
		assertTrue(request, request.endsWith("&appname=" + app.getPackageName()));
		// The web view lets the ad's script call only annotated methods.
		for (java.lang.reflect.Method method : shadowOf(front).getJavascriptInterface("medibaappsdk").getClass().getDeclaredMethods())
			assertTrue(method.getName(), method.isAnnotationPresent(JavascriptInterface.class));

		// Running the lifecycle to destroy reaches BaseFrame.onDestroy, whose destroyAdView must
		// leave the ADG view with no children.
		controller.pause().stop().destroy();
		assertEquals(0, adg.getChildCount());
	}

	/**
	 * Each call sets up a new title activity only to serve as the AdView's context, then returns
	 * that AdView's bridge controller.
	 */
	AdWebController bridge() {
		return new AdView(Robolectric.buildActivity(SameSameKoon.class).setup().get()).getController();
	}

	@Test
	public void bridgeCommandsStartIntentsOrReportErrors() throws Exception {
		AdWebController controller = bridge();
		// An open command becomes a VIEW intent for the given URL, recorded on the application's
		// shadow.
		controller.execute("open", new JSONObject().put("url", "http://ads.example/page"));
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://ads.example/page", opened.getDataString());

		controller.execute("createCalendarEvent", new JSONObject().put("description", "Sale")
				.put("start", "2026-12-24T10:00+0900").put("end", "2026-12-24T12:00+0900"));
		Intent event = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, event.getAction());
		assertEquals("Sale", event.getStringExtra(CalendarContract.Events.TITLE));
		// End minus begin must be 7200000 ms, the two hours between the given start and end times.
		assertEquals(7200000, event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) - event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
		// The end is optional: the event then begins and ends at the given start.
		controller.execute("createCalendarEvent", new JSONObject().put("start", "2026-12-24T10:00+0900"));
		event = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(1798074000000L, event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
		assertEquals(1798074000000L, event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));

		// A missing url is logged and reported back to the ad's script through a javascript: URL
		// that calls adam.fireError.
		controller.execute("open", new JSONObject());
		assertTrue(logged("AdView", "open: No value for url"));
		assertTrue(shadowOf(controller.getWebView()).getLastLoadedUrl().startsWith("javascript:adam.fireError("));
		// setup answers with fireReady, echoing the given properties under a DEFAULT state.
		controller.execute("setup", new JSONObject().put("placement", "inline"));
		assertEquals("javascript:adam.fireReady({\"state\":\"DEFAULT\",\"properties\":{\"placement\":\"inline\"}})", shadowOf(controller.getWebView()).getLastLoadedUrl());
	}

	@Test
	public void shownAdClosesOnBack() throws Exception {
		AdWebController controller = bridge();
		// show must expand the ad, and Back must then return it to DEFAULT.
		controller.execute("show", new JSONObject());
		assertTrue(controller.getState().isExpanded());
		// The web view's key listener, as the focused ad view receives Back.
		View.OnKeyListener back = ReflectionHelpers.getField(ReflectionHelpers.getField(controller.getWebView(), "mListenerInfo"), "mOnKeyListener");
		back.onKey(controller.getWebView(), KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(AdWebController.State.DEFAULT, controller.getState());
	}

	@Test
	public void storePictureDownloadsToThePicturesFolder() throws Exception {
		// Port 0 takes a free port; every request gets the same three-byte body.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 3);
			exchange.getResponseBody().write(new byte[] {1, 2, 3});
			exchange.close();
		});
		server.start();
		// The http proxy properties route plain-http requests for any host to the local server, so
		// the ad's picture is served from it; the finally block clears them again for later tests.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
		try {
			AdWebController controller = bridge();
			controller.execute("storePicture", new JSONObject().put("uri", "http://ads.example/img/sale.png"));
			// The picture is expected in the app's external Pictures directory, under the last
			// segment of its URI.
			File saved = new File(app.getExternalFilesDir("Pictures"), "sale.png");
			OnlineTest.waitFor(saved::exists);
			assertEquals(3, Files.readAllBytes(saved.toPath()).length);
			// A value that is not a URL must be refused with a log entry.
			controller.execute("storePicture", new JSONObject().put("uri", "not a url"));
			assertTrue(logged("AdView", "storePicture: Invalid picture url"));
		} finally {
			server.stop(0);
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void templatesPlaceTheAdOverTheCloseBar() {
		// Expected widths and heights in dp, row by row: the template's column, then its first and
		// second child. Both templates must match all three.
		int[][] sizes = {{315, 300}, {300, 250}, {300, 40}};
		// initTemplate is called through each concrete type before the children are read.
		for (ViewGroup template : new ViewGroup[] {new BasicTemplate300x250(app), new Landscape300x250Template(app)}) {
			if (template instanceof BasicTemplate300x250)
				((BasicTemplate300x250) template).initTemplate();
			else
				((Landscape300x250Template) template).initTemplate();
			ViewGroup column = (ViewGroup) template.getChildAt(0);
			View[] parts = {column, column.getChildAt(0), column.getChildAt(1)};
			for (int i = 0; i < parts.length; i++) {
				assertEquals(DimensionUtils.dpToPx(app.getResources(), sizes[i][0]), parts[i].getLayoutParams().width);
				assertEquals(DimensionUtils.dpToPx(app.getResources(), sizes[i][1]), parts[i].getLayoutParams().height);
			}
		}
	}

	@Test
	public void parcelGivesBackTheFieldsThatWereSetAndRefusesAnOverread() {
		Parcel parcel = Parcel.obtain();
		// Writes the set {1, 3} with the ints 7, 8 and 9; reading back must give the set, 7 and 9,
		// but 0 in place of 8.
		new ih.a(Set.of(1, 3), 7, 8, 9).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		ih.a read = (ih.a) ih.a.CREATOR.createFromParcel(parcel);
		assertEquals(Set.of(1, 3), read.e());
		assertEquals(7, read.f());
		assertEquals(0, read.g());
		assertEquals(9, read.h());

		// A length one int short of the fields: the last field is read past the end.
		parcel.setDataPosition(4);
		parcel.writeInt(12);
		// Reading from the start again with the altered length must throw b rather than return an
		// object.
		parcel.setDataPosition(0);
		try {
			ih.a.CREATOR.createFromParcel(parcel);
			throw new AssertionError("read past the end");
		} catch (b expected) {
			// The message must report 20 as the allowed end.
			assertTrue(expected.getMessage().startsWith("Overread allowed size end=20"));
		}
	}
}
