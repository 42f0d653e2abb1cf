package com.teltetra.meetmeat.utils.asyntask.command;

import java.io.IOException;

/**
 * Interface for all network call command executions
 *
 */
public interface NetworkCallCommand<Params, Result> {
	
	/**
	 * Performs one call with the given params and returns its converted result.
	 */
	public Result execute(Params...params) throws IOException;
}
