/*
 * Holds a single comment on an event with its author's id and shown name. Its natural ordering
 * lets a list of comments be sorted by time with Collections.sort.
 */
package com.teltetra.meetmeat.repository.dto;

import java.util.Date;

/**
 * One chat comment on an event. Comments order by their date, oldest first.
 */
public class EventCommentDto implements Comparable<EventCommentDto> {

    private Integer commentId;
    private Integer eventId;
    private Integer personId;
    private String personName;
    private String comment;
    private Date commentDate;

    public Integer getCommentId() {
        return commentId;
    }

    public void setCommentId(Integer commentId) {
        this.commentId = commentId;
    }

    public Integer getEventId() {
        return eventId;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public Integer getPersonId() {
        return personId;
    }

    public void setPersonId(Integer personId) {
        this.personId = personId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Date getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(Date commentDate) {
        this.commentDate = commentDate;
    }

    @Override
    public int compareTo(EventCommentDto another) {
        // Delegates to Date.compareTo, so both comments need a date or this throws a
        // NullPointerException. Comments with equal dates compare as 0, and a stable sort such as
        // Collections.sort leaves them in their incoming order.
        return commentDate.compareTo(another.commentDate);
    }
}
