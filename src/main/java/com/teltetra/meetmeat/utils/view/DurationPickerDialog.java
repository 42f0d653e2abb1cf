/*
 * Lets the user pick a duration in an AlertDialog built from an inflated layout with two
 * NumberPicker widgets: whole hours from 0 to 23, and a minute part limited to 0, 15, 30 or 45.
 * The constructor seeds both pickers and maps the given minute to its index among the displayed
 * values. Pressing the positive button runs onClick, which reports the chosen hour and the minute
 * value, not its index, to the registered OnDurationSetListener.
 */
package com.teltetra.meetmeat.utils.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.elratro.numberpicker.NumberPicker;
import com.elratro.numberpicker.R;

public class DurationPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private static final long MILLISECONDS_OF_ONE_HOUR = 3600000;
    private static final long MILLISECONDS_OF_ONE_MINUTE = 60000;


    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;

    private static final int DURATION_HOUR_START = 0;
    private static final int DURATION_HOUR_END = 23;
    private OnDurationSetListener mListener;
    private static final int DURATION_MINUTE_START = 0;
    private static final int DURATION_MINUTE_END = 3;
    /**
     * Labels for minute picker indices 0 to 3. The picker stores the index, and these strings are
     * parsed back to minutes, so index 2 yields 30.
     */
    private final String[] minuteDisplayedValues = new String[]{
            "0",
            "15",
            "30",
            "45"
    };

    public DurationPickerDialog(Context context, int theme, int defaultHour, int defaultMinute) {
        super(context, theme);
        // Only the positive button routes to onClick. The negative button has no listener, so
        // cancelling reports nothing.
        setButton(BUTTON_POSITIVE, context.getString(R.string.dialog_set_number), this);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.dialog_cancel), (OnClickListener)null);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(com.teltetra.meetmeat.R.layout.dialog_number_picker, null);
        hourPicker = (NumberPicker) view.findViewById(com.teltetra.meetmeat.R.id.add_event_duration_hour_picker);
        hourPicker.setRange(DURATION_HOUR_START, DURATION_HOUR_END);

        hourPicker.setCurrent(defaultHour);
        minutePicker = (NumberPicker) view.findViewById(com.teltetra.meetmeat.R.id.add_event_duration_minute_picker);
        minutePicker.setRange(DURATION_MINUTE_START, DURATION_MINUTE_END, minuteDisplayedValues);
        minutePicker.setCurrent(findIndexOfDisplayValueForMinute(defaultMinute));
        setView(view);
    }

    /**
     * Linear search of the minute labels: 30 returns index 2, and any minute not in the list, such
     * as 10, falls back to index 0.
     */
    private int findIndexOfDisplayValueForMinute(final int defaultMinute) {
        for (int i = 0; i < minuteDisplayedValues.length; i++) {
            if (defaultMinute == Integer.parseInt(minuteDisplayedValues[i])) {
                return i;
            }
        }
        return 0;
    }

    public void setOnDurationSetListener(OnDurationSetListener callBack) {
        mListener = callBack;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A zero duration is never reported: 0 hours with minute index 0 is bumped to index 1, so
        // the listener receives 0 hours and 15 minutes.
        if (hourPicker.getCurrent() == 0 && minutePicker.getCurrent() == 0) {
            minutePicker.setCurrent(1);
        }
        if (mListener != null) {
            mListener.onDurationSet(hourPicker.getCurrent(), Integer.parseInt(minuteDisplayedValues[minutePicker.getCurrent()]));
        }
    }

    public interface OnDurationSetListener {
        void onDurationSet(int hour, int minute);
    }


}
