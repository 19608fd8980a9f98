/*
 * Reports ad lifecycle events to the analytics agent: a loaded ad, a failed load and a presented
 * ad screen are each logged as a named event, while dismissal and leaving the app do nothing.
 */
package com.lorrotia.pcal.activities;

import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

class MainAdListener implements AdListener {

	final Main activity;

	MainAdListener(Main activity) {
		this.activity = activity;
	}

	@Override public void onReceiveAd(Ad ad) {

		FlurryAgent.logEvent("Ad Loaded");
	}

	@Override public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {

		FlurryAgent.logEvent("Ad Failed");
	}

	/**
	 * Presenting the ad's screen is recorded under the "Ad Clicked" event name.
	 */
	@Override public void onPresentScreen(Ad ad) {

		FlurryAgent.logEvent("Ad Clicked");
	}

	@Override public void onDismissScreen(Ad ad) {
	}

	@Override public void onLeaveApplication(Ad ad) {
	}
}
