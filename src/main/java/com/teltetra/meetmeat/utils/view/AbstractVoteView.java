/*
 * Base view for a votable option row, inflated from part_option_vote, that shows a vote count, an
 * icon, a text and a selection marker. A click toggles the voted state and then informs every
 * registered VoteViewOnClickListener. In single-choice mode, voting one row clears the vote of
 * every sibling in the same parent, so at most one row there stays selected. Subclasses fill in
 * the text and supply the option id.
 */
package com.teltetra.meetmeat.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltetra.meetmeat.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractVoteView extends IconTextView implements View.OnClickListener {

    protected final TextView voteNumberTextView;
    protected boolean voted;
    protected final ImageView voteIcon;
    protected final TextView informationTextView;
    protected final ImageView selectedIndicator;
    protected List<VoteViewOnClickListener> listeners;

    protected int currentChoiceMode = CHOICE_MODE_SINGLE_CHOICE;

    public static final int CHOICE_MODE_SINGLE_CHOICE = 1;
    /**
     * Evaluates to 16. Only equality with CHOICE_MODE_SINGLE_CHOICE is ever tested, so any other
     * value acts as multi-choice.
     */
    public static final int CHOICE_MODE_MULTI_CHOICE = 2 << 3;

    public AbstractVoteView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.part_option_vote);

        this.voteNumberTextView = ((TextView) getCustomizedView().findViewById(R.id.event_vote_number_textview));
        this.voteIcon = ((ImageView) getCustomizedView().findViewById(R.id.event_vote_icon));
        this.informationTextView = (TextView) getCustomizedView().findViewById(R.id.event_vote_textview);
        this.selectedIndicator = (ImageView) getCustomizedView().findViewById(R.id.event_vote_selected_indicator);

        // The view listens to its own clicks, so onClick runs on every tap on it.
        this.setOnClickListener(this);
    }

    protected abstract void setInformationText(Object informationData);

    public abstract int getOptionId();

    public void setPositiveNumber(int positiveNumber) {
        // Counts above zero show in green. Zero and negative counts both display as a white "0".
        if (positiveNumber > 0) {
            voteNumberTextView.setText(String.valueOf(positiveNumber));
            voteNumberTextView.setTextColor(getResources().getColor(R.color.green));
        } else {
            voteNumberTextView.setText("0");
            voteNumberTextView.setTextColor(getResources().getColor(R.color.white));
        }
    }

    public boolean isVoted() {
        return voted;
    }

    protected void setVoted(boolean voted) {

        // In single choice mode, voting this view unvotes its siblings.
        if (voted) {
            if (currentChoiceMode == CHOICE_MODE_SINGLE_CHOICE) {
                // Every child of the parent is cast to AbstractVoteView, so the parent must hold
                // only vote views or a ClassCastException follows.
                if (this.getParent() != null && this.getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) this.getParent();
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        AbstractVoteView v = (AbstractVoteView) parent.getChildAt(i);
                        if (v != this) {
                            // Passing false never enters this branch again, so clearing the
                            // siblings cannot recurse.
                            v.setVoted(false);
                        }
                    }
                }
            }
            selectedIndicator.setVisibility(View.VISIBLE);
        } else {
            selectedIndicator.setVisibility(View.INVISIBLE);
        }

        this.voted = voted;
    }

    protected void setVoteIcon(IconType iconType) {
        voteIcon.setImageResource(iconType.getCode());
    }

    public void setChoiceMode(int choiceMode) {
        currentChoiceMode = choiceMode;
    }

    public void addOnClickListener(VoteViewOnClickListener listener) {
        // The list is created on first registration. Until then listeners stays null, which is why
        // onClick checks for null.
        if (listeners == null) {
            this.listeners = new ArrayList<VoteViewOnClickListener>();
        }
        listeners.add(listener);
    }

    @Override
    public void onClick(View v) {
        // The state is toggled before the listeners are notified, so they read the new state
        // through isVoted.
        setVoted(!voted);
        if (listeners != null) {
            for (VoteViewOnClickListener listener : listeners) {
                listener.voteViewClicked(this);
            }
        }
    }

    /**
     * Maps each icon kind to the drawable id that setVoteIcon applies.
     */
    protected enum IconType {
        Date(R.drawable.ic_date_time),
        DateClash(R.drawable.ic_date_time_conflicts),
        Location(R.drawable.ic_location);

        int resourceId;

        IconType(int resourceId) {
            this.resourceId = resourceId;
        }

        int getCode() {
            return resourceId;
        }
    }

    public interface VoteViewOnClickListener {
        public void voteViewClicked(AbstractVoteView voteView);
    }
}
