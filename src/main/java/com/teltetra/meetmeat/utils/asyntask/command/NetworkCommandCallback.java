package com.teltetra.meetmeat.utils.asyntask.command;

import com.teltetra.meetmeat.utils.asyntask.command.database.DatabaseCommand;

/**
 * Base callback that defaults to GET with no cache command. Subclasses supply the URL, conversion
 * and request data.
 */
public abstract class NetworkCommandCallback<Params, Result> implements NetworkCommandTemplateCallback<Params, Result> {

	protected NetworkCommandCallback() {
	}

	@Override	//Defaults to a GET call. (Override this method to use POST or DELETE)
	public RestCallType getRestCallType() {
		return RestCallType.Get;
	}
	
	@Override	//No database command is executed.(you can override this method to get an DatabaseCommand)
	public DatabaseCommand getDatabaseCacheCommand() {
		return null;
	}

}
