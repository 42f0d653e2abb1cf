package com.teltetra.meetmeat.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.teltetra.meetmeat.R;

/**
 * Builds warning dialogs with one neutral OK button; the dialogs are created but not shown, so
 * callers must call show().
 */
public class UIUtils {

    /**
     * Make an Alert Dialog.
     *
     * @param pContext         The context.
     * @param pMessage         The warning message.
     * @param pOnClickListener The listener of the OK button.
     * @return The warning dialog.
     */
    public static Dialog buildWarningMessage(Context pContext, String pMessage, DialogInterface.OnClickListener pOnClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
        // pOnClickListener runs when OK is pressed; the dialog then closes.
        return builder
                .setTitle(pContext.getString(R.string.alert_dialog_title_warning))
                .setMessage(pMessage)
                .setNeutralButton(R.string.alert_dialog_OK, pOnClickListener)
                .create();
    }

    /**
     * Make an Alert Dialog.
     *
     * @param pContext The context.
     * @param pMessage The warning message.
     * @return The warning dialog.
     */
    public static Dialog buildWarningMessage(Context pContext, String pMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
        // With a null listener, OK only closes the dialog.
        return builder
                .setTitle(pContext.getString(R.string.alert_dialog_title_warning))
                .setMessage(pMessage)
                .setNeutralButton(R.string.alert_dialog_OK, null)
                .create();
    }
}
