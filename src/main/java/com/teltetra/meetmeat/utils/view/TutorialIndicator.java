/*
 * Shows a row of tutorial pins inflated from part_tutorial_indicator, lighting one pin at a time
 * in its own color. Each call resets the previously lit pin to the last drawable before coloring
 * the new one.
 */
package com.teltetra.meetmeat.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teltetra.meetmeat.R;

public class TutorialIndicator extends LinearLayout {

	private int lightIndex = INVALID_LIGHT_INDEX;
	/**
	 * Color for each pin position; the final grey entry also serves as the unlit image.
	 */
	private int[] lightIndexResouce = new int[] {
			R.drawable.ic_tutorial_pin_blue, // 1
			R.drawable.ic_tutorial_pin_purple, // 2
			R.drawable.ic_tutorial_pin_pink, // 3
			R.drawable.ic_tutorial_pin_red, // 4
			R.drawable.ic_tutorial_pin_orange, // 5
			R.drawable.ic_tutorial_pin_yellow, // 6
			R.drawable.ic_tutorial_pin_green, // 7
			R.drawable.ic_tutorial_pin_teal, // 8
			R.drawable.ic_tutorial_pin_grey // 9
	};

	private ImageView[] imageViews = null;
	private int[] lightIds = null;
	/**
	 * Zero is also a real pin index, so the first call resets pin 0 before lighting any pin.
	 */
	private static final int INVALID_LIGHT_INDEX = 0;

	public TutorialIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		View containerView = LayoutInflater.from(context).inflate(
				R.layout.part_tutorial_indicator, this);
		// Eight pin ids, so lightIndicator accepts indices 0 to 7 only.
		lightIds = new int[] {
				R.id.tutorial_pin1,
				R.id.tutorial_pin2,
				R.id.tutorial_pin3,
				R.id.tutorial_pin4,
				R.id.tutorial_pin5,
				R.id.tutorial_pin6,
				R.id.tutorial_pin7,
				R.id.tutorial_pin8,
				 };

		imageViews = new ImageView[lightIds.length];
		for (int i = 0; i < lightIds.length; i++) {
			imageViews[i] = (ImageView) containerView.findViewById(lightIds[i]);
		}
	}

	/**
	 * light the indicator with the given index. It will throw a
	 * IndexOutOfBoundException when the index is greater than the count of the
	 * indicator image views.
	 * 
	 * @param index
	 *            the number of the indicator
	 */
	public void lightIndicator(int index) {
		// Example: lightIndicator(2) after lightIndicator(1) turns pin 1 grey, then pin 2 pink.
		imageViews[lightIndex]
				.setImageResource(lightIndexResouce[lightIndexResouce.length - 1]);
		lightIndex = index;
		imageViews[lightIndex]
				.setImageResource(lightIndexResouce[lightIndex]);
	}
}
