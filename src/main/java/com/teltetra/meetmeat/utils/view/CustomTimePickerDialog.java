/*
 * Time picker dialog that snaps minutes to five-minute steps and, when onlyFuture is set, keeps
 * the chosen time at or after a base hour and minute. Both constructors round the initial minute
 * before the parent dialog sees it. onTimeChanged then clamps and re-snaps on every change, using
 * mIgnoreEvent to keep its own setCurrentMinute call from being snapped again.
 */
package com.teltetra.meetmeat.utils.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

/**
 * A dialog that prompts the user for the time of day using a
 * {@link TimePicker} .
 */
public class CustomTimePickerDialog extends TimePickerDialog {

    private static final int TIME_PICKER_INTERVALS = 5;
    private boolean mIgnoreEvent;
    private final int initOfMinute;
    private final int initOfHour;
    private int baseHourOfDay;
    private int baseMinute;
    private final boolean onlyFuture;

    /**
     * @param hourOfDay       The initial hour.
     * @param minute          The initial minute.
     * @param is24HourView    Whether this is a 24 hour view, or AM/PM.
     * @param onlyForTodayUse only for today, not matter what, future time will be used.
     */
    public CustomTimePickerDialog(Context context, int theme, TimePickerDialog.OnTimeSetListener callBack,
                                  int hourOfDay, int minute, boolean is24HourView, boolean onlyForTodayUse) {
        // Uses the rounded start time as the base too. For example, 14:07 opens at 14:05 and, with
        // onlyForTodayUse, forbids anything before 14:05. Rounding again in the other constructor
        // leaves a multiple of five unchanged.
        this(context, theme, callBack, hourOfDay, getAroundMinute(minute), is24HourView, onlyForTodayUse, hourOfDay,
                getAroundMinute(minute));
    }

    /**
     * @param hourOfDay       The initial hour.
     * @param minute          The initial minute.
     * @param is24HourView    Whether this is a 24 hour view, or AM/PM.
     * @param onlyForTodayUse only for today, not matter what, future time will be used.
     * @param baseHour        the earliest hour allowed when only future time is used
     * @param baseMinute      the earliest minute allowed when only future time is used
     */
    public CustomTimePickerDialog(Context context, int theme, TimePickerDialog.OnTimeSetListener callBack,
                                  int hourOfDay, int minute, boolean is24HourView, boolean onlyForTodayUse, int baseHour,
                                  int baseMinute) {
        super(context, theme, callBack, hourOfDay, getAroundMinute(minute), is24HourView);
        this.initOfMinute = getAroundMinute(minute);
        this.initOfHour = hourOfDay;
        this.baseHourOfDay = baseHour;
        // Unlike minute, baseMinute is stored without rounding when this constructor is called
        // directly.
        this.baseMinute = baseMinute;
        this.onlyFuture = onlyForTodayUse;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay,
                              int minute) {
        super.onTimeChanged(view, hourOfDay, minute);
        if (onlyFuture) {
            // An earlier hour jumps to the full base time. The same hour with an earlier minute
            // only raises the minute, so with base 14:20 a choice of 14:10 becomes 14:20.
            if (hourOfDay < baseHourOfDay) {
                view.setCurrentHour(baseHourOfDay);
                view.setCurrentMinute(baseMinute);
            }
            if (hourOfDay == baseHourOfDay && minute < baseMinute) {
                view.setCurrentMinute(baseMinute);
            }
        }
        if (!mIgnoreEvent) {
            minute = getAroundMinute(minute);
            // setCurrentMinute can call back into this method, and the flag makes that nested call
            // skip rounding.
            mIgnoreEvent = true;
            view.setCurrentMinute(minute);
            mIgnoreEvent = false;
        }
    }

    private static int getAroundMinute(int inputMinute) {
        // Snaps to the interval: one past a multiple of the interval goes up to the next one
        // (e.g. 6 --> 10), any other minute goes down (e.g. 9 --> 5); 60 wraps to 0.
        if (inputMinute % TIME_PICKER_INTERVALS != 0) {
            int minuteFloor = inputMinute - (inputMinute % TIME_PICKER_INTERVALS);
            inputMinute = minuteFloor + (inputMinute == minuteFloor + 1 ? TIME_PICKER_INTERVALS : 0);
            if (inputMinute == 60) {
                inputMinute = 0;
            }
        }
        // Values already on a multiple of five, including 0, return unchanged, and inputs from 0
        // to 59 always give a result from 0 to 55.
        return inputMinute;
    }

}
