/*
 * Holds one grid day's number, whether it belongs to the shown month and whether it has an event;
 * CalendarView sets the two flags directly.
 */
package com.pelvevia.crowdspottr.Calendar;

/**
 * One day of the calendar grid. Days of the months before and after the one shown fill the first
 * and last rows.
 */
public class Cell {

	private int mDayOfMonth;
	boolean mInMonth;
	boolean mHasEvent;

	public Cell(int dayOfMonth, boolean inMonth) {
		mDayOfMonth = dayOfMonth;
		mInMonth = inMonth;
	}

	public int getDayOfMonth() {
		return mDayOfMonth;
	}
}
