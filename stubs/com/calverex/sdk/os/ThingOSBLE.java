// Stand-in for the BLE SDK's entry point: connects store devices that have BLE (telling who watches their link),
// hands over the records a device has stored over its data channel, and keeps the transparent data sent to it.
package com.calverex.sdk.os;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.calverex.sdk.ble.core.protocol.entity.ChannelDataDps;
import com.calverex.smart.android.ble.IThingBleOperator;
import com.calverex.smart.android.ble.api.BluetoothStateChangedListener;
import com.calverex.smart.android.ble.api.IThingBleConnectService;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.ble.api.DataCustom2ChannelListener;
import com.calverex.smart.android.ble.api.DataCustomChannelListener;
import com.calverex.smart.android.ble.api.OnDataLocalProcessingListener;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.interior.device.bean.CommunicationEnum;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ThingOSBLE {

    private static final BleManager MANAGER = new BleManager();

    public static BleManager manager() {
        return MANAGER;
    }

    private static final Operator OPERATOR = new Operator();
    private static final ConnectService CONNECT = new ConnectService();

    public static Operator operator() {
        return OPERATOR;
    }

    public static ConnectService connectService() {
        return CONNECT;
    }

    /**
     * The control of a device the commissioning rod scan found; the scan here finds none (no radio),
     * so there is no device to control.
     */
    public static com.calverex.smart.android.ble.IThingBleCommRodCtrl getThingCommRodCtrl(
            com.calverex.smart.android.ble.api.ScanDeviceBean bean, String schema, String machineKey) {
        return null;
    }

    private static final BleMeshController BLE_MESH = new BleMeshController();

    public static BleMeshController getBleMeshController() {
        return BLE_MESH;
    }

    /** The BLE group side of the radio: which devices can share a BLE group. */
    public static class BleMeshController {
        /** The loaded homes' devices of the product category that make BLE groups of this kind (any kind: 0). */
        public List<DeviceBean> getMeshGroupDeviceByCategory(String category, int groupType) {
            List<DeviceBean> out = new ArrayList<>();
            java.util.Set<String> seen = new java.util.HashSet<>();
            List<DeviceBean> all = ThingHomeSdk.getStore().getDeviceList();
            for (com.calverex.smart.home.sdk.bean.HomeBean h : ThingHomeSdk.getStore().getHomeListLocalCache()) {
                all.addAll(h.getDeviceList());
            }
            for (DeviceBean d : all) {
                if (!seen.add(d.getDevId())) continue;
                int type = ThingOSDevice.getDeviceExtCap().getBleGroupTypeByDevice(d);
                if (type == 0 || (groupType > 0 && type != groupType)) continue;
                if (category != null && !category.equals(d.getProductBean().getCategory())) continue;
                out.add(d);
            }
            return out;
        }
    }

    /** The phone's Bluetooth radio: listeners hear the platform's on/off broadcasts. */
    public static class Operator implements IThingBleOperator {
        private final List<BluetoothStateChangedListener> listeners = new CopyOnWriteArrayList<>();
        private BroadcastReceiver receiver;
        private Context registeredOn;

        /** The phone has a Bluetooth adapter. */
        public boolean isBleSupported() {
            return BluetoothAdapter.getDefaultAdapter() != null;
        }

        /** The phone's Bluetooth is switched on. */
        public boolean isBluetoothOpened() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return adapter != null && adapter.isEnabled();
        }

        @Override
        public synchronized void registerBluetoothStateListener(BluetoothStateChangedListener listener) {
            if (listener == null || listeners.contains(listener)) return;
            listeners.add(listener);
            Context app = ThingHomeSdk.getApplication();
            if (receiver == null && app != null) {
                receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                        if (state != BluetoothAdapter.STATE_ON && state != BluetoothAdapter.STATE_OFF) return;
                        for (BluetoothStateChangedListener l : listeners) {
                            l.onBluetoothStateChanged(state == BluetoothAdapter.STATE_ON);
                        }
                    }
                };
                registeredOn = app;
                app.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            }
        }

        @Override
        public synchronized void unregisterBluetoothStateListener(BluetoothStateChangedListener listener) {
            listeners.remove(listener);
            if (listeners.isEmpty() && receiver != null) {
                try {
                    registeredOn.unregisterReceiver(receiver);
                } catch (IllegalArgumentException gone) {
                    // the application it was registered on has ended (a new one runs this process)
                }
                receiver = null;
            }
        }
    }

    /** Keeps the shown devices that have BLE connected through the radio of {@link #manager()}. */
    public static class ConnectService implements IThingBleConnectService {
        @Override
        public void displayDeviceList(List<DeviceBean> deviceList) {
            List<BleConnectBuilder> builders = new ArrayList<>();
            for (DeviceBean d : deviceList) {
                if (d != null && d.isHasBleCommunication()) builders.add(new BleConnectBuilder().setDevId(d.getDevId()));
            }
            if (!builders.isEmpty()) MANAGER.connectBleDevice(builders);
        }

        @Override
        public void enterDeviceConsole(String devId) {
            List<BleConnectBuilder> builders = new ArrayList<>();
            builders.add(new BleConnectBuilder().setDevId(devId).setLevel(BleConnectBuilder.Level.FORCE));
            MANAGER.connectBleDevice(builders);
        }

        /** The connection stays up after the panel closes. */
        @Override
        public void exitDeviceConsole(String devId) {
        }
    }

    private static final BeaconManager BEACONS = new BeaconManager();

    public static BeaconManager beaconManager() {
        return BEACONS;
    }

    /** The radio's beacon scan: the devices whose adverts it is looking for. */
    public static class BeaconManager implements com.calverex.smart.android.ble.IThingBeaconManager {
        private final java.util.Set<String> scanning = java.util.concurrent.ConcurrentHashMap.newKeySet();

        @Override
        public void startScanBeacon(List<String> devIds) {
            scanning.addAll(devIds);
        }

        /** A beacon device answers a state query with its next advert; the scan must be looking for it. */
        @Override
        public void queryDevicesStatus(List<String> devIds, com.calverex.smart.sdk.api.IResultCallback callback) {
            scanning.addAll(devIds);
            if (callback != null) callback.onSuccess();
        }

        @Override
        public void stopScanBeacon(List<String> devIds) {
            scanning.removeAll(devIds);
        }

        /** The command goes out in the next advert to the device; it must be a device of the store. */
        @Override
        public void sendBeaconAuth(com.calverex.smart.android.ble.api.BeaconAuthBean authBean, com.calverex.smart.sdk.api.IResultCallback callback) {
            if (callback == null) return;
            if (authBean == null || com.calverex.smart.home.sdk.ThingHomeSdk.getDataInstance().getDeviceBean(authBean.getDevId()) == null) {
                callback.onError("DEVICE_NOT_FOUND", "no such beacon device");
            } else {
                // Nothing reaches the device: the call succeeds for any device id the store knows,
                // and no advert carries the command.
                callback.onSuccess();
            }
        }
    }

    public static class BleManager implements IThingBleManager {
        private static final long CONNECT_MILLIS = 300;
        private final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "ble-radio");
            t.setDaemon(true);
            return t;
        });
        /** records each device has stored and not yet handed over */
        private final Map<String, List<ChannelDataDps>> records = new ConcurrentHashMap<>();

        /** The device side: the device stores one record of dps (JSON by dp id) at timeSec. */
        public void storeRecord(String devId, String dpsJson, long timeSec) {
            List<ChannelDataDps> list = records.get(devId);
            if (list == null) {
                list = new ArrayList<>();
                records.put(devId, list);
            }
            synchronized (list) {
                list.add(new ChannelDataDps(dpsJson, String.valueOf(timeSec)));
            }
        }

        /** Connecting takes the radio a moment: the result comes on the radio's thread. */
        @Override
        public void connectBleDevice(List<BleConnectBuilder> devices) {
            for (BleConnectBuilder b : devices) {
                DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(b.getDevId());
                if (bean != null && bean.isHasBleCommunication()) {
                    // No Bluetooth link is made: any store device flagged as having BLE is marked
                    // BLE-online after a fixed 300 ms on the daemon "ble-radio" thread, and its
                    // status listener hears "CONNECTED". A real Bluetooth connection goes over the
                    // air and can fail or time out.
                    radio.schedule(() -> {
                        bean.setCommunicationOnline(CommunicationEnum.BLE, true);
                        ((ThingHomeSdk.DeviceStore) ThingHomeSdk.getDataInstance()).notifyStatus(bean.devId, true);
                        com.calverex.smart.android.ble.api.BleConnectStatusListener status = connectStatus.get(bean.devId);
                        if (status != null) status.onConnectStatusChanged(bean.devId, "CONNECTED");
                    }, CONNECT_MILLIS, TimeUnit.MILLISECONDS);
                }
            }
        }

        @Override
        public void postDataChannel(Map<String, Object> params, DataCustom2ChannelListener listener) {
            String devId = String.valueOf(params.get("devId"));
            DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
            if (bean == null || !bean.getCommunicationOnline(CommunicationEnum.BLE)) {
                listener.onFail(-1, "device not connected");
                return;
            }
            // The records come from what storeRecord put in memory, not from the device over the
            // air. Every pending record is handed over in one call, and progress is reported once,
            // at 100.
            List<ChannelDataDps> out = new ArrayList<>();
            List<ChannelDataDps> list = records.get(devId);
            if (list != null) {
                synchronized (list) {
                    out.addAll(list);
                    // the device drops what it handed over
                    list.clear();
                }
            }
            listener.onProgress(100);
            listener.onDpsReceived(out);
            Map<String, Object> finish = new HashMap<>();
            finish.put("count", out.size());
            listener.onDataFinish(finish);
            listener.onSuccess("{\"count\":" + out.size() + "}");
        }

        private volatile OnDataLocalProcessingListener localProcessing;

        @Override
        public void registerDataLocalProcessingListener(OnDataLocalProcessingListener listener) {
            localProcessing = listener;
        }

        /** The local-processing hook the app registered, or null. */
        public OnDataLocalProcessingListener getDataLocalProcessingListener() {
            return localProcessing;
        }

        private final List<com.calverex.smart.android.ble.api.OnBleIoTChannelListener> iotListeners =
                new java.util.concurrent.CopyOnWriteArrayList<>();
        /** IoT packets each device received, in order */
        private final Map<String, List<com.calverex.smart.android.ble.api.DevIotDataBean>> iotReceived =
                new ConcurrentHashMap<>();

        @Override
        public void registerBleIotListener(com.calverex.smart.android.ble.api.OnBleIoTChannelListener listener) {
            if (!iotListeners.contains(listener)) iotListeners.add(listener);
        }

        @Override
        public void unregisterBleIotListener(com.calverex.smart.android.ble.api.OnBleIoTChannelListener listener) {
            iotListeners.remove(listener);
        }

        @Override
        public void publishIoTTransparentData(String devId, com.calverex.smart.android.ble.api.DevIotDataBean data,
                                              com.calverex.smart.android.ble.api.OnBleSendChannelListener listener) {
            DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
            if (bean == null || !bean.getCommunicationOnline(CommunicationEnum.BLE)) {
                listener.onFailure(-1, "device not connected");
                return;
            }
            // The packet is only kept in memory for iotReceived to read back; nothing goes over
            // Bluetooth.
            iotReceived.computeIfAbsent(devId, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(data);
            listener.onSuccess();
        }

        /** files each device received, by file id */
        private final Map<String, Map<Integer, byte[]>> filesReceived = new ConcurrentHashMap<>();
        private static final int FILE_PACKET = 512;
        private static final long PACKET_MILLIS = 20;

        /** The file goes over the radio in packets, each taking a moment (progress by packet); a device not connected fails at once. */
        @Override
        public void postFileTransfer(String devId, com.calverex.sdk.ble.core.bean.FileTransferInfo info,
                                     com.calverex.sdk.ble.core.protocol.api.ActionProgressResponse<Boolean> response) {
            DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
            if (bean == null || !bean.getCommunicationOnline(CommunicationEnum.BLE)) {
                response.onError(-1, "device not connected");
                return;
            }
            byte[] data = info.getData() == null ? new byte[0] : info.getData();
            // No packet leaves the phone: the sleeps only pace the 512-byte slices and their
            // progress reports. The bytes are stored for fileReceived, under the file id.
            radio.execute(() -> {
                java.io.ByteArrayOutputStream received = new java.io.ByteArrayOutputStream();
                for (int sent = 0; sent < data.length; sent += FILE_PACKET) {
                    int n = Math.min(FILE_PACKET, data.length - sent);
                    try {
                        Thread.sleep(PACKET_MILLIS);
                    } catch (InterruptedException e) {
                        response.onError(-2, "transfer interrupted");
                        return;
                    }
                    received.write(data, sent, n);
                    response.onProgress((sent + n) * 100 / data.length);
                }
                filesReceived.computeIfAbsent(devId, k -> new ConcurrentHashMap<>()).put(info.getFileId(), received.toByteArray());
                response.onSuccess(true);
            });
        }

        /** The device side: the file a device received under fileId, or null. */
        public byte[] fileReceived(String devId, int fileId) {
            Map<Integer, byte[]> files = filesReceived.get(devId);
            return files == null ? null : files.get(fileId);
        }

        /** The device side: the packets a device received over the IoT channel. */
        public List<com.calverex.smart.android.ble.api.DevIotDataBean> iotReceived(String devId) {
            List<com.calverex.smart.android.ble.api.DevIotDataBean> list = iotReceived.get(devId);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }

        private final Map<String, List<com.calverex.smart.android.ble.api.OnBleDataTransferListener>> transferListeners =
                new ConcurrentHashMap<>();
        /** transfer data each device received, in order */
        private final Map<String, List<byte[]>> transferReceived = new ConcurrentHashMap<>();
        /** when each device's clock was last set (phone time, ms) */
        private final Map<String, Long> clockSet = new ConcurrentHashMap<>();
        private volatile com.calverex.smart.android.ble.api.IGetCustomLocationWeather weatherAbility;

        @Override
        public void registerTransferListener(String devId, com.calverex.smart.android.ble.api.OnBleDataTransferListener listener) {
            List<com.calverex.smart.android.ble.api.OnBleDataTransferListener> list =
                    transferListeners.computeIfAbsent(devId, k -> new CopyOnWriteArrayList<>());
            if (!list.contains(listener)) list.add(listener);
        }

        @Override
        public void unregisterTransferListener(String devId, com.calverex.smart.android.ble.api.OnBleDataTransferListener listener) {
            List<com.calverex.smart.android.ble.api.OnBleDataTransferListener> list = transferListeners.get(devId);
            if (list != null) list.remove(listener);
        }

        @Override
        public void publishTransferData(String devId, byte[] data, com.calverex.smart.sdk.api.IResultCallback callback) {
            DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
            if (bean == null || !bean.getCommunicationOnline(CommunicationEnum.BLE)) {
                if (callback != null) callback.onError("-1", "device not connected");
                return;
            }
            // The data is only kept in memory for transferReceived to read back; nothing is sent
            // to the device.
            transferReceived.computeIfAbsent(devId, k -> new CopyOnWriteArrayList<>()).add(data);
            if (callback != null) callback.onSuccess();
        }

        @Override
        public void publishSystemTimeWithDeviceId(String devId) {
            DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
            // The device's clock is not set: only the phone time of the call is noted for
            // clockSetAt, and only for a device marked BLE-online.
            if (bean != null && bean.getCommunicationOnline(CommunicationEnum.BLE)) clockSet.put(devId, System.currentTimeMillis());
        }

        @Override
        public void setLocationWeatherAbility(com.calverex.smart.android.ble.api.IGetCustomLocationWeather ability) {
            weatherAbility = ability;
        }

        private final List<com.calverex.smart.android.ble.api.OnBleToDeviceListener> respListeners = new CopyOnWriteArrayList<>();
        /** transparent data each device received, in order */
        private final Map<String, List<byte[]>> transparentReceived = new ConcurrentHashMap<>();

        @Override
        public void publishTransparentData(String devId, byte[] data, com.calverex.smart.android.ble.api.OnBleSendChannelListener listener) {
            DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
            if (bean == null || !bean.getCommunicationOnline(CommunicationEnum.BLE)) {
                listener.onFailure(-1, "device not connected");
                return;
            }
            // The bytes are only kept in memory for transparentReceived to read back; nothing is
            // sent over the air.
            transparentReceived.computeIfAbsent(devId, k -> new CopyOnWriteArrayList<>()).add(data);
            listener.onSuccess();
        }

        @Override
        public void registerBleRespListener(com.calverex.smart.android.ble.api.OnBleToDeviceListener listener) {
            if (!respListeners.contains(listener)) respListeners.add(listener);
        }

        @Override
        public void unRegisterBleRespListener(com.calverex.smart.android.ble.api.OnBleToDeviceListener listener) {
            respListeners.remove(listener);
        }

        /** The device side: what a device received over its transparent channel. */
        public List<byte[]> transparentReceived(String devId) {
            List<byte[]> list = transparentReceived.get(devId);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }

        /** The device side: a connected device sends a packet to the app over its transparent channel. */
        public void sendTransparent(String devId, byte[] data) {
            for (com.calverex.smart.android.ble.api.OnBleToDeviceListener l : respListeners) {
                l.onReceive(devId, new com.calverex.smart.android.ble.api.DeviceDataBean(data));
            }
        }

        /** The device side: what a device received over its transfer channel. */
        public List<byte[]> transferReceived(String devId) {
            List<byte[]> list = transferReceived.get(devId);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }

        /** The device side: a connected device sends data to the app over its transfer channel. */
        public void sendTransfer(String devId, byte[] data) {
            List<com.calverex.smart.android.ble.api.OnBleDataTransferListener> list = transferListeners.get(devId);
            if (list != null) for (com.calverex.smart.android.ble.api.OnBleDataTransferListener l : list) l.onReceive(data);
        }

        /** The device side: when the device's clock was last set, or null. */
        public Long clockSetAt(String devId) {
            return clockSet.get(devId);
        }

        /** The device side: how a device asks for the weather (null when the app offers none). */
        public com.calverex.smart.android.ble.api.IGetCustomLocationWeather weatherAbility() {
            return weatherAbility;
        }

        /** The device side: a connected device sends an IoT packet to the app. */
        public void sendIoT(String devId, com.calverex.smart.android.ble.api.DevIotDataBean data) {
            for (com.calverex.smart.android.ble.api.OnBleIoTChannelListener l : iotListeners) l.onReceive(devId, data);
        }

        @Override
        public void postDataChannel(Map<String, Object> params, DataCustomChannelListener listener) {
            postDataChannel(params, new DataCustom2ChannelListener() {
                private List<ChannelDataDps> received = new ArrayList<>();

                @Override
                public void onDataFinish(Map<String, Object> map) {
                }

                @Override
                public void onProgress(int percent) {
                    listener.onProgress(percent);
                }

                @Override
                public void onDpsReceived(List<ChannelDataDps> list) {
                    received = list;
                }

                @Override
                public void onUploadProgress(int uploadProgress) {
                }

                @Override
                public void onFail(int code, String msg) {
                    listener.onFail(code, msg);
                }

                @Override
                public void onSuccess(String json) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("local_processing_dps_data", received);
                    listener.onDataFinish(data);
                }
            });
        }
    
        private final Map<String, com.calverex.smart.android.ble.api.BleConnectStatusListener> connectStatus = new ConcurrentHashMap<>();

        @Override
        public void postDataChannel(Map<String, Object> params, com.calverex.smart.android.ble.api.DataChannelListener listener) {
            postDataChannel(params, new DataCustom2ChannelListener() {
                @Override
                public void onDataFinish(Map<String, Object> map) {
                }

                @Override
                public void onProgress(int percent) {
                }

                @Override
                public void onDpsReceived(List<ChannelDataDps> list) {
                }

                @Override
                public void onUploadProgress(int uploadProgress) {
                }

                @Override
                public void onFail(int code, String msg) {
                    listener.onFail(code, msg);
                }

                @Override
                public void onSuccess(String json) {
                    listener.onSuccess(json);
                }
            });
        }

        @Override
        public void registerDeviceConnectStatus(String devId, com.calverex.smart.android.ble.api.BleConnectStatusListener listener) {
            connectStatus.put(devId, listener);
        }

        @Override
        public void unregisterDevcieConnectStatus(String devId) {
            connectStatus.remove(devId);
        }
    }
}
