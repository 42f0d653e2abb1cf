/*
 * Delete button built by IconButton from the part_button_delete layout, adding no behaviour of its
 * own.
 */
package com.teltetra.meetmeat.utils.view;

import android.content.Context;
import android.util.AttributeSet;

import com.teltetra.meetmeat.R;

public class DeleteButton extends IconButton {
	public DeleteButton(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.part_button_delete);
	}
}
