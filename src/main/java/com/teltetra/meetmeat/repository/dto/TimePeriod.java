/*
 * Holds a start and an end Date, set once in the constructor with no setters. The constructor
 * accepts any two dates, null or in either order, without checks. The getters return the stored
 * Date objects themselves.
 */
package com.teltetra.meetmeat.repository.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * A span of time from start to end, e.g. the start and end of one date option. Serializable, so it
 * can travel in fragment arguments and loader bundles.
 */
public class TimePeriod implements Serializable {

    private Date start;

    private Date end;

    public TimePeriod(Date start, Date end) {
        this.start = start;
        this.end = end;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }

}
