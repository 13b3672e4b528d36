/*
 * Shows one leaderboard, chosen by the record button id passed in the launching intent. During
 * onCreate, buildRequestUrl writes the row geometry and the request URL into the shared app
 * object. onStart then hands a handler and this activity to app.startTransfer. showRanking reads
 * the fetched lines from app.messageLines using that same geometry, so buildRequestUrl must run
 * before any results are shown.
 */
package com.obberel.game.samesamekoon;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Ranking extends BaseFrame {
	/**
	 * Holds the id of the record button that opened this screen. It stays 0 when there are no
	 * extras; that value falls into every default branch, giving 100 rows, the pick.php URL and no
	 * mode title.
	 */
	private int rankingType = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			this.rankingType = extras.getInt("ks_type_ranking");
		}
		
		// This runs in onCreate so that the URL and row geometry are in place before onStart
		// begins the transfer.
		this.buildRequestUrl();
	}

	@Override
	protected void onStart() {
		super.onStart();

		this.app.startTransfer(handler, this);
	}
	
	@Override
	public final void buildRequestUrl() {
		// Each record takes rankPeriod lines in messageLines.
		this.app.rankPeriod = 5;
		switch (this.rankingType) {
		case R.id.buttonRecordClassicToday:
		case R.id.buttonRecordItemToday:
		case R.id.buttonRecordTimeLimitToday:
			this.app.rankRows = 30;
			break;
		case R.id.buttonRecordClassic:
		case R.id.buttonRecordItem:
		case R.id.buttonRecordTimeLimit:
		case R.id.buttonRecordSpread:
		default:
			this.app.rankRows = 100;
			break;
		}
		// The records fill rankRows × 5 lines, and three more lines follow them. A today list
		// gives 30 × 5 = 150 with rankCount 153; any other list gives 500 with rankCount 503.
		// showRanking reads the player's score at index+1 and rank at index+2.
		this.app.rankSpecialIndex = this.app.rankRows * this.app.rankPeriod;
		this.app.rankCount = this.app.rankSpecialIndex + 3;
		
		this.app.transferMode = 1;
		switch (this.rankingType) {
		case R.id.buttonRecordClassicToday:
			this.app.requestUrl = "http://scores.example/samesamekoon/classictoday.php?sum=";
			break;
		case R.id.buttonRecordClassic:
			this.app.requestUrl = "http://scores.example/samesamekoon/classic.php?sum=";
			break;
		case R.id.buttonRecordItemToday:
			this.app.requestUrl = "http://scores.example/samesamekoon/itemtoday.php?sum=";
			break;
		case R.id.buttonRecordItem:
			this.app.requestUrl = "http://scores.example/samesamekoon/item.php?sum=";
			break;
		case R.id.buttonRecordTimeLimitToday:
			this.app.requestUrl = "http://scores.example/samesamekoon/timetoday.php?sum=";
			break;
		case R.id.buttonRecordTimeLimit:
			this.app.requestUrl = "http://scores.example/samesamekoon/time.php?sum=";
			break;
		case R.id.buttonRecordSpread:
		default:
			this.app.requestUrl = "http://scores.example/samesamekoon/pick.php?sum=";
			break;
		}
		// The finished URL ends in "?sum=<row count>&aid=<device id>", so sum always matches
		// rankRows.
		this.app.requestUrl = this.app.requestUrl + this.app.rankRows;
		this.app.requestUrl = this.app.requestUrl + "&aid=";
		this.app.requestUrl = this.app.requestUrl + this.app.getAndroidId();
	}
	
	@Override
	public final void showRanking() {
		String displayText = "";
		switch (this.rankingType) {
		case R.id.buttonRecordClassicToday:
			displayText = displayText + this.getString(R.string.buttonClassic);
			displayText = displayText + " ";
			displayText = displayText + this.getString(R.string.buttonViewRecordToday);
			break;
		case R.id.buttonRecordClassic:
			displayText = displayText + this.getString(R.string.buttonClassic);
			displayText = displayText + " ";
			displayText = displayText + this.getString(R.string.buttonViewRecordWhole);
			break;
		case R.id.buttonRecordItemToday:
			displayText = displayText + this.getString(R.string.buttonItem);
			displayText = displayText + " ";
			displayText = displayText + this.getString(R.string.buttonViewRecordToday);
			break;
		case R.id.buttonRecordItem:
			displayText = displayText + this.getString(R.string.buttonItem);
			displayText = displayText + " ";
			displayText = displayText + this.getString(R.string.buttonViewRecordWhole);
			break;
		case R.id.buttonRecordTimeLimitToday:
			displayText = displayText + this.getString(R.string.buttonTimeLimit);
			displayText = displayText + " ";
			displayText = displayText + this.getString(R.string.buttonViewRecordToday);
			break;
		case R.id.buttonRecordTimeLimit:
			displayText = displayText + this.getString(R.string.buttonTimeLimit);
			displayText = displayText + " ";
			displayText = displayText + this.getString(R.string.buttonViewRecordWhole);
			break;
		case R.id.buttonRecordSpread:
			displayText = displayText + this.getString(R.string.statLargestSpread);
			break;
		default:
			break;
		}
		displayText = displayText + "\n";
		displayText = displayText + this.getString(R.string.textMsgHiScore);
		// The player's own high score follows the last record line. A rank of "0" is shown with
		// the "none" text instead of a number.
		displayText = displayText + this.app.messageLines[this.app.rankSpecialIndex + 1];
		displayText = displayText + "  ";
		displayText = displayText + this.getString(R.string.textMsgRank);
		if (this.app.messageLines[this.app.rankSpecialIndex + 2].equals("0")) {
			displayText = displayText + this.getString(R.string.textMsgNone);
		} else {
			displayText = displayText + this.app.messageLines[this.app.rankSpecialIndex + 2];
		}
		this.statusView.setText(displayText);
		
		final ListView recordListView = (ListView) findViewById(R.id.listviewRanking);
		// SimpleAdapter pairs these keys with the view ids below by position, so both arrays must
		// stay the same length and order.
		final String[] fromFieldNames = {"rowid", "col_1", "col_2", "col_3", "col_4" };
		final int[] toLayout = new int[] {
			R.id.item1,
			R.id.item2,
			R.id.item3,
			R.id.item4,
			R.id.item5
		};
		
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		// Walks records in steps of rankPeriod and uses the first four lines of each five-line
		// record; the fifth is not shown. With 30 rows this builds 30 entries starting at 0, 5, …,
		// 145. col_3 is always blank.
		for (int i = 0; i < this.app.rankSpecialIndex; i+= this.app.rankPeriod) {
			HashMap<String, String> ranking = new HashMap<String, String>();
			ranking.put("rowid", this.app.messageLines[i]);
			ranking.put("col_1", this.app.messageLines[i + 1]);
			ranking.put("col_2", this.app.messageLines[i + 2]);
			ranking.put("col_3", "");
			ranking.put("col_4", this.app.messageLines[i + 3]);
			list.add(ranking);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.row_ranking, fromFieldNames, toLayout);
		recordListView.setAdapter(adapter);
	}
	
	@Override
	public final void showServerError() {
		
		// Only the message view changes; the status line and list are left as they were.
		this.messageView.setText(R.string.textMsgServerError);
	}
}
