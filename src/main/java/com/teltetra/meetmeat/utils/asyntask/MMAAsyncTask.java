/*
 * Runs work only when a network connection is present, and shows a progress dialog while that work
 * runs. onPreExecute records connectivity once. When offline, it opens the WiFi settings alert and
 * the task does nothing more. When online, myBackgroundTask runs on the worker thread, and
 * onPostExecute closes the dialog and routes the outcome to onException, onFailed or onSuccess.
 */
package com.teltetra.meetmeat.utils.asyntask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.teltetra.meetmeat.utils.AlertDialogManager;
import com.teltetra.meetmeat.utils.ConnectionDetector;
import com.teltetra.meetmeat.utils.http.ServerResponseDto;

/**
 * The default AsyncTask for whole application, provide online checking and UI progress dialog showing before background tasks.
 */
public abstract class MMAAsyncTask<PARAMS, PROGRESS, RESULT> extends AsyncTask<PARAMS, PROGRESS, RESULT> {

    /**
     * Set on the UI thread in onPreExecute and read later by doInBackground and onPostExecute;
     * while false, no outcome hook is called.
     */
    private boolean online;
    private Context context;
    private ProgressDialog progressDialog;
    private Exception exception;

    public MMAAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Check network first.
        online = ConnectionDetector.getConnectionDetector(getContext()).isConnectingToInternet();
        if (!online) {
            // Not connected, show setting page.
            AlertDialogManager.showWifiSettingAlert(context);
        } else {
            progressDialog = AlertDialogManager.showProgressDialog(context);
        }
    }

    /**
     * Any exception thrown here is printed and stored, then passed to onException in place of a
     * result hook.
     */
    protected abstract RESULT myBackgroundTask(PARAMS... params) throws Exception;

    @Override
    protected RESULT doInBackground(PARAMS... params) {
        RESULT result = null;
        if (online) {
            try {
                result = myBackgroundTask(params);
            } catch (Exception e) {
                e.printStackTrace();
                setException(e);
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(RESULT result) {
        super.onPostExecute(result);
        if (online) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (exception != null) {
                onException(exception);
            } else {
                // Example: a null result goes to onFailed; a ServerResponseDto whose isSuccessful
                // is false goes to onFailed, and one where it is true goes to onSuccess; any other
                // non-null result, such as a String, goes to onSuccess.
                if (result == null) {
                    onFailed(result);
                } else if (result instanceof ServerResponseDto) {
                    ServerResponseDto responseDto = (ServerResponseDto) result;
                    if (responseDto.isSuccessful()) {
                        onSuccess(result);
                    } else {
                        onFailed(result);
                    }
                } else {
                    onSuccess(result);
                }
            }
        }
    }

    public Context getContext() {
        return context;
    }

    private void setException(Exception e) {
        this.exception = e;
    }

    /**
     * onPostExecute does not read the boolean these hooks return.
     */
    protected boolean onFailed(RESULT result) {
        return false;
    }

    protected boolean onSuccess(RESULT result) {
        return false;
    }

    protected boolean onException(Exception exception) {
        return false;
    }
}
