/*
 * Lists the phone's contacts that have an e-mail address in a multi-choice list and, when save is
 * pressed while online, adds each checked address through ContactRepository. onCreateView runs the
 * contacts query and binds the cursor to a SimpleCursorAdapter that shows name and address. It
 * also wires the save button to onClick. onClick reads each checked row's address from the
 * adapter's cursor and starts one background task per address. Each task shows a progress dialog,
 * stores the contact, then asks the parent tab fragment to move on to adding a new group, so a
 * save can only finish on an instance made with the one-argument constructor.
 */
package com.teltetra.meetmeat.fragment;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.repository.ContactRepository;
import com.teltetra.meetmeat.repository.dto.ContactDto;
import com.teltetra.meetmeat.utils.AlertDialogManager;
import com.teltetra.meetmeat.utils.ConnectionDetector;

public class ReadPhoneContactFragment extends SherlockFragment implements View.OnClickListener {
    private static final String TAG = ReadPhoneContactFragment.class.getCanonicalName();
    /**
     * Column order matters: onClick reads index 2, which is Email.DATA, as the address to add.
     * Index 0 supplies the _id column that CursorAdapter requires.
     */
    private final String[] projection = new String[]{
            ContactsContract.CommonDataKinds.Email._ID,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Email.DATA,
            ContactsContract.CommonDataKinds.Email.TYPE,
            ContactsContract.CommonDataKinds.Email.LABEL,
            ContactsContract.CommonDataKinds.Email.ADDRESS,
    };
    private ListView mPhoneContactList;
    private Button mSaveBtn;
    private ContactFragment mParentTabFragment;

    /**
     * Used by the system when it recreates this fragment. That copy has no parent and stays
     * hidden: choosing its tab puts a new one, made with the parent, in its place.
     */
    public ReadPhoneContactFragment() {
    }

    public ReadPhoneContactFragment(ContactFragment contactFragment) {
        mParentTabFragment = contactFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_contact_phone, null);
        Cursor cursor = readContact(v);
        mPhoneContactList = (ListView) v.findViewById(R.id.contacts_phone_contact_list);
        mSaveBtn = (Button) v.findViewById(R.id.contacts_phone_save);

        // Source columns map by position to target views: the display name goes to text1 and the
        // address to text2 of each list item.
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(getActivity(), R.layout.list_item_phone_contacts_pick, cursor,
                new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.ADDRESS},
                new int[]{android.R.id.text1, android.R.id.text2},
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

        mPhoneContactList.setAdapter(adapter);
        // Multiple choice is what lets getCheckedItemPositions in onClick report several rows at
        // once.
        mPhoneContactList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mSaveBtn.setOnClickListener(this);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cursor opened in onCreateView goes with its view: this closes it and unregisters
        // its observer.
        ((CursorAdapter) mPhoneContactList.getAdapter()).changeCursor(null);
    }

    /**
     * Queries the visible contacts that have an e-mail address, sorted by display name.
     */
    private Cursor readContact(View v) {

        final ContentResolver cr = getActivity().getContentResolver();
        // The raw selection keeps only rows in a visible group with a non-null data1 column, and
        // the LOCALIZED collation sorts names by the device locale's rules.
        return cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                projection, "in_visible_group='1' AND data1 is not null", null,
                ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

    }

    /**
     * Returns a new task on every call, since an AsyncTask instance can be executed only once;
     * onClick asks for one per checked row.
     */
    private AsyncTask<String, Void, ContactDto> addContactAsynTask() {
        AsyncTask<String, Void, ContactDto> task = new AsyncTask<String, Void, ContactDto>() {
            private ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread before the background work; the same dialog is dismissed
                // in onPostExecute.
                dialog = AlertDialogManager.showProgressDialog(getActivity());
            }

            @Override
            protected ContactDto doInBackground(String... params) {
                ContactDto contact = new ContactDto();
                // params[0] is the single address handed to execute; only the e-mail field of the
                // new contact is filled.
                contact.setEmail(params[0]);
                ContactRepository contactRepository = new ContactRepository(getActivity());
                return contactRepository.add(contact, ContactDto.class);
            }

            @Override
            protected void onPostExecute(ContactDto result) {
                super.onPostExecute(result);
                dialog.dismiss();
                // Uses the parent set by the one-argument constructor.
                mParentTabFragment.navigateToAddNewGroup();
            }
        };

        return task;

    }

    @Override
    public void onClick(View v) {
        ConnectionDetector connection = ConnectionDetector.getConnectionDetector(getActivity());
        // Offline, only the settings alert is shown and nothing is saved.
        if (!connection.isConnectingToInternet()) {
            AlertDialogManager.showWifiSettingAlert(getActivity());
        } else {

            // A row that was checked and then unchecked stays in this array with value false,
            // which is why valueAt is tested. Example: check rows 0 and 3, then uncheck 0, giving
            // keys {0, 3} with values {false, true}, so only row 3 is saved.
            SparseBooleanArray choices = mPhoneContactList.getCheckedItemPositions();
            for (int i = 0; i < choices.size(); i++) {
                if (choices.valueAt(i)) {
                    // getItem moves the adapter's single cursor to that position and returns it,
                    // so the address is read right away, before the next getItem moves it again.
                    Cursor cursor = ((Cursor) mPhoneContactList.getAdapter().getItem(choices.keyAt(i)));
                    addContactAsynTask().execute(cursor.getString(2));
                }
            }
        }

    }
}
