// Stand-in for the cloud's online customer service APIs: the service entrance opened for an app's access
// code (thing.open.fast.bee.iot.service.entrance.search; the vendor opens one with openEntrance) and the
// unread agent replies of a tenant's conversation (thing.m.fast.bee.cside.conversation.msg.redpoint;
// an agent answers with reply) and the phone lines the vendor publishes (m.ipc.customer.phone.list;
// publishPhone); kept in memory.
package com.calverex.smart.android.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CustomerServiceCloud {

    /** The customer service app (tenant) code by access code. */
    private static final Map<String, String> ENTRANCES = new ConcurrentHashMap<>();
    /** Unread agent replies by tenant code. */
    private static final Map<String, Integer> UNREAD = new ConcurrentHashMap<>();

    /** The published phone lines: country code and number each. */
    private static final List<Map<String, Object>> PHONES = new java.util.concurrent.CopyOnWriteArrayList<>();

    private CustomerServiceCloud() {
    }

    /** The vendor publishes a customer service phone line. */
    public static void publishPhone(String countryCode, String phoneNumber) {
        Map<String, Object> line = new HashMap<>();
        line.put("countryCode", countryCode);
        line.put("phoneNumber", phoneNumber);
        PHONES.add(line);
    }

    /** The vendor opens the customer service for an access code, under its tenant code. */
    public static void openEntrance(String accessCode, String csAppCode) {
        ENTRANCES.put(accessCode, csAppCode);
    }

    /** An agent answers in the tenant's conversation: one more unread reply. */
    public static void reply(String csAppCode) {
        UNREAD.merge(csAppCode, 1, Integer::sum);
    }

    static void register() {
        CloudServer.serve("thing.open.fast.bee.iot.service.entrance.search", post -> {
            Map<String, Object> entrance = new HashMap<>();
            Object access = post.get("accessCode");
            String code = access == null ? null : ENTRANCES.get(access.toString());
            if (code != null) {
                entrance.put("csAppCode", code);
            }
            return entrance;
        });
        CloudServer.serve("thing.m.fast.bee.cside.conversation.msg.redpoint", post -> {
            Object tenant = post.get("tenantCode");
            return tenant == null ? 0 : UNREAD.getOrDefault(tenant.toString(), 0);
        });
        CloudServer.serve("m.ipc.customer.phone.list", post -> {
            Map<String, Object> lines = new HashMap<>();
            lines.put("remarkChecked", false);
            lines.put("phoneList", new ArrayList<>(PHONES));
            return lines;
        });
    }
}
