// Stand-in for the cloud's device category tables that the pairing home page lists (first level,
// second level with its products, a product's link modes) and the gateways offered for
// sub-devices, from a small product table; also the customer service page address (under a base
// URL that points at this machine), and the feature codes a device's product supports (thing.m.light.biz.support.check).
package com.calverex.smart.home.sdk.cloud;

import com.calverex.smart.android.network.CloudServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CloudCategory {

    /** pid|name|level1 code|level1 name|level2 code|level2 name|link modes (the pairing ways' numbers) */
    private static final String TABLE = "socket_wifi|Smart Socket (Wi-Fi)|dg|Electrical|cz|Socket|0,1\n"
            + "switch_wifi|Smart Switch (Wi-Fi)|dg|Electrical|kg|Switch|0,1\n"
            + "plug_ble|Smart Plug (Bluetooth)|dg|Electrical|cz|Socket|6\n"
            + "light_wifi|Light Bulb (Wi-Fi)|zm|Lighting|dj|Light Source|0,1\n"
            + "light_ble|Light Bulb (Bluetooth)|zm|Lighting|dj|Light Source|6\n"
            + "sensor_zigbee|Door Sensor (Zigbee)|af|Security|mc|Sensor|2\n"
            + "camera_qr|Smart Camera|sxj|Video Surveillance|sp|Camera|3,0\n"
            + "gateway_wired|Wired Gateway|wg|Gateway|wg2|Gateway|7\n"
            + "gateway_wifi|Wi-Fi Gateway|wg|Gateway|wg2|Gateway|0,1\n"
            + "gateway_4g|4G Gateway|wg|Gateway|wg2|Gateway|14";

    /** pid|the feature codes the product supports (e.g. a gateway whose new sub-devices take rooms as a batch) */
    private static final String FEATURES = "gateway_wifi|gateway_batch_add_room";

    /** pid|how the reset is confirmed (its steps ask the user to tick that the device is ready, with an explanation page) */
    private static final String RESET_CONFIRM = "switch_wifi|Hold the switch for 5 seconds until its light blinks fast";

    private static String customServiceBase = "http://localhost/help/customer_service";

    private CloudCategory() {
    }

    public static void setCustomServiceBase(String url) {
        customServiceBase = url;
    }

    public static void register() {
        CloudServer.serve("thing.m.device.category.level1.list", post -> level1());
        CloudServer.serve("thing.m.device.category.level2.list", post -> level2(String.valueOf(post.get("level1Code"))));
        CloudServer.serve("thing.m.device.category.level3.detail", post -> level3(post.get("type"), String.valueOf(post.get("value"))));
        CloudServer.serve("thing.m.device.category.gateway.list", post -> gateways());
        // the sub-device products a gateway product pairs (Zigbee sub-devices for either gateway), with icon and help page
        CloudServer.serve("thing.m.device.category.gateway.sub.list", post -> subDevices(String.valueOf(post.get("gwPid"))));
        // no product pairs through a mini program here: an empty list
        CloudServer.serve("thing.m.device.category.miniprogram", post -> new ArrayList<Map<String, Object>>());
        // no first-time pairing guide is configured: an empty guide
        CloudServer.serve("thing.m.device.category.guide", post -> new HashMap<String, Object>());
        // a product's own guide: its name and first link mode; no guide pages are configured
        CloudServer.serve("thing.m.device.pid.guide", post -> pidGuide(String.valueOf(post.get("pid"))));
        // the guides shown once a device of a product is paired: none of the table's products has any
        CloudServer.serve("thing.m.device.pair.success.guide", post -> {
            Map<String, Object> out = new HashMap<>();
            out.put("pid", String.valueOf(post.get("pid")));
            return out;
        });
        // whether a device's product supports the asked feature codes
        CloudServer.serve("thing.m.light.biz.support.check", post -> features(String.valueOf(post.get("bizId")), String.valueOf(post.get("bizCodes"))));
        CloudServer.serve("thing.m.app.custom.service.url", post -> {
            Map<String, Object> out = new HashMap<>();
            out.put("customServiceUrl", customServiceBase);
            return out;
        });
    }

    private static Map<String, Object> pidGuide(String pid) {
        Map<String, Object> out = new HashMap<>();
        for (String[] r : rows()) {
            if (!r[0].equals(pid)) continue;
            out.put("pid", pid);
            out.put("name", r[1]);
            out.put("linkMode", Integer.parseInt(r[6].split(",")[0]));
            out.put("guideInfo", new ArrayList<Map<String, Object>>());
        }
        return out;
    }

    private static List<Map<String, Object>> features(String devId, String codes) throws CloudServer.Failure {
        // a device of the signed-in user's homes
        com.calverex.smart.sdk.bean.DeviceBean device = null;
        LocalCloud.Account account = com.calverex.smart.home.sdk.ThingHomeSdk.getApplication() == null ? null
                : LocalCloud.get(com.calverex.smart.home.sdk.ThingHomeSdk.getApplication()).session();
        if (account != null) {
            for (com.calverex.smart.home.sdk.bean.HomeBean h : account.homes) {
                for (com.calverex.smart.sdk.bean.DeviceBean d : h.getDeviceList()) {
                    if (d.getDevId().equals(devId)) device = d;
                }
            }
        }
        if (device == null) throw new CloudServer.Failure("DEVICE_NOT_EXIST", "no device " + devId);
        List<String> supported = new ArrayList<>();
        for (String line : FEATURES.split("\n")) {
            String[] r = line.split("\\|");
            if (r[0].equals(device.getProductId())) supported.addAll(Arrays.asList(r[1].split(",")));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (String code : codes.split(",")) {
            Map<String, Object> one = new HashMap<>();
            one.put("bizCode", code);
            one.put("support", supported.contains(code));
            out.add(one);
        }
        return out;
    }

    /** A product's category (its second-level code, e.g. "sp" for a camera); null for a product not in the table. */
    static String categoryOf(String pid) {
        for (String[] r : rows()) {
            if (r[0].equals(pid)) return r[4];
        }
        return null;
    }

    private static List<String[]> rows() {
        List<String[]> out = new ArrayList<>();
        for (String line : TABLE.split("\n")) out.add(line.split("\\|"));
        return out;
    }

    private static List<Map<String, Object>> level1() {
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        for (String[] r : rows()) {
            if (out.containsKey(r[2])) continue;
            Map<String, Object> one = new HashMap<>();
            one.put("level1Code", r[2]);
            one.put("name", r[3]);
            one.put("type", 0);
            one.put("cardType", 0);
            one.put("cardBackground", true);
            out.put(r[2], one);
        }
        return new ArrayList<>(out.values());
    }

    private static List<Map<String, Object>> level2(String level1Code) {
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        for (String[] r : rows()) {
            if (!r[2].equals(level1Code)) continue;
            Map<String, Object> two = out.get(r[4]);
            if (two == null) {
                two = new HashMap<>();
                two.put("level2Code", r[4]);
                two.put("name", r[5]);
                two.put("tagCode", r[4]);
                two.put("level3Items", new ArrayList<Map<String, Object>>());
                out.put(r[4], two);
            }
            ((List<Map<String, Object>>) two.get("level3Items")).add(product(r));
        }
        return new ArrayList<>(out.values());
    }

    /** type 1: the value is a pid; else a category (level 2) code. */
    private static List<Map<String, Object>> level3(Object type, String value) throws CloudServer.Failure {
        boolean byPid = "1".equals(String.valueOf(type));
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] r : rows()) {
            if (value.equals(byPid ? r[0] : r[4])) out.add(product(r));
        }
        if (out.isEmpty()) throw new CloudServer.Failure("CATEGORY_NOT_FOUND", "no category for " + value);
        return out;
    }

    private static List<Map<String, Object>> gateways() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] r : rows()) {
            if ("wg".equals(r[2])) out.add(product(r));
        }
        return out;
    }

    private static List<Map<String, Object>> subDevices(String gwPid) {
        List<Map<String, Object>> out = new ArrayList<>();
        boolean gateway = false;
        for (String[] r : rows()) gateway |= r[0].equals(gwPid) && "wg".equals(r[2]);
        if (!gateway) return out;
        for (String[] r : rows()) {
            if (!Arrays.asList(r[6].split(",")).contains("2")) continue;
            Map<String, Object> p = product(r);
            p.put("icon", customServiceBase.replace("customer_service", "icons/" + r[0] + ".png"));
            ((Map<String, Object>) p.get("display")).put("zigsubHelpUrl", customServiceBase.replace("customer_service", "pairing/" + r[0]));
            out.add(p);
        }
        return out;
    }

    private static String resetConfirm(String pid) {
        for (String line : RESET_CONFIRM.split("\n")) {
            String[] f = line.split("\\|");
            if (f[0].equals(pid)) return f[1];
        }
        return null;
    }

    private static Map<String, Object> product(String[] r) {
        Map<String, Object> p = new HashMap<>();
        p.put("pid", r[0]);
        p.put("name", r[1]);
        p.put("category", r[4]);
        p.put("capability", 1);
        p.put("enableLead", true);
        List<Map<String, Object>> modes = new ArrayList<>();
        List<Integer> types = new ArrayList<>();
        for (String m : Arrays.asList(r[6].split(","))) {
            Map<String, Object> mode = new HashMap<>();
            mode.put("linkMode", Integer.parseInt(m));
            Map<String, Object> step = new HashMap<>();
            step.put("title", r[1]);
            step.put("content", "Put the device in pairing mode");
            String confirm = resetConfirm(r[0]);
            if (confirm != null) {
                step.put("radioFlag", true);
                step.put("radioExplainFlag", true);
                step.put("addBtText", "The device is ready.");
                step.put("radioExplainTitle", "How to tell it is ready");
                step.put("radioExplainDesc", confirm);
            }
            mode.put("leadList", java.util.Collections.singletonList(step));
            modes.add(mode);
            types.add(Integer.parseInt(m));
        }
        p.put("linkModes", modes);
        p.put("linkModeTypes", types);
        Map<String, Object> display = new HashMap<>();
        display.put("hotspotName", "SmartLife");
        if (resetConfirm(r[0]) != null) display.put("radioViewDetail", "How to tell");
        p.put("display", display);
        return p;
    }
}
