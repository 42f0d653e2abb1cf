package com.teltetra.meetmeat.utils.asyntask.command;

import com.teltetra.meetmeat.utils.asyntask.command.database.DatabaseCommand;

/**
 * Interface for all callbacks to be created to execute a REST call 
 *
 */
public interface NetworkCommandTemplateCallback<Params, Result> {
	
	/**
	 * Chooses which request class NetworkTaskCommand builds. Get sends a query map, Post sends the
	 * data as a string, and Delete sends no body.
	 */
	public enum RestCallType{
		Get, Post, Delete;
	}
	
	/**
	 * Builds the REST API URL
	 */
	public String getUrl(int partyId);
	
	/**
	 * 
	 * @return null if nothing is cached, otherwise the command run on the converted result
	 */
	public DatabaseCommand getDatabaseCacheCommand();
	
	/**
	 * Converts result string
	 */
	public Result convert(String result);
	
	/**
	 * 
	 * @return the data sent with the request, or null if there is none
	 */
	public Object getExecuteData(Params... params);
	
	 /**
     * Could be GET, POST or DELETE
     */
	 public RestCallType getRestCallType();
}
