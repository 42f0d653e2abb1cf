package com.teltetra.meetmeat.utils.view.logic;

import android.widget.ImageView;

import com.teltetra.meetmeat.utils.view.OptionTimeSmallButton;

/**
 * 
 * RemoveState
 * <p/>
 * <p/>
 * State of the option time small button where the reactions aims to remove the
 * button to the list.
 */
public class RemoveStateForAddOptionTimeButton implements
		AddOptionTimeButtonState {

	private final OptionTimeSmallButton button;

	public RemoveStateForAddOptionTimeButton(OptionTimeSmallButton button) {
		this.button = button;
	}

	@Override
	public void onClickIndicator(ImageView indicator) {
		// In this state an indicator click removes the button, and the clicked indicator is
		// ignored.
		button.notifyOnDelete();
	}

	@Override
	public void onClickChangeTimeButton() {
		// A change-time click passes the button's current date unchanged to notifyOnUpdate.
		button.notifyOnUpdate(button.getDate());
	}
}
