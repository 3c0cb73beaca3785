/*
 * Bridges Bluetooth requests from a script container to BLE, mesh, beacon, bond and
 * communication-rod services looked up through PluginManager. It answers each request through a
 * success or fail channel callback, and pushes later updates as named events through TUNIEventBus.
 * Most request methods follow the same path: validate the id, look up the cached DeviceBean, call
 * a manager, then turn the manager's callback into a TUNIResultUtil success or error. Calls share
 * the BLE manager and beacon-fence manager built in the constructor, a uuid-keyed cache of
 * comm-rod scan results, a uuid-keyed map of live comm-rod controllers, and the set of ids with
 * beacon scans running. The comm-rod flow needs this order: scan, then connect, then publish or
 * disconnect; onContainerDestroy stops the remaining beacon scans and tears down the remaining
 * controllers.
 */
package com.calverex.smart.plugin.tunibluetoothmanager;

import android.os.Looper;
import android.text.TextUtils;

import androidx.collection.ArraySet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.sdk.ble.core.bean.FileTransferInfo;
import com.calverex.sdk.ble.core.commRod.BleCommRodScanner;
import com.calverex.sdk.ble.core.protocol.api.ActionProgressResponse;
import com.calverex.sdk.ble.core.protocol.entity.ChannelDataDps;
import com.calverex.sdk.blelib.utils.BluetoothUtils;
import com.calverex.sdk.blescan.ThingBleScanner;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.os.ThingOSBLE;
import com.calverex.smart.android.ble.IThingBeaconManager;
import com.calverex.smart.android.ble.IThingBleCommRodCtrl;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.ble.IThingBleOperator;
import com.calverex.smart.android.ble.api.BleConnectStatusListener;
import com.calverex.smart.android.ble.api.BluetoothBondStateBean;
import com.calverex.smart.android.ble.api.DataCustom2ChannelListener;
import com.calverex.smart.android.ble.api.LeScanSetting;
import com.calverex.smart.android.ble.api.OnBleDataTransferListener;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.android.ble.api.ScanType;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.android.ble.builder.BlueConnectParam;
import com.calverex.smart.android.blemesh.IMeshCommonControl;
import com.calverex.smart.android.blemesh.ISigMeshControl;
import com.calverex.smart.android.blemesh.IThingMeshManager;
import com.calverex.smart.android.blemesh.IThingMeshService;
import com.calverex.smart.android.blemesh.api.MeshConnectStatusListener;
import com.calverex.smart.android.common.utils.HexUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.device.utils.ThingBleUtil;
import com.calverex.smart.ble.bs.os.ThingOSBlueService;
import com.calverex.smart.home.sdk.bean.DeviceBizPropBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingBlueMeshPlugin;
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingGroupPlugin;
import com.calverex.smart.plugin.tunibluetoothmanager.beacon.BeaconFenceManager;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ActiveDeviceExtendModuleParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.BLEBigDataChannelData;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.BLEBigDataChannelDeviceToAppSuccessResponse;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.BLERSSIBean;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.BTBondParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.BTDeviceInfoResponse;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.BeaconFenceConfigParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.BeaconFenceConfigResponse;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.BeaconFenceParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.BleMeshLowPowerConnectionParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.BluetoothConnectReq;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.BluetoothDisconnectReq;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.CommRodConnectParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.CommRodConnectStatusEvent;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.CommRodDeviceModel;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.CommRodDpsChangeEvent;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.CommRodDpsPublish;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.CommRodScanDeviceEvent;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.CommRodSchemaUploadEvent;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.Device;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.FileTransferProgressResult;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.LeaveBeaconFenceEvent;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.LocalDeviceEntryParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.LocalDeviceExitParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.MeshProxyOrRelayStateParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.RecordBleConnectEventParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLEBigDataBean;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLEBigDataProgressEvent;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLEBigDataResultBean;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLECapabilitySupportParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLECapabilitySupportResult;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLEConnectStatusEvent;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLEEncryptDeviceBean;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLEFileTransferParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLEFileTransferResult;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLEOnlineStateBean;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLEScanDeviceEvent;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLEScanParams;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingBLETransparentDataBean;
import com.calverex.smart.plugin.tunibluetoothmanager.bean.ThingMeshVendorControlEventParams;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IMultiModeActivatorListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.bluemesh.ISigMeshManager;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.MultiModeActivatorBean;
import com.calverex.smart.sdk.bean.SigMeshBean;
import com.calverex.smart.sdk.builder.MeshConnectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class TUNIBluetoothManager extends ThingBaseUniPlugin implements ITUNIBluetoothManagerSpec {
    private final static String TAG = "TUNIBluetoothManager";
    /**
     * Captured once in the constructor and stays null when the BLE plugin service was missing
     * then; checkDeviceIdAndBleManager and several request methods test it before use for that
     * reason.
     */
    private IThingBleManager mThingBleManager;
    /**
     * Holds the per-device beacon fence registrations and settings that the fence methods read and
     * write. It is created only when the constructor finds the BLE plugin service, so every fence
     * method depends on that path having run.
     */
    private BeaconFenceManager beaconFenceManager;
    /**
     * Filled by the comm-rod scan callback, keyed by each scanned bean's uuid, and read by
     * connectBLECommRodDevice to turn a uuid back into the ScanDeviceBean it needs. A later result
     * with the same uuid replaces the earlier bean. Being a ConcurrentHashMap, it can be written
     * from the scan callback and read from request methods without extra locking; 30 is only an
     * initial capacity hint.
     */
    private final Map<String, ScanDeviceBean> scanDeviceBeanMap = new ConcurrentHashMap<>(30);
    /**
     * Controllers created by connectBLECommRodDevice, keyed by the uuid the scan reported.
     * disconnectBLECommRodDevice removes an entry after tearing it down, and onContainerDestroy
     * disconnects and destroys whatever remains. It is a plain HashMap with no synchronization of
     * its own.
     */
    private final Map<String, IThingBleCommRodCtrl> bleCommRodCtrlMap = new HashMap<>();
    /**
     * Ids with beacon scanning started by startBLEScanBeacon and not yet stopped, so that
     * onContainerDestroy can stop them all at once. It stays null if the constructor returned
     * early; being a set, starting the same id twice leaves a single entry.
     */
    private Set<String> devIdSet;
    /**
     * Handed to BeaconFenceManager in the constructor. Each leave report is repackaged as a
     * LeaveBeaconFenceEvent and emitted through onLeaveBeaconFence. Field initializers run before
     * the constructor body, so this is already non-null when it is passed in.
     */
    BeaconFenceManager.BeaconFenceLeaveCallback beaconFenceLeaveCallback = new BeaconFenceManager.BeaconFenceLeaveCallback() {
        @Override
        public void onLeave(String deviceId, String text) {
            LeaveBeaconFenceEvent leaveBeaconFenceEvent = new LeaveBeaconFenceEvent();
            leaveBeaconFenceEvent.deviceId = deviceId;
            leaveBeaconFenceEvent.text = text;
            onLeaveBeaconFence(leaveBeaconFenceEvent);
        }
    };

    /**
     * When the IThingBlePlugin service is absent this returns early, leaving mThingBleManager,
     * beaconFenceManager and devIdSet null. Methods that use these fields without a check, such as
     * the fence methods and the beacon-scan methods, rely on the service having been present at
     * construction.
     */
    public TUNIBluetoothManager(TUNIContext mUniContext) {
        super(mUniContext);
        IThingBlePlugin iThingBlePlugin = PluginManager.service(IThingBlePlugin.class);
        if (iThingBlePlugin == null) {
            return;
        }
        devIdSet = new ArraySet<>();
        mThingBleManager = iThingBlePlugin.getThingBleManager();
        this.beaconFenceManager = new BeaconFenceManager(this.beaconFenceLeaveCallback);
    }

    /**
     * Returns true when the caller must stop, after it has already sent the first failing check to
     * fail, and false when every check passed; callers therefore write if (check) return. The
     * checks run in this order: id present, device plugin service present, device known to the
     * device cache, BLE manager present. Example: a Device whose deviceId is "" fails the first
     * check with DEVICEKIT_DEVICE_ID_INVALID and returns true without touching any service.
     */
    private boolean checkDeviceIdAndBleManager(Device device, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (device == null || TextUtils.isEmpty(device.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return true;
        }
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return true;
        }
        // The device cache returns null for an id it does not hold, which is reported as a missing
        // device model rather than an invalid id.
        DeviceBean currentDeviceBean = iThingDevicePlugin.getDevListCacheManager().getDev(device.deviceId);
        if (currentDeviceBean == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return true;
        }
        if (mThingBleManager == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return true;
        }
        return false;
    }

    @Override
    public void unregisterLeaveBeaconFenceEvent(BeaconFenceParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        this.beaconFenceManager.unregisterBeaconFenceEvent(params.deviceId);
        TUNIResultUtil.success(success);
    }

    @Override
    public void registerLeaveBeaconFenceEvent(BeaconFenceParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (params.deviceId != null) {
            this.beaconFenceManager.registerBeaconFenceEvent(params.deviceId);
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID, "device id  is invalid");
        }
    }

    @Override
    public void writeBeaconFenceConfig(BeaconFenceConfigParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (params == null || TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID, "device id  is invalid");
            return;
        }
        // The RSSI threshold is optional, and a null value leaves the stored threshold as it was.
        // The three flags below are written on every call with whatever values params carries.
        if (params.beaconFenceRssi != null) {
            this.beaconFenceManager.setConfigRssi(params.deviceId, params.beaconFenceRssi);
        }
        this.beaconFenceManager.setIsOpenEventApproaching(params.deviceId, params.isOpenEventWhenApproachingBeaconFence);
        this.beaconFenceManager.setIsOpenNotify(params.deviceId, params.isOpenNotifyWhenLeaveBeaconFence);
        this.beaconFenceManager.setIsOpenEventLeave(params.deviceId, params.isOpenEventWhenLeaveBeaconFence);
        TUNIResultUtil.success(success);
    }

    @Override
    public void readBeaconFenceConfig(Device params, ITUNIChannelCallback<ThingPluginResult<BeaconFenceConfigResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID, "device id  is invalid");
            return;
        }
        BeaconFenceConfigResponse resultBeaconFenceConfig = new BeaconFenceConfigResponse();
        resultBeaconFenceConfig.deviceId = params.deviceId;
        resultBeaconFenceConfig.beaconFenceRssi = this.beaconFenceManager.getConfigRssi(params.deviceId);
        resultBeaconFenceConfig.isOpenEventWhenApproachingBeaconFence = this.beaconFenceManager.getIsOpenEventApproaching(params.deviceId);
        resultBeaconFenceConfig.isOpenEventWhenLeaveBeaconFence = this.beaconFenceManager.getIsOpenEventLeave(params.deviceId);
        resultBeaconFenceConfig.isOpenNotifyWhenLeaveBeaconFence = this.beaconFenceManager.getIsOpenNotify(params.deviceId);
        TUNIResultUtil.success(success, resultBeaconFenceConfig);
    }

    @Override
    public void disconnectBTBond(BTBondParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        IThingBlePlugin iThingBlePlugin = PluginManager.service(IThingBlePlugin.class);
        if (iThingBlePlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        IThingBleOperator iThingBleOperator = iThingBlePlugin.getThingBleOperator();
        iThingBleOperator.removeBond(params.mac, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, code, error);
            }

            @Override
            public void onSuccess() {
                TUNIResultUtil.success(success);
            }
        });
    }

    @Override
    public void connectBTBond(BTBondParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        IThingBlePlugin iThingBlePlugin = PluginManager.service(IThingBlePlugin.class);
        if (iThingBlePlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        IThingBleOperator iThingBleOperator = iThingBlePlugin.getThingBleOperator();
        iThingBleOperator.createBond(params.mac, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, code, error);
            }

            @Override
            public void onSuccess() {
                TUNIResultUtil.success(success);
            }
        });
    }

    @Override
    public void cancelBLEFileTransfer(ThingBLEFileTransferParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        TUNIResultUtil.success(success);
    }

    @Override
    public void postBLEFileTransfer(ThingBLEFileTransferParams params, ITUNIChannelCallback<ThingPluginResult<ThingBLEFileTransferResult>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        IThingBlePlugin thingBlePlugin = PluginManager.service(IThingBlePlugin.class);
        if (thingBlePlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        IThingBleManager iThingBleManager = thingBlePlugin.getThingBleManager();
        if (iThingBleManager == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        // params is checked only after both service lookups, so a missing service is reported
        // before bad input. filePath is not checked here; a failed read ends in the IOException
        // branch below.
        if (params == null || params.deviceId == null || iThingBleManager == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM);
            return;
        }
        byte[] date;

        try {
            // Any IOException while reading, such as a missing or unreadable file, is reported as
            // DEVICEKIT_BLE_TRANSFER_FILE_DONT_EXIT with the message "file error".
            date = UniFileHelper.getFileData(params.filePath);
        } catch (IOException e) {
            e.printStackTrace();
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_BLE_TRANSFER_FILE_DONT_EXIT, "file error");
            return;
        }
        // The file id, identifier and version are copied from params; the progress callback reads
        // them back from this object so every event carries them.
        final FileTransferInfo fileTransferInfo = new FileTransferInfo.Builder()
                .setFileId(params.fileId)
                .setFileIdentifier(params.fileIdentifier)
                .setFileVersion(params.fileVersion)
                .setData(date).build();
        iThingBleManager.postFileTransfer(params.deviceId, fileTransferInfo, new ActionProgressResponse<Boolean>() {

            @Override
            public void onProgress(int progress) {
                FileTransferProgressResult result = new FileTransferProgressResult();
                result.fileId = fileTransferInfo.getFileId();
                result.fileIdentifier = fileTransferInfo.getFileIdentifier();
                result.fileVersion = fileTransferInfo.getFileVersion();
                result.deviceId = params.deviceId;
                result.progress = progress;
                result.filePath = params.filePath;
                onFileTransferProgress(result);
            }

            @Override
            public void onError(int code, String message) {
                // The SDK's int code is converted to a String to fit the plugin error signature,
                // e.g. 3 becomes "3".
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_BLE_FILE_TRANSFER_ERROR, String.valueOf(code), message);
            }

            @Override
            public void onSuccess(Boolean data) {
                ThingBLEFileTransferResult fileTransferResult = new ThingBLEFileTransferResult();
                fileTransferResult.result = data;
                TUNIResultUtil.success(success, fileTransferResult);
            }
        });
    }

    @Override
    public void getBLEDeviceRSSI(Device device, ITUNIChannelCallback<ThingPluginResult<BLERSSIBean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (checkDeviceIdAndBleManager(device, fail)) return;
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        DeviceBean currentDeviceBean = iThingDevicePlugin.getDevListCacheManager().getDev(device.deviceId);
        if (currentDeviceBean == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return;
        }
        if (!currentDeviceBean.isHasBleCommunication()) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM);
            return;
        }
        mThingBleManager.readBleRssi(device.deviceId, (isSuccess, rssi) -> {
            BLERSSIBean bleRssiBean = new BLERSSIBean();
            // A read reported as successful but with rssi 0 is treated as a failure. Example:
            // (true, -60) answers with signal -60, while (true, 0) or (false, anything) answers
            // INTERNAL_ERROR.
            if (isSuccess && rssi != 0) {
                bleRssiBean.signal = rssi;
                TUNIResultUtil.success(success, bleRssiBean);
            } else {
                TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
            }
        });
    }

    @Override
    public void subscribeBLEConnectStatus(Device device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (checkDeviceIdAndBleManager(device, fail)) return;
        mThingBleManager.registerDeviceConnectStatus(device.deviceId, new BleConnectStatusListener() {
            @Override
            public void onConnectStatusChanged(String deviceID, String status) {
                ThingBLEConnectStatusEvent connectStatusEvent = new ThingBLEConnectStatusEvent();
                connectStatusEvent.deviceId = deviceID;
                connectStatusEvent.status = status;
                onBLEConnectStatusChange(connectStatusEvent);
            }
        });
        TUNIResultUtil.success(success);
    }

    @Override
    public void unsubscribeBLEConnectStatus(Device device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (checkDeviceIdAndBleManager(device, fail)) return;
        // Success is reported whether or not a listener was registered for the id.
        mThingBleManager.unregisterDevcieConnectStatus(device.deviceId);
        TUNIResultUtil.success(success);
    }


    @Override
    public void connectBLEDevice(Device device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (checkDeviceIdAndBleManager(device, fail)) return;
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        DeviceBean deviceBean = iThingDevicePlugin.getDevListCacheManager().getDev(device.deviceId);
        if (deviceBean == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return;
        }
        List<BleConnectBuilder> ids = new ArrayList<>();
        BleConnectBuilder builder = new BleConnectBuilder().setDirectConnect(true).setLevel(BleConnectBuilder.Level.FORCE).setDevId(device.deviceId);
        ids.add(builder);
        mThingBleManager.connectBleDevice(ids);
        TUNIResultUtil.success(success);
    }

    @Override
    public void directConnectBLEDevice(Device device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Starts a forced direct connection, then waits up to 30,000 ms for a "CONNECTED" status
        // from the listener below. That status cancels the pending timeout and reports success; if
        // the timeout runs first it reports DEVICEKIT_CONNECT_ThingBLE_DEVICE_ERROR. Any status
        // other than "CONNECTED" is ignored while waiting.
        if (checkDeviceIdAndBleManager(device, fail)) return;
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        DeviceBean deviceBean = iThingDevicePlugin.getDevListCacheManager().getDev(device.deviceId);
        if (deviceBean == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return;
        }
        BleConnectBuilder connectBuilder = new BleConnectBuilder().setDirectConnect(true).setLevel(BleConnectBuilder.Level.FORCE).setDevId(device.deviceId);
        mThingBleManager.directConnectBleDevice(connectBuilder);

        try {
            // A SafeHandler on the main looper, so the timeout runnable runs on the main thread;
            // the same runnable instance is kept so the listener can cancel it with
            // removeCallbacks.
            SafeHandler safeHandler = new SafeHandler(Looper.getMainLooper());
            Runnable runnable = () -> TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_CONNECT_ThingBLE_DEVICE_ERROR);
            safeHandler.postDelayed(runnable, 30000);
            // The listener is registered after directConnectBleDevice has already been called.
            mThingBleManager.registerDeviceConnectStatus(device.deviceId, (deviceId, status) -> {
                if (TextUtils.equals("CONNECTED", status)) {
                    safeHandler.removeCallbacks(runnable);
                    TUNIResultUtil.success(success);
                }
            });
        } catch (Exception e) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_CONNECT_ThingBLE_DEVICE_ERROR);
        }
    }

    @Override
    public void disconnectBLEDevice(Device device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (checkDeviceIdAndBleManager(device, fail)) return;
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        DeviceBean deviceBean = iThingDevicePlugin.getDevListCacheManager().getDev(device.deviceId);
        if (deviceBean == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return;
        }
        // The builder carries only the device id, without the direct-connect flag or force level
        // used when connecting.
        List<BleConnectBuilder> builderList = new ArrayList<>(1);
        builderList.add(new BleConnectBuilder().setDevId(device.deviceId));
        try {
            // Inside the try, so an exception from the disconnect call or the listener setup is
            // reported as DEVICEKIT_DISCONNECT_ThingBLE_DEVICE_ERROR instead of escaping to the
            // container.
            mThingBleManager.disconnectBleDevice(builderList);
            SafeHandler safeHandler = new SafeHandler(Looper.getMainLooper());
            Runnable runnable = () -> TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DISCONNECT_ThingBLE_DEVICE_ERROR);
            safeHandler.postDelayed(runnable, 10000);
            mThingBleManager.registerDeviceConnectStatus(device.deviceId, (deviceId, status) -> {
                if (!TextUtils.equals("CONNECTED", status)) {
                    safeHandler.removeCallbacks(runnable);
                    TUNIResultUtil.success(success);
                }
            });
        } catch (Exception e) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DISCONNECT_ThingBLE_DEVICE_ERROR);
        }
    }

    @Override
    public void getBLEOnlineState(Device device, ITUNIChannelCallback<ThingPluginResult<ThingBLEOnlineStateBean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (checkDeviceIdAndBleManager(device, fail)) return;
        ThingBLEOnlineStateBean thingBLEOnlineStateBean = new ThingBLEOnlineStateBean();
        thingBLEOnlineStateBean.isOnline = mThingBleManager.isBleLocalOnline(device.deviceId);
        TUNIResultUtil.success(success, thingBLEOnlineStateBean);
    }


    @Override
    public void subscribeBLETransparentDataReport(Device device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (checkDeviceIdAndBleManager(device, fail)) return;

        OnBleDataTransferListener devDataTransferListener = new OnBleDataTransferListener() {
            @Override
            public void onReceive(byte[] receiveData) {
                ThingBLETransparentDataBean transparentDataBean = new ThingBLETransparentDataBean();
                transparentDataBean.deviceId = device.deviceId;
                transparentDataBean.data = UniBleHelper.getInstance().bytesToHexString(receiveData);
                onBLETransparentDataReport(transparentDataBean);
            }
        };
        // The same listener instance must later be passed to unregisterTransferListener, so it is
        // cached by device id before being registered.
        UniBleHelper.getInstance().cacheDevDataTransferListener(device.deviceId, devDataTransferListener);
        mThingBleManager.registerTransferListener(device.deviceId, devDataTransferListener);
        TUNIResultUtil.success(success);
    }

    @Override
    public void unsubscribeBLETransparentDataReport(Device device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (checkDeviceIdAndBleManager(device, fail)) return;
        OnBleDataTransferListener devDataTransferListener = UniBleHelper.getInstance().getDevDataTransferListener(device.deviceId);
        if (devDataTransferListener != null) {
            UniBleHelper.getInstance().removeCacheDevDataTransferListener(device.deviceId);
            mThingBleManager.unregisterTransferListener(device.deviceId, devDataTransferListener);
        }
        TUNIResultUtil.success(success);
    }

    @Override
    public void publishBLETransparentData(ThingBLETransparentDataBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (params == null || TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        DeviceBean currentDeviceBean = iThingDevicePlugin.getDevListCacheManager().getDev(params.deviceId);
        if (currentDeviceBean == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return;
        }
        if (mThingBleManager == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        mThingBleManager.publishTransferData(params.deviceId, UniBleHelper.getInstance().hexStringToBytes(params.data), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_PUBLISH_ThingBLE_DATA_ERROR, code, error);
            }

            @Override
            public void onSuccess() {
                TUNIResultUtil.success(success);
            }
        });

    }

    @Override
    public void getEncryptLocalKeyWithData(ThingBLEEncryptDeviceBean params, ITUNIChannelCallback<ThingPluginResult<String>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (params == null || TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        if (TextUtils.isEmpty(params.keyDeviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID, ThingBaseSdk.getApplication().getString(R.string.key_device_bean_error_msg));
            return;
        }
        if (mThingBleManager == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        // If encryption returns null, success is still reported carrying this initial value.
        String result = "";
        DeviceBean currentDeviceBean = iThingDevicePlugin.getDevListCacheManager().getDev(params.deviceId);
        DeviceBean targetDeviceBean = iThingDevicePlugin.getDevListCacheManager().getDev(params.keyDeviceId);
        if (currentDeviceBean == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return;
        }
        if (targetDeviceBean == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL, ThingBaseSdk.getApplication().getString(R.string.key_device_bean_error_msg));
            return;
        }
        String targetLocalKey = targetDeviceBean.getLocalKey();
        String targetSecKey = targetDeviceBean.getSecKey();
        String currentLocalKey = currentDeviceBean.getLocalKey();
        String currentSecKey = currentDeviceBean.getSecKey();
        boolean isDeviceV2Enable = isSupportV2Security(currentDeviceBean);
        boolean isTargetDeviceV2Enable = isSupportV2Security(targetDeviceBean);

        if (isDeviceV2Enable && isTargetDeviceV2Enable) {
            // Each of the four keys must be present and at least 16 characters long, because
            // exactly their first 16 characters are used below.
            if (TextUtils.isEmpty(targetLocalKey) || TextUtils.isEmpty(targetSecKey) || TextUtils.isEmpty(currentLocalKey) ||
                    TextUtils.isEmpty(currentSecKey)
                    || targetLocalKey.length() < 16
                    || targetSecKey.length() < 16 || currentLocalKey.length() < 16 || currentSecKey.length() < 16) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_LOCAL_KEY_INVALID);
                return;
            }
            // The key comes from the current device's localKey and the IV from its secKey. The
            // plaintext joins the target's first 16 localKey characters with its first 16 secKey
            // characters, for example 16 + 16 = 32 characters of input.
            byte[] b_key = UniBleHelper.getInstance().stringToByte(currentLocalKey.substring(0, 16));
            byte[] b_iv = UniBleHelper.getInstance().stringToByte(currentSecKey.substring(0, 16));
            byte[] b_data = UniBleHelper.getInstance().stringToByte(targetLocalKey.substring(0, 16) + targetSecKey.substring(0, 16));
            byte[] b_result = UniBleHelper.getInstance().encryptAESCBCNoPadding(b_key, b_iv, b_data);
            if (b_result != null) {
                result = UniBleHelper.getInstance().bytesToHexString(b_result);
            }

        } else {
            // The legacy scheme uses only the two localKeys, and each needs at least 6 characters
            // because only the first 6 are taken.
            if (TextUtils.isEmpty(targetLocalKey) || TextUtils.isEmpty(currentLocalKey)
                    || targetLocalKey.length() < 6 || currentLocalKey.length() < 6) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_LOCAL_KEY_INVALID);
                return;
            }
            byte[] b_key_fill = new byte[10];
            Arrays.fill(b_key_fill, (byte) 0);
            // The key is the current localKey's first 6 characters followed by 10 zero bytes,
            // which fills 16 bytes when each character converts to one byte. The IV below is 16
            // zero bytes.
            byte[] b_key = UniBleHelper.getInstance().mergeBytes(UniBleHelper.getInstance().stringToByte(currentLocalKey.substring(0, 6)), b_key_fill);
            byte[] b_iv = new byte[16];
            Arrays.fill(b_iv, (byte) 0);
            // The target's first 6 localKey characters get the same 10 zero bytes appended, giving
            // a single 16-byte block under the same one-byte-per-character condition.
            byte[] b_data = UniBleHelper.getInstance().mergeBytes(
                    UniBleHelper.getInstance().stringToByte(targetLocalKey.substring(0, 6)),
                    b_key_fill
            );
            byte[] b_result = UniBleHelper.getInstance().encryptAESCBCNoPadding(b_key, b_iv, b_data);
            if (b_result != null) {
                result = UniBleHelper.getInstance().bytesToHexString(b_result);
            }

        }
        TUNIResultUtil.success(success, result);
    }

    /**
     * Reads the "btScyChannel" entry of the device meta, turns it into a String and parses that as
     * a JSON map. The result is true only when String.valueOf(enable) is "1" and
     * String.valueOf(version) is "1.0". Example: {"enable":"1","version":"1.0"} gives true, while
     * a version of "1.1" or a missing meta entry gives false.
     */
    private boolean isSupportV2Security(DeviceBean deviceBean) {
        Map<String, Object> meta = deviceBean.getMeta();
        boolean supportV2Security = false;
        if (meta != null && meta.containsKey("btScyChannel")) {
            HashMap<String, Object> valueMap = JSON.parseObject(String.valueOf(meta.get("btScyChannel")), new TypeReference<HashMap<String, Object>>() {
            });

            if (TextUtils.equals("1", String.valueOf(valueMap.get("enable"))) && TextUtils.equals("1.0", String.valueOf(valueMap.get("version")))) {
                supportV2Security = true;
            }
        }
        return supportV2Security;
    }

    @Override
    public void postBLEBigDataChannelWithProgress(ThingBLEBigDataBean param, ITUNIChannelCallback<ThingPluginResult<ThingBLEBigDataResultBean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (param == null || TextUtils.isEmpty(param.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        if (mThingBleManager == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        param.requestParams.put("devId", param.deviceId);
        mThingBleManager.postDataChannel(param.requestParams, new DataCustom2ChannelListener() {
            @Override
            public void onDpsReceived(List<ChannelDataDps> list) {
                // Each entry's dps string is parsed into a JSON object. A null or empty list still
                // emits an event, with an empty data list.
                ArrayList<BLEBigDataChannelData> dpsList = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    for (ChannelDataDps dataDps : list) {
                        BLEBigDataChannelData channelData = new BLEBigDataChannelData();
                        channelData.dpsTime = dataDps.getDpsTime();
                        channelData.dps = JSONObject.parseObject(dataDps.getDps());
                        dpsList.add(channelData);
                    }
                }
                BLEBigDataChannelDeviceToAppSuccessResponse response = new BLEBigDataChannelDeviceToAppSuccessResponse();
                response.data = dpsList;
                onBLEBigDataChannelDeviceToAppSuccess(response);
            }

            @Override
            public void onUploadProgress(int i) {
                ThingBLEBigDataProgressEvent progressEvent = new ThingBLEBigDataProgressEvent();
                progressEvent.progress = i;
                progressEvent.deviceId = param.deviceId;
                onBLEBigDataChannelUploadCloudProgress(progressEvent);
            }

            @Override
            public void onDataFinish(Map<String, Object> map) {
                ThingBLEBigDataResultBean bigDataResultBean = new ThingBLEBigDataResultBean();
                bigDataResultBean.deviceId = param.deviceId;
                bigDataResultBean.resultParams = map;
                TUNIResultUtil.success(success, bigDataResultBean);
            }

            @Override
            public void onProgress(int i) {
                //数据上报进度的回调
                ThingBLEBigDataProgressEvent progressEvent = new ThingBLEBigDataProgressEvent();
                progressEvent.progress = i;
                progressEvent.deviceId = param.deviceId;
                onBLEBigDataChannelProgressEvent(progressEvent);
            }

            @Override
            public void onFail(int code, String msg) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_POST_ThingBLE_BIGDATA_CHANNEL_WITH_PROGRESS_ERROR, String.valueOf(code), msg);
            }
        });
    }

    @Override
    public void startBLEMeshLowPowerConnection(BleMeshLowPowerConnectionParams data, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(data.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingDevicePlugin is null");
            return;
        }
        DeviceBean deviceBean = iThingDevicePlugin.getDevListCacheManager().getDev(data.deviceId);
        if (deviceBean == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return;
        }
        if (TextUtils.isEmpty(deviceBean.getMeshId())) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_MESH_ID_INVALID);
            return;
        }
        if (TextUtils.isEmpty(deviceBean.getNodeId())) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_NODE_ID_INVALID);
            return;
        }
        IThingBlueMeshPlugin iThingBlueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);
        if (iThingBlueMeshPlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "ThingBlueMeshPlugin is null");
            return;
        }
        IThingMeshManager meshManager = iThingBlueMeshPlugin.getMeshManager();
        if (meshManager == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingMeshManager is null");
            return;
        }
        ISigMeshManager sigMeshInstance = iThingBlueMeshPlugin.getSigMeshInstance();
        if (sigMeshInstance == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "ISigMeshManager is null");
            return;
        }
        // The SigMeshBean is looked up by the device's mesh id; a mesh unknown to the sig mesh
        // manager ends in DEVICEKIT_SIGMESH_MODEL_NULL.
        SigMeshBean sigMeshBean = iThingBlueMeshPlugin.getSigMeshInstance().getSigMeshBean(deviceBean.getMeshId());
        if (sigMeshBean == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SIGMESH_MODEL_NULL);
            return;
        }
        MeshConnectBuilder build = new MeshConnectBuilder.Builder()
                .setNodeIds(deviceBean.getNodeId())
                .setSigMeshBean(sigMeshBean)
                .setConnectStrategy(2)
                .setConnectStatusListener(new MeshConnectStatusListener() {
                    @Override
                    public void onConnectStatusChanged(String s, int i) {
                        ThingBLEConnectStatusEvent connectStatusEvent = new ThingBLEConnectStatusEvent();
                        // The event uses the requested deviceId and turns the int status into a
                        // String, e.g. 1 becomes "1". Listeners on onBLEConnectStatusChange may
                        // therefore see numeric strings as well as the named statuses from
                        // subscribeBLEConnectStatus.
                        connectStatusEvent.deviceId = data.deviceId;
                        connectStatusEvent.status = String.valueOf(i);
                        onBLEConnectStatusChange(connectStatusEvent);
                    }
                })
                .build();
        List<MeshConnectBuilder> builderList = new ArrayList<>();
        builderList.add(build);
        meshManager.connectMesh(builderList);
        TUNIResultUtil.success(success);
    }

    @Override
    public void stopBLEMeshLowPowerConnection(BleMeshLowPowerConnectionParams data, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {

        if (TextUtils.isEmpty(data.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingDevicePlugin is null");
            return;
        }
        DeviceBean deviceBean = iThingDevicePlugin.getDevListCacheManager().getDev(data.deviceId);
        if (deviceBean == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return;
        }
        if (TextUtils.isEmpty(deviceBean.getMeshId())) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_MESH_ID_INVALID);
            return;
        }
        if (TextUtils.isEmpty(deviceBean.getNodeId())) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_NODE_ID_INVALID);
            return;
        }
        IThingBlueMeshPlugin iThingBlueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);
        if (iThingBlueMeshPlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "ThingBlueMeshPlugin is null");
            return;
        }
        IThingMeshManager meshManager = iThingBlueMeshPlugin.getMeshManager();
        if (meshManager == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingMeshManager is null");
            return;
        }
        meshManager.disConnectWireNodeId(deviceBean.getMeshId(), deviceBean.getNodeId());
        TUNIResultUtil.success(success);
    }

    @Override
    public void startBLEScanBeacon(Device params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (checkDeviceIdAndBleManager(params, fail)) {
            return;
        }
        IThingBlePlugin iThingBlePlugin = PluginManager.service(IThingBlePlugin.class);
        if (iThingBlePlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        IThingBeaconManager thingBeaconManager = iThingBlePlugin.getThingBeaconManager();
        List<String> devList = new ArrayList<>();
        devList.add(params.deviceId);
        thingBeaconManager.startScanBeacon(Collections.unmodifiableList(devList));
        // The id is added only after startScanBeacon returns, so a call that throws leaves no
        // entry behind.
        this.devIdSet.add(params.deviceId);
        TUNIResultUtil.success(success);
    }

    @Override
    public void stopBLEScanBeacon(Device params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (checkDeviceIdAndBleManager(params, fail)) {
            return;
        }
        IThingBlePlugin iThingBlePlugin = PluginManager.service(IThingBlePlugin.class);
        if (iThingBlePlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        IThingBeaconManager thingBeaconManager = iThingBlePlugin.getThingBeaconManager();
        List<String> devList = new ArrayList<>();
        devList.add(params.deviceId);
        thingBeaconManager.stopScanBeacon(Collections.unmodifiableList(devList));
        this.devIdSet.remove(params.deviceId);
        TUNIResultUtil.success(success);
    }

    @Override
    public void bluetoothCapabilityOfBLEBeacon(Device params, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (checkDeviceIdAndBleManager(params, fail)) {
            return;
        }
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        DeviceBean deviceBean = iThingDevicePlugin.getDevListCacheManager().getDev(params.deviceId);
        if (deviceBean == null || deviceBean.getDeviceBizPropBean() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return;
        }
        boolean isBeaconCap = ThingBleUtil.parseBleDeviceCapability(deviceBean.getDeviceBizPropBean().getBluetoothCapability(), 2);
        TUNIResultUtil.success(success, isBeaconCap);
    }

    @Override
    public void bluetoothIsPowerOn(ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        boolean isOpen = false;
        if (BluetoothUtils.isBleSupported()) {
            isOpen = BluetoothUtils.isBluetoothEnabled();
        }
        TUNIResultUtil.success(success, isOpen);
    }

    @Override
    public void startBLEScanBindDevice(ThingBLEScanParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (params.interval <= 0) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "Argument  interval must be greater than 0");
            return;
        }
        IThingBlePlugin iThingBlePlugin = PluginManager.service(IThingBlePlugin.class);
        if (iThingBlePlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingBlePlugin is null");
            return;
        }
        IThingBleOperator thingBleOperator = iThingBlePlugin.getThingBleOperator();
        if (iThingBlePlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingBleOperator is null");
            return;
        }

        ScanType scanType;
        // A switch on a String throws NullPointerException for null, so params.scanType must be
        // set. Matching is case-sensitive, and any unlisted value such as "single" falls back to
        // ScanType.SINGLE.
        switch (params.scanType) {
            case "SINGLE":
                scanType = ScanType.SINGLE;
                break;
            case "SINGLE_QR":
                scanType = ScanType.SINGLE_QR;
                break;
            case "MESH":
                scanType = ScanType.MESH;
                break;
            case "SIG_MESH":
                scanType = ScanType.SIG_MESH;
                break;
            case "NORMAL":
                scanType = ScanType.NORMAL;
                break;
            case "Thing_BEACON":
                scanType = ScanType.THING_BEACON;
                break;
            default:
                scanType = ScanType.SINGLE;
                break;
        }


        thingBleOperator.startScanBindDevice(params.interval, scanType, new IThingResultCallback<String>() {
            @Override
            public void onSuccess(String deviceId) {
                ThingBLEScanDeviceEvent thingbleScanDeviceEvent = new ThingBLEScanDeviceEvent();
                thingbleScanDeviceEvent.deviceId = deviceId;
                onBLEScanBindDevice(thingbleScanDeviceEvent);
            }

            @Override
            public void onError(String code, String error) {
                if (TextUtils.equals("205954", code)) {
                    TUNIResultUtil.success(success);
                } else {
                    TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_BLE_DEVICE_SCAN_BIND_ERROR, code, error);
                }
            }
        });
    }

    @Override
    public void startBLEScan(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        TUNIResultUtil.success(success);
    }

    @Override
    public ThingPluginResult startBLEScanSync() {

        return TUNIResultUtil.syncSuccess(null);
    }

    @Override
    public void stopBLEScan(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        TUNIResultUtil.success(success);
    }

    @Override
    public ThingPluginResult stopBLEScanSync() {
        return TUNIResultUtil.syncSuccess(null);
    }

    @Override
    public void bluetoothCapabilityIsSupport(ThingBLECapabilitySupportParams params, ITUNIChannelCallback<ThingPluginResult<ThingBLECapabilitySupportResult>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        DeviceBean deviceBean = iThingDevicePlugin.getDevListCacheManager().getDev(params.deviceId);
        boolean isSupportBleAlarm = false;
        if (deviceBean != null) {
            DeviceBizPropBean deviceBizPropBean = deviceBean.getDeviceBizPropBean();
            if (deviceBizPropBean != null) {
                String bluetoothCapability = deviceBizPropBean.getBluetoothCapability();
                isSupportBleAlarm = ThingBleUtil.parseBleDeviceCapability(bluetoothCapability, params.capability);
            }
        }
        ThingBLECapabilitySupportResult result = new ThingBLECapabilitySupportResult();
        result.isSupport = isSupportBleAlarm;
        TUNIResultUtil.success(success, result);
    }

    @Override
    public void getBTDeviceInfo(Device params, ITUNIChannelCallback<ThingPluginResult<BTDeviceInfoResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (checkDeviceIdAndBleManager(params, fail)) {
            return;
        }

        mThingBleManager.getBluetoothState(params.deviceId, new IThingResultCallback<BluetoothBondStateBean>() {
            @Override
            public void onSuccess(BluetoothBondStateBean bean) {
                BTDeviceInfoResponse btDeviceInfoResponse = new BTDeviceInfoResponse();
                if (bean != null) {
                    btDeviceInfoResponse.deviceName = bean.bluetoothName;
                    btDeviceInfoResponse.isConnected = (bean.connectState == 2);
                    btDeviceInfoResponse.isBond = bean.pair;
                    btDeviceInfoResponse.mac = bean.mac;
                }
                TUNIResultUtil.success(success, btDeviceInfoResponse);
            }

            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GET_BT_INFO_ERROR, code, error);
            }
        });
    }

    @Override
    public void onLeaveBeaconFence(LeaveBeaconFenceEvent result) {
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIBluetoothManager.onLeaveBeanFence", result);
        }
    }

    @Override
    public void onFileTransferProgress(FileTransferProgressResult result) {
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIBluetoothManager.onFileTransferProgress", result);
        }
    }


    @Override
    public void onBLEConnectStatusChange(ThingBLEConnectStatusEvent body) {
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIBluetoothManager.onBLEConnectStatusChange", body);
        }
    }

    @Override
    public void onBLETransparentDataReport(ThingBLETransparentDataBean body) {
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIBluetoothManager.onBLETransparentDataReport", body);
        }
    }

    @Override
    public void onBLEBigDataChannelProgressEvent(ThingBLEBigDataProgressEvent body) {
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIBluetoothManager.onBLEBigDataChannelProgressEvent", body);
        }
    }


    @Override
    public void onBLEScanBindDevice(ThingBLEScanDeviceEvent body) {
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIBluetoothManager.onBLEScanBindDevice", body);
        }
    }


    @Override
    public void onBLEBigDataChannelDeviceToAppSuccess(BLEBigDataChannelDeviceToAppSuccessResponse response) {
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIBluetoothManager.onBLEBigDataChannelDeviceToAppSuccess", response);
        }
    }

    @Override
    public void onBLEBigDataChannelUploadCloudProgress(ThingBLEBigDataProgressEvent response) {
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIBluetoothManager.onBLEBigDataChannelUploadCloudProgress", response);
        }
    }


    @Override
    public void connectBluetoothDevice(BluetoothConnectReq param, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(param.devId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        DeviceBean currentDeviceBean = iThingDevicePlugin.getDevListCacheManager().getDev(param.devId);
        if (currentDeviceBean == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return;
        }

        ThingOSBlueService.getBlueServiceManager().connectDeviceWithCallback(new BlueConnectParam.Builder()
                .setDevId(param.devId)
                .setSourceType(param.souceType == null ? 0 : param.souceType)
                .setTimeoutMillis(param.timeoutMillis == null ? 15 * 1000 : param.timeoutMillis)
                .setConnectType(param.connectType != null ? param.connectType : 0)
                .build(), new IResultCallback() {
            @Override
            public void onSuccess() {
                TUNIResultUtil.success(success);
            }

            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, code, error);
            }
        });

    }

    @Override
    public void disconnectBluetoothDevice(BluetoothDisconnectReq param, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(param.devId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        DeviceBean currentDeviceBean = iThingDevicePlugin.getDevListCacheManager().getDev(param.devId);
        if (currentDeviceBean == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return;
        }
        try {
            SafeHandler safeHandler = new SafeHandler(Looper.getMainLooper());
            Runnable runnable = () -> TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DISCONNECT_ThingBLE_DEVICE_ERROR);
            safeHandler.postDelayed(runnable, 10000);
            // mThingBleManager is used here without a null check. A NullPointerException is caught
            // below and reported as DEVICEKIT_DISCONNECT_ThingBLE_DEVICE_ERROR, and in that case
            // no disconnect is issued.
            mThingBleManager.registerDeviceConnectStatus(param.devId, (deviceId, status) -> {
                if (!TextUtils.equals("CONNECTED", status)) {
                    safeHandler.removeCallbacks(runnable);
                    TUNIResultUtil.success(success);
                }
            });
            ThingOSBlueService.getBlueServiceManager().disconnectDevice(new BlueConnectParam.Builder().setDevId(param.devId).setConnectType(param.connectType == null ? 0 : param.connectType).build());
        } catch (Exception e) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DISCONNECT_ThingBLE_DEVICE_ERROR);
        }
    }

    @Override
    public void activeDeviceExtendModule(ActiveDeviceExtendModuleParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }

        if (params.activeType == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "activeType is null");
            return;
        }

        final IResultCallback iResultCallback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, code, error);
            }

            @Override
            public void onSuccess() {
                TUNIResultUtil.success(success);
            }
        };
        switch (params.activeType) {
            case 0:
                MultiModeActivatorBean bean = new MultiModeActivatorBean();
                bean.devId = params.deviceId;
                bean.ssid = params.ssid;
                bean.pwd = params.password;
                // Timeout of 60 * 1000 = 60,000 ms for the Wi-Fi enable attempt.
                bean.timeout = 60 * 1000;
                IThingDeviceActivatorPlugin service = PluginManager.service(IThingDeviceActivatorPlugin.class);
                if (service == null) {
                    TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
                    return;
                }
                service.getActivator()
                        .newMultiModeActivator()
                        .startWifiEnable(bean, new IMultiModeActivatorListener() {
                            @Override
                            public void onSuccess(DeviceBean deviceBean) {
                                TUNIResultUtil.success(success);
                            }

                            @Override
                            public void onFailure(int code, String msg, Object handle) {
                                TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, String.valueOf(code), msg);
                            }
                        });
                break;
            case 1:
                mThingBleManager.activeExtenModuleByBLEActived(params.deviceId, iResultCallback);
                break;
            case 2:
                HashMap<String, Object> paramMap = new HashMap<>();
                paramMap.put("ssid", params.ssid);
                paramMap.put("pwd", params.password);
                mThingBleManager.activeExtenModuleByBLEActived(params.deviceId, paramMap, iResultCallback);
                break;
            default:
                TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "activeType is invalid");
                break;
        }

    }

    @Override
    public void updateMeshProxyState(MeshProxyOrRelayStateParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        DeviceBean deviceBean = iThingDevicePlugin.getDevListCacheManager().getDev(params.deviceId);
        if (deviceBean == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return;
        }

        IThingBlueMeshPlugin iThingBlueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);
        if (iThingBlueMeshPlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "ThingBlueMeshPlugin is null");
            return;
        }
        ISigMeshControl meshManager = (ISigMeshControl) iThingBlueMeshPlugin.getMeshControl(params.deviceId);
        if (meshManager == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingMeshManager is null");
            return;
        }
        meshManager.switchProxyState(deviceBean, params.isOpen, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, code, error);
            }

            @Override
            public void onSuccess() {
                TUNIResultUtil.success(success);
            }
        });
    }

    @Override
    public void updateMeshRelayState(MeshProxyOrRelayStateParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        DeviceBean deviceBean = iThingDevicePlugin.getDevListCacheManager().getDev(params.deviceId);
        if (deviceBean == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return;
        }

        IThingBlueMeshPlugin iThingBlueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);
        if (iThingBlueMeshPlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "ThingBlueMeshPlugin is null");
            return;
        }
        ISigMeshControl meshManager = (ISigMeshControl) iThingBlueMeshPlugin.getMeshControl(params.deviceId);
        if (meshManager == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "ThingBlueMeshPlugin is null");
            return;
        }

        meshManager.switchRelayState(deviceBean, params.isOpen, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, code, error);
            }

            @Override
            public void onSuccess() {
                TUNIResultUtil.success(success);
            }
        });
    }

    @Override
    public void recordBleConnectEvent(RecordBleConnectEventParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        IThingBlePlugin iThingBlePlugin = PluginManager.service(IThingBlePlugin.class);
        if (iThingBlePlugin != null) {
            IThingBleManager thingBleManager = iThingBlePlugin.getThingBleManager();
            L.i("thingble_TUNIBluetoothManager", "recordBleConnectEvent: " + params.deviceId + " " + params.src + " " + params.actId);
            thingBleManager.recordBleConnectEvent(params.deviceId, params.src, params.actId);
        }
        TUNIResultUtil.success(success);
    }

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        try {
            if (this.devIdSet != null && !this.devIdSet.isEmpty()) {
                // devIdSet is copied into a list because stopScanBeacon takes a List, and the
                // unmodifiable wrapper keeps the callee from changing that copy.
                List<String> devList = new ArrayList<>(this.devIdSet);
                IThingBlePlugin iThingBlePlugin = PluginManager.service(IThingBlePlugin.class);
                if (iThingBlePlugin != null) {
                    IThingBeaconManager thingBeaconManager = iThingBlePlugin.getThingBeaconManager();
                    thingBeaconManager.stopScanBeacon(Collections.unmodifiableList(devList));
                }
            }
            if (this.bleCommRodCtrlMap.size() > 0) {
                for (IThingBleCommRodCtrl bleCommRodCtrl : this.bleCommRodCtrlMap.values()) {
                    if (bleCommRodCtrl != null) {
                        bleCommRodCtrl.disconnect();
                        bleCommRodCtrl.destroy();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void startBLECommRodScanDevice(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        L.i(TAG, "startBLECommRodScanDevice()");
        LeScanSetting leScanSetting = new LeScanSetting.Builder()
                .addScanType(ScanType.SINGLE)
                .addScanType(ScanType.SINGLE_QR)
                .setTimeout(120000).build();
        BleCommRodScanner.INSTANCE.startScanBleDevice(leScanSetting, bean -> {
            L.d(TAG, "startBLECommRodScanDevice() startScanBleDevice bean:" + bean.toString());
            CommRodScanDeviceEvent commRodScanDeviceEvent = new CommRodScanDeviceEvent();
            commRodScanDeviceEvent.deviceInfo = new CommRodDeviceModel();
            commRodScanDeviceEvent.deviceInfo.deviceId = bean.getId();
            commRodScanDeviceEvent.deviceInfo.name = bean.getName();
            commRodScanDeviceEvent.deviceInfo.mac = bean.getMac();
            // isActive takes the bean's bind flag from getIsbind.
            commRodScanDeviceEvent.deviceInfo.isActive = bean.getIsbind();
            commRodScanDeviceEvent.deviceInfo.pid = bean.getProductId();
            commRodScanDeviceEvent.deviceInfo.uuid = bean.getUuid();

            // connectBLECommRodDevice resolves a uuid against this cache, so a device must be seen
            // here before it can be connected.
            scanDeviceBeanMap.put(bean.getUuid(), bean);
            onBLECommRodScanDevice(commRodScanDeviceEvent);
        });
        TUNIResultUtil.success(success);
    }

    @Override
    public void stopBLECommRodScanDevice(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        ThingBleScanner.newInstance(ThingBaseSdk.getApplication()).stopScan();
        TUNIResultUtil.success(success);
    }

    /**
     * One listener shared by every comm-rod controller. The devId it receives is placed in each
     * event's uuid field. Dp updates and online changes become events; removal, network and info
     * updates are only logged.
     */
    private final IDevListener devListener = new IDevListener() {

        @Override
        public void onDpUpdate(String devId, String dpStr) {
            L.d(TAG, "onDpUpdate devId:" + devId + ", dpStr:" + dpStr);
            CommRodDpsChangeEvent body = new CommRodDpsChangeEvent();
            body.uuid = devId;
            // dpStr must be JSON; its backing map is exposed as the event's dps without copying.
            JSONObject jsonObject = JSON.parseObject(dpStr);
            body.dps = jsonObject.getInnerMap();
            onBLECommRodDpsChange(body);
        }

        @Override
        public void onRemoved(String devId) {
            L.d(TAG, "onRemoved devId:" + devId);
        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
            L.d(TAG, "onStatusChanged devId:" + devId + ", online:" + online);
            CommRodConnectStatusEvent body = new CommRodConnectStatusEvent();
            body.uuid = devId;
            // A boolean online flag becomes "CONNECTED", and false becomes "CONNECT_BREAK".
            body.status = online ? "CONNECTED" : "CONNECT_BREAK";
            onBLECommRodConnectStatusChange(body);
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {
            L.d(TAG, "onNetworkStatusChanged devId:" + devId + ", status:" + status);
        }

        @Override
        public void onDevInfoUpdate(String devId) {
            L.d(TAG, "onDevInfoUpdate devId:" + devId);
        }
    };

    @Override
    public void connectBLECommRodDevice(CommRodConnectParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        L.i(TAG, "connectBLECommRodDevice() params:" + JSONObject.toJSONString(params));
        // This is null when the uuid was not seen by startBLECommRodScanDevice on this instance.
        ScanDeviceBean scanDeviceBean = scanDeviceBeanMap.get(params.deviceInfo.uuid);
        IThingBleCommRodCtrl bleCommRodCtrl = ThingOSBLE.getThingCommRodCtrl(scanDeviceBean, params.schema, params.machineKey);
        if (bleCommRodCtrl == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN);
            return;
        }


        bleCommRodCtrl.registerSchemaListener(schemaJson -> {
            CommRodSchemaUploadEvent body = new CommRodSchemaUploadEvent();
            body.uuid = params.deviceInfo.uuid;
            body.schema = schemaJson;
            onBLECommRodSchemaUpload(body);
        });
        // compareAndSet flips the flag from false to true exactly once, so only the first of
        // onSuccess or onError answers the caller, even if the controller reports twice.
        AtomicBoolean callbackCheck = new AtomicBoolean(false);
        bleCommRodCtrl.registerDevListener(devListener);
        bleCommRodCtrl.connect(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.w(TAG, "connectBLECommRodDevice() connect onError code:" + code + ", error:" + error);
                if (callbackCheck.compareAndSet(false, true)) {
                    TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, code, error);
                }
            }

            @Override
            public void onSuccess() {
                L.i(TAG, "connectBLECommRodDevice() connect onSuccess");
                if (callbackCheck.compareAndSet(false, true)) {
                    TUNIResultUtil.success(success);
                }
            }
        });

        bleCommRodCtrlMap.put(params.deviceInfo.uuid, bleCommRodCtrl);
    }

    @Override
    public void disconnectBLECommRodDevice(CommRodDeviceModel device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        L.i(TAG, "disconnectBLECommRodDevice() device:" + JSONObject.toJSONString(device));
        IThingBleCommRodCtrl bleCommRodCtrl = bleCommRodCtrlMap.get(device.uuid);
        if (bleCommRodCtrl == null) {
            L.w(TAG, "disconnectBLECommRodDevice() bleCommRodCtrl is null");
            TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN);
            return;
        }
        bleCommRodCtrl.disconnect();
        bleCommRodCtrl.destroy();
        bleCommRodCtrlMap.remove(device.uuid);
        TUNIResultUtil.success(success);
    }

    @Override
    public void publishBLECommRodDps(CommRodDpsPublish dpsPublish, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        L.i(TAG, "publishBLECommRodDps() dpsPublish:" + JSONObject.toJSONString(dpsPublish));
        IThingBleCommRodCtrl bleCommRodCtrl = bleCommRodCtrlMap.get(dpsPublish.deviceInfo.uuid);
        if (bleCommRodCtrl == null) {
            L.w(TAG, "publishBLECommRodDps() bleCommRodCtrl is null");
            TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN);
            return;
        }

        AtomicBoolean callbackCheck = new AtomicBoolean(false);
        bleCommRodCtrl.publishDps(JSONObject.toJSONString(dpsPublish.dps), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.i(TAG, "publishBLECommRodDps() publishDps onError code:" + code + ", error:" + error);
                if (callbackCheck.compareAndSet(false, true)) {
                    TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_PUBLISH_DPS_ERROR, code, error);
                }
            }

            @Override
            public void onSuccess() {
                L.i(TAG, "publishBLECommRodDps() publishDps onSuccess");
                if (callbackCheck.compareAndSet(false, true)) {
                    TUNIResultUtil.success(success);
                }
            }
        });
    }

    @Override
    public void publishMeshCustomDataEvent(ThingMeshVendorControlEventParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(params.nodeId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }

        IThingBlueMeshPlugin iThingBlueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);
        if (iThingBlueMeshPlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "ThingBlueMeshPlugin is null");
            return;
        }

        IThingMeshService thingMeshService = iThingBlueMeshPlugin.getThingMeshService();
        if (iThingBlueMeshPlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingMeshService is null");
            return;
        }

        String meshId = params.meshId;
        String nodeId = params.nodeId;
        byte[] payload = HexUtil.hexStringToBytes(params.payloadHexString);
        L.i(TAG, "publishMeshCustomDataEvent() meshId: " + meshId + " nodeId: " + nodeId + " params: " + params.payloadHexString + " opCode: " + params.opCode);
        thingMeshService.passThroughByLocal(meshId, nodeId, 131072004, params.opCode, payload, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.w(TAG, "publishMeshCustomDataEvent()  onError code:" + code + ", error:" + error);
                TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, code, error);
            }

            @Override
            public void onSuccess() {
                L.i(TAG, "publishMeshCustomDataEvent() onSuccess");
                TUNIResultUtil.success(success);
            }
        });
    }

    @Override
    public void onBLECommRodScanDevice(CommRodScanDeviceEvent body) {
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIBluetoothManager.onBLECommRodScanDevice", body);
        }
    }

    @Override
    public void onBLECommRodConnectStatusChange(CommRodConnectStatusEvent body) {
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIBluetoothManager.onBLECommRodConnectStatusChange", body);
        }
    }

    @Override
    public void onBLECommRodSchemaUpload(CommRodSchemaUploadEvent body) {
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIBluetoothManager.onBLECommRodSchemaUpload", body);
        }
    }


    @Override
    public void onBLECommRodDpsChange(CommRodDpsChangeEvent body) {
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIBluetoothManager.onBLECommRodDpsChange", body);
        }
    }

    @Override
    public void localDeviceEntry(LocalDeviceEntryParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        //群组转入群组和子设备相关的
        if (!TextUtils.isEmpty(params.groupId)){
            List<DeviceBean> deviceBeanList = null;
            try {
                long groupId = Long.parseLong(params.groupId);
                IThingGroupPlugin iThingGroupPlugin = PluginManager.service(IThingGroupPlugin.class);
                if (iThingGroupPlugin != null) {
                    GroupBean groupBean = iThingGroupPlugin.getGroupCacheInstance().getGroupBean(groupId);
                    if (groupBean != null && groupBean.getGroupType() == 3) {
                        deviceBeanList = iThingGroupPlugin.getGroupCacheInstance().getDeviceBeanList(groupId);
                    }
                }
            } catch (Exception ignored) {
            }
            if(deviceBeanList == null) deviceBeanList = new ArrayList<>();
            DeviceBean meshDevice = null;
            // Picks the first online device, or else the first device in the list. Example: [A
            // offline, B online, C online] picks B, and [A offline, C offline] picks A.
            for (DeviceBean deviceBean : deviceBeanList) {
                if (meshDevice == null) {
                    meshDevice = deviceBean;
                }

                if (deviceBean.getIsOnline()) {
                    meshDevice = deviceBean;
                    break;
                }
            }
            if(meshDevice != null){
                // Only SIG mesh devices that are neither SIG-mesh Wi-Fi nor virtual get a local
                // sub-device status query. Other group devices still answer success without
                // further action.
                if (meshDevice.isSigMesh() && !meshDevice.isSigMeshWifi()&&!meshDevice.isVirtual()) {
                    IThingBlueMeshPlugin mBlueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);
                    IMeshCommonControl commonControl = null;
                    if (mBlueMeshPlugin != null) {
                        commonControl = mBlueMeshPlugin.getMeshControl(meshDevice.getDevId());
                    }
                    if (commonControl != null) {
                        commonControl.querySubDevStatusByLocal(meshDevice.getCategory(), meshDevice.getNodeId(), new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                L.i(TAG, "querySubDevStatusByLocal onError() called with: code = [" + code + "], error = [" + error + "]");
                            }
                            @Override
                            public void onSuccess() {
                                L.d(TAG, "querySubDevStatusByLocal onSuccess() called");
                            }
                        });
                    }
                }
                TUNIResultUtil.success(success);
            }else {
                TUNIResultUtil.error(fail,TUNIPluginError.DEVICEKIT_GROUP_ID_INVALID);
            }
        }else if (!TextUtils.isEmpty(params.deviceId)) {
            IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
            if (iThingDevicePlugin == null) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
                return;
            }
        DeviceBean deviceBean = iThingDevicePlugin.getDevListCacheManager().getDev(params.deviceId);
        if (deviceBean == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return;
        }
        // The device path uses the same mesh test. Matching devices get a local status query, and
        // every other device enters the device console through the connect service.
        if (deviceBean.isSigMesh() && !deviceBean.isSigMeshWifi() &&!deviceBean.isVirtual()) {
            IThingBlueMeshPlugin mBlueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);
            IMeshCommonControl commonControl = null;
            if (mBlueMeshPlugin != null) {
                commonControl = mBlueMeshPlugin.getMeshControl(deviceBean.getDevId());
            }
            if (commonControl != null) {
                commonControl.querySubDevStatusByLocal(deviceBean.getCategory(), deviceBean.getNodeId(), new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        L.i(TAG, "querySubDevStatusByLocal onError() called with: code = [" + code + "], error = [" + error + "]");
                    }

                    @Override
                    public void onSuccess() {
                        L.d(TAG, "querySubDevStatusByLocal onSuccess() called");
                    }
                });
            }
        } else {
            ThingOSBLE.connectService().enterDeviceConsole(params.deviceId);
        }
        TUNIResultUtil.success(success);
        }else{
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
        }
    }

    @Override
    public void localDeviceExit(LocalDeviceExitParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (!TextUtils.isEmpty(params.deviceId)) {
            ThingOSBLE.connectService().exitDeviceConsole(params.deviceId);
            TUNIResultUtil.success(success);
        } else if (!TextUtils.isEmpty(params.groupId)) {
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
        }
    }
}
