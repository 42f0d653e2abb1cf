/*
 * Shows vote results for an event as three VoteBarViews for positive, neutral and negative votes,
 * plus a text line with the positive count. It inflates its layout through IconTextView and
 * listens for taps on the whole inflated view, passing itself to each OnVoteViewClickListener.
 * When participants are private, the clickable indicator is hidden and new listeners are refused.
 */
package com.teltetra.meetmeat.utils.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltetra.meetmeat.R;

import java.util.ArrayList;
import java.util.List;

public class EventVoteView extends IconTextView implements View.OnClickListener {
    private static final String TAG = EventVoteView.class.getCanonicalName();
    private final VoteBarView positiveVoteBar;
    private final TextView displayTextView;
    private final VoteBarView neutralVoteBar;
    private final VoteBarView negativeVoteBar;
    private final ImageView clickableIndicator;
    private boolean privateParticipants;
    private List<OnVoteViewClickListener> listeners;

    public EventVoteView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.part_event_vote);

        positiveVoteBar = (VoteBarView) getCustomizedView().findViewById(R.id.event_vote_positive);
        neutralVoteBar = (VoteBarView) getCustomizedView().findViewById(R.id.event_vote_neutral);
        negativeVoteBar = (VoteBarView) getCustomizedView().findViewById(R.id.event_vote_negative);
        displayTextView = (TextView) getCustomizedView().findViewById(R.id.event_vote_count);
        clickableIndicator = (ImageView) getCustomizedView().findViewById(R.id.event_vote_indicator);
        getCustomizedView().setOnClickListener(this);
    }

    /**
     * Builds HTML: with 3 positive votes out of 5 participants, the text is a green 3 followed by
     * the resource string formatted with 5. Html.fromHtml then renders it.
     */
    public void setPositiveVoteCount(final int positiveVotes, final int participantCount) {
        positiveVoteBar.setVotes(positiveVotes, participantCount);
        String rawString = getContext().getString(R.string.event_vote_positive_fraction);
        rawString = "<font color=\"#00CC00\">" + positiveVotes + "</font> " + String.format(rawString, participantCount);
        displayTextView.setText(Html.fromHtml(rawString));
    }

    public void setNeutralVoteCount(final int neutralVotes, final int participantCount) {
        neutralVoteBar.setVotes(neutralVotes, participantCount);
    }

    public void setNegativeVoteCount(final int negativeVotes, final int participantCount) {
        negativeVoteBar.setVotes(negativeVotes, participantCount);
    }

    /**
     * Only hides the indicator; passing false later does not make it visible again.
     */
    public void setPrivateParticipants(boolean privateParticipants) {
        this.privateParticipants = privateParticipants;
        if (privateParticipants) {
            clickableIndicator.setVisibility(INVISIBLE);
        }
    }

    /**
     * The private flag is checked when a listener registers. Listeners added before
     * setPrivateParticipants(true) stay active, so the order of calls matters.
     */
    public void setOnVoteViewClickListener(OnVoteViewClickListener listener) {
        if (!this.privateParticipants) {
            if (listeners == null) {
                listeners = new ArrayList<>();
            }
            listeners.add(listener);
        }
    }

    @Override
    public void onClick(final View v) {
        // The list stays null until the first accepted listener arrives.
        if (listeners != null) {
            for (OnVoteViewClickListener listener : listeners) {
                listener.onVoteViewClick(this);
            }
        }
    }

    public interface OnVoteViewClickListener {
        void onVoteViewClick(EventVoteView view);
    }
}
