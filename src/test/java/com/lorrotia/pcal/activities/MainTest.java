/*
 * Robolectric tests of what Main does besides the calendar: the analytics session, the banner
 * request with its logged failure, and how AppUtils.getBestLocation ranks last known fixes. setUp
 * resets the tracker and grants coarse location. It keeps the shadow LocationManager, so each test
 * can plant a fix per provider before launching.
 */
package com.lorrotia.pcal.activities;

import static com.lorrotia.pcal.AppDriver.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.lorrotia.pcal.AppDriver;
import com.lorrotia.widgets.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * One hour in milliseconds: 60 × 60 × 1000 = 3,600,000.
	 */
	private static final long HOUR = 60 * 60 * 1000;

	private Application app;
	private ShadowLocationManager locations;

	@Before public void setUp() throws Exception {
		AppDriver.newProcess();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
	}

	@Test public void mainOpensAnAnalyticsSessionWhileVisible() throws Exception {
		// Pause and stop run before the log is read, because the test expects the session's end as
		// well as its start.
		launch().pause().stop();

		String log = ShadowLog.getLogsForTag("FlurryAgent").toString();
		assertTrue(log, log.contains("start session Main key YOUR_FLURRY_API_KEY") && log.contains("end session Main"));
	}

	@Test public void theBannerAsksWithGenderKeywordsAndTheLastFixAndItsFailureIsLogged() throws Exception {
		// The planted fix has time 0 and an accuracy of 500 m, and it is still expected to appear
		// in the banner request.
		locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 0, 500));
		launch();

		// The first AdView log entry is taken as the request. Its gender, keyword and location
		// parts are each checked as substrings, and the failure must also reach the analytics log.
		String request = ShadowLog.getLogsForTag("AdView").get(0).msg;
		assertTrue(request, request.contains("gender=FEMALE") && request.contains("menstrual") && request.contains("Location[network"));
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").toString().contains("event Ad Failed"));
	}

	@Test public void theBestFixIsTheMostAccurateNotAnHourOlderThanTheBestSoFar() {
		// With no fix planted for any provider, the result is null.
		assertNull(AppUtils.getBestLocation(app));

		long now = System.currentTimeMillis();
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, now, 500));
		locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, now - HOUR / 2, 20));
		// GPS is the newest fix, at 500 m; the network fix is half an hour older, at 20 m. It lies
		// within the hour, so the more accurate network fix wins.
		assertEquals(LocationManager.NETWORK_PROVIDER, AppUtils.getBestLocation(app).getProvider());

		locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, now - 2 * HOUR, 20));
		// The network fix is now two hours older than the GPS one, beyond the hour, so GPS wins
		// even though 500 m is worse than 20 m.
		assertEquals(LocationManager.GPS_PROVIDER, AppUtils.getBestLocation(app).getProvider());
	}

	private static Location fix(String provider, long time, float accuracy) {
		Location fix = new Location(provider);
		fix.setTime(time);
		fix.setAccuracy(accuracy);
		return fix;
	}
}
