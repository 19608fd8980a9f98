package com.squareup.timessquare;

import java.util.Date;

/**
 * Stand-in for times-square's day cell of a month (the served 1.0.0 keeps it package-private):
 * its date, whether it lies in the month shown, whether it is today, and its day number.
 */
public class MonthCellDescriptor {

	private final Date date;
	private final boolean currentMonth;
	private final boolean today;
	private final int value;

	/**
	 * selectable and selected are dropped here; times-square's cell keeps them for isSelectable
	 * and isSelected.
	 */
	public MonthCellDescriptor(Date date, boolean currentMonth, boolean selectable, boolean selected, boolean today, int value) {
		this.date = date;
		this.currentMonth = currentMonth;
		this.today = today;
		this.value = value;
	}

	public Date getDate() {
		return date;
	}

	public boolean isCurrentMonth() {
		return currentMonth;
	}

	public boolean isToday() {
		return today;
	}

	public int getValue() {
		return value;
	}
}
