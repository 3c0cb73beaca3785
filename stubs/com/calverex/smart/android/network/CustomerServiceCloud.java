// Stand-in for the cloud's online customer service APIs: the service entrance opened for an app's access
// code (thing.open.fast.bee.iot.service.entrance.search; the vendor opens one with openEntrance) and the
// unread agent replies of a tenant's conversation (thing.m.fast.bee.cside.conversation.msg.redpoint;
// an agent answers with reply); kept in memory.
package com.calverex.smart.android.network;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CustomerServiceCloud {

    /** The customer service app (tenant) code by access code. */
    private static final Map<String, String> ENTRANCES = new ConcurrentHashMap<>();
    /** Unread agent replies by tenant code. */
    private static final Map<String, Integer> UNREAD = new ConcurrentHashMap<>();

    private CustomerServiceCloud() {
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
    }
}
