/*
 * Walks each screen reachable from the title: a button is clicked, the intent the activity records
 * as started is checked, and where the screen itself is under test, that same intent builds it, so
 * it gets the extras it would get in use. Settings and statistics values are written straight into
 * the application's fields and then read back from the widgets. Apply and cancel are checked by
 * reloading the options with loadOptions. Dialogs are reached through the latest one Robolectric
 * tracks, so each check reads the dialog that the preceding click opened.
 */
package com.obberel.game.samesamekoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The screens reached from the title, each through the intent the title or statistics screen
 * starts it with.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	final ApplicationDefine app = (ApplicationDefine) RuntimeEnvironment.getApplication();

	SameSameKoon title() {
		// Each call builds a new title activity through its full create, start and resume cycle.
		return Robolectric.buildActivity(SameSameKoon.class).setup().get();
	}

	// The screen the button with this id starts, started from that intent.
	<T extends Activity> T open(Activity from, int buttonId, Class<T> screen) {
		from.findViewById(buttonId).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails early when the button starts a different screen from the one asked for.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void titleButtonsOpenTheModesStatisticsSettingsAndExit() {
		SameSameKoon title = title();
		// Title buttons 4096 to 4098 each start the game screen and pass their offset from 4096 as
		// ks_type_main.
		for (int mode = 0; mode < 3; mode++) {
			title.findViewById(4096 + mode).performClick();
			Intent game = shadowOf(title).getNextStartedActivity();
			assertEquals(SameSameKoonGame.class.getName(), game.getComponent().getClassName());
			assertEquals(mode, game.getIntExtra("ks_type_main", -1));
		}
		title.findViewById(4099).performClick();
		Intent statistics = shadowOf(title).getNextStartedActivity();
		assertEquals(R.layout.z_statistics, statistics.getIntExtra("ks_resource_frame", 0));
		// The statistics screen gets the same frame and button type 3 that open in OnlineTest
		// passes for it.
		assertEquals(3, statistics.getIntExtra("ks_type_button", 0));
		title.findViewById(4100).performClick();
		// Settings is started for a result, so it shows up in the for-result queue and not in the
		// plain one.
		Intent settings = shadowOf(title).getNextStartedActivityForResult().intent;
		assertEquals(Settings.class.getName(), settings.getComponent().getClassName());
		title.findViewById(4101).performClick();
		// Button 4101 closes the title activity itself instead of starting another screen.
		assertTrue(title.isFinishing());
	}

	@Test
	public void updateNoticeShowsOnceForEachNewVersion() {
		title();
		// The first title on fresh preferences shows the update notice.
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.updateTitle), shadowOf(notice).getTitle().toString());
		title();
		// A second title shows no new dialog, so the latest dialog is still the first notice.
		assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
		// With the stored version set to 1, the next title shows a new notice, and the stored
		// version reads 2 afterwards.
		app.getSharedPreferences("VER", 0).edit().putInt("version", 1).commit();
		title();
		assertNotSame(notice, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(2, app.getSharedPreferences("VER", 0).getInt("version", 0));
	}

	@Test
	public void settingsShowTheValuesAndApplyKeepsThem() {
		app.soundVolume = 0.75f;
		// A shape set of 10 is shown as the random choice, which matches the last step of the
		// shape loop below.
		app.shapeSet = 10;
		app.itemInTime = true;
		Settings settings = open(title(), 4100, Settings.class);
		assertTrue(((RadioButton) settings.findViewById(R.id.radioSound75)).isChecked());
		assertTrue(((RadioButton) settings.findViewById(R.id.radioShapeRandom)).isChecked());
		assertTrue(((RadioButton) settings.findViewById(R.id.radioItemInTimeOn)).isChecked());
		assertEquals(false, ((ToggleButton) settings.findViewById(R.id.tbFollowSystem)).isChecked());

		// Each radio run steps by its id order: volume in quarters, shape sets 0 to 10.
		int[] sounds = {R.id.radioSoundOff, R.id.radioSound25, R.id.radioSound50, R.id.radioSound75, R.id.radioSound100};
		for (int i = 0; i < sounds.length; i++) {
			settings.findViewById(sounds[i]).performClick();
			// The steps are exact floats, so a delta of 0 holds; the fifth radio, index 4, gives
			// 1.0.
			assertEquals(0.25f * i, app.soundVolume, 0);
		}
		for (int i = 0; i <= 10; i++) {
			settings.findViewById(R.id.radioShapeSquare + i).performClick();
			assertEquals(i, app.shapeSet);
		}
		// This click leaves shape set 5, and the loop's last sound click leaves volume 1.0; the
		// reload below must return both values.
		settings.findViewById(R.id.radioShapeTabSet3).performClick();
		settings.findViewById(R.id.radioItemInTimeOff).performClick();
		// The toggle starts off, so this click turns it on, which is saved as followSystemSound
		// true.
		settings.findViewById(R.id.tbFollowSystem).performClick();
		settings.findViewById(R.id.buttonLeft).performClick();
		assertTrue(settings.isFinishing());

		// Reloading from storage shows that apply saved the changes instead of only setting the
		// fields.
		app.loadOptions();
		assertEquals(1.0f, app.soundVolume, 0);
		assertEquals(5, app.shapeSet);
		assertEquals(false, app.itemInTime);
		assertEquals(true, app.followSystemSound);
	}

	@Test
	public void settingsCancelRestoresTheValuesFromBefore() {
		app.shapeSet = 4;
		// Saved so that the value before the screen opens is 4 both in memory and in storage.
		app.saveOptions();
		Settings settings = open(title(), 4100, Settings.class);
		settings.findViewById(R.id.radioShapeCircle).performClick();
		settings.findViewById(R.id.radioSoundOff).performClick();
		// Cancel undoes both clicks: the shape goes back to 4 and the volume to 1.0.
		settings.findViewById(R.id.buttonRight).performClick();
		assertTrue(settings.isFinishing());
		assertEquals(4, app.shapeSet);
		assertEquals(1.0f, app.soundVolume, 0);
	}

	Statistics statistics() {
		// Opens statistics from a new title through button 4099.
		return open(title(), 4099, Statistics.class);
	}

	@Test
	public void statisticsShowTheRecordsAndOpenHelpMailAndLinks() {
		app.totalRounds = 12;
		app.classicBest = 3400;
		app.missionToday = 900;
		app.largestPick = 17;
		// The fields are set before the screen is built, so it shows them when it is created.
		Statistics statistics = statistics();
		assertEquals("12", ((TextView) statistics.findViewById(R.id.totalRounds)).getText().toString());
		assertEquals("3400", ((TextView) statistics.findViewById(R.id.recordClassic)).getText().toString());
		assertEquals("900", ((TextView) statistics.findViewById(R.id.recordTimeLimitToday)).getText().toString());
		assertEquals("17", ((TextView) statistics.findViewById(R.id.recordSpread)).getText().toString());

		statistics.findViewById(R.id.buttonHelpItem).performClick();
		assertEquals(app.getString(R.string.statHelpItem), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		statistics.findViewById(R.id.buttonSendEmail).performClick();
		Intent chooser = shadowOf(statistics).getNextStartedActivity();
		// The send button starts a chooser that wraps the mail intent, which is read back from its
		// EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("About SameSameKoon", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(app.getString(R.string.obberelEmail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		statistics.findViewById(R.id.buttonMoreGames).performClick();
		// This button and the blog button start intents whose data strings come from the string
		// resources.
		assertEquals(app.getString(R.string.obberelMarket), shadowOf(statistics).getNextStartedActivity().getDataString());
		statistics.findViewById(R.id.buttonGoBlog).performClick();
		assertEquals(app.getString(R.string.obberelBlog), shadowOf(statistics).getNextStartedActivity().getDataString());
		statistics.findViewById(R.id.buttonRight).performClick();
		assertTrue(statistics.isFinishing());
	}

	/**
	 * Types the name into the dialog that the name button opens, presses the given dialog button,
	 * and returns the name the statistics screen shows afterwards.
	 */
	String enterName(Statistics statistics, String name, int button) {
		statistics.findViewById(R.id.buttonName).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.username_edit)).setText(name);
		GameTest.click(dialog, button);
		return ((TextView) statistics.findViewById(R.id.yourName)).getText().toString();
	}

	@Test
	public void nameDialogCleansSavesAndShowsTheName() {
		Statistics statistics = statistics();
		// An empty name is shown as Anonymous.
		assertEquals("Anonymous", enterName(statistics, "", AlertDialog.BUTTON_POSITIVE));
		// Quotes, ampersands and commas are dropped, which leaves Kim.
		assertEquals("Kim", enterName(statistics, "K\"i&m,", AlertDialog.BUTTON_POSITIVE));
		// Cut to 30 characters before the dropped ones are removed.
		assertEquals("abcdefghijklmnopqrstuvwxyz12", enterName(statistics, "abcdefghijklmnopqrstuvwxyz12,,3456", AlertDialog.BUTTON_POSITIVE));
		// The negative button leaves the name as it was, so Lee is ignored.
		assertEquals("abcdefghijklmnopqrstuvwxyz12", enterName(statistics, "Lee", AlertDialog.BUTTON_NEGATIVE));
		// Blanking the field and then reloading proves that the accepted name was saved to
		// storage.
		app.username = "";
		app.loadOptions();
		assertEquals("abcdefghijklmnopqrstuvwxyz12", app.username);
	}

	@Test
	public void starListShowsEachStarItsProgressAndTheTotal() {
		// Star 1 is earned and star 2 is not, so their images use the on and off drawables.
		app.star1Earned = true;
		app.star5Count = 40;
		app.star9Count = 3;
		app.totalRounds = 120;
		app.starEarned = 1;
		// Saved so that the stored options match these fields when the list opens.
		app.saveOptions();
		ListStar stars = open(statistics(), R.id.buttonStarDetail, ListStar.class);
		assertEquals(R.drawable.icon_star_on, shadowOf(((ImageView) stars.findViewById(R.id.imageStar1)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.icon_star_off, shadowOf(((ImageView) stars.findViewById(R.id.imageStar2)).getDrawable()).getCreatedFromResId());
		// Progress toward star 1 counts down: 300 minus the 120 rounds played leaves 180.
		assertEquals("Play 300 rounds (180 to go)", ((TextView) stars.findViewById(R.id.starText1)).getText().toString());
		// Stars 5 and 9 count up from their own counters, 40 and 3.
		assertEquals("End 100 rounds with no time left (40 so far)", ((TextView) stars.findViewById(R.id.starText5)).getText().toString());
		assertEquals("Pick 30 or more cells at once in 150 rounds (3 so far)", ((TextView) stars.findViewById(R.id.starText9)).getText().toString());
		// The total shows starEarned, 1, out of nine stars.
		assertEquals("Stars: 1 / 9", stars.statusView.getText().toString());
		stars.findViewById(R.id.buttonRight).performClick();
		assertTrue(stars.isFinishing());
	}
}
