/*
 * Static helpers that build Android dialogs with AlertDialog.Builder, ProgressDialog or
 * CustomTimePickerDialog and show them before returning them, so a caller gets a dialog already on
 * screen and keeps the reference only to dismiss it or read its state. The three showErrorDialog
 * overloads lead into showMessageDialog, each one filling in the missing title or message from
 * string resources. The two time picker overloads share the same setup and differ only in whether
 * a separate base time goes to the picker as its lower bound. No state is kept between calls.
 */
package com.teltetra.meetmeat.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.format.DateFormat;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.utils.view.CustomTimePickerDialog;

import java.util.Calendar;
import java.util.Date;

/**
 * Builds and shows the app's dialogs. Every method shows its dialog at once.
 */
public class AlertDialogManager {

    /**
     * A message with one OK button; listener (may be null) runs on OK. A null title shows none.
     */
    public static AlertDialog showMessageDialog(Context context, String title, String message,
                                                DialogInterface.OnClickListener listener) {
        // The builder is bound to the given context, so the dialog takes that context's theme and
        // window; show() creates and displays it in one step.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        // A null listener still gives a working OK button, because dialog buttons dismiss the
        // dialog themselves; the listener only adds work on top.
        builder.setPositiveButton(R.string.alert_dialog_OK, listener);
        return builder.show();
    }

    public static AlertDialog showErrorDialog(Context context) {
        // The overloads chain from (context) to (context, message) to (context, title, message)
        // and end in showMessageDialog with no listener, so an error dialog only closes on OK.
        return showErrorDialog(context, context.getString(R.string.error_occurred));
    }

    public static AlertDialog showErrorDialog(Context context, String message) {
        return showErrorDialog(context, context.getString(R.string.error), message);
    }

    public static AlertDialog showErrorDialog(Context context, String title, String message) {
        return showMessageDialog(context, title, message, null);
    }

    /**
     * Tells the user there is no connection and offers the wireless settings.
     */
    public static AlertDialog showWifiSettingAlert(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.no_connection_title);
        builder.setMessage(R.string.no_connection_message);
        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system wireless settings screen through the same context the dialog
                // was built with; the button press has already closed the dialog.
                context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
        // Cancel has no listener and only closes the dialog.
        builder.setNegativeButton(R.string.cancel, null);
        return builder.show();
    }

    /**
     * An indeterminate, not cancelable "please wait" dialog; the caller dismisses it.
     */
    public static ProgressDialog showProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.please_wait));
        dialog.setIndeterminate(true);
        // Back and outside touches do not close it, so the caller must dismiss it on every path,
        // failures included, or the screen stays blocked.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * A question with yes and no buttons; either listener may be null.
     */
    public static AlertDialog showSelectAlertDialog(Context context, String title, String message,
                                                    DialogInterface.OnClickListener yesListener,
                                                    DialogInterface.OnClickListener noListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.alert_dialog_yes, yesListener);
        builder.setNegativeButton(R.string.alert_dialog_no, noListener);
        return builder.show();
    }

    /**
     * A time picker starting at date, in 5 minute steps. With onlyFuture the picker does not go
     * below the starting time.
     */
    public static TimePickerDialog showTimePickerDialog(Context context, TimePickerDialog.OnTimeSetListener listener,
                                                        Date date, boolean onlyFuture) {
        // Only the hour and minute of date reach the picker, read in the default time zone; a Date
        // at 14:37 local time gives hour 14 and minute 37, and the day is dropped.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The 0 is the theme argument, and the 24-hour display follows the device setting. Without
        // a separate base time, the starting hour and minute are also the lower bound when
        // onlyFuture is set.
        CustomTimePickerDialog dialog = new CustomTimePickerDialog(context, 0, listener,
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(context), onlyFuture);
        dialog.show();
        return dialog;
    }

    /**
     * As above; with onlyFuture the picker does not go below baseTime.
     */
    public static TimePickerDialog showTimePickerDialog(Context context, TimePickerDialog.OnTimeSetListener listener,
                                                        Date date, boolean onlyFuture, Date baseTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The base time is reduced to hour and minute the same way, so a baseTime on a different
        // day than date is not told apart.
        Calendar base = Calendar.getInstance();
        base.setTime(baseTime);
        CustomTimePickerDialog dialog = new CustomTimePickerDialog(context, 0, listener,
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(context), onlyFuture,
                base.get(Calendar.HOUR_OF_DAY), base.get(Calendar.MINUTE));
        dialog.show();
        return dialog;
    }
}
