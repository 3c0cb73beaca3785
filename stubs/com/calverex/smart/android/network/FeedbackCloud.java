// Stand-in for the cloud's feedback APIs: the unread reply count (thing.m.feedback.unread.count),
// whether the web feedback flow is on (thing.m.feedback.new.enable) and the ticket filed for a
// device (thing.m.feedback.unbind.ticket.get); tickets and replies are filed by the help-center web
// pages, which call file/reply/read here; the feedback the app files (thing.m.feedback.add) and lists
// (thing.m.feedback.list); kept in memory.
package com.calverex.smart.android.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class FeedbackCloud {

    /** Ticket number by device uuid. */
    private static final Map<String, String> TICKETS = new ConcurrentHashMap<>();
    private static final AtomicInteger UNREAD = new AtomicInteger();
    private static volatile boolean webFlow;
    /** Filed feedback, oldest first. */
    private static final List<Map<String, Object>> FILED = new ArrayList<>();

    private FeedbackCloud() {
    }

    /** Files an unbind request for a device; returns its ticket number. */
    public static String file(String uuid) {
        return TICKETS.computeIfAbsent(uuid, u -> "T" + (TICKETS.size() + 1));
    }

    /** Support answers a ticket: one more unread reply. */
    public static void reply() {
        UNREAD.incrementAndGet();
    }

    /** The user reads the replies on the help-center pages: none is unread. */
    public static void read() {
        UNREAD.set(0);
    }

    public static void setWebFlow(boolean on) {
        webFlow = on;
    }

    static void register() {
        CloudServer.serve("thing.m.feedback.unread.count", post -> UNREAD.get());
        CloudServer.serve("thing.m.feedback.new.enable", post -> webFlow);
        CloudServer.serve("thing.m.feedback.unbind.ticket.get", post -> {
            Object uuid = post.get("uuid");
            return uuid == null ? null : TICKETS.get(uuid.toString());
        });
        CloudServer.serve("thing.m.feedback.add", post -> {
            Object content = post.get("content");
            if (content == null || content.toString().trim().isEmpty()) {
                throw new CloudServer.Failure("PARAM_ILLEGAL", "The feedback is empty");
            }
            Map<String, Object> item = new HashMap<>();
            item.put("content", content.toString());
            item.put("contact", post.get("contact"));
            item.put("hdType", post.get("hdType"));
            item.put("hdId", post.get("hdId"));
            item.put("ctime", System.currentTimeMillis());
            synchronized (FILED) {
                FILED.add(item);
            }
            return true;
        });
        CloudServer.serve("thing.m.feedback.list", post -> {
            synchronized (FILED) {
                return new ArrayList<>(FILED);
            }
        });
    }
}
