/*
 * Builds the title screen in code: a background, a centered title image and six buttons with ids
 * 4096 to 4101. onClick routes those ids to the three game modes, statistics, settings or exit.
 * Settings is started for a result, and when it returns RESULT_OK this screen closes too. On
 * create, the stored version code is compared with the installed one, and an update notice is
 * shown once for each newer version.
 */
package com.obberel.game.samesamekoon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SameSameKoon extends BaseFrame {
	private ImageView titleImage;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 0 is the one onClick uses when it starts Settings.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// 4101: exit button
		if (v.getId() == 4101) {
			this.finish();
		} else {
			
			// The game buttons send mode 0, 1 or 2 as ks_type_main, which
			// SameSameKoonGame.onCreate copies into app.gameMode.
			switch (v.getId()) {
			case 4096: // classic game
			{
				final Intent i = new Intent(this, SameSameKoonGame.class);
				i.putExtra("ks_type_main", 0);
				startActivity(i);
			}
				break;
				
			case 4097: // item game
			{
				final Intent i = new Intent(this, SameSameKoonGame.class);
				i.putExtra("ks_type_main", 1);
				startActivity(i);
			}
				break;
				
			case 4098: // time limit game
			{
				final Intent i = new Intent(this, SameSameKoonGame.class);
				i.putExtra("ks_type_main", 2);
				startActivity(i);
			}
				break;
				
			case 4099: // statistics
			{
				final Intent i = new Intent(this, Statistics.class);
				i.putExtra("ks_resource_frame", R.layout.z_statistics);
				i.putExtra("ks_type_button", 3);
				startActivity(i);
			}
				break;
				
			case 4100: // settings
			{
				final Intent i = new Intent(this, Settings.class);
				i.putExtra("ks_resource_frame", R.layout.z_settings);
				i.putExtra("ks_type_button", 2);
				startActivityForResult(i, 0);
			}
				break;
			}
			
			// Runs after every click other than exit, including ids that match no case.
			this.onStop();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		this.layoutId = R.layout.base_empty;
		this.showTitle = false;
		super.onCreate(savedInstanceState);
		
		this.contentLayout.setBackgroundDrawable(this.app.loadDrawable("bg_title.jpg"));
		this.titleImage = new ImageView(this);
		this.titleImage.setImageDrawable(this.app.loadDrawable("title.png"));
		// The title is 300 × 150 scaled units, centered horizontally and placed 200 units above
		// mid-screen. With uiScale 2 on a 720 × 1280 screen it is 600 × 300 at left 60 and top
		// 240.
		this.titleParams = new RelativeLayout.LayoutParams((int)(300 * app.uiScale), (int)(150 * app.uiScale));
		this.titleParams.setMargins((int)((this.app.screenWidth - 300 * app.uiScale) / 2), (int)(this.app.screenHeight / 2 - 200 * app.uiScale), 0, 0);
		this.contentLayout.addView(this.titleImage, this.titleParams);
		
		// The fourth argument alternates 1 and 2 and the fifth steps 0, 60, 120, placing the six
		// buttons as three pairs.
		this.addButton(this, 4096, R.string.buttonClassic, 1, 0);
		this.addButton(this, 4097, R.string.buttonItem, 2, 0);
		this.addButton(this, 4098, R.string.buttonTimeLimit, 1, 60);
		this.addButton(this, 4099, R.string.buttonStatistics, 2, 60);
		this.addButton(this, 4100, R.string.buttonSettings, 1, 120);
		this.addButton(this, 4101, R.string.buttonExit, 2, 120);
		
		this.setupLayout();
		this.setContentView(this.contentLayout); 
		this.setupMenu();

		// "VER" stores the last version code whose notice was shown. It defaults to 0, so a first
		// install also sees the notice.
		final SharedPreferences uinfo = getSharedPreferences("VER", MODE_PRIVATE);
		
		try {
			PackageInfo i = getPackageManager().getPackageInfo(getPackageName(), 0);
			final int curVer = i.versionCode;
			final int prevVer = uinfo.getInt("version", 0);

			// The new version is committed right after the dialog is shown, so the notice appears
			// once per version code. Any exception, such as a failed package lookup, is swallowed
			// and no notice appears.
			if (prevVer < curVer) {
				TextView updateNoticeText = new TextView(this); 
				updateNoticeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15); 
				updateNoticeText.setTextColor(Color.WHITE);
				updateNoticeText.setText(R.string.updateString);
				new AlertDialog.Builder(this).setTitle(R.string.updateTitle).setView(updateNoticeText).setPositiveButton(R.string.updateConfirm, null).show();
				SharedPreferences.Editor editor = uinfo.edit();
				editor.putInt("version", curVer);
				editor.commit();
			}
			
		} catch (Exception e) {  }
	}
}
