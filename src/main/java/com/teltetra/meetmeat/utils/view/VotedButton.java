/*
 * Icon button whose content IconButton inflates from the part_button_voted layout.
 */
package com.teltetra.meetmeat.utils.view;

import android.content.Context;
import android.util.AttributeSet;

import com.teltetra.meetmeat.R;

public class VotedButton extends IconButton {

	public VotedButton(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.part_button_voted);
	}

}
