/*
 * Drives the upload and ranking screens over real HTTP against a records server started for each
 * test, checking toasts, the progress dialog, ranking rows and status text. startServer and
 * stopServer bracket each test: they set and then clear the JVM-wide proxy properties, so every
 * URL connection in the app and in get is sent to the local port, whatever host it names. upload
 * and classicRanking open a screen through open, then block in waitFor until background work has
 * shown its result on the main looper. upload also waits for its transfer thread to end, so a
 * later call does not overlap it.
 */
package com.obberel.game.samesamekoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings.Secure;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import recordsserver.RecordsServer;

/**
 * Uploads and rankings against the records server stand-in on a free loopback port, which the
 * proxy setting points the app's hosts at.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
	final ApplicationDefine app = (ApplicationDefine) RuntimeEnvironment.getApplication();
	HttpServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port; the real port is read back from the server's
		// address.
		server = RecordsServer.start(0);
		// java.net reads http.proxyHost and http.proxyPort for plain http, so a request to any
		// host, such as server.example below, reaches this server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
	}

	@After
	public void stopServer() {
		server.stop(0);
		// Cleared so that a later test does not send its requests to a port that is now closed.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/**
	 * Polls up to 100 times with 50 ms sleeps, about five seconds, and idles the main looper each
	 * time so results posted from worker threads get handled. The final assertTrue fails the test
	 * if the condition never held.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	<T extends BaseFrame> T open(Class<T> screen, int layout, int ranking) {
		// A ranking of 0 marks the statistics screen and gets button type 3; any other value, such
		// as the button id that classicRanking passes, gets type 4.
		Intent intent = new Intent(app, screen).putExtra("ks_resource_frame", layout)
				.putExtra("ks_type_button", ranking == 0 ? 3 : 4).putExtra("ks_type_ranking", ranking);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	String upload(String device, String name, int classicBest) throws Exception {
		// The device id is written to the settings provider before the screen opens, so the upload
		// carries it.
		Secure.putString(app.getContentResolver(), Secure.ANDROID_ID, device);
		app.username = name;
		app.classicBest = classicBest;
		// Counting toasts before the click lets the wait tell the new result toast from toasts
		// left by an earlier upload.
		int toasts = ShadowToast.shownToastCount();
		open(Statistics.class, R.layout.z_statistics, 0).findViewById(R.id.buttonLeft).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		// The transfer's thread ends on its next step; the next transfer starts after it.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread instanceof StateThread));
		return ShadowToast.getTextOfLatestToast();
	}

	Ranking classicRanking(String device) throws Exception {
		Secure.putString(app.getContentResolver(), Secure.ANDROID_ID, device);
		Ranking ranking = open(Ranking.class, R.layout.base_ranking, R.id.buttonRecordClassic);
		// One of the two views gets text when the request ends: the status view on success, the
		// message view on error.
		waitFor(() -> ranking.statusView.length() + ranking.messageView.length() > 0);
		return ranking;
	}

	@Test
	public void uploadsFromTwoDevicesMakeTheRankingInScoreOrder() throws Exception {
		assertEquals("Records uploaded.", upload("device-a", "Ann Lee", 500));
		// The progress dialog from the first upload still reports its message after that upload
		// has finished.
		assertEquals("Uploading…", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertEquals("Records uploaded.", upload("device-b", "Bob", 900));

		Ranking ranking = classicRanking("device-a");
		// Ann's 500 is below Bob's 900, so the device-a user ranks second.
		assertEquals("Classic All Time\nHigh score: 500  Rank: 2", ranking.statusView.getText().toString());
		ListView list = ranking.findViewById(R.id.listviewRanking);
		// The adapter holds 100 rows even though only two records were uploaded; each row is a map
		// keyed by rowid and col_ names.
		assertEquals(100, list.getAdapter().getCount());
		Map<?, ?> first = (Map<?, ?>) list.getAdapter().getItem(0);
		Map<?, ?> second = (Map<?, ?>) list.getAdapter().getItem(1);
		assertEquals("1 Bob US 900", first.get("rowid") + " " + first.get("col_1") + " " + first.get("col_2") + " " + first.get("col_4"));
		assertEquals("2 Ann Lee US 500", second.get("rowid") + " " + second.get("col_1") + " " + second.get("col_2") + " " + second.get("col_4"));

		// A device with no uploaded record gets a zero score and no rank.
		assertEquals("Classic All Time\nHigh score: 0  Rank: none", classicRanking("device-c").statusView.getText().toString());
	}

	@Test
	public void withTheServerDownUploadAndRankingShowTheServerError() throws Exception {
		// With the server stopped, the proxy port refuses connections, so both requests fail.
		server.stop(0);
		assertEquals(app.getString(R.string.textMsgServerError), upload("device-a", "Ann", 500));
		assertEquals(app.getString(R.string.textMsgServerError), classicRanking("device-a").messageView.getText().toString());
	}

	@Test
	public void theServerRefusesARecordWhoseCodeDoesNotCheck() throws Exception {
		String good = app.encodeRecord(1234);
		String query = "&clt=" + good + "&cl=" + good + "&itt=" + good + "&it=" + good + "&tlt=" + good + "&lp=3&tl=";
		// The same encoded value goes into every record field; the server answers 1 when it
		// accepts the insert.
		assertEquals("1", get("http://server.example/samesamekoon/insert.php?aid=x" + query + good));
		// The last character is replaced by one it cannot equal: a trailing 0 becomes 1, and any
		// other character becomes 0.
		String bad = good.substring(0, good.length() - 1) + (good.endsWith("0") ? "1" : "0");
		assertEquals("e", get("http://server.example/samesamekoon/insert.php?aid=x" + query + bad));
	}

	static String get(String url) throws Exception {
		// The connection uses the proxy properties set in startServer, so the request reaches the
		// local server whatever host the URL names.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
