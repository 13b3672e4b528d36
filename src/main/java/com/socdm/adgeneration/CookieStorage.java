/*
 * Keeps cookie values as one JSON object string in the default SharedPreferences under storageKey
 * and replays them into the WebView CookieManager. Subclasses set storageKey and fill expiryDays,
 * and its keys are the only cookie names that save and sync touch. Each stored value is either the
 * bare value or "value<,>expiry", where expiry is a GMT date in cookie expires form. save merges
 * new values in but keeps any whose expiry has not yet passed; sync turns each stored entry into a
 * cookie string for a URL.
 */
package com.socdm.adgeneration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

import com.socdm.d.adgeneration.utils.DateUtils;
import com.socdm.d.adgeneration.utils.JsonUtils;

abstract class CookieStorage
{
  /**
   * Maps each cookie name to a lifetime in days; 0 stores the value with no expiry suffix, so sync
   * sets it without an expires attribute.
   */
  Map<String, Integer> expiryDays;
  protected String storageKey;
  private Context context = null;
  private SharedPreferences prefs;
  private SharedPreferences.Editor prefsEditor;

  public CookieStorage(Context context)
  {
    this.context = context;
    this.storageKey = "";
    this.expiryDays = new HashMap<>();
    // Runs from this constructor before the subclass constructor body, so storageKey is still
    // empty here and subclasses assign it afterwards.
    initExpiryDefaults();
  }

  // Stored values have the form "value<,>expiry"
  private static String extractExpiry(String paramString)
  {
    String str = "";
    if ((paramString != null) && (paramString.length() > 0) && (paramString.contains("<,>")))
    {
      // A limit of 2 cuts only at the first separator, so "v<,>x" yields "x"; null, empty or
      // separator-free input yields an empty string.
      String[] arrayOfString = paramString.split("<,>", 2);
      str = arrayOfString[1];
    }
    return str;
  }

  private String loadJson()
  {
	  prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
	  // A missing key reads as "{}", an empty object.
	  String s1 = prefs.getString(this.storageKey, "{}");
	  return s1;
  }

  abstract void initExpiryDefaults();

  public String read()
  {
    String str = loadJson();
    if ("".equals(str))
      str = "{}";
    return str;
  }

  /**
   * The url argument is parsed as JSON input; each expiryDays name it contains is merged into the
   * stored object, and the whole object is then written back.
   */
  public void save(String url)
  {
    JSONObject cookies = JsonUtils.parseInput(url);
    JSONObject stored = JsonUtils.parse(loadJson());
    if (stored != null)
    {
      Iterator<Map.Entry<String, Integer>> entries = this.expiryDays.entrySet().iterator();
      while (entries.hasNext())
      {
        Map.Entry<String, Integer> entry = entries.next();
        // Names missing from the input keep their stored entry unchanged.
        if (!cookies.has(entry.getKey())){
      	  continue;
        }
        String storedValue = stored.optString(entry.getKey());
        String storedExpiry = extractExpiry(storedValue);
        Date expiryDate = DateUtils.parse(storedExpiry);
        // Only replace a stored value that has no expiry or has expired
        boolean replace = true;
        if (expiryDate != null)
        {
          Date now = new Date();
          // An expiry equal to or after now keeps the stored value, so a cookie that is still live
          // is not overwritten until it expires.
          if (expiryDate.getTime() >= now.getTime())
            replace = false;
        }
        if (replace)
        {
          String value = cookies.optString(entry.getKey());
          StringBuilder valueBuilder = new StringBuilder().append(value);
          Integer days = entry.getValue();

          String suffix = "";
          if (days.intValue() != 0)
          {
            Date expires;
            if(days.intValue() == 0)
            {
            	expires = null;
            }
            else{
                Calendar calendar = Calendar.getInstance();
                // For 30 days, as mns_at uses, the expiry is the current time plus 30 calendar
                // days.
                calendar.add(Calendar.DATE, days.intValue());
                expires = calendar.getTime();
            }

            StringBuilder suffixBuilder = new StringBuilder("<,>");
            // Locale.US and GMT give English day and month names and a fixed zone, whatever the
            // device settings, which is the form cookie expires attributes use.
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss Z", Locale.US);
            TimeZone gmt = TimeZone.getTimeZone("GMT");
            format.setTimeZone(gmt);
            String expiresText = "";
            if(expires != null){
                expiresText = format.format(expires);
            }
            suffix = suffixBuilder.append(expiresText).toString();
          }
          storedValue = valueBuilder.append(suffix).toString();
        }
        JsonUtils.putString(stored, entry.getKey(), storedValue);
      }
    }
    // If the stored text did not parse, "{}" is written, and every earlier entry is dropped.
    String json = "{}";
    if (stored != null)
      json = stored.toString();
    prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    prefsEditor = prefs.edit();
    prefsEditor.putString(this.storageKey, json);
    // commit writes synchronously, so a read or sync that follows sees the new value.
    prefsEditor.commit();
  }

  /**
   * Sets each stored value as a cookie for url. Values with no expiry become
   * cookies with no expires attribute.
   */
  public void sync(String url)
  {
    JSONObject stored = JsonUtils.parse(loadJson());
    if (stored != null)
    {
      Iterator<Map.Entry<String, Integer>> entries = this.expiryDays.entrySet().iterator();
      while (entries.hasNext())
      {
        Map.Entry<String, Integer> entry = entries.next();
        // isNull is also true for absent keys, so names that were never saved are skipped.
        if (stored.isNull(entry.getKey())){
        	continue;
        }
        String storedValue = stored.optString(entry.getKey());
        String value;
        String expiry;
        if ((storedValue != null) && (storedValue.length() > 0) && (storedValue.contains("<,>")))
        {
          value = storedValue.split("<,>", 2)[0];
          expiry = extractExpiry(storedValue);
        }
        else
        {
          // Without a separator the whole string is the value, and extractExpiry returns an empty
          // string, so no expires attribute is added.
          value = storedValue;
          expiry = extractExpiry(storedValue);
        }
        String name = entry.getKey();
        if ((name != null) && (name.length() > 0))
        {
          String domain;
          // The domain is chosen by the first of these substrings that the url contains; a url
          // that matches neither gets the last domain.
          if(url.contains("ad.server.example")){
            	domain = "ad.server.example";
          }
          else if(url.contains(".partner-ads.example")){
        	  domain = ".partner-ads.example";
          }
          else{
        	  domain = "api-test.adplatform.example";
          }
          CookieManager cookieManager = CookieManager.getInstance();
          // Example: name SOC with value v and no expiry gives "SOC=v; domain=...; path=/;", and
          // with an expiry "expires=<date>;" is appended.
          StringBuilder cookieBuilder = new StringBuilder().append(name).append("=").append(value).append("; domain=").append(domain).append("; path=/;");
          String expiresAttribute = "";
          if ((expiry != null) && (expiry.length() > 0))
          {
            StringBuilder expiresBuilder = new StringBuilder().append("expires=");
            expiresAttribute = expiresBuilder.append(expiry).append(";").toString();
          }
          String cookieText = cookieBuilder.append(expiresAttribute).toString();
          cookieManager.setCookie(url, cookieText);
          // Flushes after every cookie rather than once after the loop.
          CookieSyncManager.getInstance().sync();
        }
      }
    }
  }
}
