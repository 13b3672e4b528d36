/*
 * Statistics screen that shows the player's stored star count, round total and record scores from
 * the shared app object, and turns button clicks into actions. The left button builds an upload
 * URL into the app and starts a transfer with the base frame's progress handler; the upload result
 * is shown with two toasts built in onCreate. Other buttons open the star list, the ranking screen
 * for one record, a username dialog, a help dialog, an email chooser, or the store and blog pages.
 * The right button closes the activity.
 */
package com.obberel.game.samesamekoon;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

public class Statistics extends BaseFrame
{
	/**
	 * Each of these buttons is found in onCreate and given this activity as its click listener.
	 */
	private Button	starDetailButton,
					nameButton,
					
					recordClassicTodayButton,
					recordClassicButton,
					recordItemTodayButton,
					recordItemButton,
					recordTimeLimitTodayButton,
					recordTimeLimitButton,
					recordSpreadButton,
					
					helpItemButton,
					goBlogButton,
					sendEmailButton,
					moreGamesButton;
	
	/**
	 * Both toasts are created once in onCreate and shown again for each upload result, so
	 * showUploadOk and showServerError need onCreate to have run.
	 */
	private Toast	uploadOkToast,
					serverErrorToast;
	
	private TextView
					starsEarnedView,
					totalRoundsView,
					recordClassicTodayView,
					recordClassicView,
					recordItemTodayView,
					recordItemView,
					recordTimeLimitTodayView,
					recordTimeLimitView,
					recordSpreadView;
	
	/**
	 * This field is package-private, unlike the other views, so code elsewhere in the package can
	 * reach it.
	 */
	TextView
					nameView;
	
	/**
	 * Builds the upload request into app.requestUrl instead of returning it. Setting transferMode to
	 * 0 makes StateThread judge failure by statusText being "e".
	 */
	@Override public final void buildUploadUrl()
	{
		app.transferMode = 0;
		
		// Each value is appended as it is returned; the user name goes through getEncodedUsername,
		// and starEarned and largestPick are written as decimal numbers by string concatenation.
		app.requestUrl = "http://server.example/samesamekoon/insert.php?aid=" + app.getAndroidId();
		app.requestUrl += "&name=" + app.getEncodedUsername();
		app.requestUrl += "&lo=" + app.getCountryCode();
		app.requestUrl += "&pay=" + app.getVersionTag();
		app.requestUrl += "&se=" + app.starEarned;
		
		// Record scores are sent only in the form encodeRecord gives them, while starEarned
		// and largestPick go as plain numbers.
		app.requestUrl += "&clt=" + app.encodeRecord(app.classicToday);
		app.requestUrl += "&cl=" + app.encodeRecord(app.classicBest);
		
		app.requestUrl += "&itt=" + app.encodeRecord(app.itemToday);
		app.requestUrl += "&it=" + app.encodeRecord(app.itemBest);
		
		app.requestUrl += "&tlt=" + app.encodeRecord(app.missionToday);
		app.requestUrl += "&tl=" + app.encodeRecord(app.missionBest);
		
		app.requestUrl += "&lp=" + app.largestPick;
	}

	/**
	 * Show Upload OK Message<br>
	 *
	 */
	@Override public final void showUploadOk()
	{
		uploadOkToast.show();
	}
	
	/**
	 * Show Server Error Message<br>
	 *
	 */
	@Override public final void showServerError()
	{
		serverErrorToast.show();
	}
	
	/**
	 * Button pressing handler<br>
	 * 
	 * Usage : onClick(v)<br>
	 * 
	 * @param	v Button's view handler
	 * 
	 */
	@Override public void onClick(View v)
	{
		// v.getId() picks the action, and each case ends with break, so one click runs one action.
		switch( v.getId() )
		{
			case R.id.buttonLeft:
				// buildUploadUrl must run first so that transferMode and requestUrl are set before
				// the thread is started.
				buildUploadUrl();
				app.startTransfer(progressHandler,this);
			break;
			
			case R.id.buttonRight:
				// Closes this screen.
				finish();
			break;
			
			case R.id.buttonStarDetail:
			{	// Star detail
				// ListStar is started with its layout resource and a button type passed as extras.
				Intent newActivity = new Intent(this,ListStar.class);
				
				newActivity.putExtra("ks_resource_frame",R.layout.list_star);
				newActivity.putExtra("ks_type_button",4);
				startActivity(newActivity);
			}
			break;
			
			case R.id.buttonName:
			{	// Change username
				// The dialog edits the username: the text field starts with the current name, OK
				// hands that field to NameInputListener, and Cancel's listener does nothing.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
	
				builder.setTitle(R.string.dialogTitleEYN);
				
				View	layoutView =
						LayoutInflater.
						from(this).
						inflate(R.layout.dialog_name,null);
				
				EditText	usernameText = (EditText)layoutView.findViewById(R.id.username_edit);
				usernameText.setText(app.username);
				
				builder.setView(layoutView);
				builder.setPositiveButton(R.string.buttonOk,new NameInputListener(this,usernameText));
				builder.setNegativeButton(R.string.buttonCancel,new CancelClickListener(this));
				
				builder.create();
				
				// onClick already runs on the UI thread, so runOnUiThread runs the task at once;
				// builder.show() then builds and shows the dialog.
				runOnUiThread(new ShowDialogTask(this,builder) );
			}
			break;
			
			case R.id.buttonRecordClassicToday:
			case R.id.buttonRecordClassic:
			case R.id.buttonRecordItemToday:
			case R.id.buttonRecordItem:
			case R.id.buttonRecordTimeLimitToday:
			case R.id.buttonRecordTimeLimit:
			case R.id.buttonRecordSpread:
			{	// Record display
				// The seven record buttons share one Ranking screen; the clicked button's id,
				// passed as ks_type_ranking, is the only extra that differs between them.
				Intent newActivity = new Intent(this,Ranking.class);
				
				newActivity.putExtra("ks_resource_frame",R.layout.base_ranking);
				newActivity.putExtra("ks_type_button",4);
				newActivity.putExtra("ks_type_ranking",v.getId() );
				startActivity(newActivity);
			}
			break;

			case R.id.buttonHelpItem:
			{
				ScrollView	layoutView =
						(ScrollView)View.inflate(
								Statistics.this,
								R.layout.dialog_help,
								null);
				
				// With a null listener, pressing the confirm button only dismisses the dialog.
				new AlertDialog.Builder(this).
				setTitle(R.string.statHelpItem).
				setView(layoutView).
				setPositiveButton(R.string.buttonConfirm,null).
				show();
			}
			break;
			
			case R.id.buttonSendEmail:
			{
				Intent emailintent = new Intent(android.content.Intent.ACTION_SEND);
				
				emailintent.addCategory(Intent.CATEGORY_DEFAULT);
				// The type message/rfc822 set below replaces this one, so the intent goes out with
				// that type.
				emailintent.setType("text/plain");
				emailintent.putExtra(	Intent.EXTRA_SUBJECT,
										String.format(
												getString(R.string.statEmailSubject),
												getString(R.string.app_name)));
				// EXTRA_EMAIL takes an array of recipient addresses; here it holds a single one
				// from a string resource.
				emailintent.putExtra(	Intent.EXTRA_EMAIL,
										new String[]{ getString(R.string.obberelEmail) });
				
				emailintent.setType("message/rfc822");
				// The chooser lets the user pick which app sends the message, with "Send Message"
				// as its title.
				startActivity(Intent.createChooser(emailintent,"Send Message"));
			}
			break;
			
			case R.id.buttonMoreGames:
			{	// open market page
		        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
		        
		        // The store page address comes from a string resource and opens with ACTION_VIEW
		        // in whatever app handles it.
		        marketIntent.setData(Uri.parse(getString(R.string.obberelMarket)));
		        startActivity(marketIntent);
			}
			break;
			
			case R.id.buttonGoBlog:
			{	// open blog page
		        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
		        
		        marketIntent.setData(Uri.parse(getString(R.string.obberelBlog)));
		        startActivity(marketIntent);
			}
			break;
			
			// Other ids are ignored.
			default:
		}
	}
	
	@Override public void onCreate(Bundle savedInstanceState)
	{        
        super.onCreate(savedInstanceState);

		starsEarnedView	= (TextView)findViewById(R.id.starEarned);
		nameView	= (TextView)findViewById(R.id.yourName);
		totalRoundsView	= (TextView)findViewById(R.id.totalRounds);
		
		recordClassicTodayView	= (TextView)findViewById(R.id.recordClassicToday);
		recordClassicView	= (TextView)findViewById(R.id.recordClassic);
		
		recordItemTodayView	= (TextView)findViewById(R.id.recordItemToday);
		recordItemView	= (TextView)findViewById(R.id.recordItem);
		
		recordTimeLimitTodayView	= (TextView)findViewById(R.id.recordTimeLimitToday);
		recordTimeLimitView	= (TextView)findViewById(R.id.recordTimeLimit);
		
		recordSpreadView	= (TextView)findViewById(R.id.recordSpread);
		
		starDetailButton	= (Button)findViewById(R.id.buttonStarDetail);
		nameButton	= (Button)findViewById(R.id.buttonName);
		
		recordClassicTodayButton	= (Button)findViewById(R.id.buttonRecordClassicToday);
		recordClassicButton	= (Button)findViewById(R.id.buttonRecordClassic);

		recordItemTodayButton	= (Button)findViewById(R.id.buttonRecordItemToday);
		recordItemButton	= (Button)findViewById(R.id.buttonRecordItem);
		
		recordTimeLimitTodayButton	= (Button)findViewById(R.id.buttonRecordTimeLimitToday);
		recordTimeLimitButton	= (Button)findViewById(R.id.buttonRecordTimeLimit);
		
		recordSpreadButton	= (Button)findViewById(R.id.buttonRecordSpread);
		
		helpItemButton	= (Button)findViewById(R.id.buttonHelpItem);
		goBlogButton	= (Button)findViewById(R.id.buttonGoBlog);
		sendEmailButton	= (Button)findViewById(R.id.buttonSendEmail);
		moreGamesButton	= (Button)findViewById(R.id.buttonMoreGames);
		
		starDetailButton.setOnClickListener(Statistics.this);
		nameButton.setOnClickListener(Statistics.this);
		
		recordClassicTodayButton.setOnClickListener(Statistics.this);
		recordClassicButton.setOnClickListener(Statistics.this);
		
		recordItemTodayButton.setOnClickListener(Statistics.this);
		recordItemButton.setOnClickListener(Statistics.this);
		
		recordTimeLimitTodayButton.setOnClickListener(Statistics.this);
		recordTimeLimitButton.setOnClickListener(Statistics.this);
		
		recordSpreadButton.setOnClickListener(Statistics.this);
		
		helpItemButton.setOnClickListener(Statistics.this);
		goBlogButton.setOnClickListener(Statistics.this);
		sendEmailButton.setOnClickListener(Statistics.this);
		moreGamesButton.setOnClickListener(Statistics.this);
		
		// Each counter is formatted with %d, which uses the default locale.
		starsEarnedView.setText(String.format("%d",app.starEarned) );
		nameView.setText(app.username);
		totalRoundsView.setText(String.format("%d",app.totalRounds) );
		recordClassicTodayView.setText(String.format("%d",app.classicToday) );
		recordClassicView.setText(String.format("%d",app.classicBest) );
		recordItemTodayView.setText(String.format("%d",app.itemToday) );
		recordItemView.setText(String.format("%d",app.itemBest) );
		recordTimeLimitTodayView.setText(String.format("%d",app.missionToday) );
		recordTimeLimitView.setText(String.format("%d",app.missionBest) );
		recordSpreadView.setText(String.format("%d",app.largestPick) );
		
		// The toasts are centered and kept for reuse; because they are created here, an upload
		// started from a click always finds them in place.
		uploadOkToast = Toast.makeText(this,getString(R.string.textMsgUploadOk),200);
		uploadOkToast.setGravity(Gravity.CENTER,0,0);
		
		serverErrorToast = Toast.makeText(this,getString(R.string.textMsgServerError),200);
		serverErrorToast.setGravity(Gravity.CENTER,0,0);
	}
}
