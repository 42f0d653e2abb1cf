/*
 * Lets the user name a new group and create it through GroupRepository off the main thread. A save
 * click first checks connectivity, then runs the task from asynSaveGroup. If the group is created
 * and the launching intent carries a ContactDto under ARGUMENTS_CONTACT_TO_ADD,
 * AddAGroupMemberToGroup adds that contact before the activity finishes with RESULT_OK. Otherwise
 * the activity finishes straight after creation.
 */
package com.teltetra.meetmeat.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.repository.GroupRepository;
import com.teltetra.meetmeat.repository.dto.ContactDto;
import com.teltetra.meetmeat.repository.dto.GroupAccountabilityDto;
import com.teltetra.meetmeat.utils.AlertDialogManager;
import com.teltetra.meetmeat.utils.ConnectionDetector;
import com.teltetra.meetmeat.utils.StringUtils;
import com.teltetra.meetmeat.utils.session.SessionManager;
import com.teltetra.meetmeat.utils.session.User;

import java.io.Serializable;
import java.util.ArrayList;

public class AddGroupActivity extends MeetMeAtBaseActivity implements View.OnClickListener {
    protected static final String TAG = AddGroupActivity.class.getCanonicalName();
    /**
     * Optional intent extra; when it holds a ContactDto, that contact becomes the new group's
     * first member.
     */
    public static final String ARGUMENTS_CONTACT_TO_ADD = "ARGUMENTS_CONTACT_TO_ADD";

    private EditText mGroupNameEdt;
    private Button mCancelBtn;
    private Button mSaveBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);

        mGroupNameEdt = (EditText) findViewById(R.id.add_group_group_name_edt);
        mCancelBtn = (Button) findViewById(R.id.add_group_cancel_btn);
        mSaveBtn = (Button) findViewById(R.id.add_group_save_btn);
        mCancelBtn.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The buttons are matched by identity with the views looked up in onCreate.
        if (v == mCancelBtn) {
            finish();
        } else if (v == mSaveBtn) {
            ConnectionDetector detector = ConnectionDetector.getConnectionDetector(this);
            boolean isOnline = detector.isConnectingToInternet();
            // When offline, only the Wi-Fi settings alert appears and no task starts.
            if (!isOnline) {
                AlertDialogManager.showWifiSettingAlert(this);
            } else {
                String groupName = mGroupNameEdt.getText().toString();
                // A null or empty name does nothing and shows no message.
                if (!StringUtils.stringIsNullOrEmpty(groupName)) {
                    // A fresh task is built for each click because an AsyncTask instance can be
                    // executed only once.
                    AsyncTask<String, Void, GroupAccountabilityDto> add = asynSaveGroup();
                    add.execute(groupName);
                }
            }
        }
    }

    private AsyncTask<String, Void, GroupAccountabilityDto> asynSaveGroup() {
        AsyncTask<String, Void, GroupAccountabilityDto> add = new AsyncTask<String, Void, GroupAccountabilityDto>() {
            // Opened in onPreExecute and dismissed in onPostExecute, both on the UI thread, so the
            // dialog covers the whole save.
            private ProgressDialog mDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mDialog = AlertDialogManager.showProgressDialog(AddGroupActivity.this);
            }

            @Override
            protected GroupAccountabilityDto doInBackground(String... params) {
                SessionManager sessionManager = SessionManager.getSessionManager(AddGroupActivity.this);
                User userDetails = sessionManager.getUserDetails();
                String partyId = userDetails.getPartyId();
                GroupAccountabilityDto groupDto = new GroupAccountabilityDto();
                // The owner is the session user, whose party id is parsed with Integer.parseInt;
                // the group starts with an empty member list.
                groupDto.setOwnerId(Integer.parseInt(partyId));
                groupDto.setGroupMembershipDtos(new ArrayList<>(0));
                groupDto.setName(params[0]);
                GroupRepository groupRespository = new GroupRepository(AddGroupActivity.this);
                // Returns the created group, whose id is needed for adding a member; a null result
                // counts as failure in onPostExecute.
                return groupRespository.add(groupDto, GroupAccountabilityDto.class);
            }

            @Override
            protected void onPostExecute(final GroupAccountabilityDto result) {
                super.onPostExecute(result);
                mDialog.dismiss();
                // On a null result the dialog closes but the activity stays open with no result
                // set, so the user can press save again.
                if (result != null) {
                    Intent it = getIntent();
                    Serializable extra = it.getSerializableExtra(ARGUMENTS_CONTACT_TO_ADD);
                    // The contact is added only when the extra is a ContactDto; otherwise the
                    // activity finishes at once.
                    if (extra != null && extra instanceof ContactDto) {
                        ContactDto contactDto = (ContactDto) extra;
                        AddAGroupMemberToGroup task = new AddAGroupMemberToGroup();
                        // The group id comes first and the contact id second, matching params[0]
                        // and params[1] in doInBackground.
                        task.execute(result.getId(), contactDto.getId());
                    } else {
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        };
        return add;
    }

    private class AddAGroupMemberToGroup extends AsyncTask<Integer, Void, Void> {

        @Override
        protected Void doInBackground(Integer... params) {

            int groupdId = params[0];
            int contactId = params[1];
            // addMemberToGroup takes a list of contact ids; here it holds exactly one.
            ArrayList<Integer> contactIdList = new ArrayList<Integer>();
            contactIdList.add(contactId);
            GroupRepository groupRepository = new GroupRepository(AddGroupActivity.this);
            groupRepository.addMemberToGroup(groupdId, contactIdList);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The empty intent carries no data, so the caller learns only that RESULT_OK was
            // returned.
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
