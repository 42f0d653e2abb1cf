/*
 * Organizer row laid out by IconTextView, whose text line names the organizer through a format
 * string resource.
 */
package com.teltetra.meetmeat.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.teltetra.meetmeat.R;

/**
 * Display the organizer information.
 */
public class OrganizerView extends IconTextView {

    private TextView organizerTextView;

    public OrganizerView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.part_event_organizer);
        organizerTextView = (TextView) getCustomizedView().findViewById(R.id.event_orgnizer_name);
        // Formats the 'you' string into the organizer text as the default name until
        // setOrganizerName supplies another.
        organizerTextView.setText(String.format(getResources().getString(R.string.event_organizer), getResources().getString(R.string.you)));
    }

    public void setOrganizerName(String name) {
        organizerTextView.setText(String.format(getResources().getString(R.string.event_organizer), name));
    }

}
