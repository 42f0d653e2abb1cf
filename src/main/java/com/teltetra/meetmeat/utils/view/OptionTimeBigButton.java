/*
 * Header button of a time-option group. It shows a stored date as a full date line and a short
 * time label, and passes user actions on to registered listeners. A tap anywhere on the time area
 * is reported as a click. A time chosen in a picker is merged into the stored day and reported to
 * listeners. The display changes only when updateDisplayingDateTime is called.
 */
package com.teltetra.meetmeat.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.utils.DateUtil;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The calendar-like component in add event page
 */
public class OptionTimeBigButton extends OptionTimeButton implements View.OnClickListener {
	private final TextView dateTv;
	private final View buttonGroup;
	private final TextView buttonGroupLeftPart;
	private final TextView buttonGroupRightPart;

	/**
	 * Created on the first add call; a listener added twice is notified twice.
	 */
	private List<OptionTimeBigButtonListener> listeners;

	public OptionTimeBigButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.part_option_time_big_button, this);
		((LinearLayout) layout).setOrientation(LinearLayout.VERTICAL);
		this.dateTv = (TextView) layout.findViewById(R.id.add_event_date_setting_tv);
		this.buttonGroup = layout.findViewById(R.id.add_event_time_change_button);
		this.buttonGroupLeftPart = (TextView) layout.findViewById(R.id.add_event_time_setting_tv);
		this.buttonGroupRightPart = (TextView) layout.findViewById(R.id.add_event_time_setting_drawable_btn);

		// All three parts share this listener, so a tap anywhere on the time area reports the same
		// single click.
		buttonGroup.setOnClickListener(this);
		buttonGroupLeftPart.setOnClickListener(this);
		buttonGroupRightPart.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		notifyButtonClicked();
	}

	/**
	 * Update the text field with given date and time
	 *
	 * @param date given date and time
	 */
	public void updateDisplayingDateTime(Date date) {
		// The date is stored in the base class first because onTimeSet later reads it back as the
		// day to merge the picked time into.
		super.setDate(date);
		dateTv.setText(DateUtil.formatDate(DateFormat.FULL, date));
		buttonGroupLeftPart.setText(DateUtil.formatTime(DateFormat.SHORT, date));
	}

	public void addOptionTimeBigButtonListener(OptionTimeBigButtonListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<OptionTimeBigButton.OptionTimeBigButtonListener>();
		}
		listeners.add(listener);
	}

	/**
	 * Event Listener
	 */
	public interface OptionTimeBigButtonListener {
		void onOptionTimeBigButtonClicked(OptionTimeBigButton ref);

		void onOptionTimeBigButtonTimeSet(OptionTimeBigButton ref, Date date);
	}

	/**
	 * Auto-called from this component
	 */
	public void notifyButtonClicked() {
		synchronized (listeners) {
			for (OptionTimeBigButtonListener listener : listeners) {
				listener.onOptionTimeBigButtonClicked(this);
			}
		}
	}

	/**
	 * Auto-called from the dialog previously popped up
	 *
	 * @param date the newly set date
	 */
	public void notifyTimeSet(Date date) {
		synchronized (listeners) {
			for (OptionTimeBigButtonListener listener : listeners) {
				listener.onOptionTimeBigButtonTimeSet(this, date);
			}
		}
	}

	@Override
	public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
		// Keeps the stored day and swaps in the picked hour and minute, with seconds and
		// milliseconds zeroed. For example, a stored 15:00:00 with 16:35 picked gives 16:35:00.000
		// on the same day. The result is only reported; listeners decide whether to call
		// updateDisplayingDateTime.
		Date d = getDate();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(d.getTime());
		c.set(Calendar.HOUR_OF_DAY, hourOfDay);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		notifyTimeSet(c.getTime());
	}
}
