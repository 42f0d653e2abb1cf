/*
 * Runs a network command off the main thread and reports the outcome through optional listeners on
 * the main thread. onPreExecute checks connectivity with the stored Context and aborts when
 * offline. doInBackground runs the NetworkTaskCommand from getNetworkCommand and parks any
 * exception in a type-specific field. onPostExecute then takes the first stored fault in a fixed
 * order and calls onPostFault and its listeners, or calls onPostSuccess and the completion
 * listener when no fault is stored. setNetworkCommand must be called before execute.
 */
package com.teltetra.meetmeat.utils.asyntask;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.JsonParseException;
import com.teltetra.meetmeat.repository.exception.BadServerResponseException;
import com.teltetra.meetmeat.repository.exception.UnAuthorizedException;
import com.teltetra.meetmeat.utils.ConnectionDetector;
import com.teltetra.meetmeat.utils.asyntask.command.NetworkTaskCommand;

import java.io.IOException;

import org.xml.sax.SAXException;

public abstract class NetworkTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	private Context context;
	
	/**
	 * Filled in by doInBackground with the arguments given to execute, so subclasses can read them
	 * later through getParams.
	 */
	private Params[] params;

	private OnCompleteListener<Result> completeListener;
	private OnExceptionListener exceptionListener;
	/**
	 * Unlike the specific listeners, this one hears about every fault type, after onPostFault and
	 * the specific listener have run; it is never called on success.
	 */
	private OnExceptionListener genericExceptionListener;
	private OnIOExceptionListener ioExceptionListener;
	private OnSAXExceptionListener saxExceptionListener;
	/**
	 * Called from onPreExecute when no internet connection is found; the task is then aborted, so
	 * no other listener fires for that run.
	 */
	private OnNetworkUnavailableListener networkUnavailableListener;
	private OnJsonParseExceptionListener jsonParseExceptionListener;
	private OnUnAuthorizedExceptionListener unAuthorizedExceptionListener;
	private OnBadServerResponseListener badServerResponseListener;
	
    /**
     * At most one of these six fields is set per run, because doInBackground stores only the
     * exception caught from a single doNetworkAction call.
     */
    private Exception exception;
    private IOException ioException;
    private SAXException saxException;
    private JsonParseException jsonException;
    private UnAuthorizedException unAuthorizedException;
    private BadServerResponseException badServerResponseException;

    /**
     * Both are reset at the start of each onPreExecute; isComplete turns true in onPostExecute,
     * and isAborted turns true in abort.
     */
    private boolean isComplete = false;
    private boolean isAborted = false;

	private NetworkTaskCommand<Params, Result> networkCommand;

	public interface OnCompleteListener<Result> {
        public void onComplete(Result result);
    }

    public interface OnExceptionListener {
        public void onException(Exception e);
    }

    public interface OnIOExceptionListener {
        public void onIOException(IOException e);
    }

    public interface OnSAXExceptionListener {
        public void onSAXException(SAXException e);
	}

    public interface OnNetworkUnavailableListener {
		public void onNetworkException(NetworkErrorException e);
	}

    public interface OnJsonParseExceptionListener {
        public void onJsonParseException(JsonParseException e);
    }

    public interface OnUnAuthorizedExceptionListener {
        public void onUnauthorizedException(UnAuthorizedException e);
    }

    public interface OnBadServerResponseListener {
        public void onBadServerResponseException(BadServerResponseException e);
    }

	public NetworkTask(Context context) {
		this.context = context;
	}

	public boolean isComplete() {
        return isComplete;
    }

    public boolean isAborted() {
        return isAborted;
    }

	public void setOnCompleteListener(OnCompleteListener<Result> listener) {
		this.completeListener = listener;
	}

	protected OnCompleteListener<Result> getOnCompleteListener(){
		return completeListener;
	}
	
	public void setOnExceptionListener(OnExceptionListener listener) {
        this.exceptionListener = listener;
    }

    public void setOnGenericExceptionListener(OnExceptionListener listener) {
        this.genericExceptionListener = listener;
    }

    public void setOnIOExceptionListener(OnIOExceptionListener listener) {
        this.ioExceptionListener = listener;
    }

    public void setOnSAXExceptionListener(OnSAXExceptionListener listener) {
        this.saxExceptionListener = listener;
    }
    
	public void setOnNetworkUnavailableListener(OnNetworkUnavailableListener networkUnavailableListener) {
		this.networkUnavailableListener = networkUnavailableListener;
	}

	public void setOnJsonParseExceptionListener(OnJsonParseExceptionListener jsonParseExceptionListener) {
        this.jsonParseExceptionListener = jsonParseExceptionListener;
    }

    public void setOnUnauthorizedExceptionListener(OnUnAuthorizedExceptionListener unAuthorizedExceptionListener) {
        this.unAuthorizedExceptionListener = unAuthorizedExceptionListener;
    }

    public void setOnBadServerResponseListener(OnBadServerResponseListener badServerResponseListener) {
        this.badServerResponseListener = badServerResponseListener;
    }

    /**
     * Starts the task with a two-element Params array holding nulls, so a command run this way
     * gets no real arguments.
     */
    public void execute() {
		execute(null, null);
	}

    /**
     * Sets isAborted before cancel(true) so onPostExecute's guard sees it; cancel(true) also
     * interrupts a running background thread.
     */
    public void abort() {
        isAborted = true;
        cancel(true);
    }

    /**
     * Throws IllegalArgumentException when no command is set, which doInBackground routes to the
     * catch-all Exception field; subclasses may override it to do the work themselves.
     */
    protected Result doNetworkAction(Params...params) throws IOException, SAXException {
    	NetworkTaskCommand<Params, Result> networkCommand = getNetworkCommand();
		if(networkCommand == null){
			throw new IllegalArgumentException("Set a task command before executing the task");
		}
		return networkCommand.execute(params);
	}

	protected void onPostSuccess(Result result){
		
	}
	
	protected void onPostFault(Exception e){
		
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
        isComplete = false;
        isAborted = false;

        // When offline, the listener gets a NetworkErrorException and abort cancels the task, so
        // doInBackground, if it runs, sees isCancelled and skips the request.
        boolean hasNetworkConnection = ConnectionDetector.getConnectionDetector(context).isConnectingToInternet();

        if (!hasNetworkConnection) {
			if(networkUnavailableListener != null) {networkUnavailableListener.onNetworkException(new NetworkErrorException("Internet connection unavailable"));};
			abort();
		}
	}

	@Override
	protected Result doInBackground(Params... params) {
		Result result = null;
		this.params  = params;
		if (!isCancelled()) {
            // Java takes the first catch clause that matches, so the types listed first go to
            // their own fields and only other types reach the final Exception clause.
            try {
                result = doNetworkAction(params);
            } catch (BadServerResponseException e) {
                this.badServerResponseException = e;
            } catch (UnAuthorizedException e) {
                this.unAuthorizedException = e;
            } catch (JsonParseException e) {
                this.jsonException = e;
            } catch (SAXException e) {
                this.saxException = e;
            } catch (IOException e) {
                this.ioException = e;
            } catch (Exception e) {
                exception = e;
            }
		}
        return result;
	}

	/**
	 * Checks faults in the order bad server response, JSON parse, unauthorized, SAX, I/O, other,
	 * and each branch returns, so success callbacks fire only when no field is set. For example, a
	 * 401 reply stored as UnAuthorizedException leads to onPostFault, then the unauthorized
	 * listener, then the generic listener, and nothing else.
	 */
	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		// Set before the guard, so the task counts as complete even when the check below
		// suppresses every callback.
		isComplete = true;
        if (!isCancelled() && !isAborted()) {
            if (badServerResponseException != null) {
                onPostFault(this.badServerResponseException);
                if (badServerResponseListener != null) {
                    badServerResponseListener.onBadServerResponseException(badServerResponseException);
                }

                if(genericExceptionListener != null) {
                    genericExceptionListener.onException(badServerResponseException);
                }
                return;
            }

            if(jsonException != null) {
                onPostFault(this.jsonException);
                if (jsonParseExceptionListener != null) {
                    jsonParseExceptionListener.onJsonParseException(jsonException);
                }

                if(genericExceptionListener != null) {
                    genericExceptionListener.onException(jsonException);
                }
                return;
            }

            if(unAuthorizedException != null) {
                onPostFault(this.unAuthorizedException);
                if (unAuthorizedExceptionListener != null) {
                    unAuthorizedExceptionListener.onUnauthorizedException(unAuthorizedException);
                }

                if(genericExceptionListener != null) {
                    genericExceptionListener.onException(unAuthorizedException);
                }
                return;
            }

            if(saxException != null) {
                onPostFault(this.saxException);
                if (saxExceptionListener!= null) {
                    saxExceptionListener.onSAXException(saxException);
                }

                if(genericExceptionListener != null) {
                    genericExceptionListener.onException(saxException);
                }
                return;
            }

            if(ioException != null) {
                onPostFault(this.ioException);
                if (ioExceptionListener != null) {
                    ioExceptionListener.onIOException(ioException);
                }

                if(genericExceptionListener != null) {
                    genericExceptionListener.onException(ioException);
                }
                return;
            }

            // exceptionListener is used only for this catch-all case, never for the typed faults
            // above.
            if(exception != null) {
                onPostFault(this.exception);
                if (exceptionListener != null) {
                    exceptionListener.onException(exception);
                }

                if(genericExceptionListener != null) {
                    genericExceptionListener.onException(exception);
                }
                return;
            }

            // Reached only when no exception is stored; result can still be null if the command
            // returned null.
            onPostSuccess(result);
            if (completeListener != null) {
                completeListener.onComplete(result);
            }
        }
	}

	protected Context getContext() {
		return context;
	}
	
	public NetworkTaskCommand<Params, Result> getNetworkCommand() {
		return networkCommand;
	}

	/**
	 * Must be called before execute; the command is read on the background thread when
	 * doNetworkAction runs.
	 */
	public void setNetworkCommand(NetworkTaskCommand<Params, Result> networkCommand) {
		this.networkCommand = networkCommand;
	}

	protected Params[] getParams() {
        return params;
    }
}
