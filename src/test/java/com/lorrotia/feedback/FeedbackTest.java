/*
 * Robolectric tests for the feedback screen reached from Main's menu. Each button click is checked
 * by reading the data address of the activity it started. setUp resets the tracker singleton, so
 * every test starts like a fresh process. The first test also checks that Up finishes the screen
 * and that the analytics log holds one event per action. The second test registers only an http
 * browser, so the store buttons must fall back to web addresses.
 */
package com.lorrotia.feedback;

import static com.lorrotia.pcal.AppDriver.fromMenu;
import static com.lorrotia.pcal.AppDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorrotia.pcal.AppDriver;
import com.lorrotia.pcal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	private Application app;

	@Before public void setUp() throws Exception {
		// Clears PeriodTracker's static instance, so state from an earlier test cannot carry over.
		AppDriver.newProcess();
		app = RuntimeEnvironment.getApplication();
	}

	@Test public void feedbackFromTheMenuRatesAndShowsMoreAppsInTheStoreAndHomeClosesIt() throws Exception {
		ActivityController<? extends Activity> feedback = feedback();

		assertEquals("market://details?id=com.lorrotia.pcal", click(feedback.get(), Id.rate_button));
		assertEquals("market://search?q=pub:Example Publisher", click(feedback.get(), Id.more_apps_button));
		shadowOf(feedback.get()).clickMenuItem(android.R.id.home);
		assertTrue(feedback.get().isFinishing());
		// The screen is driven through pause and stop before the log is read, because the exit
		// event is checked below along with the others.
		feedback.pause().stop();

		String log = ShadowLog.getLogsForTag("FlurryAgent").toString();
		// Each event is checked only as a substring of the whole log, so neither order nor repeats
		// are verified.
		for (String event : new String[] { "Feedback - Entry", "Feedback - Rate", "Feedback - More Apps", "Feedback - Exit" })
			assertTrue(event, log.contains("event " + event));
	}

	@Test public void withoutAStoreAppTheWebStoreOpens() throws Exception {
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
		// With checkActivities on, starting an intent that no registered activity resolves throws.
		// The store scheme then has no handler, and only the http filter added above can match.
		shadowOf(app).checkActivities(true);
		Activity feedback = feedback().get();

		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.lorrotia.pcal", click(feedback, Id.rate_button));
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.lorrotia.pcal&showAll=1", click(feedback, Id.more_apps_button));
	}

	private ActivityController<? extends Activity> feedback() throws Exception {
		return fromMenu(start(), R.id.feedback, FeedbackActivity.class);
	}

	/** Clicks the button with that id and returns the address it opened. */
	private static String click(Activity feedback, int id) {
		feedback.findViewById(id).performClick();
		// getNextStartedActivity removes the intent it returns, so each call sees only what this
		// click started. A click that started nothing gives null here and fails the test.
		return shadowOf(feedback).getNextStartedActivity().getDataString();
	}
}
