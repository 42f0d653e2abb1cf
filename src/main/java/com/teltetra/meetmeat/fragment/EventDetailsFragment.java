package com.teltetra.meetmeat.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockFragment;
import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.activity.AddEventActivity;
import com.teltetra.meetmeat.repository.dto.EventDto;
import com.teltetra.meetmeat.repository.dto.EventPlanningDto;

/**
 * Collects the event title and description. Next is enabled only while the title has non-blank
 * text.
 */
public class EventDetailsFragment extends SherlockFragment implements TextWatcher {

    private static final String IS_NEXT_ENABLED = "isNextEnabled";
    public static final String TAG_DETAILS = "TAG_DETAILS";

    protected static final String TAG = EventDetailsFragment.class.getCanonicalName();

    private Button mBackBtn;
    private Button mNextBtn;
    private EditText mTitleEdit;
    private EditText mDescriptionEdit;
    private boolean mNextButtonEnabled = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_event_details, null);

        mBackBtn = (Button) view.findViewById(R.id.event_details_back_btn);
        mNextBtn = (Button) view.findViewById(R.id.event_details_next_btn);

        mTitleEdit = (EditText) view.findViewById(R.id.event_details_title);
        mDescriptionEdit = (EditText) view.findViewById(R.id.event_details_description);
        // Only the title is watched, so the description may be left empty.
        mTitleEdit.addTextChangedListener(this);

        // Setup click handler on back button
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackButtonPressed();
            }
        });

        // Setup onClick handler on next button
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onNextButtonPressed();
            }
        });

        return view;
    }

    /**
     * This method is used to handle the 'Back' button of the fragment.
     */
    private void onBackButtonPressed() {
        final AddEventActivity addEventActivity = (AddEventActivity) getActivity();
        addEventActivity.navigateBack();
    }

    /**
     * This method is used to handle the 'Next' button of the fragment.
     */
    private void onNextButtonPressed() {
        AddEventActivity addEventActivity = (AddEventActivity) getActivity();
        EventPlanningDto eventPlanningDto = addEventActivity.getEventPlanningDto();
        EventDto eventDto = eventPlanningDto.getEventDto();

        // Both values are stored as typed, without trimming.
        String name = mTitleEdit.getText().toString();
        String description = mDescriptionEdit.getText().toString();

        eventDto.setName(name);
        eventDto.setDescription(description);

        // Hide the keyboard before leaving this step. The title field's token identifies the
        // window even if the description has focus.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mTitleEdit.getWindowToken(), 0);

        addEventActivity.navigateToCalendar(TAG_DETAILS);
    }


    /**
     * This method is called to notify you that, within <code>s</code>,
     * the <code>count</code> characters beginning at <code>start</code>
     * are about to be replaced by new text with length <code>after</code>.
     * It is an error to attempt to make changes to <code>s</code> from
     * this callback.
     *
     * @param s
     * @param start
     * @param count
     * @param after
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * This method is called to notify you that, within <code>s</code>,
     * the <code>count</code> characters beginning at <code>start</code>
     * have just replaced old text that had length <code>before</code>.
     * It is an error to attempt to make changes to <code>s</code> from
     * this callback.
     *
     * @param s
     * @param start
     * @param before
     * @param count
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A title of only whitespace counts as empty and disables Next.
        if (s != null) {
            if (s.toString().trim().length() > 0) {
                mNextBtn.setEnabled(true);
            } else {
                mNextBtn.setEnabled(false);
            }
        }
    }

    /**
     * This method is called to notify you that, somewhere within
     * <code>s</code>, the text has been changed.
     * It is legitimate to make further changes to <code>s</code> from
     * this callback, but be careful not to get yourself into an infinite
     * loop, because any changes you make will cause this method to be
     * called again recursively.
     * (You are not told where the change took place because other
     * afterTextChanged() methods may already have made other changes
     * and invalidated the offsets.  But if you need to know here,
     * you can use {@link android.text.Spannable#setSpan} in {@link #onTextChanged}
     * to mark your place and then look up from here where the span
     * ended up.
     *
     * @param s
     */
    @Override
    public void afterTextChanged(Editable s) {

    }
}
