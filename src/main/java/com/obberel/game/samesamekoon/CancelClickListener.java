/*
 * Negative-button listener for the username dialog; it keeps a Statistics reference but its click
 * handler does nothing.
 */
package com.obberel.game.samesamekoon;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
	final Statistics statistics;
	CancelClickListener(Statistics statistics)
	{
		this.statistics = statistics;
	}
	
	/**
	 * 취소 버튼을 눌렀을 때<br>
	 * 
	 */
	@Override public final void onClick(DialogInterface dialog,int which)
	{
	}
}
