package com.teltetra.meetmeat.fragment.presentlogic.strategy;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.repository.EventRepository;
import com.teltetra.meetmeat.repository.dto.EventDto;
import com.teltetra.meetmeat.utils.view.AcceptButton;
import com.teltetra.meetmeat.utils.view.DeclineButton;
import com.teltetra.meetmeat.utils.view.IconButton;

/**
 * An invitation to a committed event of another organiser: accept or decline.
 */
public class CommittedOthersEventStrategy extends VotingDetailsFragmentStrategy {

    public CommittedOthersEventStrategy(EventDto eventDto, Context context, int loggedInPartyId) {
        super(eventDto, context, loggedInPartyId);
    }

    @Override
    public void setTitle(TextView titleTextView, TextView statusTextView) {
        titleTextView.setText(R.string.event_details_title_invitation);
        statusTextView.setText(R.string.event_details_status_invitation);
    }

    @Override
    public void setNegativeButton(ViewGroup buttonContainer) {
        addButton(buttonContainer, new DeclineButton(context, null), new IconButton.IconButtonPressedListener() {
            @Override
            public void onIconButtonPressed(IconButton button) {
                new EventChangeTask<EventDto>() {
                    @Override
                    protected EventDto myBackgroundTask(Void... params) {
                        return new EventRepository(getContext()).declineEvent(getEventDto().getEventId());
                    }
                }.execute();
            }
        });
    }

    @Override
    public void setPositiveButton(ViewGroup buttonContainer) {
        addButton(buttonContainer, new AcceptButton(context, null), new IconButton.IconButtonPressedListener() {
            @Override
            public void onIconButtonPressed(IconButton button) {
                new EventChangeTask<EventDto>() {
                    @Override
                    protected EventDto myBackgroundTask(Void... params) {
                        return new EventRepository(getContext()).acceptEvent(getEventDto().getEventId());
                    }
                }.execute();
            }
        });
    }
}
