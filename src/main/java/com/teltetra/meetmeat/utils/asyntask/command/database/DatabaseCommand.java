/*
 * A generic contract for one database operation that takes parameters and returns a result.
 */
package com.teltetra.meetmeat.utils.asyntask.command.database;

public interface DatabaseCommand<Params, Result> {
	
	public Result executeDatabaseCommand(Params params);
}
