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

/**
 * Keeps one JSON object of cookie values under storageKey in the default shared preferences.
 * expiryDays maps each cookie name to a lifetime in days, and only those names are saved or
 * synced.
 */
abstract class CookieStorage
{
  Map expiryDays;
  protected String storageKey;
  private Context context = null;
  private SharedPreferences prefs;
  private SharedPreferences.Editor prefsEditor;

  public CookieStorage(Context context)
  {
    this.context = context;
    this.storageKey = "";
    this.expiryDays = new HashMap();
    // Runs inside the base constructor, before the subclass constructor body, so storageKey is
    // still "" here. expiryDays must already exist at this point.
    initExpiryDefaults();
  }

  // Stored values have the form "value<,>expiry"
  private static String extractExpiry(String paramString)
  {
    String str = "";
    if ((paramString != null) && (paramString.length() > 0) && (paramString.contains("<,>")))
    {
      String[] arrayOfString = paramString.split("<,>", 2);
      str = arrayOfString[1];
    }
    return str;
  }

  private String loadJson()
  {
	  prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
	  // Gives "{}" when nothing is stored under the key.
	  String s1 = prefs.getString(this.storageKey, "{}");
	  return s1;
  }

  abstract void initExpiryDefaults();

  public String read()
  {
    String str = loadJson();
    // A stored empty string is also read as "{}".
    if ("".equals(str))
      str = "{}";
    return str;
  }

  /**
   * Only names that are in expiryDays and also in the input are updated. Other stored names keep
   * their values.
   */
  public void save(String paramString)
  {
    JSONObject localJSONObject1 = JsonUtils.parseInput(paramString);
    JSONObject localJSONObject2 = JsonUtils.parse(loadJson());
    if (localJSONObject2 != null)
    {
      Iterator localIterator = this.expiryDays.entrySet().iterator();
      while (localIterator.hasNext())
      {
        Map.Entry localEntry = (Map.Entry)localIterator.next();
        if (!localJSONObject1.has((String)localEntry.getKey())){
      	  continue;
        }
        String str1 = localJSONObject2.optString((String)localEntry.getKey());
        String str2 = extractExpiry(str1);
        Date localDate = DateUtils.parse(str2);
        // Only replace a stored value that has no expiry or has expired
        boolean bool = true;
        // A null parse result counts as expired, so the new value replaces the stored one.
        if (localDate != null)
        {
          Date localDate2 = new Date();
          if (localDate.getTime() >= localDate2.getTime())
            bool = false;
        }
        if (bool)
        {
          String str3 = localJSONObject1.optString((String)localEntry.getKey());
          StringBuilder localStringBuilder1 = new StringBuilder().append(str3);
          Integer localInteger = (Integer)localEntry.getValue();

          String str5 = "";
          // A lifetime of 0 stores the bare value with no "<,>" suffix. A lifetime of 30 appends
          // "<,>" plus the moment 30 days from now, written in GMT.
          if (localInteger.intValue() != 0)
          {
            Date localDate4;
            if(localInteger.intValue() == 0)
            {
            	localDate4 = null;
            }
            else{
                Calendar localCalendar = Calendar.getInstance();
                localCalendar.add(Calendar.DATE, localInteger.intValue());
                localDate4 = localCalendar.getTime();
            }

            StringBuilder localStringBuilder3 = new StringBuilder("<,>");
            // Locale.US keeps English day and month names whatever the device locale is.
            SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss Z", Locale.US);
            TimeZone localTimeZone = TimeZone.getTimeZone("GMT");
            localSimpleDateFormat.setTimeZone(localTimeZone);
            String str6 = "";
            if(localDate4 != null){
                Date localDate5 = localDate4;
                str6 = localSimpleDateFormat.format(localDate5);
            }
            str5 = localStringBuilder3.append(str6).toString();
          }
          str1 = localStringBuilder1.append(str5).toString();
        }
        JsonUtils.putString(localJSONObject2, (String)localEntry.getKey(), str1);
      }
    }
    // If the stored JSON does not parse, "{}" is written, which discards what was stored.
    paramString = "{}";
    if (localJSONObject2 != null)
      paramString = localJSONObject2.toString();
    prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    prefsEditor = prefs.edit();
    prefsEditor.putString(this.storageKey, paramString);
    // commit writes synchronously on the calling thread.
    prefsEditor.commit();
  }

  /**
   * Sets each stored value as a cookie for the URL paramString. Values with no expiry become
   * cookies with no expires attribute.
   */
  public void sync(String paramString)
  {
    JSONObject localJSONObject1 = JsonUtils.parse(loadJson());
    if (localJSONObject1 != null)
    {
      Iterator localIterator = this.expiryDays.entrySet().iterator();
      while (localIterator.hasNext())
      {
        Map.Entry localEntry = (Map.Entry)localIterator.next();
        // isNull is true both for a missing key and for a JSON null.
        if (localJSONObject1.isNull((String)localEntry.getKey())){
        	continue;
        }
        String str1 = localJSONObject1.optString((String)localEntry.getKey());
        String str2;
        String str3;
        if ((str1 != null) && (str1.length() > 0) && (str1.contains("<,>")))
        {
          str2 = str1.split("<,>", 2)[0];
          str3 = extractExpiry(str1);
        }
        else
        {
          str2 = str1;
          str3 = extractExpiry(str1);
        }
        String str4 = (String)localEntry.getKey();
        if ((str4 != null) && (str4.length() > 0))
        {
          String str5;
          // The first match wins, and the last domain is used when neither substring is found.
          if(paramString.contains("ad.server.example")){
            	str5 = "ad.server.example";
          }
          else if(paramString.contains(".partner-ads.example")){
        	  str5 = ".partner-ads.example";
          }
          else{
        	  str5 = "api-test.adplatform.example";
          }
          CookieManager localCookieManager = CookieManager.getInstance();
          StringBuilder localStringBuilder = new StringBuilder().append(str4).append("=").append(str2).append("; domain=").append(str5).append("; path=/;");
          String str8 = "";
          if ((str3 != null) && (str3.length() > 0))
          {
            StringBuilder localStringBuilder1 = new StringBuilder().append("expires=");
            str8 = localStringBuilder1.append(str3).append(";").toString();
          }
          String str9 = str8;
          String str10 = localStringBuilder.append(str9).toString();
          localCookieManager.setCookie(paramString, str10);
          CookieSyncManager.getInstance().sync();
        }
      }
    }
  }
}
