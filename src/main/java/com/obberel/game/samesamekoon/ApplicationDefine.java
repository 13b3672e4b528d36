package com.obberel.game.samesamekoon;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * State that every screen shares: screen metrics, art, sounds, settings, records and the state of
 * the one online transfer that may run at a time.
 */
public class ApplicationDefine extends Application
{
	// The design area is 320 by 480 units, scaled to fit the screen.
	public float	uiScale, density, textSize;
	public float	halfDesignWidth = 160, halfDesignHeight = 240;
	public int		screenWidth, screenHeight;
	// 1 portrait, 0 landscape
	public int		screenMode;
	// compactScreen: no room beside the design area; scaleEnabled: room for the banners
	public boolean	compactScreen, scaleEnabled;

	// Block images: 0 is the item background, 1 + set * 5 + colour the eight picture sets.
	public Bitmap[]	blockBitmaps = new Bitmap[41];
	public Bitmap[]	itemBitmaps = new Bitmap[4];
	public Bitmap	infoTextBitmap;
	private final Paint numberPaint = new Paint();

	private final Random random = new Random();

	SoundPool soundPool;
	public int		startSoundId, matchSoundId, clickSoundId, undoSoundId, clearSoundId;

	// settings
	public float	soundVolume = 1.0f;
	public boolean	followSystemSound, itemInTime;
	// 0 square, 1 circle, 2..9 picture sets, 10 random
	public int		shapeSet;

	// game mode: 0 classic, 1 item, 2 time limit
	public int		gameMode;

	// records
	public String	username;
	public int		totalRounds, classicToday, classicBest, itemToday, itemBest,
					missionToday, missionBest, largestPick, starEarned,
					star5Count, star6Count, star7Count, star8Count, star9Count;
	public boolean	star1Earned, star2Earned, star3Earned, star4Earned, star5Earned,
					star6Earned, star7Earned, star8Earned, star9Earned;

	// online transfer: transferMode 0 upload, 1 download
	public String	requestUrl, statusText;
	public String[]	messageLines;
	public int		transferMode, transferStep, rankPeriod, rankRows, rankSpecialIndex, rankCount;
	public ProgressDialog progressDialog;

	@Override public void onCreate()
	{
		super.onCreate();

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		density = metrics.density;
		screenMode = screenHeight >= screenWidth ? 1 : 0;
		uiScale = Math.min(screenWidth / (2 * halfDesignWidth), screenHeight / (2 * halfDesignHeight));
		compactScreen = screenHeight <= 2 * halfDesignHeight * uiScale;
		// Two 50 dp banners, one above and one below the design area.
		scaleEnabled = screenHeight - 2 * halfDesignHeight * uiScale >= 100 * density;
		textSize = 16 * uiScale;

		int side = (int) (80 * uiScale);
		for (int i = 0; i < blockBitmaps.length; i++)
			blockBitmaps[i] = loadScaledBitmap(String.format(Locale.US, "block%02d.png", i), side, side);
		for (int i = 0; i < itemBitmaps.length; i++)
			itemBitmaps[i] = loadScaledBitmap("item" + i + ".png", side, side);
		infoTextBitmap = loadScaledBitmap("info.png", (int) (320 * uiScale), (int) (30 * uiScale));
		numberPaint.setColor(Color.WHITE);
		numberPaint.setTextSize(textSize);

		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		startSoundId = soundPool.load(this, R.raw.snd_start, 1);
		matchSoundId = soundPool.load(this, R.raw.snd_match, 1);
		clickSoundId = soundPool.load(this, R.raw.snd_click, 1);
		undoSoundId = soundPool.load(this, R.raw.snd_undo, 1);
		clearSoundId = soundPool.load(this, R.raw.snd_clear, 1);

		loadOptions();
	}

	/**
	 * Decodes an asset; width or height -1 keeps its own size.
	 */
	public Bitmap loadScaledBitmap(String asset, int width, int height)
	{
		try (InputStream in = getAssets().open(asset))
		{
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (width < 0 || height < 0)
				return bitmap;
			return Bitmap.createScaledBitmap(bitmap, width, height, true);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(asset, e);
		}
	}

	public Drawable loadDrawable(String asset)
	{
		return new BitmapDrawable(getResources(), loadScaledBitmap(asset, -1, -1));
	}

	/**
	 * Draws value right-aligned in a field of digits characters, with its top at y.
	 */
	public void drawNumber(Canvas canvas, int value, int x, int y, int digits)
	{
		canvas.drawText(String.format(Locale.US, "%" + digits + "d", value), x, y + textSize, numberPaint);
	}

	/**
	 * Called by the render thread before each frame: the surface's clock runs while frames are
	 * drawn, until surfaceDestroyed stops it.
	 */
	public void updateContents(GameSurfaceView view)
	{
		view.chronometer.start();
	}

	// Both bounds are inclusive.
	public int randomInRange(int min, int max)
	{
		return min + random.nextInt(max - min + 1);
	}

	public void playSound(int soundId)
	{
		float volume = soundVolume;
		if (followSystemSound)
		{
			AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
			volume *= audio.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}
		if (volume > 0)
			soundPool.play(soundId, volume, volume, 1, 0, 1.0f);
	}

	private static String today()
	{
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}

	/**
	 * Reads settings and records; today's bests start again on a new day.
	 */
	public void loadOptions()
	{
		SharedPreferences p = getSharedPreferences("options", MODE_PRIVATE);
		soundVolume = p.getFloat("soundVolume", 1.0f);
		followSystemSound = p.getBoolean("followSystemSound", false);
		shapeSet = p.getInt("shapeSet", 0);
		itemInTime = p.getBoolean("itemInTime", false);
		username = p.getString("username", getString(R.string.anonymous));
		totalRounds = p.getInt("totalRounds", 0);
		boolean sameDay = today().equals(p.getString("day", ""));
		classicToday = sameDay ? p.getInt("classicToday", 0) : 0;
		itemToday = sameDay ? p.getInt("itemToday", 0) : 0;
		missionToday = sameDay ? p.getInt("missionToday", 0) : 0;
		classicBest = p.getInt("classicCount", 0);
		itemBest = p.getInt("itemCount", 0);
		missionBest = p.getInt("missionCount", 0);
		largestPick = p.getInt("largestPick", 0);
		starEarned = p.getInt("starEarned", 0);
		star1Earned = p.getBoolean("star1Earned", false);
		star2Earned = p.getBoolean("star2Earned", false);
		star3Earned = p.getBoolean("star3Earned", false);
		star4Earned = p.getBoolean("star4Earned", false);
		star5Earned = p.getBoolean("star5Earned", false);
		star6Earned = p.getBoolean("star6Earned", false);
		star7Earned = p.getBoolean("star7Earned", false);
		star8Earned = p.getBoolean("star8Earned", false);
		star9Earned = p.getBoolean("star9Earned", false);
		star5Count = p.getInt("star5Count", 0);
		star6Count = p.getInt("star6Count", 0);
		star7Count = p.getInt("star7Count", 0);
		star8Count = p.getInt("star8Count", 0);
		star9Count = p.getInt("star9Count", 0);
	}

	public void saveOptions()
	{
		getSharedPreferences("options", MODE_PRIVATE).edit()
			.putFloat("soundVolume", soundVolume)
			.putBoolean("followSystemSound", followSystemSound)
			.putInt("shapeSet", shapeSet)
			.putBoolean("itemInTime", itemInTime)
			.putString("username", username)
			.putInt("totalRounds", totalRounds)
			.putString("day", today())
			.putInt("classicToday", classicToday)
			.putInt("itemToday", itemToday)
			.putInt("missionToday", missionToday)
			.putInt("classicCount", classicBest)
			.putInt("itemCount", itemBest)
			.putInt("missionCount", missionBest)
			.putInt("largestPick", largestPick)
			.putInt("starEarned", starEarned)
			.putBoolean("star1Earned", star1Earned)
			.putBoolean("star2Earned", star2Earned)
			.putBoolean("star3Earned", star3Earned)
			.putBoolean("star4Earned", star4Earned)
			.putBoolean("star5Earned", star5Earned)
			.putBoolean("star6Earned", star6Earned)
			.putBoolean("star7Earned", star7Earned)
			.putBoolean("star8Earned", star8Earned)
			.putBoolean("star9Earned", star9Earned)
			.putInt("star5Count", star5Count)
			.putInt("star6Count", star6Count)
			.putInt("star7Count", star7Count)
			.putInt("star8Count", star8Count)
			.putInt("star9Count", star9Count)
			.commit();
	}

	// The device's id. Context.getDeviceId() (API 34) names the virtual device, so this takes
	// another name.
	public String getAndroidId()
	{
		return android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	}

	public String getEncodedUsername()
	{
		try
		{
			return URLEncoder.encode(username, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public String getCountryCode()
	{
		return getResources().getConfiguration().locale.getCountry();
	}

	// The manifest's versionName.
	public String getVersionTag()
	{
		try
		{
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Encodes a record for the server: base 36 of value * 7919 + 13, then one base 36 check
	 * character, value % 36. The server decodes it and refuses a code whose parts disagree.
	 */
	public String encodeRecord(int value)
	{
		return Long.toString(value * 7919L + 13, 36) + Character.forDigit(value % 36, 36);
	}

	/**
	 * Starts the transfer of requestUrl: StateThread steps through transferStep and reports to the
	 * handler.
	 */
	public void startTransfer(Handler handler, BaseFrame frame)
	{
		transferStep = 0;
		messageLines = null;
		statusText = "";
		new StateThread(this, handler, frame).start();
	}

	// The transfer's dialog is gone; StateThread ends by itself at step 3 or 4.
	public void finishTransfer()
	{
		progressDialog = null;
	}
}
