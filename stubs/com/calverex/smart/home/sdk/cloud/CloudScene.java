// Stand-in for the cloud's scene service: each home's scenes (manual scenes and automations, kept
// as the rule JSON the app sends) in LocalCloud, listed (a device that left the home marked, a scene that can
// do nothing out of work), saved, modified, sorted, switched on and off, deleted; running a scene sends its
// device actions to the store's devices and logs the run;
// the scenes the cloud recommends to a home, listed, saved as the home's scene or turned down; the
// condition kinds it offers (weather kinds with their ranges and states) and the cities its weather covers;
// the notification services a home can buy (none bought: no messages or calls left); the home's devices
// a scene can use (by category); the tap-to-run scenes it proposes for a device (one a choice of its switch or
// enum dps), added one by one or together; the steps of the scene tab's guide.
package com.calverex.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.CloudServer;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CloudScene {

    /** Scene API names of the app's scene business (SceneAtopUrlConfig). */
    private static final String P = "thing.m.scene.";
    /** How many manual scenes and how many automations a home may have. */
    static final int SCENE_LIMIT = 200;
    static final int MANUAL = 1;
    static final int AUTOMATION = 2;

    private CloudScene() {
    }

    private static LocalCloud cloud() {
        if (ThingHomeSdk.getApplication() == null) throw new IllegalStateException("ThingHomeSdk.init was not called");
        LocalCloud cloud = LocalCloud.get(ThingHomeSdk.getApplication());
        if (cloud.session() == null) throw new IllegalStateException(LocalCloud.SESSION_LOSS);
        return cloud;
    }

    /** The home of a call: the request's gid, else a "gid" in the body or in the named query. */
    private static String home(Map<String, Object> post, String query) {
        Object gid = post.get(CloudServer.GID);
        if (gid == null && query != null && post.get(query) instanceof Map) gid = ((Map<?, ?>) post.get(query)).get("gid");
        if (gid == null) gid = post.get("gid");
        if (gid == null) throw new IllegalArgumentException("no home given");
        return String.valueOf(gid);
    }

    private static List<JSONObject> scenes(LocalCloud cloud, String homeId) {
        List<JSONObject> list = cloud.state().scenes.get(homeId);
        if (list == null) {
            list = new ArrayList<>();
            cloud.state().scenes.put(homeId, list);
        }
        return list;
    }

    private static JSONObject find(LocalCloud cloud, String ruleId) {
        for (List<JSONObject> list : cloud.state().scenes.values()) {
            for (JSONObject s : list) {
                if (ruleId.equals(s.getString("id"))) return s;
            }
        }
        throw new IllegalArgumentException("no scene " + ruleId);
    }

    /** A page of a home's logged runs (of one device if asked), newest first; [spreadOut] adds each run's action lines. */
    private static CloudServer.Api logs(boolean spreadOut) {
        return post -> {
            LocalCloud cloud = cloud();
            long start = Long.parseLong(String.valueOf(post.get("startTime")));
            long end = Long.parseLong(String.valueOf(post.get("endTime")));
            int size = Integer.parseInt(String.valueOf(post.get("size")));
            JSONArray page = new JSONArray();
            int total = 0;
            Object devId = post.get("devId");
            synchronized (cloud) {
                List<JSONObject> all = cloud.state().sceneLogs.get(home(post, null));
                for (int i = all == null ? -1 : all.size() - 1; i >= 0; i--) {
                    JSONObject log = all.get(i);
                    long t = log.getLongValue("execTime");
                    if (t < start || t > end) continue;
                    if (devId != null && !log.getJSONArray("details").toJSONString().contains("\"" + devId + "\"")) continue;
                    total++;
                    if (page.size() < size) {
                        JSONObject item = new JSONObject(new java.util.LinkedHashMap<>(log));
                        item.remove("details");
                        if (spreadOut) {
                            // the log page's form: each action's line and state, and whether the scene is gone
                            JSONArray spread = new JSONArray();
                            for (Object d : log.getJSONArray("details")) {
                                JSONObject detail = (JSONObject) d;
                                JSONObject line = new JSONObject();
                                String error = detail.getString("errorMsg");
                                line.put("actionDisplay", detail.getString("actionEntityName")
                                        + (error == null ? "" : ": " + error));
                                line.put("execStatus", detail.getIntValue("execStatus"));
                                spread.add(line);
                            }
                            item.put("actions", spread);
                            item.put("runMode", "cloud");
                            item.put("ruleStatus", exists(cloud, log.getString("ruleId")) ? 0 : 1);
                        }
                        page.add(item);
                    }
                }
            }
            JSONObject list = new JSONObject();
            list.put("totalCount", total);
            list.put("datas", page);
            return list;
        };
    }

    private static boolean exists(LocalCloud cloud, String ruleId) {
        try {
            find(cloud, ruleId);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static String homeOf(LocalCloud cloud, String ruleId) {
        for (Map.Entry<String, List<JSONObject>> e : cloud.state().scenes.entrySet()) {
            for (JSONObject s : e.getValue()) {
                if (ruleId.equals(s.getString("id"))) return e.getKey();
            }
        }
        return null;
    }

    /** A scene without conditions is a manual scene; one with conditions an automation. */
    static int genre(JSONObject scene) {
        int genre = scene.getIntValue("ruleGenre");
        if (genre != 0) return genre;
        JSONArray conditions = scene.getJSONArray("conditions");
        return conditions == null || conditions.isEmpty() ? MANUAL : AUTOMATION;
    }

    private static JSONObject rule(Object ruleExpr) {
        if (ruleExpr == null) throw new IllegalArgumentException("no scene given");
        JSONObject rule = (JSONObject) JSON.toJSON(ruleExpr);
        String name = rule.getString("name");
        if (name == null || name.trim().isEmpty()) throw new IllegalArgumentException("a scene needs a name");
        JSONArray actions = rule.getJSONArray("actions");
        if (actions == null || actions.isEmpty()) throw new IllegalArgumentException("a scene needs an action");
        // each action gets the cloud's id (a run's log names its actions by it)
        for (int i = 0; i < actions.size(); i++) {
            JSONObject action = actions.getJSONObject(i);
            if (action.getString("id") == null) action.put("id", "act" + cloud().newId());
        }
        return rule;
    }

    private static String ruleId(Map<String, Object> post) {
        Object id = post.get("ruleId");
        if (id == null) throw new IllegalArgumentException("no scene given");
        return String.valueOf(id);
    }

    private static JSONArray copies(List<JSONObject> list) {
        return JSON.parseArray(JSON.toJSONString(list));
    }

    /** Actions and conditions that name a device by their entityId (the app's deviceTypeActionArray, groups aside, and deviceTypeConditionArray). */
    private static final List<String> DEVICE_ACTIONS = Arrays.asList("dpIssue", "irIssue", "irIssueVii", "dpStep", "toggle");
    private static final List<Integer> DEVICE_CONDITIONS = Arrays.asList(1, 7, 11, 30);

    /**
     * The home's scenes as the cloud serves them: an action or condition whose device has left the home is marked
     * (devDelMark), and a scene is out of work (outOfWork 1) once it can do nothing: every action marked, or an
     * automation that nothing can trigger any more (all its conditions marked; with "and" matching, any of them).
     */
    private static JSONArray served(LocalCloud cloud, String homeId, List<JSONObject> list) {
        com.calverex.smart.home.sdk.bean.HomeBean home = cloud.home(Long.parseLong(homeId));
        List<String> present = new ArrayList<>();
        if (home != null) {
            for (com.calverex.smart.sdk.bean.DeviceBean d : home.getDeviceList()) present.add(d.getDevId());
            for (com.calverex.smart.sdk.bean.DeviceBean d : home.getSharedDeviceList()) present.add(d.getDevId());
        }
        JSONArray out = copies(list);
        for (int i = 0; i < out.size(); i++) {
            JSONObject scene = out.getJSONObject(i);
            JSONArray actions = scene.getJSONArray("actions");
            JSONArray conditions = scene.getJSONArray("conditions");
            int gone = marked(actions, present, true);
            int triggersGone = marked(conditions, present, false);
            // matchType 2: all conditions must hold (ConditionMatch.MATCH_TYPE_AND)
            boolean noTrigger = genre(scene) == AUTOMATION && triggersGone > 0
                    && (triggersGone == conditions.size() || scene.getIntValue("matchType") == 2);
            scene.put("outOfWork", actions != null && !actions.isEmpty() && gone == actions.size() || noTrigger ? 1 : 0);
        }
        return out;
    }

    /** Marks the entries whose device neither the home nor the phone's device store holds; how many are marked. */
    private static int marked(JSONArray entries, List<String> present, boolean actions) {
        int gone = 0;
        for (int i = 0; entries != null && i < entries.size(); i++) {
            JSONObject e = entries.getJSONObject(i);
            boolean device = actions ? DEVICE_ACTIONS.contains(e.getString("actionExecutor"))
                    : DEVICE_CONDITIONS.contains(e.getIntValue("entityType"));
            String devId = e.getString("entityId");
            boolean mark = device && !present.contains(devId) && ThingHomeSdk.getStore().getDeviceBean(devId) == null;
            e.put("devDelMark", mark);
            if (mark) gone++;
        }
        return gone;
    }

    /** Runs a scene's actions: device dps go to the devices, rule actions run or switch rules. */
    static JSONObject execute(LocalCloud cloud, JSONObject scene, int depth) {
        JSONArray details = new JSONArray();
        int failed = 0;
        JSONArray actions = scene.getJSONArray("actions");
        for (int i = 0; actions != null && i < actions.size(); i++) {
            JSONObject action = actions.getJSONObject(i);
            String executor = action.getString("actionExecutor");
            String entityId = action.getString("entityId");
            JSONObject detail = new JSONObject();
            detail.put("actionId", action.getString("id"));
            detail.put("actionEntityId", entityId);
            detail.put("actionEntityName", action.getString("entityName"));
            detail.put("actionExecutor", executor);
            detail.put("executeTime", String.valueOf(System.currentTimeMillis()));
            String error = null;
            if ("dpIssue".equals(executor)) {
                if (ThingHomeSdk.getStore().getDeviceBean(entityId) == null && cloud.device(entityId) == null) {
                    error = "device not found";
                } else {
                    IThingDevice device = ThingHomeSdk.newDeviceInstance(entityId);
                    device.publishDps(JSON.toJSONString(action.getJSONObject("executorProperty")), CloudDevicePlugin.IGNORE);
                }
            } else if ("ruleTrigger".equals(executor) && depth < 3) {
                execute(cloud, find(cloud, entityId), depth + 1);
            } else if ("ruleEnable".equals(executor) || "ruleDisable".equals(executor)) {
                find(cloud, entityId).put("enabled", "ruleEnable".equals(executor));
            }
            detail.put("execStatus", error == null ? 2 : 3);
            if (error != null) {
                detail.put("errorMsg", error);
                // the failed action's detail line: what failed, and why
                JSONObject line = new JSONObject();
                line.put("detailId", entityId);
                line.put("detailName", action.getString("entityName"));
                line.put("status", 3);
                line.put("msg", error);
                JSONArray lines = new JSONArray();
                lines.add(line);
                detail.put("detail", lines);
                failed++;
            }
            details.add(detail);
        }
        JSONObject log = new JSONObject();
        log.put("eventId", "ev" + cloud.newId());
        log.put("ruleId", scene.getString("id"));
        log.put("ruleName", scene.getString("name"));
        log.put("execTime", System.currentTimeMillis());
        // 1 success, 2 part success, 3 failure
        log.put("execResult", failed == 0 ? 1 : failed < details.size() ? 2 : 3);
        log.put("details", details);
        return log;
    }

    private static List<JSONObject> recommends(LocalCloud cloud, String homeId) {
        List<JSONObject> list = cloud.state().sceneRecommends.get(homeId);
        if (list == null) {
            list = new ArrayList<>();
            cloud.state().sceneRecommends.put(homeId, list);
        }
        return list;
    }

    /** The cloud side: the cloud recommends a scene (rule JSON with a name and actions) to a home. */
    public static JSONObject recommend(long homeId, JSONObject rule) {
        LocalCloud cloud = cloud();
        JSONObject r = rule(rule);
        synchronized (cloud) {
            long id = cloud.newId();
            r.put("id", id);
            r.put("recommendId", "recom" + id);
            r.put("recommendSource", "cloud");
            r.put("ruleGenre", genre(r));
            r.put("added", false);
            recommends(cloud, String.valueOf(homeId)).add(r);
            cloud.save();
            return JSON.parseObject(r.toJSONString());
        }
    }

    /** The cloud side: the cloud adds a step (its text and image) to the scene tab's guide. */
    public static JSONObject guide(String text, String iconUrl) {
        LocalCloud cloud = cloud();
        synchronized (cloud) {
            JSONObject step = new JSONObject();
            step.put("id", "guide" + cloud.newId());
            step.put("context", text);
            step.put("iconUrl", iconUrl);
            cloud.state().sceneGuides.add(step);
            cloud.save();
            return JSON.parseObject(step.toJSONString());
        }
    }

    private static JSONObject recommendation(LocalCloud cloud, String homeId, Object id) {
        for (JSONObject r : recommends(cloud, homeId)) {
            if (String.valueOf(id).equals(r.getString("recommendId")) || String.valueOf(id).equals(r.getString("id"))) return r;
        }
        throw new IllegalArgumentException("no recommendation " + id);
    }

    private static void registerRecommends() {
        CloudServer.serve(P + "get.guide.banner.all", post -> {
            LocalCloud cloud = cloud();
            JSONObject banners = new JSONObject();
            synchronized (cloud) {
                banners.put("bannerLeadList", copies(cloud.state().sceneGuides));
            }
            return banners;
        });
        CloudServer.Api list = post -> {
            LocalCloud cloud = cloud();
            Object param = post.get("param");
            boolean withAdded = param != null && JSON.parseObject(String.valueOf(param)).getBooleanValue("withAdded");
            JSONArray out = new JSONArray();
            synchronized (cloud) {
                for (JSONObject r : recommends(cloud, home(post, null))) {
                    if (withAdded || !r.getBooleanValue("added")) out.add(JSON.parseObject(r.toJSONString()));
                }
            }
            return out;
        };
        CloudServer.serve(P + "get.unified.recommend.all", list);
        CloudServer.serve(P + "get.recommend.all", list);
        CloudServer.serve(P + "get.home.recommend", list);
        CloudServer.serve(P + "request.recommend.detail", post -> {
            LocalCloud cloud = cloud();
            synchronized (cloud) {
                return JSON.parseObject(recommendation(cloud, home(post, null), post.get("id")).toJSONString());
            }
        });
        // "save": the recommendation, as the user edited it, becomes the home's scene; "dislike": it is dropped
        CloudServer.serve(P + "handle.recommend", post -> {
            LocalCloud cloud = cloud();
            String homeId = home(post, null);
            synchronized (cloud) {
                JSONObject r = recommendation(cloud, homeId, post.get("recomRuleId"));
                if ("dislike".equals(post.get("action"))) {
                    recommends(cloud, homeId).remove(r);
                } else {
                    JSONObject rule = rule(post.get("ruleExpr") != null ? post.get("ruleExpr") : r);
                    rule.put("id", "rule" + cloud.newId());
                    rule.put("ownerId", homeId);
                    rule.put("ruleGenre", genre(rule));
                    rule.remove("recommendId");
                    rule.remove("added");
                    scenes(cloud, homeId).add(rule);
                    r.put("added", true);
                }
                cloud.save();
            }
            return true;
        });
        CloudServer.serve(P + "dislike.recom.scene", post -> {
            LocalCloud cloud = cloud();
            String homeId = home(post, null);
            synchronized (cloud) {
                recommends(cloud, homeId).remove(recommendation(cloud, homeId, post.get("recommendId")));
                cloud.save();
            }
            return true;
        });
    }

    /** The weather condition kinds the cloud offers: value kinds with their range, state kinds with their states. */
    private static JSONArray envConditions(boolean fahrenheit, String windUnit) {
        JSONArray list = new JSONArray();
        list.add(valueCondition("temp", "Temperature", fahrenheit ? -40 : -40, fahrenheit ? 122 : 50, fahrenheit ? "°F" : "°C"));
        list.add(stateCondition(3, "humidity", "Humidity", "dry", "Dry", "comfort", "Comfortable", "wet", "Wet"));
        list.add(stateCondition(3, "condition", "Weather", "sunny", "Sunny", "cloudy", "Cloudy", "rainy", "Rainy",
                "snowy", "Snowy", "polluted", "Hazy"));
        list.add(valueCondition("windSpeed", "Wind speed", 0, 62, windUnit == null || windUnit.isEmpty() ? "m/s" : windUnit));
        list.add(stateCondition(16, "sunsetrise", "Sunrise/sunset", "sunrise", "Sunrise", "sunset", "Sunset"));
        return list;
    }

    private static JSONObject valueCondition(String subId, String name, int min, int max, String unit) {
        JSONObject c = new JSONObject();
        c.put("entityType", 3);
        c.put("entitySubId", subId);
        c.put("entityName", name);
        c.put("operators", "[\"<\",\"==\",\">\"]");
        JSONObject value = new JSONObject();
        value.put("type", "value");
        value.put("min", min);
        value.put("max", max);
        value.put("step", 1);
        value.put("unit", unit);
        JSONObject property = new JSONObject();
        property.put("property", value);
        c.put("property", property);
        return c;
    }

    private static JSONObject stateCondition(int entityType, String subId, String name, String... keysAndNames) {
        JSONObject c = new JSONObject();
        c.put("entityType", entityType);
        c.put("entitySubId", subId);
        c.put("entityName", name);
        c.put("operators", "[\"==\"]");
        JSONObject value = new JSONObject();
        value.put("type", "enum");
        JSONObject property = new JSONObject();
        property.put("property", value);
        c.put("property", property);
        JSONArray range = new JSONArray();
        for (int i = 0; i + 1 < keysAndNames.length; i += 2) range.add(Arrays.asList(keysAndNames[i], keysAndNames[i + 1]));
        c.put("valueRangeJson", range);
        return c;
    }

    /** The cities the weather service covers: id, name, country, latitude, longitude. */
    private static final Object[][] CITIES = {
            {1001L, "Berlin", "DE", 52.52, 13.405}, {1002L, "Munich", "DE", 48.137, 11.575},
            {2001L, "London", "GB", 51.507, -0.128}, {2002L, "Manchester", "GB", 53.481, -2.243},
            {3001L, "New York", "US", 40.713, -74.006}, {3002L, "San Francisco", "US", 37.775, -122.419},
            {4001L, "Hangzhou", "CN", 30.274, 120.155}, {4002L, "Shanghai", "CN", 31.230, 121.474},
    };

    private static JSONObject city(Object[] row) {
        JSONObject c = new JSONObject();
        c.put("cityId", String.valueOf(row[0]));
        c.put("city", row[1]);
        c.put("area", row[2]);
        c.put("pinyin", String.valueOf(row[1]).toLowerCase());
        return c;
    }

    private static void registerConditions() {
        CloudServer.serve(P + "get.condition.all", post -> {
            cloud();
            String homeId = home(post, null);
            JSONObject all = new JSONObject();
            all.put("envConds", envConditions(Boolean.TRUE.equals(post.get("showFahrenheit")), (String) post.get("windSpeedUnit")));
            // a home with a door lock offers "member arrives home" (entity type 11, a lock's members)
            JSONArray devConds = new JSONArray();
            if (!locks(homeId).isEmpty()) {
                JSONObject lock = new JSONObject();
                lock.put("entityType", 11);
                lock.put("entityName", "Member arrives home");
                devConds.add(lock);
            }
            all.put("devConds", devConds);
            all.put("securityConds", new JSONArray());
            return all;
        });
        // the styles a tap-to-run scene's card can take: cover colours (hex, no '#') and cover icon names
        CloudServer.serve(P + "get.scene.style", post -> {
            cloud();
            JSONObject style = new JSONObject();
            style.put("coverColors", JSON.parseArray("[\"FF6B5B\",\"3F8CFF\",\"2EC27E\",\"F5A623\"]"));
            style.put("coverIconList", JSON.parseArray("[\"scene_icon_home\",\"scene_icon_leave\",\"scene_icon_sleep\",\"scene_icon_wake\"]"));
            return style;
        });
        // no extra condition kinds are offered to this app
        CloudServer.serve(P + "get.extend.conditions", post -> new JSONArray());
        CloudServer.serve(P + "get.local.city.all", post -> {
            String country = String.valueOf(post.get("countryCode"));
            JSONArray list = new JSONArray();
            for (Object[] row : CITIES) {
                if (((String) row[2]).equalsIgnoreCase(country)) list.add(city(row)); // SIM country codes are lower case
            }
            return list;
        });
        CloudServer.serve(P + "get.local.by.city.id", post -> {
            for (Object[] row : CITIES) {
                if (String.valueOf(row[0]).equals(String.valueOf(post.get("cityId")))) return city(row);
            }
            throw new IllegalArgumentException("no city " + post.get("cityId"));
        });
        // the nearest city the weather service covers
        CloudServer.serve(P + "get.local.by.coordinate", post -> {
            double lat = Double.parseDouble(String.valueOf(post.get("lat")));
            double lon = Double.parseDouble(String.valueOf(post.get("lon")));
            Object[] best = null;
            double bestDistance = Double.MAX_VALUE;
            for (Object[] row : CITIES) {
                double dLat = (Double) row[3] - lat;
                double dLon = ((Double) row[4] - lon) * Math.cos(Math.toRadians(lat));
                double d = dLat * dLat + dLon * dLon;
                if (d < bestDistance) {
                    bestDistance = d;
                    best = row;
                }
            }
            return city(best);
        });
    }

    /**
     * The notification services (SMS, phone call) a home can buy. Nothing can be bought here, so
     * every home has none left.
     */
    private static void registerNotificationServices() {
        CloudServer.serve(P + "get.add.service.all", post -> {
            cloud();
            JSONArray list = new JSONArray();
            for (String key : new String[]{"sms", "mobile"}) {
                JSONObject service = new JSONObject();
                service.put("nameKey", key);
                service.put("name", "sms".equals(key) ? "SMS notification" : "Phone call notification");
                list.add(service);
            }
            return list;
        });
        CloudServer.Api leftTimes = post -> {
            cloud();
            JSONObject left = new JSONObject();
            left.put("remainingTimes", 0);
            left.put("packageDesc", "No package bought");
            return left;
        };
        CloudServer.serve(P + "get.mobile.left.times", leftTimes);
        CloudServer.serve(P + "get.smsleft.times", leftTimes);
    }

    /** The home's door locks (category "ms"), by id. */
    private static List<String> locks(String homeId) {
        List<String> ids = new ArrayList<>();
        com.calverex.smart.home.sdk.bean.HomeBean home = homeId == null ? null : cloud().home(Long.parseLong(homeId));
        if (home == null) return ids;
        for (com.calverex.smart.sdk.bean.DeviceBean d : home.getDeviceList()) {
            if ("ms".equals(d.getCategory())) ids.add(d.getDevId());
        }
        return ids;
    }

    /** The home's devices that a scene can use (each with a switch dp), by id with their category. */
    private static void registerDevices() {
        // the devices whose members a condition names: locks (type 11); no face recognition devices (12) here
        CloudServer.serve(P + "get.lock.or.face.device.all", post ->
                "11".equals(String.valueOf(post.get("type"))) ? locks(home(post, null)) : new ArrayList<String>());
        CloudServer.serve(P + "get.scene.device.list", post -> {
            LocalCloud cloud = cloud();
            com.calverex.smart.home.sdk.bean.HomeBean home = cloud.home(Long.parseLong(home(post, null)));
            if (home == null) throw new IllegalArgumentException("no such home");
            JSONObject ids = new JSONObject();
            for (com.calverex.smart.sdk.bean.DeviceBean d : home.getDeviceList()) {
                if (d.getSwitchDp() > 0) ids.put(d.getDevId(), d.getCategory() == null ? "" : d.getCategory());
            }
            JSONObject list = new JSONObject();
            list.put("deviceIds", ids);
            list.put("groupIds", new JSONObject());
            list.put("exts", new JSONObject());
            return list;
        });
    }

    /**
     * A device's dps as scenes use them: its product schema's dps (else its switch dp, a boolean), each as id,
     * code, name and its value property (type, range, unit).
     */
    private static List<JSONObject> dps(com.calverex.smart.sdk.bean.DeviceBean d) {
        List<JSONObject> list = new ArrayList<>();
        Map<String, com.calverex.smart.android.device.bean.SchemaBean> schema = d.getSchemaMap();
        if (schema != null && !schema.isEmpty()) {
            for (com.calverex.smart.android.device.bean.SchemaBean b : schema.values()) {
                JSONObject dp = new JSONObject();
                dp.put("id", Integer.parseInt(b.id));
                dp.put("code", b.code);
                dp.put("name", b.name != null ? b.name : b.code);
                dp.put("property", b.property == null ? new JSONObject() : JSON.parseObject(b.property));
                list.add(dp);
            }
        } else if (d.getSwitchDp() > 0) {
            JSONObject dp = new JSONObject();
            dp.put("id", d.getSwitchDp());
            dp.put("code", "switch");
            dp.put("name", "Switch");
            dp.put("property", JSON.parseObject("{\"type\":\"bool\"}"));
            list.add(dp);
        }
        return list;
    }

    /** A boolean or enum dp's choices as [value, name] pairs; none for other types. */
    private static JSONArray range(JSONObject property) {
        JSONArray range = new JSONArray();
        String type = property.getString("type");
        if ("bool".equals(type)) {
            range.add(new JSONArray(Arrays.asList(true, "ON")));
            range.add(new JSONArray(Arrays.asList(false, "OFF")));
        } else if ("enum".equals(type) && property.getJSONArray("range") != null) {
            for (Object v : property.getJSONArray("range")) range.add(new JSONArray(Arrays.asList(v, String.valueOf(v))));
        }
        return range;
    }

    private static com.calverex.smart.sdk.bean.DeviceBean sceneDevice(Map<String, Object> post, String query) {
        Object devId = post.get(query) instanceof Map ? ((Map<?, ?>) post.get(query)).get("devId") : post.get("devId");
        com.calverex.smart.sdk.bean.DeviceBean d = devId == null ? null : cloud().device(String.valueOf(devId));
        if (d == null) throw new IllegalArgumentException("no such device");
        return d;
    }

    /** What a device can do in an action (one function a dp) and what its dps offer a condition. */
    private static void registerDeviceDps() {
        CloudServer.serve(P + "get.action.function.all", post -> {
            JSONArray functions = new JSONArray();
            for (JSONObject dp : dps(sceneDevice(post, "params"))) {
                JSONObject point = new JSONObject();
                point.put("id", dp.getLong("id"));
                point.put("dpName", dp.getString("name"));
                point.put("dpId", dp.getIntValue("id"));
                point.put("dpCode", dp.getString("code"));
                point.put("editable", true);
                point.put("dpProperty", dp.getJSONObject("property").toJSONString());
                point.put("valueRangeJson", range(dp.getJSONObject("property")).toJSONString());
                JSONObject function = new JSONObject();
                function.put("id", dp.getLong("id"));
                function.put("functionName", dp.getString("name"));
                function.put("functionType", 0);
                function.put("dataPoints", new JSONArray(Collections.singletonList(point)));
                functions.add(function);
            }
            return functions;
        });
        CloudServer.Api conditionDps = post -> {
            JSONArray items = new JSONArray();
            for (JSONObject dp : dps(sceneDevice(post, "param"))) {
                JSONObject property = dp.getJSONObject("property");
                JSONObject entityProperty = new JSONObject();
                entityProperty.put("id", dp.getString("id"));
                entityProperty.put("code", dp.getString("code"));
                entityProperty.put("property", property);
                JSONObject item = new JSONObject();
                item.put("id", dp.getLong("id"));
                item.put("entityName", dp.getString("name"));
                item.put("entityType", 1);
                item.put("entitySubId", dp.getString("id"));
                item.put("operators", "value".equals(property.getString("type")) ? "[\"<\",\"==\",\">\"]" : "[\"==\"]");
                item.put("property", entityProperty);
                item.put("valueRangeJson", range(property));
                items.add(item);
            }
            return items;
        };
        CloudServer.serve(P + "get.condition.device.dp.all.with.struct", conditionDps);
        CloudServer.serve(P + "get.status.condition.device.dp.all", conditionDps);
    }

    /**
     * The tap-to-run scenes the cloud proposes for a device of the home: one a choice of each of its switch or enum
     * dps ("Lamp Switch ON"), as a template that names the device, the dp and the value; those the home has added
     * are not proposed again.
     */
    private static List<JSONObject> deviceTemplates(LocalCloud cloud, String homeId, com.calverex.smart.sdk.bean.DeviceBean d) {
        List<String> added = new ArrayList<>();
        for (JSONObject scene : scenes(cloud, homeId)) added.add(scene.getString("templateId"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject dp : dps(d)) {
            JSONArray choices = range(dp.getJSONObject("property"));
            for (int i = 0; i < choices.size(); i++) {
                String templateId = "tpl_" + d.getDevId() + "_" + dp.getString("id") + "_" + i;
                if (added.contains(templateId)) continue;
                JSONObject t = new JSONObject();
                t.put("templateId", templateId);
                t.put("sceneName", d.getName() + " " + dp.getString("name") + " " + choices.getJSONArray(i).getString(1));
                t.put("sceneTag", dp.getString("name"));
                t.put("payment", false);
                JSONObject action = new JSONObject();
                action.put("actionExecutor", "dpIssue");
                action.put("entityId", d.getDevId());
                action.put("entityName", d.getName());
                action.put("executorProperty", Collections.singletonMap(dp.getString("id"), choices.getJSONArray(i).get(0)));
                t.put("action", action);
                list.add(t);
            }
        }
        return list;
    }

    /** The template's scene added to the home; its rule id. */
    private static String addTemplate(LocalCloud cloud, String homeId, Object devId, String templateId) {
        com.calverex.smart.sdk.bean.DeviceBean d = cloud.device(String.valueOf(devId));
        if (d == null || !homeId.equals(String.valueOf(cloud.homeOf(d.getDevId()).getHomeId()))) throw new IllegalArgumentException("no such device");
        for (JSONObject t : deviceTemplates(cloud, homeId, d)) {
            if (!t.getString("templateId").equals(templateId)) continue;
            JSONObject rule = new JSONObject();
            rule.put("name", t.getString("sceneName"));
            rule.put("actions", new JSONArray(Collections.singletonList(t.getJSONObject("action"))));
            rule = rule(rule);
            rule.put("id", "rule" + cloud.newId());
            rule.put("ownerId", homeId);
            rule.put("ruleGenre", MANUAL);
            rule.put("templateId", templateId);
            scenes(cloud, homeId).add(rule);
            return rule.getString("id");
        }
        throw new IllegalArgumentException("no recommendation " + templateId);
    }

    private static void registerDeviceRecommends() {
        // the devices' proposals (at most limitCount each) by device id, as JSON text
        CloudServer.serve(P + "get.aigcrecommends.by.device", post -> {
            LocalCloud cloud = cloud();
            String homeId = home(post, null);
            int limit = post.get("limitCount") == null ? Integer.MAX_VALUE : Integer.parseInt(String.valueOf(post.get("limitCount")));
            JSONObject byDevice = new JSONObject(true);
            synchronized (cloud) {
                com.calverex.smart.home.sdk.bean.HomeBean home = cloud.home(Long.parseLong(homeId));
                for (String devId : String.valueOf(post.get("devIds")).split(",")) {
                    for (com.calverex.smart.sdk.bean.DeviceBean d : home == null ? Collections.<com.calverex.smart.sdk.bean.DeviceBean>emptyList() : home.getDeviceList()) {
                        if (!d.getDevId().equals(devId)) continue;
                        List<JSONObject> of = deviceTemplates(cloud, homeId, d);
                        byDevice.put(devId, of.subList(0, Math.min(limit, of.size())));
                    }
                }
            }
            return byDevice.toJSONString();
        });
        CloudServer.serve(P + "add.recom.scene", post -> {
            LocalCloud cloud = cloud();
            synchronized (cloud) {
                JSONObject added = new JSONObject();
                added.put("ruleId", addTemplate(cloud, home(post, null), post.get("devId"), String.valueOf(post.get("templateId"))));
                added.put("credentialStatus", true);
                cloud.save();
                return added;
            }
        });
        CloudServer.serve(P + "bacth.add.recom.scene", post -> {
            LocalCloud cloud = cloud();
            synchronized (cloud) {
                for (String templateId : String.valueOf(post.get("templateIds")).split(",")) {
                    addTemplate(cloud, home(post, null), post.get("devId"), templateId);
                }
                cloud.save();
            }
            return true;
        });
    }

    public static void register() {
        registerDevices();
        registerDeviceDps();
        registerDeviceRecommends();
        registerRecommends();
        registerConditions();
        registerNotificationServices();
        CloudServer.serve(P + "get.simple.scene.all", post -> {
            LocalCloud cloud = cloud();
            synchronized (cloud) {
                String homeId = home(post, "params");
                return served(cloud, homeId, scenes(cloud, homeId));
            }
        });
        CloudServer.serve(P + "get.scene.all.member.cache", post -> {
            LocalCloud cloud = cloud();
            synchronized (cloud) {
                String homeId = home(post, "params");
                return served(cloud, homeId, scenes(cloud, homeId));
            }
        });
        CloudServer.serve(P + "get.home.scene.all.by.type", post -> {
            LocalCloud cloud = cloud();
            Map<?, ?> q = (Map<?, ?>) post.get("rulePageQuery");
            int type = Integer.parseInt(String.valueOf(q.get("ruleGenre")));
            List<JSONObject> of = new ArrayList<>();
            String homeId = home(post, "rulePageQuery");
            synchronized (cloud) {
                for (JSONObject s : scenes(cloud, homeId)) {
                    if (genre(s) == type) of.add(s);
                }
            }
            int offset = q.get("offset") == null ? 0 : Integer.parseInt(String.valueOf(q.get("offset")));
            int limit = q.get("limit") == null ? of.size() : Integer.parseInt(String.valueOf(q.get("limit")));
            JSONObject page = new JSONObject();
            page.put("totalCount", of.size());
            page.put("datas", served(cloud, homeId, of.subList(Math.min(offset, of.size()), Math.min(of.size(), offset + Math.max(limit, 0)))));
            return page;
        });
        CloudServer.Api detail = post -> {
            LocalCloud cloud = cloud();
            Object id = post.get("ruleId");
            if (id == null && post.get("ruleDetailQuery") instanceof Map) id = ((Map<?, ?>) post.get("ruleDetailQuery")).get("ruleId");
            if (id == null) throw new IllegalArgumentException("no scene given");
            synchronized (cloud) {
                String ruleId = String.valueOf(id);
                String homeId = homeOf(cloud, ruleId);
                if (homeId == null) throw new IllegalArgumentException("no scene " + ruleId);
                return served(cloud, homeId, Collections.singletonList(find(cloud, ruleId))).getJSONObject(0);
            }
        };
        CloudServer.serve(P + "get.scene.detail", detail);
        CloudServer.serve(P + "get.scene.rule.detail", detail);
        CloudServer.serve(P + "save.scene", post -> {
            LocalCloud cloud = cloud();
            JSONObject rule = rule(post.get("ruleExpr"));
            String homeId = home(post, null);
            synchronized (cloud) {
                rule.put("id", "rule" + cloud.newId());
                rule.put("ownerId", homeId);
                rule.put("ruleGenre", genre(rule));
                scenes(cloud, homeId).add(rule);
                cloud.save();
                return JSON.parseObject(rule.toJSONString());
            }
        });
        CloudServer.serve(P + "modify.scene", post -> {
            LocalCloud cloud = cloud();
            String id = String.valueOf(post.get("id"));
            JSONObject rule = rule(post.get("ruleExpr"));
            synchronized (cloud) {
                String homeId = homeOf(cloud, id);
                if (homeId == null) throw new IllegalArgumentException("no scene " + id);
                List<JSONObject> list = scenes(cloud, homeId);
                rule.put("id", id);
                rule.put("ownerId", homeId);
                rule.put("ruleGenre", genre(rule));
                list.set(list.indexOf(find(cloud, id)), rule);
                cloud.save();
                return JSON.parseObject(rule.toJSONString());
            }
        });
        CloudServer.Api delete = post -> {
            LocalCloud cloud = cloud();
            String id = ruleId(post);
            synchronized (cloud) {
                String homeId = homeOf(cloud, id);
                if (homeId == null) throw new IllegalArgumentException("no scene " + id);
                scenes(cloud, homeId).remove(find(cloud, id));
                cloud.save();
            }
            return true;
        };
        CloudServer.serve(P + "delete.scene", delete);
        CloudServer.serve(P + "delete.scene.with.home.id", delete);
        CloudServer.serve(P + "delete.batch.scene.data", post -> {
            LocalCloud cloud = cloud();
            Object ids = post.get("ruleIds");
            List<String> remove = ids == null ? Collections.emptyList() : Arrays.asList(String.valueOf(ids).split(","));
            synchronized (cloud) {
                for (Iterator<JSONObject> it = scenes(cloud, home(post, null)).iterator(); it.hasNext(); ) {
                    if (remove.contains(it.next().getString("id"))) it.remove();
                }
                cloud.save();
            }
            return true;
        });
        CloudServer.serve(P + "sort.scene.list", post -> {
            LocalCloud cloud = cloud();
            JSONArray order = (JSONArray) JSON.toJSON(post.get("sortedRuleIds"));
            synchronized (cloud) {
                List<JSONObject> list = scenes(cloud, home(post, null));
                List<JSONObject> sorted = new ArrayList<>();
                for (int i = 0; order != null && i < order.size(); i++) {
                    for (JSONObject s : list) {
                        if (order.getString(i).equals(s.getString("id"))) sorted.add(s);
                    }
                }
                for (JSONObject s : list) {
                    if (!sorted.contains(s)) sorted.add(s);
                }
                list.clear();
                list.addAll(sorted);
                cloud.save();
            }
            return true;
        });
        CloudServer.Api enable = post -> switchRule(ruleId(post), true, 0);
        CloudServer.serve(P + "enable.automation", enable);
        CloudServer.serve(P + "disable.automation", post -> switchRule(ruleId(post), false, 0));
        CloudServer.serve(P + "enable.automation.with.time", post ->
                switchRule(ruleId(post), true, Long.parseLong(String.valueOf(post.get("time")))));
        CloudServer.serve(P + "execute.scene", post -> {
            LocalCloud cloud = cloud();
            String id = ruleId(post);
            synchronized (cloud) {
                String homeId = homeOf(cloud, id);
                if (homeId == null) throw new IllegalArgumentException("no scene " + id);
                JSONObject log = execute(cloud, find(cloud, id), 0);
                List<JSONObject> logs = cloud.state().sceneLogs.get(homeId);
                if (logs == null) {
                    logs = new ArrayList<>();
                    cloud.state().sceneLogs.put(homeId, logs);
                }
                logs.add(log);
                cloud.save();
            }
            return true;
        });
        CloudServer.serve(P + "get.count.limit", post -> {
            LocalCloud cloud = cloud();
            int manual = 0;
            int auto = 0;
            synchronized (cloud) {
                for (JSONObject s : scenes(cloud, home(post, null))) {
                    if (genre(s) == MANUAL) manual++;
                    else auto++;
                }
            }
            JSONObject limit = new JSONObject();
            limit.put("sceneCount", manual);
            limit.put("sceneLimit", SCENE_LIMIT);
            limit.put("automationCount", auto);
            limit.put("automationLimit", SCENE_LIMIT);
            return limit;
        });
        CloudServer.serve(P + "get.execute.log.all", logs(false));
        CloudServer.serve(P + "get.device.log.all", logs(false));
        CloudServer.serve(P + "get.scene.log.info.all", logs(true));
        CloudServer.serve(P + "query.newly.generated.scene.log", post -> {
            LocalCloud cloud = cloud();
            String homeId = home(post, null);
            synchronized (cloud) {
                List<JSONObject> all = cloud.state().sceneLogs.get(homeId);
                Long seen = cloud.state().sceneLogSeen.get(homeId);
                boolean newer = all != null && !all.isEmpty()
                        && (seen == null || all.get(all.size() - 1).getLongValue("execTime") > seen);
                cloud.state().sceneLogSeen.put(homeId, System.currentTimeMillis());
                cloud.save();
                return newer;
            }
        });
        CloudServer.serve(P + "get.execute.log.detail", post -> {
            LocalCloud cloud = cloud();
            String eventId = String.valueOf(post.get("eventId"));
            synchronized (cloud) {
                for (List<JSONObject> all : cloud.state().sceneLogs.values()) {
                    for (JSONObject log : all) {
                        if (eventId.equals(log.getString("eventId"))) return JSON.parseArray(log.getJSONArray("details").toJSONString());
                    }
                }
            }
            throw new IllegalArgumentException("no log " + eventId);
        });
    }

    private static Object switchRule(String id, boolean enabled, long disableTime) {
        LocalCloud cloud = cloud();
        synchronized (cloud) {
            JSONObject scene = find(cloud, id);
            if (genre(scene) != AUTOMATION) throw new IllegalArgumentException("only an automation can be switched");
            scene.put("enabled", enabled);
            scene.put("disableTime", disableTime);
            cloud.save();
        }
        return true;
    }
}
