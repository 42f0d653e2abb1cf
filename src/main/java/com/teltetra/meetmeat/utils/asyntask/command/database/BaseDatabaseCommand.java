/*
 * Base for database commands: each instance builds its own MMADatabaseHelper from the Context
 * given at construction, and subclasses reach it through getDatabaseHelper.
 */
package com.teltetra.meetmeat.utils.asyntask.command.database;

import android.content.Context;

import com.teltetra.meetmeat.storage.MMADatabaseHelper;

public abstract class BaseDatabaseCommand<Param, Result> implements DatabaseCommand<Param, Result> {
	private MMADatabaseHelper databaseHelper;
	
	public BaseDatabaseCommand(Context context) {
		this.databaseHelper = new MMADatabaseHelper(context);
	}

	protected MMADatabaseHelper getDatabaseHelper() {
		return databaseHelper;
	}
}
