// Stand-in for the cloud's product AI agents ("m.life.ai.product.info"): the agents the vendor offers
// for a product (pid), each opening its mini program, and the pull-down hint; kept in memory. A
// product has none until one is published.
package com.calverex.smart.android.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AIAgentCloud {

    private static final Map<String, List<Map<String, Object>>> AGENTS = new ConcurrentHashMap<>();
    /** The pull-down hint by product. */
    private static final Map<String, String> HINTS = new ConcurrentHashMap<>();

    private AIAgentCloud() {
    }

    /** Offers an agent for the product: its name and the mini program it opens under a channel; hint is the pull-down's text. */
    public static void publish(String pid, String hint, String name, String miniProgramId, String channel) {
        HINTS.put(pid, hint);
        Map<String, Object> agent = new HashMap<>();
        agent.put("name", name);
        agent.put("miniProgramId", miniProgramId);
        agent.put("aiPtChannel", channel);
        AGENTS.computeIfAbsent(pid, p -> new CopyOnWriteArrayList<>()).add(agent);
    }

    @SuppressWarnings("unchecked")
    static void register() {
        CloudServer.serve("m.life.ai.product.info", post -> {
            Object params = post.get("params");
            Object pid = params instanceof Map ? ((Map<String, Object>) params).get("pid") : null;
            List<Map<String, Object>> agents = pid == null ? null : AGENTS.get(pid.toString());
            Map<String, Object> info = new HashMap<>();
            info.put("projectList", agents == null ? new ArrayList<>() : new ArrayList<>(agents));
            info.put("dropDownText", pid == null ? "" : HINTS.getOrDefault(pid.toString(), ""));
            info.put("floatEnabled", 0);
            return info;
        });
    }
}
