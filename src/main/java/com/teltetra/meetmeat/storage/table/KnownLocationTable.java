/*
 * Declares the column names and creation SQL for the table of known locations. Each row holds a
 * name, a favourite flag and a flattened set of address fields such as coordinates, street,
 * postcode, locality and three administrative levels. Keeping each address part in its own column
 * lets a row be read back field by field without parsing a combined string.
 */
package com.teltetra.meetmeat.storage.table;

public class KnownLocationTable {

    public static final String TBL_NAME = "KnownLocationTable";
    public static final String ID = "_id";
    public static final String KNOWN_LOCATION_ID = "known_location_id";
    /**
     * The constant is spelled PATYID, but the column text is party_id, so code written against the
     * constant and raw SQL agree only on party_id.
     */
    public static final String PATYID = "party_id";
    public static final String NAME = "name";
    /**
     * Stored as INTEGER because SQLite has no boolean type; how the flag is encoded is left to the
     * code that writes rows.
     */
    public static final String FAVOURITE = "favourite";
    public static final String GOOGLE_ADDRESS_ID = "google_address_id";
    /**
     * Longitude and latitude are TEXT columns, so SQL compares and sorts them as strings, not as
     * numbers.
     */
    public static final String GOOGLE_ADDRESS_LONGITUDE = "google_address_longitude";
    public static final String GOOGLE_ADDRESS_LATITUDE = "google_address_latitude";
    public static final String GOOGLE_ADDRESS_STREET_NAME = "google_address_street_name";
    public static final String GOOGLE_ADDRESS_TYPE = "google_address_type";
    public static final String GOOGLE_ADDRESS_POSTCODE = "google_address_postcode";
    public static final String GOOGLE_ADDRESS_COUNTRY = "google_address_country";
    public static final String GOOGLE_ADDRESS_NUMBER_FIRST = "google_address_number_first";
    public static final String GOOGLE_ADDRESS_NUMBER_LAST = "google_address_number_last";
    public static final String GOOGLE_ADDRESS_LOCALITY = "google_address_locality";
    public static final String GOOGLE_ADDRESS_SUB_LOCALITY = "google_address_sublocality";
    public static final String GOOGLE_ADDRESS_SUMMARY = "google_address_summary";
    public static final String GOOGLE_ADDRESS_ADMINISTRATIVE_AREA_LEVEL1 = "google_address_administrative_area_level1";
    public static final String GOOGLE_ADDRESS_ADMINISTRATIVE_AREA_LEVEL2 = "google_address_administrative_area_level2";
    public static final String GOOGLE_ADDRESS_ADMINISTRATIVE_AREA_LEVEL3 = "google_address_administrative_area_level3";

    /**
     * No column but _id is unique, so saving the same known_location_id twice produces two rows.
     */
    public static final String KNOWN_LOCATION_TABLE_CREATION = "CREATE TABLE " + TBL_NAME + "(" +
            ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            KNOWN_LOCATION_ID + " INTEGER," +
            PATYID + " INTEGER," +
            NAME + " TEXT," +
            FAVOURITE + " INTEGER," +
            GOOGLE_ADDRESS_ID + " INTEGER," +
            GOOGLE_ADDRESS_LONGITUDE + " TEXT," +
            GOOGLE_ADDRESS_LATITUDE + " TEXT," +
            GOOGLE_ADDRESS_STREET_NAME + " TEXT," +
            GOOGLE_ADDRESS_TYPE + " TEXT," +
            GOOGLE_ADDRESS_POSTCODE + " TEXT," +
            GOOGLE_ADDRESS_COUNTRY + " TEXT," +
            GOOGLE_ADDRESS_NUMBER_FIRST + " TEXT," +
            GOOGLE_ADDRESS_NUMBER_LAST + " TEXT," +
            GOOGLE_ADDRESS_LOCALITY + " TEXT," +
            GOOGLE_ADDRESS_SUB_LOCALITY + " TEXT," +
            GOOGLE_ADDRESS_SUMMARY + " TEXT," +
            GOOGLE_ADDRESS_ADMINISTRATIVE_AREA_LEVEL1 + " TEXT," +
            GOOGLE_ADDRESS_ADMINISTRATIVE_AREA_LEVEL2 + " TEXT," +
            GOOGLE_ADDRESS_ADMINISTRATIVE_AREA_LEVEL3 + " TEXT" +
            ");";
}
