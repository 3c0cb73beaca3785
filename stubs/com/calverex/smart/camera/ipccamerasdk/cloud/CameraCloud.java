// Stand-in for the camera cloud (cloud storage, cloud disk, product configuration, cameras' cover pictures): each device's
// storage status, its cloud disk plan and the disk's channels (nodes), the events its cloud storage recorded and the
// cameras' cover pictures are kept in memory; the APIs are served to Business through CloudServer (the event queries
// are answered in process). The web pages' host is the setting CameraCloud.webDomain (this machine).
package com.calverex.smart.camera.ipccamerasdk.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.CloudServer;
import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every answer comes from static maps filled by the static setters and shared by all instances, so
 * nothing outlives the process. register must run before CloudServer can answer the Business
 * requests made here. The event, day, AI and player calls read the maps directly and answer by
 * posting to the main thread. The player half keeps per-instance state (device, play window,
 * pause, download) and produces no video.
 */
public class CameraCloud implements IThingCloudCamera {
    /** Status of a device without cloud storage. */
    public static final int NOT_OPEN = 10001;
    public static final int OPEN = 10010;

    private static final Map<String, Integer> STATUS = new ConcurrentHashMap<>();
    /** devId -> nodeId -> open */
    private static final Map<String, Map<String, Boolean>> DISK = new ConcurrentHashMap<>();
    private static final Map<String, String> NODE_NAMES = new ConcurrentHashMap<>();
    /** devId -> the cloud disk plan {ServedStatus, ServedEnd, ServedName, capacity, usedCapacity} */
    private static final Map<String, JSONObject> PLAN = new ConcurrentHashMap<>();
    private static final Map<String, String> PICTURE_KEYS = new ConcurrentHashMap<>();
    /** devId -> ability code -> the product ability {abilityCode, isOpen, extConfig} the device has */
    private static final Map<String, Map<String, JSONObject>> ABILITIES = new ConcurrentHashMap<>();
    /** devId -> the events its cloud storage recorded {start, end} (seconds) */
    private static final Map<String, List<int[]>> EVENTS = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    /** devId -> the cover picture the camera last uploaded {devId, picUrl, time (s), decodeType 0} */
    private static final Map<String, JSONObject> COVERS = new ConcurrentHashMap<>();
    /** The host of the cloud storage web pages. */
    public static volatile String webDomain = "localhost";

    public static void register() {
        CloudServer.serve("thing.m.cloud.disk.property.get", post -> property(String.valueOf(post.get("devId"))));
        CloudServer.serve("thing.m.cloud.disk.capacity.get", post -> {
            JSONObject plan = PLAN.get(String.valueOf(post.get("devId")));
            if (plan == null) throw new IllegalStateException("no cloud disk plan");
            JSONObject res = new JSONObject();
            res.put("serviceName", plan.get("ServedName"));
            res.put("capacity", plan.get("capacity"));
            res.put("usedCapacity", plan.get("usedCapacity"));
            res.put("expireData", plan.get("ServedEnd"));
            return res;
        });
        CloudServer.serve("thing.m.cloud.disk.status.set", post -> {
            String devId = String.valueOf(post.get("devId"));
            Map<String, Boolean> nodes = DISK.get(devId);
            String nodeId = String.valueOf(post.get("nodeId"));
            if (nodes == null || !nodes.containsKey(nodeId)) throw new IllegalArgumentException("no node " + nodeId);
            nodes.put(nodeId, Boolean.TRUE.equals(post.get("openStatus")));
            return new JSONObject();
        });
        CloudServer.serve("thing.m.ipc.serve.status.get", post -> {
            JSONObject plan = PLAN.get(String.valueOf(post.get("devId")));
            if (plan != null) return plan;
            JSONObject none = new JSONObject();
            none.put("ServedStatus", "non-existent");
            none.put("ServedEnd", 0L);
            none.put("ServedName", "");
            return none;
        });
        // A P2P session with a device: its connection settings and a one-off session password.
        CloudServer.serve("thing.m.rtc.session.init", post -> {
            String devId = String.valueOf(post.get("devId"));
            if (ThingHomeSdk.getStore().getDeviceBean(devId) == null) throw new IllegalArgumentException("no device " + devId);
            JSONObject config = new JSONObject();
            config.put("devId", devId);
            // The session and password are fresh random UUIDs that nothing here checks. Only the
            // device's presence in the store is verified.
            config.put("session", UUID.randomUUID().toString());
            JSONObject res = new JSONObject();
            res.put("p2pConfig", config);
            res.put("password", UUID.randomUUID().toString());
            return res;
        });
        CloudServer.serve("thing.m.ipc.cloud.status.get", post -> {
            JSONObject res = new JSONObject();
            res.put("status", status(String.valueOf(post.get("devId"))));
            if (ThingHomeSdk.getStore().getDeviceBean(String.valueOf(post.get("devId"))) != null) {
                res.put("key", pictureKey(String.valueOf(post.get("devId"))));
            }
            return res;
        });
        // The products' configuration references: the products asked for, none of which has extra
        // metas here (no 4G traffic plans).
        CloudServer.serve("thing.m.device.product.ref.list", post -> {
            JSONArray list = new JSONArray();
            for (Object productId : JSONArray.parseArray(String.valueOf(post.get("productIds")))) {
                JSONObject product = new JSONObject();
                product.put("productId", productId);
                list.add(product);
            }
            return list;
        });
        CloudServer.serve("thing.ia.app.domain.query", post -> {
            JSONArray list = new JSONArray();
            JSONObject ipc = new JSONObject();
            ipc.put("key", "ipc");
            ipc.put("appDomain", webDomain);
            list.add(ipc);
            return list;
        });
        // The cloud storage service page of a device: a web page (type 1) of the service's host.
        CloudServer.serve("thing.m.ipc.cloud.storage.url.get", post -> {
            JSONObject page = new JSONObject();
            page.put("type", 1);
            page.put("url", "https://" + webDomain + "/cloud-storage?devId=" + post.get("devId") + "&homeId=" + post.get("homeId"));
            return page;
        });
        // The device list's cover pictures of the cameras asked for (those that uploaded one).
        CloudServer.serve("thing.m.cover.get", post -> {
            JSONArray list = new JSONArray();
            for (Object devId : JSONArray.parseArray(String.valueOf(post.get("devIds")))) {
                JSONObject cover = COVERS.get(String.valueOf(devId));
                if (cover != null) list.add(cover);
            }
            return list;
        });
        // A device's product ability of the code asked for; one it does not have is closed.
        CloudServer.serve("m.life.app.device.product.ability", post -> {
            String code = String.valueOf(post.get("abilityCode"));
            JSONObject ability = ABILITIES.getOrDefault(String.valueOf(post.get("deviceId")), new ConcurrentHashMap<>()).get(code);
            if (ability == null) {
                ability = new JSONObject();
                ability.put("abilityCode", code);
                ability.put("isOpen", false);
            }
            return ability;
        });
        // The key that a camera encrypts its push pictures with.
        CloudServer.serve("thing.m.ipc.push.picture.secret.get", post -> {
            JSONObject res = new JSONObject();
            res.put("encryptKey", pictureKey(String.valueOf(post.get("devId"))));
            return res;
        });
    }

    /** The device's product gets the ability of this code, open or not, with its extension config (JSON). */
    public static void setAbility(String devId, String abilityCode, boolean open, String extConfig) {
        JSONObject ability = new JSONObject();
        ability.put("abilityCode", abilityCode);
        ability.put("isOpen", open);
        ability.put("extConfig", extConfig);
        ABILITIES.computeIfAbsent(devId, k -> new ConcurrentHashMap<>()).put(abilityCode, ability);
    }

    /** devId -> the AI tags its cloud storage recognises (code -> switch), in order */
    private static final Map<String, Map<String, Integer>> AI_TAGS = new ConcurrentHashMap<>();
    /** devId -> whether its cloud AI detection is on */
    private static final Map<String, Boolean> AI_SWITCH = new ConcurrentHashMap<>();

    /** The device's product has cloud AI detection of these object kinds (all on; detection off). */
    public static void setAIDetectTags(String devId, String... aiCodes) {
        Map<String, Integer> tags = java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>());
        for (String code : aiCodes) {
            tags.put(code, 1);
        }
        AI_TAGS.put(devId, tags);
        AI_SWITCH.put(devId, false);
    }

    @Override
    public void queryAIDetectConfig(String devId, IThingResultCallback<com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean> callback) {
        com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean config = new com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean();
        Map<String, Integer> tags = AI_TAGS.get(devId);
        List<com.calverex.smart.camera.middleware.cloud.bean.AIDetectEventBean> items = new ArrayList<>();
        if (tags != null) {
            int order = 0;
            synchronized (tags) {
                for (Map.Entry<String, Integer> tag : tags.entrySet()) {
                    com.calverex.smart.camera.middleware.cloud.bean.AIDetectEventBean item = new com.calverex.smart.camera.middleware.cloud.bean.AIDetectEventBean();
                    item.setAiCode(tag.getKey());
                    item.setAiCodeDesc(tag.getKey());
                    item.setOrderValue(order++);
                    item.setSwitchState(tag.getValue());
                    items.add(item);
                }
            }
        }
        config.setAiDevice(tags != null);
        config.setSwitchState(Boolean.TRUE.equals(AI_SWITCH.get(devId)) ? 1 : 0);
        config.setAiItemList(items);
        if (callback != null) main.post(() -> callback.onSuccess(config));
    }

    @Override
    public void enableAIDetectEventType(String devId, String aiCode, int switchState, IThingResultCallback<Boolean> callback) {
        Map<String, Integer> tags = AI_TAGS.get(devId);
        boolean known = tags != null && tags.containsKey(aiCode);
        if (known) {
            tags.put(aiCode, switchState);
        }
        if (callback != null) main.post(() -> {
            if (known) callback.onSuccess(true);
            else callback.onError("AI_TAG_NOT_EXIST", "no AI tag " + aiCode + " for " + devId);
        });
    }

    @Override
    public void enableAIDetect(String devId, boolean open, IThingResultCallback<Boolean> callback) {
        boolean has = AI_TAGS.containsKey(devId);
        if (has) {
            AI_SWITCH.put(devId, open);
        }
        if (callback != null) main.post(() -> {
            if (has) callback.onSuccess(true);
            else callback.onError("AI_NOT_SUPPORT", "no cloud AI detection for " + devId);
        });
    }

    /** The camera uploads a plain cover picture (the cloud keeps its address and upload time). */
    public static void uploadCover(String devId, String picUrl) {
        JSONObject cover = new JSONObject();
        cover.put("devId", devId);
        cover.put("picUrl", picUrl);
        cover.put("time", System.currentTimeMillis() / 1000);
        cover.put("decodeType", 0);
        COVERS.put(devId, cover);
    }

    /** A camera of the store's 16-character picture key, made when first asked for. */
    public static String pictureKey(String devId) {
        if (ThingHomeSdk.getStore().getDeviceBean(devId) == null) throw new IllegalArgumentException("no device " + devId);
        // The key is the first 16 hex characters of a random UUID and is kept per device for the
        // life of the process. An unknown device throws IllegalArgumentException.
        return PICTURE_KEYS.computeIfAbsent(devId, k -> UUID.randomUUID().toString().replace("-", "").substring(0, 16));
    }

    /** A cloud disk plan for an NVR: "activated" until end (ms), "nonactivated" after it. */
    public static void setDiskPlan(String devId, String name, int capacityGb, int usedGb, long end) {
        JSONObject plan = new JSONObject();
        plan.put("ServedStatus", end > System.currentTimeMillis() ? "activated" : "nonactivated");
        plan.put("ServedEnd", end);
        plan.put("ServedName", name);
        plan.put("capacity", capacityGb);
        plan.put("usedCapacity", usedGb);
        PLAN.put(devId, plan);
    }

    /** Opens or closes a device's cloud storage (what a purchase in the cloud does). */
    public static void setServiceStatus(String devId, int status) {
        STATUS.put(devId, status);
    }

    /** Adds a node of an NVR to its cloud disk. */
    public static void putDiskNode(String devId, String nodeId, String name, boolean open) {
        DISK.computeIfAbsent(devId, k -> new ConcurrentHashMap<>()).put(nodeId, open);
        NODE_NAMES.put(devId + "/" + nodeId, name);
    }

    /** Cameras (product category "sp") of the store can have cloud storage. */
    public static boolean isSupportCloudStorage(String devId) {
        com.calverex.smart.sdk.bean.DeviceBean bean = com.calverex.smart.home.sdk.ThingHomeSdk.getStore().getDeviceBean(devId);
        return bean != null && "sp".equals(bean.getCategory());
    }

    private static int status(String devId) {
        Integer s = STATUS.get(devId);
        return s == null ? NOT_OPEN : s;
    }

    private static JSONObject property(String devId) {
        JSONArray list = new JSONArray();
        int used = 0;
        Map<String, Boolean> nodes = DISK.get(devId);
        if (nodes != null) {
            for (Map.Entry<String, Boolean> e : nodes.entrySet()) {
                JSONObject node = new JSONObject();
                node.put("nodeId", e.getKey());
                node.put("nodeName", NODE_NAMES.get(devId + "/" + e.getKey()));
                node.put("openStatus", e.getValue());
                list.add(node);
                // usedDeviceCount counts only nodes whose openStatus is true, while deviceCount
                // counts all nodes.
                if (e.getValue()) used++;
            }
        }
        JSONObject res = new JSONObject();
        res.put("deviceCount", nodes == null ? 0 : nodes.size());
        res.put("usedDeviceCount", used);
        res.put("propertyList", list);
        return res;
    }

    @Override
    public void queryCloudServiceStatus(String devId, IThingResultCallback<CloudStatusBean> callback) {
        ApiParams params = new ApiParams("thing.m.ipc.cloud.status.get", "1.0");
        params.putPostData("devId", devId);
        new Business().asyncRequest(params, CloudStatusBean.class, new Business.ResultListener<CloudStatusBean>() {
            @Override
            public void onFailure(com.calverex.smart.android.network.http.BusinessResponse r, CloudStatusBean b, String api) {
                if (callback != null) callback.onError(r.getErrorCode(), r.getErrorMsg());
            }

            @Override
            public void onSuccess(com.calverex.smart.android.network.http.BusinessResponse r, CloudStatusBean b, String api) {
                if (callback != null) callback.onSuccess(b);
            }
        });
    }

    @Override
    public void queryCloudDiskProperty(String devId, IThingResultCallback<JSONObject> callback) {
        ApiParams params = new ApiParams("thing.m.cloud.disk.property.get", "1.0");
        params.putPostData("devId", devId);
        new Business().asyncRequest(params, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(com.calverex.smart.android.network.http.BusinessResponse r, JSONObject b, String api) {
                if (callback != null) callback.onError(r.getErrorCode(), r.getErrorMsg());
            }

            @Override
            public void onSuccess(com.calverex.smart.android.network.http.BusinessResponse r, JSONObject b, String api) {
                if (callback != null) callback.onSuccess(b);
            }
        });
    }

    @Override
    public void getCloudStorageUrlConfig(boolean isNew, String homeId, String devId, String extra, String lang,
                                         Business.ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams("thing.m.ipc.cloud.storage.url.get", "1.0");
        params.putPostData("devId", devId);
        params.putPostData("homeId", homeId);
        new Business().asyncRequest(params, listener);
    }

    @Override
    public void getValueAddServiceUrlConfig(boolean isNew, String path, String categoryCode, String homeId, String devId,
                                            String extra, String lang, Business.ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams("m.ecm.cvas.basic.url.config.get", "1.0");
        params.putPostData("categoryCode", categoryCode);
        params.putPostData("deviceId", devId);
        params.putPostData("homeId", homeId);
        new Business().asyncRequest(params, listener);
    }

    @Override
    public void getVideoCheckUrlConfig(String reportId, long time, boolean isNew, String homeId, String devId,
                                       String extra, String lang, Business.ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams("thing.m.ipc.video.check.url.get", "1.0");
        params.putPostData("reportId", reportId);
        params.putPostData("devId", devId);
        new Business().asyncRequest(params, listener);
    }

    /** An event the device's cloud storage recorded (a motion clip from start to end, seconds). */
    public static void addEvent(String devId, int start, int end) {
        EVENTS.computeIfAbsent(devId, k -> new CopyOnWriteArrayList<>()).add(new int[]{start, end});
    }

    @Override
    public void getCloudDays(String devId, String timeZoneId, IThingResultCallback<List<CloudDayBean>> callback) {
        TimeZone zone = TimeZone.getTimeZone(timeZoneId);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(zone);
        TreeMap<String, CloudDayBean> days = new TreeMap<>();
        for (int[] event : EVENTS.getOrDefault(devId, new ArrayList<>())) {
            Calendar start = Calendar.getInstance(zone);
            // Events are grouped by the calendar day of their start in the given time zone, so a
            // clip from 23:50 to 00:10 is listed under the first day only. The TreeMap sorts the
            // days oldest first.
            start.setTimeInMillis(event[0] * 1000L);
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);
            CloudDayBean day = new CloudDayBean();
            day.setUploadDay(format.format(start.getTime()));
            day.setCurrentStartDayTime(start.getTimeInMillis() / 1000);
            day.setCurrentDayEndTime(start.getTimeInMillis() / 1000 + 24 * 3600 - 1);
            day.setTimeZoneId(timeZoneId);
            days.put(day.getUploadDay(), day);
        }
        List<CloudDayBean> list = new ArrayList<>(days.values());
        main.post(() -> callback.onSuccess(list));
    }

    @Override
    public void getMotionDetectionInfo(String devId, long start, long end, int offset, int limit,
                                       IThingResultCallback<List<TimeRangeBean>> callback) {
        List<TimeRangeBean> found = new ArrayList<>();
        for (int[] event : EVENTS.getOrDefault(devId, new ArrayList<>())) {
            if (event[0] >= start && event[0] <= end) {
                TimeRangeBean bean = new TimeRangeBean();
                bean.setStartTime(event[0]);
                bean.setEndTime(event[1]);
                found.add(bean);
            }
        }
        found.sort((a, b) -> Integer.compare(b.getStartTime(), a.getStartTime()));
        // Paging works on the newest-first list. With five matches, offset 2 and limit 2 give the
        // third and fourth newest, and an offset past the end gives an empty page.
        List<TimeRangeBean> page = new ArrayList<>(found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size())));
        main.post(() -> callback.onSuccess(page));
    }

    @Override
    public void destroy() {
        main.removeCallbacksAndMessages(null);
    }

    // ---- the cloud storage's player: it plays the device's recorded events; no frames come from
    // the cloud here, so pictures are of one grey colour and recordings and downloads are empty files.

    /** Error codes of the player: nothing recorded there; nothing playing; file not written. */
    public static final int ERR_NO_RECORDING = -20003;
    public static final int ERR_NOT_PLAYING = -10002;
    public static final int ERR_WRITE = -10003;

    private String playerDevId;
    private Object playerView;
    private Object frameListener;
    private com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack sliceListener;
    private int[] playing;
    private boolean paused;
    private int mute = 1;
    private int speed = 1;
    private String playError = "";
    private java.io.File downloadFile;

    @Override
    public void createCloudDevice(String cachePath, String devId) {
        playerDevId = devId;
    }

    @Override
    public void deinitCloudCamera() {
        playing = null;
        paused = false;
        playerView = null;
    }

    @Override
    public void generateCloudCameraView(com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener view) {
        playerView = view;
    }

    @Override
    public void registorOnP2PCameraListener(Object listener) {
        frameListener = listener;
    }

    @Override
    public void removeOnP2PCameraListener() {
        frameListener = null;
    }

    @Override
    public void registerSlicePlayStartListener(com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack callBack) {
        sliceListener = callBack;
    }

    @Override
    public void unRegisterSlicePlayStartListener() {
        sliceListener = null;
    }

    @Override
    public void getTimeLineInfo(String devId, long start, long end,
                                IThingResultCallback<List<com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean>> callback) {
        List<com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean> pieces = new ArrayList<>();
        for (int[] event : EVENTS.getOrDefault(devId, new ArrayList<>())) {
            if (event[0] >= start && event[0] <= end) {
                com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean piece = new com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean();
                piece.setStartTime(event[0]);
                piece.setEndTime(event[1]);
                pieces.add(piece);
            }
        }
        pieces.sort((a, b) -> Integer.compare(a.getStartTime(), b.getStartTime()));
        main.post(() -> callback.onSuccess(pieces));
    }

    @Override
    public void getTimeLineInfoWithPrefix(String devId, java.util.ArrayList<Integer> prefixes,
                                          IThingResultCallback<List<com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean>> callback) {
        List<com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean> pieces = new ArrayList<>();
        for (int[] event : EVENTS.getOrDefault(devId, new ArrayList<>())) {
            if (prefixes != null && prefixes.contains(event[0])) {
                pieces.add(new com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean(event[0], event[1]));
            }
        }
        main.post(() -> callback.onSuccess(pieces));
    }

    @Override
    public void getMotionDetectionInfo(String devId, String aiCodes, long start, long end, int offset, int limit,
                                       IThingResultCallback<List<TimeRangeBean>> callback) {
        getMotionDetectionInfo(devId, start, end, offset, limit, callback);
    }

    @Override
    public synchronized void playCloudDataWithStartTime(int startTime, int endTime, boolean isEvent,
                                                        com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack callBack,
                                                        com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack finishCallBack) {
        for (int[] event : playerEvents()) {
            // A start time counts only inside an event, with the end excluded. For an event {100,
            // 160}, start 120 plays to min(endTime, 160), and start 160 fails with
            // ERR_NO_RECORDING. Unlike a real cloud player, no frames reach the stored view or
            // frame listener here.
            if (startTime >= event[0] && startTime < event[1]) {
                playing = new int[]{startTime, Math.min(endTime, event[1])};
                paused = false;
                main.post(() -> callBack.onSuccess(0, 0, String.valueOf(startTime), this));
                if (sliceListener != null) {
                    com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack slice = sliceListener;
                    main.post(() -> slice.onSuccess(0, 0, "{\"videoType\":0}"));
                }
                return;
            }
        }
        playError = "{\"errCode\":" + ERR_NO_RECORDING + ",\"start\":" + startTime + "}";
        main.post(() -> callBack.onFailure(0, 0, ERR_NO_RECORDING, this));
    }

    private List<int[]> playerEvents() {
        List<int[]> events = playerDevId == null ? null : EVENTS.get(playerDevId);
        return events == null ? new ArrayList<>() : events;
    }

    @Override
    public String getPlayErrorResponse() {
        return playError;
    }

    @Override
    public synchronized void pausePlayCloudVideo(com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack callBack) {
        // Pause needs a play window that is not paused, resume needs a paused one, and stop needs
        // any window. The change runs at once, and the answer follows on the main thread.
        answerPlayer(callBack, playing != null && !paused, () -> paused = true);
    }

    @Override
    public synchronized void resumePlayCloudVideo(com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack callBack) {
        answerPlayer(callBack, playing != null && paused, () -> paused = false);
    }

    @Override
    public synchronized void stopPlayCloudVideo(com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack callBack) {
        answerPlayer(callBack, playing != null, () -> {
            playing = null;
            paused = false;
        });
    }

    @Override
    public void setCloudMute(int mute, com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack callBack) {
        this.mute = mute;
        answerPlayer(callBack, true, () -> { });
    }

    @Override
    public int getCloudMute() {
        return mute;
    }

    @Override
    public void setPlayCloudDataSpeed(int multiple, com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack callBack) {
        if (playing == null) {
            main.post(() -> callBack.onFailure(0, 0, ERR_NOT_PLAYING, this));
            return;
        }
        speed = multiple;
        main.post(() -> callBack.onSuccess(0, 0, String.valueOf(multiple), this));
    }

    public int getPlaySpeed() {
        return speed;
    }

    @Override
    public int snapshot(String folderPath, com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack callBack) {
        // A snapshot needs a play window. It writes a 64x36 grey JPEG named by the current
        // milliseconds, not a decoded frame.
        java.io.File file = playing == null ? null : writePicture(folderPath);
        if (file == null) {
            answerPlayer(callBack, false, () -> { });
            return ERR_WRITE;
        }
        if (callBack != null) {
            main.post(() -> callBack.onSuccess(0, 0, file.getAbsolutePath()));
        }
        return 0;
    }

    @Override
    public void snapshotWithConfig(com.calverex.smart.android.camera.sdk.bean.IPCSnapshotConfig config,
                                   com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack callBack) {
        snapshot(config.getDictionary(), callBack);
    }

    private java.io.File writePicture(String folderPath) {
        java.io.File folder = new java.io.File(folderPath);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        java.io.File file = new java.io.File(folder, System.currentTimeMillis() + ".jpg");
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(64, 36, android.graphics.Bitmap.Config.ARGB_8888);
        picture.eraseColor(android.graphics.Color.GRAY);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** Local recording is the cloud camera object's (ThingCloudCamera); the cloud itself records nothing. */
    @Override
    public int startRecordLocalMp4(String folderPath, String fileName, com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack callBack) {
        answerPlayer(callBack, false, () -> { });
        return ERR_NOT_PLAYING;
    }

    @Override
    public int stopRecordLocalMp4(com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack callBack) {
        answerPlayer(callBack, false, () -> { });
        return ERR_NOT_PLAYING;
    }

    @Override
    public synchronized void startCloudDataDownload(long startTime, long endTime, String folderPath, String fileName,
                                                    com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack callBack,
                                                    com.calverex.smart.camera.camerasdk.thingplayer.callback.ProgressCallBack progressCallBack,
                                                    com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack finishCallBack) {
        boolean recorded = false;
        for (int[] event : playerEvents()) {
            // A download needs at least one event overlapping the range, with both ends open. An
            // event {100, 160} matches 150 to 200 but not 160 to 200.
            recorded |= event[0] < endTime && event[1] > startTime;
        }
        java.io.File folder = new java.io.File(folderPath);
        if (!recorded || (!folder.isDirectory() && !folder.mkdirs())) {
            int err = recorded ? ERR_WRITE : ERR_NO_RECORDING;
            main.post(() -> callBack.onFailure(0, 0, err, this));
            return;
        }
        java.io.File file = new java.io.File(folder, fileName + ".mp4");
        downloadFile = file;
        main.post(() -> callBack.onSuccess(0, 0, file.getAbsolutePath(), this));
        // The file is created empty on a later main-thread turn, and progress jumps straight to
        // 100. If stopCloudDataDownload or a newer download runs before that turn, it clears or
        // replaces downloadFile, so this task quits without calling finishCallBack.
        main.post(() -> {
            if (downloadFile != file) {
                return;
            }
            downloadFile = null;
            try {
                if (!file.exists() && !file.createNewFile()) {
                    throw new java.io.IOException("not created: " + file);
                }
            } catch (java.io.IOException e) {
                finishCallBack.onFailure(0, 0, ERR_WRITE, this);
                return;
            }
            if (progressCallBack != null) {
                progressCallBack.onProgress(0, 0, 100, this);
            }
            finishCallBack.onSuccess(0, 0, file.getAbsolutePath(), this);
        });
    }

    @Override
    public synchronized void stopCloudDataDownload(com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack callBack) {
        boolean running = downloadFile != null;
        downloadFile = null;
        if (running) {
            main.post(() -> callBack.onSuccess(0, 0, "", this));
        } else {
            main.post(() -> callBack.onFailure(0, 0, ERR_NOT_PLAYING, this));
        }
    }

    @Override
    public void deleteCloudVideo(String devId, long startTime, long endTime, boolean allDay, String timeZone, IThingResultCallback<String> callback) {
        long from = startTime;
        long to = endTime;
        if (allDay) {
            Calendar day = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
            day.setTimeInMillis(startTime * 1000L);
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            from = day.getTimeInMillis() / 1000;
            to = from + 24 * 3600 - 1;
        }
        List<int[]> events = EVENTS.get(devId);
        if (events != null) {
            for (int[] event : new ArrayList<>(events)) {
                // Only events whose start lies in the range are removed. With allDay, the range is
                // the whole local day of startTime, and the callback succeeds even when nothing
                // was removed.
                if (event[0] >= from && event[0] <= to) {
                    events.remove(event);
                }
            }
        }
        main.post(() -> callback.onSuccess(devId));
    }

    @Override
    public void getCloudUrls(String devId, long startTime, long endTime, boolean isEvent,
                             IThingResultCallback<com.calverex.smart.camera.middleware.cloud.bean.CloudUrlsBean> callback) {
        List<String> urls = new ArrayList<>();
        for (int[] event : EVENTS.getOrDefault(devId, new ArrayList<>())) {
            if (event[0] < endTime && event[1] > startTime) {
                // These addresses are only built from webDomain and the event's seconds; nothing
                // here serves these files.
                urls.add("https://" + webDomain + "/cloud/" + devId + "/" + event[0] + "-" + event[1] + ".mp4");
            }
        }
        com.calverex.smart.camera.middleware.cloud.bean.CloudUrlsBean bean = new com.calverex.smart.camera.middleware.cloud.bean.CloudUrlsBean();
        bean.setUrls(urls);
        main.post(() -> callback.onSuccess(bean));
    }

    private void answerPlayer(com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack callBack, boolean ok, Runnable change) {
        if (ok) {
            change.run();
        }
        if (callBack != null) {
            main.post(() -> {
                if (ok) {
                    callBack.onSuccess(0, 0, playerDevId);
                } else {
                    callBack.onFailure(0, 0, ERR_NOT_PLAYING);
                }
            });
        }
    }
}
