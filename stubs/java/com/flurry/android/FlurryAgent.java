package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Flurry's analytics agent, which can't be had here. Nothing is sent anywhere:
 * sessions and events are written to the log under the tag "FlurryAgent".
 */
public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "start session " + context.getClass().getSimpleName() + " key " + apiKey);
	}

	public static void logEvent(String eventId) {
		Log.i(TAG, "event " + eventId);
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "end session " + context.getClass().getSimpleName());
	}
}
