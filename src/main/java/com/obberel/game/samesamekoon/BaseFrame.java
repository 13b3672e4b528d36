package com.obberel.game.samesamekoon;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.socdm.adgeneration.ADG;

import net.daum.adam.publisher.AdView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Base of every screen. The title and game screens set layoutId and build their own content;
 * the others are framed from the intent extras ks_resource_frame (a layout) and ks_type_button
 * (2 settings: apply + cancel, 3 statistics: upload + close, 4 ranking and star list: close).
 */
public class BaseFrame extends Activity implements View.OnClickListener
{
	ApplicationDefine	app;
	int					layoutId = 0;
	boolean				showTitle = true;
	int					buttonType;
	RelativeLayout		contentLayout;
	RelativeLayout.LayoutParams titleParams;
	Button				applyButton, cancelButton;
	TextView			statusView, messageView;
	Handler				handler;
	ProgressHandler		progressHandler;
	private LinearLayout frame;
	private boolean		menuEnabled;
	private ADG			adg;
	private AdView		adView;

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		app = (ApplicationDefine) getApplication();
		if (!showTitle)
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressHandler = new ProgressHandler(this);
		handler = progressHandler;

		if (layoutId != 0)
		{
			contentLayout = (RelativeLayout) getLayoutInflater().inflate(layoutId, null);
			return;
		}
		Bundle extras = getIntent().getExtras();
		buttonType = extras.getInt("ks_type_button");
		contentLayout = new RelativeLayout(this);
		frame = new LinearLayout(this);
		frame.setOrientation(LinearLayout.VERTICAL);
		statusView = new TextView(this);
		messageView = new TextView(this);
		frame.addView(statusView);
		frame.addView(messageView);
		frame.addView(getLayoutInflater().inflate(extras.getInt("ks_resource_frame"), frame, false),
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bar = new LinearLayout(this);
		applyButton = frameButton(bar, R.id.buttonLeft, R.string.buttonUpload);
		cancelButton = frameButton(bar, R.id.buttonRight, R.string.buttonClose);
		if (buttonType == 4)
			applyButton.setVisibility(View.GONE);
		frame.addView(bar);
		contentLayout.addView(frame, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setupLayout();
		setContentView(contentLayout);
	}

	private Button frameButton(LinearLayout bar, int id, int textRes)
	{
		Button button = new Button(this);
		button.setId(id);
		button.setText(textRes);
		button.setOnClickListener(this);
		bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	/**
	 * Adds a button of the title's grid: column 1 left or 2 right of the centre, offset the units
	 * below mid-screen.
	 */
	void addButton(View.OnClickListener listener, int id, int textRes, int column, int offset)
	{
		Button button = new Button(this);
		button.setId(id);
		button.setText(textRes);
		button.setOnClickListener(listener);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (140 * app.uiScale), (int) (55 * app.uiScale));
		params.setMargins((int) (app.screenWidth / 2 + (column == 1 ? -145 : 5) * app.uiScale),
				(int) (app.screenHeight / 2 + (offset - 20) * app.uiScale), 0, 0);
		contentLayout.addView(button, params);
	}

	/**
	 * Creates the two banners, the ADG one above and the AdView one below the content.
	 */
	void setupLayout()
	{
		adg = new ADG(this);
		adg.setLocationId(getString(R.string.adgLocationId));
		adg.setAdListener(new AdGenerationListener(this));
		adg.setId(View.generateViewId());
		adView = new AdView(this);
		adView.setOnAdClickedListener(new AdClickListener(this));
		adView.setOnAdClosedListener(new AdClosedListener(this));
		adView.setOnAdFailedListener(new AdFailedListener(this));
		adView.setOnAdLoadedListener(new AdLoadedListener(this));
		adView.setOnAdWillLoadListener(new AdWillLoadListener(this));
		adView.setId(View.generateViewId());

		RelativeLayout.LayoutParams top = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		top.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		top.addRule(RelativeLayout.CENTER_HORIZONTAL);
		contentLayout.addView(adg, top);
		RelativeLayout.LayoutParams bottom = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottom.addRule(RelativeLayout.CENTER_HORIZONTAL);
		contentLayout.addView(adView, bottom);
		if (frame != null)
		{
			RelativeLayout.LayoutParams between = (RelativeLayout.LayoutParams) frame.getLayoutParams();
			between.addRule(RelativeLayout.BELOW, adg.getId());
			between.addRule(RelativeLayout.ABOVE, adView.getId());
		}
	}

	// The options menu is offered only by frames that call this.
	void setupMenu()
	{
		menuEnabled = true;
	}

	@Override public boolean onCreateOptionsMenu(Menu menu)
	{
		if (!menuEnabled)
			return false;
		menu.add(Menu.NONE, 0, 0, R.string.buttonNewGame);
		menu.add(Menu.NONE, 1, 1, R.string.buttonUndo);
		menu.add(Menu.NONE, 2, 2, R.string.buttonSettings);
		return true;
	}

	// A frame shows the menu only when it prepares the items itself, as the game does.
	@Override public boolean onPrepareOptionsMenu(Menu menu)
	{
		return false;
	}

	@Override protected void onResume()
	{
		super.onResume();
		if (adg != null)
		{
			adg.start();
			adView.resume();
		}
	}

	@Override protected void onPause()
	{
		if (adg != null)
			adg.stop();
		super.onPause();
	}

	@Override protected void onDestroy()
	{
		if (adg != null)
		{
			adg.destroyAdView();
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Frame buttons: apply keeps the settings, cancel restores those saved before, close leaves.
	 */
	@Override public void onClick(View v)
	{
		if (v.getId() == R.id.buttonLeft)
		{
			app.saveOptions();
			finish();
		}
		else if (v.getId() == R.id.buttonRight)
		{
			if (buttonType == 2)
				app.loadOptions();
			finish();
		}
	}

	/**
	 * Step 1 of StateThread, on its thread: sends app.requestUrl and keeps the reply, split into
	 * messageLines for a download (null when it fails or is short), whole in statusText for an
	 * upload ("e" when it fails).
	 */
	void sendRequest()
	{
		String reply;
		try (InputStream in = new URL(app.requestUrl).openStream())
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; )
				out.write(buffer, 0, n);
			reply = out.toString("UTF-8").trim();
		}
		catch (IOException e)
		{
			reply = null;
		}
		if (app.transferMode == 1)
		{
			String[] lines = reply == null ? null : reply.split(",", -1);
			app.messageLines = lines != null && lines.length >= app.rankCount ? lines : null;
		}
		else
		{
			app.statusText = reply == null ? "e" : reply;
		}
	}

	void onTransferSucceeded()
	{
		if (app.transferMode == 0)
			showUploadOk();
		else
			showRanking();
	}

	void onTransferFailed()
	{
		showServerError();
	}

	// The transfer hooks: frames that transfer implement them.
	public void buildUploadUrl()
	{
		throw new UnsupportedOperationException(getClass().getSimpleName() + " uploads nothing");
	}

	public void buildRequestUrl()
	{
		throw new UnsupportedOperationException(getClass().getSimpleName() + " requests nothing");
	}

	public void showUploadOk()
	{
		messageView.setText(R.string.textMsgUploadOk);
	}

	public void showRanking()
	{
		throw new UnsupportedOperationException(getClass().getSimpleName() + " shows no ranking");
	}

	public void showServerError()
	{
		messageView.setText(R.string.textMsgServerError);
	}
}
