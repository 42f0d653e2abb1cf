/*
 * Shows one contact or group passed in the starting intent and lets the user view and change group
 * membership for it. A contact gets a checkable list of every group, and a group gets a checkable
 * list of every contact, with each item pre-checked when the pair is already linked. The list is
 * built off the main thread by a fetch task and rebuilt after each row click and after a new group
 * is added. Add, remove and delete each run in their own AsyncTask that reads mSelectedItem and
 * shows an error dialog on a failed or missing result. setupUI fixes showingGroups and wires
 * mainList, which every later task relies on.
 */
package com.teltetra.meetmeat.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.repository.ContactRepository;
import com.teltetra.meetmeat.repository.GroupRepository;
import com.teltetra.meetmeat.repository.dto.BaseDto;
import com.teltetra.meetmeat.repository.dto.ContactDto;
import com.teltetra.meetmeat.repository.dto.GroupAccountabilityDto;
import com.teltetra.meetmeat.utils.AlertDialogManager;
import com.teltetra.meetmeat.utils.http.ServerResponseDto;
import com.teltetra.meetmeat.utils.view.CheckableListItem;
import com.teltetra.meetmeat.utils.view.PreCheckListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ManageContactsAndGroupsActivity extends MeetMeAtBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Request code given to startActivityForResult for AddGroupActivity and checked in
	 * onActivityResult, so only that screen's result triggers a reload.
	 */
	private static final int ADD_GROUP_REQUEST_CODE = 1234;

	private static final String TAG = ManageContactsAndGroupsActivity.class.getCanonicalName();

	private TextView titleTv;
	private TextView descTv;
	private ListView mainList;

	private Button backButton;
	private Button deleteButton;
	private Button addGroupButton;

	/**
	 * The contact or group from the intent extra "SELECTED_ITEM"; the code casts it to ContactDto
	 * or GroupAccountabilityDto according to mWhichButtonPressed, so the two must agree.
	 */
	private Serializable mSelectedItem;
	private String mWhichButtonPressed;
	/**
	 * True while the list holds groups because a contact was passed in, false while it holds
	 * contacts. It is also the fetch task flag and the delete task flag, where true deletes the
	 * contact.
	 */
	private boolean showingGroups = true;

	/**
	 * Both extras are needed: setupUI runs only when the button label and the selected item are
	 * present, otherwise the screen stays empty with no listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_contacts_and_groups);

		// get the selected contact or group
		Intent intent = getIntent();
		mWhichButtonPressed = intent.getExtras().getString("BUTTON_PRESSED");
		mSelectedItem = intent.getExtras().getSerializable("SELECTED_ITEM");

		if (intent != null && mWhichButtonPressed != null && mSelectedItem != null)
			setupUI();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * A new group only matters for a contact, whose list of groups is then reloaded; the add group
	 * button is only made visible in that mode.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == ADD_GROUP_REQUEST_CODE && resultCode == Activity.RESULT_OK)
			executeAsynFetchGroup().execute(showingGroups);
	}

	private void setupUI() {
		titleTv = (TextView) findViewById(R.id.manage_contacts_groups_title_tv);
		mainList = (ListView) findViewById(R.id.manage_contactc_groups_list);
		backButton = (Button) findViewById(R.id.manage_contacts_groups_back_btn);
		deleteButton = (Button) findViewById(R.id.manage_contacts_groups_delete_btn);
		addGroupButton = (Button) findViewById(R.id.manage_contacts_groups_add_group);
		descTv = (TextView) findViewById(R.id.manage_contacts_groups_description_tv);

		// The transparent selector and cache hint keep the press highlight and the scroll cache
		// from painting a solid color over the rows.
		mainList.setSelector(android.R.color.transparent);
		mainList.setCacheColorHint(Color.TRANSPARENT);

		// Multiple choice lets several rows stay checked at once.
		mainList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mainList.setOnItemClickListener(this);

		// setup the list
		if (mWhichButtonPressed.equals("CONTACT")) { // if this is a contact, we will display all the groups
			ContactDto contact = (ContactDto) mSelectedItem;
			titleTv.setText(contact.toString());
			descTv.setText(getString(R.string.contact_description));

			// Only in contact mode is the add group button shown and wired; in group mode it stays
			// as the layout defines it.
			showingGroups = true;
			addGroupButton.setVisibility(View.VISIBLE);
			addGroupButton.setOnClickListener(this);
		} else if (mWhichButtonPressed.equals("GROUP")) { // if this is a group, we will display all the contacts
			GroupAccountabilityDto group = (GroupAccountabilityDto) mSelectedItem;
			titleTv.setText(group.toString());
			descTv.setText(getString(R.string.group_description));

			showingGroups = false;
		}

		// First load of the list, with the flag set above picking contacts or groups.
		executeAsynFetchGroup().execute(showingGroups);

		// setup the buttons
		backButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	/**
	 * Builds one CheckableListItem per contact, checked when the contact is already in the
	 * selected group. Membership is tested with List.contains, so it rests on ContactDto.equals.
	 * Example: contacts A, B and C with group members [B] give A unchecked, B checked and C
	 * unchecked.
	 */
	private List loadContactList() {
		ContactRepository contactRepository = new ContactRepository(this);
		List<ContactDto> contactList = contactRepository.findAll(ContactDto.class);

		// load all the group member
		GroupRepository groupRepository = new GroupRepository(this);
		List<ContactDto> allMembersInGroup = groupRepository.findAllMembersInGroup(((GroupAccountabilityDto) mSelectedItem).getId());

		List<CheckableListItem> checkableList = new ArrayList<CheckableListItem>(contactList.size());
		for (ContactDto contact : contactList) {
			CheckableListItem listItem = new CheckableListItem(contact);
			if (allMembersInGroup.contains(contact)) {
				listItem.setChecked(true);
			}
			checkableList.add(listItem);
		}
		return checkableList;
	}

	/**
	 * Builds one item per group, checked when the selected contact is among that group's members.
	 * Members are queried per group, so N groups cost one findAll plus N member lookups.
	 */
	private List loadGroupList() {
		GroupRepository groupRepository = new GroupRepository(this);
		List<GroupAccountabilityDto> groupList = groupRepository.findAll(GroupAccountabilityDto.class);

		ArrayList<CheckableListItem> checkableList = new ArrayList<CheckableListItem>(groupList.size());
		for (GroupAccountabilityDto groupAccountabilityDto : groupList) {
			Integer groupId = groupAccountabilityDto.getId();
			// get the members of each group to check whether the selected contact is one of them
			List<ContactDto> allMembersInGroup = groupRepository.findAllMembersInGroup(groupId);
			CheckableListItem item = new CheckableListItem(groupAccountabilityDto);
			if (allMembersInGroup.contains((ContactDto) mSelectedItem)) {
				item.setChecked(true);
			} else
				item.setChecked(false);

			checkableList.add(item);
		}
		return checkableList;
	}

	/**
	 * Builds a new task on each call because an AsyncTask instance can run only once. The Boolean
	 * flag is showingGroups: false loads contacts for the selected group, and true loads groups
	 * for the selected contact. The progress dialog opens before the load and closes when the
	 * adapter is set.
	 */
	private AsyncTask<Boolean, Void, List> executeAsynFetchGroup() {
		AsyncTask<Boolean, Void, List> task = new AsyncTask<Boolean, Void, List>() {

			private ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialog = AlertDialogManager.showProgressDialog(ManageContactsAndGroupsActivity.this);
			}

			@Override
			protected List doInBackground(Boolean... params) {
				return !params[0] ? loadContactList() : loadGroupList();
			}

			@Override
			protected void onPostExecute(List result) {
				super.onPostExecute(result);
				dialog.dismiss();

				if (result != null && result.size() == 0) {
					// group and contact list is empty
				}

				// The adapter is replaced on each load, so check marks come fresh from the
				// repository rather than from earlier clicks.
				PreCheckListAdapter<CheckableListItem> adapter = new PreCheckListAdapter<CheckableListItem>(ManageContactsAndGroupsActivity.this, result);
				mainList.setAdapter(adapter);
			}
		};
		return task;
	}

	/**
	 * Deletes the selected item itself: a true flag deletes the contact, false the group. A null
	 * or false result shows the error dialog; a success closes the screen.
	 */
	private AsyncTask<Boolean, Void, Boolean> executeAsynDelete() {
		AsyncTask<Boolean, Void, Boolean> task = new AsyncTask<Boolean, Void, Boolean>() {

			private ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Boolean doInBackground(Boolean... params) {
				return (params[0] ? doDeleteContact() : doDeleteGroup());
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);

				if (result == null || !result) {
					AlertDialogManager.showErrorDialog(ManageContactsAndGroupsActivity.this);
				} else {
					finish();
				}
			}
		};
		return task;
	}

	/**
	 * Runs on the delete task's background thread and returns deleteById's outcome, which the task
	 * turns into finish or the error dialog. It needs mSelectedItem to be a group, just as
	 * doDeleteContact below needs a contact.
	 */
	protected boolean doDeleteGroup() {
		GroupAccountabilityDto group = (GroupAccountabilityDto) mSelectedItem;
		GroupRepository groupRepository = new GroupRepository(this);
		return groupRepository.deleteById(group.getId());
	}

	protected boolean doDeleteContact() {
		ContactDto contact = (ContactDto) mSelectedItem;
		ContactRepository contactRepository = new ContactRepository(this);
		return contactRepository.deleteById(contact.getId());
	}

	/**
	 * Adds memberships, with the direction chosen by the type of params[0]. For contacts, all
	 * their ids go into one addMemberToGroup call on the selected group. For groups, the selected
	 * contact's id is added to each group in turn, one call per group, and only the last response
	 * is kept; with three groups, only the third call's result decides whether the error dialog
	 * shows. A params[0] of neither type returns null, which also shows the error dialog.
	 */
	private AsyncTask<BaseDto, Void, ServerResponseDto> executeAsynAddMemeber() {
		AsyncTask<BaseDto, Void, ServerResponseDto> task = new AsyncTask<BaseDto, Void, ServerResponseDto>() {

			private ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialog = AlertDialogManager.showProgressDialog(ManageContactsAndGroupsActivity.this);
			}

			@Override
			protected ServerResponseDto doInBackground(BaseDto... params) {

				ArrayList<Integer> contactToBeAddedList = new ArrayList<Integer>(1);
				ServerResponseDto responseDto = null;

				// get the repo
				GroupRepository groupRepository = new GroupRepository(ManageContactsAndGroupsActivity.this);

				// if user wants to add contacts to group
				if (params[0] instanceof ContactDto) {

					// collect the ids of the contacts to add
					for (BaseDto contact : params) {
						contactToBeAddedList.add(((ContactDto) contact).getId());
					}

					// add contact to group
					GroupAccountabilityDto group = (GroupAccountabilityDto) mSelectedItem;
					responseDto = groupRepository.addMemberToGroup(group.getId(), contactToBeAddedList);

				} else if (params[0] instanceof GroupAccountabilityDto) {

					// add a member (the selected contact) to groups
					contactToBeAddedList.add(((ContactDto) mSelectedItem).getId());

					for (BaseDto group : params) {
						responseDto = groupRepository.addMemberToGroup(((GroupAccountabilityDto) group).getId(), contactToBeAddedList);
					}
				}
				return responseDto;
			}

			@Override
			protected void onPostExecute(ServerResponseDto result) {
				super.onPostExecute(result);
				dialog.dismiss();

				if (result == null || !result.isSuccessful()) {
					AlertDialogManager.showErrorDialog(ManageContactsAndGroupsActivity.this);
				}
			}
		};
		return task;
	}

	/**
	 * Removes a single membership: only params[0] is used, so further arguments are ignored. A
	 * null or unsuccessful response shows the error dialog; the list itself is refreshed by the
	 * fetch that onItemClick starts.
	 */
	private AsyncTask<BaseDto, Void, ServerResponseDto> executeAsynDeleteMemeber() {
		AsyncTask<BaseDto, Void, ServerResponseDto> task = new AsyncTask<BaseDto, Void, ServerResponseDto>() {

			private ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialog = AlertDialogManager.showProgressDialog(ManageContactsAndGroupsActivity.this);
			}

			@Override
			protected ServerResponseDto doInBackground(BaseDto... params) {
				ServerResponseDto responseDto = null;

				GroupRepository groupRepository = new GroupRepository(ManageContactsAndGroupsActivity.this);

				// The type of params[0] decides the direction. A contact is removed from the
				// selected group, or the selected contact is removed from a group.
				if (params[0] instanceof ContactDto) {
					// delete the contact from the selected group
					GroupAccountabilityDto group = (GroupAccountabilityDto) mSelectedItem;
					responseDto = groupRepository.deleteMemberInGroup(group.getId(), ((ContactDto) params[0]).getId());

				} else if (params[0] instanceof GroupAccountabilityDto) {
					// delete the selected contact from the group
					GroupAccountabilityDto group = (GroupAccountabilityDto) params[0];
					ContactDto contact = (ContactDto) mSelectedItem;
					responseDto = groupRepository.deleteMemberInGroup(group.getId(), contact.getId());
				}

				return responseDto;
			}

			@Override
			protected void onPostExecute(ServerResponseDto result) {
				super.onPostExecute(result);
				dialog.dismiss();

				if (result == null || !result.isSuccessful()) {
					AlertDialogManager.showErrorDialog(ManageContactsAndGroupsActivity.this);
				}
			}
		};
		return task;
	}

	/**
	 * Buttons are told apart by tag text compared with the "save" and "delete" string resources.
	 * Any other tag opens AddGroupActivity for a result under ADD_GROUP_REQUEST_CODE.
	 */
	@Override
	public void onClick(View v) {
		Button pressedButton = (Button) v;
		String buttonTag = pressedButton.getTag().toString();
		if (buttonTag.equals(getString(R.string.save))) {
			finish();
		} else if (buttonTag.equals(getString(R.string.delete))) {
			// The screen stays until the delete task's result: it closes on success.
			executeAsynDelete().execute(showingGroups);
			// if add button then
		} else {
			Intent intent = new Intent(this, AddGroupActivity.class);

			startActivityForResult(intent, ADD_GROUP_REQUEST_CODE);
		}

	}

	/**
	 * Only in contact mode, where a group was passed in, does a click change membership: a checked
	 * row removes that contact from the group, and an unchecked row adds it. The checked state is
	 * read before any change is made.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// if the list shows contacts
		if (!showingGroups) {
			// get the respective item's data from position
			CheckableListItem item = (CheckableListItem) parent.getAdapter().getItem(position);
			ContactDto contact = (ContactDto) item.getItem();
			if (item.isChecked()) {
				executeAsynDeleteMemeber().execute(contact);
			} else
				executeAsynAddMemeber().execute(contact);
		}
		// Runs in every mode, so in group mode a click only reloads the list. It is started in the
		// same call as the add or remove task, not from that task's onPostExecute.
		executeAsynFetchGroup().execute(showingGroups);

	}
}
