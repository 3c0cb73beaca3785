// Stand-in for the cloud's alarm notices by phone call and SMS: the alarm kinds a device reports
// (configureAlarmKinds), which of them each user has told by phone call or SMS (per device and way),
// and the paid notice packages, which this cloud never sells (unpaid, no calls left); in memory.
package com.calverex.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.CloudServer;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class AlarmNotices {
    /** Device id -> the names of the alarm kinds it reports. */
    private static final Map<String, List<String>> KINDS = new ConcurrentHashMap<>();
    /** uid/serverType/device id -> the rule ids told that way. */
    private static final Map<String, Set<String>> TOLD = new ConcurrentHashMap<>();

    private AlarmNotices() {
    }

    /** The alarm kinds the device reports (its product's alarm definitions). */
    public static void configureAlarmKinds(String devId, String... names) {
        KINDS.put(devId, new ArrayList<>(List.of(names)));
    }

    private static String ruleId(String devId, int index) {
        return devId + "-alarm-" + index;
    }

    private static Set<String> told(String uid, Object serverType, Object devId) {
        return TOLD.computeIfAbsent(uid + "/" + serverType + "/" + devId, k -> ConcurrentHashMap.newKeySet());
    }

    private static HomeBean home(LocalCloud.Account a, Object gid) throws CloudServer.Failure {
        for (HomeBean h : LocalCloud.get(ThingHomeSdk.getApplication()).homesOf(a)) {
            if (String.valueOf(h.getHomeId()).equals(String.valueOf(gid))) return h;
        }
        throw new CloudServer.Failure("HOME_NOT_FOUND", "no such home");
    }

    private static JSONObject unpaid() {
        JSONObject o = new JSONObject();
        o.put("packageStatus", "0");
        o.put("remainingTimes", 0);
        return o;
    }

    public static void register() {
        CloudServer.serve("m.scene.user.warn.device.list", post -> {
            LocalCloud.Account a = LocalCloud.sessionOrFail();
            List<DeviceBean> devices = new ArrayList<>();
            for (DeviceBean d : home(a, post.get("gid")).getDeviceList()) {
                if (KINDS.containsKey(d.getDevId())) devices.add(d);
            }
            int pageNo = Integer.parseInt(String.valueOf(post.get("pageNo")));
            int pageSize = Integer.parseInt(String.valueOf(post.get("pageSize")));
            JSONArray rows = new JSONArray();
            for (int i = pageNo * pageSize; i < Math.min(devices.size(), (pageNo + 1) * pageSize); i++) {
                DeviceBean d = devices.get(i);
                JSONObject o = new JSONObject();
                o.put("deviceId", d.getDevId());
                o.put("name", d.getName());
                o.put("iconUrl", d.getIconUrl());
                o.put("noticeNum", told(a.user.getUid(), post.get("serverType"), d.getDevId()).size());
                o.put("allNoticeNum", KINDS.get(d.getDevId()).size());
                rows.add(o);
            }
            JSONObject page = new JSONObject();
            page.put("noticeSelect", rows);
            page.put("hasMore", devices.size() > (pageNo + 1) * pageSize);
            return page;
        });
        CloudServer.serve("m.scene.user.warn.device.info", post -> {
            LocalCloud.Account a = LocalCloud.sessionOrFail();
            home(a, post.get("gid"));
            Object devId = post.get("deviceId");
            List<String> kinds = KINDS.get(String.valueOf(devId));
            if (kinds == null) throw new CloudServer.Failure("DEVICE_NOT_FOUND", "the device reports no alarms");
            Set<String> told = told(a.user.getUid(), post.get("serverType"), devId);
            JSONArray rows = new JSONArray();
            for (int i = 0; i < kinds.size(); i++) {
                JSONObject o = new JSONObject();
                o.put("ruleId", ruleId(String.valueOf(devId), i));
                o.put("templateId", "alarm-" + i);
                o.put("name", kinds.get(i));
                o.put("bizType", "alarm");
                o.put("selected", told.contains(ruleId(String.valueOf(devId), i)));
                rows.add(o);
            }
            return rows;
        });
        CloudServer.serve("m.scene.user.warn.device.info.update", post -> {
            LocalCloud.Account a = LocalCloud.sessionOrFail();
            JSONObject expr = JSON.parseObject(JSON.toJSONString(post.get("warnNoticeExpr")));
            home(a, expr.get("gid"));
            String devId = expr.getString("deviceId");
            if (!KINDS.containsKey(devId)) throw new CloudServer.Failure("DEVICE_NOT_FOUND", "the device reports no alarms");
            Set<String> told = told(a.user.getUid(), expr.get("serverType"), devId);
            told.clear();
            JSONArray rules = expr.getJSONArray("noticeRuleList");
            for (int i = 0; rules != null && i < rules.size(); i++) {
                told.add(rules.getJSONObject(i).getString("ruleId"));
            }
            return true;
        });
        CloudServer.serve("thing.m.mobile.voice.times.count", post -> {
            LocalCloud.sessionOrFail();
            return unpaid();
        });
        CloudServer.serve("thing.m.notification.subscribe.info", post -> {
            LocalCloud.sessionOrFail();
            return unpaid();
        });
    }
}
