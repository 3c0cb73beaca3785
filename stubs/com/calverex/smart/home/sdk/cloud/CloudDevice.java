// Stand-in for the cloud's device function APIs (the vendor cloud is not part of this app): a device's
// quick functions such as the offline reminder (kept per account in LocalCloud) and the client text
// that explains them; the value-added key points (dp translation rules) that products are configured with;
// the products' manuals (their links), as published per product.
package com.calverex.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.CloudServer;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

public final class CloudDevice {

    static final String OFFLINE_REMINDER_TEXT = "When the device goes offline, you will be notified.";

    /** product id -> vas code (e.g. temp_value) -> its key points, as the product is configured in the cloud */
    private static final Map<String, Map<String, JSONArray>> VAS_KEY_POINTS = new java.util.concurrent.ConcurrentHashMap<>();

    /** product id -> the link of its product manual, as published for the product */
    private static final Map<String, String> MANUALS = new java.util.concurrent.ConcurrentHashMap<>();

    /** device id -> its accessories (key, devId, mac), as paired to it */
    private static final Map<String, JSONArray> FITTINGS_OF = new java.util.concurrent.ConcurrentHashMap<>();

    /** The BLE SDK's accessory manager: removes an accessory through the cloud's delete API. */
    public static final com.calverex.smart.bluet.api.IThingBleFittingsManager FITTINGS = (devId, fittingId, typeCode, callback) -> {
        com.calverex.smart.android.base.ApiParams params = new com.calverex.smart.android.base.ApiParams("thing.m.device.fittings.single.delete", "1.0");
        params.putPostData("devId", devId);
        params.putPostData("key", fittingId);
        new com.calverex.smart.android.network.Business().asyncRequest(params, Boolean.class,
                new com.calverex.smart.android.network.Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(com.calverex.smart.android.network.http.BusinessResponse r, Boolean result, String api) {
                        if (callback != null) callback.onError(r.errorCode, r.errorMsg);
                    }

                    @Override
                    public void onSuccess(com.calverex.smart.android.network.http.BusinessResponse r, Boolean result, String api) {
                        if (callback != null) callback.onSuccess();
                    }
                });
    };

    private CloudDevice() {
    }

    /** Pairs accessories to a device (each: key, devId of an accessory that is a device itself, mac). */
    public static void configureFittings(String devId, JSONArray fittings) {
        FITTINGS_OF.put(devId, fittings);
    }

    /** Configures a product's key points of one value-added code (each point: originalValue, displayValue, unit). */
    public static void configureKeyPoints(String productId, String vasCode, JSONArray keyPoints) {
        VAS_KEY_POINTS.computeIfAbsent(productId, k -> new java.util.concurrent.ConcurrentHashMap<>()).put(vasCode, keyPoints);
    }

    /** Publishes a product's manual (its link); the detail page of the product's devices then offers it. */
    public static void configureManual(String productId, String url) {
        MANUALS.put(productId, url);
    }

    private static LocalCloud cloud() {
        if (ThingHomeSdk.getApplication() == null) throw new IllegalStateException("ThingHomeSdk.init was not called");
        return LocalCloud.get(ThingHomeSdk.getApplication());
    }

    /** The session's account, which must own the device. */
    private static LocalCloud.Account owner(LocalCloud cloud, Object devId) {
        LocalCloud.Account a = cloud.session();
        if (a == null) throw new IllegalStateException(LocalCloud.SESSION_LOSS);
        for (HomeBean h : a.homes) {
            for (DeviceBean d : h.getDeviceList()) {
                if (d.getDevId().equals(String.valueOf(devId))) return a;
            }
        }
        throw new IllegalArgumentException("The device does not exist");
    }

    /** A device of the session's homes that has this product; null when none has. */
    static DeviceBean productDevice(Object pid) {
        LocalCloud.Account a = cloud().session();
        if (a == null) throw new IllegalStateException(LocalCloud.SESSION_LOSS);
        for (HomeBean h : a.homes) {
            for (DeviceBean d : h.getDeviceList()) {
                if (d.getProductId() != null && d.getProductId().equals(String.valueOf(pid))) return d;
            }
        }
        return null;
    }

    /** The panel info of a product: the panel its devices open and when its texts changed. */
    static JSONObject panelInfo(DeviceBean d) {
        JSONObject o = new JSONObject();
        o.put("id", d.getProductId());
        o.put("i18nTime", d.getI18nTime());
        o.put("uiInfo", d.uiInfo);
        return o;
    }

    public static void register() {
        CloudServer.serve("thing.m.product.ui.info.batch.get", post -> {
            JSONArray list = new JSONArray();
            for (Object pid : JSONArray.parseArray(String.valueOf(post.get("pids")))) {
                DeviceBean d = productDevice(pid);
                if (d != null) list.add(panelInfo(d));
            }
            return list;
        });
        CloudServer.serve("thing.m.product.ext.prop.batch.get", post -> {
            JSONArray list = new JSONArray();
            for (Object pid : JSONArray.parseArray(String.valueOf(post.get("pids")))) {
                if (productDevice(pid) == null) continue;
                JSONObject o = new JSONObject();
                o.put("productId", pid);
                list.add(o);
            }
            return list;
        });
        // a device to try a product before buying joins the signed-in user's first home
        CloudServer.serve("m.thing.device.virtual.experiment.add", post -> {
            LocalCloud cloud = cloud();
            LocalCloud.Account a = cloud.session();
            if (a == null) throw new IllegalStateException(LocalCloud.SESSION_LOSS);
            if (a.homes.isEmpty()) throw new CloudServer.Failure("HOME_NOT_EXIST", "The user has no home");
            String pid = String.valueOf(post.get("productId"));
            DeviceBean d = cloud.bindDevice(a.homes.get(0).getHomeId(), 0, "Experience " + pid, pid, 1);
            d.virtualExperience = true;
            cloud.save();
            return d.getDevId();
        });
        CloudServer.serve("thing.p.ui.info.get", post -> {
            DeviceBean d = productDevice(post.get("pid"));
            if (d == null || d.uiInfo == null) throw new IllegalArgumentException("The product has no panel");
            return d.uiInfo;
        });
        CloudServer.serve("thing.m.linkage.dynamic.configuration", post -> {
            owner(cloud(), post.get("entityId"));
            JSONObject o = new JSONObject();
            o.put("offlineReminder", true);
            return o;
        });
        CloudServer.serve("thing.m.linkage.quick.function.list", post -> {
            LocalCloud cloud = cloud();
            String devId = String.valueOf(post.get("devId"));
            String type = String.valueOf(post.get("functionType"));
            JSONArray list = new JSONArray();
            synchronized (cloud) {
                Map<String, Boolean> functions = owner(cloud, devId).quickFunctions.get(devId);
                JSONObject o = new JSONObject();
                o.put("devId", devId);
                o.put("functionType", Integer.parseInt(type));
                o.put("enabled", functions != null && Boolean.TRUE.equals(functions.get(type)));
                list.add(o);
            }
            return list;
        });
        CloudServer.serve("thing.m.linkage.quick.function.switch", post -> {
            LocalCloud cloud = cloud();
            String devId = String.valueOf(post.get("devId"));
            synchronized (cloud) {
                owner(cloud, devId).quickFunctions.computeIfAbsent(devId, k -> new HashMap<>())
                        .put(String.valueOf(post.get("functionType")), Boolean.parseBoolean(String.valueOf(post.get("enable"))));
                cloud.save();
            }
            return true;
        });
        CloudServer.serve("thing.m.instructions.entrance.visible", post -> {
            if (cloud().session() == null) throw new IllegalStateException(LocalCloud.SESSION_LOSS);
            String url = MANUALS.get(String.valueOf(post.get("pid")));
            JSONObject o = new JSONObject();
            o.put("isVisible", url != null);
            o.put("url", url);
            return o;
        });
        CloudServer.serve("m.life.device.vas.keypoints.get", post -> {
            String devId = String.valueOf(post.get("bizId"));
            owner(cloud(), devId);
            DeviceBean device = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
            Map<String, JSONArray> configured = device == null ? null : VAS_KEY_POINTS.get(device.getProductId());
            JSONArray vasInfo = new JSONArray();
            for (String code : String.valueOf(post.get("vasCodes")).split(",")) {
                if (configured == null || !configured.containsKey(code)) continue;
                JSONObject o = new JSONObject();
                o.put("vasCode", code);
                o.put("abilityEnabled", true);
                o.put("keyPoints", configured.get(code));
                vasInfo.add(o);
            }
            JSONObject o = new JSONObject();
            o.put("bizId", devId);
            o.put("vasInfo", vasInfo);
            return o;
        });
        CloudServer.serve("thing.m.device.fittings.list", post -> {
            owner(cloud(), post.get("devId"));
            JSONArray fittings = FITTINGS_OF.get(String.valueOf(post.get("devId")));
            return fittings == null ? new JSONArray() : fittings;
        });
        CloudServer.serve("thing.m.device.fittings.single.delete", post -> {
            owner(cloud(), post.get("devId"));
            JSONArray fittings = FITTINGS_OF.get(String.valueOf(post.get("devId")));
            String key = String.valueOf(post.get("key"));
            boolean removed = fittings != null && fittings.removeIf(f -> key.equals(((JSONObject) f).getString("key"))
                    || key.equals(((JSONObject) f).getString("devId")));
            if (!removed) throw new IllegalArgumentException("no such accessory");
            return true;
        });
        // a device's record as the cloud keeps it (ids, addresses, meta with what the device supports)
        CloudServer.serve("thing.m.device.get", post -> {
            LocalCloud cloud = cloud();
            String devId = String.valueOf(post.get("devId"));
            owner(cloud, devId);
            synchronized (cloud) {
                for (DeviceBean d : cloud.homeOf(devId).getDeviceList()) {
                    if (!d.getDevId().equals(devId)) continue;
                    JSONObject o = new JSONObject();
                    o.put("devId", devId);
                    o.put("uuid", d.getUuid());
                    o.put("mac", d.getMac());
                    o.put("meta", d.getMeta());
                    return o;
                }
            }
            throw new IllegalArgumentException("no such device");
        });
        // the home of the session's homes that holds a device (a home-screen shortcut asks it)
        CloudServer.serve("thing.m.device.home.get", post -> {
            LocalCloud cloud = cloud();
            String devId = String.valueOf(post.get("devId"));
            owner(cloud, devId);
            HomeBean home = cloud.homeOf(devId);
            JSONObject o = new JSONObject();
            o.put("id", home.getHomeId());
            o.put("name", home.getName());
            return o;
        });
        CloudServer.serve("thing.m.client.conf.get", post -> {
            if (cloud().session() == null) throw new IllegalStateException(LocalCloud.SESSION_LOSS);
            JSONObject o = new JSONObject();
            o.put("offlineSwitchRemind", OFFLINE_REMINDER_TEXT);
            return o;
        });
    }
}
