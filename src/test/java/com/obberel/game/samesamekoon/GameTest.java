/*
 * Each test starts the game activity in a mode given by the ks_type_main extra and finds the
 * GameBoardScene among the content layout's children. It then edits the board's grid directly
 * before tapping cells, stepping the scene with update or advancing the main looper's clock. The
 * grid has a one-cell border: cell (x, y) of getCell and tap is grid[x + 1][y + 1], for 10 columns
 * and 13 rows, and -1 marks an empty place. Phases seen here: 0 right after a new round, 1 while
 * cells drop, 2 in play, 4 cleared, 5 no move left, 6 time over.
 */
package com.obberel.game.samesamekoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Rounds played through the game activity and its scene, as the render thread and touches drive
 * them. The screen leaves room for the banners, so the game offers its options menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class GameTest {
	ApplicationDefine app;
	SameSameKoonGame game;
	GameBoardScene scene;

	/**
	 * scene stays null if no GameBoardScene is a direct child; the closing update takes the new
	 * round from phase 0 into play, as the new-game test shows.
	 */
	void start(int mode) {
		app = (ApplicationDefine) RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, SameSameKoonGame.class).putExtra("ks_type_main", mode);
		game = Robolectric.buildActivity(SameSameKoonGame.class, intent).setup().get();
		for (int i = 0; i < game.contentLayout.getChildCount(); i++) {
			View child = game.contentLayout.getChildAt(i);
			if (child instanceof GameBoardScene)
				scene = (GameBoardScene) child;
		}
		scene.update();
	}

	// Every cell set: a checkerboard of colours 0 and 1, where no move is left.
	int[][] checkerboard() {
		// getGrid gives the board's live array: writes here change the board, and the tests read
		// the board's own changes back through it.
		int[][] grid = scene.board.getGrid();
		for (int x = 1; x <= 10; x++)
			for (int y = 1; y <= 13; y++)
				grid[x][y] = (x + y) % 2;
		return grid;
	}

	int[][] emptyBoard() {
		int[][] grid = scene.board.getGrid();
		for (int x = 1; x <= 10; x++)
			for (int y = 1; y <= 13; y++)
				grid[x][y] = -1;
		return grid;
	}

	// A pair that keeps a move on the board.
	void pairAt(int[][] grid, int x, int y) {
		// Two vertically stacked cells of colour 3; checkerboard cells are only 0 or 1, so the
		// pair stays a legal move.
		grid[x][y] = 3;
		grid[x][y + 1] = 3;
	}

	/**
	 * Reads a private int of the scene by reflection, such as score or timeLeft.
	 */
	int field(String name) throws Exception {
		java.lang.reflect.Field field = GameBoardScene.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.getInt(scene);
	}

	void tap(int x, int y) {
		// With the 360 by 640 dp screen at Robolectric's default mdpi density, uiScale is min(360
		// / 320, 640 / 480) = 1.125, so a cell is 33.75 px.
		float cell = 30 * app.uiScale;
		// The board's origin is 150 units left of and 213 units above the screen centre, truncated
		// as drawnAt does: 180 - 168 = 12 and 320 - 239 = 81 px here; the 0.5 aims at the middle
		// of a cell.
		float left = app.screenWidth / 2 - (int) (150 * app.uiScale);
		float top = app.screenHeight / 2 - (int) (213 * app.uiScale);
		scene.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, left + (x + 0.5f) * cell, top + (y + 0.5f) * cell, 0));
	}

	// Runs the drop animation to its judgement.
	void settle() {
		// Loops without end if the phase never leaves 1.
		while (game.phase == 1)
			scene.update();
	}

	AlertDialog endRound() {
		// One more update raises the end dialog, which is posted to the main looper; idling runs
		// it so the latest AlertDialog is this round's.
		scene.update();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void click(AlertDialog dialog, int button) {
		// The idle lets the button's handler and anything it posts run before the test goes on.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	RoboMenu menu() {
		// Calls create and then prepare, the order the framework uses, so the items' visibility
		// reflects the game's current state.
		RoboMenu menu = new RoboMenu(game);
		game.onCreateOptionsMenu(menu);
		game.onPrepareOptionsMenu(menu);
		return menu;
	}

	@Test
	public void classicRoundScoresDropsAndEndsWhenNoMoveIsLeft() {
		start(0);
		int[][] grid = checkerboard();
		grid[1][12] = 2;
		grid[1][13] = 2;

		// The first tap marks the colour-2 pair, which the mark layer shows; a second tap on the
		// marked group removes it and starts the drop.
		tap(0, 12);
		assertEquals(2, scene.board.getCell(1, 0, 11));
		tap(0, 12);
		assertEquals(1, game.phase);
		settle();

		// The column fell by two: the old top cell is now at row 3, rows 1 and 2 are empty.
		assertEquals(-1, grid[1][1]);
		assertEquals(-1, grid[1][2]);
		assertEquals(0, grid[1][3]);
		// A two-cell drop keeps each cell's parity in the column, so the board stays checkered and
		// no move is left.
		assertEquals(5, game.phase);
		AlertDialog dialog = endRound();
		assertEquals(app.getString(R.string.dialogMsgGameOver), shadowOf(dialog).getMessage().toString());
		// The two-cell pick scored 400, which becomes both today's record and the best.
		assertEquals(400, app.classicToday);
		assertEquals(400, app.classicBest);
		assertEquals(2, app.largestPick);
		assertEquals(1, app.totalRounds);
		assertEquals(1, app.star8Count);
		// Starting, marking, removing and the end each played a sound.
		for (int sound : new int[] {R.raw.snd_start, R.raw.snd_click, R.raw.snd_match, R.raw.snd_clear})
			assertTrue(shadowOf(app.soundPool).wasResourcePlayed(sound));

		// Negative leaves the game.
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(game.isFinishing());
	}

	@Test
	public void clearingTheBoardGivesTheBonusAndNewGameStartsAgain() {
		start(0);
		// Only a horizontal colour-3 pair remains, in the bottom row; removing it empties the
		// board.
		int[][] grid = emptyBoard();
		grid[4][13] = 3;
		grid[5][13] = 3;
		tap(3, 12);
		tap(4, 12);
		settle();
		assertEquals(4, game.phase);
		AlertDialog dialog = endRound();
		assertEquals(app.getString(R.string.dialogMsgRoundClear), shadowOf(dialog).getMessage().toString());
		// 10400 is the 400 for the pair plus 10000 for clearing the board.
		assertEquals(10400, app.classicBest);

		// Positive starts a new round: phase 0 until the next update deals a full board and play
		// begins.
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, game.phase);
		scene.update();
		assertEquals(2, game.phase);
		assertNotEquals(-1, scene.board.getCell(0, 0, 0));
	}

	@Test
	public void itemRoundPlacesItemsThatActOnATap() {
		start(1);
		// A fresh item round holds between one and six item cells, the values 6 and above.
		int items = 0;
		for (int x = 0; x < 10; x++)
			for (int y = 0; y < 13; y++)
				if (scene.board.getCell(0, x, y) >= 6)
					items++;
		assertTrue(items >= 1 && items <= 6);

		int[][] grid = checkerboard();
		// A lone item at cell (5, 5) amid the checkerboard: tapping it turns 9 into 10, and the
		// round stays in play with no drop.
		grid[6][6] = 9;
		tap(5, 5);
		assertEquals(10, grid[6][6]);
		assertEquals(2, game.phase);
	}

	@Test
	public void timeLimitRoundRefillsFromTheTopAndEndsAfterSixtyOneSeconds() {
		start(2);
		int[][] grid = checkerboard();
		grid[1][12] = 2;
		grid[1][13] = 2;
		// pairAt keeps a move on the board, so the round cannot end stuck before the time runs
		// out.
		pairAt(grid, 6, 6);
		tap(0, 12);
		tap(0, 12);
		settle();
		// In this mode the places emptied at the top of cell column 0 are refilled, so grid column
		// 1 has no empty cell.
		for (int y = 1; y <= 13; y++)
			assertNotEquals(-1, grid[1][y]);

		// Advancing the looper's clock 61 seconds, one past the limit, lets the next update see
		// the time over.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		scene.update();
		assertEquals(6, game.phase);
		AlertDialog dialog = endRound();
		assertEquals(app.getString(R.string.dialogMsgTimeOver), shadowOf(dialog).getMessage().toString());
		// The score goes only to the time-limit record; the classic best stays 0.
		assertEquals(400, app.missionToday);
		assertEquals(0, app.classicBest);
	}

	@Test
	public void undoIsOfferedAfterAMatchAndRestoresBoardScoreAndTime() throws Exception {
		start(0);
		int[][] grid = checkerboard();
		grid[1][12] = 2;
		grid[1][13] = 2;
		pairAt(grid, 6, 6);
		// Undo, menu item 1, stays hidden until a match has been made.
		assertFalse(menu().getItem(1).isVisible());

		tap(0, 12);
		tap(0, 12);
		settle();
		assertEquals(400, field("score"));
		// One match took 2 off the time left, 130 to 128; undo must bring back the board, the
		// score and those 2.
		assertEquals(128, field("timeLeft"));
		RoboMenu menu = menu();
		assertTrue(menu.getItem(1).isVisible());
		game.onOptionsItemSelected(menu.getItem(1));
		scene.update();

		assertEquals(2, grid[1][12]);
		assertEquals(2, grid[1][13]);
		assertEquals(0, grid[1][1]);
		assertEquals(0, field("score"));
		assertEquals(130, field("timeLeft"));
		assertTrue(shadowOf(app.soundPool).wasResourcePlayed(R.raw.snd_undo));
		assertFalse(menu().getItem(1).isVisible());
	}

	@Test
	public void menuStartsANewRoundAndOpensSettings() {
		start(0);
		RoboMenu menu = menu();
		// A new round replaces the Board object rather than refilling it.
		Board before = scene.board;
		game.onOptionsItemSelected(menu.getItem(0));
		scene.update();
		assertNotSame(before, scene.board);
		assertEquals(2, game.phase);

		game.onOptionsItemSelected(menu.getItem(2));
		// Settings opens for a result; when RESULT_OK comes back, the saved shape set is read into
		// colorIndex.
		Intent settings = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals(Settings.class.getName(), settings.getComponent().getClassName());
		app.shapeSet = 1;
		app.saveOptions();
		shadowOf(game).receiveResult(settings, android.app.Activity.RESULT_OK, null);
		assertEquals(1, game.colorIndex);
	}

	@Test
	public void backAsksBeforeQuitting() {
		start(0);
		// Back is consumed and asks first: negative keeps the game, positive finishes it.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
	}

	@Test
	public void recordsOutliveTheAppStateAndTodaysStartAgainOnANewDay() {
		start(1);
		// Forcing phase 5 ends the round at once and saves the records; zeroing the fields and
		// reloading shows they reached the preferences.
		game.phase = 5;
		endRound();
		app.totalRounds = 0;
		app.star8Count = 0;
		app.loadOptions();
		assertEquals(1, app.totalRounds);
		assertEquals(1, app.star8Count);

		app.classicBest = 7;
		app.classicToday = 5;
		app.saveOptions();
		// Overwriting the saved day with an earlier one makes loadOptions see a new day: today's
		// score resets while the best stays.
		app.getSharedPreferences("options", 0).edit().putString("day", "20000101").commit();
		app.loadOptions();
		assertEquals(0, app.classicToday);
		assertEquals(7, app.classicBest);
	}

	@Test
	public void soundsFollowTheVolumeSettings() {
		start(0);
		shadowOf(app.soundPool).clearPlayed();
		// playSound skips any volume of 0 or less, so nothing is recorded.
		app.soundVolume = 0;
		app.playSound(app.clickSoundId);
		assertFalse(shadowOf(app.soundPool).wasResourcePlayed(R.raw.snd_click));

		app.soundVolume = 0.5f;
		app.followSystemSound = true;
		AudioManager audio = (AudioManager) app.getSystemService(AudioManager.class);
		// The expected volume is computed from the stream instead of taken as 0.5: with an odd
		// maximum such as 15, integer halving sets 7, a ratio of 7/15.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
		float media = audio.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		app.playSound(app.clickSoundId);
		assertEquals(0.5f * media, shadowOf(app.soundPool).getResourcePlaybacks(R.raw.snd_click).get(0).leftVolume, 1e-6);
	}

	// The rules the rounds rest on, on the board of a started round.

	@Test
	public void groupsJoinSameColouredNeighboursOnly() {
		start(0);
		// Cell (1, 1) is grid[2][2]; its group is that cell, grid[3][2] and the item 12 at
		// grid[3][3], while grid[4][4] touches only diagonally and grid[2][3] has colour 3.
		Board board = scene.board;
		int[][] grid = emptyBoard();
		grid[2][2] = 2;
		grid[3][2] = 2;
		grid[3][3] = 12;
		grid[4][4] = 2;
		grid[2][3] = 3;
		// A cycling item cell joins by its colour; the diagonal and the other colour stay out.
		assertEquals(3, board.markGroup(1, 1));
		assertEquals(2, board.getCell(1, 2, 2));
		assertEquals(-1, board.getCell(1, 3, 3));
		assertEquals(-1, board.getCell(1, 1, 2));
		// Marking another group clears the earlier marks; an empty cell marks nothing and returns
		// 0.
		assertEquals(1, board.markGroup(3, 3));
		assertEquals(-1, board.getCell(1, 1, 1));
		assertEquals(0, board.markGroup(0, 0));
	}

	@Test
	public void cellsFallAndEmptyColumnsClose() {
		start(0);
		Board board = scene.board;
		int[][] grid = checkerboard();
		// Two gaps in grid column 2: after the drop, the cell above the bottom gap lands at the
		// bottom and the top two places are empty.
		grid[2][13] = -1;
		grid[2][7] = -1;
		for (int y = 1; y <= 13; y++)
			grid[3][y] = -1;
		int above = grid[2][12];
		board.dropCells(false, false);
		assertEquals(above, grid[2][13]);
		assertEquals(-1, grid[2][1]);
		assertEquals(-1, grid[2][2]);
		// compactColumns must shift column 4 left into the emptied column 3 and leave the last
		// column empty.
		int[] fourth = grid[4].clone();
		board.compactColumns();
		for (int y = 1; y <= 13; y++)
			assertEquals(fourth[y], grid[3][y]);
		for (int y = 1; y <= 13; y++)
			assertEquals(-1, grid[10][y]);
	}

	@Test
	public void boardStateIsClearedStuckOrPlayable() {
		start(0);
		Board board = scene.board;
		int[][] grid = checkerboard();
		// 1 for a full board with no group of two, 2 once a flipped cell gains same-coloured
		// neighbours, 0 for an empty board.
		assertEquals(1, board.evaluateState());
		grid[5][5] = 1 - grid[5][5];
		assertEquals(2, board.evaluateState());
		emptyBoard();
		assertEquals(0, board.evaluateState());
	}

	@Test
	public void itemsRecolourBlocksAndLinesOrCycle() {
		start(1);
		Board board = scene.board;
		int[][] grid = checkerboard();
		// Item 6 at cell (4, 4), grid[5][5], recolours the 3 by 3 square over grid 4 to 6 to one
		// colour from 0 to 4; the item 7 in its corner is kept.
		grid[4][4] = 7;
		board.applyItem(6, 4, 4);
		int colour = grid[5][5];
		assertTrue(colour >= 0 && colour <= 4);
		for (int x = 4; x <= 6; x++)
			for (int y = 4; y <= 6; y++)
				assertEquals(x == 4 && y == 4 ? 7 : colour, grid[x][y]);

		// Item 7 makes cell row 8, grid row 9, one colour; item 8 does the same for cell column 1,
		// grid column 2.
		board.applyItem(7, 0, 8);
		for (int x = 1; x <= 10; x++)
			assertEquals(grid[1][9], grid[x][9]);
		grid[2][1] = 8;
		board.applyItem(8, 1, 0);
		for (int y = 1; y <= 13; y++)
			assertEquals(grid[2][1], grid[2][y]);

		// Item 14 becomes 10 when applied.
		grid[3][3] = 14;
		board.applyItem(14, 2, 2);
		assertEquals(10, grid[3][3]);
	}

	@Test
	public void everyThirtyFirstNewCellIsAnItemWhenItemsAreOn() {
		start(2);
		int[][] grid = checkerboard();
		int items = 0;
		// Each pass empties the bottom of grid column 1, so the drop brings one new cell in at its
		// top; 31 passes with both flags set must yield exactly one item.
		for (int round = 0; round < 31; round++) {
			grid[1][13] = -1;
			scene.board.dropCells(true, true);
			if (grid[1][1] >= 6)
				items++;
		}
		assertEquals(1, items);
	}

	// The colour drawn at a point of cell (0, 0), given as fractions of the cell.
	int drawnAt(float fx, float fy) {
		// Renders the whole scene into a screen-sized bitmap and reads one pixel; real pixels need
		// the NATIVE graphics mode that the drawing test sets.
		float cell = 30 * app.uiScale;
		Bitmap bitmap = Bitmap.createBitmap(app.screenWidth, app.screenHeight, Bitmap.Config.ARGB_8888);
		scene.onDraw(new Canvas(bitmap));
		return bitmap.getPixel((int) (app.screenWidth / 2 - (int) (150 * app.uiScale) + fx * cell),
				(int) (app.screenHeight / 2 - (int) (213 * app.uiScale) + fy * cell));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void boardDrawsSquaresCirclesPicturesItemsAndOutlines() {
		start(0);
		int[][] grid = checkerboard();
		grid[1][1] = 3;
		// colorIndex 0 draws squares that fill the cell, so even a point near the corner takes the
		// colour; 1 draws circles, leaving that point black but covering the point a quarter in.
		int red = 0xffff0000, black = 0xff000000;
		game.colorIndex = 0;
		assertEquals(red, drawnAt(0.1f, 0.1f));
		game.colorIndex = 1;
		assertEquals(black, drawnAt(0.1f, 0.1f));
		assertEquals(red, drawnAt(0.25f, 0.25f));
		// Picture set 1 is a diamond: the circle's point is outside it.
		game.colorIndex = 3;
		assertEquals(black, drawnAt(0.25f, 0.25f));
		assertEquals(red, drawnAt(0.5f, 0.5f));

		game.colorIndex = 0;
		// Item 7 draws white at the centre of its cell.
		grid[1][1] = 7;
		assertEquals(0xffffffff, drawnAt(0.5f, 0.5f));
		grid[1][1] = 3;
		grid[2][1] = 3;
		// A marked pair is outlined: the point 2% in from the cell's left edge turns white.
		scene.board.markGroup(0, 0);
		assertEquals(0xffffffff, drawnAt(0.02f, 0.5f));
	}
}
