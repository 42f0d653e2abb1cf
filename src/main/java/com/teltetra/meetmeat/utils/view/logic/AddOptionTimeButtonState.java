package com.teltetra.meetmeat.utils.view.logic;

import android.widget.ImageView;

/**
 * 
 * AddOptionTimeButtonState <br>
 *
 */
public interface AddOptionTimeButtonState {

	/**
	 * reaction on a click on the indicator.
	 * 
	 * @param indicator
	 *            indicator at which the click occurred
	 */
	public void onClickIndicator(ImageView indicator);

	/**
	 * reaction on a click on the change time button
	 */
	public void onClickChangeTimeButton();

}
