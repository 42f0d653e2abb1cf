/*
 * A serializable holder for one proposed time slot: start and end dates, the ids of clashing
 * events, a vote tally and its own id.
 */
package com.teltetra.meetmeat.repository.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DateOptionDto implements Serializable {


    private Date startDate;
    /**
     * Starts empty, so an object built with no arguments or with two dates can be iterated at
     * once. The four-argument constructor replaces it with the caller's list as given, which may
     * be null.
     */
    private List<Integer> clashingEvents = new ArrayList<>();
    private Date endDate;
    /**
     * Starts at zero for every constructor, since none of them sets it; it changes only through
     * setVotes.
     */
    private Integer votes = 0;
    private Integer dateOptionId;

    public DateOptionDto() {
    }

    public DateOptionDto(Integer dateOptionId, Date startDate, Date endDate, List<Integer> clashingEvents) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.clashingEvents = clashingEvents;
        this.dateOptionId = dateOptionId;

    }


    /**
     * Leaves dateOptionId null and clashingEvents empty, carrying only the two dates.
     */
    public DateOptionDto(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;

    }

    public Integer getVotes() {
        return votes;
    }

    public void setVotes(Integer votes) {
        this.votes = votes;
    }

    public Integer getDateOptionId() {
        return dateOptionId;
    }

    public void setDateOptionId(Integer dateOptionId) {
        this.dateOptionId = dateOptionId;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public List<Integer> getClashingEvents() {
        return clashingEvents;
    }

    public void setClashingEvents(List<Integer> clashingEvents) {
        this.clashingEvents = clashingEvents;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }


}
