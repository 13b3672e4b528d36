/*
 * Checks that the partner cookie store picks two named cookies out of the WebView cookie jar and
 * stores them as JSON with an expiry. It also checks that a later save keeps an unexpired value,
 * and that sync writes the stored values back after the jar is emptied.
 */
package com.socdm.adgeneration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.socdm.d.adgeneration.utils.DateUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CookieStorageTest {
	@Test
	public void saveKeepsTheWebViewsCookiesWithTheirExpiryAndSyncSetsThemBack() throws Exception {
		String url = "http://adc.adpartner.example";
		// ADG sets this up before its stores.
		CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
		CookieManager cookies = CookieManager.getInstance();
		cookies.setCookie(url, "mns_at=abc");
		cookies.setCookie(url, "MNS_u=u1");
		// Only mns_at and MNS_u are expected to be kept; this cookie is set to show that other
		// names are left out.
		cookies.setCookie(url, "other=x");
		PartnerCookieStorage storage = new PartnerCookieStorage(RuntimeEnvironment.getApplication());
		storage.save(url);

		JSONObject stored = new JSONObject(storage.read());
		assertEquals("u1", stored.getString("MNS_u"));
		assertFalse(stored.has("other"));
		// mns_at is stored as its value and its expiry date, joined by <,>.
		String[] valueAndExpiry = stored.getString("mns_at").split("<,>");
		assertEquals("abc", valueAndExpiry[0]);
		// toDays truncates, so a minute is added to cover the time since the save: an expiry 30
		// days out, read 5 ms later, would give 29 days without it.
		long days = TimeUnit.MILLISECONDS.toDays(DateUtils.parse(valueAndExpiry[1]).getTime() - System.currentTimeMillis() + 60000);
		assertEquals(30, days);

		// An unexpired value stays; one stored with no expiry is replaced.
		cookies.setCookie(url, "mns_at=new");
		cookies.setCookie(url, "MNS_u=u2");
		storage.save(url);
		stored = new JSONObject(storage.read());
		assertTrue(stored.getString("mns_at").startsWith("abc<,>"));
		assertEquals("u2", stored.getString("MNS_u"));

		// Emptying the jar shows that the values present after sync come from storage.
		cookies.removeAllCookies(null);
		storage.sync(url);
		assertTrue(cookies.getCookie(url).contains("mns_at=abc"));
		assertTrue(cookies.getCookie(url).contains("MNS_u=u2"));
	}
}
