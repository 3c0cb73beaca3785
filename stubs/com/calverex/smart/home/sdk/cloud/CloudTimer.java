// Stand-in for the cloud's timers of devices and groups (the vendor cloud is not part of this app):
// each account's timers per device or group, each under a task, kept in memory; the cloud runs none of them.
// A Bluetooth device runs its timers itself: the cloud hands them out in the device's form (UTC date and
// time, repeat days as a bit number, dps).
package com.calverex.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.CloudServer;
import com.calverex.smart.home.sdk.ThingHomeSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class CloudTimer {

    /** uid + "/" + bizId -> that device's or group's timers, each under its task ("category") */
    private static final Map<String, List<JSONObject>> TIMERS = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(1000);

    private CloudTimer() {
    }

    private static String key(Map<String, Object> post) {
        LocalCloud.Account a = LocalCloud.sessionOrFail();
        Object bizId = post.get("bizId");
        if (bizId == null || String.valueOf(bizId).isEmpty()) throw new IllegalArgumentException("bizId is missing");
        return a.user.getUid() + "/" + bizId;
    }

    private static List<JSONObject> timers(Map<String, Object> post) {
        return TIMERS.computeIfAbsent(key(post), k -> new CopyOnWriteArrayList<>());
    }

    private static JSONObject find(List<JSONObject> list, Object id) {
        for (JSONObject t : list) {
            if (t.getString("groupId").equals(String.valueOf(id))) return t;
        }
        throw new IllegalArgumentException("The timer does not exist");
    }

    private static void fill(JSONObject t, Map<String, Object> post) {
        for (String k : new String[]{"time", "loops", "value", "aliasName"}) {
            if (post.containsKey(k)) t.put(k, post.get(k));
        }
        if (post.containsKey("isAppPush")) t.put("isAppPush", Boolean.parseBoolean(String.valueOf(post.get("isAppPush"))));
        String time = t.getString("time");
        if (time == null || !time.matches("\\d{2}:\\d{2}")) throw new IllegalArgumentException("time must be HH:mm");
    }

    /** A device of this id joins anew: the timers any account kept for an earlier one go. */
    static void forgetDevice(String devId) {
        TIMERS.keySet().removeIf(k -> k.endsWith("/" + devId));
    }

    public static void register() {
        CloudServer.serve("thing.m.timer.list", post -> {
            String task = String.valueOf(post.getOrDefault("category", ""));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : timers(post)) {
                if (task.isEmpty() || task.equals(t.getString("category"))) out.add(t);
            }
            return out;
        });
        CloudServer.serve("thing.m.timer.add", post -> {
            JSONObject t = new JSONObject();
            t.put("groupId", String.valueOf(IDS.incrementAndGet()));
            t.put("status", 1);
            t.put("loops", "0000000");
            t.put("category", String.valueOf(post.getOrDefault("category", "")));
            fill(t, post);
            timers(post).add(t);
            return t.getString("groupId");
        });
        CloudServer.serve("thing.m.timer.update", post -> {
            fill(find(timers(post), post.get("timerId")), post);
            return true;
        });
        CloudServer.serve("thing.m.timer.status.update", post -> {
            List<JSONObject> list = timers(post);
            int status = Integer.parseInt(String.valueOf(post.get("status")));
            for (String id : Arrays.asList(String.valueOf(post.get("ids")).split(","))) {
                JSONObject t = find(list, id);
                if (status == 2) list.remove(t);
                else t.put("status", status);
            }
            return true;
        });
        // the timers of ids (comma-separated) of a device in UTC: date yyyyMMdd (today), time HH:mm, the
        // repeat days "0000000" (Sunday first) as a number (bit 0 Sunday), dps
        CloudServer.serve("thing.m.timer.clean.local.list", post -> {
            Map<String, Object> biz = new java.util.HashMap<>(post);
            biz.put("bizId", post.get("devId"));
            List<JSONObject> list = timers(biz);
            String zone = LocalCloud.get(ThingHomeSdk.getApplication()).session().user.getTimezoneId();
            java.util.TimeZone local = java.util.TimeZone.getTimeZone(zone == null ? java.util.TimeZone.getDefault().getID() : zone);
            List<JSONObject> out = new ArrayList<>();
            for (String id : String.valueOf(post.get("timerIds")).split(",")) {
                if (id.isEmpty()) continue;
                JSONObject t = find(list, id);
                java.text.SimpleDateFormat in = new java.text.SimpleDateFormat("yyyyMMdd HH:mm", java.util.Locale.US);
                in.setTimeZone(local);
                java.text.SimpleDateFormat today = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US);
                today.setTimeZone(local);
                java.util.Date when;
                try {
                    when = in.parse(today.format(new java.util.Date()) + " " + t.getString("time"));
                } catch (java.text.ParseException e) {
                    throw new IllegalArgumentException(e.getMessage());
                }
                java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyyMMdd HH:mm", java.util.Locale.US);
                utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
                String[] at = utc.format(when).split(" ");
                String loops = t.getString("loops");
                int days = 0;
                for (int i = 0; loops != null && i < loops.length(); i++) {
                    if (loops.charAt(i) == '1') days |= 1 << i;
                }
                JSONObject u = new JSONObject();
                u.put("id", id);
                u.put("date", at[0]);
                u.put("time", at[1]);
                u.put("loops", String.valueOf(days));
                u.put("dps", t.getString("value"));
                out.add(u);
            }
            JSONObject result = new JSONObject();
            result.put("timers", out);
            return result;
        });
        // every device timer can tell the app when it runs
        CloudServer.serve("thing.m.timer.support.notice", post -> {
            key(post);
            return "0".equals(String.valueOf(post.get("bizType")));
        });
    }
}
