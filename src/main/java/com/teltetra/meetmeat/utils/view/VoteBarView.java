package com.teltetra.meetmeat.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teltetra.meetmeat.R;

/**
 * <p/>
 * VoteBarView
 * <p/>
 * <p/>
 * Easy to use view for showing the user if he liked or disliket the event. The
 * Vote is dependent on the given voteType (positive or negative).
 */
public class VoteBarView extends RelativeLayout {

    // public static declarations
    public static final int DEFAULT_WIDTH_VOTE_BAR = 96;
    /**
     * Sizes are in dp; setPercentage converts the width to pixels.
     */
    public static final int DEFAULT_HEIGHT_VOTE_BAR = 5;

    public static final int DRAWABLE_POSITIVE_BACKGROUND = R.drawable.ic_event_vote_positive_trans;
    public static final int DRAWABLE_POSITIVE_FOREGROUND = R.drawable.event_vote_positive;
    public static final int DRAWABLE_NEUTRAL_BACKGROUND = R.drawable.ic_event_vote_neutral_trans;
    public static final int DRAWABLE_NEUTRAL_FOREGROUND = R.drawable.ic_event_vote_neutral;
    public static final int DRAWABLE_NEGATIVE_BACKGROUND = R.drawable.ic_event_vote_negative_tans;
    public static final int DRAWABLE_NEGATIVE_FOREGROUND = R.drawable.ic_event_vote_negative;

    /**
     * This is a fraction, not a percent: 96 * 0.09 gives 8.64 dp.
     */
    private static final float DEFAULT_NO_VOTE_BAR_PERCENT = 0.09f;

    // constants
    private static final String TAG = VoteBarView.class
            .getCanonicalName();
    /**
     * These are the values of attribute index 0. Any other value shows the negative drawables.
     */
    private static final int VOTE_TYPE_POSITIVE = 0;
    private static final int VOTE_TYPE_NEGATIVE = 1;
    private static final int VOTE_TYPE_NEUTRAL = 2;

    // view elements
    private final ImageView background;
    private final ImageView foreground;

    public VoteBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.part_votebar, this);

        background = (ImageView) view
                .findViewById(R.id.vote_bar_background);
        foreground = (ImageView) view
                .findViewById(R.id.vote_bar_foreground);

        // Load attributes (index 0: vote type, index 1: percentage)
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.VoteBarView);

        final int voteBarViewType = a.getInt(R.styleable.VoteBarView_voteType, VOTE_TYPE_POSITIVE);
        setVoteType(voteBarViewType);

        final float percentage = a.getFloat(R.styleable.VoteBarView_percentage, DEFAULT_NO_VOTE_BAR_PERCENT);
        setPercentage(percentage);

        a.recycle();
    }

    /**
     * Sets the percentage of the votebar. The percentage is the number of
     * positive votes of all votes in relation to the vote bar length.
     *
     * @param percentage percentage of votes
     */
    public void setPercentage(double percentage) {
        double percentageNewWidth;
        // Zero still gets a minimum width of 8.64 dp so the bar stays visible. Other values are
        // fractions of 96 dp: 0.5 gives 48 dp, and values above 1 make the bar wider than 96 dp.
        if (percentage == 0.0f) {
            percentageNewWidth = DEFAULT_WIDTH_VOTE_BAR * DEFAULT_NO_VOTE_BAR_PERCENT;
        } else {
            percentageNewWidth = DEFAULT_WIDTH_VOTE_BAR * percentage;
        }

        final ViewGroup.LayoutParams params = this.foreground.getLayoutParams();

        // convert dp values to pixels
        // have unit dip (=dp) and convert to px

        float width = (float) percentageNewWidth;

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // The cast truncates. For example, 8.64 dp at density 2.0 is 17.28 px, which becomes 17
        // px.
        params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width,
                metrics);
        this.foreground.setLayoutParams(params);
    }

    /**
     * Set the percentage of the votebar by new votes.
     *
     * @param positive  positive votes
     * @param allVotes all votes
     */
    public void setVotes(int positive, int allVotes) {
        // Zero votes give 0.0, which means the minimum width. The 1.0 forces floating division: 3
        // of 4 gives 0.75 (72 dp), where integer division would give 0.
        double percentage = allVotes == 0 ? 0.0 : 1.0 * positive / allVotes;

        setPercentage(percentage);
    }

    /**
     * Sets the vote type. If the votetype is changed then the view is going to
     * render itself new.
     *
     * @param voteTypeNew new votetype
     */
    public void setVoteType(int voteTypeNew) {
        // Positive and neutral are checked explicitly; every other value falls through to
        // negative.
        if (voteTypeNew == VOTE_TYPE_POSITIVE) {
            background
                    .setImageDrawable(getResources().getDrawable(DRAWABLE_POSITIVE_BACKGROUND));
            foreground
                    .setImageDrawable(getResources().getDrawable(DRAWABLE_POSITIVE_FOREGROUND));
        } else if (VOTE_TYPE_NEUTRAL == voteTypeNew) {
            background
                    .setImageDrawable(getResources().getDrawable(DRAWABLE_NEUTRAL_BACKGROUND));
            foreground
                    .setImageDrawable(getResources().getDrawable(DRAWABLE_NEUTRAL_FOREGROUND));
        } else {
            background
                    .setImageDrawable(getResources().getDrawable(DRAWABLE_NEGATIVE_BACKGROUND));
            foreground
                    .setImageDrawable(getResources().getDrawable(DRAWABLE_NEGATIVE_FOREGROUND));
        }
    }

}
