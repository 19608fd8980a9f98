/*
 * Hosts the period calendar fragment and an ad banner, and lets the user record today as the start
 * of a period. onCreate finds the fragment in the inflated layout, builds an ad request from a
 * gender, an optional location and the fixed set from getAdKeywords, loads it with a
 * MainAdListener, and then hands the intro text view to the fragment. Tapping the button opens a
 * yes/no dialog; its answer comes back to the DialogInterface onClick, which passes the current
 * date to the fragment. The options menu starts the feedback or settings screen.
 */
package com.lorrotia.pcal.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.lorrotia.feedback.FeedbackActivity;
import com.lorrotia.pcal.R;
import com.lorrotia.pcal.fragments.CalPagerFragment;
import com.lorrotia.widgets.AppUtils;
import com.lorrotia.widgets.HomeUpActivity;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * The activity is both the button's click listener and the dialog's button listener, so the two
 * onClick overloads split the work by their parameter type.
 */
public class Main extends HomeUpActivity implements DialogInterface.OnClickListener, View.OnClickListener {

	//UI elements

	private Button gotTodayButton;

	//Misc.

	private CalPagerFragment calFragment;

	/** Called when the activity is first created. */

	@Override public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must be set before findFragmentById and findViewById, because both search the
		// views it creates.
		setContentView(R.layout.main);

		//Create UI elements and add listeners

		calFragment = (CalPagerFragment) getSupportFragmentManager().findFragmentById(R.id.cal_frag);

		gotTodayButton = (Button) findViewById(R.id.got_today_button);

		TextView introTextView = (TextView) findViewById(R.id.bunny_text_view);

		//Create the ad request

		AdRequest adRequest = new AdRequest();
		adRequest.setGender(AdRequest.Gender.FEMALE);

		// When no location is found, the request is sent without one.
		Location location = AppUtils.getBestLocation(this);

		if (location != null)
			adRequest.setLocation(location);

		adRequest.setKeywords(getAdKeywords());

		AdView ad = (AdView) findViewById(R.id.adView);

		//Listen to AdView events

		ad.setAdListener(new MainAdListener(this));
		ad.loadAd(adRequest);

		gotTodayButton.setOnClickListener(this);

		// setIntroView reads showingIntro, which the fragment sets while it creates its own view,
		// so the fragment must already be built at this point.
		calFragment.setIntroView(introTextView);
	}

	@Override public void onClick(View view) {

		// Only the button is registered with this listener, and the check keeps any other view
		// from opening the dialog.
		if (view == gotTodayButton) {

			AlertDialog.Builder dialog = new AlertDialog.Builder(this);

			dialog.setPositiveButton(android.R.string.yes, this);
			dialog.setNegativeButton(android.R.string.no, this);
			dialog.setTitle(getString(R.string.dialog_period_today));

			dialog.create().show();
		}
	}

	@Override public void onClick(DialogInterface dialog, int which) {

		// "No" does nothing. The current moment is passed, and setLastPeriod truncates it to
		// midnight.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			calFragment.setLastPeriod(new Date());
		}
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {

		getSupportMenuInflater().inflate(R.menu.main_menu, menu);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The two handled items return true; any other item is left to the superclass, whose result is
	 * returned.
	 */
	@Override public boolean onOptionsItemSelected(MenuItem item) {

		boolean ret = true;

		switch (item.getItemId()) {

		case R.id.feedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;

		case R.id.settings_menu_item:
			startActivity(new Intent(this, Settings.class));
			break;

		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}

		return ret;
	}

	/**
	 * Each call logs once and builds a new raw-typed HashSet; the set form drops any repeated
	 * keyword.
	 */
	public static Set getAdKeywords() {

		AppUtils.logInfo("Ad Keywords");

		Set keywords = new HashSet();

		keywords.add("women");
		keywords.add("girl");
		keywords.add("lady");
		keywords.add("female");
		keywords.add("health");
		keywords.add("hygiene");
		keywords.add("beauty");
		keywords.add("menstrual");
		keywords.add("calendar");
		keywords.add("fitness");
		keywords.add("cosmetics");
		keywords.add("make-up");
		keywords.add("lipstick");
		keywords.add("fashion");
		keywords.add("period");
		keywords.add("vagina");
		keywords.add("sanitary");
		keywords.add("sanitary pad");
		keywords.add("pads");
		keywords.add("wings");
		keywords.add("absorbent");
		keywords.add("panties");
		keywords.add("napkins");
		keywords.add("sanitary napkins");
		keywords.add("sports");
		keywords.add("swimming");
		keywords.add("heavy");
		keywords.add("light");
		keywords.add("flow");
		keywords.add("toxic shock");
		keywords.add("tss");

		return keywords;
	}
}
