/*
 * Lets the user pick event participants from either contacts or groups, shown in two
 * multiple-choice lists of which one is visible at a time according to two radio buttons. Each
 * load goes to a network task when a connection is detected and to a database task otherwise, and
 * both kinds of task end in the same completion method, which fills the adapter and pre-checks
 * items whose ids are already in the planning DTO. Taps then toggle ids in the DTO's participating
 * party or group id sets, keeping check marks and sets in step. onCreateView sets up the views and
 * the DTO that onResume and the radio listener rely on.
 */
package com.teltetra.meetmeat.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.repository.dto.ContactDto;
import com.teltetra.meetmeat.repository.dto.EventPlanningDto;
import com.teltetra.meetmeat.repository.dto.GroupAccountabilityDto;
import com.teltetra.meetmeat.task.database.ContactFindAllFromDatabaseTask;
import com.teltetra.meetmeat.task.database.GroupFindAllFromDatabaseTask;
import com.teltetra.meetmeat.task.network.ContactFindAllFromNetworkTask;
import com.teltetra.meetmeat.task.network.GroupFindAllFromNetworkTask;
import com.teltetra.meetmeat.utils.ConnectionDetector;
import com.teltetra.meetmeat.utils.asyntask.DatabaseTask;
import com.teltetra.meetmeat.utils.asyntask.NetworkTask;

import java.util.List;

public class EventPickContactsNestedContactGroupFragment extends SherlockFragment implements
    OnCheckedChangeListener, OnItemClickListener {

  @SuppressWarnings("unused")
  private static final String  TAG                = EventPickContactsNestedContactGroupFragment.class
                                                      .getCanonicalName();
  private ListView             contactList;
  private ListView             groupList;
  private RadioButton          contactsRadioButton;
  private RadioButton          groupRadioButton;
  private TextView             defaultTextView;
  /**
   * Taken from the arguments bundle; item clicks edit its id sets, and loads read them to restore
   * check marks.
   */
  private EventPlanningDto     eventPlanningDto;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_event_pick_contact_contact_and_group_selection, null);
    setupUI(view);
    Bundle arguments = getArguments();
    // Requires arguments carrying the DTO under EventPickContactsFragment's key; without
    // arguments, getArguments returns null here.
    eventPlanningDto = (EventPlanningDto) arguments.getSerializable(EventPickContactsFragment.ARGUMENTS_EVENT_PLANNING_DTO);
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    boolean isConnectingToInternet = ConnectionDetector.getConnectionDetector(getActivity())
        .isConnectingToInternet();
    // Reloads the list of the selected tab, so the group tab keeps showing the groups.
    if (groupRadioButton.isChecked()) {
      if (isConnectingToInternet) {
        loadGroupFromNetwork();
      } else {
        loadGroupFromDatabase();
      }
    } else if (isConnectingToInternet) {
      loadContactFromNetwork();
    } else {
      loadContactFromDatabase();
    }
  }

  /**
   * Reads all contacts from the local database when no connection is detected, handing results to
   * the same completion method as the network load.
   */
  private void loadContactFromDatabase() {
    ContactFindAllFromDatabaseTask findAllFromDatabaseTask = new ContactFindAllFromDatabaseTask(getActivity());
    findAllFromDatabaseTask.setOnCompleteListener(new DatabaseTask.OnCompleteListener<List<ContactDto>>() {
      @Override
      public void onComplete(List<ContactDto> results) {
        loadContactsComplete(results);
      }
    });
    findAllFromDatabaseTask.execute();
  }

  private void loadGroupFromDatabase() {
    GroupFindAllFromDatabaseTask groupFindAllFromDatabaseTask = new GroupFindAllFromDatabaseTask(getActivity());
    groupFindAllFromDatabaseTask.setOnCompleteListener(new DatabaseTask.OnCompleteListener<List<GroupAccountabilityDto>>() {
      @Override
      public void onComplete(List<GroupAccountabilityDto> results) {
        loadGroupsComplete(results);
      }
    });
    groupFindAllFromDatabaseTask.execute();
  }

  /**
   * Network counterpart of loadGroupFromDatabase; its result may arrive after the user switched
   * tabs, and loadGroupsComplete still applies it to the group list.
   */
  private void loadGroupFromNetwork() {
    GroupFindAllFromNetworkTask groupFindAllFromNetworkTask = new GroupFindAllFromNetworkTask(getActivity());
    groupFindAllFromNetworkTask.setOnCompleteListener(new NetworkTask.OnCompleteListener<List<GroupAccountabilityDto>>() {
      @Override
      public void onComplete(List<GroupAccountabilityDto> result) {
        loadGroupsComplete(result);
      }
    });
    groupFindAllFromNetworkTask.execute();
  }

  private void loadContactFromNetwork() {
    ContactFindAllFromNetworkTask contactFindAllFromNetworkTask = new ContactFindAllFromNetworkTask(getActivity());
    contactFindAllFromNetworkTask.setOnCompleteListener(new NetworkTask.OnCompleteListener<List<ContactDto>>() {
      @Override
      public void onComplete(List<ContactDto> result) {
        loadContactsComplete(result);
      }
    });
    contactFindAllFromNetworkTask.execute();
  }

  /**
   * Runs when a contact load finishes: a null or empty result shows the default text instead of
   * the list, otherwise an adapter is bound and check marks are restored from the DTO.
   */
  private void loadContactsComplete(List<ContactDto> contactDtoList) {
    // A load that ends after the fragment left its activity has no list to fill.
    if (getActivity() == null) {
      return;
    }
    contactList.setOnItemClickListener(this);

    if (contactDtoList == null || contactDtoList.isEmpty()) {
      defaultTextView.setVisibility(View.VISIBLE);
      contactList.setVisibility(View.GONE);
    } else {
      defaultTextView.setVisibility(View.GONE);
      contactList.setVisibility(View.VISIBLE);
      ArrayAdapter<ContactDto> contactAdapter = new ArrayAdapter<ContactDto>(getActivity(),
          android.R.layout.simple_list_item_multiple_choice, android.R.id.text1, contactDtoList);
      contactList.setAdapter(contactAdapter);
      // Check state is restored by position: with participating party ids {7} and contacts whose
      // ids are 3, 7 and 9, only position 1 is checked.
      int childCount = contactList.getAdapter().getCount();
      for (int i = 0; i < childCount; i++) {
        ContactDto contactDto = (ContactDto) contactList.getItemAtPosition(i);
        if (eventPlanningDto.getParticipatingPartyIds().contains(contactDto.getId())) {
          contactList.setItemChecked(i, true);
        }
      }
    }
  }

  /**
   * Same steps as loadContactsComplete, matched against the participating group ids instead of
   * party ids.
   */
  private void loadGroupsComplete(List<GroupAccountabilityDto> groupAccountabilityDtoList) {
    if (getActivity() == null) {
      return;
    }
    groupList.setOnItemClickListener(this);

    // defaultTextView is shared by both lists, so whichever load finishes last decides whether it
    // shows.
    if (groupAccountabilityDtoList == null || groupAccountabilityDtoList.isEmpty()) {
      defaultTextView.setVisibility(View.VISIBLE);
      groupList.setVisibility(View.GONE);
    } else {
      defaultTextView.setVisibility(View.GONE);
      groupList.setVisibility(View.VISIBLE);
      ArrayAdapter<GroupAccountabilityDto> groupArrayAdapter = new ArrayAdapter<GroupAccountabilityDto>(
          getActivity(), android.R.layout.simple_list_item_multiple_choice, android.R.id.text1,
          groupAccountabilityDtoList);
      groupList.setAdapter(groupArrayAdapter);
      int childCount = groupList.getAdapter().getCount();
      for (int i = 0; i < childCount; i++) {
        GroupAccountabilityDto groupAccountabilityDto = (GroupAccountabilityDto) groupList.getItemAtPosition(i);
        if (eventPlanningDto.getParticipatingGroupIds().contains(groupAccountabilityDto.getId())) {
          groupList.setItemChecked(i, true);
        }
      }
    }
  }

  private void setupUI(View view) {
    contactList = (ListView) view.findViewById(R.id.add_event_pick_contacts_contact_list);
    groupList = (ListView) view.findViewById(R.id.add_event_pick_contacts_group_list);
    // A transparent selector hides the tap highlight, leaving check marks as the only selection
    // cue; a transparent cache hint keeps the background visible while scrolling.
    contactList.setSelector(android.R.color.transparent);
    groupList.setSelector(android.R.color.transparent);
    contactList.setCacheColorHint(Color.TRANSPARENT);
    groupList.setCacheColorHint(Color.TRANSPARENT);
    // Multiple choice mode makes each tap toggle that row's check mark, which onItemClick mirrors
    // in the DTO.
    contactList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    groupList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

    contactList.setOnItemClickListener(this);
    groupList.setOnItemClickListener(this);

    contactsRadioButton = (RadioButton) view.findViewById(R.id.contacts_group_contacts);
    groupRadioButton = (RadioButton) view.findViewById(R.id.contacts_group_groups);

    defaultTextView = (TextView) view.findViewById(R.id.add_contacts_group_list_default_tv);
    // Both radio buttons report here, and onCheckedChanged loads the list of whichever one becomes
    // checked.
    contactsRadioButton.setOnCheckedChangeListener(this);
    groupRadioButton.setOnCheckedChangeListener(this);
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Calls with isChecked false are ignored, so only the button that became checked starts a
    // load.
    if (isChecked) {
      boolean isConnectingToInternet = ConnectionDetector.getConnectionDetector(getActivity())
          .isConnectingToInternet();
      if (buttonView.isChecked() && (buttonView == contactsRadioButton)) {
        if (isConnectingToInternet) {
          loadContactFromNetwork();
        } else {
          loadContactFromDatabase();
        }
        // The list is shown right away; loadContactsComplete may hide it again if the load returns
        // nothing.
        contactList.setVisibility(View.VISIBLE);
        groupList.setVisibility(View.GONE);
      } else if (buttonView.isChecked() && (buttonView == groupRadioButton)) {
        if (isConnectingToInternet) {
          loadGroupFromNetwork();
        } else {
          loadGroupFromDatabase();
        }
        contactList.setVisibility(View.GONE);
        groupList.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Any parent other than the contact list is treated as the group list.
    if (parent == contactList) {
      ContactDto contactDto = (ContactDto) contactList.getAdapter().getItem(position);
      // Toggles membership to match the check mark the list just flipped: a contact with id 7 not
      // in the set is added, and a second tap removes it.
      if (eventPlanningDto.getParticipatingPartyIds().contains(contactDto.getId())) {
        eventPlanningDto.getParticipatingPartyIds().remove(contactDto.getId());
      } else {
        eventPlanningDto.getParticipatingPartyIds().add(contactDto.getId());
      }
    } else {
      GroupAccountabilityDto groupAccountabilityDto = (GroupAccountabilityDto) groupList.getAdapter()
          .getItem(position);
      if (eventPlanningDto.getParticipatingGroupIds().contains(groupAccountabilityDto.getId())) {
        eventPlanningDto.getParticipatingGroupIds().remove(groupAccountabilityDto.getId());
      } else {
        eventPlanningDto.getParticipatingGroupIds().add(groupAccountabilityDto.getId());
      }
    }
  }
}
