/*
 * Turns the fragment's month lists into pager pages: one calendar table for each month, plus a
 * final page that lists upcoming predicted dates. Each table is inflated from a fixed layout and
 * filled from fragment.monthWeeks, with today, the predicted days and the start date marked. Taps
 * on day cells go to onClick: a past day in the shown month asks for confirmation, and the dialog
 * answer calls setLastPeriod on the fragment; a future day shows a toast; a day from a
 * neighbouring month turns the pager. selectedDate carries the tapped date from the cell click to
 * the dialog callback.
 */
package com.lorrotia.pcal.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrotia.pcal.R;
import com.lorrotia.widgets.AppUtils;
import com.squareup.timessquare.MonthCellDescriptor;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class MonthPagerAdapter extends PagerAdapter implements DialogInterface.OnClickListener, View.OnClickListener, View.OnLongClickListener {

	final CalPagerFragment fragment;

	private Date selectedDate;

	MonthPagerAdapter(CalPagerFragment fragment) {
		super();

		this.fragment = fragment;
	}

	/**
	 * Returning POSITION_NONE makes the pager discard and re-create every page after
	 * notifyDataSetChanged.
	 */
	@Override public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override public CharSequence getPageTitle(int position) {

		return (position < fragment.months.size()) ? fragment.months.get(position).getLabel() : fragment.getString(R.string.future_title);
	}

	@Override public int getCount() {
		// The extra page after the last month is the preview built by createPeriodPreview.
		return fragment.months.size() + 1;
	}

	@Override public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override public Object instantiateItem(ViewGroup container, int position) {

		View retval;

		if (position == fragment.months.size())
			container.addView(retval = createPeriodPreview());

		else {

			List<List<MonthCellDescriptor>> weeks = fragment.monthWeeks.get(position);

			// Row 0 of the table is the header and row r holds week r-1; rows beyond the week
			// count are hidden further down.
			TableLayout calendarTable = (TableLayout) fragment.inflater.inflate(R.layout.test_gridlayout, container, false);

			container.addView(retval = calendarTable);

			// Iterate over rows in the calendar grid.
			for (int r = 0; r < calendarTable.getChildCount(); r++) {

				TableRow row = (TableRow) calendarTable.getChildAt(r);

				// Iterate over columns in the calendar grid.
				for (int c = 0; c < row.getChildCount(); c++) {

					FrameLayout cellFrame = (FrameLayout) row.getChildAt(c);

					// Each cell frame is expected to hold the image at child 0 and the text at
					// child 1.
					TextView cellText = (TextView) cellFrame.getChildAt(1);
					ImageView cellImage = (ImageView) cellFrame.getChildAt(0);

					cellImage.setVisibility(View.GONE);

					if (r == 0) { // Calendar header cell
						Calendar shiftedDate = Calendar.getInstance();
						// Column c maps to Calendar day c+1, running from Sunday to Saturday,
						// which matches the Sunday start of buildMonthWeeks.
						shiftedDate.set(Calendar.DAY_OF_WEEK, c + 1);
						cellText.setText(fragment.dayFormat.format(shiftedDate.getTime()));
						cellText.setTextAppearance(fragment.getActivity(), R.style.DateTitle);
						// Header cells get no tag, so onClick returns early for them.
						cellText.setOnClickListener(this);
					}
					// Week rows.
					else if (r - 1 < weeks.size()) {

						MonthCellDescriptor cell = weeks.get(r - 1).get(c);
						cellText.setText(Integer.toString(cell.getValue()));

						cellText.setTag(cell);

						// Show days outside this month in their own style.
						if (!cell.isCurrentMonth()) {

							cellText.setTextAppearance(fragment.getActivity(), R.style.NotCurrentMonth);
							cellText.setOnClickListener(this);
						}
						// Default styling.
						else {

							if (cell.isToday())
								cellText.setTextAppearance(fragment.getActivity(), R.style.TodayDate);

							// Date.equals needs an exact millisecond match, so this only works
							// while the predicted date is at midnight like the cells.
							if (cell.getDate().equals(fragment.periodTracker.getNextPeriodDate().getTime())) {

								cellImage.setImageDrawable(fragment.getActivity().getResources().getDrawable(R.drawable.heart));

								// setImageAlpha is used from API 16, the float setAlpha from API
								// 11, and the int setAlpha below that.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
									cellImage.setImageAlpha(255);
								else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
									cellImage.setAlpha(1.f);
								else
									cellImage.setAlpha(255);

								cellImage.setVisibility(View.VISIBLE);
							}

							final long nextStart = fragment.periodTracker.getNextPeriodDate().getTime().getTime();
							final long cellTime = cell.getDate().getTime();
							final long duration = 1000 * 60 * 60 * 24 * fragment.periodTracker.getDuration();

							// The strict bounds leave out the start day, which is drawn at full
							// opacity above. The heart fades across the days: with a duration of 5
							// days, a cell 2 days after the start gets a score of 1 - 2/5 = 0.6
							// and an alpha of 153.
							if (nextStart < cellTime && cellTime < nextStart + duration) {

								cellImage.setImageDrawable(fragment.getActivity().getResources().getDrawable(R.drawable.heart));
								float score = 1.f - (((cellTime - nextStart) * 1.f) / duration);
								int alpha = (int) (255 * score);

								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
									cellImage.setImageAlpha(alpha);
								else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
									cellImage.setAlpha(score);
								else
									cellImage.setAlpha(alpha);

								cellImage.setVisibility(View.VISIBLE);
							}

							// The cross is set after the heart, so on the start day it replaces
							// any heart.
							if (cell.getDate().equals(fragment.periodTracker.getStartDate().getTime())) {

								cellImage.setImageDrawable(fragment.getActivity().getResources().getDrawable(R.drawable.cross));
								cellImage.setVisibility(View.VISIBLE);
							}

							cellText.setOnClickListener(this);
						}
					}

					else
						cellText.setVisibility(View.GONE);
				}
			}
		}

		return retval;
	}

	/**
	 * Lists six dates, starting at the next predicted start and stepping by the interval; with an
	 * interval of 28, they are 0, 28, 56, 84, 112 and 140 days after it.
	 */
	private View createPeriodPreview() {

		long nextStart = fragment.periodTracker.getNextPeriodDate().getTime().getTime();
		long interval = fragment.periodTracker.getInterval() * 1000L * 60L * 60L * 24L;

		String s = "";

		for (int i = 0; i < 6; i++)
			s += DateFormat.getDateInstance(DateFormat.FULL).format(new Date(nextStart + (interval * i))) + "\n";

		TextView t = new TextView(fragment.getActivity());
		t.setGravity(Gravity.CENTER_HORIZONTAL);
		t.setText(s);

		return t;
	}

	@Override public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override public void onClick(View v) {

		MonthCellDescriptor cell = (MonthCellDescriptor) v.getTag();

		// Header cells carry no date.
		if (cell == null)
			return;

		selectedDate = cell.getDate();

		if (cell.isCurrentMonth()) {

			if (cell.getDate().before(fragment.today.getTime())) {

				AlertDialog.Builder dialog = new AlertDialog.Builder(fragment.getActivity());

				dialog.setPositiveButton(android.R.string.yes, this);
				dialog.setNegativeButton(android.R.string.no, this);

				dialog.setTitle(String.format(fragment.getResources().getString(R.string.dialog_period_date), fragment.dateFormat.format(selectedDate)));

				dialog.create().show();
			}

			else
				fragment.showToastWithText(fragment.getString(R.string.future_date_toast), Toast.LENGTH_SHORT, false);
		}

		else {

			AppUtils.logInfo(cell.getDate().toString());

			// Leading cells come from the previous month and have high day numbers, and trailing
			// cells have low ones, so a value above 7 turns back one page. Turning forward stops
			// at the last month and never reaches the preview page.
			if (cell.getValue() > 7) {

				if (fragment.viewPager.getCurrentItem() > 0)
					fragment.viewPager.setCurrentItem(fragment.viewPager.getCurrentItem() - 1, true);
			}

			else if (fragment.viewPager.getCurrentItem() < fragment.months.size() - 1)
				fragment.viewPager.setCurrentItem(fragment.viewPager.getCurrentItem() + 1, true);
		}
	}

	/**
	 * Only logs the tag's date and returns true, which consumes the event; the cast expects a cell
	 * tag.
	 */
	@Override public boolean onLongClick(View v) {

		AppUtils.logInfo("Long Click: " + ((MonthCellDescriptor) v.getTag()).getDate());

		return true;
	}

	/**
	 * selectedDate holds the day most recently tapped in onClick.
	 */
	@Override public void onClick(DialogInterface dialog, int which) {

		if (which == DialogInterface.BUTTON_POSITIVE)
			fragment.setLastPeriod(selectedDate);
	}
}
