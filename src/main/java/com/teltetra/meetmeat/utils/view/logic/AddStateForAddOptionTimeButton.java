package com.teltetra.meetmeat.utils.view.logic;

import android.widget.ImageView;

import com.teltetra.meetmeat.utils.view.OptionTimeSmallButton;

/**
 * 
 * AddState
 * <p/>
 * <p/>
 * State of the option time small button where the reactions aims to add the
 * button to the list.
 */
public class AddStateForAddOptionTimeButton implements
		AddOptionTimeButtonState {

	private final OptionTimeSmallButton button;

	public AddStateForAddOptionTimeButton(OptionTimeSmallButton button) {
		this.button = button;
	}

	/**
	 * In this state both clicks ask the button to add itself. The clicked indicator is ignored.
	 */
	@Override
	public void onClickIndicator(ImageView indicator) {
		button.notifyOnAdd();
	}

	@Override
	public void onClickChangeTimeButton() {
		button.notifyOnAdd();
	}
}
