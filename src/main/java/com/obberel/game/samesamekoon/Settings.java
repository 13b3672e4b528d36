/*
 * Settings screen that writes sound, shape-set and item-in-time choices straight into the shared
 * app object on each click. onCreate looks up the toggle and radio buttons, makes this activity
 * their click listener, and checks the buttons that match the current app values. onClick then
 * maps a clicked button id back to a value. The onClick arithmetic relies on the sound and shape
 * radio ids being consecutive in the order listed.
 */
package com.obberel.game.samesamekoon;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.ToggleButton;

public class Settings extends BaseFrame
{
	private RadioButton	sound100Radio,
						shapeSquareRadio,shapeCircleRadio,shapeTabSet0Radio,
						shapeTabSet1Radio,shapeTabSet2Radio,shapeTabSet3Radio,
						shapeTabSet4Radio,shapeTabSet5Radio,shapeTabSet6Radio,
						shapeTabSet7Radio,shapeRandomRadio,
						itemInTimeOnRadio,itemInTimeOffRadio;
	private ToggleButton	followSystemToggle;
	private RadioButton soundOffRadio;
	private RadioButton sound25Radio;
	private RadioButton sound50Radio;
	private RadioButton sound75Radio;
	
	/**
	 * Button pressing handler<br>
	 *
	 */
	@Override public void onClick(View v)
	{
		// The base handler sees every click first; ids not listed below then fall out of the
		// switch with no further effect here.
		super.onClick(v);

		switch(v.getId() )
		{
			case R.id.tbFollowSystem:
				// The flag is flipped rather than read from the toggle, so it matches the button
				// only because onCreate sets the button from the same flag.
				app.followSystemSound = !app.followSystemSound;
			return;
			
			case R.id.radioItemInTimeOn:
			case R.id.radioItemInTimeOff:
				// One handler serves both radios: On stores true and Off stores false.
				app.itemInTime = (v.getId() == R.id.radioItemInTimeOn);
			return;
			
			case R.id.radioSoundOff:
			case R.id.radioSound25:
			case R.id.radioSound50:
			case R.id.radioSound75:
			case R.id.radioSound100:
				// volume steps of 0.25 in the order of the radio ids
				app.soundVolume=0.25f*(v.getId()-R.id.radioSoundOff);
			return;
			
			case R.id.radioShapeSquare:
			case R.id.radioShapeCircle:
			case R.id.radioShapeTabSet0:
			case R.id.radioShapeTabSet1:
			case R.id.radioShapeTabSet2:
			case R.id.radioShapeTabSet3:
			case R.id.radioShapeTabSet4:
			case R.id.radioShapeTabSet5:
			case R.id.radioShapeTabSet6:
			case R.id.radioShapeTabSet7:
			case R.id.radioShapeRandom:
				// shape set index follows the order of the radio ids
				app.shapeSet=v.getId()-R.id.radioShapeSquare;
				return;
		}
	}

	@Override public void onCreate(Bundle savedInstanceState)
	{        
        super.onCreate(savedInstanceState);
        
		followSystemToggle	= (ToggleButton)findViewById(R.id.tbFollowSystem);
		soundOffRadio	= (RadioButton)findViewById(R.id.radioSoundOff);
		sound25Radio	= (RadioButton)findViewById(R.id.radioSound25);
		sound50Radio	= (RadioButton)findViewById(R.id.radioSound50);
		sound75Radio	= (RadioButton)findViewById(R.id.radioSound75);
		sound100Radio	= (RadioButton)findViewById(R.id.radioSound100);
		shapeSquareRadio	= (RadioButton)findViewById(R.id.radioShapeSquare);
		shapeCircleRadio	= (RadioButton)findViewById(R.id.radioShapeCircle);
		shapeTabSet0Radio	= (RadioButton)findViewById(R.id.radioShapeTabSet0);
		shapeTabSet1Radio	= (RadioButton)findViewById(R.id.radioShapeTabSet1);
		shapeTabSet2Radio	= (RadioButton)findViewById(R.id.radioShapeTabSet2);
		shapeTabSet3Radio	= (RadioButton)findViewById(R.id.radioShapeTabSet3);
		shapeTabSet4Radio	= (RadioButton)findViewById(R.id.radioShapeTabSet4);
		shapeTabSet5Radio	= (RadioButton)findViewById(R.id.radioShapeTabSet5);
		shapeTabSet6Radio	= (RadioButton)findViewById(R.id.radioShapeTabSet6);
		shapeTabSet7Radio	= (RadioButton)findViewById(R.id.radioShapeTabSet7);
		shapeRandomRadio	= (RadioButton)findViewById(R.id.radioShapeRandom);
		itemInTimeOnRadio	= (RadioButton)findViewById(R.id.radioItemInTimeOn);
		itemInTimeOffRadio	= (RadioButton)findViewById(R.id.radioItemInTimeOff);
		
		followSystemToggle.setOnClickListener(this);
		soundOffRadio.setOnClickListener(this);
		sound25Radio.setOnClickListener(this);
		sound50Radio.setOnClickListener(this);
		sound75Radio.setOnClickListener(this);
		sound100Radio.setOnClickListener(this);
		shapeSquareRadio.setOnClickListener(this);
		shapeCircleRadio.setOnClickListener(this);
		shapeTabSet0Radio.setOnClickListener(this);
		shapeTabSet1Radio.setOnClickListener(this);
		shapeTabSet2Radio.setOnClickListener(this);
		shapeTabSet3Radio.setOnClickListener(this);
		shapeTabSet4Radio.setOnClickListener(this);
		shapeTabSet5Radio.setOnClickListener(this);
		shapeTabSet6Radio.setOnClickListener(this);
		shapeTabSet7Radio.setOnClickListener(this);
		shapeRandomRadio.setOnClickListener(this);
		itemInTimeOnRadio.setOnClickListener(this);
		itemInTimeOffRadio.setOnClickListener(this);
		
		followSystemToggle.setChecked(app.followSystemSound);
		// Any volume other than exactly 0, 0.25, 0.5 or 0.75 falls through to the 100 radio.
		if( app.soundVolume == 0.0f )
		{
			soundOffRadio.toggle();
		}
		else
		if( app.soundVolume == 0.25f )
		{
			sound25Radio.toggle();
		}
		else
		if( app.soundVolume == 0.5f )
		{
			sound50Radio.toggle();
		}
		else
		if( app.soundVolume == 0.75f )
		{
			sound75Radio.toggle();
		}
		else
		{
			sound100Radio.toggle();
		}
		
		// Values 0 to 9 select their own radio; any other value, including 10 from the random
		// radio, checks the random one.
		if( app.shapeSet == 0 )
		{
			shapeSquareRadio.toggle();
		}
		else
		if( app.shapeSet == 1 )
		{
			shapeCircleRadio.toggle();
		}
		else
		if( app.shapeSet == 2 )
		{
			shapeTabSet0Radio.toggle();
		}
		else
		if( app.shapeSet == 3 )
		{
			shapeTabSet1Radio.toggle();
		}
		else
		if( app.shapeSet == 4 )
		{
			shapeTabSet2Radio.toggle();
		}
		else
		if( app.shapeSet == 5 )
		{
			shapeTabSet3Radio.toggle();
		}
		else
		if( app.shapeSet == 6 )
		{
			shapeTabSet4Radio.toggle();
		}
		else
		if( app.shapeSet == 7 )
		{
			shapeTabSet5Radio.toggle();
		}
		else
		if( app.shapeSet == 8 )
		{
			shapeTabSet6Radio.toggle();
		}
		else
		if( app.shapeSet == 9 )
		{
			shapeTabSet7Radio.toggle();
		}
		else
		{
			shapeRandomRadio.toggle();
		}
		
		if( app.itemInTime )
		{
			itemInTimeOnRadio.toggle();
		}
		else
		{
			itemInTimeOffRadio.toggle();
		}
		
		// applyButton and cancelButton come from the base frame and are relabeled here as apply
		// and cancel.
		applyButton.setText(R.string.buttonApply);
		cancelButton.setText(R.string.buttonCancel);
	}
}
