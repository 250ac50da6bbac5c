/*
 * Fills a prebuilt grid of child views with the day numbers of a month. Children 7 through 43 of
 * the parent are used as day cells, in order. Cells before the month's first weekday are hidden
 * but keep their space. Day cells show their numbers, and the remaining cells are removed from
 * layout. Weekdays are counted from Monday as 1.
 */
package view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellavia.starshunter.R;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarWrapper {
	private ArrayList<View> days;
	private ViewGroup parent;
	private int currentYear;
	private int currentMonth;

	public CalendarWrapper(ViewGroup parent) {
		this.parent = parent;
		this.currentYear = 2016;
		this.currentMonth = 2;
		init();
	}

	private void init() {
		days = new ArrayList<View>();
		// 37 cells: a 31-day month starting on Sunday needs 6 leading blanks plus 31 days.
		for (int i = 7; i < 44; i++)
			days.add(parent.getChildAt(i));
		refreshCalendar(currentYear, currentMonth);
	}

	public void refreshCalendar(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month - 1, 1);

		int firstDay = getDayOfWeekStartWithMonday(cal);
		int maxDay = getMaxDayOfMonth(cal);

		int date = 1;
		for (int i = 0; i < days.size(); i++) {
			View v = days.get(i);
			TextView tv = (TextView) v.findViewById(R.id.item);
			// Example: a month starting on Wednesday (3) hides cells 0 and 1 and puts day 1 in
			// cell 2.
			if (i < firstDay - 1) {
				v.setVisibility(View.INVISIBLE);
			} else if (i < maxDay + firstDay - 1) {
				v.setVisibility(View.VISIBLE);
				tv.setText(String.valueOf(date++));
			} else {
				v.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 获取日期对应的星期序号，以星期一为第一天
	 * 
	 * @param calendar
	 * @return 从1开始 代表 星期一 到 7 星期日
	 */
	private static int getDayOfWeekStartWithMonday(Calendar calendar) {
		int result = -1;
		int day = calendar.get(Calendar.DAY_OF_WEEK); // 从星期日开始的第几天
		switch (day) {
		case Calendar.SUNDAY:
			result = 7;
			break;
		case Calendar.MONDAY:
			result = 1;
			break;
		case Calendar.TUESDAY:
			result = 2;
			break;
		case Calendar.WEDNESDAY:
			result = 3;
			break;
		case Calendar.THURSDAY:
			result = 4;
			break;
		case Calendar.FRIDAY:
			result = 5;
			break;
		case Calendar.SATURDAY:
			result = 6;
			break;
		}
		return result;
	}

	private static int getMaxDayOfMonth(Calendar calendar) {
		int result = -1;
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);
		switch (month + 1) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			result = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			result = 30;
			break;
		case 2:
			// Gregorian rule: divisible by 4 but not by 100, or divisible by 400; 2000 is leap,
			// 1900 is not.
			if (year % 100 != 0 && year % 4 == 0 || year % 400 == 0) {
				// 闰年有29天
				result = 29;
			} else {// 否则是28天
				result = 28;
			}
			break;
		}
		return result;
	}

	/**
	 * Calendar months are 0-based, so month 2 here is March.
	 */
	public static void main(String[] args) {
		Calendar cal = Calendar.getInstance();
		cal.set(2016, 2, 1);
		System.out.println(getDayOfWeekStartWithMonday(cal));
	}
}
