package com.teltetra.meetmeat.utils.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.utils.AlertDialogManager;
import com.teltetra.meetmeat.utils.DateUtil;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 
 * <p/>
 * TimeSetView the other Button for updating the date date.
 * <p/>
 * <p/>
 * This views is a custom Layout view for changing the modelDate. Click on this
 * view to change the modelDate and present a dialog which will do this.
 */
public class TimeSetView extends LinearLayout implements
		View.OnClickListener, TimePickerDialog.OnTimeSetListener {

	// private constants
	private static final String TAG = TimeSetView.class
			.getCanonicalName();

	// view elements
	private final TextView dateTv;
	private final View buttonGroup;
	private final TextView buttonGroupLeftPart;
	private final TextView buttonGroupRightPart;

	// model
	private Date date;
	/**
	 * This flag is computed in setModel and passed to the time picker dialog.
	 */
	private boolean isToday;
	private List<ChangeTimeViewClickListener> modelChangeListeners = new ArrayList<ChangeTimeViewClickListener>();

	/**
	 * Create a new objcet of type this view.
	 * 
	 * @param context
	 * @param attrs
	 */
	public TimeSetView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// inflate layout

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.button_add_event_change_time,
				this);

		// get views
		dateTv = (TextView) view
				.findViewById(R.id.add_event_date_setting_tv);
		buttonGroup = view
				.findViewById(R.id.add_event_time_change_button);
		buttonGroupLeftPart = (TextView) view
				.findViewById(R.id.add_event_time_setting_tv);
		buttonGroupRightPart = (TextView) view
				.findViewById(R.id.add_event_time_setting_drawable_btn);

		// add listeners
		buttonGroup.setOnClickListener(this);
		// All three parts open the same dialog through onClick.
		buttonGroupLeftPart.setOnClickListener(this);
		buttonGroupRightPart.setOnClickListener(this);
	}

	/**
	 * Get the modelDate currently set in the TimeSetView
	 * 
	 * @return modelDate currently set
	 */
	public Date getModel() {
		return date;
	}

	/**
	 * Set the modelDate to the given <code>newDate</code>.
	 * 
	 * @param newDate
	 *            new modelDate to set
	 */
	public void setModel(Date newDate) {
		// newDate must not be null. The view keeps its own copy, so later changes to the caller's
		// Date do not alter it.
		this.date = new Date(newDate.getTime());

		// is it today?
		isToday = testIsToday(newDate);

		// Every model change runs this, including a restore and a picked time. It redraws both
		// texts and calls each listener.
		notifyChange();
	}

	// marked to clearly restore the modelDate of the view
	private static class TimeSetViewSaveState extends BaseSavedState {

		// save whole object
		public Date date;

		public TimeSetViewSaveState(Parcelable superState) {
			super(superState);
		}

		private TimeSetViewSaveState(Parcel in) {
			super(in);
			date = (Date) in.readSerializable();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeSerializable(date);
		}

		public static final Parcelable.Creator<TimeSetViewSaveState> CREATOR = new Parcelable.Creator<TimeSetViewSaveState>() {
			public TimeSetViewSaveState createFromParcel(Parcel in) {
				return new TimeSetViewSaveState(in);
			}

			public TimeSetViewSaveState[] newArray(int size) {
				return new TimeSetViewSaveState[size];
			}
		};
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		TimeSetViewSaveState ss = new TimeSetViewSaveState(superState);
		ss.date = this.getModel();
		return ss;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// A state not made by this view goes to the base class unchanged.
		if (!(state instanceof TimeSetViewSaveState)) {
			super.onRestoreInstanceState(state);
			return;
		}

		TimeSetViewSaveState ss = (TimeSetViewSaveState) state;

		// The base state is restored first. Then setModel redraws the texts and notifies the
		// listeners with the saved date.
		super.onRestoreInstanceState(ss.getSuperState());
		setModel(ss.date);
	}

	private boolean testIsToday(Date newDate) {
		return DateUtil.testIsToday(newDate);
	}

	@Override
	public void onClick(View v) {
		Calendar now = Calendar.getInstance();

		// Seconds and milliseconds stay as they are. Only the minute is rounded up.
		int minute = now.get(Calendar.MINUTE);

		// round up to the next five minutes
		if (minute % 5 != 0) {
			// For example, 10:07 gets 3 minutes added and becomes 10:10, while 10:10 stays as it
			// is.
			now.add(Calendar.MINUTE, 5 - (minute % 5));
		}

		long oneHourInMilliseconds = 60 * 60 * 1000;

		// One hour (3,600,000 ms) after the rounded time. For example, 10:07 gives a default of
		// 11:10.
		Date defaultDate = new Date(now.getTimeInMillis() + oneHourInMilliseconds);

		// show dialog for choosing the modelDate
		AlertDialogManager.showTimePickerDialog(getContext(), this, date,
				isToday, defaultDate);
	}

	public void notifyChange() {
		setTimeString(DateUtil.formatTime(DateFormat.SHORT, date));
		setDateString(DateUtil.formatDate(DateFormat.FULL, date));

		// notify listeners
		synchronized (modelChangeListeners) {
			// A listener must not add a listener during this loop. The lock is reentrant on the
			// same thread, and changing the list while iterating throws
			// ConcurrentModificationException.
			for (ChangeTimeViewClickListener listener : modelChangeListeners) {
				listener.onChangeTimeSet(this);
			}
		}
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// The day, seconds and milliseconds of the current date are kept; only the hour and minute
		// are replaced. The date must already be set, or setTime throws.
		Calendar newTime = Calendar.getInstance();
		newTime.setTime(date);
		newTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
		newTime.set(Calendar.MINUTE, minute);

		// set the new modelDate and notify changes
		setModel(newTime.getTime());
	}

	/**
	 * Listener notified when the time of the view changes.
	 */
	public interface ChangeTimeViewClickListener {
		void onChangeTimeSet(TimeSetView view);
	}

	/**
	 * Adds a listener for the ChangeTimeViewClick.
	 * 
	 * @param listener
	 *            new clicklistener
	 */
	public void addChangeTimeViewListener(ChangeTimeViewClickListener listener) {
		synchronized (modelChangeListeners) {
			// Duplicates are kept, so a listener added twice is called twice.
			modelChangeListeners.add(listener);
		}
	}

	/**
	 * Sets the time string.
	 * 
	 * @param timeString
	 *            the time string
	 */
	public void setTimeString(String timeString) {
		buttonGroupLeftPart.setText(timeString);
	}

	/**
	 * Sets the date string.
	 * 
	 * @param dateString
	 *            the new date string
	 */
	public void setDateString(String dateString) {
		dateTv.setText(dateString);
	}

}
