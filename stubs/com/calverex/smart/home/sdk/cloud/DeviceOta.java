// Stand-in for the device SDK's firmware upgrade (OTA) service and the devices' firmware: each device
// of the store keeps its firmwares (type, running version) and the new version the cloud offers for
// one (configureFirmware); an upgrade runs on the device step by step, reporting its progress to the
// registered listeners, and ends with the device running the new version (an offline device fails
// with 5012, a firmware with nothing new with 5000). The auto-upgrade switch is kept per device; the
// cloud lists a home's devices that have a new firmware.
package com.calverex.smart.home.sdk.cloud;

import android.os.Handler;
import android.os.Looper;

import com.calverex.sdk.device.enums.DevUpgradeStatusEnum;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.device.bean.BatchFirmwareConfirmInfo;
import com.calverex.smart.device.bean.FirmwareCheckResult;
import com.calverex.smart.device.bean.GroupDeviceListBean;
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IDevOTAListener;
import com.calverex.smart.sdk.api.IFirmwareInfoCallback;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IOtaProgressCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingOTAService;
import com.calverex.smart.sdk.api.IThingOtaServicePlugin;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceOta implements IThingOtaServicePlugin {
    /** How long one step of an upgrade takes on the device, in milliseconds (five steps of 20 %). */
    public static final long STEP_MS = 500;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final Map<String, Map<Integer, Firmware>> FIRMWARES = new ConcurrentHashMap<>();
    private static final Map<String, Integer> AUTO_UPGRADE = new ConcurrentHashMap<>();
    /** The upgrade a device runs now (its last reported status). */
    private static final Map<String, ThingDevUpgradeStatusBean> RUNNING = new ConcurrentHashMap<>();
    private static final List<Service> SERVICES = new CopyOnWriteArrayList<>();
    /** The Bluetooth upgrade a device takes now from the phone (its listener). */
    private static final Map<String, com.calverex.smart.android.ble.api.OnBleUpgradeListener> BLE_UPGRADES = new ConcurrentHashMap<>();

    private static final class Firmware {
        int type;
        String typeDesc;
        String currentVersion;
        String newVersion;
        String desc;
    }

    /** A new cloud (LocalCloud over other files) starts with no firmwares, upgrades or listeners. */
    static void reset() {
        FIRMWARES.clear();
        AUTO_UPGRADE.clear();
        RUNNING.clear();
        SERVICES.clear();
        BLE_UPGRADES.clear();
    }

    /** The cloud offers newVersion for a device's firmware of that type, which runs currentVersion now. */
    public static void configureFirmware(String devId, int type, String typeDesc, String currentVersion,
                                         String newVersion, String desc) {
        Firmware f = new Firmware();
        f.type = type;
        f.typeDesc = typeDesc;
        f.currentVersion = currentVersion;
        f.newVersion = newVersion;
        f.desc = desc;
        FIRMWARES.computeIfAbsent(devId, k -> new TreeMap<>()).put(type, f);
        DeviceBean d = device(devId);
        if (d != null && !d.getOtaUpgradeModes().contains(0)) d.getOtaUpgradeModes().add(0);
    }

    /** The version a device's firmware runs now, or null. */
    public static String currentVersion(String devId, int type) {
        Map<Integer, Firmware> fs = FIRMWARES.get(devId);
        Firmware f = fs == null ? null : fs.get(type);
        return f == null ? null : f.currentVersion;
    }

    /** The cloud's list of a home's devices that have a new firmware (m.life.device.upgrade.list, by gid). */
    public static void register() {
        com.calverex.smart.android.network.CloudServer.serve("thing.m.device.ble.upgrade.info",
                post -> bleUpgradeInfo(String.valueOf(post.get("devId"))));
        com.calverex.smart.android.network.CloudServer.serve("m.life.device.upgrade.list", post -> {
            com.alibaba.fastjson.JSONArray devices = new com.alibaba.fastjson.JSONArray();
            String gid = String.valueOf(post.get("gid"));
            // the cloud's own home (not the app's cached copy of it, which misses devices bound since)
            com.calverex.smart.home.sdk.bean.HomeBean h = gid.matches("\\d+")
                    ? LocalCloud.get(ThingHomeSdk.getApplication()).home(Long.parseLong(gid)) : null;
            if (h != null) {
                for (DeviceBean d : h.getDeviceList()) {
                    List<UpgradeInfoBean> offered = new ArrayList<>();
                    for (UpgradeInfoBean b : firmwareList(d.getDevId(), true)) {
                        if (b.getUpgradeStatus() != 0) offered.add(b);
                    }
                    if (offered.isEmpty()) continue;
                    com.alibaba.fastjson.JSONObject o = new com.alibaba.fastjson.JSONObject();
                    o.put("devId", d.getDevId());
                    o.put("name", d.getName());
                    o.put("icon", d.getIconUrl());
                    o.put("productId", d.getProductId());
                    o.put("upgradeList", offered);
                    devices.add(o);
                }
            }
            com.alibaba.fastjson.JSONObject answer = new com.alibaba.fastjson.JSONObject();
            answer.put("status", true);
            answer.put("list", devices);
            return answer;
        });
    }

    /**
     * The firmware image the cloud publishes for a device's firmware type and version: a file in
     * the cloud's folder of this machine (the app's files dir), written once.
     */
    private static java.io.File firmwareImage(String devId, int type, String version) throws java.io.IOException {
        java.io.File dir = new java.io.File(ThingHomeSdk.getApplication().getFilesDir(), "cloud-firmware");
        java.io.File file = new java.io.File(dir, devId + "-" + type + "-" + version + ".bin");
        if (!file.isFile()) {
            if (!dir.isDirectory() && !dir.mkdirs()) throw new java.io.IOException("no firmware folder");
            StringBuilder image = new StringBuilder();
            for (int i = 0; i < 256; i++) image.append("firmware ").append(type).append(' ').append(version).append(' ').append(i).append('\n');
            java.nio.file.Files.write(file.toPath(), image.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return file;
    }

    private static String md5(java.io.File file) throws java.io.IOException {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(java.nio.file.Files.readAllBytes(file.toPath()));
            return java.util.Base64.getEncoder().encodeToString(digest);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the cloud offers a Bluetooth device (thing.m.device.ble.upgrade.info): each firmware with a new version and its file. */
    private static synchronized List<com.calverex.smart.android.blemesh.bean.BLEUpgradeBean> bleUpgradeInfo(String devId)
            throws java.io.IOException {
        List<com.calverex.smart.android.blemesh.bean.BLEUpgradeBean> out = new ArrayList<>();
        Map<Integer, Firmware> fs = FIRMWARES.get(devId);
        if (fs == null) return out;
        for (Firmware f : fs.values()) {
            com.calverex.smart.android.blemesh.bean.BLEUpgradeBean b = new com.calverex.smart.android.blemesh.bean.BLEUpgradeBean();
            b.setType(f.type);
            b.setCurrentVersion(f.currentVersion);
            b.setVersion(f.newVersion == null ? f.currentVersion : f.newVersion);
            if (f.newVersion != null) {
                java.io.File image = firmwareImage(devId, f.type, f.newVersion);
                b.setUrl(image.toURI().toString());
                b.setFileSize(image.length());
                b.setMd5(md5(image));
                b.setDesc(f.desc);
            }
            out.add(b);
        }
        return out;
    }

    /**
     * A Bluetooth device connected to the phone takes a firmware file: the image the cloud published
     * for its offered version is installed in the usual steps; another file, a version not offered
     * or a device out of reach fails.
     */
    public static void bleUpgrade(String devId, int type, String version, String filePath,
                                  com.calverex.smart.android.ble.api.OnBleUpgradeListener listener) {
        DeviceBean d = device(devId);
        Map<Integer, Firmware> fs = FIRMWARES.get(devId);
        Firmware f = fs == null ? null : fs.get(type);
        if (d == null || !d.getIsLocalOnline()) {
            MAIN.post(() -> listener.onFail("BLE_NOT_CONNECTED", "the device is not connected over Bluetooth"));
            return;
        }
        try {
            if (f == null || f.newVersion == null || !f.newVersion.equals(version)
                    || !md5(firmwareImage(devId, type, version)).equals(md5(new java.io.File(filePath)))) {
                MAIN.post(() -> listener.onFail("FIRMWARE_CHECK_FAIL", "the device refused the firmware file"));
                return;
            }
        } catch (java.io.IOException e) {
            MAIN.post(() -> listener.onFail("FIRMWARE_CHECK_FAIL", String.valueOf(e.getMessage())));
            return;
        }
        BLE_UPGRADES.put(devId, listener);
        upgrade(devId, java.util.Collections.singletonList(type));
    }

    @Override
    public IThingOTAService newOTAServiceInstance(String devId) {
        return new Service(devId);
    }

    private static DeviceBean device(String devId) {
        return ThingHomeSdk.getDataInstance().getDeviceBean(devId);
    }

    private static synchronized List<UpgradeInfoBean> firmwareList(String devId, boolean offered) {
        List<UpgradeInfoBean> list = new ArrayList<>();
        Map<Integer, Firmware> fs = FIRMWARES.get(devId);
        if (fs == null) return list;
        ThingDevUpgradeStatusBean running = RUNNING.get(devId);
        DeviceBean d = device(devId);
        // a directly connected (AP) device's firmwares: the app downloads the new version itself
        boolean direct = d != null && d.getMeta() != null && Boolean.TRUE.equals(d.getMeta().get("isSupportDirectlyDevice"));
        for (Firmware f : fs.values()) {
            UpgradeInfoBean b = direct ? new com.calverex.smart.device.bean.FirmwareUpgradeInfoBean() : new UpgradeInfoBean();
            b.setType(f.type);
            b.setTypeDesc(f.typeDesc);
            b.setCurrentVersion(f.currentVersion);
            boolean hasNew = offered && f.newVersion != null;
            b.setVersion(hasNew ? f.newVersion : f.currentVersion);
            b.setDesc(hasNew ? f.desc : null);
            b.setCanUpgrade(hasNew);
            b.setControlType(1);
            if (direct && hasNew) {
                try {
                    java.io.File image = firmwareImage(devId, f.type, f.newVersion);
                    ((com.calverex.smart.device.bean.FirmwareUpgradeInfoBean) b).setUrl(image.toURI().toString());
                    ((com.calverex.smart.device.bean.FirmwareUpgradeInfoBean) b).setMd5(md5(image));
                    b.setFileSize(image.length());
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            if (running != null && running.getFirmwareType() == f.type) {
                b.setUpgradeStatus(2);
            } else {
                b.setUpgradeStatus(hasNew ? 1 : 0);
            }
            list.add(b);
        }
        return list;
    }

    private static void report(String devId, ThingDevUpgradeStatusBean bean) {
        com.calverex.smart.android.ble.api.OnBleUpgradeListener ble = BLE_UPGRADES.get(devId);
        if (ble != null) {
            if (bean.getStatus() == DevUpgradeStatusEnum.UPGRADING) {
                ble.onUpgrade(bean.getProgress());
            } else if (bean.getStatus() == DevUpgradeStatusEnum.SUCCESS) {
                BLE_UPGRADES.remove(devId);
                ble.onSuccess();
            } else if (bean.getStatus() == DevUpgradeStatusEnum.FAILURE) {
                BLE_UPGRADES.remove(devId);
                ble.onFail(bean.getErrorCode(), bean.getErrorMsg());
            }
        }
        for (Service s : SERVICES) {
            if (s.devId.equals(devId)) {
                for (IDevOTAListener l : s.listeners) l.firmwareUpgradeStatus(bean);
            }
        }
    }

    private static ThingDevUpgradeStatusBean status(String devId, int type, DevUpgradeStatusEnum status, int progress) {
        ThingDevUpgradeStatusBean bean = new ThingDevUpgradeStatusBean();
        bean.setDevId(devId);
        bean.setFirmwareType(type);
        bean.setStatus(status);
        bean.setProgress(progress);
        return bean;
    }

    private static void fail(String devId, int type, String code, String msg) {
        ThingDevUpgradeStatusBean bean = status(devId, type, DevUpgradeStatusEnum.FAILURE, -1);
        bean.setErrorCode(code);
        bean.setErrorMsg(msg);
        MAIN.post(() -> report(devId, bean));
    }

    /** Upgrades a device's firmwares of the given types one after another. */
    private static synchronized boolean upgrade(String devId, List<Integer> types) {
        DeviceBean d = device(devId);
        Map<Integer, Firmware> fs = FIRMWARES.get(devId);
        int first = types.isEmpty() ? -1 : types.get(0);
        if (d == null || fs == null) {
            fail(devId, first, "5004", "device has no firmware");
            return false;
        }
        if (!Boolean.TRUE.equals(d.getIsOnline())) {
            fail(devId, first, "5012", "device offline");
            return false;
        }
        List<Firmware> todo = new ArrayList<>();
        for (Integer t : types) {
            Firmware f = fs.get(t);
            if (f != null && f.newVersion != null) todo.add(f);
        }
        if (todo.isEmpty()) {
            fail(devId, first, "5000", "no new version");
            return false;
        }
        if (RUNNING.containsKey(devId)) {
            return true;
        }
        RUNNING.put(devId, status(devId, todo.get(0).type, DevUpgradeStatusEnum.PREPARING, 0));
        step(devId, todo, 0, 0);
        return true;
    }

    private static void step(String devId, List<Firmware> todo, int index, int progress) {
        MAIN.postDelayed(() -> {
            Firmware f = todo.get(index);
            ThingDevUpgradeStatusBean bean;
            synchronized (DeviceOta.class) {
                if (progress < 100) {
                    bean = status(devId, f.type, DevUpgradeStatusEnum.UPGRADING, progress);
                    bean.setRemainTime((int) ((100 - progress) / 20 * STEP_MS / 1000));
                    RUNNING.put(devId, bean);
                } else {
                    f.currentVersion = f.newVersion;
                    f.newVersion = null;
                    f.desc = null;
                    bean = status(devId, f.type, DevUpgradeStatusEnum.SUCCESS, 100);
                    if (index + 1 < todo.size()) {
                        RUNNING.put(devId, status(devId, todo.get(index + 1).type, DevUpgradeStatusEnum.PREPARING, 0));
                    } else {
                        RUNNING.remove(devId);
                    }
                }
            }
            report(devId, bean);
            if (progress < 100) {
                step(devId, todo, index, progress + 20);
            } else if (index + 1 < todo.size()) {
                step(devId, todo, index + 1, 0);
            }
        }, STEP_MS);
    }

    /** The upgrade service of one device. */
    private static final class Service implements IThingOTAService {
        final String devId;
        final List<IDevOTAListener> listeners = new CopyOnWriteArrayList<>();

        Service(String devId) {
            this.devId = devId;
            SERVICES.add(this);
        }

        @Override
        public void getFirmwareUpgradeInfo(IGetOtaInfoCallback callback) {
            if (device(devId) == null) {
                MAIN.post(() -> callback.onFailure("DEVICE_NOT_EXIST", "device not found"));
                return;
            }
            List<UpgradeInfoBean> list = firmwareList(devId, true);
            MAIN.post(() -> callback.onSuccess(list));
        }

        /** Asked with the versions ("versions") and types ("types") a device runs: what the cloud offers for them. */
        @Override
        public void getFirmwareUpgradeInfo(Map<String, String> extArgs, IGetOtaInfoCallback callback) {
            getFirmwareUpgradeInfo(callback);
        }

        @Override
        public void getDeviceLocalFirmwareInfo(IGetOtaInfoCallback callback) {
            List<UpgradeInfoBean> list = firmwareList(devId, false);
            MAIN.post(() -> callback.onSuccess(list));
        }

        @Override
        public void getAutoUpgradeSwitchState(IThingDataCallback<Integer> callback) {
            Integer state = AUTO_UPGRADE.get(devId);
            MAIN.post(() -> callback.onSuccess(state == null ? 0 : state));
        }

        @Override
        public void changeAutoUpgradeSwitchState(int open, IResultCallback callback) {
            AUTO_UPGRADE.put(devId, open);
            MAIN.post(callback::onSuccess);
        }

        @Override
        public void startFirmwareUpgrade(List<UpgradeInfoBean> firmwareList) {
            List<Integer> types = new ArrayList<>();
            if (firmwareList != null) {
                for (UpgradeInfoBean b : firmwareList) {
                    if (b.getUpgradeStatus() == 1) types.add(b.getType());
                }
            }
            upgrade(devId, types);
        }

        @Override
        public void startBatchFirmwareUpgrade(List<String> devIds, IThingResultCallback<BatchFirmwareConfirmInfo> callback) {
            List<String> started = new ArrayList<>();
            List<String> unsupported = new ArrayList<>();
            for (String id : devIds) {
                List<Integer> types = new ArrayList<>();
                for (UpgradeInfoBean b : firmwareList(id, true)) {
                    if (b.getUpgradeStatus() == 1) types.add(b.getType());
                }
                if (types.isEmpty()) {
                    unsupported.add(id);
                } else if (upgrade(id, types)) {
                    started.add(id);
                }
            }
            BatchFirmwareConfirmInfo info = new BatchFirmwareConfirmInfo();
            info.setConfirmSuccessDevIds(started);
            info.setUnSupportDevIds(unsupported);
            info.setConfirmFailureDevIds(new ArrayList<>());
            MAIN.post(() -> callback.onSuccess(info));
        }

        /** Other devices of the same product that have a new version can be upgraded together with this one. */
        @Override
        public void checkBatchFirmwareUpgradeInfo(IFirmwareInfoCallback<FirmwareCheckResult> callback) {
            DeviceBean d = device(devId);
            List<GroupDeviceListBean> others = new ArrayList<>();
            for (String id : FIRMWARES.keySet()) {
                DeviceBean o = device(id);
                if (d == null || o == null || id.equals(devId) || o.getProductId() == null
                        || !o.getProductId().equals(d.getProductId())) continue;
                for (UpgradeInfoBean b : firmwareList(id, true)) {
                    if (b.getUpgradeStatus() == 1) {
                        GroupDeviceListBean g = new GroupDeviceListBean();
                        g.setDevId(id);
                        g.setName(o.getName());
                        others.add(g);
                        break;
                    }
                }
            }
            FirmwareCheckResult result = new FirmwareCheckResult();
            result.setSupportGroup(!others.isEmpty());
            result.setDeviceList(others);
            MAIN.post(() -> callback.onSuccess(result));
        }

        /** The stand-in devices raise no warnings before an upgrade, so there is nothing to confirm. */
        @Override
        public void confirmWarningUpgradeTask(String devId, boolean isContinue) {
        }

        /** Only an upgrade waiting for a sleeping device can be cancelled; the stand-in devices never sleep. */
        @Override
        public void cancelFirmwareUpgrade(int type, IResultCallback callback) {
            MAIN.post(() -> callback.onError("5013", "no upgrade is waiting"));
        }

        @Override
        public void getUpgradeProgress(IOtaProgressCallback callback) {
            ThingDevUpgradeStatusBean bean = RUNNING.get(devId);
            if (bean == null) {
                MAIN.post(() -> callback.onFailure("NO_TASK", "no upgrade is running"));
            } else {
                MAIN.post(() -> callback.onSuccess(bean));
            }
        }

        @Override
        public void registerDevOTAListener(IDevOTAListener listener) {
            listeners.add(listener);
        }

        @Override
        public void onDestroy() {
            listeners.clear();
            SERVICES.remove(this);
        }
    }
}
