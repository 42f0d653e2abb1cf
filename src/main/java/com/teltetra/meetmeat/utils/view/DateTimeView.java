/*
 * Row view, inflated from part_event_possible_date_time, that displays a date option's start time.
 * It switches between a normal and a clashing look depending on whether the option has clashing
 * events. setDateOption must run first, because the clash-id and time-period getters read the
 * stored option.
 */
package com.teltetra.meetmeat.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.repository.dto.DateOptionDto;
import com.teltetra.meetmeat.repository.dto.TimePeriod;
import com.teltetra.meetmeat.utils.DateUtil;

import java.util.Date;
import java.util.List;

public class DateTimeView extends IconTextView {

    /**
     * Day name, then day/month/two-digit year, then 24-hour hours and minutes.
     */
    private static final String DATE_TIME_FORMATT_PATTERN = "E, dd/MM/yy HH:mm";

    private final ImageView iconView;

    private final TextView textView;

    private final ImageView clashingIcon;

    private final ImageView clickIndicator;

    private DateTimeViewMode mode;

    private DateOptionDto dateOption;

    public DateTimeView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.part_event_possible_date_time);
        this.iconView = (ImageView) getCustomizedView().findViewById(R.id.event_possible_date_time_icon);
        this.textView = (TextView) getCustomizedView().findViewById(R.id.event_possible_date_time);
        this.clashingIcon = (ImageView) getCustomizedView().findViewById(R.id.event_possible_date_time_clashing_icon);
        this.clickIndicator = (ImageView) getCustomizedView().findViewById(R.id.event_possible_date_time_indicator);
    }

    public void setDateOption(DateOptionDto dateOptionDto, OnClickListener onClickListener) {
        this.dateOption = dateOptionDto;
        setDateTime(dateOptionDto.getStartDate());

        // The clash list must not be null but may be empty. The listener is attached only when
        // there are clashes, and the normal branch leaves any earlier listener in place.
        if (dateOptionDto.getClashingEvents().size() > 0) {
            setMode(DateTimeViewMode.Clashing);
            if (onClickListener != null) {
                this.setOnClickListener(onClickListener);
            }
        } else {
            setMode(DateTimeViewMode.Normal);
        }
    }

    public void setDateOption(DateOptionDto dateOptionDto) {
        setDateOption(dateOptionDto, null);
    }

    public void setDateTime(Date date) {
        textView.setText(DateUtil.formatDateTime(DATE_TIME_FORMATT_PATTERN, date));
    }

    public void setMode(DateTimeViewMode mode) {
        this.mode = mode;
        // Clashing swaps the icon and shows both the clash marker and the click indicator. Normal
        // hides them with INVISIBLE, which keeps their space in the layout.
        if (mode == DateTimeViewMode.Clashing) {
            iconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_date_time_conflicts));
            clashingIcon.setVisibility(View.VISIBLE);
            clickIndicator.setVisibility(View.VISIBLE);
        } else {
            iconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_date_time));
            clashingIcon.setVisibility(View.INVISIBLE);
            clickIndicator.setVisibility(View.INVISIBLE);
        }
    }

    public List<Integer> getClashingEventIds() {
        return dateOption.getClashingEvents();
    }

    public TimePeriod getTimePeriod() {
        // A new TimePeriod is built on each call from the option's start and end.
        return new TimePeriod(dateOption.getStartDate(), dateOption.getEndDate());
    }

    public DateTimeViewMode getMode() {
        return mode;
    }

    public enum DateTimeViewMode {
        Normal, Clashing
    }
}
