// Stand-in for the cloud's device sharing (the SDK's share manager and the sharing APIs the app
// calls through Business): an account shares its homes' devices and groups with other accounts,
// who may give them back; share links, contacts and remaining shares. State in LocalCloud.
package com.calverex.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.CloudServer;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHomeDeviceShare;
import com.calverex.smart.home.sdk.bean.DeviceShareBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.ShareUserDetailBean;
import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingDeviceSharePlugin;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ShareIdBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DeviceShare implements IThingDeviceSharePlugin, IThingHomeDeviceShare {
    /** How many accounts one device may be shared with. */
    static final int SHARE_LIMIT = 20;

    @Override
    public IThingHomeDeviceShare getShareInstance() {
        return this;
    }

    private static LocalCloud cloud() {
        return LocalCloud.get(ThingHomeSdk.getApplication());
    }

    /** The shared copy leaves the receiver's home; a device of the user's own is not touched. */
    @Override
    public void removeReceivedDevShare(String devId, IResultCallback callback) {
        LocalCloud cloud = cloud();
        LocalCloud.Account me = cloud.session();
        LocalCloud.Share share = null;
        if (me != null) {
            synchronized (cloud) {
                for (LocalCloud.Share s : cloud.state().shares) {
                    if (s.uid.equals(me.user.getUid()) && s.devIds.contains(devId)) share = s;
                }
            }
        }
        if (share != null) {
            LocalCloud.Share given = share;
            run((c, m) -> {
                given.devIds.remove(devId);
                dropEmpty(c);
                return null;
            }, callback);
            return;
        }
        DeviceBean d = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (d != null && !d.getIsShare()) {
            callback.onError("NOT_SHARED", "The device is not shared with you");
            return;
        }
        ThingHomeSdk.newDeviceInstance(devId).removeDevice(callback);
    }

    // ---- the rules, run under the cloud's lock; a Failure is the cloud's error ----

    private interface Call<T> {
        T run(LocalCloud cloud, LocalCloud.Account me) throws CloudServer.Failure;
    }

    private static <T> void run(Call<T> call, IThingResultCallback<T> callback) {
        LocalCloud cloud = cloud();
        LocalCloud.Account me = CloudUser.session(cloud, callback::onError);
        if (me == null) return;
        try {
            T result;
            synchronized (cloud) {
                result = call.run(cloud, me);
                cloud.save();
            }
            cloud.reply(() -> callback.onSuccess(result));
        } catch (CloudServer.Failure f) {
            cloud.reply(() -> callback.onError(f.getCode(), f.getMessage()));
        }
    }

    private static <T> void run(Call<T> call, IResultCallback callback) {
        run(call, new IThingResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                callback.onSuccess();
            }

            @Override
            public void onError(String code, String message) {
                callback.onError(code, message);
            }
        });
    }

    /** The home, which the account must own or administer. */
    private static HomeBean managedHome(LocalCloud cloud, LocalCloud.Account me, long homeId) throws CloudServer.Failure {
        HomeBean h = cloud.home(homeId);
        if (h == null) throw new CloudServer.Failure("HOME_NOT_EXIST", "The home does not exist");
        LocalCloud.Member m = cloud.memberOf(homeId, me.user.getUid());
        if (!me.homes.contains(h) && (m == null || !m.accepted || m.role < 1)) {
            throw new CloudServer.Failure("NO_PERMISSION", "Only the home's administrators can share its devices");
        }
        return h;
    }

    /** The home of a device the account may share. */
    private static HomeBean homeOfDevice(LocalCloud cloud, LocalCloud.Account me, String devId) throws CloudServer.Failure {
        HomeBean h = cloud.homeOf(devId);
        if (h == null) throw new CloudServer.Failure("DEVICE_NOT_EXIST", "The device does not exist");
        return managedHome(cloud, me, h.getHomeId());
    }

    private static LocalCloud.Account receiver(LocalCloud cloud, LocalCloud.Account me, String userAccount) throws CloudServer.Failure {
        LocalCloud.Account to = cloud.account(userAccount);
        if (to == null) throw new CloudServer.Failure("USER_NOT_EXIST", "No account has this name");
        if (to.user.getUid().equals(me.user.getUid())) throw new CloudServer.Failure("CANNOT_SHARE_SELF", "You cannot share with yourself");
        return to;
    }

    /** The share between the two accounts, made when absent. */
    private static LocalCloud.Share shareTo(LocalCloud cloud, LocalCloud.Account me, LocalCloud.Account to, long homeId) {
        for (LocalCloud.Share s : cloud.state().shares) {
            if (s.ownerUid.equals(me.user.getUid()) && s.uid.equals(to.user.getUid())) return s;
        }
        LocalCloud.Share s = new LocalCloud.Share();
        s.relationId = cloud.newId();
        s.homeId = homeId;
        s.ownerUid = me.user.getUid();
        s.uid = to.user.getUid();
        cloud.state().shares.add(s);
        List<String> contacts = cloud.state().shareContacts.computeIfAbsent(me.user.getUid(), k -> new ArrayList<>());
        if (!contacts.contains(s.uid)) contacts.add(s.uid);
        return s;
    }

    private static int sharedCount(LocalCloud cloud, String devId) {
        int n = 0;
        for (LocalCloud.Share s : cloud.state().shares) {
            if (s.devIds.contains(devId)) n++;
        }
        return n;
    }

    private static void addDevices(LocalCloud cloud, LocalCloud.Account me, LocalCloud.Share s, List<String> devIds) throws CloudServer.Failure {
        if (devIds == null || devIds.isEmpty()) throw new CloudServer.Failure("PARAM_ERROR", "No device to share");
        for (String devId : devIds) {
            if (homeOfDevice(cloud, me, devId).getHomeId() != s.homeId) {
                throw new CloudServer.Failure("PARAM_ERROR", "The devices are not of one home");
            }
            if (!s.devIds.contains(devId) && sharedCount(cloud, devId) >= SHARE_LIMIT) {
                throw new CloudServer.Failure("SHARE_LIMIT", "The device is shared with too many accounts");
            }
        }
        for (String devId : devIds) {
            if (!s.devIds.contains(devId)) s.devIds.add(devId);
        }
    }

    private static LocalCloud.Share relation(LocalCloud cloud, long relationId) throws CloudServer.Failure {
        for (LocalCloud.Share s : cloud.state().shares) {
            if (s.relationId == relationId) return s;
        }
        throw new CloudServer.Failure("SHARE_NOT_EXIST", "The share does not exist");
    }

    private static LocalCloud.Share mine(LocalCloud cloud, LocalCloud.Account me, long relationId) throws CloudServer.Failure {
        LocalCloud.Share s = relation(cloud, relationId);
        if (!s.ownerUid.equals(me.user.getUid())) throw new CloudServer.Failure("NO_PERMISSION", "It is not your share");
        return s;
    }

    /** The receiver as the sharer sees it (sent), or the sharer as the receiver sees it. */
    private static SharedUserInfoBean info(LocalCloud cloud, LocalCloud.Share s, boolean sent) {
        LocalCloud.Account a = cloud.accountByUid(sent ? s.uid : s.ownerUid);
        SharedUserInfoBean b = new SharedUserInfoBean();
        b.setMemeberId(s.relationId);
        b.setHomeId(s.homeId);
        if (a != null) {
            b.setUserName(a.user.getUsername());
            b.setIconUrl(a.user.getHeadPic());
            b.setMobile(a.user.getMobile());
        }
        String remark = sent ? s.remark : s.ownerRemark;
        b.setRemarkName(remark != null ? remark : a == null ? null : a.user.getNickName());
        return b;
    }

    private static void dropEmpty(LocalCloud cloud) {
        cloud.state().shares.removeIf(s -> s.devIds.isEmpty() && s.groupIds.isEmpty());
    }

    // ---- the SDK's share manager ----

    @Override
    public void addShare(long homeId, String countryCode, String userAccount, ShareIdBean bean, boolean autoAccept, IThingResultCallback<SharedUserInfoBean> callback) {
        addShareWithHomeId(homeId, countryCode, userAccount, bean.getDevIds(), callback);
    }

    @Override
    public void addShareWithHomeId(long homeId, String countryCode, String userAccount, List<String> devIds, IThingResultCallback<SharedUserInfoBean> callback) {
        run((cloud, me) -> {
            managedHome(cloud, me, homeId);
            LocalCloud.Account to = receiver(cloud, me, userAccount);
            LocalCloud.Share s = shareTo(cloud, me, to, homeId);
            addDevices(cloud, me, s, devIds);
            return info(cloud, s, true);
        }, callback);
    }

    @Override
    public void addShareWithMemberId(long memberId, List<String> devIds, IResultCallback callback) {
        run((cloud, me) -> {
            addDevices(cloud, me, mine(cloud, me, memberId), devIds);
            return null;
        }, callback);
    }

    @Override
    public void addShareUserForGroup(long homeId, String countryCode, String userAccount, long groupId, IResultCallback callback) {
        run((cloud, me) -> {
            HomeBean h = managedHome(cloud, me, homeId);
            boolean found = false;
            for (GroupBean g : h.getGroupList()) found |= g.getId() == groupId;
            if (!found) throw new CloudServer.Failure("GROUP_NOT_EXIST", "The group does not exist");
            LocalCloud.Share s = shareTo(cloud, me, receiver(cloud, me, userAccount), homeId);
            if (!s.groupIds.contains(groupId)) s.groupIds.add(groupId);
            return null;
        }, callback);
    }

    @Override
    public void removeUserShare(long memberId, IResultCallback callback) {
        run((cloud, me) -> cloud.state().shares.remove(mine(cloud, me, memberId)), callback);
    }

    @Override
    public void disableDevShare(String devId, long memberId, IResultCallback callback) {
        run((cloud, me) -> {
            LocalCloud.Share s = mine(cloud, me, memberId);
            if (!s.devIds.remove(devId)) throw new CloudServer.Failure("SHARE_NOT_EXIST", "The device is not shared with this account");
            s.modes.remove(devId);
            s.endTimes.remove(devId);
            dropEmpty(cloud);
            return null;
        }, callback);
    }

    @Override
    public void removeGroupShare(long groupId, long memberId, IResultCallback callback) {
        run((cloud, me) -> {
            LocalCloud.Share s = mine(cloud, me, memberId);
            if (!s.groupIds.remove(groupId)) throw new CloudServer.Failure("SHARE_NOT_EXIST", "The group is not shared with this account");
            dropEmpty(cloud);
            return null;
        }, callback);
    }

    @Override
    public void removeReceivedUserShare(long sharerId, IResultCallback callback) {
        run((cloud, me) -> {
            LocalCloud.Share s = relation(cloud, sharerId);
            if (!s.uid.equals(me.user.getUid())) throw new CloudServer.Failure("NO_PERMISSION", "Nothing of this account is shared with you");
            return cloud.state().shares.remove(s);
        }, callback);
    }

    @Override
    public void renameReceivedShareNickname(long memberId, String name, IResultCallback callback) {
        run((cloud, me) -> {
            LocalCloud.Share s = relation(cloud, memberId);
            if (!s.uid.equals(me.user.getUid())) throw new CloudServer.Failure("NO_PERMISSION", "Nothing of this account is shared with you");
            s.ownerRemark = name;
            return null;
        }, callback);
    }

    @Override
    public void renameShareNickname(long memberId, String name, IResultCallback callback) {
        run((cloud, me) -> mine(cloud, me, memberId).remark = name, callback);
    }

    @Override
    public void queryDevShareUserList(String devId, IThingResultCallback<List<SharedUserInfoBean>> callback) {
        run((cloud, me) -> {
            homeOfDevice(cloud, me, devId);
            List<SharedUserInfoBean> list = new ArrayList<>();
            for (LocalCloud.Share s : cloud.state().shares) {
                if (s.devIds.contains(devId)) list.add(info(cloud, s, true));
            }
            return list;
        }, callback);
    }

    @Override
    public void queryGroupSharedUserList(long groupId, IThingResultCallback<List<SharedUserInfoBean>> callback) {
        run((cloud, me) -> {
            List<SharedUserInfoBean> list = new ArrayList<>();
            for (LocalCloud.Share s : cloud.state().shares) {
                if (s.ownerUid.equals(me.user.getUid()) && s.groupIds.contains(groupId)) list.add(info(cloud, s, true));
            }
            return list;
        }, callback);
    }

    @Override
    public void queryUserShareList(long homeId, IThingResultCallback<List<SharedUserInfoBean>> callback) {
        run((cloud, me) -> {
            managedHome(cloud, me, homeId);
            List<SharedUserInfoBean> list = new ArrayList<>();
            for (LocalCloud.Share s : cloud.state().shares) {
                if (s.homeId == homeId) list.add(info(cloud, s, true));
            }
            return list;
        }, callback);
    }

    @Override
    public void queryShareDetail(long relationId, IThingResultCallback<ShareUserDetailBean> callback) {
        run((cloud, me) -> {
            LocalCloud.Share s = relation(cloud, relationId);
            boolean sent = s.ownerUid.equals(me.user.getUid());
            if (!sent && !s.uid.equals(me.user.getUid())) throw new CloudServer.Failure("NO_PERMISSION", "It is not your share");
            SharedUserInfoBean user = info(cloud, s, sent);
            ShareUserDetailBean detail = new ShareUserDetailBean();
            detail.setUserName(user.getUserName());
            detail.setRemarkName(user.getRemarkName());
            HomeBean h = cloud.home(s.homeId);
            for (String devId : s.devIds) {
                DeviceBean d = cloud.device(devId);
                if (d == null) continue;
                DeviceShareBean b = new DeviceShareBean();
                b.setDevId(devId);
                b.setDeviceName(d.getName());
                b.setIconUrl(d.getIconUrl());
                b.setHomeName(h == null ? null : h.getName());
                if (h != null) {
                    for (com.calverex.smart.home.sdk.bean.RoomBean r : h.getRooms()) {
                        if (r.getRoomId() == d.getRoomId()) b.setRoomName(r.getName());
                    }
                }
                detail.getDevices().add(b);
            }
            return detail;
        }, callback);
    }

    @Override
    public void queryShareReceivedUserList(IThingResultCallback<List<SharedUserInfoBean>> callback) {
        run((cloud, me) -> {
            List<SharedUserInfoBean> list = new ArrayList<>();
            for (LocalCloud.Share s : cloud.state().shares) {
                if (s.uid.equals(me.user.getUid())) list.add(info(cloud, s, false));
            }
            return list;
        }, callback);
    }

    // ---- the sharing APIs (DeviceShareBusiness) ----

    private static LocalCloud.Account me(LocalCloud cloud) {
        LocalCloud.Account a = cloud.session();
        if (a == null) throw new IllegalStateException(LocalCloud.SESSION_LOSS);
        return a;
    }

    private static JSONObject param(Map<String, Object> post) {
        Object p = post.get("param");
        return p == null ? new JSONObject(post) : JSON.parseObject(String.valueOf(p));
    }

    private static <T> T locked(Call<T> call) throws CloudServer.Failure {
        LocalCloud cloud = cloud();
        synchronized (cloud) {
            T t = call.run(cloud, me(cloud));
            cloud.save();
            return t;
        }
    }

    public static void register() {
        CloudServer.serve("thing.m.share.resources.permit", post -> locked((cloud, me) -> {
            String devId = String.valueOf(post.get("resId"));
            HomeBean h = cloud.homeOf(devId);
            if (h == null) throw new CloudServer.Failure("DEVICE_NOT_EXIST", "The device does not exist");
            LocalCloud.Member m = cloud.memberOf(h.getHomeId(), me.user.getUid());
            return me.homes.contains(h) || m != null && m.accepted && m.role >= 1;
        }));
        CloudServer.serve("thing.m.sharing.resource.surplus.count", post -> locked((cloud, me) -> {
            String devId = String.valueOf(post.get("resId"));
            homeOfDevice(cloud, me, devId);
            return (long) (SHARE_LIMIT - sharedCount(cloud, devId));
        }));
        CloudServer.serve("thing.m.sharing.resource.member.page", post -> locked((cloud, me) -> {
            JSONObject p = param(post);
            String devId = p.getString("resId");
            homeOfDevice(cloud, me, devId);
            int page = Math.max(1, p.getIntValue("page"));
            int size = p.getIntValue("pageSize") > 0 ? p.getIntValue("pageSize") : SHARE_LIMIT;
            List<JSONObject> all = new ArrayList<>();
            for (LocalCloud.Share s : cloud.state().shares) {
                if (!s.devIds.contains(devId)) continue;
                SharedUserInfoBean b = info(cloud, s, true);
                JSONObject o = new JSONObject();
                o.put("id", s.relationId);
                o.put("gid", s.homeId);
                o.put("name", b.getRemarkName());
                o.put("memberName", b.getRemarkName());
                o.put("username", b.getUserName());
                o.put("mobile", b.getMobile());
                // an account without a picture has an empty one
                o.put("headPic", b.getIconUrl() == null ? "" : b.getIconUrl());
                o.put("shareMode", s.modes.getOrDefault(devId, 0));
                o.put("endTime", s.endTimes.getOrDefault(devId, 0L));
                all.add(o);
            }
            JSONObject o = new JSONObject();
            o.put("pageSize", size);
            o.put("list", all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
            return o;
        }));
        CloudServer.serve("thing.m.sharing.resource.member.update", post -> locked((cloud, me) -> {
            JSONObject p = param(post);
            LocalCloud.Share s = mine(cloud, me, p.getLongValue("relationId"));
            String devId = p.getString("resId");
            if (!s.devIds.contains(devId)) throw new CloudServer.Failure("SHARE_NOT_EXIST", "The device is not shared with this account");
            s.modes.put(devId, p.getIntValue("shareMode"));
            s.endTimes.put(devId, p.getLongValue("endTime"));
            return true;
        }));
        CloudServer.serve("thing.m.sharing.resource.member.relation.page", post -> locked((cloud, me) -> {
            JSONObject p = param(post);
            int page = Math.max(1, p.getIntValue("page"));
            int size = p.getIntValue("pageSize") > 0 ? p.getIntValue("pageSize") : 20;
            List<JSONObject> all = new ArrayList<>();
            for (String uid : cloud.state().shareContacts.getOrDefault(me.user.getUid(), Collections.emptyList())) {
                LocalCloud.Account a = cloud.accountByUid(uid);
                if (a == null) continue;
                JSONObject o = new JSONObject();
                o.put("uid", uid);
                o.put("username", a.user.getUsername());
                o.put("name", a.user.getNickName());
                o.put("memberName", a.user.getNickName() == null ? "" : a.user.getNickName());
                o.put("headPic", a.user.getHeadPic());
                all.add(o);
            }
            JSONObject o = new JSONObject();
            o.put("list", all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
            return o;
        }));
        CloudServer.serve("m.life.group.sharing.member.hide", post -> locked((cloud, me) -> {
            String uid = String.valueOf(post.get("hideUserId"));
            return cloud.state().shareContacts.getOrDefault(me.user.getUid(), new ArrayList<>()).remove(uid);
        }));
        CloudServer.serve("thing.m.sharing.resource.member.link.create", post -> locked((cloud, me) -> {
            JSONObject p = param(post);
            String devId = p.getString("resId");
            HomeBean h = homeOfDevice(cloud, me, devId);
            String code = Long.toString(cloud.newId(), 36).toUpperCase() + Long.toString(System.nanoTime() % 1296, 36).toUpperCase();
            cloud.state().shareLinks.put(code, me.user.getUid() + " " + devId + " " + h.getHomeId());
            JSONObject o = new JSONObject();
            o.put("content", me.user.getNickName() + " shares \"" + cloud.device(devId).getName()
                    + "\" with you. Open the app and enter the share code " + code);
            return o;
        }));
        CloudServer.serve("thing.m.sharing.link.attribute.get", post -> locked((cloud, me) -> {
            String[] link = link(cloud, String.valueOf(post.get("code")));
            DeviceBean d = cloud.device(link[1]);
            LocalCloud.Account owner = cloud.accountByUid(link[0]);
            JSONObject o = new JSONObject();
            o.put("resId", link[1]);
            o.put("resName", d.getName());
            o.put("resIcon", d.getIconUrl());
            o.put("nickName", owner == null ? null : owner.user.getNickName());
            return o;
        }));
        CloudServer.serve("thing.m.sharing.member.accept", post -> locked((cloud, me) -> {
            String code = param(post).getString("code");
            String[] link = link(cloud, code);
            LocalCloud.Account owner = cloud.accountByUid(link[0]);
            if (owner == null || owner.user.getUid().equals(me.user.getUid())) throw new CloudServer.Failure("CANNOT_SHARE_SELF", "You cannot accept your own share");
            LocalCloud.Share s = shareTo(cloud, owner, me, Long.parseLong(link[2]));
            if (!s.devIds.contains(link[1])) s.devIds.add(link[1]);
            cloud.state().shareLinks.remove(code);
            return true;
        }));
    }

    private static String[] link(LocalCloud cloud, String code) throws CloudServer.Failure {
        String link = cloud.state().shareLinks.get(code);
        if (link == null) throw new CloudServer.Failure("SHARE_LINK_INVALID", "The share code is not valid");
        String[] l = link.split(" ");
        if (cloud.device(l[1]) == null) throw new CloudServer.Failure("DEVICE_NOT_EXIST", "The device does not exist");
        return l;
    }
}
