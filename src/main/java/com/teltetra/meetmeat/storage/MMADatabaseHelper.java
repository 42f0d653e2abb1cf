/*
 * Keeps a local SQLite cache of an app's known locations, contacts, groups and event chat
 * messages, and maps rows to and from the repository DTOs. onCreate builds five tables, and
 * onUpgrade drops and rebuilds all of them. The insert methods for locations, contacts and groups
 * each drop and recreate their table inside one transaction before inserting, so a call replaces
 * the whole table. Chat inserts add rows to the existing table instead. The find methods query by
 * an owner, party or event id and rebuild DTOs row by row.
 */
package com.teltetra.meetmeat.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.teltetra.meetmeat.repository.dto.ContactDto;
import com.teltetra.meetmeat.repository.dto.EventCommentDto;
import com.teltetra.meetmeat.repository.dto.GroupAccountabilityDto;
import com.teltetra.meetmeat.repository.dto.KnownLocationDto;
import com.teltetra.meetmeat.repository.dto.google.GoogleAddressDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps no fields of its own beyond the constants; every data method asks SQLiteOpenHelper for a
 * database itself, so callers need not open anything first.
 */
public class MMADatabaseHelper extends SQLiteOpenHelper {

    /**
     * Log tag for the schema and upgrade messages; it is the fully qualified class name.
     */
    private static final String TAG = MMADatabaseHelper.class.getCanonicalName();
    private static final String DATABASE_NAME = "meetmeat.db";
    /**
     * When the version stored in the database file is lower than this, SQLiteOpenHelper calls
     * onUpgrade, which discards every cached row, so raising this number wipes the local cache on
     * the next open.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * Shared by the contact, group and pending action tables; the known location table filters on
     * party_id instead.
     */
    private static final String OWNER_COLUMN_ID = "owner_id";

    /**
     * Each table has its own autoincrement _id as a local row key; no query here reads it, and the
     * DTO ids go into separate columns.
     */
    private static final String KNOWN_LOCATION_TABLE = "KnownLocationTable";
    private static final String KNOWN_LOCATION_COLUMN_ID = "_id";
    /**
     * Copied from the DTO and used as the sort key when locations are read back; nothing makes it
     * unique.
     */
    private static final String KNOWN_LOCATION_COLUMN_KNOWN_LOCATION_ID = "known_location_id";
    /**
     * findAllLocation selects rows by this column.
     */
    private static final String KNOWN_LOCATION_COLUMN_PARTY_ID = "party_id";
    private static final String KNOWN_LOCATION_COLUMN_NAME = "name";
    /**
     * Declared INTEGER; findAllLocation turns 0 into false and any other value into true.
     */
    private static final String KNOWN_LOCATION_COLUMN_FAVOURITE = "favourite";
    private static final String KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_ID = "google_address_id";
    /**
     * Coordinates are kept as TEXT and handed back to the address DTO as strings, with no numeric
     * conversion either way.
     */
    private static final String KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_LONGITUDE = "google_address_longitude";
    private static final String KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_LATITUDE = "google_address_latitude";
    private static final String KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_STREET_NAME = "google_address_street_name";
    private static final String KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_STREET_TYPE = "google_address_type";
    private static final String KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_POSTCODE = "google_address_postcode";
    private static final String KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_COUNTRY = "google_address_country";
    private static final String KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_NUMBER_FIRST = "google_address_number_first";
    private static final String KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_NUMBER_LAST = "google_address_number_last";
    private static final String KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_LOCALITY = "google_address_locality";
    private static final String KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_SUBLOCALITY = "google_address_sublocality";
    private static final String KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_SUMMARY = "google_address_summary";
    private static final String KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_ADMINISTRATIVE_AREA_LEVEL1 = "google_address_administrative_area_level1";
    private static final String KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_ADMINISTRATIVE_AREA_LEVEL2 = "google_address_administrative_area_level2";
    private static final String KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_ADMINISTRATIVE_AREA_LEVEL3 = "google_address_administrative_area_level3";

    /**
     * Contact rows are stamped with the owner id passed to insertContacts, so one table can hold
     * contacts for one owner at a time after each replace.
     */
    private static final String CONTACT_TABLE = "ContactTable";
    private static final String CONTACT_COLUMN_ID = "_id";
    private static final String CONTACT_COLUMN_CONTACT_ID = "contact_id";
    private static final String CONTACT_COLUMN_FIRST_NAME = "first_name";
    private static final String CONTACT_COLUMN_LAST_NAME = "last_name";
    private static final String CONTACT_COLUMN_USER_NAME = "user_name";
    private static final String CONTACT_COLUMN_PHONE = "phone";
    private static final String CONTACT_COLUMN_EMAIL = "email";
    /**
     * Declared INTEGER; findAllContact reads it back with getInt.
     */
    private static final String CONTACT_COLUMN_DATA_OF_BIRTH = "date_of_birth";
    private static final String CONTACT_COLUMN_CONTACT_ALT_ID = "contact_alt_id";
    private static final String CONTACT_COLUMN_FACEBOOK_ACCESS_TOKEN = "facebook_access_token";

    /**
     * Stores the group id, its owner and its name; rows are written by insertGroups and read by
     * findAllGroups.
     */
    private static final String GROUP_TABLE = "GroupTable";
    private static final String GROUP_COLUMN_ID = "_id";
    private static final String GROUP_COLUMN_GROUP_ID = "group_id";
    private static final String GROUP_COLUMN_NAME = "group_name";

    /**
     * No column here has a UNIQUE constraint, so inserting the same comment twice stores two rows.
     */
    private static final String CHAT_TABLE = "ChatTable";
    private static final String CHAT_COLUMN_ID = "_id";
    private static final String CHAT_COLUMN_EVENT_ID = "event_id";
    private static final String CHAT_COLUMN_COMMENT_ID = "comment_id";
    private static final String CHAT_COLUMN_PERSON_ID = "person_id";
    /**
     * Holds epoch milliseconds from Date.getTime(); it is both the sort key for reads and the
     * value returned by findTheLatestChatMessage.
     */
    private static final String CHAT_COLUMN_COMMENT_DATE = "comment_date";
    private static final String CHAT_COLUMN_COMMENT = "comment";
    private static final String CHAT_COLUMN_PERSON_NAME = "person_name";

    /**
     * Pending action rows carry an owner_id, a JSON text column, two INTEGER time columns and an
     * INTEGER flag column.
     */
    private static final String PENDING_ACTION_TABLE = "PendingActionTable";
    private static final String PENDING_ACTION_COLUMN_ID = "_id";
    private static final String PENDING_ACTION_COLUMN_ACTION_JSON = "action_json";
    private static final String PENDING_ACTION_COLUMN_GENERATE_TIME = "generate_time";
    private static final String PENDING_ACTION_COLUMN_EXECUTE_TIME = "execute_time";
    private static final String PENDING_ACTION_COLUMN_SYNCHRONIZED = "synchronized";

    /**
     * Only records the name and version; SQLiteOpenHelper opens the file and runs onCreate or
     * onUpgrade lazily, on the first getReadableDatabase or getWritableDatabase call.
     */
    public MMADatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, when the database file does not yet exist, and also from onUpgrade after the
     * drops. The tables have no foreign keys, so the order of creation does not matter.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // This column list is repeated in insertKnowLocations; the two must stay identical, or the
        // table's shape will depend on which method created it last.
        String knowLocationTableCreateSQL = "CREATE TABLE "
                + KNOWN_LOCATION_TABLE
                + "("
                + KNOWN_LOCATION_COLUMN_ID +" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KNOWN_LOCATION_COLUMN_KNOWN_LOCATION_ID + " INTEGER,"
                + KNOWN_LOCATION_COLUMN_PARTY_ID + " INTEGER,"
                + KNOWN_LOCATION_COLUMN_NAME + " TEXT,"
                + KNOWN_LOCATION_COLUMN_FAVOURITE + " INTEGER,"
                + KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_ID +" INTEGER,"
                + KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_LONGITUDE + " TEXT,"
                + KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_LATITUDE + " TEXT,"
                + KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_STREET_NAME + " TEXT,"
                + KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_STREET_TYPE + " TEXT,"
                + KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_POSTCODE + " TEXT,"
                + KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_COUNTRY + " TEXT,"
                + KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_NUMBER_FIRST + " TEXT,"
                + KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_NUMBER_LAST + " TEXT,"
                + KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_LOCALITY + " TEXT,"
                + KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_SUBLOCALITY + " TEXT,"
                + KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_SUMMARY + " TEXT,"
                + KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_ADMINISTRATIVE_AREA_LEVEL1 + " TEXT,"
                + KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_ADMINISTRATIVE_AREA_LEVEL2 + " TEXT,"
                + KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_ADMINISTRATIVE_AREA_LEVEL3 + " TEXT"
                + ");";
        // Logs the full statement, which shows the exact schema built on this device.
        Log.i(TAG, "KNOWN_LOCATION_TABLE_CREATION:" + knowLocationTableCreateSQL);
        db.execSQL(knowLocationTableCreateSQL);

        // Also repeated in insertContacts, which must keep the same columns.
        String contactTableCreateSQL = "CREATE TABLE "
                + CONTACT_TABLE
                + " ("
                + CONTACT_COLUMN_ID +" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + CONTACT_COLUMN_CONTACT_ID + " INTEGER,"
                + OWNER_COLUMN_ID + " INTEGER,"
                + CONTACT_COLUMN_FIRST_NAME + " TEXT,"
                + CONTACT_COLUMN_LAST_NAME + " TEXT,"
                + CONTACT_COLUMN_USER_NAME + " TEXT,"
                + CONTACT_COLUMN_PHONE + " TEXT,"
                + CONTACT_COLUMN_EMAIL + " TEXT,"
                + CONTACT_COLUMN_DATA_OF_BIRTH + " INTEGER,"
                + CONTACT_COLUMN_CONTACT_ALT_ID + " INTEGER,"
                + CONTACT_COLUMN_FACEBOOK_ACCESS_TOKEN + " TEXT"
                + ");";
        Log.i(TAG, "CONTACT_TABLE_CREATION:" + contactTableCreateSQL);
        db.execSQL(contactTableCreateSQL);

        // Also repeated in insertGroups, which must keep the same columns.
        String groupTableCreateSQL = "CREATE TABLE "
                + GROUP_TABLE
                + " ("
                + GROUP_COLUMN_ID +" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + GROUP_COLUMN_GROUP_ID + " INTEGER,"
                + OWNER_COLUMN_ID + " INTEGER,"
                + GROUP_COLUMN_NAME + " TEXT"
                + ");";
        Log.i(TAG, "GROUP_TABLE_CREATION:" + groupTableCreateSQL);
        db.execSQL(groupTableCreateSQL);

        // Only built here; insertChatMessage never recreates it, so its rows survive across
        // inserts until onUpgrade runs.
        String chatTableCreateSQL = "CREATE TABLE "
                + CHAT_TABLE
                + "("
                + CHAT_COLUMN_ID +" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + CHAT_COLUMN_EVENT_ID + " INTEGER,"
                + CHAT_COLUMN_COMMENT_ID + " INTEGER,"
                + CHAT_COLUMN_PERSON_ID + " INTEGER,"
                + CHAT_COLUMN_COMMENT_DATE + " INTEGER,"
                + CHAT_COLUMN_COMMENT + " TEXT,"
                + CHAT_COLUMN_PERSON_NAME + " TEXT"
                + ");";
        Log.i(TAG, "CHAT_TABLE_CREATION:" + chatTableCreateSQL);
        db.execSQL(chatTableCreateSQL);

        // Built here and dropped by onUpgrade.
        String pendingActionSQL = "CREATE TABLE "
                + PENDING_ACTION_TABLE
                + "("
                + PENDING_ACTION_COLUMN_ID +" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + OWNER_COLUMN_ID + " INTEGER,"
                + PENDING_ACTION_COLUMN_ACTION_JSON + " TEXT,"
                + PENDING_ACTION_COLUMN_GENERATE_TIME + " INTEGER,"
                + PENDING_ACTION_COLUMN_EXECUTE_TIME + " INTEGER,"
                + PENDING_ACTION_COLUMN_SYNCHRONIZED + " INTEGER"
                + ");";
        Log.i(TAG, "PENDING_ACTION_CREATION:" + pendingActionSQL);
        db.execSQL(pendingActionSQL);
    }

    /**
     * Performs no migration: for any version change, such as 1 to 2, all five tables are dropped,
     * and every cached row is lost. The data has to be fetched and inserted again afterwards.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "Upgrading database from " + oldVersion
                + " to " + newVersion);
        // IF EXISTS lets the drop succeed even when an older schema lacked one of these tables.
        db.execSQL("DROP TABLE IF EXISTS " + KNOWN_LOCATION_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + CONTACT_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + GROUP_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + PENDING_ACTION_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + CHAT_TABLE);
        // Rebuilds the current schema through the same path as a fresh install, so both end with
        // identical tables.
        onCreate(db);
    }

    /**
     * Replaces the whole location table with the given list and returns true only when every row
     * was inserted. On failure the transaction is rolled back, and the previous table and rows
     * remain. An empty list leaves an empty table and returns true.
     */
    public boolean insertKnowLocations(List<KnownLocationDto> knownLocationDtoList) {
        boolean insertSuccessful = true;
        SQLiteDatabase database = this.getWritableDatabase();
        // The transaction is started before the drop, so that the drop and create are undone
        // together with the inserts when the transaction is not marked successful.
        database.beginTransaction();

        try{
            // Removes the rows of every party, not only those of the parties in the list, so after
            // the call the table holds exactly the given list.
            database.execSQL("DROP TABLE IF EXISTS " + KNOWN_LOCATION_TABLE);

            String knowLocationTableCreateSQL = "CREATE TABLE "
                    + KNOWN_LOCATION_TABLE
                    + "("
                    + KNOWN_LOCATION_COLUMN_ID +" INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + KNOWN_LOCATION_COLUMN_KNOWN_LOCATION_ID + " INTEGER,"
                    + KNOWN_LOCATION_COLUMN_PARTY_ID + " INTEGER,"
                    + KNOWN_LOCATION_COLUMN_NAME + " TEXT,"
                    + KNOWN_LOCATION_COLUMN_FAVOURITE + " INTEGER,"
                    + KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_ID +" INTEGER,"
                    + KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_LONGITUDE + " TEXT,"
                    + KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_LATITUDE + " TEXT,"
                    + KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_STREET_NAME + " TEXT,"
                    + KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_STREET_TYPE + " TEXT,"
                    + KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_POSTCODE + " TEXT,"
                    + KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_COUNTRY + " TEXT,"
                    + KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_NUMBER_FIRST + " TEXT,"
                    + KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_NUMBER_LAST + " TEXT,"
                    + KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_LOCALITY + " TEXT,"
                    + KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_SUBLOCALITY + " TEXT,"
                    + KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_SUMMARY + " TEXT,"
                    + KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_ADMINISTRATIVE_AREA_LEVEL1 + " TEXT,"
                    + KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_ADMINISTRATIVE_AREA_LEVEL2 + " TEXT,"
                    + KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_ADMINISTRATIVE_AREA_LEVEL3 + " TEXT"
                    + ");";
            database.execSQL(knowLocationTableCreateSQL);

            // Each DTO becomes one row; with 3 DTOs whose inserts all succeed, the table ends with
            // 3 rows and _id values starting again from 1, because the table is new.
            for(KnownLocationDto knownLocationDto : knownLocationDtoList){
                ContentValues values = new ContentValues();
                values.put(KNOWN_LOCATION_COLUMN_KNOWN_LOCATION_ID, knownLocationDto.getKnownLocationId());
                values.put(KNOWN_LOCATION_COLUMN_PARTY_ID, knownLocationDto.getPartyId());
                values.put(KNOWN_LOCATION_COLUMN_NAME, knownLocationDto.getName());
                values.put(KNOWN_LOCATION_COLUMN_FAVOURITE, knownLocationDto.getFavourite());
                // Every location must carry a non-null address DTO; otherwise the call throws, the
                // finally block ends the transaction without success, and the old table comes
                // back.
                values.put(KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_ID, knownLocationDto.getGoogleAddressDto().getAddressId());
                values.put(KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_LONGITUDE, knownLocationDto.getGoogleAddressDto().getLongitude());
                values.put(KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_LATITUDE, knownLocationDto.getGoogleAddressDto().getLatitude());
                values.put(KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_STREET_NAME, knownLocationDto.getGoogleAddressDto().getStreetName());
                values.put(KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_STREET_TYPE, knownLocationDto.getGoogleAddressDto().getStreetType());
                values.put(KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_POSTCODE, knownLocationDto.getGoogleAddressDto().getPostcode());
                values.put(KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_COUNTRY, knownLocationDto.getGoogleAddressDto().getCountry());
                values.put(KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_NUMBER_FIRST, knownLocationDto.getGoogleAddressDto().getNumberFirst());
                values.put(KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_NUMBER_LAST, knownLocationDto.getGoogleAddressDto().getNumberLast());
                values.put(KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_LOCALITY, knownLocationDto.getGoogleAddressDto().getLocality());
                values.put(KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_SUBLOCALITY, knownLocationDto.getGoogleAddressDto().getSubLocality());
                values.put(KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_SUMMARY, knownLocationDto.getGoogleAddressDto().getAddressSummary());
                values.put(KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_ADMINISTRATIVE_AREA_LEVEL1, knownLocationDto.getGoogleAddressDto().getAdministrativeAreaLevel1());
                values.put(KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_ADMINISTRATIVE_AREA_LEVEL2, knownLocationDto.getGoogleAddressDto().getAdministrativeAreaLevel2());
                values.put(KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_ADMINISTRATIVE_AREA_LEVEL3, knownLocationDto.getGoogleAddressDto().getAdministrativeAreaLevel3());

                // The name column is the one set to NULL if the values were ever empty; here every
                // field is always put, so it only matters for that case. insert returns -1 on
                // failure instead of throwing.
                long result = database.insert(KNOWN_LOCATION_TABLE, KNOWN_LOCATION_COLUMN_NAME, values);
                // The first failed row stops the loop, so later DTOs are not tried.
                if(result == -1){
                    insertSuccessful = false;
                    break;
                }
            }

            // Without this mark, endTransaction rolls back everything since beginTransaction,
            // including the drop.
            if(insertSuccessful == true){
                database.setTransactionSuccessful();
            }
        } finally {
            // Runs on success, on failure and on exceptions, so the transaction is always closed
            // before the connection is closed.
            database.endTransaction();
            // Closes the connection; the next get...Database call opens a new one.
            database.close();
        }
        return insertSuccessful;
    }

    /**
     * Replaces the whole contact table with the given list, stamping every row with ownerId, and
     * returns whether all inserts succeeded. For example, insertContacts(list, 7) followed by
     * findAllContact(7) returns those contacts, while findAllContact(8) returns an empty list.
     */
    public boolean insertContacts(List<ContactDto> contactDtoList, int ownerId){
        boolean insertSuccessful = true;
        SQLiteDatabase database = this.getWritableDatabase();

        try{
            database.beginTransaction();
            // Dropping the table removes contacts stored under every owner id, not just ownerId.
            database.execSQL("DROP TABLE IF EXISTS " + CONTACT_TABLE);
            String contactTableCreateSQL = "CREATE TABLE "
                    + CONTACT_TABLE
                    + " ("
                    + CONTACT_COLUMN_ID +" INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + CONTACT_COLUMN_CONTACT_ID + " INTEGER,"
                    + OWNER_COLUMN_ID + " INTEGER,"
                    + CONTACT_COLUMN_FIRST_NAME + " TEXT,"
                    + CONTACT_COLUMN_LAST_NAME + " TEXT,"
                    + CONTACT_COLUMN_USER_NAME + " TEXT,"
                    + CONTACT_COLUMN_PHONE + " TEXT,"
                    + CONTACT_COLUMN_EMAIL + " TEXT,"
                    + CONTACT_COLUMN_DATA_OF_BIRTH + " INTEGER,"
                    + CONTACT_COLUMN_CONTACT_ALT_ID + " INTEGER,"
                    + CONTACT_COLUMN_FACEBOOK_ACCESS_TOKEN + " TEXT"
                    + ");";
            database.execSQL(contactTableCreateSQL);
            for(ContactDto contactDto : contactDtoList){
                ContentValues values = new ContentValues();
                values.put(CONTACT_COLUMN_CONTACT_ID, contactDto.getId());
                // The owner comes from the parameter, not from the DTO, so all rows of one call
                // share it.
                values.put(OWNER_COLUMN_ID, ownerId);
                values.put(CONTACT_COLUMN_FIRST_NAME, contactDto.getFirstName());
                values.put(CONTACT_COLUMN_LAST_NAME, contactDto.getLastName());
                values.put(CONTACT_COLUMN_USER_NAME, contactDto.getUsername());
                values.put(CONTACT_COLUMN_PHONE, contactDto.getPhone());
                values.put(CONTACT_COLUMN_EMAIL, contactDto.getEmail());
                values.put(CONTACT_COLUMN_DATA_OF_BIRTH, contactDto.getDateOfBirth());
                values.put(CONTACT_COLUMN_CONTACT_ALT_ID, contactDto.getAltId());
                values.put(CONTACT_COLUMN_FACEBOOK_ACCESS_TOKEN, contactDto.getFacebookAccessToken());
                // With a null nullColumnHack, an empty ContentValues would fail; it never is empty
                // here because every column is put.
                long result = database.insert(CONTACT_TABLE, null, values);
                if(result == -1){
                    insertSuccessful = false;
                    break;
                }
            }

            // Marks the transaction successful only after the loop finishes without a -1, which
            // keeps the replace all-or-nothing.
            if(insertSuccessful == true){
                database.setTransactionSuccessful();
            }
        } finally {
            database.endTransaction();
            database.close();
        }
        return insertSuccessful;
    }

    /**
     * Replaces the whole group table with the given list in one transaction and returns whether
     * every insert succeeded; on failure, the earlier groups stay.
     */
    public boolean insertGroups(List<GroupAccountabilityDto> groupsList){
        boolean insertSuccessful = true;
        SQLiteDatabase database = this.getWritableDatabase();
        try{
            database.beginTransaction();
            // Removes the groups of every owner before the new list is written.
            database.execSQL("DROP TABLE IF EXISTS " + GROUP_TABLE);
            String groupTableCreateSQL = "CREATE TABLE "
                    + GROUP_TABLE
                    + " ("
                    + GROUP_COLUMN_ID +" INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + GROUP_COLUMN_GROUP_ID + " INTEGER,"
                    + OWNER_COLUMN_ID + " INTEGER,"
                    + GROUP_COLUMN_NAME + " TEXT"
                    + ");";
            database.execSQL(groupTableCreateSQL);
            for(GroupAccountabilityDto group : groupsList){
                ContentValues values = new ContentValues();
                values.put(GROUP_COLUMN_GROUP_ID, group.getId());
                values.put(GROUP_COLUMN_NAME, group.getName());
                // Unlike insertContacts, the owner is read from each group, so one call can store
                // groups for several owners.
                values.put(OWNER_COLUMN_ID, group.getOwnerId());
                long result = database.insert(GROUP_TABLE, null, values);
                if(result == -1){
                    insertSuccessful = false;
                    break;
                }
            }

            if(insertSuccessful == true){
                database.setTransactionSuccessful();
            }
        } finally {
            database.endTransaction();
            database.close();
        }
        return insertSuccessful;
    }

    /**
     * Adds the given comments to the chat table without clearing it, in one transaction, and
     * returns whether every insert succeeded. If any insert returns -1, none of the rows of this
     * call are kept.
     */
    public boolean insertChatMessage(List<EventCommentDto> eventCommentDtoList){
        boolean insertSuccessful = true;
        SQLiteDatabase database = this.getWritableDatabase();
        try{
            database.beginTransaction();
            for(EventCommentDto eventCommentDto : eventCommentDtoList){
                ContentValues values = new ContentValues();
                values.put(CHAT_COLUMN_EVENT_ID, eventCommentDto.getEventId());
                values.put(CHAT_COLUMN_COMMENT_ID, eventCommentDto.getCommentId());
                values.put(CHAT_COLUMN_PERSON_ID, eventCommentDto.getPersonId());
                // Stored as epoch milliseconds; each comment needs a non-null date, or the call
                // throws and the transaction rolls back.
                values.put(CHAT_COLUMN_COMMENT_DATE, eventCommentDto.getCommentDate().getTime());
                values.put(CHAT_COLUMN_COMMENT, eventCommentDto.getComment());
                values.put(CHAT_COLUMN_PERSON_NAME, eventCommentDto.getPersonName());

                // Each call writes new rows, so passing comments that are already stored adds
                // duplicates next to them.
                long result = database.insert(CHAT_TABLE, null, values);
                if(result == -1){
                    insertSuccessful = false;
                    break;
                }
            }

            if(insertSuccessful == true){
                database.setTransactionSuccessful();
            }
        } finally {
            database.endTransaction();
            database.close();
        }
        return insertSuccessful;
    }

    /**
     * Returns the stored locations whose party_id equals partyId, sorted by known_location_id
     * ascending, or an empty list when none match.
     */
    public List<KnownLocationDto> findAllLocation(int partyId){
        List<KnownLocationDto> knownLocationDtoList = new ArrayList<KnownLocationDto>();

        String[] columHeaders = {KNOWN_LOCATION_COLUMN_KNOWN_LOCATION_ID, KNOWN_LOCATION_COLUMN_PARTY_ID, KNOWN_LOCATION_COLUMN_NAME, KNOWN_LOCATION_COLUMN_FAVOURITE,
                KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_ID, KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_LONGITUDE, KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_LATITUDE,
                KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_STREET_NAME, KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_STREET_TYPE,  KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_POSTCODE,
                KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_COUNTRY, KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_NUMBER_FIRST, KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_NUMBER_LAST,
                KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_LOCALITY, KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_SUBLOCALITY, KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_SUMMARY,
                KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_ADMINISTRATIVE_AREA_LEVEL1, KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_ADMINISTRATIVE_AREA_LEVEL2,
                KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_ADMINISTRATIVE_AREA_LEVEL3};

        // The id is bound as text; SQLite applies the column's INTEGER affinity to it, so "5"
        // matches the stored 5.
        String selection = KNOWN_LOCATION_COLUMN_PARTY_ID + " = ?";
        String[] selectionArgs = {String.valueOf(partyId)};

        SQLiteDatabase database = this.getReadableDatabase();
        // The last argument is ORDER BY, so locations come back in ascending known_location_id
        // order.
        Cursor cursor = database.query(KNOWN_LOCATION_TABLE, columHeaders, selection, selectionArgs, null, null, KNOWN_LOCATION_COLUMN_KNOWN_LOCATION_ID);

        // A new cursor sits before the first row, so moveToNext visits every row and returns false
        // at once on an empty result.
        while (cursor.moveToNext()){
            // The column index is looked up by name, so the order of the columns in the projection
            // above does not matter.
            int knownLocationId = cursor.getInt(cursor.getColumnIndex(KNOWN_LOCATION_COLUMN_KNOWN_LOCATION_ID));
            int _patyId = cursor.getInt(cursor.getColumnIndex(KNOWN_LOCATION_COLUMN_PARTY_ID));
            String name = cursor.getString(cursor.getColumnIndex(KNOWN_LOCATION_COLUMN_NAME));
            int favourite = cursor.getInt(cursor.getColumnIndex(KNOWN_LOCATION_COLUMN_FAVOURITE));
            int googleAddressId = cursor.getInt(cursor.getColumnIndex(KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_ID));
            String longitude = cursor.getString(cursor.getColumnIndex(KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_LONGITUDE));
            String latitude = cursor.getString(cursor.getColumnIndex(KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_LATITUDE));
            String streetName = cursor.getString(cursor.getColumnIndex(KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_STREET_NAME));
            String streetType = cursor.getString(cursor.getColumnIndex(KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_STREET_TYPE));
            String postCode = cursor.getString(cursor.getColumnIndex(KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_POSTCODE));
            String country = cursor.getString(cursor.getColumnIndex(KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_COUNTRY));
            String numberFirst = cursor.getString(cursor.getColumnIndex(KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_NUMBER_FIRST));
            String numberLast = cursor.getString(cursor.getColumnIndex(KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_NUMBER_LAST));
            String locality = cursor.getString(cursor.getColumnIndex(KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_LOCALITY));
            String subLocality = cursor.getString(cursor.getColumnIndex(KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_SUBLOCALITY));
            String addressSummary = cursor.getString(cursor.getColumnIndex(KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_SUMMARY));
            String admin1 = cursor.getString(cursor.getColumnIndex(KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_ADMINISTRATIVE_AREA_LEVEL1));
            String admin2 = cursor.getString(cursor.getColumnIndex(KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_ADMINISTRATIVE_AREA_LEVEL2));
            String admin3 = cursor.getString(cursor.getColumnIndex(KNOWN_LOCATION_COLUMN_GOOGLE_ADDRESS_ADMINISTRATIVE_AREA_LEVEL3));

            // The flat address columns are folded back into a nested address DTO, which is the
            // reverse of the mapping in insertKnowLocations.
            GoogleAddressDto googleAddressDto = new GoogleAddressDto();
            googleAddressDto.setAddressId(googleAddressId);
            googleAddressDto.setLongitude(longitude);
            googleAddressDto.setLatitude(latitude);
            googleAddressDto.setStreetName(streetName);
            googleAddressDto.setStreetType(streetType);
            googleAddressDto.setPostcode(postCode);
            googleAddressDto.setCountry(country);
            googleAddressDto.setNumberFirst(numberFirst);
            googleAddressDto.setNumberLast(numberLast);
            googleAddressDto.setLocality(locality);
            googleAddressDto.setSubLocality(subLocality);
            googleAddressDto.setAddressSummary(addressSummary);
            googleAddressDto.setAdministrativeAreaLevel1(admin1);
            googleAddressDto.setAdministrativeAreaLevel2(admin2);
            googleAddressDto.setAdministrativeAreaLevel3(admin3);

            KnownLocationDto knownLocationDto = new KnownLocationDto();
            knownLocationDto.setKnownLocationId(knownLocationId);
            knownLocationDto.setPartyId(_patyId);
            knownLocationDto.setName(name);
            // For example, a stored 1 gives true and a stored 0 gives false.
            knownLocationDto.setFavourite(favourite == 0? false : true);
            knownLocationDto.setGoogleAddressDto(googleAddressDto);

            knownLocationDtoList.add(knownLocationDto);
        }

        // The list is built fully before closing, so the returned DTOs do not depend on the
        // cursor.
        database.close();
        cursor.close();
        return  knownLocationDtoList;
    }

    /**
     * Returns the contacts stored under owner_id equal to partyId, sorted by contact_id ascending.
     */
    public List<ContactDto> findAllContact(int partyId){
        List<ContactDto> contactDtoList = new ArrayList<ContactDto>();

        String[] columHeaders = { CONTACT_COLUMN_CONTACT_ID, CONTACT_COLUMN_FIRST_NAME,
                CONTACT_COLUMN_LAST_NAME, CONTACT_COLUMN_USER_NAME, CONTACT_COLUMN_PHONE, CONTACT_COLUMN_EMAIL,
                CONTACT_COLUMN_DATA_OF_BIRTH, CONTACT_COLUMN_CONTACT_ALT_ID, CONTACT_COLUMN_FACEBOOK_ACCESS_TOKEN};

        // Filters on owner_id, the value given to insertContacts, and not on the contact's own id.
        String selection = OWNER_COLUMN_ID + " = ?";
        String[] selectionArgs = {String.valueOf(partyId)};

        SQLiteDatabase database = this.getReadableDatabase();
        // Sorted by the DTO id column, not by insertion order.
        Cursor cursor = database.query(CONTACT_TABLE, columHeaders, selection, selectionArgs, null, null, CONTACT_COLUMN_CONTACT_ID);

        while (cursor.moveToNext()){
            ContactDto contactDto = new ContactDto();
            contactDto.setId(cursor.getInt(cursor.getColumnIndex(CONTACT_COLUMN_CONTACT_ID)));
            contactDto.setFirstName(cursor.getString(cursor.getColumnIndex(CONTACT_COLUMN_FIRST_NAME)));
            contactDto.setLastName(cursor.getString(cursor.getColumnIndex(CONTACT_COLUMN_LAST_NAME)));
            contactDto.setUsername(cursor.getString(cursor.getColumnIndex(CONTACT_COLUMN_USER_NAME)));
            contactDto.setPhone(cursor.getString(cursor.getColumnIndex(CONTACT_COLUMN_PHONE)));
            contactDto.setEmail(cursor.getString(cursor.getColumnIndex(CONTACT_COLUMN_EMAIL)));
            contactDto.setDateOfBirth(cursor.getInt(cursor.getColumnIndex(CONTACT_COLUMN_DATA_OF_BIRTH)));
            contactDto.setAltId(cursor.getString(cursor.getColumnIndex(CONTACT_COLUMN_CONTACT_ALT_ID)));
            contactDto.setFacebookAccessToken(cursor.getString(cursor.getColumnIndex(CONTACT_COLUMN_FACEBOOK_ACCESS_TOKEN)));

            contactDtoList.add(contactDto);
        }

        // Closes both the cursor and the connection; a later call reopens the database.
        cursor.close();
        database.close();

        return contactDtoList;
    }

    /**
     * Returns the groups whose owner_id equals partyId, sorted by group_id ascending.
     */
    public List<GroupAccountabilityDto> findAllGroups(int partyId){
        List<GroupAccountabilityDto> groupAccountabilityDtoList = new ArrayList<GroupAccountabilityDto>();

        String[] columHeaders = {GROUP_COLUMN_GROUP_ID, OWNER_COLUMN_ID, GROUP_COLUMN_NAME};

        String selection = OWNER_COLUMN_ID + " = ?";
        String[] selectionArgs = {String.valueOf(partyId)};

        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.query(GROUP_TABLE, columHeaders, selection, selectionArgs, null, null, GROUP_COLUMN_GROUP_ID);

        while (cursor.moveToNext()){
            GroupAccountabilityDto groupAccountabilityDto = new GroupAccountabilityDto();
            groupAccountabilityDto.setId(cursor.getInt(cursor.getColumnIndex(GROUP_COLUMN_GROUP_ID)));
            // The owner is read back from the row, so each DTO gets the same owner it was inserted
            // with.
            groupAccountabilityDto.setOwnerId(cursor.getInt(cursor.getColumnIndex(OWNER_COLUMN_ID)));
            groupAccountabilityDto.setName(cursor.getString(cursor.getColumnIndex(GROUP_COLUMN_NAME)));

            groupAccountabilityDtoList.add(groupAccountabilityDto);
        }

        cursor.close();
        database.close();

        return  groupAccountabilityDtoList;
    }

    /**
     * Returns the comments of one event, oldest first, as new DTOs.
     */
    public List<EventCommentDto> findAllChatMessage(int partyId, int eventId){
        List<EventCommentDto> eventCommentDtoList = new ArrayList<EventCommentDto>();

        String[] columHeaders = {CHAT_COLUMN_EVENT_ID, CHAT_COLUMN_COMMENT_ID, CHAT_COLUMN_PERSON_ID,
                CHAT_COLUMN_COMMENT_DATE, CHAT_COLUMN_COMMENT, CHAT_COLUMN_PERSON_NAME};

        // Only the event id takes part in the filter.
        String selection = CHAT_COLUMN_EVENT_ID + " = ?";
        String[] selectionArgs = {String.valueOf(eventId)};

        SQLiteDatabase database = this.getReadableDatabase();
        // Ascending comment_date gives chronological order; for example, rows dated 2500 and 1000
        // come back as 1000 and then 2500.
        Cursor cursor = database.query(CHAT_TABLE, columHeaders, selection, selectionArgs, null, null, CHAT_COLUMN_COMMENT_DATE);

        while (cursor.moveToNext()){
            EventCommentDto eventCommentDto = new EventCommentDto();
            eventCommentDto.setEventId(cursor.getInt(cursor.getColumnIndex(CHAT_COLUMN_EVENT_ID)));
            eventCommentDto.setCommentId(cursor.getInt(cursor.getColumnIndex(CHAT_COLUMN_COMMENT_ID)));
            eventCommentDto.setPersonId(cursor.getInt(cursor.getColumnIndex(CHAT_COLUMN_PERSON_ID)));
            // Rebuilds the Date from the stored milliseconds, so it equals the date that was
            // inserted down to the millisecond.
            eventCommentDto.setCommentDate(new Date(cursor.getLong(cursor.getColumnIndex(CHAT_COLUMN_COMMENT_DATE))));
            eventCommentDto.setComment(cursor.getString(cursor.getColumnIndex(CHAT_COLUMN_COMMENT)));
            eventCommentDto.setPersonName(cursor.getString(cursor.getColumnIndex(CHAT_COLUMN_PERSON_NAME)));

            eventCommentDtoList.add(eventCommentDto);
        }

        cursor.close();
        database.close();

        return eventCommentDtoList;
    }

    /**
     * Returns the newest comment_date, in epoch milliseconds, among the stored messages of
     * eventId. For example, with stored dates 1000 and 2500 it returns 2500.
     */
    public long findTheLatestChatMessage(int partyId, int eventId){
        long result = 0;
        SQLiteDatabase database = this.getReadableDatabase();

        String[] columns = {CHAT_COLUMN_COMMENT_DATE};
        String selection = CHAT_COLUMN_EVENT_ID + " = ? ";
        String[] selectionArg = {String.valueOf(eventId)};
        // Sorting newest first with a limit of "1" makes the database return only the single
        // largest date, instead of loading every row.
        String orderBy = CHAT_COLUMN_COMMENT_DATE + " DESC";

        Cursor cursor = database.query(CHAT_TABLE, columns, selection, selectionArg, null, null, orderBy , "1");

        // 0 when the event has no stored messages
        if (cursor.moveToFirst()) {
            // moveToFirst has already placed the cursor on the only row, so the value can be read
            // without a loop.
            result = cursor.getLong(cursor.getColumnIndex(CHAT_COLUMN_COMMENT_DATE));
        }
        cursor.close();

        return result;
    }
}
