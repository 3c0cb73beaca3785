/*
 * Sends evaluation-related analytics events through the StatService found in the micro-service
 * registry. Each public method picks one fixed event name, builds an optional parameter map and
 * passes both to pushEvaluationLog. pushEvaluationLog sends nothing when the service is missing or
 * the name is empty. The two view methods also read the current user's uid from the user plugin
 * and send nothing unless both uid and pid are non-empty.
 */
package com.calverex.evaluation.utils;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class StatUtils {

    /**
     * Event names passed to StatService; each public method below sends exactly one of them.
     */
    private static final String THING_EVENT_SKYE_10630 = "thing_HGbT1AgTjZZXZZpee65oLqA371HjPs2r";
    private static final String THING_EVENT_SKYE_10634 = "thing_RVPVSoPcis2pr9MAES1jKybZ7pfnH0P9";
    private static final String THING_EVENT_SKYE_10638 = "thing_2gIdtv2Ap1JI3NmMDdQ629ETzM45LMFP";
    private static final String THING_EVENT_SKYE_10642 = "thing_emDQN4pG3fmUEgbw172tNbRedHJzoWwS";
    private static final String THING_EVENT_SKYE_10646 = "thing_Fqn2RI2i8MXwobBAt93LAiQV0d63E0n9";
    private static final String THING_EVENT_SKYE_10650 = "thing_HBKAdZRTed5gHtlrvNeEU3ZLgZ3emHwv";

    /**
     * StatService is looked up on every call rather than cached, so a service registered later is
     * still found. A null paramsMap sends a bare event through event(); otherwise eventObjectMap()
     * carries the map.
     */
    private static void pushEvaluationLog(String eventName, Map<String, Object> paramsMap) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService == null) {
            return;
        }
        if (TextUtils.isEmpty(eventName)) return;
        if (statService != null) {
            if (paramsMap == null) {
                statService.event(eventName);
            } else {
                statService.eventObjectMap(eventName, paramsMap);
            }
        }
    }

    public static void pushScoreLog(int score) {
        Map<String, Object> map = new HashMap<>();
        // The score travels under the key hot_count.
        map.put("hot_count", score);
        pushEvaluationLog(THING_EVENT_SKYE_10638, map);
    }

    public static void pushCommitLog() {
        // Sent with no parameters, so pushEvaluationLog takes the bare event() path.
        pushEvaluationLog(THING_EVENT_SKYE_10650, null);
    }

    public static void pushRecommendedLog(int status) {
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        pushEvaluationLog(THING_EVENT_SKYE_10646, map);
    }

    public static void pushViewLastEvaluationLog(String pid, long time) {
        User user = null;
        // The user plugin or its user may be absent; either case leaves uid null, and the check
        // below then drops the event.
        IThingUserPlugin iThingUserPlugin = PluginManager.service(IThingUserPlugin.class);
        if (iThingUserPlugin != null) {
            user = iThingUserPlugin.getUserInstance().getUser();
        }
        String uid = user != null ? user.getUid() : null;
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(pid)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("pid", pid);
        map.put("time", time);
        pushEvaluationLog(THING_EVENT_SKYE_10630, map);
    }

    /**
     * Same uid and pid checks as pushViewLastEvaluationLog, but the event goes out under a
     * different name.
     */
    public static void pushViewEvaluationCommitLog(String pid, long time) {
        User user = null;
        IThingUserPlugin iThingUserPlugin = PluginManager.service(IThingUserPlugin.class);
        if (iThingUserPlugin != null) {
            user = iThingUserPlugin.getUserInstance().getUser();
        }
        String uid = user != null ? user.getUid() : null;
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(pid)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("pid", pid);
        map.put("time", time);
        pushEvaluationLog(THING_EVENT_SKYE_10634, map);
    }

    /**
     * Neither argument is checked, so a null doc id or title goes into the map as it is.
     */
    public static void pushClickEvaluationItemLog(String helpDocId, String title) {
        Map<String, Object> map = new HashMap<>();
        map.put("doc_id", helpDocId);
        map.put("title", title);
        pushEvaluationLog(THING_EVENT_SKYE_10642, map);
    }
}
