/*
 * Extends NetworkTask with default handling for each failure kind and an optional progress dialog.
 * The constructor installs six listeners. An expired session starts LoginAfterExpirationTask,
 * whose success stores the new session and launches a fresh DefaultNetworkTask with this task's
 * command and params. I/O, generic, bad-response and JSON-parse failures are only printed and
 * logged, and a missing network opens the WiFi settings alert. The progress dialog opened in
 * onPreExecute is closed in both onPostExecute and onCancelled, so it goes away whether the task
 * finishes or is cancelled.
 */
package com.teltetra.meetmeat.utils.asyntask;

import android.accounts.NetworkErrorException;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.teltetra.meetmeat.repository.dto.LoginSuccessDto;
import com.teltetra.meetmeat.repository.exception.BadServerResponseException;
import com.teltetra.meetmeat.repository.exception.UnAuthorizedException;
import com.teltetra.meetmeat.task.network.LoginAfterExpirationTask;
import com.teltetra.meetmeat.utils.AlertDialogManager;
import com.teltetra.meetmeat.utils.ConnectionDetector;
import com.teltetra.meetmeat.utils.session.SessionManager;

import java.io.IOException;

public class DefaultNetworkTask<Params, Progress, Result> extends NetworkTask<Params, Progress, Result> {
    private static final String TAG = DefaultNetworkTask.class.getCanonicalName();

    private NetworkTask.OnUnAuthorizedExceptionListener unAuthorizedExceptionListener = new NetworkTask.OnUnAuthorizedExceptionListener() {

        @Override
        public void onUnauthorizedException(UnAuthorizedException unauthorizedException) {
            // Logs in again; on success it stores the new session and runs the same command again
            // with the same params, once: a 401 on the retry does not log in again.
            Log.e(TAG, "Session expires,recreate a session.");
            // The login task runs with this task's context, so the saved session and the retry
            // share that context.
            LoginAfterExpirationTask loginAfterExpirationTask = new LoginAfterExpirationTask(getContext());
            // Login again after a session expiring.
            loginAfterExpirationTask.setOnCompleteListener(new NetworkTask.OnCompleteListener<LoginSuccessDto>() {
                @Override
                public void onComplete(LoginSuccessDto loginSuccessDto) {
                    Log.e(TAG, "relogin complete. New session created.");
                    // The new session is saved before the retry task is built and started.
                    SessionManager.getSessionManager(getContext()).createLoginSession(loginSuccessDto.getUsername(),
                            loginSuccessDto.getPasswordToken(), String.valueOf(loginSuccessDto.getPartyId()),
                            loginSuccessDto.getAuthorizationToken());

                    // Retry the failed command.
                    Log.e(TAG, "re execute last command");
                    // Create a new handler, only execute once, don't show dialog.
                    DefaultNetworkTask defaultNetworkTask = new DefaultNetworkTask(getContext(), false);
                    defaultNetworkTask.setOnUnauthorizedExceptionListener(null);
                    // The retry reuses this task's command and the params this task ran with, so
                    // it sends the same request again.
                    defaultNetworkTask.setNetworkCommand(getNetworkCommand());
                    defaultNetworkTask.execute(getParams());
                    // The retry takes over the caller's completion listener from this task.
                    defaultNetworkTask.setOnCompleteListener(getOnCompleteListener());
                }
            });
            loginAfterExpirationTask.execute();
        }
    };
    /**
     * The I/O, generic, bad-response and JSON-parse listeners below only print the stack trace and
     * log; they show nothing to the user.
     */
    private NetworkTask.OnIOExceptionListener ioExceptionListener = new NetworkTask.OnIOExceptionListener() {

        @Override
        public void onIOException(IOException exception) {
            exception.printStackTrace();
            Log.e(TAG, "Network Task IOException:" + exception.getMessage());
        }
    };
    private NetworkTask.OnExceptionListener exceptionListener = new NetworkTask.OnExceptionListener() {

        @Override
        public void onException(Exception exception) {
            exception.printStackTrace();
            Log.e(TAG, "Network Task Exception:" + exception.getMessage());
        }

    };
    private NetworkTask.OnBadServerResponseListener badServerResponseListener = new NetworkTask.OnBadServerResponseListener() {

        @Override
        public void onBadServerResponseException(BadServerResponseException exception) {
            exception.printStackTrace();
            Log.e(TAG, "Network Task BadServerResponse Exception:" + exception.getMessage());

        }
    };
    private NetworkTask.OnJsonParseExceptionListener jsonParseExceptionListener = new NetworkTask.OnJsonParseExceptionListener() {

        @Override
        public void onJsonParseException(JsonParseException exception) {
            exception.printStackTrace();
            Log.e(TAG, "Network Task Json parsing Exception:" + exception.getMessage());
        }
    };
    private NetworkTask.OnNetworkUnavailableListener networkUnavailableListener = new NetworkTask.OnNetworkUnavailableListener() {

        @Override
        public void onNetworkException(NetworkErrorException exception) {
            // The alert appears only when the detector confirms there is no internet connection;
            // otherwise the error passes silently.
            ConnectionDetector connectionDetector = ConnectionDetector.getConnectionDetector(getContext());
            if (!connectionDetector.isConnectingToInternet()) {
                AlertDialogManager.showWifiSettingAlert(getContext());
            }
        }
    };

    /**
     * Stays null when showDialog is false or when the task was aborted before onPreExecute; the
     * null checks below depend on that.
     */
    private ProgressDialog dialog;
    // Whether show progress dialog in UI.
    private boolean showDialog;

    /**
     * Each setter here can be called again after construction to replace one default; the retry
     * above passes null to drop the re-login handler.
     */
    public DefaultNetworkTask(Context context, boolean showDialog) {
        super(context);
        this.showDialog = showDialog;
        setOnUnauthorizedExceptionListener(unAuthorizedExceptionListener);
        setOnIOExceptionListener(ioExceptionListener);
        setOnExceptionListener(exceptionListener);
        setOnBadServerResponseListener(badServerResponseListener);
        setOnJsonParseExceptionListener(jsonParseExceptionListener);
        setOnNetworkUnavailableListener(networkUnavailableListener);
    }

    /**
     * Shows the progress dialog by default.
     */
    public DefaultNetworkTask(Context context) {
        this(context, true);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showDialog && !isAborted()) {
            dialog = AlertDialogManager.showProgressDialog(getContext());
        }
    }

    @Override
    protected void onPostExecute(Result s) {
        // The base class's post-execute handling runs before the dialog is dismissed.
        super.onPostExecute(s);
        if (dialog != null && dialog.isIndeterminate()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onCancelled(Result s) {
        super.onCancelled(s);
        // An aborted task skips onPostExecute, so a dialog it showed is dismissed here.
        if (dialog != null && dialog.isIndeterminate()) {
            dialog.dismiss();
        }
    }
}
