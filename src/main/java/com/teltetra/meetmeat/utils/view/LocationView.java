/*
 * Displays one possible event location as a name, a details line and an indicator icon, inflated
 * from part_event_possible_location through IconTextView. Longitude, latitude and a known location
 * id are only stored for callers to read back; nothing here displays them.
 */
package com.teltetra.meetmeat.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltetra.meetmeat.R;

public class LocationView extends IconTextView {

    private final ImageView iconView;
    private final TextView locationView;
    private final TextView locationDetailsView;
    private final ImageView indicator;
    /**
     * Coordinates are kept as strings exactly as given, with no parsing or checks.
     */
    private String longitude;
    private String latitude;
    /**
     * Stays zero until setKnownLocationId is called.
     */
    private int knownLocationId;


    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.part_event_possible_location);

        iconView = (ImageView) this.getCustomizedView().findViewById(R.id.event_possible_location_icon);
        locationView = (TextView) this.getCustomizedView().findViewById(R.id.event_possible_location);
        locationDetailsView = (TextView) this.getCustomizedView().findViewById(R.id.event_possible_location_details);
        indicator = (ImageView) this.getCustomizedView().findViewById(R.id.event_possible_location_indicator);
    }


    public void setLocation(String locationName) {
        locationView.setText(locationName);
    }

    public void setLocationDetailsView(String detailsText) {
        locationDetailsView.setText(detailsText);
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getKnownLocationId() {
        return knownLocationId;
    }

    public void setKnownLocationId(int knownLocationId) {
        this.knownLocationId = knownLocationId;
    }

    /**
     * Uses INVISIBLE rather than GONE, so a hidden indicator still reserves its space and the row
     * layout does not shift.
     */
    public void setIndicatorVisible(boolean visible) {
        final int visibility;
        if (visible) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.INVISIBLE;
        }
        indicator.setVisibility(visibility);
    }
}
