/*
 * Shows an event's participants, taken from the fragment arguments, as a list of names with a
 * status icon. When an event-planning object is also passed, its location voters are collected,
 * and any participant among them is shown as YES. The adapter is rebuilt on every resume.
 */
package com.teltetra.meetmeat.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.repository.dto.EventParticipationDto;
import com.teltetra.meetmeat.repository.dto.EventPlanningDto;
import com.teltetra.meetmeat.repository.dto.LocationVoteDto;
import com.teltetra.meetmeat.repository.dto.ParticipationStatus;

import java.util.ArrayList;
import java.util.List;

public class ParticipantsListFragment extends ListFragment
{
    public static final String ARGUMENTS_PARTICIPANTS = "ARGUMENTS_PARTICIPANTS";
    public static final String ARGUMENTS_EVENT_PLANNING = "ARGUMENTS_EVENT_PLANNING";

    @Override
    public void onResume()
    {
        super.onResume();
        Bundle arguments = getArguments();
        // The arguments Bundle must be set and must hold the participant list; getCount calls
        // size() on it.
        List<EventParticipationDto> participationDtoList = (List<EventParticipationDto>)arguments.getSerializable(ARGUMENTS_PARTICIPANTS);
        EventPlanningDto eventPlanningDto = (EventPlanningDto) arguments.getSerializable(ARGUMENTS_EVENT_PLANNING);
        // Stays null when no planning object is given, and the adapter then skips the voter
        // override.
        List<Integer> votedIds = null;
        if (eventPlanningDto != null) {
            votedIds = new ArrayList<Integer>();
            for (LocationVoteDto locationVoteDto : eventPlanningDto.getLocationVotes()) {
                votedIds.add(locationVoteDto.getPartyId());
            }
        }
        // The same adapter is built again on each resume from the same arguments.
        ParticipantArrayAdapter participantArrayAdapter = new ParticipantArrayAdapter(getActivity(), R.layout.part_participant_list_item, participationDtoList, votedIds);
        getListView().setDivider(null);
        getListView().setSelector(android.R.color.transparent);
        getListView().setCacheColorHint(0);
		setListAdapter(participantArrayAdapter);
    }

    private static class ParticipantArrayAdapter extends BaseAdapter
    {
		private static final int DEFAULT_PARTICIPANTS_NAME_DISPLAY_LENGTH = 40;

		private final Context context;
		private final int layoutResourceId;
        private final List<Integer> votedIds;
		private final List<EventParticipationDto> data;

		private ParticipantArrayAdapter(Context context, int layoutResouceId, List<EventParticipationDto> data, List<Integer> votedIds)
		{
            this.context = context;
            this.layoutResourceId = layoutResouceId;
            this.data = data;
            this.votedIds = votedIds;
        }
    	
		@Override
		public int getCount()
		{
			return data.size();
		}

		@Override
		public EventParticipationDto getItem(int position)
		{
			return data.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// The position doubles as the row id, since the participation entries expose no other
			// id here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view;
			
			if (convertView == null)
			{
				LayoutInflater inflater = LayoutInflater.from(context);
				// Inflating against the parent with attachToRoot false keeps the parent's layout
				// params without adding the row twice.
				view = inflater.inflate(layoutResourceId, parent, false);
			}
			else
			{
				view = convertView;
			}

			final TextView participantNameTextView = (TextView)view.findViewById(R.id.event_voter_details);
			final ImageView participationIndicatorIcon = (ImageView) view.findViewById(R.id.event_voter_participation_status_icon);
			final EventParticipationDto item = getItem(position);

            // Anyone who has voted on a location counts as participating
            if (votedIds != null && votedIds.contains(item.getPartyId())) {
                // Changes the status on the DTO itself, so the YES remains in the list from then
                // on. For example, a participant marked NO who voted on a location is shown with
                // the yes icon.
                item.setStatus(ParticipationStatus.YES);
            }

            participantNameTextView.setText(item.getName());
			
			switch (item.getStatus())
			{
				// YES falls through to MAYBE, so both show the same yes icon.
				case YES:

				case MAYBE:
					participationIndicatorIcon.setVisibility(View.VISIBLE);
					participationIndicatorIcon.setImageResource(R.drawable.ic_participation_yes);
					break;

				case NO:

					participationIndicatorIcon.setVisibility(View.VISIBLE);
					participationIndicatorIcon.setImageResource(R.drawable.ic_participantion_no);
					break;

				case NO_RESPONSE:

					// INVISIBLE instead of GONE keeps the icon's space, so names stay aligned
					// across rows.
					participationIndicatorIcon.setVisibility(View.INVISIBLE);
					break;

				default:
					break;
			}
			
			return view;
		}
    }
}
