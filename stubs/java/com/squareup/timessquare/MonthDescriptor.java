package com.squareup.timessquare;

/**
 * Stand-in for times-square's month of a calendar (the served 1.0.0 keeps it package-private):
 * the month (0-based, as Calendar counts), its year and its title.
 */
public class MonthDescriptor {

	private final int month;
	private final int year;
	private final String label;

	public MonthDescriptor(int month, int year, String label) {
		this.month = month;
		this.year = year;
		this.label = label;
	}

	public int getMonth() {
		return month;
	}

	public int getYear() {
		return year;
	}

	public String getLabel() {
		return label;
	}
}
