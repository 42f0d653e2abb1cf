/*
 * Icon button whose content IconButton inflates from the part_button_vote layout.
 */
package com.teltetra.meetmeat.utils.view;

import android.content.Context;
import android.util.AttributeSet;

import com.teltetra.meetmeat.R;

public class VoteButton extends IconButton {

	public VoteButton(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.part_button_vote);
	}

}
