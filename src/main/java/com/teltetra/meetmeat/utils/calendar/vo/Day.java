/*
 * Holds one calendar day for display and transfer: a date, a week-day label, a type and a selected
 * flag, plus shared date and time masks. It renders these as trimmed strings, as a debug string or
 * as four name/value pairs for HTTP form data. Date arithmetic and comparisons go through Calendar
 * in the default time zone, and Week builds its seven slots from Day instances stepped with
 * getNextDay and getPreviousDay.
 */
package com.teltetra.meetmeat.utils.calendar.vo;

import com.teltetra.meetmeat.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Day {
	public static final String DATE_MASK = "yyyy-MM-dd";
	public static final String DATE_HOUR_MASK = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_MASK_YYYY_MM_DD = "yyyy-MM-dd";
	public static final String DAY_OF_WEEK_MASK = "EEE";
	public static final String DAY_KEY = "day-key";
	/**
	 * These four keys are not final and name the pairs getNameValuePair returns, so changing one
	 * changes those names for every Day.
	 */
	public static String PARAM_WEEK_DAY = "WeekDay";
	public static String PARAM_DAY_DATE = "DayDate";
	public static String PARAM_TYPE = "Type";
	public static String PARAM_SELECTED = "Selected";
	public static final String DATE_MASK_DD_MM_YYYY = "dd/MM/yyyy";
	public static final String DATE_MASK_LONG = "EEE, d MMM yyyy";
	public static final String HOUR24_MASK = "HH:mm";
	public static final String HOUR12_MASK = "h:mm a";
	public static final String HOUR_MASK_HH_MM_SS = "HH:mm:ss";
	/**
	 * Null only after setDayDate(null), because every constructor sets it; the copy constructor
	 * shares the same Date object as its source.
	 */
	private Date dayDate;
	private String weekDay;
	private String type;
	private boolean selected;
		
	/**
	 * Starts at the current instant; week day and type stay null and selected stays false until
	 * set.
	 */
	public Day() {
		this.dayDate = new Date(System.currentTimeMillis());
	}
	
	public Day(long time) {
		this.dayDate = new Date(time);
	}
	
	public Day(Day aDay) {
		this.weekDay = aDay.getWeekDay();
		this.dayDate = aDay.getDayDate();
		this.type = aDay.getType();
		this.selected = aDay.isSelected();
	}
	
	public String toString() {
		return "Day[WeekDay=" + getWeekDayStr() + ", DayDate=" + getDayDateStr() + ", Type=" + getTypeStr() + ", IsSelected=" + getSelectedStr() + "]";
	}
	
	/**
	 * Four pairs in fixed order: week day, date as dd/MM/yyyy, type, then "true" or "false"; null
	 * text fields become empty strings.
	 */
	public List<NameValuePair> getNameValuePair() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		
		nvps.add(new BasicNameValuePair(
				PARAM_WEEK_DAY, getWeekDayStr()));
		nvps.add(new BasicNameValuePair(
				PARAM_DAY_DATE, getDayDateStr()));
		nvps.add(new BasicNameValuePair(
				PARAM_TYPE, getTypeStr()));
		nvps.add(new BasicNameValuePair(
				PARAM_SELECTED, getSelectedStr()));
		
		return nvps;
	}

	public String getWeekDayStr() {
		String aStr = "";
		if (this.weekDay != null) {
			aStr = weekDay.trim();
		}
		return aStr;
	}
	
	public String getDayDateStr() {
		// A fresh SimpleDateFormat per call, in the default locale and zone, so no formatter state
		// is shared between calls or threads.
		SimpleDateFormat fmt = new SimpleDateFormat(DATE_MASK_DD_MM_YYYY);
		String aStr = "";
		if (this.dayDate != null) {
			aStr = fmt.format(this.dayDate);
		}
		return aStr;
	}

	public String getDayDateStr(String aDateFormat) {
		// The mask comes from the caller; an invalid pattern makes the SimpleDateFormat
		// constructor throw IllegalArgumentException even when the date is null.
		SimpleDateFormat fmt = new SimpleDateFormat(aDateFormat);
		String aStr = "";
		if (this.dayDate != null) {
			aStr = fmt.format(this.dayDate);
		}
		return aStr;
	}
	
	public int getMonth() {
		SimpleDateFormat fmt = new SimpleDateFormat("MM");
		// With no date the text stays "0" and the method returns 0; otherwise "01" to "12" parses
		// to 1 to 12.
		String aStr = "0";
		if (this.dayDate != null) {
			aStr = fmt.format(this.dayDate);
		}
		return Integer.parseInt(aStr);
	}
	
	public boolean isOddMonth() {
		// January is 1 and so odd; with no date, 0 counts as even.
		return (getMonth() % 2 == 1);
	}
	
	public boolean isBefore(long millis) {
		// Needs a non-null date; an equal time counts as not before.
		return ((dayDate.getTime() < millis));
	}
	
	public boolean isBeforeNow() {
		long millis = System.currentTimeMillis();
		return isBefore(millis);
	}
	
	/**
	 * Moves the current time back to hour, minute, second and millisecond zero in the default time
	 * zone, then compares against that.
	 */
	public boolean isBeforeToday() {
		Calendar today = Calendar.getInstance();
		
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		// So any instant on the current date, even one already past, returns false, while the last
		// millisecond of the previous date returns true.
		return isBefore(today.getTime().getTime());
	}
	
	public String getTypeStr() {
		String aStr = "";
		if (this.type != null) {
			aStr = this.type.trim();
		}
		return aStr;
	}
	
	public String getSelectedStr() {
		return Boolean.toString(this.selected);
	}
	
	/**
	 * Returns whichever of the two caller labels matches the flag.
	 */
	public String getIsSelectedStr(String trueValue, String falseValue) {
		String result = falseValue;
		
		if (isSelected()) {
			result = trueValue;
		}
		
		return result;
	}
	
	public void setSelected(String aIsSelected) {
		// Boolean.valueOf gives true only for "true"; other text gives false, and a null argument
		// throws in toLowerCase and is caught, leaving false.
		this.selected = false;
		try {
			this.selected = Boolean.valueOf(aIsSelected.toLowerCase());
		}
		catch (Exception pe) {
			this.selected = false;
		}
	}
	
	public void setWeekDay(String aWeekDay) {
		this.weekDay = aWeekDay;
	}
	
	public String getWeekDay() {
		return this.weekDay;
	}

	public void setDayDate(Date aDayDate) {
		this.dayDate = aDayDate;
	}
	
	public Date getDayDate() {
		return this.dayDate;
	}

	public void setType(String aType) {
		this.type = aType;
	}
	
	public String getType() {
		return this.type;
	}

	public void setIsSelected(boolean isSelected) {
		this.selected = isSelected;
	}
	
	public boolean getIsSelected() {
		return this.selected;
	}

	public boolean isSelected() {
		return this.selected;
	}

	/**
	 * The same time of day on the next calendar date in the default time zone, so a day of 23 or
	 * 25 hours at a daylight saving change is not skipped or taken twice.
	 */
	public Date getNextDay() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(this.dayDate);
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		return calendar.getTime();
	}

	/**
	 * Steps back by one calendar date in the same way. Needs a non-null date.
	 */
	public Date getPreviousDay() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(this.dayDate);
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		return calendar.getTime();
	}
	
	public String getDateStr(String aDateMask) {
		return DateUtil.getDateStr(this.dayDate, aDateMask);
	}
	
	public String getDayOfWeek() {
		return DateUtil.getDayOfWeek(this.dayDate);
	}
	
	public int getDayOfWeekIndex() {
		// Three-letter names are matched without case, SUN giving 0 up to SAT giving 6; any other
		// text keeps the default 0.
		int index = 0;		// Default = SUN
		String dow = getDayOfWeek();
		
		if (dow.equalsIgnoreCase("SUN")) {
			index = 0;
		}
		else if (dow.equalsIgnoreCase("MON")) {
			index = 1;
		}
		else if (dow.equalsIgnoreCase("TUE")) {
			index = 2;
		}
		else if (dow.equalsIgnoreCase("WED")) {
			index = 3;
		}
		else if (dow.equalsIgnoreCase("THU")) {
			index = 4;
		}
		else if (dow.equalsIgnoreCase("FRI")) {
			index = 5;
		}
		else if (dow.equalsIgnoreCase("SAT")) {
			index = 6;
		}
		
		return index;
	}		
}
