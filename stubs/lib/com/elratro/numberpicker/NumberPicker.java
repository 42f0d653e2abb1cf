/*
 * Stand-in for the number picker widget of the com.elratro.numberpicker library: not the real
 * library, which no registry serves. Only the members the app calls, done by Android's own
 * android.widget.NumberPicker: a range of positions, optional texts shown for them, and the
 * current position.
 */
package com.elratro.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the numbers from start to end.
     */
    public void setRange(int start, int end) {
        setRange(start, end, null);
    }

    /**
     * Positions run from start to end; position start + i shows displayedValues[i]. A null array
     * shows the numbers themselves.
     */
    public void setRange(int start, int end, String[] displayedValues) {
        // Texts first cleared, so a new range never reads past the old array.
        setDisplayedValues(null);
        setMinValue(start);
        setMaxValue(end);
        setDisplayedValues(displayedValues);
    }

    public void setCurrent(int current) {
        setValue(current);
    }

    /**
     * The current position, from start to end of the range.
     */
    public int getCurrent() {
        return getValue();
    }
}
