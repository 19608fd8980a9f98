/*
 * Robolectric tests of Main's calendar pager: page titles and the "Next periods" preview, the
 * first launch, taking over legacy settings, day-cell marks, and taps on days of other months,
 * past days and future days. They also test CalPagerFragment's range checks and week building.
 * Each test resets the tracker, saves a start date relative to today, starts Main and reads cells
 * through AppDriver.cell. mark, image and toastText read what the user would see. otherMonthCell
 * walks a month table for a visible day of a neighbouring month.
 */
package com.lorrotia.pcal.fragments;

import static com.lorrotia.pcal.AppDriver.cell;
import static com.lorrotia.pcal.AppDriver.day;
import static com.lorrotia.pcal.AppDriver.idle;
import static com.lorrotia.pcal.AppDriver.pager;
import static com.lorrotia.pcal.AppDriver.prefs;
import static com.lorrotia.pcal.AppDriver.saveStart;
import static com.lorrotia.pcal.AppDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrotia.pcal.AppDriver;
import com.lorrotia.pcal.R;
import com.squareup.timessquare.MonthCellDescriptor;
import com.squareup.timessquare.MonthDescriptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

	/**
	 * Uses the same pattern AppDriver.cell uses for page titles, in the default locale, so the two
	 * agree.
	 */
	private static final SimpleDateFormat MONTH = new SimpleDateFormat("MMMM yyyy");

	@Before public void newProcess() throws Exception {
		AppDriver.newProcess();
	}

	@Test public void startPagesMonthsFromTheSavedStartOpensOnThePredictedMonthAndListsSixStarts() throws Exception {
		saveStart(day(-70));
		ViewPager pager = pager(start());

		List<String> expected = new ArrayList<String>();
		// Adds the first of each month from the saved start's month up to and including today's
		// month; for example, a start in March with today in May gives March, April, May.
		for (Calendar m = day(-70); !expected.contains(MONTH.format(day(0).getTime())); m.add(Calendar.MONTH, 1)) {
			m.set(Calendar.DAY_OF_MONTH, 1);
			expected.add(MONTH.format(m.getTime()));
		}
		List<String> titles = new ArrayList<String>();
		// The last page is the preview, so titles stop one short of getCount.
		for (int i = 0; i < pager.getAdapter().getCount() - 1; i++)
			titles.add(pager.getAdapter().getPageTitle(i).toString());
		assertEquals(expected, titles);
		assertEquals("Next periods", pager.getAdapter().getPageTitle(titles.size()));
		// The first start after the saved day(-70) is day(-42) with the 28-day default, and the
		// pager must open on that month.
		assertEquals(MONTH.format(day(-42).getTime()), pager.getAdapter().getPageTitle(pager.getCurrentItem()));

		pager.setCurrentItem(titles.size(), false);
		idle(0);
		StringBuilder six = new StringBuilder();
		// Six starts spaced 28 days apart, from day(-42) through day(-14), day(14), day(42) and
		// day(70) to day(98), each in the FULL date format on its own line, must appear in this
		// order in the preview text.
		for (int i = 0; i < 6; i++)
			six.append(DateFormat.getDateInstance(DateFormat.FULL).format(day(-42 + 28 * i).getTime())).append('\n');
		assertTrue(preview(pager).contains(six.toString()));
	}

	@Test public void firstLaunchShowsTheIntroOnThisMonthThenAsksForTheLastPeriod() throws Exception {
		Activity main = start();
		TextView intro = (TextView) main.findViewById(R.id.bunny_text_view);

		assertEquals(main.getString(R.string.intro), intro.getText().toString());
		assertEquals(MONTH.format(new Date()), pager(main).getAdapter().getPageTitle(pager(main).getCurrentItem()));

		// After two seconds of looper time, Main shows the lastPeriod prompt as a toast and also
		// puts it into the intro text.
		idle(2000);
		assertEquals(main.getString(R.string.lastPeriod), toastText());
		assertEquals(main.getString(R.string.lastPeriod), intro.getText().toString());
	}

	@Test public void legacySettingsAreTakenOverAndKeptAfterARestart() throws Exception {
		Calendar legacy = day(-10);
		// The legacy values sit in MyPrefsFile, with the month as Calendar.MONTH and a 30-day
		// interval; the app must read them, since the default preferences are empty.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).edit().putInt("year", legacy.get(Calendar.YEAR)).putInt("month", legacy.get(Calendar.MONTH)).putInt("day", legacy.get(Calendar.DAY_OF_MONTH)).putInt("interval", 30).commit();

		// Two runs with newProcess between them show that the taken-over values survive a new
		// tracker and are not just read once.
		for (int run = 0; run < 2; run++) {
			Activity main = start();
			assertEquals(R.drawable.cross, mark(cell(main, day(-10))));
			assertEquals(R.drawable.heart, mark(cell(main, day(20))));
			assertEquals(255, image(cell(main, day(20))).getImageAlpha());
			// day(18) is where the default 28 days would put the mark, so an empty cell there
			// proves that the 30 days were used.
			assertEquals(0, mark(cell(main, day(18))));
			AppDriver.newProcess();
		}
	}

	@Test public void dayCellsMarkTodayTheStartThePredictionAndTheFadingDuration() throws Exception {
		saveStart(day(-20));
		Activity main = start();

		assertEquals(0xFFC2185B, cell(main, day(0)).getCurrentTextColor());
		assertEquals(R.drawable.cross, mark(cell(main, day(-20))));
		// day(-20) + 28 = day(8) gets the heart at full alpha 255. It fades over the default five
		// days to alpha 153 on day(10), and neither day(13) nor day(7) gets a mark.
		assertEquals(R.drawable.heart, mark(cell(main, day(8))));
		assertEquals(255, image(cell(main, day(8))).getImageAlpha());
		assertEquals(R.drawable.heart, mark(cell(main, day(10))));
		assertEquals(153, image(cell(main, day(10))).getImageAlpha());
		assertEquals(0, mark(cell(main, day(13))));
		assertEquals(0, mark(cell(main, day(7))));
	}

	@Test public void tappingADayOfAnotherMonthPagesBackOrForward() throws Exception {
		saveStart(day(-100));
		Activity main = start();
		ViewPager pager = pager(main);

		for (boolean leading : new boolean[] { true, false }) {
			// Steps back 30 days at a time until the month around that day shows a visible grey
			// day of the neighbouring month on the wanted side. The loop ends only when such a
			// month is found.
			for (int back = 30; ; back += 30) {
				TextView other = otherMonthCell(cell(main, day(-back)), leading);
				if (other == null)
					continue;
				int page = pager.getCurrentItem();
				assertEquals(0xFFBDBDBD, other.getCurrentTextColor());
				other.performClick();
				// A leading day must page one back, and a trailing day one forward.
				assertEquals(leading ? page - 1 : page + 1, pager.getCurrentItem());
				break;
			}
		}
	}

	@Test public void recordingAnEarlierDayMovesTheMarksTellsTheNextDateAndRearmsTheReminder() throws Exception {
		saveStart(day(-40));
		prefs().edit().putBoolean("notification", true).commit();
		Activity main = start();
		TextView intro = (TextView) main.findViewById(R.id.bunny_text_view);
		AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);

		cell(main, day(-1)).performClick();
		// The first tap is answered No, which must keep the day(-40) cross and leave no alarm set.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Did your period start on " + DateFormat.getDateInstance(DateFormat.MEDIUM).format(day(-1).getTime()) + "?", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertEquals(R.drawable.cross, mark(cell(main, day(-40))));
		assertNull(shadowOf(alarms).getNextScheduledAlarm());

		cell(main, day(-1)).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Yes records day(-1). The next start is day(-1) + 28 = day(27), with hearts on days 27
		// and 28 and the old cross gone. The reminder moves to day(24) at 10:00, three days
		// before.
		idle(2000);

		String expecting = "Expecting the next one on " + DateFormat.getDateInstance(DateFormat.MEDIUM).format(day(27).getTime());
		assertEquals(expecting, toastText());
		assertEquals(expecting, intro.getText().toString());
		assertEquals(MONTH.format(day(27).getTime()), pager(main).getAdapter().getPageTitle(pager(main).getCurrentItem()));
		assertEquals(day(-1).get(Calendar.DAY_OF_MONTH), prefs().getInt("day", 0));
		assertEquals(R.drawable.cross, mark(cell(main, day(-1))));
		assertEquals(0, mark(cell(main, day(-40))));
		assertEquals(R.drawable.heart, mark(cell(main, day(27))));
		assertEquals(R.drawable.heart, mark(cell(main, day(28))));
		Calendar reminder = day(24);
		reminder.set(Calendar.HOUR_OF_DAY, 10);
		assertEquals(reminder.getTimeInMillis(), shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
	}

	@Test public void tappingALaterDayOnlyToastsThatItHasNotCome() throws Exception {
		Activity main = start();
		// A future day opens no dialog and leaves the intro text as it was; only the
		// future_date_toast appears.
		cell(main, day(1)).performClick();

		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(main.getString(R.string.future_date_toast), toastText());
		assertEquals(main.getString(R.string.intro), ((TextView) main.findViewById(R.id.bunny_text_view)).getText().toString());
	}

	@Test public void gotItTodayRecordsToday() throws Exception {
		saveStart(day(-40));
		Activity main = start();

		main.findViewById(R.id.got_today_button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.dialog_period_today), shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(2000);

		assertEquals(R.drawable.cross, mark(cell(main, day(0))));
		assertEquals(R.drawable.heart, mark(cell(main, day(28))));
	}

	@Test public void aDateRangeMustBeSetReversedOrEmptyRangesAreRefused() throws Exception {
		CalPagerFragment fragment = fragment(start());
		Date zero = new Date(0);
		Date now = new Date();
		// Every pair must throw IllegalArgumentException: a null start, a null end, the epoch as
		// start, or an end one second before the start.
		Date[][] bad = { { null, now }, { now, null }, { zero, now }, { now, new Date(now.getTime() - 1000) } };
		for (Date[] range : bad) {
			try {
				fragment.setDateRange(range[0], range[1], false);
				fail("accepted " + range[0] + " to " + range[1]);
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test public void monthsAreWholeSundayFirstWeeksAcrossTheYearsEnd() throws Exception {
		CalPagerFragment fragment = fragment(start());
		// February 2015 starts on a Sunday; August 2015 on a Saturday; December 2026 ends in 2027.
		int[][] cases = { { 2015, Calendar.FEBRUARY, 4, 1 }, { 2015, Calendar.AUGUST, 6, 26 }, { 2026, Calendar.DECEMBER, 5, 29 }, { 2027, Calendar.JANUARY, 6, 27 } };
		// Each row holds year, month, expected week count and the day number in the first cell. A
		// first value of 1 means the month begins on Sunday; any other value is a trailing day of
		// the previous month.
		for (int[] c : cases) {
			Calendar cursor = Calendar.getInstance();
			cursor.set(c[0], c[1], 15);
			List weeks = fragment.buildMonthWeeks(new MonthDescriptor(c[1], c[0], ""), cursor);
			assertEquals(c[2], weeks.size());
			MonthCellDescriptor first = (MonthCellDescriptor) ((List) weeks.get(0)).get(0);
			assertEquals(c[3], first.getValue());
			assertEquals(c[3] == 1, first.isCurrentMonth());
		}
	}

	private static CalPagerFragment fragment(Activity main) {
		return (CalPagerFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.cal_frag);
	}

	private static ImageView image(TextView cell) {
		return (ImageView) ((FrameLayout) cell.getParent()).getChildAt(0);
	}

	/** The drawable shown on the cell, or 0 for none. */
	private static int mark(TextView cell) {
		ImageView image = image(cell);
		// getCreatedFromResId gives the resource the drawable was loaded from, so marks can be
		// compared with R.drawable ids; 0 means no visible mark.
		return image.getVisibility() == View.VISIBLE ? shadowOf(image.getDrawable()).getCreatedFromResId() : 0;
	}

	private static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		// The toast uses a custom view, and its text is in R.id.toast_tv.
		return ((TextView) toast.getView().findViewById(R.id.toast_tv)).getText().toString();
	}

	private static TextView otherMonthCell(TextView inMonth, boolean leading) {
		// Three parents up from the day text: its FrameLayout, the week row, then the month
		// TableLayout.
		TableLayout table = (TableLayout) inMonth.getParent().getParent().getParent();
		// Starts from row 1, and reads each row as seven cells whose second child holds the day
		// text.
		for (int r = 1; r < table.getChildCount(); r++)
			for (int c = 0; c < 7; c++) {
				View text = ((ViewGroup) ((ViewGroup) table.getChildAt(r)).getChildAt(c)).getChildAt(1);
				MonthCellDescriptor cell = (MonthCellDescriptor) text.getTag();
				// A value above 7 among other-month days can only be a late day of the previous
				// month, so it is a leading cell. Small values are early days of the next month.
				if (text.getVisibility() == View.VISIBLE && !cell.isCurrentMonth() && (cell.getValue() > 7) == leading)
					return (TextView) text;
			}
		return null;
	}

	private static String preview(ViewGroup pager) {
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getClass() == TextView.class)
				return ((TextView) pager.getChildAt(i)).getText().toString();
		return "";
	}
}
