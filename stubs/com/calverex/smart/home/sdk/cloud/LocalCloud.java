// Stand-in for the vendor's cloud behind the SDK: accounts, sessions, verification codes, homes,
// devices, do-not-disturb schedules, push switches and messages, kept in a JSON file in the app's files dir.
package com.calverex.smart.home.sdk.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.calverex.smart.sdk.bean.message.MessageBean;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class LocalCloud {
    public static final String SESSION_LOSS = "USER_SESSION_LOSS";

    /** What the cloud keeps; saved whole after each change. */
    public static class State {
        /** uid -> account */
        public Map<String, Account> accounts = new HashMap<>();
        /** user name (e-mail or phone, lower case) -> uid */
        public Map<String, String> names = new HashMap<>();
        public Map<String, String> codes = new HashMap<>();
        public long nextId = 1000;
        /** Who belongs to which home besides its owner's account list: owners, joined members, invitees. */
        public List<Member> members = new ArrayList<>();
        /** invitation code -> home id */
        public Map<String, Long> inviteCodes = new HashMap<>();
        /** home id -> its room tags, in order */
        public Map<String, List<com.calverex.smart.home.sdk.bean.RoomTagBean>> roomTags = new HashMap<>();
        /** the invitations by code that nobody has used yet */
        public List<Invitation> invitations = new ArrayList<>();
        /** home id -> its scenes (rule JSON), in the home's order */
        public Map<String, List<com.alibaba.fastjson.JSONObject>> scenes = new HashMap<>();
        /** home id -> its scene execution log, newest last */
        public Map<String, List<com.alibaba.fastjson.JSONObject>> sceneLogs = new HashMap<>();
        /** home id -> when the app last asked whether the home has new scene logs */
        public Map<String, Long> sceneLogSeen = new HashMap<>();
        /** home id -> the scenes the cloud recommends to it (rule JSON with id, recommendId, added) */
        public Map<String, List<com.alibaba.fastjson.JSONObject>> sceneRecommends = new HashMap<>();
        /** the guide steps the cloud shows on the scene tab (id, text, image), in order */
        public List<com.alibaba.fastjson.JSONObject> sceneGuides = new ArrayList<>();
        /** home id -> whether its permission management is on */
        public Map<String, Boolean> homePermissionOn = new HashMap<>();
        /** home id -> its custom roles, in order */
        public Map<String, List<com.calverex.smart.home.sdk.bean.CustomRoleBean>> homeRoles = new HashMap<>();
        /** devices and groups shared with other accounts, one entry per sharer and receiver */
        public List<Share> shares = new ArrayList<>();
        /** uid -> the accounts (uids) it has shared with and not removed from its contacts */
        public Map<String, List<String>> shareContacts = new HashMap<>();
        /** share link code -> "uid devId homeId" of the sharer */
        public Map<String, String> shareLinks = new HashMap<>();
    }

    /** What one account shares with another: devices (with their share mode and end time) and groups. */
    public static class Share {
        public long relationId;
        public long homeId;
        public String ownerUid;
        public String uid;
        /** the sharer's name for the receiver, and the receiver's for the sharer */
        public String remark;
        public String ownerRemark;
        public List<String> devIds = new ArrayList<>();
        public List<Long> groupIds = new ArrayList<>();
        /** device id -> share mode (0 forever, 1 until the end time) and end time */
        public Map<String, Integer> modes = new HashMap<>();
        public Map<String, Long> endTimes = new HashMap<>();
    }

    /** One member of a home; an invited one is not yet accepted. */
    public static class Member {
        public long memberId;
        public long homeId;
        public String uid;
        public String name;
        public int role;
        public boolean accepted = true;
        /** the account a member was invited by (country code and e-mail or phone); null for one without account */
        public String countryCode;
        public String account;
        public String headPic;
    }

    /** An invitation by code to a home: who uses the code joins with its role. */
    public static class Invitation {
        public long invitationId;
        public long homeId;
        public String code;
        public int role;
        public String name;
    }

    public static class Account {
        public String password;
        public User user;
        public boolean newAlarm;
        public boolean newFamily;
        public boolean newNotification;
        public List<HomeBean> homes = new ArrayList<>();
        public List<DeviceAlarmNotDisturbVO> dnd = new ArrayList<>();
        public Map<String, Boolean> push = new HashMap<>();
        public boolean dndOn;
        /** the account's messages (alarms, family, notices), newest last */
        public List<MessageBean> messages = new ArrayList<>();
        /** push type -> minutes a repeated alarm is not pushed again */
        public Map<String, Integer> remindMinutes = new HashMap<>();
        /** device id -> quick function type (2: offline reminder) -> on */
        public Map<String, Map<String, Boolean>> quickFunctions = new HashMap<>();
        /** devices whose messages are pushed to LINE */
        public List<String> lineDevices = new ArrayList<>();
        /** notice switch type -> closed */
        public Map<String, Boolean> noticeClosed = new HashMap<>();
        /** OAuth state -> the uid, page and app it was stored for */
        public Map<String, String> oauthStates = new HashMap<>();
        /** the accounts linked for the account's speakers: platform ("qq") -> openId, accessToken, expiresIn, nickname, headImgUrl */
        public Map<String, Map<String, Object>> speakerBindings = new HashMap<>();
    }

    private static LocalCloud instance;
    private final File file;
    private final File sessionFile;
    private final File outbox;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();
    private State state;

    private LocalCloud(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File dir = this.context.getFilesDir();
        file = new File(dir, "cloud.json");
        sessionFile = new File(dir, "cloud-session.txt");
        outbox = new File(dir, "cloud-outbox.txt");
        load();
        DeviceOta.reset();
    }

    public static synchronized LocalCloud get(Context context) {
        if (instance == null || !instance.context.getFilesDir().equals(context.getFilesDir())) {
            instance = new LocalCloud(context);
        }
        return instance;
    }

    public Context context() {
        return context;
    }

    private void load() {
        try {
            state = file.exists()
                    ? JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), State.class)
                    : null;
        } catch (IOException e) {
            state = null;
        }
        if (state == null) state = new State();
    }

    public synchronized State state() {
        return state;
    }

    public synchronized void save() {
        try {
            Files.write(file.toPath(), json(state).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e("LocalCloud", "save", e);
        }
    }

    public synchronized long newId() {
        return ++state.nextId;
    }

    /** Runs a reply on the main thread, after the call returns, as a network reply would. */
    public void reply(Runnable r) {
        main.post(r);
    }

    // ---- accounts and sessions ----

    public synchronized Account account(String userName) {
        if (userName == null) return null;
        String uid = state.names.get(userName.trim().toLowerCase());
        return uid == null ? null : state.accounts.get(uid);
    }

    public synchronized Account accountByUid(String uid) {
        return state.accounts.get(uid);
    }

    public synchronized void putAccount(String userName, Account a) {
        state.accounts.put(a.user.getUid(), a);
        state.names.put(userName.trim().toLowerCase(), a.user.getUid());
        save();
    }

    public synchronized void removeAccount(Account a) {
        state.accounts.remove(a.user.getUid());
        state.names.values().removeIf(a.user.getUid()::equals);
        save();
    }

    /** The signed-in account of the app's cloud (the home SDK's application), as the cloud's APIs take it: without one they fail. */
    public static Account sessionOrFail() {
        if (com.calverex.smart.home.sdk.ThingHomeSdk.getApplication() == null) throw new IllegalStateException("ThingHomeSdk.init was not called");
        Account a = get(com.calverex.smart.home.sdk.ThingHomeSdk.getApplication()).session();
        if (a == null) throw new IllegalStateException(SESSION_LOSS);
        return a;
    }

    /** The signed-in account, or null when no session stands (never logged in, logged out, dropped). */
    public synchronized Account session() {
        try {
            if (!sessionFile.exists()) return null;
            String[] s = new String(Files.readAllBytes(sessionFile.toPath()), StandardCharsets.UTF_8).trim().split(" ");
            Account a = s.length == 2 ? accountByUid(s[0]) : null;
            return a != null && s[1].equals(a.user.getSid()) ? a : null;
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized void startSession(Account a) {
        a.user.setSid(UUID.randomUUID().toString().replace("-", ""));
        save();
        try {
            Files.write(sessionFile.toPath(), (a.user.getUid() + " " + a.user.getSid()).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e("LocalCloud", "session", e);
        }
    }

    public synchronized void endSession() {
        sessionFile.delete();
    }

    // ---- verification codes: "sent" to the outbox file instead of by SMS or e-mail ----

    public synchronized String sendCode(String userName, int type) {
        String code = String.format("%06d", random.nextInt(1000000));
        state.codes.put(type + ":" + userName.trim().toLowerCase(), code);
        save();
        try (FileWriter w = new FileWriter(outbox, true)) {
            w.write(userName + " " + type + " " + code + "\n");
        } catch (IOException e) {
            Log.e("LocalCloud", "outbox", e);
        }
        Log.i("LocalCloud", "verification code for " + userName + ": " + code);
        return code;
    }

    /** Last code sent to userName for the given purpose, as its owner would read it. */
    public synchronized String lastCode(String userName, int type) {
        return state.codes.get(type + ":" + userName.trim().toLowerCase());
    }

    /** A code is good once. */
    public synchronized boolean useCode(String userName, int type, String code) {
        String key = type + ":" + userName.trim().toLowerCase();
        if (code == null || !code.equals(state.codes.get(key))) return false;
        state.codes.remove(key);
        save();
        return true;
    }

    // ---- homes and devices ----

    /** The homes the account owns or has joined or been invited to, with their status for it (1 invited, 2 accepted). */
    public synchronized List<HomeBean> homesOf(Account a) {
        List<HomeBean> list = new ArrayList<>(a.homes);
        for (Member m : state.members) {
            HomeBean h = a.user.getUid().equals(m.uid) ? home(m.homeId) : null;
            if (h != null && !list.contains(h)) list.add(h);
        }
        return list;
    }

    public synchronized Member member(long memberId) {
        for (Member m : state.members) {
            if (m.memberId == memberId) return m;
        }
        return null;
    }

    public synchronized Member memberOf(long homeId, String uid) {
        for (Member m : state.members) {
            if (m.homeId == homeId && uid.equals(m.uid)) return m;
        }
        return null;
    }

    /** The account that owns the home (the one whose list holds it), or null. */
    public synchronized Account ownerOf(long homeId) {
        for (Account a : state.accounts.values()) {
            for (HomeBean h : a.homes) {
                if (h.getHomeId() == homeId) return a;
            }
        }
        return null;
    }

    public synchronized HomeBean home(long homeId) {
        for (Account a : state.accounts.values()) {
            for (HomeBean h : a.homes) {
                if (h.getHomeId() == homeId) return h;
            }
        }
        return null;
    }

    public synchronized DeviceBean device(String devId) {
        for (Account a : state.accounts.values()) {
            for (HomeBean h : a.homes) {
                for (DeviceBean d : h.getDeviceList()) {
                    if (d.getDevId().equals(devId)) return d;
                }
            }
        }
        return null;
    }

    /** The device of this MAC (colons and case aside), or null. */
    public synchronized DeviceBean deviceByMac(String mac) {
        String want = mac == null ? "" : mac.replace(":", "").toLowerCase(java.util.Locale.ROOT);
        for (Account a : state.accounts.values()) {
            for (HomeBean h : a.homes) {
                for (DeviceBean d : h.getDeviceList()) {
                    if (d.getMac() != null && d.getMac().replace(":", "").toLowerCase(java.util.Locale.ROOT).equals(want)) return d;
                }
            }
        }
        return null;
    }

    public synchronized HomeBean homeOf(String devId) {
        for (Account a : state.accounts.values()) {
            for (HomeBean h : a.homes) {
                for (DeviceBean d : h.getDeviceList()) {
                    if (d.getDevId().equals(devId)) return h;
                }
            }
        }
        return null;
    }

    /** A device that finished pairing joins a home (called by the pairing stand-ins). */
    public synchronized DeviceBean bindDevice(long homeId, long roomId, String name, String productId, int switchDp) {
        HomeBean h = home(homeId);
        if (h == null) return null;
        DeviceBean d = new DeviceBean();
        d.setDevId("dev" + newId());
        // a device joins reset: it keeps no timers, and the cloud has none of an earlier device of its id
        com.calverex.smart.android.ble.BleTimerStore.reset(d.getDevId());
        CloudTimer.forgetDevice(d.getDevId());
        com.calverex.smart.android.camera.sdk.ThingIPCPTZ.forgetDevice(d.getDevId());
        d.setName(name);
        d.setProductId(productId);
        d.setRoomId(roomId);
        d.setSwitchDp(switchDp);
        d.setOwnerId(String.valueOf(homeId));
        d.setOwnerId(String.valueOf(homeId));
        // this cloud is the online one: its devices are paired in its production environment
        d.runtimeEnv = "prod";
        if (switchDp > 0) d.getDps().put(String.valueOf(switchDp), Boolean.FALSE);
        d.uiInfo = productPanel(productId);
        // every product has a category: one outside the table is "other"
        String category = CloudCategory.categoryOf(productId);
        d.category = category == null ? "other" : category;
        h.getDeviceList().add(d);
        save();
        for (IThingHomeStatusListener l : CloudHome.listenersOf(homeId)) reply(() -> l.onDeviceAdded(d.getDevId()));
        return d;
    }

    /** The panel a product's devices open: a React Native panel named after the product (its id has no "_"). */
    static com.calverex.smart.sdk.bean.UiInfo productPanel(String productId) {
        com.calverex.smart.sdk.bean.UiInfo ui = new com.calverex.smart.sdk.bean.UiInfo();
        ui.setType("RN");
        ui.setUi(String.valueOf(productId).replace("_", "") + "_1.0.0");
        ui.setRnFind(true);
        return ui;
    }

    /** Objects that stand in more than one place (a product's schema of several devices) are written out each time. */
    public static String json(Object o) {
        return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect);
    }

    public static <T> T copy(T o, Class<T> cls) {
        return JSON.parseObject(json(o), cls);
    }
}
