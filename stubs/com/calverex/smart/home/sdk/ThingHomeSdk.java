// Stand-in for the vendor's home SDK entry point: hands out the user, home, device, message and
// push instances, all backed by LocalCloud (the cloud stand-in in the app's files dir), and the
// in-process device store that paired devices and device listeners use; its start opens the encrypted statistics store.
package com.calverex.smart.home.sdk;

import android.app.Application;
import android.content.Context;
import com.calverex.sdk.os.ThingOSBLE;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.ble.IThingBleOperator;
import com.calverex.smart.android.mqtt.IThingMqttChannel;
import com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener;
import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.home.sdk.api.INeedLoginListener;
import com.calverex.smart.home.sdk.api.IThingHomeCache;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.bean.GroupBean;
import java.util.ArrayList;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeManager;
import com.calverex.smart.home.sdk.cloud.CloudHome;
import com.calverex.smart.home.sdk.cloud.CloudMessage;
import com.calverex.smart.home.sdk.cloud.CloudUser;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingMessage;
import com.calverex.smart.sdk.api.IThingPush;
import com.calverex.smart.sdk.api.IThingUser;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ThingHomeSdk {
    private static Application app;
    private static INeedLoginListener needLoginListener;
    private static final DeviceStore DATA = new DeviceStore();

    private ThingHomeSdk() {
    }

    public static void init(Application application) {
        app = application;
        com.calverex.smart.android.network.ThingSmartNetWork.mAppContext = application;
        // the SDK's encrypted statistics store (the start monitor's records, events, crash reports)
        com.calverex.smart.encrypteddb.ThingEncryptedDatabase.init(application);
    }

    public static Application getApplication() {
        return app;
    }

    public static void setOnNeedLoginListener(INeedLoginListener listener) {
        needLoginListener = listener;
    }

    /** Called by the instances when the cloud no longer knows the session (logged out elsewhere, account gone). */
    public static void onNeedLogin() {
        if (needLoginListener != null && app != null) needLoginListener.onNeedLogin(app);
        com.calverex.smart.sdk.ThingSdk.onNeedLogin(null);
    }

    private static LocalCloud cloud() {
        if (app == null) throw new IllegalStateException("ThingHomeSdk.init was not called");
        return LocalCloud.get(app);
    }

    public static IThingUser getUserInstance() {
        return new CloudUser(cloud());
    }

    public static IThingHomeManager getHomeManagerInstance() {
        return new CloudHome(cloud(), 0);
    }

    public static IThingHome newHomeInstance(long homeId) {
        return new CloudHome(cloud(), homeId);
    }

    /** The Matter activator of the SDK's Matter plugin (home/sdk/cloud/MatterDevices). */
    public static com.calverex.sdk.matter.activator.IMatterActivator getMatterDevActivatorInstance() {
        com.calverex.smart.sdk.api.IThingMatterDevicePlugin matter =
                com.calverex.sdk.core.PluginManager.service(com.calverex.smart.sdk.api.IThingMatterDevicePlugin.class);
        return matter == null ? null : matter.getMatterDevActivatorInstance();
    }

    public static IThingDevice newDeviceInstance(String devId) {
        return new CloudHome.Device(app == null ? null : cloud(), devId);
    }

    public static IThingMessage getMessageInstance() {
        return new CloudMessage(cloud());
    }

    public static IThingPush getPushInstance() {
        return new CloudMessage(cloud());
    }

    public static Context getContext() {
        return app;
    }

    /** The phone's SIG mesh client (no mesh radio here, see IThingSigMeshClient). */
    public static com.calverex.smart.android.blemesh.api.IThingSigMeshClient getThingSigMeshClient() {
        return com.calverex.smart.android.blemesh.api.IThingSigMeshClient.INSTANCE;
    }

    private static com.calverex.smart.interior.api.IThingBlueMeshPlugin meshPlugin() {
        return com.calverex.sdk.core.PluginManager.service(com.calverex.smart.interior.api.IThingBlueMeshPlugin.class);
    }

    /** The home's SIG mesh networks and the handles of a mesh network or group (the SDK's mesh plugin). */
    public static com.calverex.smart.sdk.api.bluemesh.ISigMeshManager getSigMeshInstance() {
        return meshPlugin().getSigMeshInstance();
    }

    public static com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice newBlueMeshDeviceInstance(String meshId) {
        return meshPlugin().newBlueMeshDeviceInstance(meshId);
    }

    public static com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice newSigMeshDeviceInstance(String meshId) {
        return meshPlugin().newSigMeshDeviceInstance(meshId);
    }

    public static com.calverex.smart.android.blemesh.api.IThingBlueMeshGroup newBlueMeshGroupInstance(long groupId) {
        return meshPlugin().newBlueMeshGroupInstance(groupId);
    }

    public static com.calverex.smart.android.blemesh.api.IThingBlueMeshGroup newSigMeshGroupInstance(long groupId) {
        return meshPlugin().newSigMeshGroupInstance(groupId);
    }

    public static com.calverex.smart.android.blemesh.api.IThingBlueMeshClient getThingBlueMeshClient() {
        return com.calverex.smart.android.blemesh.api.IThingBlueMeshClient.INSTANCE;
    }

    public static IThingHomeDataManager getDataInstance() {
        return DATA;
    }

    /** The store's home cache, filled by the home list and detail replies. */
    public static DeviceStore getStore() {
        return DATA;
    }

    public static com.calverex.smart.home.sdk.api.IThingRoom newRoomInstance(long roomId) {
        return new com.calverex.smart.home.sdk.cloud.CloudHome.Room(com.calverex.smart.home.sdk.cloud.LocalCloud.get(getApplication()), roomId);
    }

    /** The pairing transport (tokens, EZ/AP/BLE sending, device labels). */
    public static com.calverex.smart.home.sdk.api.ThingActivator getActivatorInstance() {
        return com.calverex.smart.home.sdk.api.ThingActivator.INSTANCE;
    }

    public static IThingBleManager getBleManager() {
        return ThingOSBLE.manager();
    }

    public static IThingBleOperator getBleOperator() {
        return ThingOSBLE.operator();
    }

    private static final MqttChannel MQTT = new MqttChannel();

    public static MqttChannel getMqttChannelInstance() {
        return MQTT;
    }

    /** The MQTT channel: a message reaches a device of the store that is online; each device keeps what it got. */
    public static class MqttChannel implements IThingMqttChannel {
        private final Map<String, List<Map<String, Object>>> received = new ConcurrentHashMap<>();

        @Override
        public void sendDeviceMqttMessage(String devId, Map<String, Object> payload, int protocol, IResultCallback callback) {
            DeviceBean d = DATA.getDeviceBean(devId);
            if (d == null || !Boolean.TRUE.equals(d.getIsOnline())) {
                if (callback != null) {
                    callback.onError(d == null ? "DEVICE_NOT_EXIST" : "DEVICE_OFFLINE",
                            d == null ? "The device does not exist" : "The device is offline");
                }
                return;
            }
            receivedBy(devId).add(payload);
            if (callback != null) callback.onSuccess();
            if (protocol == 22 && com.calverex.smart.home.sdk.cloud.DeviceReboot.isRebootRequest(payload)) {
                com.calverex.smart.home.sdk.cloud.DeviceReboot.onMqtt(devId, payload);
            }
            if (protocol == 22 && com.calverex.smart.home.sdk.cloud.CameraWifi.isWifiRequest(payload)) {
                com.calverex.smart.home.sdk.cloud.CameraWifi.onMqtt(devId, payload);
            }
        }

        private final List<IThingMqttRetainChannelListener> retain = new CopyOnWriteArrayList<>();

        @Override
        public void registerMqttRetainChannelListener(IThingMqttRetainChannelListener listener) {
            if (!retain.contains(listener)) retain.add(listener);
        }

        @Override
        public void unRegisterMqttRetainChannelListener(IThingMqttRetainChannelListener listener) {
            retain.remove(listener);
        }

        /** The cloud pushes a retained message to the app. */
        public void pushRetained(MqttMessageBean message) {
            for (IThingMqttRetainChannelListener l : retain) {
                if (l instanceof com.calverex.smart.android.mqtt.IThingMqttInterceptListener
                        && ((com.calverex.smart.android.mqtt.IThingMqttInterceptListener) l).onMessageIntercept(message)) {
                    continue;
                }
                l.onMessageReceived(message);
            }
        }

        /** The messages the device got, oldest first. */
        public List<Map<String, Object>> receivedBy(String devId) {
            return received.computeIfAbsent(devId, k -> new CopyOnWriteArrayList<>());
        }
    }

    /**
     * Devices known in this process: those pairing put here, then those of the signed-in user's homes
     * in the cloud; every device handle hears the state changes of its device from here.
     */
    public static class DeviceStore implements IThingHomeDataManager, IThingHomeCache,
            com.calverex.smart.home.sdk.api.IThingHomeRelation {
        private final Map<String, DeviceBean> devices = new ConcurrentHashMap<>();
        /** The homes as the last list or detail reply carried them, in list order. */
        private final Map<Long, HomeBean> homes = new java.util.LinkedHashMap<>();

        public synchronized void putHome(HomeBean home) {
            homes.put(home.getHomeId(), home);
        }

        public synchronized void putHomes(List<HomeBean> list) {
            homes.clear();
            for (HomeBean h : list) homes.put(h.getHomeId(), h);
        }

        @Override
        public synchronized void addRoomToHome(long homeId, com.calverex.smart.home.sdk.bean.RoomBean room) {
            HomeBean h = homes.get(homeId);
            if (h == null || room == null) return;
            List<com.calverex.smart.home.sdk.bean.RoomBean> rooms = h.getRooms() == null
                    ? new ArrayList<>() : new ArrayList<>(h.getRooms());
            rooms.removeIf(r -> r.getRoomId() == room.getRoomId());
            rooms.add(room);
            rooms.sort((a, b) -> Integer.compare(a.getDisplayOrder(), b.getDisplayOrder()));
            h.setRooms(rooms);
        }

        public synchronized void removeHome(long homeId) {
            homes.remove(homeId);
        }

        @Override
        public synchronized List<HomeBean> getHomeListLocalCache() {
            return new ArrayList<>(homes.values());
        }

        @Override
        public synchronized HomeBean getHomeBean(long homeId) {
            return homes.get(homeId);
        }

        @Override
        public List<com.calverex.smart.sdk.bean.BlueMeshBean> getHomeMeshList(long homeId) {
            return new ArrayList<>();
        }

        @Override
        public synchronized com.calverex.smart.home.sdk.bean.RoomBean getDeviceRoomBean(String devId) {
            for (HomeBean h : homes.values()) {
                for (com.calverex.smart.home.sdk.bean.RoomBean r : h.getRooms()) {
                    for (DeviceBean d : r.getDeviceList()) {
                        if (d.getDevId().equals(devId)) return r;
                    }
                }
            }
            return null;
        }

        @Override
        public synchronized com.calverex.smart.home.sdk.bean.RoomBean getGroupRoomBean(long groupId) {
            for (HomeBean h : homes.values()) {
                for (com.calverex.smart.home.sdk.bean.RoomBean r : h.getRooms()) {
                    for (GroupBean g : r.getGroupList()) {
                        if (g.getId() == groupId) return r;
                    }
                }
            }
            return null;
        }

        @Override
        public synchronized com.calverex.smart.home.sdk.bean.RoomBean getRoomBeanByHomeInDevice(long homeId, String devId) {
            HomeBean h = homes.get(homeId);
            if (h == null) return null;
            for (com.calverex.smart.home.sdk.bean.RoomBean r : h.getRooms()) {
                for (DeviceBean d : r.getDeviceList()) {
                    if (d.getDevId().equals(devId)) return r;
                }
            }
            return null;
        }

        @Override
        public synchronized com.calverex.smart.home.sdk.bean.RoomBean getRoomBean(long roomId) {
            for (HomeBean h : homes.values()) {
                for (com.calverex.smart.home.sdk.bean.RoomBean r : h.getRooms()) {
                    if (r.getRoomId() == roomId) return r;
                }
            }
            return null;
        }

        @Override
        public synchronized List<com.calverex.smart.home.sdk.bean.RoomBean> getHomeRoomList(long homeId) {
            HomeBean h = homes.get(homeId);
            return h == null ? null : h.getRooms();
        }

        @Override
        public synchronized boolean hasHomeCacheData(long homeId) {
            return homes.containsKey(homeId);
        }

        @Override
        public List<DeviceBean> getHomeDeviceList(long homeId) {
            HomeBean h = getHomeBean(homeId);
            return h == null ? new ArrayList<>() : h.getDeviceList();
        }

        /** Every device in the store. */
        public List<DeviceBean> getDeviceList() {
            return new ArrayList<>(devices.values());
        }

        @Override
        public List<DeviceBean> getHomeShareDeviceList(long homeId) {
            HomeBean h = getHomeBean(homeId);
            return h == null ? new ArrayList<>() : h.getSharedDeviceList();
        }

        @Override
        public List<DeviceBean> getGroupDeviceList(long groupId) {
            List<DeviceBean> list = new ArrayList<>();
            GroupBean g = getGroupBean(groupId);
            if (g == null) return list;
            for (String devId : g.getDevIds()) {
                DeviceBean d = getDeviceBean(devId);
                if (d != null) list.add(d);
            }
            return list;
        }

        @Override
        public synchronized GroupBean getGroupBean(long groupId) {
            for (HomeBean h : homes.values()) {
                for (GroupBean g : h.getGroupList()) {
                    if (g.getId() == groupId) return g;
                }
            }
            return null;
        }

        /** The id of the cached home that holds the group, or 0. */
        public synchronized long getGroupHomeId(long groupId) {
            for (HomeBean h : homes.values()) {
                for (GroupBean g : h.getGroupList()) {
                    if (g.getId() == groupId) return h.getHomeId();
                }
            }
            return 0;
        }

        @Override
        public List<GroupBean> getHomeGroupList(long homeId) {
            HomeBean h = getHomeBean(homeId);
            return h == null ? new ArrayList<>() : h.getGroupList();
        }

        @Override
        public List<GroupBean> getRoomGroupList(long roomId) {
            com.calverex.smart.home.sdk.bean.RoomBean r = getRoomBean(roomId);
            return r == null ? new ArrayList<>() : r.getGroupList();
        }

        @Override
        public List<DeviceBean> getRoomDeviceList(long roomId) {
            com.calverex.smart.home.sdk.bean.RoomBean r = getRoomBean(roomId);
            return r == null ? new ArrayList<>() : r.getDeviceList();
        }

        @Override
        public List<DeviceBean> getMeshDeviceList(String meshId) {
            List<DeviceBean> list = new ArrayList<>();
            java.util.Set<String> seen = new java.util.HashSet<>();
            List<DeviceBean> all = getDeviceList();
            // the loaded homes' devices too: a mesh's devices are in its home
            for (HomeBean h : new ArrayList<>(homes.values())) all.addAll(h.getDeviceList());
            for (DeviceBean d : all) {
                if (meshId != null && meshId.equals(d.getMeshId()) && seen.add(d.getDevId())) list.add(d);
            }
            return list;
        }

        @Override
        public List<DeviceBean> getSubDeviceBean(String devId) {
            List<DeviceBean> list = new ArrayList<>();
            for (DeviceBean d : getDeviceList()) {
                if (devId != null && devId.equals(d.getParentDevId())) list.add(d);
            }
            return list;
        }

        @Override
        public DeviceBean getSubDeviceBeanByNodeId(String devId, String nodeId) {
            for (DeviceBean d : getDeviceList()) {
                if (devId != null && devId.equals(d.getParentDevId()) && nodeId != null && nodeId.equals(d.getNodeId())) return d;
            }
            return null;
        }

        @Override
        public boolean isHomeAdmin(long homeId) {
            HomeBean h = getHomeBean(homeId);
            return h != null && h.isAdmin();
        }

        @Override
        public int getHomeRole(long homeId) {
            HomeBean h = getHomeBean(homeId);
            return h == null ? -999 : h.getRole();
        }
        private final Map<String, List<IDevListener>> listeners = new ConcurrentHashMap<>();

        @Override
        public DeviceBean getDeviceBean(String devId) {
            if (devId == null) return null;
            DeviceBean bean = devices.get(devId);
            return bean != null || app == null ? bean : CloudHome.Device.find(cloud(), devId);
        }

        public void putDevice(DeviceBean bean) {
            devices.put(bean.devId, bean);
        }

        /** The cloud removed the device: its cached bean goes (its listeners hear it from the cloud). */
        public void forget(String devId) {
            devices.remove(devId);
        }

        public void removeDevice(String devId) {
            devices.remove(devId);
            for (IDevListener l : audienceOf(devId)) {
                l.onRemoved(devId);
            }
        }

        /** Tells the device's listeners that it went on- or offline. */
        public void notifyStatus(String devId, boolean online) {
            for (IDevListener l : audienceOf(devId)) {
                l.onStatusChanged(devId, online);
            }
        }

        public List<IDevListener> listenersOf(String devId) {
            return listeners.computeIfAbsent(devId, k -> new CopyOnWriteArrayList<>());
        }

        /** Listeners of every device's events (the device plugin's event center). */
        public final List<IDevListener> globalListeners = new CopyOnWriteArrayList<>();

        /** Whom an event of the device goes to: its own listeners, then those of every device. */
        public List<IDevListener> audienceOf(String devId) {
            List<IDevListener> all = new ArrayList<>(listenersOf(devId));
            all.addAll(globalListeners);
            return all;
        }
    }
}
