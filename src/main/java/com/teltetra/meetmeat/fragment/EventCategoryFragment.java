/*
 * Shows eight category buttons. Tapping one sets the category of the planning DTO's event and
 * moves on to the details step. Each button is given a category code as its tag, but the lookup on
 * click uses the button's visible text.
 */
package com.teltetra.meetmeat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockFragment;
import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.activity.AddEventActivity;
import com.teltetra.meetmeat.repository.dto.EventCategory;
import com.teltetra.meetmeat.repository.dto.EventDto;
import com.teltetra.meetmeat.repository.dto.EventPlanningDto;

public class EventCategoryFragment extends SherlockFragment {

    private static final String TAG_CATEGORY = "TAG_CATEGORY";
    private static final String TAG = EventCategoryFragment.class.getCanonicalName();
    private static final int EVENT_CATEGORY_BUTTON_NUMBER = 8;

    /**
     * Index-aligned with mCategoryBtnStrings: the i-th button id receives the i-th code as its
     * tag, so both arrays must keep the same order and length.
     */
    private int[] mCategoryBtnIds = {R.id.event_category_meeting,
            R.id.event_category_party, R.id.event_category_game, R.id.event_category_event,
            R.id.event_category_date, R.id.event_category_conference, R.id.event_category_catchup,
            R.id.event_category_activity};

    private String[] mCategoryBtnStrings = {EventCategory.MEETING.getCode(), EventCategory.PARTY.getCode(),
            EventCategory.GAME.getCode(), EventCategory.EVENT.getCode(), EventCategory.DATE.getCode(),
            EventCategory.CONFERENCE.getCode(), EventCategory.CATCHUP.getCode(),
            EventCategory.ACTIVITY.getCode()};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_event_category, null);

        for (int i = 0; i < mCategoryBtnIds.length; i++) {
            Button button = (Button) view.findViewById(mCategoryBtnIds[i]);
            button.setTag(mCategoryBtnStrings[i]);
            // Each button calls eventCategoryButtonClick with itself, so one method handles all
            // eight.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventCategoryButtonClick((Button) v);
                }
            });
        }

        return view;
    }

    public void eventCategoryButtonClick(Button clickedButton) {
        // The category is resolved from the button's displayed text through EventCategory.get, not
        // from the tag set in onCreateView.
        String categoryText = clickedButton.getText().toString();
        AddEventActivity addEventActivity = (AddEventActivity) getActivity();
        EventPlanningDto eventPlanningDto = addEventActivity.getEventPlanningDto();
        EventDto eventDto = eventPlanningDto.getEventDto();
        eventDto.setCategory(EventCategory.get(categoryText));
        // Runs after the category is set, so the details step sees it on the shared DTO.
        addEventActivity.navigateToDetails(TAG_CATEGORY);
    }

}
