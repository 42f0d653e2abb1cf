/*
 * Exposes the callback that tells a network command which REST call to make.
 */
package com.teltetra.meetmeat.utils.asyntask.command;

public interface NetworkCallTemplate {
	
	 public NetworkCommandTemplateCallback getNetworkCommandTemplateCallback();
	
}
