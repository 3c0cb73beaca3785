// Stand-in for the home SDK's home manager, home, member, room and device calls, answered by LocalCloud (the cloud stand-in).
package com.calverex.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeChangeListener;
import com.calverex.smart.home.sdk.api.IThingHomeRoomInfoChangeListener;
import com.calverex.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.calverex.smart.home.sdk.bean.InviteMessageBean;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.bean.RoomTagBean;
import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback;
import com.calverex.smart.home.sdk.callback.IThingGetRoomListCallback;
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback;
import com.calverex.sdk.home.bean.InviteFamilyInfoBean;
import com.calverex.smart.interior.enums.BizParentTypeEnum;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.GroupDeviceBean;
import com.calverex.smart.home.sdk.api.IThingHomeMember;
import com.calverex.smart.home.sdk.api.IThingHomePatch;
import com.calverex.smart.home.sdk.api.IThingRoom;
import com.calverex.smart.home.sdk.bean.DeviceBizPropBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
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
import com.calverex.smart.interior.event.DeviceUpdateEventModel;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers home, room, group, member, invitation and room-tag calls against LocalCloud's account
 * state. Most calls first resolve the session account, then check that the home is visible to it
 * (owned, or an accepted membership) and, for changes, that the user owns or administers it. They
 * then change the shared state, save it, and queue the answer through cloud.reply. Replies carry
 * copies made by detail, which also fills each room's device list, and several calls refresh the
 * home in ThingHomeSdk's store. Home-change, home-status and room listeners sit in static
 * collections shared by every handle, and their events are queued after the caller's own callback.
 * The nested Room, Device and Patch classes serve single rooms, single devices and a home's device
 * properties.
 */
public class CloudHome implements IThingHomeManager, IThingHome, IThingHomeMember {
    private static final Map<Long, List<IThingHomeStatusListener>> HOME_LISTENERS = new ConcurrentHashMap<>();
    private static final Map<Long, List<IThingHomeRoomInfoChangeListener>> ROOM_LISTENERS = new ConcurrentHashMap<>();
    private static final List<IThingHomeChangeListener> CHANGE_LISTENERS = new CopyOnWriteArrayList<>();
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
        for (HomeBean h : cloud.homesOf(a)) list.add(forUser(a, detail(h)));
        ThingHomeSdk.getStore().putHomes(list);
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
        LocalCloud.Member owner = new LocalCloud.Member();
        owner.memberId = cloud.newId();
        owner.homeId = h.getHomeId();
        owner.uid = a.user.getUid();
        owner.name = a.user.getNickName();
        owner.role = 2;
        cloud.state().members.add(owner);
        cloud.save();
        HomeBean reply = detail(h);
        ThingHomeSdk.getStore().putHome(reply);
        cloud.reply(() -> callback.onSuccess(reply));
        for (IThingHomeChangeListener l : CHANGE_LISTENERS) cloud.reply(() -> l.onHomeAdded(reply.getHomeId()));
    }

    private HomeBean mine(LocalCloud.Account a) {
        for (HomeBean h : cloud.homesOf(a)) {
            LocalCloud.Member m = cloud.memberOf(h.getHomeId(), a.user.getUid());
            if (h.getHomeId() == homeId && (a.homes.contains(h) || m != null && m.accepted)) return h;
        }
        return null;
    }

    /** The home as this account sees it: its own role, admin right and invitation status. */
    private HomeBean forUser(LocalCloud.Account a, HomeBean c) {
        LocalCloud.Member m = cloud.memberOf(c.getHomeId(), a.user.getUid());
        if (m != null) {
            c.setRole(m.role);
            c.setAdmin(m.role >= 1);
            c.setHomeStatus(m.accepted ? 2 : 1);
        }
        return c;
    }

    /** The session user's handle may change the home only as its owner or an admin. */
    private boolean mayManage(LocalCloud.Account a, HomeBean h) {
        LocalCloud.Member m = cloud.memberOf(h.getHomeId(), a.user.getUid());
        return a.homes.contains(h) || m != null && m.accepted && m.role >= 1;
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
        HomeBean reply = forUser(a, detail(h));
        ThingHomeSdk.getStore().putHome(reply);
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
        if (!mayManage(a, h)) {
            cloud.reply(() -> callback.onError("NO_PERMISSION", "Only an admin may change the home"));
            return;
        }
        h.setName(name);
        h.setLon(lon);
        h.setLat(lat);
        h.setGeoName(geoName);
        cloud.save();
        cloud.reply(callback::onSuccess);
        for (IThingHomeChangeListener l : CHANGE_LISTENERS) cloud.reply(() -> l.onHomeInfoChanged(homeId));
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
        if (!a.homes.remove(h)) {
            cloud.reply(() -> callback.onError("NO_PERMISSION", "Only the owner may dismiss the home"));
            return;
        }
        cloud.state().members.removeIf(m -> m.homeId == homeId);
        cloud.save();
        ThingHomeSdk.getStore().removeHome(homeId);
        cloud.reply(callback::onSuccess);
        for (IThingHomeChangeListener l : CHANGE_LISTENERS) cloud.reply(() -> l.onHomeRemoved(homeId));
    }

    @Override
    public HomeBean getHomeBean() {
        return ThingHomeSdk.getStore().getHomeBean(homeId);
    }

    @Override
    public void bindNewConfigDevs(List<String> devIds, IResultCallback callback) {
        HomeBean h = cloud.home(homeId);
        if (h == null) {
            cloud.reply(() -> callback.onError("HOME_NOT_EXIST", "The home does not exist"));
            return;
        }
        for (String devId : devIds) {
            HomeBean of = cloud.homeOf(devId);
            if (of == null || of.getHomeId() != homeId) {
                cloud.reply(() -> callback.onError("DEVICE_NOT_EXIST", "The device " + devId + " did not join the home"));
                return;
            }
        }
        cloud.reply(callback::onSuccess);
    }

    @Override
    public void createBlueMesh(String name, com.calverex.smart.home.sdk.callback.IThingResultCallback<com.calverex.smart.sdk.bean.BlueMeshBean> callback) {
        HomeBean h = cloud.home(homeId);
        if (h == null) {
            cloud.reply(() -> callback.onError("HOME_NOT_EXIST", "The home does not exist"));
            return;
        }
        com.calverex.smart.sdk.bean.BlueMeshBean mesh = new com.calverex.smart.sdk.bean.BlueMeshBean();
        mesh.setMeshId("mesh" + cloud.newId());
        mesh.setName(name);
        h.getMeshList().add(mesh);
        cloud.save();
        cloud.reply(() -> callback.onSuccess(mesh));
    }

    @Override
    public void createSigMesh(com.calverex.smart.home.sdk.callback.IThingResultCallback<com.calverex.smart.sdk.bean.SigMeshBean> callback) {
        HomeBean h = cloud.home(homeId);
        if (h == null) {
            cloud.reply(() -> callback.onError("HOME_NOT_EXIST", "The home does not exist"));
            return;
        }
        com.calverex.smart.sdk.bean.SigMeshBean mesh = new com.calverex.smart.sdk.bean.SigMeshBean();
        mesh.setMeshId("sigmesh" + cloud.newId());
        h.getSigMeshList().add(mesh);
        cloud.save();
        cloud.reply(() -> callback.onSuccess(mesh));
    }

    @Override
    public void getHomeLocalCache(IThingHomeResultCallback callback) {
        HomeBean h = getHomeBean();
        cloud.reply(() -> {
            if (h != null) callback.onSuccess(h);
            else callback.onError("NO_CACHE", "The home is not cached");
        });
    }

    /** Device topics are a push channel of the real cloud; this one has none to leave. */
    @Override
    public void unSubscribeTopics(List<String> devIds) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void registerThingHomeChangeListener(IThingHomeChangeListener listener) {
        if (listener != null && !CHANGE_LISTENERS.contains(listener)) CHANGE_LISTENERS.add(listener);
    }

    @Override
    public void unRegisterThingHomeChangeListener(IThingHomeChangeListener listener) {
        CHANGE_LISTENERS.remove(listener);
    }

    @Override
    public void joinHomeByInviteCode(String code, IResultCallback callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        Long id = code == null ? null : cloud.state().inviteCodes.get(code.trim().toUpperCase());
        HomeBean h = id == null ? null : cloud.home(id);
        if (h == null) {
            cloud.reply(() -> callback.onError("INVITE_CODE_INVALID", "The invitation code is not valid"));
            return;
        }
        if (cloud.memberOf(id, a.user.getUid()) == null) {
            LocalCloud.Member m = new LocalCloud.Member();
            m.memberId = cloud.newId();
            m.homeId = id;
            m.uid = a.user.getUid();
            m.name = a.user.getNickName();
            for (LocalCloud.Invitation i : cloud.state().invitations) {
                if (i.code.equals(code.trim().toUpperCase())) {
                    m.role = i.role;
                    if (i.name != null) m.name = i.name;
                    cloud.state().invitations.remove(i);
                    cloud.state().inviteCodes.remove(i.code);
                    break;
                }
            }
            cloud.state().members.add(m);
        } else {
            cloud.memberOf(id, a.user.getUid()).accepted = true;
        }
        cloud.save();
        cloud.reply(callback::onSuccess);
        for (IThingHomeChangeListener l : CHANGE_LISTENERS) cloud.reply(() -> l.onHomeAdded(id));
    }

    /** Removes a member: the owner or an admin removes others, anyone may remove themself (leave). */
    @Override
    public void removeMember(long memberId, IResultCallback callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        LocalCloud.Member m = cloud.member(memberId);
        HomeBean h = m == null ? null : cloud.home(m.homeId);
        if (h == null) {
            cloud.reply(() -> callback.onError("MEMBER_NOT_EXIST", "The member does not exist"));
            return;
        }
        boolean self = a.user.getUid().equals(m.uid);
        if (!self && !mayManageHome(a, h) || m.role == 2 && cloud.ownerOf(h.getHomeId()) != null
                && m.uid.equals(cloud.ownerOf(h.getHomeId()).user.getUid())) {
            cloud.reply(() -> callback.onError("NO_PERMISSION", "This member can not be removed"));
            return;
        }
        cloud.state().members.remove(m);
        cloud.save();
        cloud.reply(callback::onSuccess);
        if (self) {
            ThingHomeSdk.getStore().removeHome(h.getHomeId());
            for (IThingHomeChangeListener l : CHANGE_LISTENERS) cloud.reply(() -> l.onHomeRemoved(h.getHomeId()));
        }
    }

    private boolean mayManageHome(LocalCloud.Account a, HomeBean h) {
        return mayManage(a, h);
    }

    @Override
    public void processInvitation(long homeId, boolean accept, IResultCallback callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        LocalCloud.Member m = cloud.memberOf(homeId, a.user.getUid());
        if (m == null || m.accepted) {
            cloud.reply(() -> callback.onError("INVITATION_NOT_EXIST", "There is no invitation to this home"));
            return;
        }
        if (accept) m.accepted = true;
        else cloud.state().members.remove(m);
        cloud.save();
        cloud.reply(callback::onSuccess);
        for (IThingHomeChangeListener l : CHANGE_LISTENERS) {
            cloud.reply(() -> {
                if (accept) l.onHomeAdded(homeId);
                else l.onHomeRemoved(homeId);
            });
        }
    }

    /** One room of the signed-in user's homes. */
    public static class Room implements IThingRoom {
        private final LocalCloud cloud;
        private final long roomId;

        public Room(LocalCloud cloud, long roomId) {
            this.cloud = cloud;
            this.roomId = roomId;
        }

        @Override
        public void updateRoom(String name, IResultCallback callback) {
            LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
            if (a == null) return;
            if (name == null || name.trim().isEmpty()) {
                cloud.reply(() -> callback.onError("PARAM_ERROR", "Room name is empty"));
                return;
            }
            for (HomeBean h : cloud.homesOf(a)) {
                for (RoomBean r : h.getRooms()) {
                    if (r.getRoomId() == roomId) {
                        r.setName(name);
                        cloud.save();
                        cloud.reply(callback::onSuccess);
                        return;
                    }
                }
            }
            cloud.reply(() -> callback.onError("ROOM_NOT_EXIST", "The room does not exist"));
        }

        @Override
        public void addDevice(String devId, IResultCallback callback) {
            LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
            if (a == null) return;
            for (HomeBean h : cloud.homesOf(a)) {
                for (RoomBean r : h.getRooms()) {
                    if (r.getRoomId() != roomId) continue;
                    for (DeviceBean d : h.getDeviceList()) {
                        if (d.getDevId().equals(devId)) {
                            d.setRoomId(roomId);
                            cloud.save();
                            cloud.reply(callback::onSuccess);
                            notifyRooms(h.getHomeId());
                            return;
                        }
                    }
                    cloud.reply(() -> callback.onError("DEVICE_NOT_EXIST", "The device does not exist"));
                    return;
                }
            }
            cloud.reply(() -> callback.onError("ROOM_NOT_EXIST", "The room does not exist"));
        }

        @Override
        public void addDeviceGroup(List<DeviceAndGroupInRoomBean> list, IResultCallback callback) {
            List<DeviceAndGroupInRoomBean> all = new ArrayList<>(list);
            HomeBean h = null;
            LocalCloud.Account a = cloud.session();
            if (a != null) {
                for (HomeBean home : cloud.homesOf(a)) {
                    for (RoomBean r : home.getRooms()) if (r.getRoomId() == roomId) h = home;
                }
            }
            if (h != null) {
                for (DeviceBean d : h.getDeviceList()) {
                    if (d.getRoomId() != roomId) continue;
                    DeviceAndGroupInRoomBean b = new DeviceAndGroupInRoomBean();
                    b.setId(d.getDevId());
                    b.setType(BizParentTypeEnum.DEVICE.getType());
                    all.add(b);
                }
                for (RoomBean r : h.getRooms()) {
                    if (r.getRoomId() != roomId) continue;
                    for (GroupBean g : r.getGroupList()) {
                        DeviceAndGroupInRoomBean b = new DeviceAndGroupInRoomBean();
                        b.setId(String.valueOf(g.getId()));
                        b.setType(BizParentTypeEnum.GROUP.getType());
                        all.add(b);
                    }
                }
            }
            moveDevGroupListFromRoom(all, callback);
        }

        @Override
        public void removeDevice(String devId, IResultCallback callback) {
            LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
            if (a == null) return;
            for (HomeBean h : cloud.homesOf(a)) {
                for (DeviceBean d : h.getDeviceList()) {
                    if (d.getDevId().equals(devId) && d.getRoomId() == roomId) {
                        d.setRoomId(0);
                        cloud.save();
                        cloud.reply(callback::onSuccess);
                        notifyRooms(h.getHomeId());
                        return;
                    }
                }
            }
            cloud.reply(() -> callback.onError("DEVICE_NOT_EXIST", "The device is not in the room"));
        }

        @Override
        public void moveDevGroupListFromRoom(List<DeviceAndGroupInRoomBean> list, IResultCallback callback) {
            LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
            if (a == null) return;
            for (HomeBean h : cloud.homesOf(a)) {
                for (RoomBean r : h.getRooms()) {
                    if (r.getRoomId() != roomId) continue;
                    List<String> devIds = new ArrayList<>();
                    List<Long> groupIds = new ArrayList<>();
                    for (DeviceAndGroupInRoomBean b : list) {
                        if (b.getType() == BizParentTypeEnum.GROUP.getType()) groupIds.add(Long.parseLong(b.getId()));
                        else devIds.add(b.getId());
                    }
                    for (DeviceBean d : h.getDeviceList()) {
                        if (devIds.contains(d.getDevId())) d.setRoomId(roomId);
                        else if (d.getRoomId() == roomId) d.setRoomId(0);
                    }
                    List<GroupBean> groups = new ArrayList<>();
                    for (RoomBean other : h.getRooms()) {
                        for (java.util.Iterator<GroupBean> it = other.getGroupList().iterator(); it.hasNext(); ) {
                            GroupBean g = it.next();
                            if (groupIds.contains(g.getId()) || other == r) {
                                it.remove();
                                if (groupIds.contains(g.getId())) groups.add(g);
                            }
                        }
                    }
                    r.getGroupList().addAll(groups);
                    cloud.save();
                    cloud.reply(callback::onSuccess);
                    notifyRooms(h.getHomeId());
                    return;
                }
            }
            cloud.reply(() -> callback.onError("ROOM_NOT_EXIST", "The room does not exist"));
        }

        @Override
        public void addGroup(long groupId, IResultCallback callback) {
            LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
            if (a == null) return;
            for (HomeBean h : cloud.homesOf(a)) {
                for (RoomBean r : h.getRooms()) {
                    if (r.getRoomId() != roomId) continue;
                    GroupBean group = null;
                    for (GroupBean g : h.getGroupList()) {
                        if (g.getId() == groupId) group = g;
                    }
                    if (group == null) {
                        cloud.reply(() -> callback.onError("GROUP_NOT_EXIST", "The group does not exist"));
                        return;
                    }
                    for (RoomBean other : h.getRooms()) other.getGroupList().removeIf(g -> g.getId() == groupId);
                    group.setRoomId(roomId);
                    r.getGroupList().add(group);
                    cloud.save();
                    cloud.reply(callback::onSuccess);
                    notifyRooms(h.getHomeId());
                    return;
                }
            }
            cloud.reply(() -> callback.onError("ROOM_NOT_EXIST", "The room does not exist"));
        }

        @Override
        public void removeGroup(long groupId, IResultCallback callback) {
            LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
            if (a == null) return;
            for (HomeBean h : cloud.homesOf(a)) {
                for (RoomBean r : h.getRooms()) {
                    if (r.getRoomId() != roomId) continue;
                    if (r.getGroupList().removeIf(g -> g.getId() == groupId)) {
                        for (GroupBean g : h.getGroupList()) {
                            if (g.getId() == groupId) g.setRoomId(0);
                        }
                        cloud.save();
                        cloud.reply(callback::onSuccess);
                        notifyRooms(h.getHomeId());
                        return;
                    }
                }
            }
            cloud.reply(() -> callback.onError("GROUP_NOT_EXIST", "The group is not in the room"));
        }
    }

    /** The business properties of a home's devices: one entry per device of the cached home (a beacon's
     *  category is the "beaconCategory" its meta holds). */
    public static class Patch implements IThingHomePatch {
        @Override
        public List<DeviceBizPropBean> getDeviceBizPropList() {
            List<DeviceBizPropBean> list = new ArrayList<>();
            for (DeviceBean d : ThingHomeSdk.getStore().getHomeDeviceList(homeId)) {
                DeviceBizPropBean b = new DeviceBizPropBean();
                b.setDevId(d.getDevId());
                Object beaconCategory = d.getMeta() == null ? null : d.getMeta().get("beaconCategory");
                b.setBeaconCategory(beaconCategory == null ? null : beaconCategory.toString());
                list.add(b);
            }
            return list;
        }

        private final long homeId;

        public Patch(long homeId) {
            this.homeId = homeId;
        }

        @Override
        public void getDeviceBizPropList(IThingResultCallback<List<DeviceBizPropBean>> callback) {
            List<DeviceBizPropBean> list = new ArrayList<>();
            for (DeviceBean d : ThingHomeSdk.getStore().getHomeDeviceList(homeId)) {
                DeviceBizPropBean b = new DeviceBizPropBean();
                b.setDevId(d.getDevId());
                Object beaconCategory = d.getMeta() == null ? null : d.getMeta().get("beaconCategory");
                b.setBeaconCategory(beaconCategory == null ? null : beaconCategory.toString());
                list.add(b);
            }
            callback.onSuccess(list);
        }

        @Override
        public void clear() {
        }

        @Override
        public void onDestroy() {
        }
    }

    static List<IThingHomeStatusListener> listenersOf(long homeId) {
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

        @Override
        public void requestWifiSignal(com.calverex.smart.sdk.api.WifiSignalListener listener) {
            DeviceWifi.of(devId).requestWifiSignal(listener);
        }

        /** This device's listeners, kept by the in-process device store. */
        private List<IDevListener> listeners() {
            return ((ThingHomeSdk.DeviceStore) ThingHomeSdk.getDataInstance()).listenersOf(devId);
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
                JSONObject report = CameraDevice.answer(d, o);
                String reported = report.equals(o) ? dps : report.toJSONString();
                long now = System.currentTimeMillis();
                for (String dpId : report.keySet()) {
                    d.getDpsTime().put(dpId, now);
                }
                cloud.save();
                cloud.reply(callback::onSuccess);
                for (IDevListener l : ((ThingHomeSdk.DeviceStore) ThingHomeSdk.getDataInstance()).audienceOf(devId)) {
                    cloud.reply(() -> l.onDpUpdate(devId, reported));
                }
            }
        }

        /** The device reports the dp's current value to its listeners. */
        @Override
        public void getDp(String dpId, IResultCallback callback) {
            LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
            if (a == null) return;
            DeviceBean d = find(a);
            if (d == null || d.getDps() == null || !d.getDps().containsKey(dpId)) {
                cloud.reply(() -> callback.onError(d == null ? "DEVICE_NOT_EXIST" : "DP_NOT_EXIST",
                        d == null ? "The device does not exist" : "The device has no dp " + dpId));
                return;
            }
            JSONObject report = new JSONObject();
            report.put(dpId, d.getDps().get(dpId));
            cloud.reply(callback::onSuccess);
            for (IDevListener l : ((ThingHomeSdk.DeviceStore) ThingHomeSdk.getDataInstance()).audienceOf(devId)) {
                cloud.reply(() -> l.onDpUpdate(devId, report.toJSONString()));
            }
        }

        /** The panel's properties of the device, kept in its meta under "panel_property". */
        @Override
        public void getDeviceProperty(com.calverex.smart.android.device.api.IPropertyCallback<java.util.Map> callback) {
            LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
            if (a == null) return;
            DeviceBean d = find(a);
            if (d == null) {
                cloud.reply(() -> callback.onError("DEVICE_NOT_EXIST", "The device does not exist"));
                return;
            }
            Object kept = d.getMeta() == null ? null : d.getMeta().get("panel_property");
            java.util.Map properties = kept instanceof java.util.Map ? new java.util.HashMap((java.util.Map) kept) : new java.util.HashMap();
            cloud.reply(() -> callback.onSuccess(properties));
        }

        @Override
        public void saveDeviceProperty(String key, String value, IResultCallback callback) {
            LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
            if (a == null) return;
            DeviceBean d = find(a);
            if (d == null || d.getMeta() == null) {
                cloud.reply(() -> callback.onError("DEVICE_NOT_EXIST", "The device does not exist"));
                return;
            }
            Object kept = d.getMeta().get("panel_property");
            java.util.Map<String, Object> properties = new java.util.HashMap<>();
            if (kept instanceof java.util.Map) properties.putAll((java.util.Map<String, Object>) kept);
            properties.put(key, value);
            d.getMeta().put("panel_property", properties);
            cloud.save();
            cloud.reply(callback::onSuccess);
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
            ((ThingHomeSdk.DeviceStore) ThingHomeSdk.getDataInstance()).forget(devId);
            cloud.reply(callback::onSuccess);
            cloud.reply(() -> ThingBaseSdk.getEventBus().post(new DeviceUpdateEventModel(devId, 1)));
            for (IDevListener l : ((ThingHomeSdk.DeviceStore) ThingHomeSdk.getDataInstance()).audienceOf(devId)) cloud.reply(() -> l.onRemoved(devId));
            for (IThingHomeStatusListener l : listenersOf(home)) cloud.reply(() -> l.onDeviceRemoved(devId));
        }

        /** Like removeDevice; the device's reported dps go with it. */
        @Override
        public void resetFactory(IResultCallback callback) {
            LocalCloud.Account a = cloud == null ? null : cloud.session();
            DeviceBean d = a == null ? null : find(a);
            if (d != null) {
                d.getDps().clear();
                d.getDpsTime().clear();
            }
            removeDevice(callback);
        }

        @Override
        public void registerDevListener(IDevListener listener) {
            unRegisterDevListener();
            this.listener = listener;
            listeners().add(listener);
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
                listeners().remove(listener);
                listener = null;
            }
        }

        @Override
        public void onDestroy() {
            unRegisterDevListener();
            unRegisterThingLinkMessageListener();
        }

        private com.calverex.smart.sdk.api.IThingLinkDeviceListener thingListener;

        /** Commands by dp code go out as the dps of those codes in the device's product schema; an unknown code fails. */
        @Override
        public void publishCommands(Map<String, Object> commands, IResultCallback callback) {
            DeviceBean d = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
            com.calverex.smart.sdk.bean.ProductBean p = d == null ? null : d.getProductBean();
            JSONObject dps = new JSONObject();
            for (Map.Entry<String, Object> e : commands.entrySet()) {
                com.calverex.smart.android.device.bean.SchemaBean schema = p == null || p.getSchemaInfo() == null ? null
                        : p.getSchemaInfo().getDpCodeSchemaMap().get(e.getKey());
                if (schema == null) {
                    cloud.reply(() -> callback.onError("DP_NOT_EXIST", "The device has no dp " + e.getKey()));
                    return;
                }
                dps.put(schema.id, e.getValue());
            }
            publishDps(dps.toJSONString(), callback);
        }

        @Override
        public void publishThingMessageWithType(com.calverex.smart.android.device.enums.ThingSmartThingMessageType type,
                                                Map<String, Object> payload, IResultCallback callback) {
            ThingLinkDevice.publish(devId, type, payload, callback);
        }

        @Override
        public void registerThingLinkMessageListener(com.calverex.smart.sdk.api.IThingLinkDeviceListener listener) {
            unRegisterThingLinkMessageListener();
            thingListener = listener;
            if (listener != null) ThingLinkDevice.listenersOf(devId).add(listener);
        }

        @Override
        public void unRegisterThingLinkMessageListener() {
            if (thingListener != null) {
                ThingLinkDevice.listenersOf(devId).remove(thingListener);
                thingListener = null;
            }
        }
    }

    // ---- rooms ----

    static void notifyRooms(long homeId) {
        for (IThingHomeRoomInfoChangeListener l : ROOM_LISTENERS.computeIfAbsent(homeId, k -> new CopyOnWriteArrayList<>())) {
            LocalCloud.get(ThingHomeSdk.getApplication()).reply(() -> l.onRoomInfoChanged(homeId));
        }
    }

    /** The home this handle is for, if the session user may change it; else answers the error and gives null. */
    private HomeBean managed(LocalCloud.Account a, CloudUser.ErrorSink onError) {
        HomeBean h = mine(a);
        if (h == null) {
            cloud.reply(() -> onError.error("HOME_NOT_EXIST", "The home does not exist"));
        } else if (!mayManage(a, h)) {
            cloud.reply(() -> onError.error("NO_PERMISSION", "Only an admin may change the home"));
            return null;
        }
        return h;
    }

    /** The home's group of that id, or null. */
    private static GroupBean groupOf(HomeBean h, long groupId) {
        for (GroupBean g : h.getGroupList()) {
            if (g.getId() == groupId) return g;
        }
        return null;
    }

    /** Whether every listed device is one of the home's devices of the product. */
    /** A mesh group holds devices of its mesh. */
    private static boolean meshDevices(HomeBean h, String meshId, List<String> devIds) {
        if (devIds == null) return false;
        for (String devId : devIds) {
            boolean found = false;
            for (DeviceBean d : h.getDeviceList()) {
                if (d.getDevId().equals(devId) && meshId.equals(d.getMeshId())) found = true;
            }
            if (!found) return false;
        }
        return true;
    }

    private static boolean productDevices(HomeBean h, String productId, List<String> devIds) {
        if (devIds == null) return false;
        for (String devId : devIds) {
            boolean found = false;
            for (DeviceBean d : h.getDeviceList()) {
                if (d.getDevId().equals(devId) && productId != null && productId.equals(d.getProductId())) found = true;
            }
            if (!found) return false;
        }
        return true;
    }

    @Override
    public void queryDeviceListToAddGroup(long groupId, String productId, IThingResultCallback<List<GroupDeviceBean>> callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        HomeBean h = mine(a);
        if (h == null) {
            cloud.reply(() -> callback.onError("HOME_NOT_EXIST", "The home does not exist"));
            return;
        }
        GroupBean g = groupId > 0 ? groupOf(h, groupId) : null;
        if (groupId > 0 && g == null) {
            cloud.reply(() -> callback.onError("GROUP_NOT_EXIST", "The group does not exist"));
            return;
        }
        List<GroupDeviceBean> list = new ArrayList<>();
        for (DeviceBean d : h.getDeviceList()) {
            if (productId == null || !productId.equals(d.getProductId())) continue;
            GroupDeviceBean b = new GroupDeviceBean();
            b.setDeviceBean(LocalCloud.copy(d, DeviceBean.class));
            b.setProductId(d.getProductId());
            b.setChecked(g != null && g.getDevIds().contains(d.getDevId()));
            b.setOnline(Boolean.TRUE.equals(d.getIsOnline()));
            list.add(b);
        }
        cloud.reply(() -> callback.onSuccess(list));
    }

    @Override
    public void createGroup(String productId, String name, List<String> devIds, IThingResultCallback<Long> callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        HomeBean h = managed(a, callback::onError);
        if (h == null) return;
        if (name == null || name.trim().isEmpty()) {
            cloud.reply(() -> callback.onError("PARAM_ERROR", "Group name is empty"));
            return;
        }
        if (devIds == null || devIds.isEmpty() || !productDevices(h, productId, devIds)) {
            cloud.reply(() -> callback.onError("PARAM_ERROR", "A group holds devices of the home of one product"));
            return;
        }
        GroupBean g = new GroupBean();
        g.setId(cloud.newId());
        g.setName(name.trim());
        g.setProductId(productId);
        g.setDevIds(new ArrayList<>(devIds));
        h.getGroupList().add(g);
        cloud.save();
        ThingHomeSdk.getStore().putHome(forUser(a, detail(h)));
        long id = g.getId();
        cloud.reply(() -> callback.onSuccess(id));
    }

    /**
     * A BLE group (a group type, no devices) starts empty: its devices join one by one over the radio.
     * Other groups are made as createGroup makes them.
     */
    @Override
    public void createCommonGroup(com.calverex.smart.home.sdk.builder.GroupCreateBuilder builder, IThingResultCallback<Long> callback) {
        if (builder.getGroupType() == 0 || (builder.getDevIds() != null && !builder.getDevIds().isEmpty())) {
            createGroup(builder.getProductId(), builder.getName(), builder.getDevIds(), callback);
            return;
        }
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        HomeBean h = managed(a, callback::onError);
        if (h == null) return;
        if (builder.getName() == null || builder.getName().trim().isEmpty()) {
            cloud.reply(() -> callback.onError("PARAM_ERROR", "Group name is empty"));
            return;
        }
        GroupBean g = new GroupBean();
        g.setId(cloud.newId());
        g.setName(builder.getName().trim());
        g.setProductId(builder.getProductId());
        g.setGroupType(builder.getGroupType());
        g.setCategory(builder.getCategory());
        g.setDevIds(new ArrayList<>());
        h.getGroupList().add(g);
        cloud.save();
        ThingHomeSdk.getStore().putHome(forUser(a, detail(h)));
        long id = g.getId();
        cloud.reply(() -> callback.onSuccess(id));
    }

    /** Makes these devices of the group's product the group's members. */
    public void saveGroupDevices(List<String> devIds, long groupId, IThingResultCallback<Boolean> callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        HomeBean h = managed(a, callback::onError);
        if (h == null) return;
        GroupBean g = groupOf(h, groupId);
        if (g == null) {
            cloud.reply(() -> callback.onError("GROUP_NOT_EXIST", "The group does not exist"));
            return;
        }
        if (g.getMeshId() != null ? !meshDevices(h, g.getMeshId(), devIds) : !productDevices(h, g.getProductId(), devIds)) {
            cloud.reply(() -> callback.onError("PARAM_ERROR", "A group holds devices of the home of one product"));
            return;
        }
        g.setDevIds(new ArrayList<>(devIds));
        cloud.save();
        ThingHomeSdk.getStore().putHome(forUser(a, detail(h)));
        cloud.reply(() -> callback.onSuccess(true));
    }

    /** Gives the home's group a new name. */
    public void renameGroup(long groupId, String name, IResultCallback callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        HomeBean h = managed(a, callback::onError);
        if (h == null) return;
        GroupBean g = groupOf(h, groupId);
        if (g == null || name == null || name.trim().isEmpty()) {
            cloud.reply(() -> callback.onError(g == null ? "GROUP_NOT_EXIST" : "PARAM_ERROR",
                    g == null ? "The group does not exist" : "Name is empty"));
            return;
        }
        g.setName(name);
        cloud.save();
        ThingHomeSdk.getStore().putHome(forUser(a, detail(h)));
        cloud.reply(callback::onSuccess);
    }

    /** Dismisses the home's group: it leaves the home and its room; its devices stay. */
    public void dismissGroup(long groupId, IResultCallback callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        HomeBean h = managed(a, callback::onError);
        if (h == null) return;
        if (!h.getGroupList().removeIf(g -> g.getId() == groupId)) {
            cloud.reply(() -> callback.onError("GROUP_NOT_EXIST", "The group does not exist"));
            return;
        }
        for (RoomBean r : h.getRooms()) {
            if (r.getGroupList() != null) r.getGroupList().removeIf(g -> g.getId() == groupId);
        }
        cloud.save();
        ThingHomeSdk.getStore().putHome(forUser(a, detail(h)));
        cloud.reply(callback::onSuccess);
    }

    @Override
    public void addRoom(String name, IThingRoomResultCallback callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        HomeBean h = managed(a, callback::onError);
        if (h == null) return;
        if (name == null || name.trim().isEmpty()) {
            cloud.reply(() -> callback.onError("PARAM_ERROR", "Room name is empty"));
            return;
        }
        RoomBean r = new RoomBean();
        r.setRoomId(cloud.newId());
        r.setName(name.trim());
        r.setDisplayOrder(h.getRooms().size());
        h.getRooms().add(r);
        cloud.save();
        RoomBean reply = LocalCloud.copy(r, RoomBean.class);
        cloud.reply(() -> callback.onSuccess(reply));
        notifyRooms(homeId);
    }

    @Override
    public void removeRoom(long roomId, IResultCallback callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        HomeBean h = managed(a, callback::onError);
        if (h == null) return;
        if (!h.getRooms().removeIf(r -> r.getRoomId() == roomId)) {
            cloud.reply(() -> callback.onError("ROOM_NOT_EXIST", "The room does not exist"));
            return;
        }
        for (DeviceBean d : h.getDeviceList()) {
            if (d.getRoomId() == roomId) d.setRoomId(0);
        }
        for (RoomTagBean t : tagsOf(homeId)) t.getRoomIds().remove(roomId);
        cloud.save();
        cloud.reply(callback::onSuccess);
        notifyRooms(homeId);
    }

    @Override
    public void sortRoomList(List<Long> roomIds, IResultCallback callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        HomeBean h = managed(a, callback::onError);
        if (h == null) return;
        List<RoomBean> sorted = new ArrayList<>();
        for (Long id : roomIds) {
            for (RoomBean r : h.getRooms()) {
                if (r.getRoomId() == id && !sorted.contains(r)) sorted.add(r);
            }
        }
        for (RoomBean r : h.getRooms()) {
            if (!sorted.contains(r)) sorted.add(r);
        }
        for (int i = 0; i < sorted.size(); i++) sorted.get(i).setDisplayOrder(i);
        h.setRooms(sorted);
        cloud.save();
        cloud.reply(callback::onSuccess);
        notifyRooms(homeId);
    }

    @Override
    public void queryRoomList(IThingGetRoomListCallback callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        HomeBean h = mine(a);
        if (h == null) {
            cloud.reply(() -> callback.onError("HOME_NOT_EXIST", "The home does not exist"));
            return;
        }
        List<RoomBean> rooms = detail(h).getRooms();
        cloud.reply(() -> callback.onSuccess(rooms));
    }

    @Override
    public void registerHomeDeviceRoomInfoListener(IThingHomeRoomInfoChangeListener listener) {
        ROOM_LISTENERS.computeIfAbsent(homeId, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    @Override
    public void unRegisterHomeDeviceRoomInfoListener(IThingHomeRoomInfoChangeListener listener) {
        ROOM_LISTENERS.computeIfAbsent(homeId, k -> new CopyOnWriteArrayList<>()).remove(listener);
    }

    // ---- members and invitations ----

    private MemberBean toBean(LocalCloud.Member m) {
        MemberBean b = new MemberBean();
        b.setMemberId(m.memberId);
        b.setHomeId(m.homeId);
        b.setUid(m.uid);
        b.setNickName(m.name);
        b.setHeadPic(m.headPic);
        b.setCountryCode(m.countryCode);
        LocalCloud.Account acc = m.uid == null ? null : cloud.accountByUid(m.uid);
        b.setAccount(m.account != null ? m.account : acc == null ? null
                : acc.user.getEmail() != null ? acc.user.getEmail() : acc.user.getMobile());
        b.setRole(m.role);
        b.setAdmin(m.role >= 1);
        b.setMemberStatus(m.accepted ? 2 : 1);
        return b;
    }

    /** The home by id, if the session user may change it; else answers the error and gives null. */
    private HomeBean managedHome(LocalCloud.Account a, long id, java.util.function.BiConsumer<String, String> error) {
        HomeBean h = cloud.home(id);
        if (h == null || cloud.memberOf(id, a.user.getUid()) == null && !a.homes.contains(h)) {
            cloud.reply(() -> error.accept("HOME_NOT_EXIST", "The home does not exist"));
            return null;
        }
        if (!mayManage(a, h)) {
            cloud.reply(() -> error.accept("NO_PERMISSION", "Only an admin may change the home"));
            return null;
        }
        return h;
    }

    @Override
    public void queryMemberList(long homeId, IThingGetMemberListCallback callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        HomeBean h = cloud.home(homeId);
        if (h == null || cloud.memberOf(homeId, a.user.getUid()) == null && !a.homes.contains(h)) {
            cloud.reply(() -> callback.onError("HOME_NOT_EXIST", "The home does not exist"));
            return;
        }
        List<MemberBean> list = new ArrayList<>();
        for (LocalCloud.Member m : cloud.state().members) {
            if (m.homeId == homeId) list.add(toBean(m));
        }
        cloud.reply(() -> callback.onSuccess(list));
    }

    @Override
    public void addMember(long homeId, String nickName, String countryCode, String account, int role, IThingResultCallback<MemberBean> callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        if (managedHome(a, homeId, callback::onError) == null) return;
        LocalCloud.Account invitee = account == null || account.isEmpty() ? null : cloud.account(account);
        if (account != null && !account.isEmpty() && invitee == null) {
            cloud.reply(() -> callback.onError("USER_NOT_EXIST", "No account has this name"));
            return;
        }
        if (invitee != null && cloud.memberOf(homeId, invitee.user.getUid()) != null) {
            cloud.reply(() -> callback.onError("MEMBER_EXIST", "The account is a member already"));
            return;
        }
        if (role >= 2) {
            cloud.reply(() -> callback.onError("PARAM_ERROR", "A home has one owner"));
            return;
        }
        LocalCloud.Member m = new LocalCloud.Member();
        m.memberId = cloud.newId();
        m.homeId = homeId;
        m.role = role;
        m.countryCode = countryCode;
        m.account = invitee == null ? null : account;
        m.uid = invitee == null ? null : invitee.user.getUid();
        m.name = nickName != null && !nickName.isEmpty() ? nickName : invitee == null ? null : invitee.user.getNickName();
        m.accepted = invitee == null;
        cloud.state().members.add(m);
        cloud.save();
        MemberBean reply = toBean(m);
        cloud.reply(() -> callback.onSuccess(reply));
        if (invitee != null) {
            String homeName = cloud.home(homeId).getName();
            for (IThingHomeChangeListener l : CHANGE_LISTENERS) cloud.reply(() -> l.onHomeInvite(homeId, homeName));
        }
    }

    @Override
    public void updateMember(long memberId, String nickName, Integer role, String headPic, IResultCallback callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        LocalCloud.Member m = cloud.member(memberId);
        if (m == null) {
            cloud.reply(() -> callback.onError("MEMBER_NOT_EXIST", "The member does not exist"));
            return;
        }
        boolean self = a.user.getUid().equals(m.uid);
        if (!self && managedHome(a, m.homeId, callback::onError) == null) return;
        if (role != null && role != m.role && (m.role == 2 || role >= 2 || self && role > m.role)) {
            cloud.reply(() -> callback.onError("NO_PERMISSION", "This role can not be given here"));
            return;
        }
        if (nickName != null) m.name = nickName;
        if (role != null) m.role = role;
        if (headPic != null) m.headPic = headPic;
        cloud.save();
        cloud.reply(callback::onSuccess);
    }

    @Override
    public void transferOwner(long homeId, long memberId, IResultCallback callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        HomeBean h = cloud.home(homeId);
        LocalCloud.Member to = cloud.member(memberId);
        if (h == null || !a.homes.contains(h)) {
            cloud.reply(() -> callback.onError("NO_PERMISSION", "Only the owner may hand the home over"));
            return;
        }
        LocalCloud.Account next = to == null || to.homeId != homeId || to.uid == null || !to.accepted ? null : cloud.accountByUid(to.uid);
        if (next == null || next == a) {
            cloud.reply(() -> callback.onError("MEMBER_NOT_EXIST", "The member can not own the home"));
            return;
        }
        a.homes.remove(h);
        next.homes.add(h);
        cloud.memberOf(homeId, a.user.getUid()).role = 1;
        to.role = 2;
        cloud.save();
        cloud.reply(callback::onSuccess);
        for (IThingHomeChangeListener l : CHANGE_LISTENERS) cloud.reply(() -> l.onHomeInfoChanged(homeId));
    }

    private String newCode() {
        String code;
        do {
            code = Long.toString(Math.abs(new java.security.SecureRandom().nextLong()) % 2176782336L, 36).toUpperCase();
        } while (cloud.state().inviteCodes.containsKey(code));
        return code;
    }

    private InviteMessageBean toMessage(LocalCloud.Invitation i) {
        InviteMessageBean b = new InviteMessageBean();
        b.setInvitationId(i.invitationId);
        b.setInvitationCode(i.code);
        return b;
    }

    private LocalCloud.Invitation invitation(long invitationId) {
        for (LocalCloud.Invitation i : cloud.state().invitations) {
            if (i.invitationId == invitationId) return i;
        }
        return null;
    }

    @Override
    public void getInvitationMessage(long homeId, int role, IThingResultCallback<InviteMessageBean> callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        if (managedHome(a, homeId, callback::onError) == null) return;
        LocalCloud.Invitation i = new LocalCloud.Invitation();
        i.invitationId = cloud.newId();
        i.homeId = homeId;
        i.role = Math.min(role, 1);
        i.code = newCode();
        cloud.state().invitations.add(i);
        cloud.state().inviteCodes.put(i.code, homeId);
        cloud.save();
        InviteMessageBean reply = toMessage(i);
        cloud.reply(() -> callback.onSuccess(reply));
    }

    @Override
    public void reInviteMember(long invitationId, IThingResultCallback<InviteMessageBean> callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        LocalCloud.Invitation i = invitation(invitationId);
        if (i == null) {
            cloud.reply(() -> callback.onError("INVITATION_NOT_EXIST", "The invitation does not exist"));
            return;
        }
        if (managedHome(a, i.homeId, callback::onError) == null) return;
        cloud.state().inviteCodes.remove(i.code);
        i.code = newCode();
        cloud.state().inviteCodes.put(i.code, i.homeId);
        cloud.save();
        InviteMessageBean reply = toMessage(i);
        cloud.reply(() -> callback.onSuccess(reply));
    }

    @Override
    public void cancelInvitation(long invitationId, IResultCallback callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        LocalCloud.Invitation i = invitation(invitationId);
        if (i == null) {
            cloud.reply(() -> callback.onError("INVITATION_NOT_EXIST", "The invitation does not exist"));
            return;
        }
        if (managedHome(a, i.homeId, callback::onError) == null) return;
        cloud.state().invitations.remove(i);
        cloud.state().inviteCodes.remove(i.code);
        cloud.save();
        cloud.reply(callback::onSuccess);
    }

    @Override
    public void queryInvitationList(long homeId, IThingGetMemberListCallback callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        List<MemberBean> list = new ArrayList<>();
        for (LocalCloud.Invitation i : cloud.state().invitations) {
            if (i.homeId != homeId) continue;
            MemberBean b = new MemberBean();
            b.setHomeId(homeId);
            b.setInvitationId(i.invitationId);
            b.setNickName(i.name);
            b.setRole(i.role);
            b.setAdmin(i.role >= 1);
            b.setMemberStatus(1);
            list.add(b);
        }
        cloud.reply(() -> callback.onSuccess(list));
    }

    @Override
    public void updateInvitation(long invitationId, String name, int role, IResultCallback callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        LocalCloud.Invitation i = invitation(invitationId);
        if (i == null) {
            cloud.reply(() -> callback.onError("INVITATION_NOT_EXIST", "The invitation does not exist"));
            return;
        }
        if (managedHome(a, i.homeId, callback::onError) == null) return;
        i.name = name;
        i.role = Math.min(role, 1);
        cloud.save();
        cloud.reply(callback::onSuccess);
    }

    @Override
    public void getInvitationFamilyInfo(String code, IThingResultCallback<InviteFamilyInfoBean> callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        Long id = code == null ? null : cloud.state().inviteCodes.get(code.trim().toUpperCase());
        HomeBean h = id == null ? null : cloud.home(id);
        if (h == null) {
            cloud.reply(() -> callback.onError("INVITE_CODE_INVALID", "The invitation code is not valid"));
            return;
        }
        InviteFamilyInfoBean b = new InviteFamilyInfoBean();
        b.setGroupId(h.getHomeId());
        b.setGroupName(h.getName());
        LocalCloud.Account owner = cloud.ownerOf(h.getHomeId());
        b.setInviterName(owner == null ? null : owner.user.getNickName());
        cloud.reply(() -> callback.onSuccess(b));
    }

    // ---- room tags ----

    private List<RoomTagBean> tagsOf(long id) {
        return cloud.state().roomTags.computeIfAbsent(String.valueOf(id), k -> new ArrayList<>());
    }

    @Override
    public void queryRoomTagList(IThingResultCallback<List<RoomTagBean>> callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        HomeBean h = mine(a);
        if (h == null) {
            cloud.reply(() -> callback.onError("HOME_NOT_EXIST", "The home does not exist"));
            return;
        }
        List<RoomTagBean> list = new ArrayList<>();
        for (RoomTagBean t : tagsOf(homeId)) list.add(LocalCloud.copy(t, RoomTagBean.class));
        cloud.reply(() -> callback.onSuccess(list));
    }

    /** The home of the session user's homes that has this tag, or null. */
    private HomeBean homeOfTag(LocalCloud.Account a, long tagId) {
        for (HomeBean h : cloud.homesOf(a)) {
            for (RoomTagBean t : tagsOf(h.getHomeId())) {
                if (t.getTagId() == tagId) return h;
            }
        }
        return null;
    }

    @Override
    public void saveRoomTag(RoomTagBean tag, IThingResultCallback<RoomTagBean> callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        HomeBean h = tag.getTagId() == 0 ? mine(a) : homeOfTag(a, tag.getTagId());
        if (h == null) {
            cloud.reply(() -> callback.onError(tag.getTagId() == 0 ? "HOME_NOT_EXIST" : "ROOM_TAG_NOT_EXIST",
                    "The home or tag does not exist"));
            return;
        }
        if (managedHome(a, h.getHomeId(), callback::onError) == null) return;
        if (tag.getTagId() == 0 && (tag.getName() == null || tag.getName().trim().isEmpty())) {
            cloud.reply(() -> callback.onError("PARAM_ERROR", "Tag name is empty"));
            return;
        }
        RoomTagBean stored = null;
        for (RoomTagBean t : tagsOf(h.getHomeId())) {
            if (t.getTagId() == tag.getTagId()) stored = t;
        }
        if (stored == null) {
            stored = new RoomTagBean();
            stored.setTagId(cloud.newId());
            tagsOf(h.getHomeId()).add(stored);
        }
        if (tag.getName() != null) stored.setName(tag.getName().trim());
        if (tag.getRoomIds() != null) stored.setRoomIds(new ArrayList<>(tag.getRoomIds()));
        cloud.save();
        RoomTagBean reply = LocalCloud.copy(stored, RoomTagBean.class);
        cloud.reply(() -> callback.onSuccess(reply));
    }

    @Override
    public void removeRoomTag(long tagId, IResultCallback callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        HomeBean h = homeOfTag(a, tagId);
        if (h == null) {
            cloud.reply(() -> callback.onError("ROOM_TAG_NOT_EXIST", "The tag does not exist"));
            return;
        }
        if (managedHome(a, h.getHomeId(), callback::onError) == null) return;
        tagsOf(h.getHomeId()).removeIf(t -> t.getTagId() == tagId);
        cloud.save();
        cloud.reply(callback::onSuccess);
    }

    @Override
    public void sortRoomTags(List<Long> tagIds, Map<Long, List<Long>> tagRooms, IResultCallback callback) {
        LocalCloud.Account a = CloudUser.session(cloud, callback::onError);
        if (a == null) return;
        HomeBean h = managed(a, callback::onError);
        if (h == null) return;
        List<RoomTagBean> tags = tagsOf(homeId);
        List<RoomTagBean> sorted = new ArrayList<>();
        for (Long id : tagIds) {
            for (RoomTagBean t : tags) {
                if (t.getTagId() == id && !sorted.contains(t)) sorted.add(t);
            }
        }
        for (RoomTagBean t : tags) {
            if (!sorted.contains(t)) sorted.add(t);
        }
        for (RoomTagBean t : sorted) {
            List<Long> rooms = tagRooms.get(t.getTagId());
            if (rooms != null) t.setRoomIds(new ArrayList<>(rooms));
        }
        tags.clear();
        tags.addAll(sorted);
        List<Long> order = tagRooms.get(0L);
        if (order != null) {
            List<RoomBean> rooms = new ArrayList<>();
            for (Long id : order) {
                for (RoomBean r : h.getRooms()) {
                    if (r.getRoomId() == id && !rooms.contains(r)) rooms.add(r);
                }
            }
            for (RoomBean r : h.getRooms()) {
                if (!rooms.contains(r)) rooms.add(r);
            }
            for (int i = 0; i < rooms.size(); i++) rooms.get(i).setDisplayOrder(i);
            h.setRooms(rooms);
        }
        cloud.save();
        cloud.reply(callback::onSuccess);
        notifyRooms(homeId);
    }
}
