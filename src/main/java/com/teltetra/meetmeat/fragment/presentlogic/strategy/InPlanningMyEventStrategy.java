package com.teltetra.meetmeat.fragment.presentlogic.strategy;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.activity.CategoryActivity;
import com.teltetra.meetmeat.repository.EventPlanningRepository;
import com.teltetra.meetmeat.repository.dto.EventPlanningDto;
import com.teltetra.meetmeat.utils.view.CommitButton;
import com.teltetra.meetmeat.utils.view.IconButton;

/**
 * A plan the logged-in party organises: it can be deleted, or locked down (committed).
 */
public class InPlanningMyEventStrategy extends VotingDetailsFragmentStrategy {

    public InPlanningMyEventStrategy(EventPlanningDto eventPlanningDto, Context context, int loggedInPartyId) {
        super(eventPlanningDto, context, loggedInPartyId);
    }

    @Override
    public void setTitle(TextView titleTextView, TextView statusTextView) {
        titleTextView.setText(R.string.event_details_title_planning);
        if (Boolean.TRUE.equals(getEventPlanningDto().getFullyVoted())) {
            statusTextView.setText(R.string.event_details_status_fully_voted);
        } else {
            statusTextView.setText(R.string.event_details_status_voting_in_progress);
        }
    }

    @Override
    public void setNegativeButton(ViewGroup buttonContainer) {
        addDeleteButton(buttonContainer, new EventPlanningRepository(context), getEventPlanningDto().getEventPlanningId());
    }

    @Override
    public void setPositiveButton(ViewGroup buttonContainer) {
        addButton(buttonContainer, new CommitButton(context, null), new IconButton.IconButtonPressedListener() {
            @Override
            public void onIconButtonPressed(IconButton button) {
                startVoteAndLockdownActivity(CategoryActivity.REQUEST_CODE_COMMIT_EVENT);
            }
        });
    }
}
