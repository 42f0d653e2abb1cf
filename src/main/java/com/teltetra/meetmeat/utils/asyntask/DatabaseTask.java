/*
 * Runs a DatabaseCommand on an AsyncTask worker thread and reports the outcome back on the UI
 * thread. A caller sets the command and any listeners, then calls execute. doInBackground passes
 * the first param to the command and keeps any thrown exception in a field instead of letting it
 * escape. onPostExecute reads that field to choose the fault path or the success path, and skips
 * both once the task is cancelled or aborted.
 */
package com.teltetra.meetmeat.utils.asyntask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.teltetra.meetmeat.utils.asyntask.command.database.DatabaseCommand;

import java.io.IOException;

import org.xml.sax.SAXException;

public abstract class DatabaseTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private static final String TAG = DatabaseTask.class.getCanonicalName();
    private Context context;

    private OnCompleteListener<Result> completeListener;

    private OnExceptionListener exceptionListener;
    private OnExceptionListener genericExceptionListener;

    private Exception exception;

    /**
     * Both flags are reset in onPreExecute; isComplete turns true only in onPostExecute, whether
     * the command succeeded or failed.
     */
    private boolean isComplete = false;
    private boolean isAborted = false;

    private DatabaseCommand<Params, Result> databaseCommand;

    public DatabaseTask(Context context) {
        this.context = context;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public boolean isAborted() {
        return this.isAborted;
    }

    public void setOnCompleteListener(OnCompleteListener<Result> l) {
        completeListener = l;
    }

    public void setOnExceptionListener(OnExceptionListener l) {
        exceptionListener = l;
    }

    public void setOnGenericExceptionListener(OnExceptionListener l) {
        genericExceptionListener = l;
    }

    /**
     * Execute this async task with null params
     */
    public void execute() {
        // The two nulls arrive as a two-element Params array, so the command receives null as its
        // argument.
        execute(null, null);
    }

    /**
     * cancel(true) may interrupt the worker thread, and a cancelled AsyncTask calls onCancelled
     * instead of onPostExecute, so no listener hears of an aborted run.
     */
    public void abort() {
        isAborted = true;
        cancel(true);
    }

    /**
     * Called on the worker thread; a missing command becomes an IllegalArgumentException, which
     * doInBackground catches and stores like any command failure, so it reaches the exception
     * listeners.
     */
    protected Result doDatabaseAction(Params params) throws IOException, SAXException {
        DatabaseCommand<Params, Result> databaseCommand = getDatabaseCommand();
        if (databaseCommand == null) {
            String errorTip = "Before execute database task set the task command.";
            Log.e(TAG, errorTip);
            throw new IllegalArgumentException(errorTip);
        }
        return databaseCommand.executeDatabaseCommand(params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        isComplete = false;
        isAborted = false;
    }

    @Override
    protected Result doInBackground(Params... params) {
        Result result = null;
        // Only params[0] is used and extra params are ignored; a task cancelled before the worker
        // starts returns null without running the command.
        if (!isCancelled()) {
            try {
                result = doDatabaseAction(params[0]);
            } catch (Exception e) {
                exception = e;
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        isComplete = true;
        if (!isCancelled() && !isAborted()) {
            // On failure the subclass hook runs first, then the specific listener, then the
            // generic one; the complete listener is not called.
            if (exception != null) {
                onPostFault(exception);
                if (exceptionListener != null) {
                    exceptionListener.onException(exception);
                }
                if (genericExceptionListener != null) {
                    genericExceptionListener.onException(exception);
                }
            } else {
                onPostSuccess(result);
                if (completeListener != null) {
                    completeListener.onComplete(result);
                }
            }
        }
    }

    protected void onPostSuccess(Result result) {

    }

    protected void onPostFault(Exception e) {

    }

    // ~ Accessor Methods
    // ////////////////////////////////////////////////////////

    public Context getContext() {
        return context;
    }

    public DatabaseCommand<Params, Result> getDatabaseCommand() {
        return databaseCommand;
    }

    public void setDatabaseCommand(DatabaseCommand<Params, Result> databaseCommand) {
        this.databaseCommand = databaseCommand;
    }

    // ~ Inner Interface
    // ///////////////////////////////////////////////////////
    public interface OnCompleteListener<Result> {
        public abstract void onComplete(Result result);
    }

    public interface OnExceptionListener {
        public abstract void onException(Exception e);
    }
}
