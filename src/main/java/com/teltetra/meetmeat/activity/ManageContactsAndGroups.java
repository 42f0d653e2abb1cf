/*
 * Manages group membership for one contact or one group passed in the intent, showing a
 * multiple-choice list with current memberships pre-checked. With BUTTON_PRESSED set to CONTACT
 * the list holds all groups, checked where the contact is a member; with GROUP it holds all
 * contacts, checked where they belong to the group. The shared showingGroups flag decides which
 * list is loaded, which kind of membership change an item click makes, and which entity the delete
 * button removes. Each item click starts an add or remove task and then reloads the list.
 * Repository calls run in AsyncTasks, most behind a progress dialog, and deletion finishes the
 * activity.
 */
package com.teltetra.meetmeat.activity;

import android.app.ProgressDialog;
import android.content.Intent;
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

public class ManageContactsAndGroups extends MeetMeAtBaseActivity implements View.OnClickListener,
AdapterView.OnItemClickListener {

	private static final String TAG = ManageContactsAndGroups.class.getCanonicalName();
	private static final int ADD_GROUP_REQUEST_CODE = 1234;
	private Button backButton;
	private Button deleteButton;
	private Button addGroupButton;
	private TextView titleTv;
	private TextView descTv;
	/**
	 * Mode string read from the intent; contextItem's runtime type must match it, since later code
	 * casts contextItem without checking.
	 */
	private String mWhichButtonPressed;
	private Serializable contextItem;
	private ListView mainList;
	/**
	 * true means groups are listed for a contact, false means contacts are listed for a group; the
	 * value is also the parameter passed to the fetch and delete tasks.
	 */
	private boolean showingGroups = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_contacts_and_groups);
		Intent intent = getIntent();
		// Extras are read before the null checks below; if either value is missing, setupUI is
		// skipped and the screen stays empty with no listeners.
		mWhichButtonPressed =intent.getExtras().getString("BUTTON_PRESSED");
		contextItem=intent.getExtras().getSerializable("SELECTED_ITEM");
		if (intent==null||mWhichButtonPressed==null||contextItem==null){
			return;
		}
			setupUI();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==ADD_GROUP_REQUEST_CODE&&resultCode==RESULT_OK){//Activity result from adding a person to group and was successful
			// Reloads the list after the add-group screen returns RESULT_OK, so the new
			// memberships show as checked.
			executeAsynFetchGroup().execute(showingGroups);
		}
		

	}
	
	
	/////////////////////////////////////////////////
	// Region Helper Methods
	private void setupUI(){
		titleTv=(TextView)findViewById(R.id.manage_contacts_groups_title_tv);
		mainList=(ListView)findViewById(R.id.manage_contactc_groups_list);
		backButton=(Button)findViewById(R.id.manage_contacts_groups_back_btn);
		deleteButton=(Button)findViewById(R.id.manage_contacts_groups_delete_btn);
		addGroupButton=(Button)findViewById(R.id.manage_contacts_groups_add_group);
		descTv=(TextView)findViewById(R.id.manage_contacts_groups_description_tv);
		// Multiple choice lets several rows appear checked at once, mirroring several memberships.
		mainList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mainList.setOnItemClickListener(this);


		// Any value other than "CONTACT" or "GROUP" leaves showingGroups at its default of
		// true.
		if (mWhichButtonPressed.equals("CONTACT")){
			ContactDto contact=(ContactDto)contextItem;
			titleTv.setText(contact.toString());
			descTv.setText(getString(R.string.contact_description));
			showingGroups = true;
			addGroupButton.setVisibility(View.VISIBLE);
			// Only contact mode shows the add-group button and attaches this activity as its
			// listener.
			addGroupButton.setOnClickListener(this);
		}else if (mWhichButtonPressed.equals("GROUP")){
			GroupAccountabilityDto group=(GroupAccountabilityDto)contextItem;
			titleTv.setText(group.toString());
			descTv.setText(getString(R.string.group_description));
			
			showingGroups = false;
		}
		executeAsynFetchGroup().execute(showingGroups);

		backButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	

	/**
	 * Used when showingGroups is false, so contextItem must be a group. Membership is decided with
	 * List.contains, which relies on ContactDto equality: with contacts A, B and C and group
	 * members A and C, A and C come back checked.
	 */
	private List loadContactList(){
		//Retrieve a list of all the contacts on the system.
		ContactRepository contactRepository = new ContactRepository(this);
		List<ContactDto> contactList = contactRepository.findAll(ContactDto.class);
	
		GroupRepository groupRepository = new GroupRepository(this);
		List<ContactDto> membersInGroup = groupRepository.findAllMembersInGroup(((GroupAccountabilityDto)contextItem).getId());
		
		List<CheckableListItem> list = new ArrayList<CheckableListItem>(contactList.size());
		for (ContactDto contact: contactList){
			CheckableListItem item = new CheckableListItem(contact);
			if (membersInGroup.contains(contact)){
				item.setChecked(true);
			}
			list.add(item);
		}
		return list;
	}
	
	private List loadGroupList(){
		GroupRepository groupRepository = new GroupRepository(this);
		List<GroupAccountabilityDto> groupList = groupRepository.findAll(GroupAccountabilityDto.class);
		List<CheckableListItem> list = new ArrayList<CheckableListItem>(groupList.size());
		
		
		// Runs one membership query per group, so loading costs one repository call per group plus
		// the initial list.
		for (GroupAccountabilityDto group: groupList){
			Integer groupId = group.getId();
			List<ContactDto> membersInGroup = groupRepository.findAllMembersInGroup(groupId);
			
			CheckableListItem item = new CheckableListItem(group);
			// The item is checked when the context contact appears among that group's members,
			// again by ContactDto equality.
			if (membersInGroup.contains((ContactDto)contextItem)){
				item.setChecked(true);
			}else{
				item.setChecked(false);
			}
			list.add(item);
			
		}
		return list;
	}
	
	private AsyncTask<Boolean, Void, List> executeAsynFetchGroup(){
		AsyncTask<Boolean, Void, List> task = new AsyncTask<Boolean, Void, List>(){
			private ProgressDialog dialog;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialog = AlertDialogManager.showProgressDialog(ManageContactsAndGroups.this);
			}

			@Override
			protected List doInBackground(Boolean... params) {
				// false loads contacts for a group and true loads groups for a contact, matching
				// showingGroups.
				if (params[0]==false){
					return loadContactList();
				}else
					return loadGroupList();

			}
			@Override
			protected void onPostExecute(List result) {
				super.onPostExecute(result);
				dialog.dismiss();
				if (result!=null && result.size()==0){
				}
				// A new adapter replaces the old one on every fetch, so check states always come
				// from the latest load.
				PreCheckListAdapter<CheckableListItem> adpt = new PreCheckListAdapter<CheckableListItem>(ManageContactsAndGroups.this, result);
				mainList.setAdapter(adpt);
				
			}
		};
		return task;
	}
	
	private AsyncTask<Boolean, Void, Boolean> executeAsynDelete(){
		AsyncTask<Boolean, Void, Boolean> task = new AsyncTask<Boolean, Void, Boolean>(){
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
			}

			@Override
			protected Boolean doInBackground(Boolean... paramIsContact) {
				// true deletes the context contact and false deletes the context group;
				// onPostExecute then finishes the activity whatever the outcome.
				if (paramIsContact[0]){
					return doDeleteContact();
				}else{
					return doDeleteGroup();
				}

			}
			@Override
			protected void onPostExecute(Boolean success) {
				super.onPostExecute(success);
				ManageContactsAndGroups.this.finish();
				
			}
		};
		return task;
	}
	
	protected boolean doDeleteGroup() {
		GroupAccountabilityDto group = (GroupAccountabilityDto)contextItem;
		GroupRepository groupRepository = new GroupRepository(this);
		return groupRepository.deleteById(group.getId());
	}

	protected boolean doDeleteContact() {
		ContactDto contact = (ContactDto) contextItem;
		ContactRepository contactRepository = new ContactRepository(this);
		return contactRepository.deleteById(contact.getId());
	}

	private AsyncTask<BaseDto, Void, ServerResponseDto> executeAsynAddMemeber(){
		AsyncTask<BaseDto, Void, ServerResponseDto> task = new AsyncTask<BaseDto, Void, ServerResponseDto>(){
			private ProgressDialog dialog;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialog = AlertDialogManager.showProgressDialog(ManageContactsAndGroups.this);

			}

			@Override
			protected ServerResponseDto doInBackground(BaseDto... params) {
				
				// Collects member ids so that several contacts can be added to a group in one
				// repository call.
				ArrayList<Integer> contactToBeAddedList = new ArrayList<Integer>(1);
				ServerResponseDto response = null;
				GroupRepository groupRepository = new GroupRepository(ManageContactsAndGroups.this);
				// Contact parameters are all added to the context group in one call; for group
				// parameters, the context contact is added to each group in turn and only the last
				// call's response is returned.
				if (params[0] instanceof ContactDto){
					for (BaseDto dto : params){
						contactToBeAddedList.add(((ContactDto)dto).getId());
					}
					GroupAccountabilityDto group = (GroupAccountabilityDto)contextItem;
					response = groupRepository.addMemberToGroup(group.getId(), contactToBeAddedList);
				}else if (params[0] instanceof GroupAccountabilityDto){
					contactToBeAddedList.add(((ContactDto)contextItem).getId());
					for (BaseDto dto : params){
						GroupAccountabilityDto group  = (GroupAccountabilityDto)dto;
						response=(groupRepository.addMemberToGroup(group.getId(), contactToBeAddedList));
					}
				}
				//Server Response to determine success or failure
				return response;
			}
			
			@Override
			protected void onPostExecute(ServerResponseDto result) {
				super.onPostExecute(result);

				dialog.dismiss();
				if(result!=null){
					if (result.isSuccessful()){

					}
				}


			}
		};
		return task;
	}
	
private AsyncTask<BaseDto, Void, ServerResponseDto> executeAsynDeleteMemeber(){
	AsyncTask<BaseDto, Void, ServerResponseDto> task = new AsyncTask<BaseDto, Void, ServerResponseDto>(){
		private ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = AlertDialogManager.showProgressDialog(ManageContactsAndGroups.this);

		}

		@Override
		protected ServerResponseDto doInBackground(BaseDto... params) {
	
					ServerResponseDto response = null;
					GroupRepository groupRepository = new GroupRepository(ManageContactsAndGroups.this);
					// A contact parameter is removed from the context group and that response is
					// returned; for a group parameter, the context contact is removed from that
					// group.
					if (params[0] instanceof ContactDto){
						GroupAccountabilityDto group = (GroupAccountabilityDto)contextItem;						
						Integer groupId = group.getId();
						response = groupRepository.deleteMemberInGroup(groupId, ((ContactDto)params[0]).getId());
					}else if (params[0] instanceof GroupAccountabilityDto){
						GroupAccountabilityDto group = (GroupAccountabilityDto)params[0];
						ContactDto contact=(ContactDto)contextItem;
						groupRepository.deleteMemberInGroup(group.getId(),contact.getId());
					}
					
					//Server Response to determine success or failure
					return response;
				}

		@Override
		protected void onPostExecute(ServerResponseDto result) {
			super.onPostExecute(result);

			dialog.dismiss();
			if(result!=null){
				if (result.isSuccessful()){

				}
			}


		}
	};
	return task;
}
		// end Region Helper Methods
	/////////////////////////////////////////////////
	
	
	@Override
	public void onClick(View v) {
		//v is a button

		Button pressedButton = (Button) v;
		// Buttons are told apart by their tag text: the save string finishes, the delete string
		// starts deletion, and any other tag opens AddGroupActivity for the context item.
		String buttonTag = pressedButton.getTag().toString();
		//if the pressed button is to save.
		if (buttonTag.equals(getString(R.string.save))){
			finish();
		}
		else if (buttonTag.equals(getString(R.string.delete))){
			executeAsynDelete().execute(showingGroups);
		}
		else{//The button is to open the add group screen.
			// The result comes back to onActivityResult under ADD_GROUP_REQUEST_CODE, which
			// triggers a reload.
			Intent intent = new Intent(this, AddGroupActivity.class);
			intent.putExtra("ARGUMENTS_CONTACT_TO_ADD", contextItem);
			startActivityForResult(intent, ADD_GROUP_REQUEST_CODE);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

			// A checked row means the membership exists, so clicking it removes the membership;
			// clicking an unchecked row adds it.
			if (showingGroups){
				CheckableListItem checkableItem = (CheckableListItem)parent.getAdapter().getItem(pos);
				GroupAccountabilityDto group = (GroupAccountabilityDto)checkableItem.getItem();

				if (checkableItem.isChecked()){
					executeAsynDeleteMemeber().execute(group);
				}
				else{
					executeAsynAddMemeber().execute(group);
				}
			}else{//Displaying contacts
				CheckableListItem checkableItem = (CheckableListItem)parent.getAdapter().getItem(pos);
				ContactDto contact = (ContactDto)checkableItem.getItem();	
				if (checkableItem.isChecked()){
					executeAsynDeleteMemeber().execute(contact);
				}
				else{
					executeAsynAddMemeber().execute(contact);
				}
			}
		
		// The reload starts right after the change task so that check states are redrawn from the
		// repository.
		executeAsynFetchGroup().execute(showingGroups);

	}
}
