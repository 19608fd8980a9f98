/*
 * Test helper shared by the Robolectric suites. newProcess clears PeriodTracker's cached instance.
 * launch and fromMenu start activities from real intents through open. prefs and saveStart write
 * the default preferences the app reads. cell pages the calendar to a day's month and walks the
 * view tree for that day's cell. Tests call newProcess in setUp and write preferences before
 * launching, so the tracker is built from what they saved.
 */
package com.lorrotia.pcal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrotia.pcal.alarm.PeriodTracker;
import com.squareup.timessquare.MonthCellDescriptor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

/**
 * Drives the app as a user would: starts it from its launcher intent and finds the day cells on
 * show. Not a test.
 */
public final class AppDriver {

	private AppDriver() {
	}

	/** A new process: the next start makes a new PeriodTracker from the saved settings. */
	public static void newProcess() throws Exception {
		// Reflection reaches the private static field named instance; passing null as the target
		// works because the field is static.
		Field instance = PeriodTracker.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	public static ActivityController<? extends Activity> launch() throws Exception {
		// The launcher intent carries the component of the launcher activity, which open needs in
		// order to load the class.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.lorrotia.pcal");
		return open(launch);
	}

	public static Activity start() throws Exception {
		return launch().get();
	}

	/** Starts the activity an intent names, as Android would. */
	public static ActivityController<? extends Activity> open(Intent intent) throws Exception {
		// The class is loaded by the name in the intent's component, and asSubclass throws
		// ClassCastException if it is not an Activity.
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create, start, postCreate, resume and visible, so the returned activity is
		// already on screen.
		return Robolectric.buildActivity(activity, intent).setup();
	}

	/** Picks the menu item on Main and starts the screen it asks for, which must be the one given. */
	public static ActivityController<? extends Activity> fromMenu(Activity main, int item, Class<? extends Activity> expected) throws Exception {
		shadowOf(main).clickMenuItem(item);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Compared by class name, because the started intent holds only a ComponentName.
		if (!expected.getName().equals(intent.getComponent().getClassName()))
			throw new AssertionError("started " + intent.getComponent().getClassName());
		return open(intent);
	}

	/** Presses "got it today" and answers Yes. */
	public static void recordToday(Activity main) {
		main.findViewById(R.id.got_today_button).performClick();
		// Yes is BUTTON_POSITIVE. idle(0) then runs the work the answer posted to the main looper,
		// so its effects can be read right away.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
	}

	public static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Saves a recorded start date as the app does. */
	public static void saveStart(Calendar day) {
		// The month is stored as Calendar.MONTH and so counts from zero: a start in March is saved
		// as 2.
		prefs().edit().putInt("last_version", 1).putInt("year", day.get(Calendar.YEAR)).putInt("month", day.get(Calendar.MONTH)).putInt("day", day.get(Calendar.DAY_OF_MONTH)).commit();
	}

	/** Midnight, today plus the given days. */
	public static Calendar day(int fromToday) {
		Calendar c = Calendar.getInstance();
		// Zeroing the time before adding days makes every call for the same day equal to the
		// midnight dates the calendar cells carry; for example, day(-10) is midnight ten days ago.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DATE, fromToday);
		return c;
	}

	public static void idle(long millis) {
		// Advances the paused main looper's clock by the given time and runs every task that falls
		// due; idle(0) runs only what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public static ViewPager pager(Activity activity) {
		return (ViewPager) activity.findViewById(R.id.cpf_pager);
	}

	/** Pages to the month of the day and returns its cell there, as the user sees it. */
	public static TextView cell(Activity activity, Calendar day) {
		ViewPager pager = pager(activity);
		// The title is built in the default locale, e.g. "March 2015", and must match the
		// adapter's page titles. A month with no page leaves the pager where it is, and the search
		// below then fails.
		String title = new java.text.SimpleDateFormat("MMMM yyyy").format(day.getTime());
		for (int i = 0; i < pager.getAdapter().getCount(); i++)
			if (title.equals(pager.getAdapter().getPageTitle(i)))
				pager.setCurrentItem(i, false);
		idle(0);
		TextView found = find(pager, day.getTime());
		if (found == null)
			throw new AssertionError("no cell for " + day.getTime());
		return found;
	}

	private static TextView find(View view, Date date) {
		if (view.getTag() instanceof MonthCellDescriptor) {
			MonthCellDescriptor cell = (MonthCellDescriptor) view.getTag();
			// Only current-month cells count, because the grid also shows leading and trailing
			// days of the neighbouring months, and these carry the same kind of Date.
			if (cell.isCurrentMonth() && cell.getDate().equals(date))
				return (TextView) view;
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), date);
				if (found != null)
					return found;
			}
		return null;
	}
}
