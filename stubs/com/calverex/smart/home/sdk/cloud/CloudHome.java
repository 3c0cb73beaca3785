// Stand-in for the home SDK's home manager, home and device calls, answered by LocalCloud (the cloud stand-in).
package com.calverex.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener;
import com.calverex.smart.home.sdk.api.IThingHomeManager;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IExtDevListener;
import com.calverex.smart.sdk.bean.DpsInfoBean;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CloudHome implements IThingHomeManager, IThingHome {
    private static final Map<Long, List<IThingHomeStatusListener>> HOME_LISTENERS = new ConcurrentHashMap<>();
    private final LocalCloud cloud;
    private final long homeId;

    public CloudHome(LocalCloud cloud, long homeId) {
        this.cloud = cloud;
        this.homeId = homeId;
    }

    /** A copy of the home as a reply carries it: each room lists the devices placed in it. */
    static HomeBean detail(HomeBean h) {
        HomeBean c = LocalCloud.copy(h, HomeBean.class);
        for (RoomBean r : c.getRooms()) {
            r.setDeviceList(new ArrayList<>());
            for (DeviceBean d : c.getDeviceList()) {
                if (d.getRoomId() == r.getRoomId()) r.getDeviceList().add(d);
            }
        }
        return c;
    }

    @Override
    public void queryHomeList(IThingGetHomeListCallback callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        List<HomeBean> list = new ArrayList<>();
        for (HomeBean h : a.homes) list.add(detail(h));
        cloud.reply(() -> callback.onSuccess(list));
    }

    @Override
    public void createHome(String name, double lon, double lat, String geoName, List<String> rooms, IThingHomeResultCallback callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        if (name == null || name.trim().isEmpty()) {
            cloud.reply(() -> callback.onError("PARAM_ERROR", "Home name is empty"));
            return;
        }
        HomeBean h = new HomeBean();
        h.setHomeId(cloud.newId());
        h.setName(name);
        h.setLon(lon);
        h.setLat(lat);
        h.setGeoName(geoName);
        if (rooms != null) {
            for (String n : rooms) {
                RoomBean r = new RoomBean();
                r.setRoomId(cloud.newId());
                r.setName(n);
                r.setDisplayOrder(h.getRooms().size());
                h.getRooms().add(r);
            }
        }
        a.homes.add(h);
        cloud.save();
        HomeBean reply = detail(h);
        cloud.reply(() -> callback.onSuccess(reply));
    }

    private HomeBean mine(LocalCloud.Account a) {
        for (HomeBean h : a.homes) {
            if (h.getHomeId() == homeId) return h;
        }
        return null;
    }

    @Override
    public void getHomeDetail(IThingHomeResultCallback callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        HomeBean h = mine(a);
        if (h == null) {
            cloud.reply(() -> callback.onError("HOME_NOT_EXIST", "The home does not exist"));
            return;
        }
        HomeBean reply = detail(h);
        cloud.reply(() -> callback.onSuccess(reply));
    }

    @Override
    public void updateHome(String name, double lon, double lat, String geoName, IResultCallback callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        HomeBean h = mine(a);
        if (h == null) {
            cloud.reply(() -> callback.onError("HOME_NOT_EXIST", "The home does not exist"));
            return;
        }
        h.setName(name);
        h.setLon(lon);
        h.setLat(lat);
        h.setGeoName(geoName);
        cloud.save();
        cloud.reply(callback::onSuccess);
    }

    @Override
    public void dismissHome(IResultCallback callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        HomeBean h = mine(a);
        if (h == null) {
            cloud.reply(() -> callback.onError("HOME_NOT_EXIST", "The home does not exist"));
            return;
        }
        a.homes.remove(h);
        cloud.save();
        cloud.reply(callback::onSuccess);
    }

    private static List<IThingHomeStatusListener> listenersOf(long homeId) {
        return HOME_LISTENERS.computeIfAbsent(homeId, k -> new CopyOnWriteArrayList<>());
    }

    @Override
    public void registerHomeStatusListener(IThingHomeStatusListener listener) {
        listenersOf(homeId).add(listener);
    }

    @Override
    public void unRegisterHomeStatusListener(IThingHomeStatusListener listener) {
        listenersOf(homeId).remove(listener);
    }

    /** One device of the signed-in user's homes. */
    public static class Device implements IThingDevice {
        private final LocalCloud cloud;
        private final String devId;
        private IDevListener listener;

        public Device(LocalCloud cloud, String devId) {
            this.cloud = cloud;
            this.devId = devId;
        }

        /** The device in the signed-in user's homes, or null. */
        public static DeviceBean find(LocalCloud cloud, String devId) {
            LocalCloud.Account a = cloud.session();
            return a == null ? null : new Device(cloud, devId).find(a);
        }

        private DeviceBean find(LocalCloud.Account a) {
            for (HomeBean h : a.homes) {
                for (DeviceBean d : h.getDeviceList()) {
                    if (d.getDevId().equals(devId)) return d;
                }
            }
            return null;
        }

        @Override
        public void publishDps(String dps, IResultCallback callback) {
            LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
            if (a == null) return;
            DeviceBean d = find(a);
            if (d == null) {
                cloud.reply(() -> callback.onError("DEVICE_NOT_EXIST", "The device does not exist"));
            } else if (!Boolean.TRUE.equals(d.getIsOnline())) {
                cloud.reply(() -> callback.onError("DEVICE_OFFLINE", "The device is offline"));
            } else {
                JSONObject o;
                try {
                    o = JSON.parseObject(dps);
                } catch (RuntimeException e) {
                    o = null;
                }
                if (o == null || o.isEmpty()) {
                    cloud.reply(() -> callback.onError("PARAM_ERROR", "No dp to send"));
                    return;
                }
                d.getDps().putAll(o);
                long now = System.currentTimeMillis();
                for (String dpId : o.keySet()) {
                    d.getDpsTime().put(dpId, now);
                }
                cloud.save();
                cloud.reply(callback::onSuccess);
                for (IDevListener l : ((ThingHomeSdk.DeviceStore) ThingHomeSdk.getDataInstance()).listenersOf(devId)) {
                    cloud.reply(() -> l.onDpUpdate(devId, dps));
                }
            }
        }

        @Override
        public void renameDevice(String name, IResultCallback callback) {
            LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
            if (a == null) return;
            DeviceBean d = find(a);
            if (d == null || name == null || name.trim().isEmpty()) {
                cloud.reply(() -> callback.onError(d == null ? "DEVICE_NOT_EXIST" : "PARAM_ERROR",
                        d == null ? "The device does not exist" : "Name is empty"));
                return;
            }
            d.setName(name);
            cloud.save();
            cloud.reply(callback::onSuccess);
        }

        @Override
        public void removeDevice(IResultCallback callback) {
            LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
            if (a == null) return;
            Long home = null;
            for (HomeBean h : a.homes) {
                if (h.getDeviceList().removeIf(d -> d.getDevId().equals(devId))) home = h.getHomeId();
            }
            if (home == null) {
                cloud.reply(() -> callback.onError("DEVICE_NOT_EXIST", "The device does not exist"));
                return;
            }
            cloud.save();
            cloud.reply(callback::onSuccess);
            ThingHomeSdk.DeviceStore store = (ThingHomeSdk.DeviceStore) ThingHomeSdk.getDataInstance();
            for (IDevListener l : store.listenersOf(devId)) cloud.reply(() -> l.onRemoved(devId));
            for (IThingHomeStatusListener l : listenersOf(home)) cloud.reply(() -> l.onDeviceRemoved(devId));
        }

        @Override
        public void registerDevListener(IDevListener listener) {
            unRegisterDevListener();
            this.listener = listener;
            ((ThingHomeSdk.DeviceStore) ThingHomeSdk.getDataInstance()).listenersOf(devId).add(listener);
        }

        @Override
        public void registerDevListener(IExtDevListener listener) {
            registerDevListener(new IDevListener() {
                @Override
                public void onDpUpdate(String id, String dpStr) {
                    DeviceBean d = ThingHomeSdk.getDataInstance().getDeviceBean(id);
                    DpsInfoBean info = new DpsInfoBean();
                    info.setDps(dpStr);
                    info.setDpsTime(d == null ? null : new HashMap<>(d.getDpsTime()));
                    listener.onDpUpdate(id, info);
                }

                @Override
                public void onRemoved(String id) {
                    listener.onRemoved(id);
                }

                @Override
                public void onStatusChanged(String id, boolean online) {
                    listener.onStatusChanged(id, online);
                }

                @Override
                public void onNetworkStatusChanged(String id, boolean status) {
                    listener.onNetworkStatusChanged(id, status);
                }

                @Override
                public void onDevInfoUpdate(String id) {
                    listener.onDevInfoUpdate(id);
                }
            });
        }

        @Override
        public void unRegisterDevListener() {
            if (listener != null) {
                ((ThingHomeSdk.DeviceStore) ThingHomeSdk.getDataInstance()).listenersOf(devId).remove(listener);
                listener = null;
            }
        }

        @Override
        public void onDestroy() {
            unRegisterDevListener();
        }
    }
}
