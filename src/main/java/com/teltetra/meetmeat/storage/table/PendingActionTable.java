/*
 * Defines the table of pending actions, each row holding an owner, the action as text, two times
 * and a synchronized flag.
 */
package com.teltetra.meetmeat.storage.table;

public class PendingActionTable {

    public static final String TBL_NAME = "PendingActionTable";
    public static final String ID = "_id";
    public static final String OWNER_ID = "owner_id";
    /**
     * The constant is ACTION, but the column is action_json, and the whole action is kept as one
     * TEXT value.
     */
    public static final String ACTION = "action_json";
    public static final String GENERATE_TIME = "generate_time";
    public static final String EXECUTE_TIME = "execute_time";
    public static final String SYNC = "synchronized";

    public static final String PENDING_ACTION_CREATION = "CREATE TABLE " + TBL_NAME + "(" +
            ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            OWNER_ID + " INTEGER," +
            ACTION + " TEXT," +
            GENERATE_TIME + " INTEGER," +
            EXECUTE_TIME + " INTEGER," + SYNC + " INTEGER" +
            ");";
}
