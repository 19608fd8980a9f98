/*
 * Robolectric tests of the Settings screen opened from Main's menu: default summaries and Up
 * navigation, a new interval moving the predicted start, reminder alarms armed on pause, and
 * Cancel keeping stored values. The helpers find the PreferenceFragment in android.R.id.content,
 * click preference rows by list position, and set the first NumberPicker or the TimePicker in the
 * latest dialog. They then press one of its buttons and idle the main looper after each step, so
 * posted work has finished before anything is read.
 */
package com.lorrotia.pcal.activities;

import static com.lorrotia.pcal.AppDriver.cell;
import static com.lorrotia.pcal.AppDriver.day;
import static com.lorrotia.pcal.AppDriver.idle;
import static com.lorrotia.pcal.AppDriver.launch;
import static com.lorrotia.pcal.AppDriver.fromMenu;
import static com.lorrotia.pcal.AppDriver.prefs;
import static com.lorrotia.pcal.AppDriver.saveStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.lorrotia.pcal.AppDriver;
import com.lorrotia.pcal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Zero-based positions of the rows in the preference list, in the order R.xml.settings lays
	 * them out. A change of order there must be mirrored here; position 1 is never clicked.
	 */
	private static final int INTERVAL = 0, REMINDER = 2, TIME = 3, NOTICE = 4;

	@Before public void newProcess() throws Exception {
		// Each test starts with no cached PeriodTracker, so the settings are read afresh.
		AppDriver.newProcess();
	}

	@Test public void settingsOpenFromTheMenuWithTheirSummariesAndUpReturnsToMain() throws Exception {
		Activity main = launch().get();
		Activity settings = settings(main).get();

		assertEquals("28 days", summary(settings, "interval"));
		assertEquals("5 days", summary(settings, "duration"));
		assertEquals("Remind me at 10:00", summary(settings, "notification_time"));
		assertEquals("Remind me 3 days before", summary(settings, "notification_days"));
		assertEquals("1.0", summary(settings, "version"));

		// Main shows no Up arrow, while Settings does. Up must start Main and finish Settings.
		assertFalse(upShown(main));
		assertTrue(upShown(settings));
		shadowOf(settings).clickMenuItem(android.R.id.home);
		assertEquals(Main.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}

	@Test public void aNewIntervalMovesThePredictedStartWhenMainIsBack() throws Exception {
		// The start is set 10 days ago. With the interval changed to 30 days, the predicted start
		// becomes day(-10) + 30 = day(20), and its mark must show at full alpha 255 once Main is
		// back.
		saveStart(day(-10));
		ActivityController<? extends Activity> main = launch();
		ActivityController<? extends Activity> settings = settings(main.get());
		// Main is paused and stopped as it would be under Settings, so its return goes through
		// restart and has to pick up the new interval.
		main.pause().stop();

		pick(settings.get(), INTERVAL, 30, DialogInterface.BUTTON_POSITIVE);
		assertEquals("30 days", summary(settings.get(), "interval"));
		settings.pause().stop().destroy();
		main.restart().start().resume();
		// Two seconds of looper time let delayed work posted on resume run before the cells are
		// read.
		idle(2000);

		ImageView mark = (ImageView) ((FrameLayout) cell(main.get(), day(20)).getParent()).getChildAt(0);
		assertEquals(View.VISIBLE, mark.getVisibility());
		assertEquals(255, mark.getImageAlpha());
	}

	@Test public void remindersOnArmOneAlarmAtTheirTimeAndNoticeAndOffCancelsIt() throws Exception {
		// The start is 20 days ago and the default interval is 28 days, so the next start is
		// day(8). Two days' notice then puts the reminder at day(6), 18:30.
		saveStart(day(-20));
		ActivityController<? extends Activity> settings = settings(launch().get());
		AlarmManager alarms = (AlarmManager) settings.get().getSystemService(Context.ALARM_SERVICE);

		// A click on the reminder row toggles it: this first click turns reminders on, and the
		// later click turns them off.
		click(settings.get(), REMINDER);
		click(settings.get(), TIME);
		TimePicker time = (TimePicker) ShadowDialog.getLatestDialog().findViewById(R.id.time_picker);
		time.setCurrentHour(18);
		time.setCurrentMinute(30);
		press(DialogInterface.BUTTON_POSITIVE);
		pick(settings.get(), NOTICE, 2, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Remind me at 18:30", summary(settings.get(), "notification_time"));
		assertEquals("Remind me 2 days before", summary(settings.get(), "notification_days"));
		// Alarms are checked only after pause, because Settings reschedules in onPause.
		settings.pause();

		Calendar reminder = day(6);
		reminder.set(Calendar.HOUR_OF_DAY, 18);
		reminder.set(Calendar.MINUTE, 30);
		// Exactly one alarm must exist: each reschedule leaves a single pending alarm and never
		// stacks a new one on top.
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		assertEquals(reminder.getTimeInMillis(), shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);

		settings.resume();
		click(settings.get(), REMINDER);
		settings.pause();
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
	}

	@Test public void cancelKeepsTheNumberAndTheTimeWhichIsStoredAsHhmm() throws Exception {
		// The time is stored as hour × 100 + minute, so 905 is 9:05, and the summary shows it
		// without a leading zero on the hour.
		prefs().edit().putInt("notification_time", 905).commit();
		Activity settings = settings(launch().get()).get();
		assertEquals("Remind me at 9:05", summary(settings, "notification_time"));

		// BUTTON_NEGATIVE is Cancel. The picked 40 is dropped, and the default 28 stays in both
		// the summary and the preferences.
		pick(settings, INTERVAL, 40, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("28 days", summary(settings, "interval"));
		assertEquals(28, prefs().getInt("interval", 0));

		click(settings, TIME);
		TimePicker time = (TimePicker) ShadowDialog.getLatestDialog().findViewById(R.id.time_picker);
		assertEquals(9, (int) time.getCurrentHour());
		assertEquals(5, (int) time.getCurrentMinute());
		time.setCurrentHour(14);
		time.setCurrentMinute(35);
		press(DialogInterface.BUTTON_NEGATIVE);
		// Cancel on the time dialog leaves 905 stored instead of 1435.
		assertEquals(905, prefs().getInt("notification_time", 0));
		assertEquals("Remind me at 9:05", summary(settings, "notification_time"));
	}

	private static ActivityController<? extends Activity> settings(Activity main) throws Exception {
		return fromMenu(main, R.id.settings_menu_item, Settings.class);
	}

	private static PreferenceFragment screen(Activity settings) {
		return (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
	}

	private static String summary(Activity settings, String key) {
		return screen(settings).findPreference(key).getSummary().toString();
	}

	private static void click(Activity settings, int row) {
		ListView list = (ListView) screen(settings).getView().findViewById(android.R.id.list);
		// populateItems lays out the list's rows, so that performItemClick can reach a row by its
		// position.
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(row);
		idle(0);
	}

	private static void pick(Activity settings, int row, int value, int button) {
		click(settings, row);
		// The first NumberPicker found in the dialog's decor view is set directly, without any
		// scrolling.
		find((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class).setValue(value);
		press(button);
	}

	private static void press(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		idle(0);
	}

	private static <T extends View> T find(ViewGroup group, Class<T> type) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (type.isInstance(child))
				return type.cast(child);
			// A nested group is searched once to test for a match and again to return it. The
			// first match in depth-first order wins, and null means there is none.
			if (child instanceof ViewGroup && find((ViewGroup) child, type) != null)
				return find((ViewGroup) child, type);
		}
		return null;
	}

	private static boolean upShown(Activity activity) {
		// Tests the DISPLAY_HOME_AS_UP bit of the action bar's display options, which is set when
		// the Up arrow shows.
		return (((SherlockFragmentActivity) activity).getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
	}
}
