/*
 * Names the four columns of the group table and builds its CREATE TABLE statement, pairing a
 * group_id and owner_id with a text group name.
 */
package com.teltetra.meetmeat.storage.table;

public class GroupTable {

    public static final String TBL_NAME = "GroupTable";
    public static final String ID = "_id";
    public static final String GROUP_ID = "group_id";
    public static final String OWNER_ID = "owner_id";
    public static final String GROUP_NAME = "group_name";

    /**
     * Only _id is a key, so group_id values may repeat across rows.
     */
    public static final String GROUP_TABLE_CREATION = "CREATE TABLE " + TBL_NAME + " (" +
            ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            GROUP_ID + " INTEGER," +
            OWNER_ID + " INTEGER," +
            GROUP_NAME + " TEXT" +
            ");";
}
