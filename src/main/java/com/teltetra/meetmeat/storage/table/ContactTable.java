/*
 * Defines the contact table's column names and the CREATE TABLE statement assembled from them.
 * Each row carries a contact_id and an owner_id besides the autoincremented local _id.
 */
package com.teltetra.meetmeat.storage.table;

public class ContactTable {

    public static final String TBL_NAME = "ContactTable";
    public static final String ID = "_id";
    public static final String CONTACT_ID = "contact_id";
    public static final String OWNER_ID = "owner_id";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String USER_NAME = "user_name";
    public static final String PHONE = "phone";
    public static final String EMAIL = "email";
    public static final String DATE_OF_BIRTH = "date_of_birth";
    public static final String CONTACT_ALT_ID = "contact_alt_id";
    public static final String FACEBOOK_ACCESS_TOKEN = "facebook_access_token";

    /**
     * The order of columns in this string sets the order in which a SELECT * returns them. Date of
     * birth is an INTEGER, while phone, email and the access token are TEXT.
     */
    public static final String CONTACT_TABLE_CREATION = "CREATE TABLE " + TBL_NAME + " (" +
            ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            CONTACT_ID + " INTEGER," +
            OWNER_ID + " INTEGER," +
            FIRST_NAME + " TEXT," +
            LAST_NAME + " TEXT," +
            USER_NAME + " TEXT," +
            PHONE + " TEXT," +
            EMAIL + " TEXT," +
            DATE_OF_BIRTH + " INTEGER," +
            CONTACT_ALT_ID + " INTEGER," +
            FACEBOOK_ACCESS_TOKEN + " TEXT" +
            ");";
}
