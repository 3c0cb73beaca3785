// Stand-in for the cloud's pairing service and for the devices near the phone that wait to be paired
// (Wi-Fi EZ/AP broadcast, BLE, QR/NB/cellular labels): pairing tokens per home, devices that join a
// home with a token, QR code parsing; devices are put in pairing mode by putInPairingMode (in memory).
package com.calverex.smart.home.sdk.cloud;

import com.calverex.smart.android.network.CloudServer;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CloudActivator {

    /** A device in pairing mode: its uuid (label), product, name and the ways it can be paired. */
    public static final class PairingDevice {
        public final String uuid;
        public final String productId;
        public final String name;
        public final List<String> ways;
        /** the kind of device its advertisement tells (e.g. "ipc" for a camera) */
        public String category = "";
        /** the Wi-Fi password the device's router wants ("" for any) */
        public String routerPassword = "";
        /** the name of the hotspot it opens for AP pairing: SmartLife- and the end of its uuid */
        public String hotspot;

        PairingDevice(String uuid, String productId, String name, List<String> ways) {
            this.uuid = uuid;
            this.productId = productId;
            this.name = name;
            this.ways = ways;
            this.hotspot = "SmartLife-" + uuid.substring(Math.max(0, uuid.length() - 4)).toUpperCase(java.util.Locale.ROOT);
        }
    }

    private static final class Token {
        final long homeId;
        final long expireTime;
        final List<String> devIds = new ArrayList<>();
        /** the devices the cloud refused with this token: uuid, name, errorCode, errorMsg */
        final List<Map<String, Object>> refused = new ArrayList<>();

        Token(long homeId, long expireTime) {
            this.homeId = homeId;
            this.expireTime = expireTime;
        }
    }

    private static final Map<String, PairingDevice> NEARBY = new ConcurrentHashMap<>();
    private static final Map<String, Token> TOKENS = new ConcurrentHashMap<>();
    /** device ids by the uuid of the device that joined */
    private static final Map<String, String> BOUND = new ConcurrentHashMap<>();

    private CloudActivator() {
    }

    private static LocalCloud cloud() {
        if (ThingHomeSdk.getApplication() == null) throw new IllegalStateException("ThingHomeSdk.init was not called");
        return LocalCloud.get(ThingHomeSdk.getApplication());
    }

    /** A device is put in pairing mode (e.g. by holding its reset button); ways: "EZ", "AP", "BLE", "QR", "NB", "WN" (wired, on the phone's network),
     *  "SIGMESH"/"MESH" (a Bluetooth mesh node, also found by a Bluetooth scan when it has "BLE"). */
    public static PairingDevice putInPairingMode(String uuid, String productId, String name, String... ways) {
        PairingDevice d = new PairingDevice(uuid, productId, name, java.util.Arrays.asList(ways));
        NEARBY.put(uuid, d);
        return d;
    }

    public static void leavePairingMode(String uuid) {
        NEARBY.remove(uuid);
    }

    /** The devices in pairing mode that can be paired this way. */
    public static List<PairingDevice> nearby(String way) {
        List<PairingDevice> out = new ArrayList<>();
        for (PairingDevice d : NEARBY.values()) if (d.ways.contains(way)) out.add(d);
        return out;
    }

    /**
     * The phone sends the network and the token the way given (EZ broadcast, AP hotspot, BLE link):
     * each device in pairing mode that hears it (AP: the one whose hotspot the phone is on) and
     * accepts the password joins the token's home. Answers the uuids that joined.
     */
    public static List<String> send(String way, String ssid, String password, String token) {
        List<String> joined = new ArrayList<>();
        for (PairingDevice d : nearby(way)) {
            if ("AP".equals(way) && !d.hotspot.equals(phoneNetwork())) continue;
            if (!d.routerPassword.isEmpty() && !d.routerPassword.equals(password)) continue;
            if (join(d, token) != null) joined.add(d.uuid);
        }
        return joined;
    }

    /** The name of the Wi-Fi network the phone is on ("" for none). */
    private static String phoneNetwork() {
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) ThingHomeSdk.getApplication()
                .getSystemService(android.content.Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
    }

    /** A device identified by its uuid (QR label, NB/cellular card) joins the token's home; null when it can't. */
    public static String joinByUuid(String uuid, String way, String token) {
        PairingDevice d = NEARBY.get(uuid);
        if (d == null || !d.ways.contains(way)) return null;
        return join(d, token);
    }

    /**
     * A virtual device of the product (one to try it, no hardware) joins the token's home; answers its
     * uuid, null when the token is not live or the cloud knows no such product.
     */
    public static String addVirtual(String productId, String token) {
        if (CloudCategory.categoryOf(productId) == null) return null;
        String uuid = "virtual" + Long.toHexString(new java.util.Random().nextLong() & 0xffffffffffL);
        return join(new PairingDevice(uuid, productId, "Virtual " + productId, java.util.Collections.singletonList("VIRTUAL")), token) == null
                ? null : uuid;
    }

    /** A mesh sub-device ("SIGMESH", "MESH") joins the token's home as a node of the mesh network; null when it can't. */
    public static String joinMesh(String uuid, String way, String token, String meshId) {
        String devId = joinByUuid(uuid, way, token);
        if (devId == null) return null;
        DeviceBean node = cloud().device(devId);
        node.meshId = meshId;
        node.nodeId = uuid;
        cloud().save();
        return devId;
    }

    /**
     * A gateway of the token's home opens for sub-devices: each sub-device in pairing mode ("ZIGBEE")
     * joins the token's home under it. Answers the uuids that joined; none when the gateway is not
     * in the token's home or is offline.
     */
    public static List<String> sendToGateway(String gwId, String token) {
        List<String> joined = new ArrayList<>();
        Token t = token == null ? null : TOKENS.get(token);
        DeviceBean gw = gwId == null ? null : cloud().device(gwId);
        HomeBean gwHome = gw == null ? null : cloud().homeOf(gw.getDevId());
        if (t == null || gwHome == null || gwHome.getHomeId() != t.homeId || !Boolean.TRUE.equals(gw.getIsOnline())) return joined;
        for (PairingDevice d : nearby("ZIGBEE")) {
            String devId = join(d, token);
            if (devId == null) continue;
            DeviceBean sub = cloud().device(devId);
            sub.parentId = gw.getDevId();
            sub.nodeId = d.uuid;
            cloud().save();
            joined.add(d.uuid);
        }
        return joined;
    }

    /** A live token gets another full lifetime (10 minutes); false for a token the cloud does not know. */
    public static boolean refreshToken(String token) {
        Token t = token == null ? null : TOKENS.get(token);
        if (t == null || t.expireTime < System.currentTimeMillis()) return false;
        TOKENS.put(token, new Token(t.homeId, System.currentTimeMillis() + 600_000L));
        TOKENS.get(token).devIds.addAll(t.devIds);
        TOKENS.get(token).refused.addAll(t.refused);
        return true;
    }

    private static synchronized String join(PairingDevice d, String token) {
        Token t = TOKENS.get(token);
        if (t == null || t.expireTime < System.currentTimeMillis()) return null;
        DeviceBean held = heldByAnotherAccount(d.uuid, t.homeId);
        if (held != null) {
            // bound in another account's home: refused (207302), the message names it and that home
            Map<String, Object> msg = new HashMap<>();
            msg.put("devId", held.getDevId());
            msg.put("changeSpace", true);
            msg.put("groupName", cloud().homeOf(held.getDevId()).getName());
            Map<String, Object> error = new HashMap<>();
            error.put("uuid", d.uuid);
            error.put("name", d.name);
            error.put("errorCode", "207302");
            error.put("errorMsg", com.alibaba.fastjson.JSON.toJSONString(msg));
            t.refused.removeIf(e -> d.uuid.equals(e.get("uuid")));
            t.refused.add(error);
            return null;
        }
        DeviceBean bean = cloud().bindDevice(t.homeId, 0, d.name, d.productId, 1);
        if (bean == null) return null;
        bean.uuid = d.uuid;
        cloud().save();
        t.devIds.add(bean.getDevId());
        BOUND.put(d.uuid, bean.getDevId());
        NEARBY.remove(d.uuid);
        return bean.getDevId();
    }

    /** The device of this uuid bound in a home whose owner is not the owner of homeId, or null. */
    private static DeviceBean heldByAnotherAccount(String uuid, long homeId) {
        LocalCloud.Account owner = cloud().ownerOf(homeId);
        for (LocalCloud.Account a : cloud().state().accounts.values()) {
            if (a == owner) continue;
            for (HomeBean h : a.homes) {
                for (DeviceBean d : h.getDeviceList()) if (uuid.equals(d.uuid)) return d;
            }
        }
        return null;
    }

    private static long homeOfSession(Object gid) throws CloudServer.Failure {
        LocalCloud.Account a = cloud().session();
        if (a == null) throw new IllegalStateException(LocalCloud.SESSION_LOSS);
        long homeId = gid == null ? -1 : Long.parseLong(String.valueOf(gid));
        for (HomeBean h : a.homes) if (h.getHomeId() == homeId) return homeId;
        throw new CloudServer.Failure("HOME_NOT_EXIST", "The home does not exist");
    }

    private static String apSecurityConfig;

    private static synchronized String securityConfig() {
        if (apSecurityConfig == null) {
            apSecurityConfig = "sc" + Long.toHexString(new java.util.Random().nextLong() & 0xffffffffffffL);
        }
        return apSecurityConfig;
    }

    public static void register() {
        // a pairing token of a home, valid 10 minutes
        CloudServer.serve("thing.m.device.token.create", post -> {
            Object gid = post.get("homeId") != null ? post.get("homeId") : post.get(CloudServer.GID);
            long homeId = homeOfSession(gid);
            String token = "tk" + cloud().newId() + Long.toHexString(System.nanoTime() & 0xffffff);
            long expire = System.currentTimeMillis() + 600_000L;
            TOKENS.put(token, new Token(homeId, expire));
            Map<String, Object> body = new HashMap<>();
            body.put("token", token);
            body.put("region", "EU");
            body.put("secret", "0000");
            body.put("expireTime", 600);
            return body;
        });
        // the account's security config for hotspot pairing: made once, then the same each time
        CloudServer.serve("thing.m.device.ap.security.config", post -> {
            if (cloud().session() == null) throw new IllegalStateException(LocalCloud.SESSION_LOSS);
            Map<String, Object> body = new HashMap<>();
            body.put("securityConfig", securityConfig());
            return body;
        });
        // the devices that joined with a token so far, and those the cloud refused
        CloudServer.serve("thing.m.device.list.token", post -> {
            Token t = TOKENS.get(String.valueOf(post.get("token")));
            if (t == null) throw new CloudServer.Failure("TOKEN_EXPIRED", "The token does not exist");
            List<DeviceBean> out = new ArrayList<>();
            for (String devId : t.devIds) {
                DeviceBean d = cloud().device(devId);
                if (d != null) out.add(d);
            }
            Map<String, Object> body = new HashMap<>();
            body.put("successDevices", out);
            body.put("errorDevices", new ArrayList<>(t.refused));
            return body;
        });
        // a gateway's pairing properties, kept in its meta ("gwAutoRelation", "subMaximumBlu"): none by default
        CloudServer.serve("thing.m.device.gateway.property.list", post -> {
            if (cloud().session() == null) throw new IllegalStateException(LocalCloud.SESSION_LOSS);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Object gwId : com.alibaba.fastjson.JSON.parseArray(String.valueOf(post.get("gwIds")))) {
                DeviceBean gw = cloud().device(String.valueOf(gwId));
                if (gw == null) continue;
                Map<String, Object> sub = new HashMap<>();
                Object blu = gw.getMeta().get("subMaximumBlu");
                sub.put("blu", blu == null ? 0 : Integer.parseInt(String.valueOf(blu)));
                Map<String, Object> bean = new HashMap<>();
                bean.put("gwId", gw.getDevId());
                bean.put("gwAutoRelation", Boolean.parseBoolean(String.valueOf(gw.getMeta().get("gwAutoRelation"))));
                bean.put("subMaximum", sub);
                out.add(bean);
            }
            return out;
        });
        // just-paired sub-devices move under a gateway of the same home
        CloudServer.serve("thing.m.device.gateway.sub.auto.bind", post -> {
            DeviceBean gw = cloud().device(String.valueOf(post.get("gwId")));
            if (gw == null) throw new CloudServer.Failure("DEVICE_NOT_EXIST", "The gateway does not exist");
            for (Object subId : com.alibaba.fastjson.JSON.parseArray(String.valueOf(post.get("subDevIds")))) {
                DeviceBean sub = cloud().device(String.valueOf(subId));
                if (sub == null) continue;
                sub.parentId = gw.getDevId();
                sub.communicationId = gw.getDevId();
            }
            cloud().save();
            return true;
        });
        // the gateway a sub-device of this MAC is bound under (no id when no bound sub-device has the MAC)
        CloudServer.serve("thing.m.device.sub.gateway.query", post -> {
            DeviceBean sub = cloud().deviceByMac(String.valueOf(post.get("mac")));
            Map<String, Object> out = new HashMap<>();
            if (sub != null && sub.getParentId() != null) out.put("devId", sub.getParentId());
            return out;
        });
        // the mini program where sub-devices are bound to a gateway by hand: no mini program is configured
        CloudServer.serve("thing.m.device.gateway.manual.bind.path", post -> {
            throw new CloudServer.Failure("MINI_PROGRAM_NOT_CONFIGURED", "No mini program binds sub-devices by hand");
        });
        // what a scanned code asks for: a device label of a device in pairing mode, else unknown
        CloudServer.serve("thing.m.qrcode.parse", post -> {
            String code = String.valueOf(post.get("code"));
            String uuid = code.contains("uuid=") ? code.substring(code.indexOf("uuid=") + 5).split("&")[0] : code;
            String shareLink = cloud().state().shareLinks.get(code);
            if (shareLink != null) {
                // a device share code (DeviceShare): where it was made, for the account that opens it
                LocalCloud.Account owner = cloud().accountByUid(shareLink.split(" ")[0]);
                Map<String, Object> share = new HashMap<>();
                share.put("actionName", "APP_DEVICE_SHARE");
                share.put("code", code);
                share.put("deploy", owner == null ? null : owner.user.getDomain().getRegionCode());
                return share;
            }
            PairingDevice d = NEARBY.get(uuid);
            if (d == null) throw new CloudServer.Failure("QRCODE_INVALID", "The code is not a device code");
            Map<String, Object> data = new HashMap<>();
            data.put("id", d.uuid);
            data.put("uuid", d.uuid);
            data.put("productId", d.productId);
            Map<String, Object> body = new HashMap<>();
            body.put("actionName", d.ways.contains("NB") ? "device_net_conn_bind_nb" : "device_net_conn_multi_ver");
            body.put("actionData", data);
            return body;
        });
    }
}
