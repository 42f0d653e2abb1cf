/*
 * Holds seven Day objects at indices 0 to 6, filled by setSeedDay around one seed date placed at
 * the slot DateUtil's day-of-week index gives. It steps one calendar day at a time through
 * Day.getNextDay and getPreviousDay. toString joins every day's text, and getNameValuePair sends
 * that text as the single "Day" pair.
 */
package com.teltetra.meetmeat.utils.calendar.vo;

import com.teltetra.meetmeat.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Week {
	public static final String WEEK_KEY = "week-key";
	private Day[] week = new Day[7];
	public static String PARAM_DAY = "Day";

	public Week() {
	}

	public Week(Week aWeek) {
		// Shares the other week's array, so changes to its days show in both.
		this.week = aWeek.getWeek();
	}
	
	public String toString() {
		String wk = "Week[Days=";
		// Every slot must be filled, for example by setSeedDay, before this runs, since each
		// entry's toString is called.
		if ((this.week != null) && (this.week.length > 0)) {
			for (int i = 0; i < week.length; i++) {
				wk += "(" + this.week[i].toString() + ")";
			}
		}
		return wk + "]";
	}
	
	public List<NameValuePair> getNameValuePair() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		
		nvps.add(new BasicNameValuePair(
				PARAM_DAY, getDayStr()));
		
		return nvps;
	}

	public String getDayStr() {
		return toString();
	}
	
	public void setWeek(Day[] aWeek) {
		this.week = aWeek;
	}
	
	public Day[] getWeek() {
		return this.week;
	}

	public Day getDay(int index) {
		return this.week[index];
	}

	public void setSeedDay(Date aDay) {
		// Example: a seed at index 3 fills 2, 1, 0 backward and 4, 5, 6 forward; the index must
		// lie in 0 to 6.
		int dInd = DateUtil.getDayOfWeekIndex(aDay);
		week[dInd] = new Day(aDay.getTime());
		for (int i = dInd; i > 0; i--) {
			week[i - 1] = new Day(week[i].getPreviousDay().getTime());
		}
		dInd = DateUtil.getDayOfWeekIndex(aDay);
		for (int i = dInd; i < 6; i++) {
			week[i + 1] = new Day(week[i].getNextDay().getTime());
		}
	}
}
