/*
 * Holds the chat table's column names as constants, plus the CREATE TABLE statement built from
 * them, so queries and schema share one spelling of each name.
 */
package com.teltetra.meetmeat.storage.table;

public class ChatTable {

    public static final String TBL_NAME = "ChatTable";
    public static final String ID = "_id";
    public static final String EVENT_ID = "event_id";
    public static final String COMMENT_ID = "comment_id";
    public static final String PERSON_ID = "person_id";
    public static final String COMMENT_DATE = "comment_date";
    public static final String COMMENT = "comment";
    public static final String PERSON_NAME = "person_name";

    /**
     * Only the local _id is a key, separate from comment_id, so the schema does not stop the same
     * comment being stored twice.
     */
    public static final String CHAT_TABLE_CREATION = "CREATE TABLE " + TBL_NAME + "(" +
            ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            EVENT_ID + " INTEGER," +
            COMMENT_ID + " INTEGER," +
            PERSON_ID + " INTEGER," +
            COMMENT_DATE + " INTEGER," +
            COMMENT + " TEXT," +
            PERSON_NAME + " TEXT" +
            ");";
}
