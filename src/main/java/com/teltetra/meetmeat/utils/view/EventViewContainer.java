/*
 * Groups event rows under one title. The constructor inflates a layout holding a child container
 * and a title view. setEventViews then builds one EventView per EventDto, sets its chat badge from
 * ApplicationStateCache's unread flag for that event id, and attaches the shared click listener.
 */
package com.teltetra.meetmeat.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.repository.dto.EventDto;
import com.teltetra.meetmeat.utils.ApplicationStateCache;
import com.teltetra.meetmeat.utils.DateUtil;

import java.util.Date;
import java.util.List;

public class EventViewContainer extends LinearLayout {
    private final ViewGroup eventViewContainer;
    private final TextView eventViewContainerTitle;

    public EventViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.container_event_view, this);
        eventViewContainer = (ViewGroup) view.findViewById(R.id.event_view_container);
        eventViewContainerTitle = (TextView) view.findViewById(R.id.event_view_container_title);

    }

    public void setEventViews(List<EventDto> eventDtos, EventView.EventViewOnClickListener clickListener) {
        ApplicationStateCache chatBadgeState = ApplicationStateCache.getInstance(getContext());
        // Rows are appended after any existing children, so calling this twice shows both lists.
        for (EventDto dto : eventDtos) {
            EventView eventView = new EventView(getContext());
            eventView.setEventDto(dto);
            eventView.setHasChatMessage(chatBadgeState.isEventHasUnreadChatMessage(dto.getEventId()));
            eventView.setEventViewOnClickListener(clickListener);
            // The title is rewritten for every DTO, so after the loop it shows the last event's
            // start date. An empty list leaves the title unchanged.
            setEventViewContainerTitle(dto.getStartDate());
            eventViewContainer.addView(eventView);
        }
    }

    private void setEventViewContainerTitle(Date date) {
        // The pattern yields an abbreviated weekday followed by day, month and four-digit year
        // separated by slashes.
        setEventViewContainerTitle(DateUtil.formatDateTime("E, dd/MM/yyyy", date));
    }

    private void setEventViewContainerTitle(CharSequence title) {
        eventViewContainerTitle.setText(title);
    }
}
