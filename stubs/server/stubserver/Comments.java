/*
 * Part of the stand-in server (see StubServer): the chat comments of an event.
 */
package stubserver;

import com.teltetra.meetmeat.repository.dto.EventCommentDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class Comments {

    private final StubServer server;
    /** Every comment, oldest first. */
    private final List<EventCommentDto> comments = new ArrayList<EventCommentDto>();
    private int nextId = 1;
    private long lastTime;

    Comments(StubServer server) {
        this.server = server;
        server.secure("POST", "/event/(\\d+)/comment", this::add);
        server.secure("GET", "/event/(\\d+)/comment", call -> StubServer.Reply.ok(after(call.intArg(2), Long.MIN_VALUE)));
        server.secure("GET", "/event/(\\d+)/comment/after/(-?\\d+)",
                call -> StubServer.Reply.ok(after(call.intArg(2), Long.parseLong(call.args.group(3)))));
    }

    /** The event's comments strictly newer than the time (epoch ms), oldest first. */
    public List<EventCommentDto> after(int eventId, long since) {
        List<EventCommentDto> found = new ArrayList<EventCommentDto>();
        for (EventCommentDto c : comments) {
            if (c.getEventId() == eventId && c.getCommentDate().getTime() > since) {
                found.add(c);
            }
        }
        return found;
    }

    /** Only the organiser or a participant may comment; the sender is the caller. */
    private StubServer.Reply add(StubServer.Call call) {
        int eventId = call.intArg(2);
        if (!server.events.isMember(eventId, call.partyId)) {
            return StubServer.Reply.status(403, "not a participant or the organiser of event " + eventId);
        }
        EventCommentDto c = new EventCommentDto();
        c.setCommentId(nextId++);
        c.setEventId(eventId);
        c.setPersonId(call.partyId);
        c.setPersonName(server.accounts.byId(call.partyId).name());
        c.setComment(call.body(EventCommentDto.class).getComment());
        // Times only go forward, so "after the last one seen" never skips a comment of the same
        // millisecond.
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        c.setCommentDate(new Date(lastTime));
        comments.add(c);
        return StubServer.Reply.ok(c);
    }
}
