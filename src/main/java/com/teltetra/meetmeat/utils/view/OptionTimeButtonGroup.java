package com.teltetra.meetmeat.utils.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.utils.AlertDialogManager;
import com.teltetra.meetmeat.utils.DateUtil;
import com.teltetra.meetmeat.utils.view.OptionTimeBigButton.OptionTimeBigButtonListener;
import com.teltetra.meetmeat.utils.view.OptionTimeSmallButton.AddOptionTimeButtonCallBack;
import com.teltetra.meetmeat.utils.view.OptionTimeSmallButton.AddOptionTimeButtonStatus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * User can design the date and time option here
 * There will be a big button, displaying the date and the default time suggestion is 15:00:00
 * and several small buttons, each of them displaying the time and one plus  one minus
 */
public class OptionTimeButtonGroup extends LinearLayout implements OptionTimeBigButtonListener,
		AddOptionTimeButtonCallBack {
	private static final String TAG = OptionTimeButtonGroup.class.getCanonicalName();

	private final LinearLayout container;

	/**
	 * The limit counts the big button too, so at most three small buttons can exist alongside it.
	 */
	private static final int MAX_TIME_OPTIONS = 4;
	/**
	 * 3,600,000 ms, the step between suggested option times.
	 */
	private static final long ONE_HOUR_IN_MILLISECONDS = 60 * 60 * 1000;
	private static final int TIME_PICKER_INTERVALS = 5;
	private static final int DEFAULT_MINUTE_OF_HOUR = 0;
	private static final int DEFAULT_SECOND_OF_MINUTE = 0;
	private static final int DEFAULT_HOUR_OF_DAY = 15;
	private static final int DEFAULT_MILLISECOND_OF_SECOND = 0;

	public OptionTimeButtonGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a root returns that root, so container is this group and the buttons
		// become its direct children.
		this.container = (LinearLayout) inflater.inflate(R.layout.part_add_option_time_button_group, this);
	}


	/**
	 * Init the component with default state, that is, one day only option
	 * @param startTime start time of this single day option
     */
	public void build(Date startTime) {
		// Clearing first lets build run again, as on restore, without duplicating buttons.
		this.container.removeAllViews();

		Date adjustedStartTime = adjustDateOption(startTime);
		insertOptionTimeBigButton(new Date(adjustedStartTime.getTime()));
		// The trailing small button has no date and serves as the add slot.
		insertOptionTimeSmallButton();
	}

	/**
	 * Init the component with given date list
	 * @param startTimeSet the dates to display, the first one goes to the big button
     */
	public void build(List<Date> startTimeSet) {
		this.container.removeAllViews();
		// With an empty list no big button is inserted and only the empty add slot remains.
		Iterator<Date> iter = startTimeSet.iterator();
		if (iter.hasNext()) {
			insertOptionTimeBigButton(iter.next());
		}
		while (iter.hasNext()) {
			insertOptionTimeSmallButton(iter.next());
		}
		insertOptionTimeSmallButton();
	}

	/**
	 * Collect the dates chosen in this component
	 * @return the set of selected dates
     */
	public List<Date> getSelectedDate() {
		List<Date> selectedDateList = new ArrayList<Date>();
		int total = this.container.getChildCount();
		for (int i = 0; i < total; i++) {
			View optionTimeButton = this.container.getChildAt(i);
			if (optionTimeButton instanceof OptionTimeBigButton) {
				OptionTimeBigButton btn = (OptionTimeBigButton) optionTimeButton;
				selectedDateList.add(btn.getDate());
			}
			if (optionTimeButton instanceof OptionTimeSmallButton) {
				OptionTimeSmallButton btn = (OptionTimeSmallButton) optionTimeButton;
				// Unset is the status updateDisplayingDateTime leaves, so only small buttons
				// showing a chosen time are collected and the add slot is skipped.
				if (btn.getButtonStatus() == AddOptionTimeButtonStatus.Unset) {
					selectedDateList.add(btn.getDate());
				}
			}
		}

		return selectedDateList;
	}

	/**
	 * Insert a small button which will be at the end of the group by the given date
	 *
	 * @param d given date
	 */
	private void insertOptionTimeSmallButton(Date d) {
		// Returns silently at the limit, so callers never learn whether a button was added.
		if (this.container.getChildCount() == MAX_TIME_OPTIONS) {
			return;
		}
		OptionTimeSmallButton btn = new OptionTimeSmallButton(this.getContext(), null);
		btn.updateDisplayingDateTime(d);
		btn.addAddOptionTimeButtonListener(this);
		this.container.addView(btn);
	}

	/**
	 * Generate an Option time small button with the default date
	 * Usually, this method will be called to initialize the component or delete the time button
	 */
	private void insertOptionTimeSmallButton() {
		if (this.container.getChildCount() == MAX_TIME_OPTIONS) {
			return;
		}
		OptionTimeSmallButton btn = new OptionTimeSmallButton(this.getContext(), null);
		btn.addAddOptionTimeButtonListener(this);
		this.container.addView(btn);
	}

	/**
	 * Generate an Option time big button with the specified date, and only one will be at the header of the group
	 * @param d given date
     */
	private void insertOptionTimeBigButton(Date d) {
		OptionTimeBigButton btn = new OptionTimeBigButton(this.getContext(), null);
		btn.updateDisplayingDateTime(d);
		btn.addOptionTimeBigButtonListener(this);
		this.container.addView(btn);
	}

	/**
	 * Remove some small button and if the last small button has not been reserved, generate a new one
	 * @param ref an object to be removed from the group
     */
	private void removeAddOptionTimeSmallButton(OptionTimeSmallButton ref) {
		this.container.removeView(ref);
		// The last child is cast to a small button. If it shows a chosen time, a new add slot is
		// appended so one is available again. For example, the big button plus three chosen times
		// has no add slot; deleting one leaves three children, and an add slot is appended.
		OptionTimeSmallButton last = (OptionTimeSmallButton) (this.container.getChildAt(this.container.getChildCount() - 1));
		if (last.getButtonStatus() != AddOptionTimeButtonStatus.Set) {
			insertOptionTimeSmallButton();
		}
	}

	/**
	 * Auto operation, do the date set automatically
	 * if the time of the date is not today, then set it as 15:00:00
	 * otherwise set the date as 1 hour later
	 *
	 * @param d given date
	 * @return return the adjusted date
	 */
	private Date adjustDateOption(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(d.getTime());
		// Today's date gets the next 5-minute mark plus one hour; any other day gets 15:00:00.000.
		if (DateUtil.testIsToday(d)) {
			c.setTimeInMillis(getAdjustedOneHourLater().getTime());
		} else {
			c.set(Calendar.HOUR_OF_DAY, DEFAULT_HOUR_OF_DAY);
			c.set(Calendar.MINUTE, DEFAULT_MINUTE_OF_HOUR);
			c.set(Calendar.SECOND, DEFAULT_SECOND_OF_MINUTE);
			c.set(Calendar.MILLISECOND, DEFAULT_MILLISECOND_OF_SECOND);
		}
		return c.getTime();
	}

	/**
	 * Check whether the date already exists in this component
	 *
	 * @param newDate given date
	 * @return whether exists
     */
	private boolean checkDateTimeExists(Date newDate) {
		// Only the first child with an equal date decides the result. A match on the big button or
		// on a small button showing a time means the date exists; a match on the add slot does
		// not.
		boolean result = true;
		int total = this.container.getChildCount();
		for (int i = 0; i < total; i++) {
			OptionTimeButton button = (OptionTimeButton) this.container.getChildAt(i);
			Date optionButtonDate = button.getDate();
			if (optionButtonDate != null && optionButtonDate.equals(newDate)) {
				if (button instanceof OptionTimeSmallButton) {
					OptionTimeSmallButton smallButton = (OptionTimeSmallButton) button;
					if (smallButton.getButtonStatus() != AddOptionTimeButtonStatus.Unset) {
						result = false;
					}
				}
				return result;
			}
		}

		return false;
	}

	/**
	 * Get the last time of Option Time Button
	 * Either the last one of small one with Unset state or latest big one one
	 * @return the time after the latest time
     */
	private Date getTheLastOptionTimeButtonTime() {
		OptionTimeButton latest = null;
		int count = this.container.getChildCount();
		// Scans from the end and stops at the last small button showing a time. Otherwise it ends
		// at the big button at index 0, which becomes the base.
		for (int i = count - 1; i >= 0; i--) {
			View optionTimeButton = this.container.getChildAt(i);
			if (optionTimeButton instanceof OptionTimeSmallButton) {
				OptionTimeSmallButton optionTimeSmallButton = (OptionTimeSmallButton) optionTimeButton;
				if (optionTimeSmallButton.getButtonStatus() != AddOptionTimeButtonStatus.Set) {
					latest = optionTimeSmallButton;
					break;
				}
			}
			if (optionTimeButton instanceof OptionTimeBigButton) {
				latest = (OptionTimeBigButton) optionTimeButton;
			}
		}
		// For example, a base of 15:00 suggests 16:00, or 17:00 if 16:00 is already taken.
		Date newSuggestedDate = new Date(latest.getDate().getTime()
				+ ONE_HOUR_IN_MILLISECONDS);
		while (checkDateTimeExists(newSuggestedDate)) {
			newSuggestedDate = new Date(newSuggestedDate.getTime() + ONE_HOUR_IN_MILLISECONDS);
		}
		return newSuggestedDate;
	}

	@Override
	public void onOptionTimeSmallButtonAdd(OptionTimeSmallButton ref) {
		// The suggested date is stored on the add slot before the picker opens, because its
		// onTimeSet builds the result from getDate.
		Date newSuggestedDate = getTheLastOptionTimeButtonTime();
		Date baseTime = getAdjustedOneHourLater();
		ref.setDate(newSuggestedDate);
		AlertDialogManager.showTimePickerDialog(getContext(), ref, ref.getDate(),
				DateUtil.testIsToday(ref.getDate()), baseTime);
	}

	/**
	 * 1 hour later
	 * auto adjust the minute to the nearest 5-multiples
	 * set second and millisecond as 0
	 * @return the adjusted time
	 */
	private Date getAdjustedOneHourLater() {
		Calendar c = Calendar.getInstance();
		int minute = c.get(Calendar.MINUTE);
		// Rounds the minute up to the next multiple of 5, then adds an hour. For example, 14:07
		// becomes 14:10 and then 15:10, while 14:10 becomes 15:10 directly.
		if (minute % TIME_PICKER_INTERVALS != 0) {
			c.add(Calendar.MINUTE, TIME_PICKER_INTERVALS - minute % TIME_PICKER_INTERVALS);
		}
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.HOUR, 1);

		return c.getTime();
	}

	@Override
	public void onOptionTimeSmallButtonDelete(OptionTimeSmallButton ref) {
		removeAddOptionTimeSmallButton(ref);
	}

	@Override
	public void onOptionTimeSmallButtonUpdate(OptionTimeSmallButton ref, Date d) {
		AlertDialogManager.showTimePickerDialog(getContext(), ref, ref.getDate(),
				DateUtil.testIsToday(ref.getDate()), getAdjustedOneHourLater());
	}

	@Override
	public void onOptionTimeSmallButtonTimeSet(OptionTimeSmallButton ref,
											   Date date) {
		// A time that is already taken is silently ignored and the button keeps its previous
		// value.
		if (!checkDateTimeExists(date)) {
			AddOptionTimeButtonStatus original = ref.getButtonStatus();
			ref.updateDisplayingDateTime(date);
			// A Set status means this button was the add slot. It now shows a time, so a new add
			// slot is appended, subject to the limit.
			if (original == AddOptionTimeButtonStatus.Set) {
				insertOptionTimeSmallButton();
			}
		}
	}

	@Override
	public void onOptionTimeBigButtonClicked(OptionTimeBigButton ref) {
		AlertDialogManager.showTimePickerDialog(getContext(), ref, ref.getDate(),
				DateUtil.testIsToday(ref.getDate()));
	}

	@Override
	public void onOptionTimeBigButtonTimeSet(OptionTimeBigButton ref, Date date) {
		if (!checkDateTimeExists(date)) {
			ref.updateDisplayingDateTime(date);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// begin boilerplate code so parents can get state
		Parcelable superState = super.onSaveInstanceState();
		OptionTimeButtonGroupSavedState myState = new OptionTimeButtonGroupSavedState(superState);
		// end

		List<Date> mySelectedDates = new ArrayList<Date>();
		int size = container.getChildCount();
		for (int i = 0; i < size; i++) {
			// Every child is cast to OptionTimeButton. Child order puts the big button first, so
			// build(List) restores the first date to it.
			OptionTimeButton optionTimeButton = (OptionTimeButton) container.getChildAt(i);
			// Add slots are skipped, also one holding a suggested date; they are recreated by build.
			if (optionTimeButton.getDate() != null && !(optionTimeButton instanceof OptionTimeSmallButton
					&& ((OptionTimeSmallButton) optionTimeButton).getButtonStatus() == AddOptionTimeButtonStatus.Set)) {
				mySelectedDates.add(optionTimeButton.getDate());
			}
		}
		myState.startDates = mySelectedDates;

		return myState;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof OptionTimeButtonGroupSavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		OptionTimeButtonGroupSavedState ss = (OptionTimeButtonGroupSavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());

		// build clears the group and rebuilds all buttons from the saved dates.
		build(ss.startDates);
	}

	/**
	 * We log the date for every option time button so the group can be rebuilt on restore
	 */
	public static class OptionTimeButtonGroupSavedState extends BaseSavedState {
		public List<Date> startDates;

		public OptionTimeButtonGroupSavedState(Parcelable superState) {
			super(superState);
		}

		private OptionTimeButtonGroupSavedState(Parcel in) {
			super(in);
			startDates = new ArrayList<Date>();
			in.readList(startDates, Date.class.getClassLoader());
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeList(startDates);
		}

		public static final Parcelable.Creator<OptionTimeButtonGroupSavedState> CREATOR = new Parcelable.Creator<OptionTimeButtonGroupSavedState>() {
			public OptionTimeButtonGroupSavedState createFromParcel(Parcel in) {
				return new OptionTimeButtonGroupSavedState(in);
			}

			public OptionTimeButtonGroupSavedState[] newArray(int size) {
				return new OptionTimeButtonGroupSavedState[size];
			}
		};

	}
}
