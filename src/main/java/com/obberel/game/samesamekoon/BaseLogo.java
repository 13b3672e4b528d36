/*
 * Shows the title image with no title bar and leaves the timing to SplashTimer, which gets this
 * activity and a LogoHandler built on it; nextIntent for the title screen is ready before the
 * timer starts.
 */
package com.obberel.game.samesamekoon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Window;
import android.widget.Chronometer;
import android.widget.ImageView;

/**
 * The splash: shows the title image, then SplashTimer and LogoHandler open the title screen about
 * 0.7 s after the start.
 */
public class BaseLogo extends Activity
{
	SplashTimer		timer;
	Intent			nextIntent;
	Chronometer		chronometer;
	long			elapsed;

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ImageView logo = new ImageView(this);
		logo.setImageDrawable(((ApplicationDefine) getApplication()).loadDrawable("title.png"));
		setContentView(logo);

		nextIntent = new Intent(this, SameSameKoon.class);
		chronometer = new Chronometer(this);
		// The base is the moment the splash is created, so the chronometer's elapsed time counts
		// from here.
		chronometer.setBase(SystemClock.elapsedRealtime());
		chronometer.start();
		timer = new SplashTimer(this, new LogoHandler(this));
		timer.start();
	}
}
