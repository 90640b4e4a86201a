/*
 * Draws a 6 by 7 month grid from MonthDisplayHelper, marks the days of the shown month that have
 * rows in the provider's calendar virtual table, and passes taps on in-month cells to a listener.
 * fillCells rebuilds the Cell objects from the helper. refreshCalendar sets their event flags and
 * redraws. updateNavigationControls turns the previous and next views on or off. monthChanged runs
 * these three in that order whenever the helper moves. The constructor only fills the cells, so
 * every flag stays false until refreshCalendar is called.
 */
package com.pelvevia.crowdspottr.Calendar;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.MotionEvent;
import android.view.View;

import com.pelvevia.crowdspottr.data.CrowdSpottrProvider;

import java.util.Calendar;

/**
 * A month as a grid of six weeks of cells, starting on the current month. Days with the user's own
 * events are marked.
 */
public class CalendarView extends View {

	public interface OnCellTouchListener {
		void onTouch(Cell cell);
	}

	private static final int ROWS = 6;
	private static final int COLUMNS = 7;

	/**
	 * Events are loaded for the current month and the next, so the calendar moves between those.
	 */
	private static final int MONTHS_SHOWN = 2;

	private MonthDisplayHelper mHelper;
	/**
	 * Package-visible so tests in this package can read the event flags; fillCells replaces every
	 * cell on each month change.
	 */
	Cell[][] mCells = new Cell[ROWS][COLUMNS];
	private OnCellTouchListener mOnCellTouchListener;
	private View mPrevious;
	private View mNext;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Calendar now = Calendar.getInstance();
		mHelper = new MonthDisplayHelper(now.get(Calendar.YEAR), now.get(Calendar.MONTH));
		fillCells();
	}

	public int getYear() {
		return mHelper.getYear();
	}

	/**
	 * January is 0, as in java.util.Calendar.
	 */
	public int getMonth() {
		return mHelper.getMonth();
	}

	public void previousMonth() {
		mHelper.previousMonth();
		monthChanged();
	}

	public void nextMonth() {
		mHelper.nextMonth();
		monthChanged();
	}

	public void setOnCellTouchListener(OnCellTouchListener listener) {
		mOnCellTouchListener = listener;
	}

	public void setNavigationControls(View previous, View next) {
		mPrevious = previous;
		mNext = next;
		updateNavigationControls();
	}

	/**
	 * Marks the days of the month shown on which the user has an event.
	 */
	public void refreshCalendar() {
		// Flags are cleared first so days whose events are gone lose their mark. The query reads
		// the whole table, and rows are filtered here by year and month.
		for (Cell[] row : mCells)
			for (Cell cell : row)
				cell.mHasEvent = false;
		Cursor c = getContext().getContentResolver().query(
				CrowdSpottrProvider.CONTENT_URI_CALENDAR_VIRTUAL_TABLE, null, null, null, null);
		if (c != null) {
			while (c.moveToNext()) {
				// month is 01 to 12 in the table.
				if (c.getInt(c.getColumnIndex("year")) == getYear()
						&& c.getInt(c.getColumnIndex("month")) - 1 == getMonth()) {
					int day = c.getInt(c.getColumnIndex("day"));
					// getRowOf and getColumnOf place the day in the current month's part of the
					// grid, so only in-month cells get marked.
					mCells[mHelper.getRowOf(day)][mHelper.getColumnOf(day)].mHasEvent = true;
				}
			}
			c.close();
		}
		invalidate();
	}

	private void monthChanged() {
		// The cells are rebuilt before the refresh so the marks land on the new month's cells.
		fillCells();
		refreshCalendar();
		updateNavigationControls();
	}

	private void fillCells() {
		for (int row = 0; row < ROWS; row++)
			for (int column = 0; column < COLUMNS; column++)
				mCells[row][column] = new Cell(mHelper.getDayAt(row, column),
						mHelper.isWithinCurrentMonth(row, column));
	}

	private void updateNavigationControls() {
		Calendar now = Calendar.getInstance();
		// Counts the months from today to the shown month. Example: the shown year is one above
		// the current year, the shown month is 0 and the current month is 11, so 12 + 0 − 11 = 1.
		// Previous is then enabled, and next is disabled because 1 is not below MONTHS_SHOWN − 1 =
		// 1.
		int offset = (getYear() - now.get(Calendar.YEAR)) * 12 + getMonth() - now.get(Calendar.MONTH);
		if (mPrevious != null)
			mPrevious.setEnabled(offset > 0);
		if (mNext != null)
			mNext.setEnabled(offset < MONTHS_SHOWN - 1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the finger lift counts as a tap. A zero-size view is skipped so the divisions below
		// never divide by zero.
		if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
			// Scales x to a column: x 550 on a 700-wide view gives 5. min keeps a touch at x ==
			// width in column 6.
			int column = Math.min((int) (event.getX() * COLUMNS / getWidth()), COLUMNS - 1);
			int row = Math.min((int) (event.getY() * ROWS / getHeight()), ROWS - 1);
			Cell cell = mCells[row][column];
			if (cell.mInMonth && mOnCellTouchListener != null)
				mOnCellTouchListener.onTouch(cell);
		}
		// Returning true for every event, the DOWN included, keeps the view receiving the rest of
		// the gesture, so the UP reaches it.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellWidth = getWidth() / (float) COLUMNS;
		float cellHeight = getHeight() / (float) ROWS;
		// The text is a third of the cell high and centered on x; the baseline at y + cellHeight/8
		// below pulls the digits down toward the cell middle.
		mPaint.setTextSize(cellHeight / 3);
		mPaint.setTextAlign(Paint.Align.CENTER);
		for (int row = 0; row < ROWS; row++) {
			for (int column = 0; column < COLUMNS; column++) {
				Cell cell = mCells[row][column];
				float x = (column + 0.5f) * cellWidth;
				float y = (row + 0.5f) * cellHeight;
				if (cell.mHasEvent) {
					mPaint.setColor(Color.rgb(224, 120, 24));
					// The radius is the shorter side / 2.5, so the disc behind the number spans
					// 80% of that side.
					canvas.drawCircle(x, y, Math.min(cellWidth, cellHeight) / 2.5f, mPaint);
				}
				mPaint.setColor(cell.mInMonth ? Color.WHITE : Color.GRAY);
				canvas.drawText(Integer.toString(cell.getDayOfMonth()), x, y + cellHeight / 8, mPaint);
			}
		}
	}
}
