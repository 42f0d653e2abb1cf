package com.teltetra.meetmeat.fragment.presentlogic.strategy;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.activity.CategoryActivity;
import com.teltetra.meetmeat.repository.dto.EventPlanningDto;
import com.teltetra.meetmeat.utils.view.IconButton;
import com.teltetra.meetmeat.utils.view.VotedButton;

/**
 * A plan by another organiser that the logged-in party has voted for: it can vote again (the new
 * votes replace the old ones) or decline.
 */
public class InPlanningOthersVotedEventStrategy extends InPlanningOthersEventStrategy {

    public InPlanningOthersVotedEventStrategy(EventPlanningDto eventPlanningDto, Context context, int loggedInPartyId) {
        super(eventPlanningDto, context, loggedInPartyId);
    }

    @Override
    public void setTitle(TextView titleTextView, TextView statusTextView) {
        titleTextView.setText(R.string.event_details_title_planning);
        statusTextView.setText(R.string.event_details_status_voted);
    }

    @Override
    public void setPositiveButton(ViewGroup buttonContainer) {
        addButton(buttonContainer, new VotedButton(context, null), new IconButton.IconButtonPressedListener() {
            @Override
            public void onIconButtonPressed(IconButton button) {
                startVoteAndLockdownActivity(CategoryActivity.REQUEST_CODE_VOTE_EVENT);
            }
        });
    }
}
