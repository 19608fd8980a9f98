/*
 * Robolectric tests of the PWidget home-screen widget: each test saves a period start some days
 * back through AppDriver, then reads the texts, drawables and visibility of the widget's views.
 * HomeScreen lets an update sent by provider reach a widget made with createWidget, so the first
 * test sees the counter change once a period is recorded.
 */
package com.lorrotia.pcal.providers;

import static com.lorrotia.pcal.AppDriver.day;
import static com.lorrotia.pcal.AppDriver.recordToday;
import static com.lorrotia.pcal.AppDriver.saveStart;
import static com.lorrotia.pcal.AppDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.lorrotia.pcal.AppDriver;
import com.lorrotia.pcal.R;
import com.lorrotia.pcal.activities.Main;
import com.lorrotia.pcal.alarm.PeriodTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.HomeScreen.class)
public class WidgetTest {

	/** The home screen's part that Robolectric leaves out: an update by provider reaches its widgets. */
	@Implements(AppWidgetManager.class)
	public static class HomeScreen extends ShadowAppWidgetManager {

		/**
		 * Looks up every id the shadow made for this provider and hands them to the id-array
		 * overload, so later updates reach the view that getViewFor returns.
		 */
		@Implementation protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	private Application app;

	@Before public void setUp() throws Exception {
		AppDriver.newProcess();
		app = RuntimeEnvironment.getApplication();
	}

	@Test public void theWidgetCountsDownOpensMainAndChangesWhenAPeriodIsRecorded() throws Exception {
		// With a 28-day cycle, as the second test's offsets show, a start 20 days ago leaves 28 -
		// 20 = 8 days, the count checked below.
		saveStart(day(-20));
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		// createWidget makes a PWidget on the widget layout and returns its id; getViewFor gives
		// the view built from what that id last received.
		int id = shadowOf(manager).createWidget(PWidget.class, R.layout.widget);
		View widget = shadowOf(manager).getViewFor(id);

		assertEquals(8, PeriodTracker.getInstance(app).getDaysUntilNextPeriod());
		assertEquals("8", text(widget, R.id.counter));
		assertEquals("days to go", text(widget, R.id.dayText));
		assertEquals(R.drawable.bg_pink, image(widget, R.id.background));
		assertEquals(R.drawable.liner, image(widget, R.id.liner));
		assertEquals(View.INVISIBLE, widget.findViewById(R.id.attention).getVisibility());

		// The click must fire the intent set on the layout's root; getNextStartedActivity takes
		// the started intent off Robolectric's queue.
		widget.findViewById(R.id.widget_layout).performClick();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Main.class.getName(), opened.getComponent().getClassName());

		Activity main = start();
		// Recording today as the start puts the next period a full cycle away, 28 days; the view
		// is fetched again to see that update.
		recordToday(main);
		assertEquals("28", text(shadowOf(manager).getViewFor(id), R.id.counter));
	}

	@Test public void theLastDaysAreMarkedAndADuePeriodCountsUpWithOrdinals() throws Exception {
		// Each row holds days until the period, expected counter, day text and attention
		// visibility; an empty day text marks rows where only the counter is checked. For example,
		// -2 means the period began two days ago, so the counter reads day 3rd.
		String[][] cases = {
				{ "4", "4", "days to go", "invisible" }, { "3", "3", "days to go", "visible" }, { "1", "1", "last day", "visible" },
				{ "0", "day 1st", "of your period", "visible" }, { "-1", "day 2nd", "", "" }, { "-2", "day 3rd", "", "" }, { "-3", "day 4th", "", "" } };
		for (String[] c : cases) {
			AppDriver.newProcess();
			saveStart(day(Integer.parseInt(c[0]) - 28));
			View widget = PWidget.buildRemoteViews(app).apply(app, null);

			assertEquals(c[1], text(widget, R.id.counter));
			if (c[2].isEmpty())
				continue;
			assertEquals(c[2], text(widget, R.id.dayText));
			assertEquals(c[3].equals("visible") ? View.VISIBLE : View.INVISIBLE, widget.findViewById(R.id.attention).getVisibility());
			// Only the due day itself turns the background red and shows the pad; one to four days
			// before, it stays pink with the liner.
			boolean due = c[0].equals("0");
			assertEquals(due ? R.drawable.bg_red : R.drawable.bg_pink, image(widget, R.id.background));
			assertEquals(due ? R.drawable.pad : R.drawable.liner, image(widget, R.id.liner));
		}
	}

	@Test public void addingAndRemovingTheWidgetIsLogged() {
		for (String action : new String[] { AppWidgetManager.ACTION_APPWIDGET_ENABLED, AppWidgetManager.ACTION_APPWIDGET_DISABLED })
			new PWidget().onReceive(app, new Intent(action));
		String log = ShadowLog.getLogsForTag("FlurryAgent").toString();
		assertTrue(log, log.contains("event WidgetEnabled") && log.contains("event WidgetDisabled"));
	}

	private static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	private static int image(View widget, int id) {
		// Drawables are compared by the resource they were created from, read through
		// Robolectric's shadow.
		return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
