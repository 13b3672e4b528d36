/*
 * Runnable that shows a dialog from a prepared AlertDialog.Builder; Statistics posts it through
 * runOnUiThread to display the username dialog.
 */
package com.obberel.game.samesamekoon;

import android.app.AlertDialog;

final class ShowDialogTask implements Runnable
{
	final Statistics 		statistics;
	private final AlertDialog.Builder	builder;
	
	ShowDialogTask(Statistics statistics,AlertDialog.Builder	builder)
	{
		this.statistics	= statistics;
		this.builder	= builder;
	}
	
	@Override public final void run()
	{
		builder.show();
	}
}
