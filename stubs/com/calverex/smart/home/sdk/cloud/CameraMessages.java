// Stand-in for the camera message centre's cloud APIs and the camera SDK's message handle: a camera's alarm messages are the account's alarm
// messages (CloudMessage.deliver) whose source is the camera; they are listed by day in pages, their days of a
// month, their classes (by message code) and AI tags (the extendParams' "sourceIds"), and deleted.
package com.calverex.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.CloudServer;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.sdk.bean.message.MessageType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;

public final class CameraMessages {
    private CameraMessages() {
    }

    /** The camera's alarm messages, newest first. */
    private static List<MessageBean> of(LocalCloud.Account a, Object msgSrcId) {
        List<MessageBean> out = new ArrayList<>();
        for (int i = a.messages.size() - 1; i >= 0; i--) {
            MessageBean m = a.messages.get(i);
            if (m.getMsgType() == MessageType.MSG_REPORT.getType() && String.valueOf(msgSrcId).equals(m.getMsgSrcId())) out.add(m);
        }
        return out;
    }

    private static List<String> sourceIds(MessageBean m) {
        if (m.getExtendParams() == null || m.getExtendParams().isEmpty()) return new ArrayList<>();
        JSONArray ids = JSON.parseObject(m.getExtendParams()).getJSONArray("sourceIds");
        return ids == null ? new ArrayList<>() : ids.toJavaList(String.class);
    }

    private static List<String> strings(Object o) {
        return o == null ? null : JSON.parseArray(JSON.toJSONString(o), String.class);
    }

    private static JSONObject toCameraMessage(MessageBean m) {
        JSONObject o = new JSONObject();
        o.put("id", m.getId());
        o.put("msgCode", m.getMsgCode());
        o.put("time", m.getTime());
        o.put("msgTitle", m.getTitle());
        o.put("msgTypeContent", m.getMsgTypeContent());
        o.put("msgContent", m.getMsgContent());
        o.put("attachPics", m.getAttachPics());
        o.put("attachVideos", m.getAttachVideos());
        o.put("attachAudios", m.getAttachAudios());
        o.put("sourceIds", sourceIds(m));
        return o;
    }

    /** The SDK's message handle (ThingIPCSdk.getMessage().createCameraMessage()): deletes by id, answered on the main thread. */
    public static com.calverex.smart.android.camera.sdk.api.IThingCameraMessage handle() {
        return new com.calverex.smart.android.camera.sdk.api.IThingCameraMessage() {
            @Override
            public void deleteMotionMessageList(List<String> ids, com.calverex.smart.home.sdk.callback.IThingResultCallback<Boolean> callback) {
                LocalCloud cloud = LocalCloud.get(ThingHomeSdk.getApplication());
                try {
                    delete(ids);
                    cloud.reply(() -> callback.onSuccess(true));
                } catch (Exception e) {
                    cloud.reply(() -> callback.onError("DELETE_FAILED", e.getMessage()));
                }
            }

            @Override
            public void destroy() {
            }
        };
    }

    /** Deletes the session's camera (alarm) messages of these ids; fails when none of them is there. */
    static void delete(List<String> ids) {
        LocalCloud.Account a = LocalCloud.sessionOrFail();
        LocalCloud cloud = LocalCloud.get(ThingHomeSdk.getApplication());
        synchronized (cloud) {
            boolean removed = a.messages.removeIf(m -> m.getMsgType() == MessageType.MSG_REPORT.getType() && ids.contains(m.getId()));
            if (!removed) throw new IllegalArgumentException("no such message");
            cloud.save();
        }
    }

    public static void register() {
        CloudServer.serve("thing.m.ipc.msg.list", post -> {
            long start = Long.parseLong(String.valueOf(post.get("startTime")));
            long end = Long.parseLong(String.valueOf(post.get("endTime")));
            List<String> codes = strings(post.get("msgCodes"));
            List<String> ai = strings(post.get("aiCodes"));
            List<JSONObject> all = new ArrayList<>();
            for (MessageBean m : of(LocalCloud.sessionOrFail(), post.get("msgSrcId"))) {
                if (m.getTime() < start || m.getTime() > end) continue;
                if (codes != null && !codes.contains(m.getMsgCode())) continue;
                if (ai != null && java.util.Collections.disjoint(ai, sourceIds(m))) continue;
                all.add(toCameraMessage(m));
            }
            int offset = Math.min(all.size(), Integer.parseInt(String.valueOf(post.get("offset"))));
            int limit = Integer.parseInt(String.valueOf(post.get("limit")));
            JSONObject page = new JSONObject();
            page.put("totalCount", all.size());
            page.put("datas", new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + limit))));
            return page;
        });
        CloudServer.serve("thing.m.ipc.msg.days.by.month", post -> {
            TimeZone zone = TimeZone.getTimeZone("GMT" + post.get("timeZone"));
            String[] month = String.valueOf(post.get("month")).split("-");
            TreeSet<String> days = new TreeSet<>();
            Calendar c = Calendar.getInstance(zone);
            for (MessageBean m : of(LocalCloud.sessionOrFail(), post.get("msgSrcId"))) {
                c.setTimeInMillis(m.getTime() * 1000);
                if (c.get(Calendar.YEAR) == Integer.parseInt(month[0]) && c.get(Calendar.MONTH) + 1 == Integer.parseInt(month[1])) {
                    days.add(String.format(Locale.US, "%02d", c.get(Calendar.DAY_OF_MONTH)));
                }
            }
            return new ArrayList<>(days);
        });
        CloudServer.serve("thing.m.ipc.msg.classify", post -> {
            Map<String, String> names = new LinkedHashMap<>();
            for (MessageBean m : of(LocalCloud.sessionOrFail(), post.get("msgSrcId"))) {
                if (m.getMsgCode() != null && !names.containsKey(m.getMsgCode())) names.put(m.getMsgCode(), m.getMsgTypeContent());
            }
            JSONArray out = new JSONArray();
            JSONObject all = new JSONObject();
            all.put("describe", "All");
            out.add(all);
            for (Map.Entry<String, String> e : names.entrySet()) {
                JSONObject c = new JSONObject();
                c.put("describe", e.getValue() == null ? e.getKey() : e.getValue());
                c.put("msgCode", Arrays.asList(e.getKey()));
                out.add(c);
            }
            return out;
        });
        CloudServer.serve("thing.m.ipc.msg.ai.tags", post -> {
            TreeSet<String> tags = new TreeSet<>();
            for (MessageBean m : of(LocalCloud.sessionOrFail(), post.get("msgSrcId"))) tags.addAll(sourceIds(m));
            JSONArray out = new JSONArray();
            for (String t : tags) {
                JSONObject o = new JSONObject();
                o.put("code", t);
                o.put("description", t);
                out.add(o);
            }
            return out;
        });
        CloudServer.serve("thing.m.ipc.msg.delete", post -> {
            delete(Arrays.asList(String.valueOf(post.get("ids")).split(",")));
            return true;
        });
    }
}
