/*
 * Specializes AbstractVoteView for one location option. setLocationOptionDto stores the
 * KnownLocationDto, shows its name and sets the Location vote icon.
 */
package com.teltetra.meetmeat.utils.view;

import android.content.Context;
import android.util.AttributeSet;

import com.teltetra.meetmeat.repository.dto.KnownLocationDto;

public class LocationVoteView extends AbstractVoteView {
    private static final int DEFAULT_LOCATION_NAME_LENGTH = 18;

    private KnownLocationDto locationOptionDto;

    public LocationVoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInformationText(final Object informationData) {
        // Any object is shown through toString, so a null argument throws a NullPointerException.
        String locationName = informationData.toString();
        informationTextView.setText(locationName);
    }

    public void setLocationOptionDto(KnownLocationDto locationOptionDto) {
        this.locationOptionDto = locationOptionDto;

        setInformationText(locationOptionDto.getName());
        setVoteIcon(IconType.Location);
    }

    @Override
    public int getOptionId() {
        return locationOptionDto.getKnownLocationId();
    }
}
