package com.teltetra.meetmeat.fragment.presentlogic.strategy;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.repository.EventRepository;
import com.teltetra.meetmeat.repository.dto.EventDto;

/**
 * A committed event the logged-in party organises: it can be cancelled, or added to the calendar.
 */
public class CommittedMyEventStrategy extends VotingDetailsFragmentStrategy {

    public CommittedMyEventStrategy(EventDto eventDto, Context context, int loggedInPartyId) {
        super(eventDto, context, loggedInPartyId);
    }

    @Override
    public void setTitle(TextView titleTextView, TextView statusTextView) {
        titleTextView.setText(R.string.event_details_title_committed);
        statusTextView.setText(R.string.event_details_status_committed);
    }

    @Override
    public void setNegativeButton(ViewGroup buttonContainer) {
        addDeleteButton(buttonContainer, new EventRepository(context), getEventDto().getEventId());
    }

    @Override
    public void setPositiveButton(ViewGroup buttonContainer) {
        addCalendarButton(buttonContainer);
    }
}
