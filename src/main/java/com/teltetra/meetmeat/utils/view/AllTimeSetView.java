/*
 * Compound control that inflates a date label and a clickable time button group. It shows a
 * caller-supplied string in the group's left text and forwards any click on the group or its two
 * parts to the registered AllTimeSetViewListener objects. The shown string survives configuration
 * changes through a custom saved-state parcel: onSaveInstanceState wraps it with the parent state,
 * and onRestoreInstanceState unwraps it and pushes it back through setDisplayingString.
 */
package com.teltetra.meetmeat.utils.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltetra.meetmeat.R;

import java.util.ArrayList;
import java.util.List;

public class AllTimeSetView extends LinearLayout implements View.OnClickListener {

	private static final String TAG = AllTimeSetView.class.getCanonicalName();
	private final TextView dateTv;
	private final View buttonGroup;
	private final TextView buttonGroupLeftPart;
	private final TextView buttonGroupRightPart;

	private List<AllTimeSetViewListener> listeners = new ArrayList<AllTimeSetViewListener>();

	public AllTimeSetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootLayout;
		// Passing this as root attaches the inflated layout directly to this LinearLayout, so
		// rootLayout is this view itself.
		rootLayout = layoutInflater.inflate(
				R.layout.button_add_event_change_time, this);

		this.dateTv = (TextView) rootLayout
				.findViewById(R.id.add_event_date_setting_tv);
		this.buttonGroup = rootLayout
				.findViewById(R.id.add_event_time_change_button);
		this.buttonGroupLeftPart = (TextView) rootLayout
				.findViewById(R.id.add_event_time_setting_tv);
		this.buttonGroupRightPart = (TextView) rootLayout
				.findViewById(R.id.add_event_time_setting_drawable_btn);

		// set the listener
		buttonGroup.setOnClickListener(this);
		buttonGroupLeftPart.setOnClickListener(this);
		// The group and both of its parts share this listener, so a tap on any of them runs one
		// notify pass over all listeners.
		buttonGroupRightPart.setOnClickListener(this);
	}

	/**
	 * Kept apart from the TextView so it can be saved and restored. It stays null until
	 * setDisplayingString is called.
	 */
	private String displayingString;

	private static class AllTimeSetViewSavedState extends BaseSavedState {

		public String displayingString;

		public AllTimeSetViewSavedState(Parcelable superState) {
			super(superState);
		}

		private AllTimeSetViewSavedState(Parcel in) {
			super(in);
			// Fields must be read in the same order that writeToParcel writes them, after the
			// superclass part.
			displayingString = in.readString();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeString(displayingString);
		}

		public static final Parcelable.Creator<AllTimeSetViewSavedState> CREATOR = new Parcelable.Creator<AllTimeSetViewSavedState>() {
			public AllTimeSetViewSavedState createFromParcel(Parcel in) {
				return new AllTimeSetViewSavedState(in);
			}

			public AllTimeSetViewSavedState[] newArray(int size) {
				return new AllTimeSetViewSavedState[size];
			}
		};

	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable parcelable = super.onSaveInstanceState();
		AllTimeSetViewSavedState state = new AllTimeSetViewSavedState(parcelable);
		state.displayingString = displayingString;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// A state not produced by this view's onSaveInstanceState goes to the superclass
		// unchanged.
		if (!(state instanceof AllTimeSetViewSavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		AllTimeSetViewSavedState savedState = (AllTimeSetViewSavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		// Restoring through the setter also refreshes the left text, not just the field.
		setDisplayingString(savedState.displayingString);
	}

	public void setDisplayingString(String displayingString) {
		this.displayingString = displayingString;
		notifyChange();
	}

	private void notifyChange() {
		buttonGroupLeftPart.setText(displayingString);
	}

	@Override
	public void onClick(View v) {
		notifyAllTimeSetViewListenerClicked();
	}

	public interface AllTimeSetViewListener {
		public void onAllTimeSetViewClicked(AllTimeSetView view);
	}

	public void addAllTimeSetViewListener(AllTimeSetViewListener listener) {
		// Registration and notification lock the same list, so another thread cannot add a
		// listener while a click is being dispatched.
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public void notifyAllTimeSetViewListenerClicked() {
		synchronized (listeners) {
			for (AllTimeSetViewListener listener : listeners) {
				listener.onAllTimeSetViewClicked(this);
			}
		}
	}
}
