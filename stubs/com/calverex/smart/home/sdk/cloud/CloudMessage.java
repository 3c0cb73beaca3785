// Stand-in for the message and push SDK calls (new-message flags, do-not-disturb schedules, push
// switches), answered by LocalCloud (the cloud stand-in).
package com.calverex.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.MessageHasNew;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingMessage;
import com.calverex.smart.sdk.api.IThingPush;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.calverex.smart.sdk.bean.message.NodisturbDevicesBean;
import com.calverex.smart.sdk.bean.push.PushStatusBean;
import com.calverex.smart.sdk.bean.push.PushType;
import java.util.ArrayList;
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
        JSONObject o;
        try {
            o = JSON.parseObject(devIds);
        } catch (RuntimeException e) {
            return "Wrong device list";
        }
        List<String> ids = o == null || o.getJSONArray("devIds") == null
                ? new ArrayList<>() : o.getJSONArray("devIds").toJavaList(String.class);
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
}
