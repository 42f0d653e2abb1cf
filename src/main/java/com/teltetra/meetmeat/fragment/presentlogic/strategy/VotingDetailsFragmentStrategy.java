package com.teltetra.meetmeat.fragment.presentlogic.strategy;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.activity.CategoryActivity;
import com.teltetra.meetmeat.activity.EventVoteAndLockdownActivity;
import com.teltetra.meetmeat.repository.BaseRepository;
import com.teltetra.meetmeat.repository.dto.DateOptionDto;
import com.teltetra.meetmeat.repository.dto.EventDto;
import com.teltetra.meetmeat.repository.dto.EventPlanningDto;
import com.teltetra.meetmeat.repository.dto.KnownLocationDto;
import com.teltetra.meetmeat.repository.dto.LocationVoteDto;
import com.teltetra.meetmeat.utils.AlertDialogManager;
import com.teltetra.meetmeat.utils.DateUtil;
import com.teltetra.meetmeat.utils.MMAApplication;
import com.teltetra.meetmeat.utils.StringUtils;
import com.teltetra.meetmeat.utils.asyntask.MMAAsyncTask;
import com.teltetra.meetmeat.utils.view.CalendarButton;
import com.teltetra.meetmeat.utils.view.DateTimeView;
import com.teltetra.meetmeat.utils.view.DeleteButton;
import com.teltetra.meetmeat.utils.view.EventVoteView;
import com.teltetra.meetmeat.utils.view.IconButton;
import com.teltetra.meetmeat.utils.view.LocationView;
import com.teltetra.meetmeat.utils.view.OrganizerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Fills the views of {@link com.teltetra.meetmeat.fragment.VotingDetailsFragment} for one event.
 * A plan (EventPlanningDto) shows its date and place options and its votes; a committed event
 * (EventDto) shows its one date and place and the replies. Subclasses give the title, the status
 * and the two buttons.
 */
public abstract class VotingDetailsFragmentStrategy {

    protected final Context context;
    protected final int loggedInPartyId;
    private final EventPlanningDto eventPlanningDto;
    private final EventDto eventDto;

    protected VotingDetailsFragmentStrategy(EventPlanningDto eventPlanningDto, Context context, int loggedInPartyId) {
        this.eventPlanningDto = eventPlanningDto;
        this.eventDto = eventPlanningDto.getEventDto();
        this.context = context;
        this.loggedInPartyId = loggedInPartyId;
    }

    protected VotingDetailsFragmentStrategy(EventDto eventDto, Context context, int loggedInPartyId) {
        this.eventPlanningDto = null;
        this.eventDto = eventDto;
        this.context = context;
        this.loggedInPartyId = loggedInPartyId;
    }

    public EventDto getEventDto() {
        return eventDto;
    }

    /**
     * Null for a committed event.
     */
    public EventPlanningDto getEventPlanningDto() {
        return eventPlanningDto;
    }

    public abstract void setTitle(TextView titleTextView, TextView statusTextView);

    public abstract void setNegativeButton(ViewGroup buttonContainer);

    public abstract void setPositiveButton(ViewGroup buttonContainer);

    /**
     * The description starts hidden; tapping the name or the indicator shows or hides it. Without
     * a description the indicator is hidden.
     */
    public void setEventNameDescriptionAndCategoryIcon(TextView eventNameTextView, final TextView eventDescriptionTextView,
                                                       ImageView eventCategoryIcon, ImageView descriptionIndicator) {
        eventNameTextView.setText(eventDto.getName());
        eventDescriptionTextView.setText(eventDto.getDescription());
        eventDescriptionTextView.setVisibility(View.GONE);

        if (StringUtils.stringIsNullOrEmpty(eventDto.getDescription())) {
            descriptionIndicator.setVisibility(View.INVISIBLE);
        } else {
            descriptionIndicator.setVisibility(View.VISIBLE);
            View.OnClickListener toggleDescription = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventDescriptionTextView.getVisibility() == View.VISIBLE) {
                        eventDescriptionTextView.setVisibility(View.GONE);
                    } else {
                        eventDescriptionTextView.setVisibility(View.VISIBLE);
                    }
                }
            };
            eventNameTextView.setOnClickListener(toggleDescription);
            descriptionIndicator.setOnClickListener(toggleDescription);
        }

        int categoryIconResourceId = getCategoryIconResourceId();
        if (categoryIconResourceId != 0) {
            eventCategoryIcon.setImageResource(categoryIconResourceId);
        }
    }

    /**
     * Keeps the view's own "you" text when the logged-in party organises the event.
     */
    public void setOrganizerView(OrganizerView organizerView) {
        if (!isOrganizedByMe()) {
            organizerView.setOrganizerName(eventDto.getOrganiserName());
        }
    }

    /**
     * For a plan: positive are the invitees who voted, negative those who declined, neutral those
     * still to vote. For a committed event: yes, no, and the others.
     */
    public void setVoteView(EventVoteView eventVoteView) {
        int positive;
        int negative;
        int neutral;
        int participantCount;
        if (eventPlanningDto != null) {
            Set<Integer> invitees = new HashSet<Integer>(eventPlanningDto.getParticipatingPartyIds());
            invitees.remove(eventDto.getOrganiserId());
            Set<Integer> voted = new HashSet<Integer>();
            for (LocationVoteDto locationVoteDto : eventPlanningDto.getLocationVotes()) {
                voted.add(locationVoteDto.getPartyId());
            }
            participantCount = invitees.size();
            positive = voted.size();
            negative = eventDto.getNoPartyIds().size();
            neutral = Math.max(0, participantCount - positive - negative);
        } else {
            participantCount = eventDto.findAllParticipantIds().size();
            positive = eventDto.getYesPartyIds().size();
            negative = eventDto.getNoPartyIds().size();
            neutral = eventDto.getMaybePartyIds().size() + eventDto.getNoResponsePartyIds().size();
        }
        eventVoteView.setPositiveVoteCount(positive, participantCount);
        eventVoteView.setNeutralVoteCount(neutral, participantCount);
        eventVoteView.setNegativeVoteCount(negative, participantCount);
        eventVoteView.setPrivateParticipants(Boolean.TRUE.equals(eventDto.getPrivateParticipants()));
    }

    public void setDateTitle(TextView dateTitleTextView) {
        if (eventPlanningDto != null && eventPlanningDto.getDateOptions().size() > 1) {
            dateTitleTextView.setText(R.string.event_details_possible_dates);
        } else {
            dateTitleTextView.setText(R.string.event_details_date);
        }
    }

    public void setLocationTitle(TextView locationTitleTextView) {
        if (eventPlanningDto != null && eventPlanningDto.getLocations().size() > 1) {
            locationTitleTextView.setText(R.string.event_details_possible_locations);
        } else {
            locationTitleTextView.setText(R.string.event_details_location);
        }
    }

    /**
     * One row a date, earliest first. Rows that clash with other events take the listener.
     */
    public void addDateViews(ViewGroup container, View.OnClickListener onClickListener) {
        for (DateOptionDto dateOptionDto : getDateOptions()) {
            DateTimeView dateTimeView = new DateTimeView(context, null);
            dateTimeView.setDateOption(dateOptionDto, onClickListener);
            container.addView(dateTimeView);
        }
    }

    /**
     * One row a place; each row takes the listener.
     */
    public void addLocationViews(ViewGroup container, View.OnClickListener onClickListener) {
        if (eventPlanningDto != null) {
            for (KnownLocationDto knownLocationDto : eventPlanningDto.getLocations()) {
                String details = knownLocationDto.getGoogleAddressDto() != null ? knownLocationDto.getGoogleAddressDto().getAddressSummary() : null;
                addLocationView(container, onClickListener, knownLocationDto.getKnownLocationId(), knownLocationDto.getName(), details);
            }
        } else if (eventDto.getKnownLocationId() != null) {
            addLocationView(container, onClickListener, eventDto.getKnownLocationId(), eventDto.getLocationName(), eventDto.getLocationSummary());
        }
    }

    /**
     * Every date option of a plan has the same length, so the first one gives the duration.
     */
    public void setDuration(TextView durationTextView) {
        List<DateOptionDto> dateOptions = getDateOptions();
        if (!dateOptions.isEmpty()) {
            DateOptionDto dateOption = dateOptions.get(0);
            long durationInMillSec = dateOption.getEndDate().getTime() - dateOption.getStartDate().getTime();
            int hour = (int) (durationInMillSec / (3600 * 1000));
            int minute = (int) ((durationInMillSec % (3600 * 1000)) / (60 * 1000));
            durationTextView.setText(context.getString(R.string.add_event_summary_duration) + DateUtil.getDurationTimeInFractionStyle(hour, minute));
        }
    }

    protected boolean isOrganizedByMe() {
        return eventDto.getOrganiserId() != null && eventDto.getOrganiserId().equals(loggedInPartyId);
    }

    /**
     * Adds the button to the container; a press calls the listener.
     */
    protected void addButton(ViewGroup buttonContainer, IconButton button, IconButton.IconButtonPressedListener listener) {
        button.setIconButtonPressedListener(listener);
        buttonContainer.addView(button);
    }

    /**
     * Opens the vote screen (an invitee) or the lock-down screen (the organiser) for the plan. The
     * activity starts it, so CategoryActivity.onActivityResult leaves the details afterwards.
     */
    protected void startVoteAndLockdownActivity(int requestCode) {
        Intent intent = new Intent(context, EventVoteAndLockdownActivity.class);
        intent.putExtra(EventVoteAndLockdownActivity.EXTRA_PLANNING_EVENT_DTO, eventPlanningDto);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Adds the calendar button: it hands the committed event to the device's calendar app, which
     * adds it.
     */
    protected void addCalendarButton(ViewGroup buttonContainer) {
        addButton(buttonContainer, new CalendarButton(context, null), new IconButton.IconButtonPressedListener() {
            @Override
            public void onIconButtonPressed(IconButton button) {
                addToCalendar();
            }
        });
    }

    private void addToCalendar() {
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, eventDto.getStartDate().getTime());
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, eventDto.getEndDate().getTime());
        intent.putExtra(CalendarContract.Events.TITLE, eventDto.getName());
        intent.putExtra(CalendarContract.Events.DESCRIPTION, eventDto.getDescription());
        if (StringUtils.stringIsNotNullOrEmpty(eventDto.getLocationSummary())) {
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, eventDto.getLocationSummary());
        } else {
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, eventDto.getLocationName());
        }
        context.startActivity(intent);
    }

    /**
     * Adds the delete button: it asks the delete question, and only on yes deletes the plan or event
     * of the given id through the repository.
     */
    protected void addDeleteButton(ViewGroup buttonContainer, final BaseRepository<?> repository, final int id) {
        addButton(buttonContainer, new DeleteButton(context, null), new IconButton.IconButtonPressedListener() {
            @Override
            public void onIconButtonPressed(IconButton button) {
                AlertDialogManager.showSelectAlertDialog(context, context.getString(R.string.delete_event),
                        context.getString(R.string.confirm_to_delete_event), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new EventChangeTask<Boolean>() {
                                    @Override
                                    protected Boolean myBackgroundTask(Void... params) {
                                        // Null marks the failure for the task.
                                        return repository.deleteById(id) ? Boolean.TRUE : null;
                                    }
                                }.execute();
                            }
                        }, null);
            }
        });
    }

    private void addLocationView(ViewGroup container, View.OnClickListener onClickListener, Integer knownLocationId,
                                 String name, String details) {
        LocationView locationView = new LocationView(context, null);
        locationView.setLocation(name);
        locationView.setLocationDetailsView(details);
        if (knownLocationId != null) {
            locationView.setKnownLocationId(knownLocationId);
        }
        locationView.setIndicatorVisible(true);
        locationView.setOnClickListener(onClickListener);
        container.addView(locationView);
    }

    /**
     * A plan's date options sorted by start; a committed event's one date, with the events it
     * clashes with.
     */
    private List<DateOptionDto> getDateOptions() {
        List<DateOptionDto> dateOptions = new ArrayList<DateOptionDto>();
        if (eventPlanningDto != null) {
            dateOptions.addAll(eventPlanningDto.getDateOptions());
            Collections.sort(dateOptions, new Comparator<DateOptionDto>() {
                @Override
                public int compare(DateOptionDto lhs, DateOptionDto rhs) {
                    return lhs.getStartDate().compareTo(rhs.getStartDate());
                }
            });
        } else if (eventDto.getStartDate() != null && eventDto.getEndDate() != null) {
            dateOptions.add(new DateOptionDto(null, eventDto.getStartDate(), eventDto.getEndDate(), eventDto.getClashingEventIds()));
        }
        return dateOptions;
    }

    private int getCategoryIconResourceId() {
        if (eventDto.getCategory() == null) {
            return 0;
        }
        switch (eventDto.getCategory()) {
            case ACTIVITY:
                return R.drawable.ic_activity;
            case CATCHUP:
                return R.drawable.ic_catch_up;
            case CONFERENCE:
                return R.drawable.ic_conference;
            case DATE:
                return R.drawable.ic_date;
            case EVENT:
                return R.drawable.ic_event;
            case GAME:
                return R.drawable.ic_game;
            case MEETING:
                return R.drawable.ic_meeting;
            case PARTY:
                return R.drawable.ic_party;
            default:
                return 0;
        }
    }

    /**
     * Changes the event on the server off the main thread. On success the details are left, so
     * the list shows the change, and the application state is synced for the badges; otherwise the
     * error dialog shows. A null result counts as failure.
     */
    protected abstract class EventChangeTask<RESULT> extends MMAAsyncTask<Void, Void, RESULT> {

        public EventChangeTask() {
            super(context);
        }

        @Override
        protected boolean onSuccess(RESULT result) {
            ((CategoryActivity) getContext()).navigateBack();
            MMAApplication.getInstance().syncApplicationState(null, null);
            return true;
        }

        @Override
        protected boolean onFailed(RESULT result) {
            AlertDialogManager.showErrorDialog(getContext());
            return true;
        }

        @Override
        protected boolean onException(Exception exception) {
            AlertDialogManager.showErrorDialog(getContext());
            return true;
        }
    }
}
