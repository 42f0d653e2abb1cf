/*
 * Picks the voting-details strategy for a screen from the type of the DTO passed in and from
 * whether the logged-in party organised the event. An EventPlanningDto yields one of the three
 * in-planning strategies and an EventDto one of the three committed or lockdown strategies. Each
 * chosen strategy gets the same DTO, context and party id.
 */
package com.teltetra.meetmeat.fragment.presentlogic.strategy.factory;

import android.content.Context;

import com.teltetra.meetmeat.fragment.presentlogic.strategy.CommittedMyEventStrategy;
import com.teltetra.meetmeat.fragment.presentlogic.strategy.CommittedOthersEventStrategy;
import com.teltetra.meetmeat.fragment.presentlogic.strategy.InPlanningMyEventStrategy;
import com.teltetra.meetmeat.fragment.presentlogic.strategy.InPlanningOthersEventStrategy;
import com.teltetra.meetmeat.fragment.presentlogic.strategy.InPlanningOthersVotedEventStrategy;
import com.teltetra.meetmeat.fragment.presentlogic.strategy.LockdownOthersEventStrategy;
import com.teltetra.meetmeat.fragment.presentlogic.strategy.VotingDetailsFragmentStrategy;
import com.teltetra.meetmeat.repository.dto.EventDto;
import com.teltetra.meetmeat.repository.dto.EventPlanningDto;
import com.teltetra.meetmeat.repository.dto.LocationVoteDto;

public class StrategyBuilder {

    /**
     * Returns null when dto is neither an EventPlanningDto nor an EventDto, including when dto is
     * null, since instanceof is false for null.
     */
    public static VotingDetailsFragmentStrategy buildStrategy(Object dto,Context context,
                                                              int loggedInPartyId, boolean firstTab){

        VotingDetailsFragmentStrategy stategy =null;
        if(dto instanceof EventPlanningDto){

            EventPlanningDto eventPlanningDto =(EventPlanningDto)dto;
            // The organiser id is compared with equals against the boxed party id, so a null
            // organiser id throws here.
            if(!eventPlanningDto.getEventDto().getOrganiserId().equals(loggedInPartyId)){
                boolean voted = false;
                // Stops at the first vote cast by this party, so duplicate votes change nothing;
                // an empty vote list leaves voted false.
                for(LocationVoteDto vote: eventPlanningDto.getLocationVotes()){
                    if (vote.getPartyId().equals(loggedInPartyId)) {
                        voted = true;
                        break;
                    }
                }
                if(voted){
                    stategy = new InPlanningOthersVotedEventStrategy(eventPlanningDto,context,loggedInPartyId);
                }else{
                    stategy = new InPlanningOthersEventStrategy(eventPlanningDto,context,loggedInPartyId);
                }
            }else{
                stategy = new InPlanningMyEventStrategy(eventPlanningDto,context,loggedInPartyId);
            }
        }else if(dto instanceof EventDto){
            EventDto eventDto =(EventDto)dto;
            if(eventDto.getOrganiserId().equals(loggedInPartyId)){
                stategy =new CommittedMyEventStrategy(eventDto,context,loggedInPartyId);
            }else {
                // firstTab is read only for committed events organised by someone else: true gives
                // the lockdown strategy, false the committed one.
                if(firstTab) {
                    stategy = new LockdownOthersEventStrategy(eventDto, context, loggedInPartyId);
                }else{
                    stategy = new CommittedOthersEventStrategy(eventDto, context, loggedInPartyId);
                }
            }
        }
        return stategy;
    }
}
