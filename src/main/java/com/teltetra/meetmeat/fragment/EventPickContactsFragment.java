/*
 * Shows the contact-picking step of event creation: a ContactFragment is placed in this layout's
 * container with the activity's EventPlanningDto passed as a serializable argument, and back and
 * next buttons drive navigation. The next button lets the flow go on only when the activity's
 * planning DTO holds at least one participating group id or party id; otherwise an error dialog is
 * shown and the user stays on this step.
 */
package com.teltetra.meetmeat.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockFragment;
import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.activity.AddEventActivity;
import com.teltetra.meetmeat.repository.dto.EventPlanningDto;
import com.teltetra.meetmeat.utils.AlertDialogManager;

public class EventPickContactsFragment extends SherlockFragment implements OnClickListener {
  /**
   * Argument key for the planning DTO; the nested contact and group fragment reads its DTO with
   * this same constant.
   */
  public static final String ARGUMENTS_EVENT_PLANNING_DTO = "ARGUMENTS_EVENT_PALNNING_DTO";
  
  private static final String SAVE_POINT_PICK_CONTACTS = "SAVE_POINT_PICK_CONTACTS";

  private Button              backButton;
  private Button              nextButton;
  private EventPlanningDto    eventPlanningDto;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_event_contacts, null);

    backButton = (Button) view.findViewById(R.id.event_contacts_back);
    nextButton = (Button) view.findViewById(R.id.event_contacts_next);
    // This fragment is the single click listener for both buttons, and onClick tells them apart by
    // identity.
    backButton.setOnClickListener(this);
    nextButton.setOnClickListener(this);
    
    AddEventActivity addEventActivity = (AddEventActivity) getActivity();
    Fragment fragment = new ContactFragment();
    Bundle arguments = new Bundle();
    eventPlanningDto = addEventActivity.getEventPlanningDto();
    arguments.putSerializable(ARGUMENTS_EVENT_PLANNING_DTO, eventPlanningDto);
    fragment.setArguments(arguments);
    
    FragmentManager fragmentManager = getChildFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    // The picker lives in a container of this fragment's layout, so this fragment's own manager
    // keeps it. Every run of onCreateView commits a new ContactFragment, which replaces the one an
    // earlier run put there.
    fragmentTransaction.replace(R.id.event_contacts_container, fragment).commit();
    
    return view;
  }

  @Override
  public void onClick(View view) {
    AddEventActivity addEventActivity = (AddEventActivity) getActivity();
    if (view == backButton) {
      addEventActivity.navigateBack();
    } else if (view == nextButton) {
      // Both id sets are read from the activity's DTO at click time; the user is stopped only when
      // both are empty.
      if (addEventActivity.getEventPlanningDto().getParticipatingGroupIds().isEmpty()
          && addEventActivity.getEventPlanningDto().getParticipatingPartyIds().isEmpty()) {
        AlertDialogManager.showErrorDialog(getActivity(), getActivity().getString(R.string.please_select_contact));
      } else {
        addEventActivity.navigateToGuestList(SAVE_POINT_PICK_CONTACTS);
      }
    }
  }
}
