/*
 * A Runnable that carries a fragment and a calendar so that setDateRange can post scrollToMonth
 * with a delay after a rebuild.
 */
package com.lorrotia.pcal.fragments;

import java.util.Calendar;

class ScrollToMonthTask implements Runnable {

	final CalPagerFragment fragment;
	final Calendar calendar;

	ScrollToMonthTask(CalPagerFragment fragment, Calendar calendar) {

		this.fragment = fragment;
		this.calendar = calendar;
	}

	@Override public void run() {
		fragment.scrollToMonth(calendar);
	}
}
