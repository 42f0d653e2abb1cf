package com.teltetra.meetmeat.utils.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Date;

/**
 * Base class
 */
public abstract class OptionTimeButton extends LinearLayout implements TimePickerDialog.OnTimeSetListener {
	/**
	 * Maintain the event date, not only date but with both date and time
	 */
	private Date date;

	public OptionTimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Null until setDate is called; a small button created as an empty add slot has no date.
	 */
	public Date getDate() {
		return date;
	}

	/**
	 * Operation on base class includes set the event date
	 * @param date the event date
     */
	public void setDate(Date date) {
		// Only stores the value; subclasses redraw in updateDisplayingDateTime.
		this.date = date;
	}

	/**
	 * Customized method that render the text field
	 * @param date the event date, not only date but with both date and time
     */
	public abstract void updateDisplayingDateTime(Date date);
}
