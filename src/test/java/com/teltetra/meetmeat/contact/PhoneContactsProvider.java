/*
 * Stands in for the device contacts provider with one in-memory SQLite table. install registers it
 * under the contacts authority, and add inserts a row through insert. query passes the app's
 * projection, selection and order straight to SQLite, so a column the table lacks makes the query
 * fail.
 */
package com.teltetra.meetmeat.contact;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;

import org.robolectric.Robolectric;

/**
 * The device's contacts for a test: e-mail rows of the contacts provider in a table of the
 * provider's column names, queried as the app asks (its selection and order run for real). As on a
 * phone, a row carries its contact's name in display_name and leaves the address's own label
 * (Email.DISPLAY_NAME, data4) empty.
 */
public class PhoneContactsProvider extends ContentProvider {

    private SQLiteDatabase db;

    /** Registers the provider under the contacts authority. */
    static PhoneContactsProvider install() {
        // Robolectric creates the provider and routes every URI under ContactsContract.AUTHORITY
        // to it for the rest of the test.
        return Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
    }

    void add(String name, String email, boolean visible) {
        ContentValues row = new ContentValues();
        row.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        row.put(Email.ADDRESS, email);
        row.put(Email.TYPE, Email.TYPE_HOME);
        // Stored as 1 or 0 so that a selection on visibility filters rows as it would on a phone.
        row.put("in_visible_group", visible ? 1 : 0);
        insert(Email.CONTENT_URI, row);
    }

    @Override
    public boolean onCreate() {
        // A null path makes an in-memory database, which is empty for each new provider.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE data (" + Email._ID + " INTEGER PRIMARY KEY, " + Email.ADDRESS + " TEXT, "
                + Email.TYPE + " INTEGER, " + Email.LABEL + " TEXT, " + Email.DISPLAY_NAME + " TEXT, "
                + ContactsContract.Contacts.DISPLAY_NAME + " TEXT, in_visible_group INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The URI is ignored, so every contacts URI reads this one table.
        return db.query("data", projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to whichever URI was given.
        return ContentUris.withAppendedId(uri, db.insert("data", null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Nothing is deleted or updated; both methods report zero rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
