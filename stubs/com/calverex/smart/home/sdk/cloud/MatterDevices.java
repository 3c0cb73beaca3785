// Stand-in for the Matter stack and devices (not part of this app): a Matter device of the store that is
// online opens a commissioning window with a random setup code that stays until it expires or is
// renewed; access list writes are kept per device; discovery listeners hear of devices that the
// store reports on or offline (setOnline); the basic information cluster gives the vendor that the
// device's meta names ("vendorName").
package com.calverex.smart.home.sdk.cloud;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IOperationalDeviceDiscoveryListener;
import com.calverex.smart.sdk.api.IThingMatterDeviceConnectManager;
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin;
import com.calverex.smart.sdk.api.IThingMatterFabricManager;
import com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice;
import com.calverex.smart.sdk.api.IThingMultipleFabricCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.OperationalFabricInfo;
import com.calverex.smart.sdk.bean.ThingMatterAttributeBasicInfo;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Simulates Matter commissioning, fabric management and discovery in memory for Matter devices of
 * the SDK's data instance. Each device id maps to its manual setup code, its QR content and an end
 * time. openWindow treats a window past its end as closed, even though the entry stays until a
 * join, a commissioning or a renewal replaces or removes it. A device's fabric list is created on
 * first use, holding only the app's own fabric at index 1; a joining controller gets the highest
 * index plus one. Access-list writes only record the id of a known Matter device. Each callback is
 * posted to the main looper, so it runs after the call returns; nothing goes over a network, and a
 * device counts as reachable just from its stored online flag.
 */
public class MatterDevices implements IThingMatterDevicePlugin, IThingMatterFabricManager, IThingMatterDeviceConnectManager {
    /** How long a commissioning window stays open, in seconds. */
    public static final int WINDOW_SECONDS = 180;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, String[]> windows = new ConcurrentHashMap<>();
    private final Map<String, Long> windowEnds = new ConcurrentHashMap<>();
    /** device id -> the fabrics it belongs to; this app's fabric first */
    private final Map<String, List<OperationalFabricInfo>> fabrics = new ConcurrentHashMap<>();

    private List<OperationalFabricInfo> fabricsOf(String devId) {
        return fabrics.computeIfAbsent(devId, k -> {
            List<OperationalFabricInfo> list = new CopyOnWriteArrayList<>();
            OperationalFabricInfo own = new OperationalFabricInfo();
            own.fabricIndex = 1;
            own.isCurrent = true;
            list.add(own);
            return list;
        });
    }
    private final Set<String> accessLists = ConcurrentHashMap.newKeySet();
    private final List<IOperationalDeviceDiscoveryListener> listeners = new CopyOnWriteArrayList<>();

    private static DeviceBean matterDevice(String devId) {
        DeviceBean d = devId == null ? null : ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        return d != null && (d.isTripartiteMatter() || d.isThingMatter()) ? d : null;
    }

    /** The setup code and QR content of the device's open window (null when none is open). */
    public String[] openWindow(String devId) {
        Long end = windowEnds.get(devId);
        return end != null && end > System.currentTimeMillis() ? windows.get(devId) : null;
    }

    /**
     * Another controller (an ecosystem's app labelled so) commissions the device with the setup code of its
     * open window: the device joins that controller's fabric and the window closes. False for a code no open
     * window has.
     */
    public boolean joinFabric(String code, String label) {
        String devId = deviceOfCode(code);
        if (devId == null) return false;
        List<OperationalFabricInfo> list = fabricsOf(devId);
        OperationalFabricInfo fabric = new OperationalFabricInfo();
        for (OperationalFabricInfo f : list) fabric.fabricIndex = Math.max(fabric.fabricIndex, f.fabricIndex);
        fabric.fabricIndex++;
        fabric.label = label;
        list.add(fabric);
        windows.remove(devId);
        windowEnds.remove(devId);
        return true;
    }

    /** Whether this app's entry was written into the device's access list. */
    public boolean hasAccessEntry(String devId) {
        return accessLists.contains(devId);
    }

    /** A device came online or went offline on the LAN. */
    public void setOnline(String devId, boolean online) {
        DeviceBean d = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (d != null) d.setIsOnline(online);
        for (IOperationalDeviceDiscoveryListener l : listeners) {
            MAIN.post(() -> l.onChange(devId, online));
        }
    }

    @Override
    public IThingMatterMultipleFabricDevice newMatterMultipleFabricDeviceInstance(String devId) {
        return new IThingMatterMultipleFabricDevice() {
            @Override
            public boolean checkPipelineAvailable() {
                DeviceBean d = matterDevice(devId);
                return d != null && Boolean.TRUE.equals(d.getIsOnline());
            }

            @Override
            public void sendEnhancedCommissioningCommand(boolean isRefresh, IThingMultipleFabricCallback callback) {
                if (!checkPipelineAvailable()) {
                    MAIN.post(() -> callback.onError("3027", "the device can't be reached"));
                    return;
                }
                String ssid = phoneSsid();
                String[] codes = open(devId, isRefresh);
                IThingMatterMultipleFabricDevice.SetupCodePayload payload = new IThingMatterMultipleFabricDevice.SetupCodePayload();
                payload.setupCode = codes[0];
                payload.qrCodeContent = codes[1];
                payload.duration = (int) Math.max(1, (windowEnds.get(devId) - System.currentTimeMillis()) / 1000);
                MAIN.post(() -> {
                    if (ssid != null) callback.onNetworkInfo(ssid);
                    callback.onSuccess(payload);
                });
            }

            @Override
            public void readFabrics(com.calverex.smart.sdk.api.IThingDataCallback<List<OperationalFabricInfo>> callback) {
                List<OperationalFabricInfo> list = checkPipelineAvailable() ? fabricsOf(devId) : null;
                MAIN.post(() -> {
                    if (list == null) callback.onError("3027", "the device can't be reached");
                    else callback.onSuccess(new ArrayList<>(list));
                });
            }

            @Override
            public void removeFabric(int fabricIndex, com.calverex.smart.sdk.api.IThingDataCallback<Integer> callback) {
                boolean reachable = checkPipelineAvailable();
                boolean removed = reachable && fabricsOf(devId).removeIf(f -> f.fabricIndex == fabricIndex && !f.isCurrent);
                MAIN.post(() -> {
                    if (!reachable) callback.onError("3027", "the device can't be reached");
                    else if (!removed) callback.onError("3028", "the fabric can't be removed");
                    else callback.onSuccess(fabricIndex);
                });
            }

            @Override
            public void queryAttributeBasicInfo(com.calverex.smart.sdk.api.IThingDataCallback<ThingMatterAttributeBasicInfo> callback) {
                DeviceBean d = matterDevice(devId);
                Object vendor = d == null ? null : d.getMeta().get("vendorName");
                MAIN.post(() -> {
                    if (!checkPipelineAvailable() || vendor == null) {
                        callback.onError("3027", "the device can't be reached");
                        return;
                    }
                    ThingMatterAttributeBasicInfo info = new ThingMatterAttributeBasicInfo();
                    info.vendorName = vendor.toString();
                    callback.onSuccess(info);
                });
            }
        };
    }

    private static String phoneSsid() {
        Context app = ThingHomeSdk.getApplication();
        WifiManager wifi = app == null ? null : (WifiManager) app.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        return ssid == null || ssid.isEmpty() || "<unknown ssid>".equals(ssid) ? null : ssid.replace("\"", "");
    }

    private void aclWrite(String devId, IThingResultCallback<Boolean> callback) {
        DeviceBean d = matterDevice(devId);
        if (d != null) accessLists.add(devId);
        MAIN.post(() -> {
            if (callback == null) return;
            if (d != null) callback.onSuccess(true);
            else callback.onError("DEVICE_NOT_FOUND", "no Matter device " + devId);
        });
    }

    @Override
    public void notifyAccessControlList(String devId, IThingResultCallback<Boolean> callback) {
        aclWrite(devId, callback);
    }

    @Override
    public void writeAccessControlList(String devId, IThingResultCallback<Boolean> callback) {
        aclWrite(devId, callback);
    }

    /** Reads the setup codes of the open commissioning windows (manual code or QR content); other codes are none. */
    @Override
    public com.calverex.sdk.matter.activator.IMatterActivator getMatterDevActivatorInstance() {
        return activator;
    }

    /** The device whose open commissioning window has this code, or null. */
    private String deviceOfCode(String code) {
        if (code == null) return null;
        for (String devId : windows.keySet()) {
            String[] codes = openWindow(devId);
            if (codes != null && (code.equals(codes[0]) || code.equals(codes[1]))) return devId;
        }
        return null;
    }

    /** The device's open window, or a new one with a random 11-digit setup code. */
    private String[] open(String devId, boolean renew) {
        String[] codes = renew ? null : openWindow(devId);
        if (codes == null) {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 11; i++) code.append(RANDOM.nextInt(10));
            // Each of the 11 digits is random, so the code has none of the check digit that a
            // Matter manual pairing code ends with. The QR content is "MT:" followed by those same
            // digits, not the Base38-encoded payload that Matter QR codes carry.
            codes = new String[]{code.toString(), "MT:" + code};
            windows.put(devId, codes);
            windowEnds.put(devId, System.currentTimeMillis() + WINDOW_SECONDS * 1000L);
        }
        return codes;
    }

    /** A Thread sub-device not yet on Matter, whose gateway is online, can also join Matter. */
    private static boolean canAttach(DeviceBean d) {
        DeviceBean gw = d == null || d.getParentDevId() == null ? null : ThingHomeSdk.getDataInstance().getDeviceBean(d.getParentDevId());
        return d.isThreadSubDev() && !d.isTripartiteMatter() && !d.isThingMatter() && gw != null && Boolean.TRUE.equals(gw.getIsOnline());
    }

    /**
     * Finds the device a setup code belongs to among the open commissioning windows and commissions it
     * into a home through a Thread gateway of that home: it becomes the gateway's sub-device there and its
     * window closes. Thread sub-devices open a window when they are attached to Matter.
     */
    private final com.calverex.sdk.matter.activator.IMatterActivator activator = new com.calverex.sdk.matter.activator.IMatterActivator() {
        @Override
        public com.calverex.sdk.matter.activator.SetupPayload parseSetupCode(String code) {
            String devId = deviceOfCode(code);
            if (devId == null) return null;
            String[] codes = windows.get(devId);
            com.calverex.sdk.matter.activator.SetupPayload payload = new com.calverex.sdk.matter.activator.SetupPayload();
            // The PIN (digits 2 to 9) and the discriminator (the first digit) are cut straight out
            // of the stub's own code. This is not how the Matter manual code layout spreads their
            // bits over the digits.
            payload.setupPinCode = Long.parseLong(codes[0].substring(1, 9));
            payload.discriminator = Integer.parseInt(codes[0].substring(0, 1));
            payload.manualCode = codes[0];
            return payload;
        }

        @Override
        public com.calverex.sdk.matter.activator.IMatterSupport getMatterSupport() {
            return new com.calverex.sdk.matter.activator.IMatterSupport() {
                @Override
                public void isThreadDeviceCanAttachedToMatter(String devId, com.calverex.smart.sdk.api.IThingDataCallback<Boolean> callback) {
                    DeviceBean d = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
                    MAIN.post(() -> {
                        if (d == null) callback.onError("DEVICE_NOT_FOUND", "no device " + devId);
                        else callback.onSuccess(canAttach(d));
                    });
                }

                @Override
                public void attachThreadDeviceToMatter(String devId, com.calverex.smart.sdk.api.IThingDataCallback<String> callback) {
                    DeviceBean d = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
                    if (d == null || !canAttach(d)) {
                        MAIN.post(() -> callback.onError("DEVICE_CANNOT_ATTACH", "the device can't join Matter"));
                        return;
                    }
                    d.isThingMatter = true;
                    String code = open(devId, false)[0];
                    MAIN.post(() -> callback.onSuccess(code));
                }
            };
        }

        @Override
        public void connectDevice(com.calverex.smart.sdk.bean.ConnectDeviceBuilder builder) {
            com.calverex.sdk.matter.activator.SetupPayload p = builder.getSetupPayload();
            String devId = p == null ? null : deviceOfCode(p.manualCode);
            DeviceBean d = matterDevice(devId);
            com.calverex.smart.sdk.api.IThingConnectDeviceCallback cb = builder.getConnectCallback();
            if (d == null || !Boolean.TRUE.equals(d.getIsOnline())) {
                MAIN.post(() -> cb.onError("DEVICE_NOT_FOUND", "no device answers the setup code"));
                return;
            }
            com.calverex.smart.sdk.bean.ConnectResult result = new com.calverex.smart.sdk.bean.ConnectResult();
            result.devId = devId;
            result.typeEnum = d.isThreadSubDev() ? com.calverex.smart.sdk.enums.MatterDeviceTypeEnum.THREAD
                    : com.calverex.smart.sdk.enums.MatterDeviceTypeEnum.WIFI;
            MAIN.post(() -> {
                cb.onFound(false, result.typeEnum);
                cb.onConnected(result);
            });
        }

        @Override
        public void commissionDevice(com.calverex.smart.sdk.bean.CommissioningParameters params, com.calverex.smart.sdk.api.MatterActivatorCallback callback) {
            String devId = params.connectResult == null ? null : params.connectResult.devId;
            DeviceBean d = matterDevice(devId);
            DeviceBean gw = params.gwId == null ? null : ThingHomeSdk.getDataInstance().getDeviceBean(params.gwId);
            if (d == null || openWindow(devId) == null) {
                MAIN.post(() -> callback.onError("COMMISSION_WINDOW_CLOSED", "the device's commissioning window is closed"));
            } else if (gw == null || !gw.isThreadGwDev() || !Boolean.TRUE.equals(gw.getIsOnline())
                    || !String.valueOf(params.spaceId).equals(gw.getOwnerId())) {
                MAIN.post(() -> callback.onError("GATEWAY_NOT_EXIST", "no online Thread gateway " + params.gwId + " in the home"));
            } else {
                windows.remove(devId);
                windowEnds.remove(devId);
                d.communicationId = gw.getDevId();
                d.ownerId = gw.getOwnerId();
                MAIN.post(() -> callback.onActivatorSuccess(d));
            }
        }
    };

    @Override
    public IThingMatterFabricManager getFabricManager() {
        return this;
    }

    @Override
    public IThingMatterDeviceConnectManager getMatterConnectManager() {
        return this;
    }

    @Override
    public void addOperationalDeviceDiscoveryListener(IOperationalDeviceDiscoveryListener listener) {
        if (listener != null) listeners.add(listener);
    }

    @Override
    public void removeOperationalDeviceDiscoveryListener(IOperationalDeviceDiscoveryListener listener) {
        listeners.remove(listener);
    }
}
