/*
 * Shows the nine achievement stars. Each star icon is switched on or off from an earned flag on
 * the shared app object. Each text line fills a localized format string with fixed thresholds and
 * the player's progress. A status line shows how many stars are earned out of nine. All the work
 * happens in onCreate, after the base class's onCreate has run.
 */
package com.obberel.game.samesamekoon;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

public class ListStar extends BaseFrame {
	/**
	 * Icon views for the nine stars. Each is paired by number with the text view of the same
	 * number, and all are looked up once in onCreate.
	 */
	private ImageView starImage1, starImage2, starImage3, starImage4, starImage5;
	private ImageView starImage6, starImage7, starImage8, starImage9;
	private TextView starText1, starText2, starText3, starText4, starText5;
	private TextView starText6, starText7, starText8, starText9;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.starImage1 = (ImageView)this.findViewById(R.id.imageStar1);
		this.starImage2 = (ImageView)this.findViewById(R.id.imageStar2);
		this.starImage3 = (ImageView)this.findViewById(R.id.imageStar3);
		this.starImage4 = (ImageView)this.findViewById(R.id.imageStar4);
		this.starImage5 = (ImageView)this.findViewById(R.id.imageStar5);
		this.starImage6 = (ImageView)this.findViewById(R.id.imageStar6);
		this.starImage7 = (ImageView)this.findViewById(R.id.imageStar7);
		this.starImage8 = (ImageView)this.findViewById(R.id.imageStar8);
		this.starImage9 = (ImageView)this.findViewById(R.id.imageStar9);
		
		this.starText1 = (TextView)this.findViewById(R.id.starText1);
		this.starText2 = (TextView)this.findViewById(R.id.starText2);
		this.starText3 = (TextView)this.findViewById(R.id.starText3);
		this.starText4 = (TextView)this.findViewById(R.id.starText4);
		this.starText5 = (TextView)this.findViewById(R.id.starText5);
		this.starText6 = (TextView)this.findViewById(R.id.starText6);
		this.starText7 = (TextView)this.findViewById(R.id.starText7);
		this.starText8 = (TextView)this.findViewById(R.id.starText8);
		this.starText9 = (TextView)this.findViewById(R.id.starText9);
		
		// Each icon uses the on or off drawable according to the app's earned flag for that star,
		// as the flags stand when this screen opens.
		this.starImage1.setImageResource(this.app.star1Earned ? R.drawable.icon_star_on : R.drawable.icon_star_off);
		this.starImage2.setImageResource(this.app.star2Earned ? R.drawable.icon_star_on : R.drawable.icon_star_off);
		this.starImage3.setImageResource(this.app.star3Earned ? R.drawable.icon_star_on : R.drawable.icon_star_off);		
		this.starImage4.setImageResource(this.app.star4Earned ? R.drawable.icon_star_on : R.drawable.icon_star_off);
		this.starImage5.setImageResource(this.app.star5Earned ? R.drawable.icon_star_on : R.drawable.icon_star_off);
		this.starImage6.setImageResource(this.app.star6Earned ? R.drawable.icon_star_on : R.drawable.icon_star_off);
		this.starImage7.setImageResource(this.app.star7Earned ? R.drawable.icon_star_on : R.drawable.icon_star_off);
		this.starImage8.setImageResource(this.app.star8Earned ? R.drawable.icon_star_on : R.drawable.icon_star_off);
		this.starImage9.setImageResource(this.app.star9Earned ? R.drawable.icon_star_on : R.drawable.icon_star_off);

		// Saved options are reloaded here so that totalRounds and the per-star counters used by
		// the text lines are current.
		this.app.loadOptions();
		// The second argument is the number of rounds still needed, clamped at zero. For example,
		// with totalRounds at 250 the 300-round star reports 50, and with 320 it reports 0.
		this.starText1.setText(String.format(this.getString(R.string.starText1), 300, this.app.totalRounds < 300 ? 300 - this.app.totalRounds : 0 ));
		this.starText2.setText(String.format(this.getString(R.string.starText2), 1000, this.app.totalRounds < 1000 ? 1000 - this.app.totalRounds : 0 ));
		this.starText3.setText(String.format(this.getString(R.string.starText3), 5000, this.app.totalRounds < 5000 ? 5000 - this.app.totalRounds : 0 ));
		this.starText4.setText(String.format(this.getString(R.string.starText4), 10000, this.app.totalRounds < 10000 ? 10000 - this.app.totalRounds : 0 ));
		// Stars five to nine pass fixed numbers followed by the app's counter for that star. Each
		// string resource must have no more format specifiers than the arguments given here, or
		// String.format throws.
		this.starText5.setText(String.format(this.getString(R.string.starText5), 100, this.app.star5Count ));
		this.starText6.setText(String.format(this.getString(R.string.starText6), 300, 7, this.app.star6Count ));
		this.starText7.setText(String.format(this.getString(R.string.starText7), 150, 45, this.app.star7Count ));
		this.starText8.setText(String.format(this.getString(R.string.starText8), 500, this.app.star8Count ));
		this.starText9.setText(String.format(this.getString(R.string.starText9), 150, 30, this.app.star9Count ));
		
		// Shows the earned count against a fixed total of 9.
		this.statusView.setText(String.format(this.getString(R.string.starTotal), this.app.starEarned, 9));
	}
}
