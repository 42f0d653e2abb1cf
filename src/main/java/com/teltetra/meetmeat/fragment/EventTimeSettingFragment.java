/*
 * Builds one TimeSetView per date option of the activity's planning, each set to a default start
 * from adjustStartTime, together with a DurationView and an AllTimeSetView. The AllTimeSetView
 * shows either the shared start time or a "mixed" label. Editing a single row refreshes that
 * label. Picking a time through the all-rows picker overwrites the hour and minute of every row
 * while each row keeps its own date. On Next, the date-option set is cleared and refilled from the
 * rows, each option ending at its start plus the current duration, and the activity moves on to
 * the location step.
 */
package com.teltetra.meetmeat.fragment;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.actionbarsherlock.app.SherlockFragment;
import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.activity.AddEventActivity;
import com.teltetra.meetmeat.repository.dto.DateOptionDto;
import com.teltetra.meetmeat.repository.dto.EventPlanningDto;
import com.teltetra.meetmeat.utils.AlertDialogManager;
import com.teltetra.meetmeat.utils.DateUtil;
import com.teltetra.meetmeat.utils.view.AllTimeSetView;
import com.teltetra.meetmeat.utils.view.DurationView;
import com.teltetra.meetmeat.utils.view.TimeSetView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Lets the user set the start time of each date option, either one by one or
 * all at once, and the duration of the event.
 */
public class EventTimeSettingFragment extends SherlockFragment implements DurationView.OnDurationViewClickListener, TimeSetView.ChangeTimeViewClickListener, View.OnClickListener, AllTimeSetView.AllTimeSetViewListener, TimePickerDialog.OnTimeSetListener {

	private DurationView durationView;
	private AllTimeSetView allTimeSetView;
	private LinearLayout timeSettingContainer;
	private Button backButton;
	private Button nextButton;

	/**
	 * The set returned by the planning's getDateOptions; onClick clears and refills this same set.
	 */
	private Set<DateOptionDto> dateOptions;

	/**
	 * These are long constants, so hour and minute multiplications in onDurationClicked are done
	 * in long arithmetic.
	 */
	private static final long MILLISECONDS_OF_AN_HOUR = 3600 * 1000;
	private static final long MILLISECONDS_OF_AN_MINUTE = 60 * 1000;

	private static final long DEFAULT_EVENT_DURATION = 1 * EventTimeSettingFragment.MILLISECONDS_OF_AN_HOUR;

	/**
	 * Duration in milliseconds. It stays at one hour (3,600,000 ms) until DurationView reports a
	 * value.
	 */
	private long duration = EventTimeSettingFragment.DEFAULT_EVENT_DURATION;

	/**
	 * Rows are kept in creation order; index 0 is the reference row for calculateDateMixed and for
	 * the picker's initial time.
	 */
	private List<TimeSetView> timeSetViews = new ArrayList<TimeSetView>();

	private static final String TAG = EventTimeSettingFragment.class.getCanonicalName();
	private static final String SAVE_POINT_TIME_SETTING = "SAVE_POINT_TIME_SETTING";

	/**
	 * Fixed view ids for the rows, one per date option, so there can be at most four date options
	 * before idsOfTimeSetView[count] goes out of range.
	 */
	private int[] idsOfTimeSetView = new int[] { 0xABCD, 0xABCE, 0xABCF, 0xABD0 };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_event_timesetting, null);

		dateOptions = getPlanningDto().getDateOptions();

		this.durationView = (DurationView) view.findViewById(R.id.add_event_time_duration);
		durationView.setOnDurationSetListener(this);

		this.allTimeSetView = (AllTimeSetView) view.findViewById(R.id.add_event_time_set_all);
		allTimeSetView.addAllTimeSetViewListener(this);

		timeSettingContainer = (LinearLayout) view.findViewById(R.id.event_time_setting_container);
		// onCreateView can run again on the same instance, and rows from an earlier view must not
		// stay in the list.
		timeSetViews.clear();
		int count = 0;
		for (DateOptionDto dateOption : dateOptions) {
			Date tempDateTime = dateOption.getStartDate();
			// Only the date of the stored start is kept; its time of day is replaced by the
			// default.
			tempDateTime = adjustStartTime(tempDateTime);

			TimeSetView timeSetView = new TimeSetView(getSherlockActivity(), null);
			timeSetView.setId(idsOfTimeSetView[count]);
			timeSetView.addChangeTimeViewListener(this);
			timeSetView.setModel(tempDateTime);

			timeSetViews.add(timeSetView);
			timeSettingContainer.addView(timeSetView);

			// set the value to allTimeSetView.
			notifyAllTimeSetView(tempDateTime);

			count++;
		}

		this.backButton = (Button) view.findViewById(R.id.event_time_setting_back);
		this.nextButton = (Button) view.findViewById(R.id.event_time_setting_next);
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		return view;
	}

	private Date adjustStartTime(Date dateTime) {
		// If the date is today, start one hour from now, rounded up to the next
		// five minutes. Else start at 15:00.
		Calendar tempCalendar;
		// For example, at 14:22 today, adding one hour gives 15:22. Since 22 % 5 = 2, 3 minutes
		// are added, giving 15:25 on the option's date.
		if (DateUtil.testIsToday(dateTime)) {
			tempCalendar = Calendar.getInstance();
			tempCalendar.add(Calendar.HOUR_OF_DAY, 1);
			int hour = tempCalendar.get(Calendar.HOUR_OF_DAY);
			int minute;
			if (tempCalendar.get(Calendar.MINUTE) % 5 == 0) {
				minute = tempCalendar.get(Calendar.MINUTE);
			} else {
				// Adding minutes through Calendar carries into the hour, so the hour is read again
				// afterwards.
				tempCalendar.add(Calendar.MINUTE, 5 - tempCalendar.get(Calendar.MINUTE) % 5);
				minute = tempCalendar.get(Calendar.MINUTE);
				hour = tempCalendar.get(Calendar.HOUR_OF_DAY);
			}
			dateTime = setStartDate(hour, minute, 0, 0, dateTime);
		} else {
			dateTime = setStartDate(15, 0, 0, 0, dateTime);
		}
		return dateTime;
	}

	@Override
	public void onClick(View view) {
		AddEventActivity addEventActivity = (AddEventActivity) getActivity();
		if (view == backButton) {
			addEventActivity.onBackPressed();
		} else if (view == nextButton) {
			// Options are rebuilt in row order, replacing whatever start and end each option had
			// before.
			dateOptions.clear();
			for (TimeSetView timeSetView : timeSetViews) {
				Date startDate = timeSetView.getModel();
				// For example, a 15:00 start with a duration of 5,400,000 ms ends at 16:30.
				Date endDate = new Date(startDate.getTime() + duration);
				DateOptionDto dateOption = new DateOptionDto();
				dateOption.setStartDate(startDate);
				dateOption.setEndDate(endDate);

				dateOptions.add(dateOption);
			}
			addEventActivity.navigateToLocation(EventTimeSettingFragment.SAVE_POINT_TIME_SETTING);
		}

	}

	/**
	 * Set event's duration time.
	 * 
	 * @param hour
	 * @param minute
	 */
	@Override
	public void onDurationClicked(int hour, int minute) {
		// For example, 2 hours and 15 minutes give 7,200,000 + 900,000 = 8,100,000 ms.
		duration = hour * EventTimeSettingFragment.MILLISECONDS_OF_AN_HOUR + minute * EventTimeSettingFragment.MILLISECONDS_OF_AN_MINUTE;
	}

	@Override
	public void onChangeTimeSet(TimeSetView timeSetView) {
		notifyAllTimeSetView(timeSetView.getModel());
	}

	private void notifyAllTimeSetView(Date timeToShow) {
		boolean isMixed = calculateDateMixed();
		// When the rows agree, the passed time is shown, and it matches every other row's hour and
		// minute.
		allTimeSetView.setDisplayingString(isMixed ? getString(R.string.mixed_time) : DateUtil.formatTime(DateFormat.SHORT, timeToShow));
	}

	/**
	 * Compares only hour and minute against the first row, ignoring dates and seconds; fewer than
	 * two rows never count as mixed.
	 */
	private boolean calculateDateMixed() {
		if (timeSetViews.size() >= 2) {
			TimeSetView first = timeSetViews.get(0);
			Date firstModel = first.getModel();
			Calendar f = Calendar.getInstance();
			f.setTime(firstModel);
			int fHour = f.get(Calendar.HOUR_OF_DAY);
			int fMinute = f.get(Calendar.MINUTE);

			int i = 1;
			while (i < timeSetViews.size()) {
				TimeSetView other = timeSetViews.get(i);
				Date otherModel = other.getModel();
				Calendar e = Calendar.getInstance();
				e.setTime(otherModel);
				int eHour = e.get(Calendar.HOUR_OF_DAY);
				int eMinute = e.get(Calendar.MINUTE);

				if (fHour != eHour || fMinute != eMinute) {
					return true;
				}
				i++;
			}
		}

		return false;
	}

	private EventPlanningDto getPlanningDto() {
		AddEventActivity addEventActivity = (AddEventActivity) getActivity();
		return addEventActivity.getEventPlanningDto();
	}

	private Date setStartDate(int hour, int minute, int second, int millisecond, Date startDate) {
		// Year, month and day come from startDate in the default time zone; only the time-of-day
		// fields are replaced.
		Date tempStartDate = new Date(startDate.getTime());
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(tempStartDate.getTime());
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		calendar.set(Calendar.MILLISECOND, millisecond);

		return calendar.getTime();
	}

	@Override
	public void onAllTimeSetViewClicked(AllTimeSetView allTimeSetView) {
		// The first row's time is the picker's starting value, which needs at least one row, so
		// next() would throw if there were no date options.
		Date dateTimeToShow = timeSetViews.iterator().next().getModel();
		AlertDialogManager.showTimePickerDialog(getActivity(), this, dateTimeToShow, DateUtil.testIsToday(dateTimeToShow), dateTimeToShow);
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		Date date;
		Calendar tempCalendar = Calendar.getInstance();
		// One Calendar is reused, and setTime resets it for each row, so each row keeps its own
		// date and seconds while taking the picked hour and minute.
		for (TimeSetView timeSetView : timeSetViews) {
			date = timeSetView.getModel();
			tempCalendar.setTime(date);
			tempCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			tempCalendar.set(Calendar.MINUTE, minute);
			timeSetView.setModel(tempCalendar.getTime());
		}
	}

}
