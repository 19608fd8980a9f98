/*
 * Builds a pager of month grids around the tracked cycle and records new period start dates.
 * onCreateView connects to the PeriodTracker, registers this fragment as its listener, picks a
 * start date and calls populate; populate fills the shared months and monthWeeks lists through
 * setDateRange and buildMonthWeeks. MonthPagerAdapter reads those lists, together with the
 * formats, inflater, today and periodTracker, to draw its pages. A tracker change only sets
 * pendingResume, so onResume rebuilds with animation. setLastPeriod saves a start date, shows the
 * next expected date in a toast and rebuilds; scrolling and the intro toast run later as Handler
 * tasks.
 */
package com.lorrotia.pcal.fragments;

import static java.util.Calendar.DAY_OF_MONTH;
import static java.util.Calendar.DAY_OF_WEEK;
import static java.util.Calendar.HOUR_OF_DAY;
import static java.util.Calendar.MILLISECOND;
import static java.util.Calendar.MINUTE;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.SECOND;
import static java.util.Calendar.YEAR;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.lorrotia.pcal.R;
import com.lorrotia.pcal.alarm.CycleListener;
import com.lorrotia.pcal.alarm.PeriodTracker;
import com.lorrotia.widgets.AppUtils;
import com.squareup.timessquare.MonthCellDescriptor;
import com.squareup.timessquare.MonthDescriptor;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalPagerFragment extends SherlockFragment implements CycleListener {

	//UI
	private MonthPagerAdapter pagerAdapter;
	ViewPager viewPager;

	//Resources

	DateFormat dayFormat;
	private DateFormat monthFormat;
	DateFormat dateFormat;

	/**
	 * months and monthWeeks run in parallel: index i in both lists describes the same month, and
	 * setDateRange always clears and refills them together.
	 */
	final List<MonthDescriptor> months = new ArrayList<MonthDescriptor>();
	final List<List<List<MonthCellDescriptor>>> monthWeeks = new ArrayList<List<List<MonthCellDescriptor>>>();

	//State

	private Calendar startCalendar;
	/**
	 * While this is true, setDateRange selects today instead of the predicted date; ShowIntroTask
	 * sets it back to false.
	 */
	boolean showingIntro;
	PeriodTracker periodTracker;
	/**
	 * Set by onChanged so that the rebuild waits until the fragment resumes.
	 */
	private boolean pendingResume;

	private TextView introTextView;

	/**
	 * Fixed when the fragment is created and never refreshed; grid cells are marked as today by
	 * comparing against it.
	 */
	final Calendar today = Calendar.getInstance();
	private final Calendar monthCursor = Calendar.getInstance();

	/**
	 * Kept so the adapter can inflate month tables with the same inflater.
	 */
	LayoutInflater inflater;

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		this.inflater = inflater;

		View view = inflater.inflate(R.layout.cpf, container, false);

		PagerTabStrip pagerTabStrip = (PagerTabStrip) view.findViewById(R.id.cpf_pager_indicator);

		pagerTabStrip.setTabIndicatorColorResource(R.color.pager_indicator_color);
		pagerTabStrip.setTextColor(Color.WHITE);

		monthFormat = new SimpleDateFormat(getString(com.squareup.timessquare.R.string.month_name_format));
		dayFormat = new SimpleDateFormat(getString(com.squareup.timessquare.R.string.day_name_format));

		dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);

		/*
		 * Initialize state and get the calendar set up.
		 */

		periodTracker = PeriodTracker.getInstance(getActivity());
		periodTracker.setListener(this);

		// The return value of the migration decides whether the intro is shown.
		showingIntro = periodTracker.migrateLegacySettings();

		pagerAdapter = new MonthPagerAdapter(this);

		viewPager = (ViewPager) view.findViewById(R.id.cpf_pager);
		viewPager.setAdapter(pagerAdapter);

		//Start 50 days before today

		startCalendar = Calendar.getInstance();
		// For example, if today is 10 March in a non-leap year, the start moves back 50 days to 19
		// January.
		startCalendar.add(Calendar.DATE, -50);

		//Start earlier if the last period began before that

		if (periodTracker.getStartDate().before(startCalendar))
			startCalendar = (Calendar) periodTracker.getStartDate().clone();

		populate(false);

		return view;
	}

	private void populate(boolean animate) {

		// The end is the predicted start plus the duration in days; the 1000L literal keeps the
		// product in long arithmetic, so a duration of 5 adds 432,000,000 ms.
		final Date nextDate = new Date(periodTracker.getNextPeriodDate().getTime().getTime() + (periodTracker.getDuration() * 1000L * 60L * 60L * 24L));

		setDateRange(startCalendar.getTime(), nextDate, animate);
	}

	@Override public void onResume() {
		super.onResume();

		// The flag is cleared before populate, so each change notification causes one rebuild.
		if (pendingResume) {

			pendingResume = false;
			populate(true);
		}
	}

	public void setDateRange(Date minDate, Date maxDate, boolean doAnimation) {

		if (minDate == null || maxDate == null)
			throw new IllegalArgumentException("All dates must be non-null.  " + describeRange(minDate, maxDate));

		if (minDate.getTime() == 0 || maxDate.getTime() == 0)
			throw new IllegalArgumentException("All dates must be non-zero.  " + describeRange(minDate, maxDate));

		if (minDate.after(maxDate))
			throw new IllegalArgumentException("Min date must be before max date.  " + describeRange(minDate, maxDate));

		monthWeeks.clear();
		months.clear();

		Calendar minCal = Calendar.getInstance();
		Calendar maxCal = Calendar.getInstance();
		minCal.setTime(minDate);
		maxCal.setTime(maxDate);

		Calendar today = Calendar.getInstance();

		// The range ends at the later of today and maxDate, so the current month is always
		// included.
		Calendar endCal = (today.after(maxCal)) ? today : maxCal;

		// Clear time values.

		clearTime(minCal);
		clearTime(endCal);

		monthCursor.setTime(minCal.getTime());

		final int endMonth = endCal.get(MONTH);
		final int endYear = endCal.get(YEAR);

		// Months before the end year pass the year test and months of the end year pass the month
		// test; for example, from November to February of the next year, November and December
		// pass on the year, January and February pass on the month, and March stops the loop.
		while ((monthCursor.get(MONTH) <= endMonth || monthCursor.get(YEAR) < endYear) && monthCursor.get(YEAR) < endYear + 1) {

			MonthDescriptor month = new MonthDescriptor(monthCursor.get(MONTH), monthCursor.get(YEAR), monthFormat.format(monthCursor.getTime()));
			monthWeeks.add(buildMonthWeeks(month, monthCursor));

			AppUtils.logInfo("Adding month " + month);

			months.add(month);

			// Adding a month may clamp the day, so 31 January becomes the last day of February;
			// this is harmless because buildMonthWeeks starts from day 1.
			monthCursor.add(MONTH, 1);
		}

		// Because getItemPosition returns POSITION_NONE, this notification makes the pager rebuild
		// every page from the new lists.
		pagerAdapter.notifyDataSetChanged();

		Calendar selectedDate = periodTracker.getNextPeriodDate();

		if (showingIntro)
			selectedDate = Calendar.getInstance();

		if (doAnimation) {

			// The Handler posts to the calling thread's looper and scrolls after 1500 ms, so the
			// pages are rebuilt before the jump.
			new Handler().postDelayed(new ScrollToMonthTask(this, selectedDate), 1500);
		}

		else
			scrollToMonth(selectedDate);
	}

	/**
	 * Changes the calendar in place and keeps its date fields, which gives midnight of the same
	 * day.
	 */
	private static void clearTime(Calendar cal) {

		cal.set(HOUR_OF_DAY, 0);
		cal.set(MINUTE, 0);
		cal.set(SECOND, 0);
		cal.set(MILLISECOND, 0);
	}

	private static Date startOfDay(Date dt) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		clearTime(cal);
		return cal.getTime();
	}

	private static String describeRange(Date minDate, Date maxDate) {
		return "\nminDate: " + minDate + "\nmaxDate: " + maxDate;
	}

	/**
	 * The grid starts on the Sunday on or before the first of the month (Calendar's day 1) and
	 * adds rows of seven days until the month is passed. For example, a 31-day month starting on a
	 * Wednesday gets 3 leading days plus 31 days, which fills 5 rows of 35 cells. For December,
	 * January of the next year fails the year test, which ends the loop.
	 */
	List<List<MonthCellDescriptor>> buildMonthWeeks(MonthDescriptor month, Calendar cursor) {

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(cursor.getTime());

		List<List<MonthCellDescriptor>> weeks = new ArrayList<List<MonthCellDescriptor>>();

		// Skip to pre-month start days, if applicable.
		calendar.set(DAY_OF_MONTH, 1);
		calendar.add(DAY_OF_MONTH, 1 - calendar.get(DAY_OF_WEEK));

		while ((calendar.get(MONTH) < month.getMonth() + 1 || calendar.get(YEAR) < month.getYear()) && calendar.get(YEAR) <= month.getYear()) {

			List<MonthCellDescriptor> weekCells = new ArrayList<MonthCellDescriptor>();
			weeks.add(weekCells);

			for (int c = 0; c < 7; c++) {

				Date date = calendar.getTime();
				boolean isCurrentMonth = calendar.get(MONTH) == month.getMonth();
				boolean isInSelectedPeriod = true;

				// Tag cells representing today's date.
				boolean isHighlighted = isSameDay(calendar, today);
				// The day number of the cell; the adapter also uses it to decide whether an
				// out-of-month cell belongs to the previous or the next month.
				int value = calendar.get(DAY_OF_MONTH);
				// Add cell.
				weekCells.add(new MonthCellDescriptor(date, isCurrentMonth, isInSelectedPeriod, false, isHighlighted, value));

				calendar.add(DAY_OF_MONTH, 1);
			}

		}
		return weeks;
	}

	/**
	 * Only month, year and day are compared, so the time of day is ignored.
	 */
	private static boolean isSameDay(Calendar cal, Calendar selectedDate) {
		return cal.get(MONTH) == selectedDate.get(MONTH) && cal.get(YEAR) == selectedDate.get(YEAR) && cal.get(DAY_OF_MONTH) == selectedDate.get(DAY_OF_MONTH);
	}

	/**
	 * showingIntro must already be set by onCreateView; after 2000 ms, ShowIntroTask shows the
	 * next toast.
	 */
	public void setIntroView(TextView textView) {

		this.introTextView = textView;

		if (showingIntro) {

			textView.setText(getSherlockActivity().getResources().getString(R.string.intro));

			new Handler().postDelayed(new ShowIntroTask(this), 2000);
		}
	}

	/**
	 * Only the month number is compared and the loop does not stop early, so the last index with
	 * that month number is chosen.
	 */
	void scrollToMonth(Calendar selectedDate) {

		for (int i = 0; i < months.size(); i++) {

			final MonthDescriptor month = months.get(i);

			if (month.getMonth() == selectedDate.get(MONTH))
				viewPager.setCurrentItem(i);
		}
	}

	/**
	 * The rebuild is deferred to onResume instead of being done here.
	 */
	@Override public void onChanged() {

		pendingResume = true;
	}

	public void setLastPeriod(Date lastDate) {

		// Normalised to midnight so that the saved start date equals the cell dates, which the
		// adapter compares exactly with equals.
		final Date startDay = startOfDay(lastDate);

		Calendar cal = Calendar.getInstance();
		cal.setTime(startDay);

		periodTracker.setStartDate(cal);

		Date nextPeriod = new Date();
		nextPeriod.setTime(periodTracker.getNextPeriodDate().getTimeInMillis() + 1);

		showToast(getResources().getString(R.string.expecting_toast, dateFormat.format(nextPeriod)), Toast.LENGTH_SHORT);

		populate(true);
	}

	void showToast(String str, int duration) {
		showToastWithText(str, duration, true);
	}

	/**
	 * When setText is true, the same text is also written to the intro view, so setIntroView must
	 * have run before that.
	 */
	void showToastWithText(String str, int duration, boolean setText) {

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast, (FrameLayout) getActivity().findViewById(R.id.toast_layout_root));

		TextView text = (TextView) layout.findViewById(R.id.toast_tv);
		text.setText(str);

		Toast toast = new Toast(getActivity());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(duration);
		toast.setView(layout);
		toast.show();

		if (setText)
			introTextView.setText(str);
	}
}
