package com.teltetra.meetmeat.fragment.presentlogic.strategy;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.repository.dto.EventDto;

/**
 * A locked-down event of another organiser on the committed tab, which lists only the events the
 * logged-in party has accepted: it can be added to the calendar, or declined after all as an
 * invitation can.
 */
public class LockdownOthersEventStrategy extends CommittedOthersEventStrategy {

    public LockdownOthersEventStrategy(EventDto eventDto, Context context, int loggedInPartyId) {
        super(eventDto, context, loggedInPartyId);
    }

    @Override
    public void setTitle(TextView titleTextView, TextView statusTextView) {
        titleTextView.setText(R.string.event_details_title_committed);
        statusTextView.setText(R.string.event_details_status_going);
    }

    @Override
    public void setPositiveButton(ViewGroup buttonContainer) {
        addCalendarButton(buttonContainer);
    }
}
