package com.teltetra.meetmeat.fragment.presentlogic.strategy;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.activity.CategoryActivity;
import com.teltetra.meetmeat.repository.EventPlanningRepository;
import com.teltetra.meetmeat.repository.dto.EventPlanningDto;
import com.teltetra.meetmeat.utils.http.ServerResponseDto;
import com.teltetra.meetmeat.utils.view.DeclineButton;
import com.teltetra.meetmeat.utils.view.IconButton;
import com.teltetra.meetmeat.utils.view.VoteButton;

/**
 * A plan by another organiser that the logged-in party has not voted for: vote or decline.
 */
public class InPlanningOthersEventStrategy extends VotingDetailsFragmentStrategy {

    public InPlanningOthersEventStrategy(EventPlanningDto eventPlanningDto, Context context, int loggedInPartyId) {
        super(eventPlanningDto, context, loggedInPartyId);
    }

    @Override
    public void setTitle(TextView titleTextView, TextView statusTextView) {
        titleTextView.setText(R.string.event_details_title_planning);
        statusTextView.setText(R.string.event_details_status_not_voted);
    }

    @Override
    public void setNegativeButton(ViewGroup buttonContainer) {
        addButton(buttonContainer, new DeclineButton(context, null), new IconButton.IconButtonPressedListener() {
            @Override
            public void onIconButtonPressed(IconButton button) {
                new EventChangeTask<ServerResponseDto>() {
                    @Override
                    protected ServerResponseDto myBackgroundTask(Void... params) {
                        EventPlanningRepository repository = new EventPlanningRepository(getContext());
                        return repository.declineEventPlanning(getEventPlanningDto().getEventPlanningId());
                    }
                }.execute();
            }
        });
    }

    @Override
    public void setPositiveButton(ViewGroup buttonContainer) {
        addButton(buttonContainer, new VoteButton(context, null), new IconButton.IconButtonPressedListener() {
            @Override
            public void onIconButtonPressed(IconButton button) {
                startVoteAndLockdownActivity(CategoryActivity.REQUEST_CODE_VOTE_EVENT);
            }
        });
    }
}
