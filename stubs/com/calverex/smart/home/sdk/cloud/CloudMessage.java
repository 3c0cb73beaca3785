// Stand-in for the message and push SDK calls (new-message flags, do-not-disturb schedules, push
// switches, the message lists and their read state), answered by LocalCloud (the cloud stand-in).
package com.calverex.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.CloudServer;
import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.MessageHasNew;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingMessage;
import com.calverex.smart.sdk.api.IThingPush;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.sdk.bean.message.MessageEncryptImageKeyBean;
import com.calverex.smart.sdk.bean.message.MessageEncryptImageKeyRequest;
import com.calverex.smart.sdk.bean.message.MessageListBean;
import com.calverex.smart.sdk.bean.message.MessageType;
import com.calverex.smart.sdk.bean.message.NodisturbDevicesBean;
import com.calverex.smart.sdk.bean.push.AlarmRemindBean;
import com.calverex.smart.sdk.bean.push.PushStatusBean;
import com.calverex.smart.sdk.bean.push.PushType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class CloudMessage implements IThingMessage, IThingPush {
    private static final String ALL = "ALL";
    private final LocalCloud cloud;

    public CloudMessage(LocalCloud cloud) {
        this.cloud = cloud;
    }

    @Override
    public void requestMessageNew(IThingDataCallback<MessageHasNew> callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        MessageHasNew m = new MessageHasNew();
        m.setAlarm(a.newAlarm);
        m.setFamily(a.newFamily);
        m.setNotification(a.newNotification);
        cloud.reply(() -> callback.onSuccess(m));
    }

    @Override
    public void getDNDList(IThingDataCallback<ArrayList<DeviceAlarmNotDisturbVO>> callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        ArrayList<DeviceAlarmNotDisturbVO> list = new ArrayList<>();
        for (DeviceAlarmNotDisturbVO v : a.dnd) list.add(LocalCloud.copy(v, DeviceAlarmNotDisturbVO.class));
        cloud.reply(() -> callback.onSuccess(list));
    }

    @Override
    public void getDNDDeviceList(IThingDataCallback<ArrayList<NodisturbDevicesBean>> callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        ArrayList<NodisturbDevicesBean> list = new ArrayList<>();
        for (HomeBean h : a.homes) {
            NodisturbDevicesBean n = new NodisturbDevicesBean();
            n.setLocationId(h.getHomeId());
            n.setLocationName(h.getName());
            for (DeviceBean d : h.getDeviceList()) {
                NodisturbDevicesBean.DeviceBean b = new NodisturbDevicesBean.DeviceBean();
                b.setDevId(d.getDevId());
                b.setDeviceName(d.getName());
                b.setDeviceIcon(d.getIconUrl());
                n.getDeviceList().add(b);
            }
            list.add(n);
        }
        cloud.reply(() -> callback.onSuccess(list));
    }

    /** Fills a schedule; devIds is {"allDevIds":..,"devIds":[..]}. Returns an error text or null. */
    private static String fill(DeviceAlarmNotDisturbVO v, String start, String end, String devIds, String loops) {
        String hhmm = "([01]\\d|2[0-3]):[0-5]\\d";
        if (start == null || end == null || !start.matches(hhmm) || !end.matches(hhmm)) return "Wrong time";
        if (loops == null || !loops.matches("[01]{7}")) return "Wrong repeat days";
        List<String> ids;
        try {
            if (devIds != null && devIds.trim().startsWith("[")) {
                // the list as the schedule page sends it (and the cloud hands it back)
                ids = JSON.parseArray(devIds, String.class);
            } else {
                JSONObject o = JSON.parseObject(devIds);
                ids = o == null || o.getJSONArray("devIds") == null
                        ? new ArrayList<>() : o.getJSONArray("devIds").toJavaList(String.class);
            }
        } catch (RuntimeException e) {
            return "Wrong device list";
        }
        v.setStartTime(start);
        v.setEndTime(end);
        v.setLoops(loops);
        v.setAllDevIds(ids.isEmpty());
        v.setDevIds(JSON.toJSONString(ids));
        return null;
    }

    @Override
    public void addDNDWithStartTime(String startTime, String endTime, String devIds, String loops, IThingDataCallback<Long> callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        DeviceAlarmNotDisturbVO v = new DeviceAlarmNotDisturbVO();
        String err = fill(v, startTime, endTime, devIds, loops);
        if (err != null) {
            cloud.reply(() -> callback.onError("PARAM_ERROR", err));
            return;
        }
        v.setId(cloud.newId());
        a.dnd.add(v);
        cloud.save();
        cloud.reply(() -> callback.onSuccess(v.getId()));
    }

    private DeviceAlarmNotDisturbVO find(LocalCloud.Account a, long id) {
        for (DeviceAlarmNotDisturbVO v : a.dnd) {
            if (v.getId() == id) return v;
        }
        return null;
    }

    @Override
    public void modifyDNDWithTimerId(long id, String startTime, String endTime, String devIds, String loops, IThingDataCallback<Boolean> callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        DeviceAlarmNotDisturbVO v = find(a, id);
        DeviceAlarmNotDisturbVO n = new DeviceAlarmNotDisturbVO();
        String err = v == null ? "No such schedule" : fill(n, startTime, endTime, devIds, loops);
        if (err != null) {
            cloud.reply(() -> callback.onError("PARAM_ERROR", err));
            return;
        }
        fill(v, startTime, endTime, devIds, loops);
        cloud.save();
        cloud.reply(() -> callback.onSuccess(true));
    }

    @Override
    public void removeDNDWithTimerId(long id, IThingDataCallback<Boolean> callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        boolean removed = a.dnd.removeIf(v -> v.getId() == id);
        cloud.save();
        cloud.reply(() -> callback.onSuccess(removed));
    }

    @Override
    public void getDeviceDNDSetting(IThingDataCallback<Boolean> callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        boolean on = a.dndOn;
        cloud.reply(() -> callback.onSuccess(on));
    }

    @Override
    public void setDeviceDNDSetting(boolean open, IThingDataCallback<Boolean> callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        a.dndOn = open;
        cloud.save();
        cloud.reply(() -> callback.onSuccess(true));
    }

    private static boolean on(LocalCloud.Account a, String key) {
        Boolean b = a.push.get(key);
        return b == null || b;
    }

    @Override
    public void getPushStatus(IThingResultCallback<PushStatusBean> callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        PushStatusBean b = new PushStatusBean();
        b.setIsPushEnable(on(a, ALL) ? "1" : "0");
        cloud.reply(() -> callback.onSuccess(b));
    }

    @Override
    public void setPushStatus(boolean open, IThingDataCallback<Boolean> callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        a.push.put(ALL, open);
        cloud.save();
        cloud.reply(() -> callback.onSuccess(true));
    }

    @Override
    public void getPushStatusByType(PushType type, IThingDataCallback<Boolean> callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        boolean on = on(a, type.name());
        cloud.reply(() -> callback.onSuccess(on));
    }

    @Override
    public void setPushStatusByType(PushType type, boolean open, IThingDataCallback<Boolean> callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        a.push.put(type.name(), open);
        cloud.save();
        cloud.reply(() -> callback.onSuccess(true));
    }

    @Override
    public void getNonRepeatRemindMinute(PushType type, IThingDataCallback<AlarmRemindBean> callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        AlarmRemindBean b = new AlarmRemindBean();
        Integer minutes = a.remindMinutes.get(type.name());
        b.setNoRepeatRemindDuration(minutes == null ? 0 : minutes);
        cloud.reply(() -> callback.onSuccess(b));
    }

    @Override
    public void setNonRepeatRemindByType(PushType type, int minutes, IThingDataCallback<Boolean> callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        if (minutes < 0) {
            cloud.reply(() -> callback.onError("PARAM_ERROR", "Wrong duration"));
            return;
        }
        a.remindMinutes.put(type.name(), minutes);
        cloud.save();
        cloud.reply(() -> callback.onSuccess(true));
    }

    // ---- messages ----

    /**
     * The cloud sends the account a message (a device alarm, a family or a system notice): it gets an id,
     * the time (seconds) if it has none, counts as unread and raises the new-message flag of its kind.
     */
    public static MessageBean deliver(LocalCloud cloud, LocalCloud.Account a, MessageBean m) {
        synchronized (cloud) {
            m.setId(String.valueOf(cloud.newId()));
            if (m.getTime() == 0) m.setTime(System.currentTimeMillis() / 1000);
            m.setHasNotRead(true);
            a.messages.add(m);
            if (m.getMsgType() == MessageType.MSG_REPORT.getType()) a.newAlarm = true;
            else if (m.getMsgType() == MessageType.MSG_FAMILY.getType()) a.newFamily = true;
            else a.newNotification = true;
            cloud.save();
        }
        return m;
    }

    /** One page of the account's messages of a type (and of one source, if given), newest first. */
    static MessageListBean page(LocalCloud.Account a, int msgType, String msgSrcId, int offset, int limit) {
        List<MessageBean> all = new ArrayList<>();
        for (int i = a.messages.size() - 1; i >= 0; i--) {
            MessageBean m = a.messages.get(i);
            if (m.getMsgType() == msgType && (msgSrcId == null || msgSrcId.isEmpty() || msgSrcId.equals(m.getMsgSrcId()))) {
                all.add(LocalCloud.copy(m, MessageBean.class));
            }
        }
        MessageListBean page = new MessageListBean();
        page.setTotalCount(all.size());
        int from = Math.max(0, Math.min(offset, all.size()));
        page.setDatas(new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(0, limit)))));
        return page;
    }

    /** Marks read the messages of a type whose id or source id is listed (all of them for null). */
    static void markRead(LocalCloud.Account a, int msgType, Collection<String> ids) {
        boolean stillNew = false;
        for (MessageBean m : a.messages) {
            if (m.getMsgType() != msgType) continue;
            if (ids == null || ids.contains(m.getId()) || ids.contains(m.getMsgSrcId())) m.setHasNotRead(false);
            stillNew |= m.isHasNotRead();
        }
        if (msgType == MessageType.MSG_REPORT.getType()) a.newAlarm = stillNew;
        else if (msgType == MessageType.MSG_FAMILY.getType()) a.newFamily = stillNew;
        else a.newNotification = stillNew;
    }

    @Override
    public void getMessageListByMsgType(int offset, int limit, MessageType type, IThingDataCallback<MessageListBean> callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        MessageListBean page = page(a, type.getType(), null, offset, limit);
        cloud.reply(() -> callback.onSuccess(page));
    }

    @Override
    public void getMessageListByMsgSrcId(int offset, int limit, MessageType type, String msgSrcId, boolean encryptImage,
                                         boolean splitImageKey, IThingDataCallback<MessageListBean> callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        MessageListBean page = page(a, type.getType(), msgSrcId, offset, limit);
        cloud.reply(() -> callback.onSuccess(page));
    }

    /** Deletes the listed messages of the type: by id, or every message of a listed source. */
    @Override
    public void deleteMessageWithType(int msgType, List<String> ids, List<String> msgSrcIds, IBooleanCallback callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        if ((ids == null || ids.isEmpty()) && (msgSrcIds == null || msgSrcIds.isEmpty())) {
            cloud.reply(() -> callback.onError("PARAM_ERROR", "No message given"));
            return;
        }
        synchronized (cloud) {
            a.messages.removeIf(m -> m.getMsgType() == msgType
                    && ((ids != null && ids.contains(m.getId())) || (msgSrcIds != null && msgSrcIds.contains(m.getMsgSrcId()))));
            cloud.save();
        }
        cloud.reply(callback::onSuccess);
    }

    /** The stand-in cloud keeps no encrypted pictures, so no message has a picture key. */
    @Override
    public void getMessageEncryptImageKeyList(List<MessageEncryptImageKeyRequest> requests, IThingDataCallback<List<MessageEncryptImageKeyBean>> callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        cloud.reply(() -> callback.onSuccess(new ArrayList<>()));
    }

    @Override
    public void cancelAll() {
    }

    @Override
    public void onDestroy() {
    }

    private static int intOf(Object o) {
        return o == null ? 0 : Integer.parseInt(String.valueOf(o));
    }

    /** The message APIs of the cloud that the app's own business classes call. */
    public static void register() {
        CloudServer.Api list = post -> page(LocalCloud.sessionOrFail(), intOf(post.get("msgType")),
                post.get("msgSrcId") == null ? null : String.valueOf(post.get("msgSrcId")),
                intOf(post.get("offset")), intOf(post.get("limit")));
        CloudServer.serve("thing.m.msg.list", list);
        CloudServer.serve("thing.m.msg.new", post -> {
            LocalCloud.Account a = LocalCloud.sessionOrFail();
            JSONObject o = new JSONObject();
            o.put("alarm", a.newAlarm);
            o.put("family", a.newFamily);
            o.put("notification", a.newNotification);
            return o;
        });
        CloudServer.serve("thing.m.msg.read.batch", post -> {
            LocalCloud.Account a = LocalCloud.sessionOrFail();
            Object ids = post.get("ids");
            LocalCloud cloud = LocalCloud.get(ThingHomeSdk.getApplication());
            synchronized (cloud) {
                markRead(a, intOf(post.get("msgType")), ids == null ? null : Arrays.asList(String.valueOf(ids).split(",")));
                cloud.save();
            }
            return true;
        });
        CloudServer.serve("thing.m.msg.read.all", post -> {
            LocalCloud.Account a = LocalCloud.sessionOrFail();
            LocalCloud cloud = LocalCloud.get(ThingHomeSdk.getApplication());
            synchronized (cloud) {
                markRead(a, intOf(post.get("msgType")), null);
                cloud.save();
            }
            return true;
        });
        CloudServer.serve("thing.m.device.family.get", post -> {
            LocalCloud.sessionOrFail();
            LocalCloud cloud = LocalCloud.get(ThingHomeSdk.getApplication());
            HomeBean home = cloud.homeOf(String.valueOf(post.get("devId")));
            if (home == null) throw new IllegalArgumentException("No such device");
            JSONObject o = new JSONObject();
            o.put("id", home.getHomeId());
            o.put("name", home.getName());
            o.put("sharing", false);
            return o;
        });
        CloudServer.serve("thing.m.group.support.push.device.list", post -> {
            LocalCloud.Account a = LocalCloud.sessionOrFail();
            for (HomeBean h : a.homes) {
                if (String.valueOf(h.getHomeId()).equals(post.get(CloudServer.GID))) return lineDevices(a, h.getDeviceList(), false);
            }
            throw new IllegalArgumentException("No such home");
        });
        CloudServer.serve("thing.m.my.checked.push.device.list", post -> {
            LocalCloud.Account a = LocalCloud.sessionOrFail();
            List<DeviceBean> all = new ArrayList<>();
            for (HomeBean h : a.homes) all.addAll(h.getDeviceList());
            return lineDevices(a, all, true);
        });
        CloudServer.serve("thing.m.my.checked.push.device.batch.save", post -> saveLineDevices(post.get("devIds"), false));
        CloudServer.serve("thing.m.my.checked.push.device.final.save", post -> saveLineDevices(post.get("devIds"), true));
        CloudServer.serve("thing.m.msg.notice.switch.status", post -> !Boolean.TRUE.equals(LocalCloud.sessionOrFail().noticeClosed.get(String.valueOf(post.get("type")))));
        CloudServer.serve("thing.m.msg.notice.switch.setting", post -> {
            LocalCloud.Account a = LocalCloud.sessionOrFail();
            LocalCloud cloud = LocalCloud.get(ThingHomeSdk.getApplication());
            boolean close = Boolean.parseBoolean(String.valueOf(post.get("close")));
            synchronized (cloud) {
                a.noticeClosed.put(String.valueOf(post.get("type")), close);
                cloud.save();
            }
            return close;
        });
        CloudServer.serve("thing.p.messier.state.identity.store", post -> {
            LocalCloud.Account a = LocalCloud.sessionOrFail();
            LocalCloud cloud = LocalCloud.get(ThingHomeSdk.getApplication());
            String state = java.util.UUID.randomUUID().toString();
            synchronized (cloud) {
                a.oauthStates.put(state, String.valueOf(post.get("value")));
                cloud.save();
            }
            return state;
        });
    }

    /** The devices as LINE push rows; with onlyChecked, only those pushed to LINE. */
    private static JSONArray lineDevices(LocalCloud.Account a, List<DeviceBean> devices, boolean onlyChecked) {
        JSONArray rows = new JSONArray();
        for (DeviceBean d : devices) {
            boolean checked = a.lineDevices.contains(d.getDevId());
            if (onlyChecked && !checked) continue;
            JSONObject o = new JSONObject();
            o.put("devId", d.getDevId());
            o.put("name", d.getName());
            o.put("icon", d.getIconUrl());
            o.put("checked", checked);
            rows.add(o);
        }
        return rows;
    }

    /** Adds the devices to those pushed to LINE, or (replace) makes them the only ones. */
    private static boolean saveLineDevices(Object devIds, boolean replace) throws Exception {
        LocalCloud.Account a = LocalCloud.sessionOrFail();
        LocalCloud cloud = LocalCloud.get(ThingHomeSdk.getApplication());
        List<String> ids = devIds instanceof Collection ? new ArrayList<>((Collection<String>) devIds) : JSON.parseArray(String.valueOf(devIds), String.class);
        synchronized (cloud) {
            if (replace) a.lineDevices.clear();
            for (String id : ids) if (!a.lineDevices.contains(id)) a.lineDevices.add(id);
            cloud.save();
        }
        return true;
    }
}
