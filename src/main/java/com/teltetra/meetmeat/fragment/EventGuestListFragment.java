/*
 * One step of the add-event flow. Back and Next buttons route through the host AddEventActivity,
 * and a publish toggle writes the inverse of its checked state to the event's privateParticipants
 * flag on the shared planning DTO.
 */
package com.teltetra.meetmeat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockFragment;
import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.activity.AddEventActivity;
import com.teltetra.meetmeat.repository.dto.EventDto;
import com.teltetra.meetmeat.repository.dto.EventPlanningDto;

public class EventGuestListFragment extends SherlockFragment implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String SAVE_POINT_PUBLISH_GUEST_LIST = "SAVE_POINT_PUBLISH_GUEST_LIST";

    private Button backButton;
    private Button nextButton;
    private ToggleButton publishButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_event_guest_list, null);

        nextButton = (Button) view.findViewById(R.id.add_event_guest_list_next);
        backButton = (Button) view.findViewById(R.id.add_event_guest_list_back);
        publishButton = (ToggleButton) view.findViewById(R.id.add_event_guest_publish_toggle);

        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // The flag is written only when the toggle changes; if the user never touches it, the
        // event keeps whatever value it already had.
        publishButton.setOnCheckedChangeListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        final AddEventActivity addEventActivity = (AddEventActivity) getActivity();

        if (view == nextButton) {
            // Passes this step's save-point key along with the move to the summary.
            addEventActivity.navigateToSummary(SAVE_POINT_PUBLISH_GUEST_LIST);
        } else if (view == backButton) {
            addEventActivity.navigateBack();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        final AddEventActivity addEventActivity = (AddEventActivity) getActivity();

        EventPlanningDto eventPlanningDto = addEventActivity.getEventPlanningDto();
        EventDto eventDto = eventPlanningDto.getEventDto();
        // Inverted mapping: checked (publish) sets private to false, and unchecked sets it to
        // true.
        eventDto.setPrivateParticipants(!isChecked);
    }
}
