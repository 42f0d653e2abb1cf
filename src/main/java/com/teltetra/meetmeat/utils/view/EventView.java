/*
 * Renders one event row: a category icon, a name, date text, location text, an optional chat badge
 * and a disclosure arrow tinted by status. The row is filled either from an EventDto or from an
 * EventPlanningDto that wraps one. In the planning case, several date or location options collapse
 * to the tba string resource. Taps on the icon, arrow, name, date or location go to every
 * registered EventViewOnClickListener. Each listener receives the row itself and can read its
 * model through getEventViewModel.
 */
package com.teltetra.meetmeat.utils.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.repository.dto.DateOptionDto;
import com.teltetra.meetmeat.repository.dto.EventCategory;
import com.teltetra.meetmeat.repository.dto.EventDto;
import com.teltetra.meetmeat.repository.dto.EventPlanningDto;
import com.teltetra.meetmeat.repository.dto.KnownLocationDto;
import com.teltetra.meetmeat.utils.DateUtil;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class EventView extends LinearLayout implements View.OnClickListener {
    private static final String COLOR_OF_COMPLETED_EVENTS = "#99cc33";
    private static final String TAG = EventView.class.getCanonicalName();
    private static final int DEFAULT_EVENT_NAME_LENGTH = 16;
    private static final int DEFAULT_DATE_LENGTH = 10;
    private static final int DEFAULT_LOCATION_LENGTH = DEFAULT_DATE_LENGTH;
    private final ImageView eventCategoryIcon;
    private final ImageView disclosureIcon;
    private final TextView eventNameTv;
    private final TextView dateOptionsTv;
    private final TextView locationOptionsTv;
    private final ImageView chatBadge;
    private EventPlanningDto eventPlanningDto;
    private EventDto eventDto;
    private List<EventViewOnClickListener> listeners;
    /**
     * Mirrors the chat badge visibility so callers can read it back through getHasChatMessage.
     */
    private boolean hasChatMessage;

    public EventView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.part_event, this);
        eventCategoryIcon = (ImageView) view.findViewById(R.id.part_event_category_icon);
        disclosureIcon = (ImageView) view.findViewById(R.id.part_event_disclosure_indicator);
        eventNameTv = (TextView) view.findViewById(R.id.part_event_name);
        dateOptionsTv = (TextView) view.findViewById(R.id.part_event_time_options);
        locationOptionsTv = (TextView) view.findViewById(R.id.part_event_location_options);
        chatBadge = (ImageView) view.findViewById(R.id.part_event_chat_badge);

        // The chat badge is not registered here, so taps on it do not reach the listeners.
        eventCategoryIcon.setOnClickListener(this);
        disclosureIcon.setOnClickListener(this);
        eventNameTv.setOnClickListener(this);
        dateOptionsTv.setOnClickListener(this);
        locationOptionsTv.setOnClickListener(this);

    }

    /**
     * Picks one drawable per category. A category outside the listed cases returns early and
     * leaves the current icon untouched.
     */
    private void setEventCategory(EventCategory eventCategory) {
        int eventIcon;
        switch (eventCategory) {
            case ACTIVITY:
                eventIcon = R.drawable.ic_activity;
                break;
            case CATCHUP:
                eventIcon = R.drawable.ic_catch_up;
                break;
            case CONFERENCE:
                eventIcon = R.drawable.ic_conference;
                break;
            case DATE:
                eventIcon = R.drawable.ic_date;
                break;
            case EVENT:
                eventIcon = R.drawable.ic_event;
                break;
            case GAME:
                eventIcon = R.drawable.ic_game;
                break;
            case MEETING:
                eventIcon = R.drawable.ic_meeting;
                break;
            case PARTY:
                eventIcon = R.drawable.ic_party;
                break;
            default:
                return;

        }

        eventCategoryIcon.setImageDrawable(getResources().getDrawable(eventIcon));
    }

    /**
     * Returns the planning DTO when one is set, otherwise the plain EventDto. setEventDto does not
     * clear eventPlanningDto, so once a planning DTO is set it keeps priority here.
     */
    public Serializable getEventViewModel() {
        if (eventPlanningDto != null) {
            return getEventPlanningDto();
        } else {
            return getEventDto();
        }
    }

    private EventPlanningDto getEventPlanningDto() {
        return this.eventPlanningDto;
    }

    /**
     * Stores the wrapped EventDto as well. Category and name come from that event, while date and
     * location text come from the planning options.
     */
    public void setEventPlanningDto(EventPlanningDto eventPlanningDto) {
        this.eventPlanningDto = eventPlanningDto;
        this.eventDto = eventPlanningDto.getEventDto();

        EventDto eventDto = eventPlanningDto.getEventDto();

        setEventCategory(eventDto.getCategory());

        setEventName(eventDto.getName());

        // Two or more date options show the tba string, and exactly one shows its formatted start
        // date. An empty set leaves the date text as it was, because the loop never runs.
        Set<DateOptionDto> dateOptions = eventPlanningDto.getDateOptions();
        if (dateOptions.size() > 1) {
            setStartDate(getContext().getString(R.string.tba));

        } else {
            for (DateOptionDto dateOption : dateOptions) {
                setStartDate(dateOption.getStartDate());
            }
        }

        // Same rule as for dates: with three locations the text reads tba, with one it shows that
        // location's name, and with none it is left unchanged.
        List<KnownLocationDto> locations = eventPlanningDto.getLocations();
        if (locations.size() > 1) {
            setLocationOptions(getContext().getString(R.string.tba));

        } else {
            for (final KnownLocationDto location : locations) {
                setLocationOptions(location.getName());
            }
        }
    }

    private EventDto getEventDto() {
        return this.eventDto;
    }

    /**
     * Fills the row straight from a single event, with no option handling.
     */
    public void setEventDto(EventDto eventDto) {
        this.eventDto = eventDto;

        setEventCategory(eventDto.getCategory());
        setEventName(eventDto.getName());
        setStartDate(eventDto.getStartDate());
        setLocationOptions(eventDto.getLocationName());
    }


    public void setDisclosureIconStatus(final EventViewStatus status) {
        // A new drawable is decoded from the resource on every call. MULTIPLY then tints its
        // pixels with the status color, for example red for ICanVoteFor.
        BitmapDrawable indicatorDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.ic_disclosure_indicator));
        indicatorDrawable.setColorFilter(Color.parseColor(status.getColorString()), PorterDuff.Mode.MULTIPLY);
        disclosureIcon.setImageDrawable(indicatorDrawable);
    }

    private void setEventName(final String eventName) {
        eventNameTv.setText(eventName);
    }

    private void setStartDate(final String startDate) {
        dateOptionsTv.setText(startDate);
    }

    private void setStartDate(final Date startDate) {
        // Passes DateFormat.SHORT to DateUtil.formatDate and shows the resulting string.
        setStartDate(DateUtil.formatDate(DateFormat.SHORT, startDate));
    }

    private void setLocationOptions(final String location) {
        locationOptionsTv.setText(location);
    }

    public boolean getHasChatMessage() {
        return hasChatMessage;
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden badge takes no layout space.
     */
    public void setHasChatMessage(final boolean hasChatMessage) {
        this.hasChatMessage = hasChatMessage;
        if (this.hasChatMessage) {
            chatBadge.setVisibility(VISIBLE);
        } else {
            chatBadge.setVisibility(GONE);
        }
    }

    /**
     * Listeners accumulate in call order and duplicates are kept, so adding the same listener
     * twice makes it fire twice per tap.
     */
    public void setEventViewOnClickListener(final EventViewOnClickListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    @Override
    public void onClick(final View v) {
        // No list exists until the first listener is added, hence the null check.
        if (listeners != null) {
            for (final EventViewOnClickListener listener : listeners) {
                listener.onClicked(this);
            }
        }
    }

    /**
     * Each status carries the hex color that setDisclosureIconStatus parses with Color.parseColor.
     * FullyVoted reuses the completed-events color.
     */
    public enum EventViewStatus {
        Normal("#808080"),
        FullyVoted(COLOR_OF_COMPLETED_EVENTS),
        Invitation("#CC0000"),
        ICanVoteFor("#FF0000");

        String colorString;

        EventViewStatus(String colorString) {
            this.colorString = colorString;
        }

        public String getColorString() {
            return colorString;
        }
    }

    /**
     * Receives the clicked row, which lets one listener serve many rows.
     */
    public interface EventViewOnClickListener {
        void onClicked(EventView view);
    }

}
