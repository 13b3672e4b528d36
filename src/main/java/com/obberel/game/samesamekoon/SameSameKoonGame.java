/*
 * Hosts the game board, a GameBoardScene given this activity, and keeps the game state it exposes:
 * phase, undo visibility and the color table. The options menu drives that state: item 0 sets
 * phase 0 for a new game, item 1 moves phase 2 to 3 and hides undo, and item 2 opens Settings.
 * When Settings returns, onActivityResult reloads options and may change colorIndex. The back key
 * is taken over to show a quit dialog, and onDestroy clears the board's marks.
 */
package com.obberel.game.samesamekoon;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SameSameKoonGame extends BaseFrame {
	// current game phase; 0 starts a new game
	public int phase = 0;
	/**
	 * Controls whether menu item 1 is shown; it is cleared when that item is used.
	 */
	boolean undoVisible = false;
	public int colorCount = 10;
	int colorIndex = 0;
	/**
	 * Holds ten ARGB entries, matching colorCount. Entry 5 has zero alpha, and entries 6 to 9 are
	 * the same grey.
	 */
	public int[] colors = {
		0xff0000ff, 0xffffff00, 0xffff00ff, 0xffff0000,
		0xff00ffff, 0x00000000, 0xff888888, 0xff888888,
		0xff888888, 0xff888888
	};
	
	private GameBoardScene gameView = null;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		this.app.loadOptions();
		// colorIndex changes only when the saved shape set differs from it. Shape set 10 picks
		// randomInRange(0, 9); because no result from that call can equal 10, a new pick is made
		// on every return while 10 stays selected.
		if (this.app.shapeSet != this.colorIndex) {
			// shape set 10 picks a random one
			this.colorIndex = this.app.shapeSet == 10
					? this.app.randomInRange(0, 9) : this.app.shapeSet;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		this.layoutId = R.layout.base_empty;
		this.showTitle = false;
		super.onCreate(savedInstanceState);
		
		this.gameView = new GameBoardScene(this, this);
		this.contentLayout.addView(this.gameView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		if (this.app.scaleEnabled) {
			this.setupLayout();
		}
		this.setContentView(this.contentLayout);
		if (this.app.scaleEnabled) {
			this.setupMenu();
		}
		
		final Bundle extras = getIntent().getExtras();

		// Holds 0, 1 or 2, as sent by the title screen's game buttons.
		this.app.gameMode = extras.getInt("ks_type_main");

		this.phase = 0;
	}
	
	@Override
	public void openOptionsMenu() {
		Configuration config = getResources().getConfiguration();  
		// Only on screens larger than LARGE, the size bits are set to LARGE for the duration of
		// the menu call and then restored.
		if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE) {  
			int originalScreenLayout = config.screenLayout;  
			config.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE;  
			super.openOptionsMenu();  
			config.screenLayout = originalScreenLayout;  
		} else {  
			super.openOptionsMenu();  
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// Back is consumed by returning true. The dialog cannot be cancelled, so the player must
		// pick yes, options or no.
		if (keyCode == KeyEvent.KEYCODE_BACK) {  
			final AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
			alertBox.setCancelable(false);
			alertBox.setTitle(R.string.dialogTitleQuitGame);
			alertBox.setPositiveButton(R.string.buttonYes, new ExitConfirmListener(this));
			alertBox.setNeutralButton(R.string.buttonOptions, new MenuOpenListener(this));
			alertBox.setNegativeButton(R.string.buttonNo, new DismissListener(this));
			alertBox.create();
			runOnUiThread(new DialogShowRunnable(this, alertBox));

			return true; 
		} else { 
			return super.onKeyDown(keyCode, event);
		} 
	}
	
	@Override
	public boolean onPrepareOptionsMenu (Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Indices 0 to 2 require the menu to hold at least three items. Only item 1 depends on
		// state.
		menu.getItem(0).setVisible(true);
		menu.getItem(1).setVisible(this.undoVisible);
		menu.getItem(2).setVisible(true);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		
		if (item.getItemId() == 0) {
			this.phase = 0;
		} else {
			if (item.getItemId() == 1) {
				// Undo takes effect only in phase 2; in any other phase the choice is ignored but
				// still reported as handled.
				if (this.phase == 2) {
					this.undoVisible = false;
					this.phase = 3;
				}
				
			} else  {
				if (item.getItemId() == 2) {
					Intent i = new Intent(this, Settings.class);
					i.putExtra("ks_resource_frame", R.layout.z_settings); 
					i.putExtra("ks_type_button", 2);
					startActivityForResult(i, 0);
				} else  {
					result = false;
				}
			}
		}
		
		return result;
	}
	
	@Override
	public void onDestroy() {

		// Marked cells on the board are cleared before the base class tears down; this is skipped
		// if the view was never created.
		if (this.gameView != null)
			this.gameView.board.clearMarked(false);
		
		super.onDestroy();
	}
}
