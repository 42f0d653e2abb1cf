/*
 * Lets the user add a contact by typing an email address and then either tapping the save button
 * or pressing the keyboard's done action; both go through onClick. onClick checks connectivity
 * first and shows the wifi settings alert when offline. When online with a non-empty email, it
 * starts a new AsyncTask that builds a ContactDto holding only that email and sends it to
 * ContactRepository.add off the UI thread. A progress dialog covers the request, and afterwards
 * the parent ContactFragment is told to switch to its add group tab.
 */
package com.teltetra.meetmeat.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.repository.ContactRepository;
import com.teltetra.meetmeat.repository.dto.ContactDto;
import com.teltetra.meetmeat.utils.AlertDialogManager;
import com.teltetra.meetmeat.utils.ConnectionDetector;
import com.teltetra.meetmeat.utils.StringUtils;

public class AddContactByEmailFragment extends SherlockFragment implements View.OnClickListener {

    @SuppressWarnings("unused")
    private static final String TAG = AddContactByEmailFragment.class.getCanonicalName();

    /**
     * Parent tab host that is asked to show the add group tab once a contact has been added; only
     * the one-argument constructor sets it.
     */
    private ContactFragment mParentTabFragment;

    private TextView mEmailTv;

    private Button mSaveBtn;

    /**
     * Used by the system when it recreates this fragment. That copy has no parent and stays
     * hidden: choosing its tab puts a new one, made with the parent, in its place.
     */
    public AddContactByEmailFragment() {
    }

    public AddContactByEmailFragment(ContactFragment tabFrmgment) {
        this.mParentTabFragment = tabFrmgment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_email, null);
        mEmailTv = (TextView) view.findViewById(R.id.contacts_email_tv);
        mSaveBtn = (Button) view.findViewById(R.id.contacts_email_btn);

        // The listener always returns true, so the editor treats every action as consumed. Only
        // IME_ACTION_DONE reaches the save path, and onClick reads mEmailTv rather than the view
        // it is given.
        mEmailTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        onClick(v);
                        break;

                    default:
                        break;
                }

                return true;
            }
        });

        mSaveBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        String contactEmail = mEmailTv.getText().toString();
        
        // Connectivity is checked before the email, so an empty field shows the alert when offline
        // but does nothing at all when online.
        if(!ConnectionDetector.getConnectionDetector(getActivity()).isConnectingToInternet()) {
            AlertDialogManager.showWifiSettingAlert(getActivity());
        } else if(!StringUtils.stringIsNullOrEmpty(contactEmail)) {
            // A new task is built on every click because an AsyncTask instance can be executed
            // only once.
            this.addContactAsynTask().execute(contactEmail);
        }
    }

    private AsyncTask<String, Void, ContactDto> addContactAsynTask() {
        AsyncTask<String, Void, ContactDto> addTask = new AsyncTask<String, Void, ContactDto>() {
            private ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                dialog = AlertDialogManager.showProgressDialog(AddContactByEmailFragment.this
                        .getActivity());
            }

            @Override
            protected ContactDto doInBackground(String... params) {
                ContactDto contactDto = new ContactDto();
                // params[0] is the email passed to execute in onClick; no other field of the DTO
                // is set here.
                contactDto.setEmail(params[0]);

                ContactRepository contactRespository = new ContactRepository(
                        AddContactByEmailFragment.this.getActivity());
                // Runs on a background thread; onPostExecute receives the returned DTO but does
                // not use its value.
                return contactRespository.add(contactDto, ContactDto.class);
            }

            @Override
            protected void onPostExecute(ContactDto result) {
                super.onPostExecute(result);
                // The dialog was created in onPreExecute, which runs on the UI thread before
                // doInBackground starts.
                this.dialog.dismiss();
                // go back to add group tab
                mParentTabFragment.navigateToAddNewGroup();
            }
        };
        
        return addTask;
    }
}
