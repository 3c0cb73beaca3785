/*
 * Declares the Bluetooth plugin's calls and the void methods that each take one event bean. Most
 * calls take a params bean plus success and fail callbacks that wrap ThingPluginResult. A few take
 * only the callbacks, and startBLEScan and stopBLEScan also have Sync forms that return the result
 * directly. Many calls come in pairs that start and stop, connect and disconnect, or subscribe and
 * unsubscribe. Several beans, such as Device and ThingBLEBigDataProgressEvent, serve more than one
 * method, so a change to one of them affects every method that uses it.
 */
package com.calverex.smart.plugin.tunibluetoothmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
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

/**
 * The calls the TUNIBluetoothManager plugin answers (module methods of the universal plugin API) and
 * the events it sends to the page (the methods that take one event bean).
 */
public interface ITUNIBluetoothManagerSpec {
    /**
     * Undoes registerLeaveBeaconFenceEvent; both take the same BeaconFenceParams.
     */
    void unregisterLeaveBeaconFenceEvent(BeaconFenceParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Its success carries no typed data; LeaveBeaconFenceEvent appears only in onLeaveBeaconFence.
     */
    void registerLeaveBeaconFenceEvent(BeaconFenceParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The write takes BeaconFenceConfigParams, while the read below needs only a Device and
     * returns a BeaconFenceConfigResponse.
     */
    void writeBeaconFenceConfig(BeaconFenceConfigParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void readBeaconFenceConfig(Device params, ITUNIChannelCallback<ThingPluginResult<BeaconFenceConfigResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Pairs with connectBTBond; both take BTBondParams.
     */
    void disconnectBTBond(BTBondParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void connectBTBond(BTBondParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Shares ThingBLEFileTransferParams with postBLEFileTransfer, but only the post's success
     * carries a result.
     */
    void cancelBLEFileTransfer(ThingBLEFileTransferParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success is typed ThingBLEFileTransferResult; FileTransferProgressResult is the bean
     * onFileTransferProgress takes.
     */
    void postBLEFileTransfer(ThingBLEFileTransferParams params, ITUNIChannelCallback<ThingPluginResult<ThingBLEFileTransferResult>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Addresses the device with the shared Device bean; success is typed BLERSSIBean.
     */
    void getBLEDeviceRSSI(Device device, ITUNIChannelCallback<ThingPluginResult<BLERSSIBean>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Pairs with unsubscribeBLEConnectStatus on the same Device; ThingBLEConnectStatusEvent is the
     * bean onBLEConnectStatusChange takes.
     */
    void subscribeBLEConnectStatus(Device device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void unsubscribeBLEConnectStatus(Device device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * connectBLEDevice, directConnectBLEDevice and disconnectBLEDevice all take only a Device, and
     * their success carries no typed data.
     */
    void connectBLEDevice(Device device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void directConnectBLEDevice(Device device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void disconnectBLEDevice(Device device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success is typed ThingBLEOnlineStateBean.
     */
    void getBLEOnlineState(Device device, ITUNIChannelCallback<ThingPluginResult<ThingBLEOnlineStateBean>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Pairs with unsubscribeBLETransparentDataReport on the same Device.
     */
    void subscribeBLETransparentDataReport(Device device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void unsubscribeBLETransparentDataReport(Device device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes the same ThingBLETransparentDataBean that onBLETransparentDataReport receives, so
     * outgoing and incoming transparent data share one shape.
     */
    void publishBLETransparentData(ThingBLETransparentDataBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success carries a plain String rather than a bean.
     */
    void getEncryptLocalKeyWithData(ThingBLEEncryptDeviceBean params, ITUNIChannelCallback<ThingPluginResult<String>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success is typed ThingBLEBigDataResultBean; ThingBLEBigDataProgressEvent is shared by two
     * event methods below.
     */
    void postBLEBigDataChannelWithProgress(ThingBLEBigDataBean param, ITUNIChannelCallback<ThingPluginResult<ThingBLEBigDataResultBean>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Pairs with stopBLEMeshLowPowerConnection; both take BleMeshLowPowerConnectionParams.
     */
    void startBLEMeshLowPowerConnection(BleMeshLowPowerConnectionParams data, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void stopBLEMeshLowPowerConnection(BleMeshLowPowerConnectionParams data, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Pairs with stopBLEScanBeacon; both take a Device.
     */
    void startBLEScanBeacon(Device params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void stopBLEScanBeacon(Device params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success carries a Boolean for the given Device.
     */
    void bluetoothCapabilityOfBLEBeacon(Device params, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes no parameters; success carries a Boolean.
     */
    void bluetoothIsPowerOn(ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Unlike startBLEScan, it takes ThingBLEScanParams; ThingBLEScanDeviceEvent is the bean
     * onBLEScanBindDevice takes.
     */
    void startBLEScanBindDevice(ThingBLEScanParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes no parameters, only the two callbacks.
     */
    void startBLEScan(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Returns the result directly instead of through callbacks.
     */
    ThingPluginResult startBLEScanSync();

    /**
     * Pairs with startBLEScan and takes only the two callbacks.
     */
    void stopBLEScan(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    ThingPluginResult stopBLEScanSync();

    /**
     * Success is typed ThingBLECapabilitySupportResult.
     */
    void bluetoothCapabilityIsSupport(ThingBLECapabilitySupportParams params, ITUNIChannelCallback<ThingPluginResult<ThingBLECapabilitySupportResult>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success is typed BTDeviceInfoResponse for the given Device.
     */
    void getBTDeviceInfo(Device params, ITUNIChannelCallback<ThingPluginResult<BTDeviceInfoResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * From here to onBLEBigDataChannelUploadCloudProgress, each method is void and takes one bean
     * and no callbacks, so nothing is returned to its caller.
     */
    void onLeaveBeaconFence(LeaveBeaconFenceEvent result);

    void onFileTransferProgress(FileTransferProgressResult result);

    void onBLEConnectStatusChange(ThingBLEConnectStatusEvent body);

    void onBLETransparentDataReport(ThingBLETransparentDataBean body);

    /**
     * Shares ThingBLEBigDataProgressEvent with onBLEBigDataChannelUploadCloudProgress; a change to
     * that bean affects both methods.
     */
    void onBLEBigDataChannelProgressEvent(ThingBLEBigDataProgressEvent body);

    void onBLEScanBindDevice(ThingBLEScanDeviceEvent body);

    /**
     * Its bean is BLEBigDataChannelDeviceToAppSuccessResponse.
     */
    void onBLEBigDataChannelDeviceToAppSuccess(BLEBigDataChannelDeviceToAppSuccessResponse response);

    void onBLEBigDataChannelUploadCloudProgress(ThingBLEBigDataProgressEvent response);

    /**
     * Connect and disconnect take separate request types, BluetoothConnectReq and
     * BluetoothDisconnectReq, unlike the Device-based BLE calls above.
     */
    void connectBluetoothDevice(BluetoothConnectReq param, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void disconnectBluetoothDevice(BluetoothDisconnectReq param, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * activeType in ActiveDeviceExtendModuleParams selects how the module is activated.
     */
    void activeDeviceExtendModule(ActiveDeviceExtendModuleParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Shares MeshProxyOrRelayStateParams with updateMeshRelayState.
     */
    void updateMeshProxyState(MeshProxyOrRelayStateParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void updateMeshRelayState(MeshProxyOrRelayStateParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success carries no typed data.
     */
    void recordBleConnectEvent(RecordBleConnectEventParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Pairs with stopBLECommRodScanDevice; both take only the two callbacks.
     */
    void startBLECommRodScanDevice(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void stopBLECommRodScanDevice(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Connect takes CommRodConnectParams, while disconnect below takes a CommRodDeviceModel.
     */
    void connectBLECommRodDevice(CommRodConnectParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void disconnectBLECommRodDevice(CommRodDeviceModel device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * CommRodDpsChangeEvent is the bean onBLECommRodDpsChange takes.
     */
    void publishBLECommRodDps(CommRodDpsPublish dpsPublish, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes ThingMeshVendorControlEventParams; success carries no typed data.
     */
    void publishMeshCustomDataEvent(ThingMeshVendorControlEventParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * These four comm rod methods are void and take one event bean each, with no callbacks.
     */
    void onBLECommRodScanDevice(CommRodScanDeviceEvent body);

    void onBLECommRodConnectStatusChange(CommRodConnectStatusEvent body);

    void onBLECommRodSchemaUpload(CommRodSchemaUploadEvent body);

    void onBLECommRodDpsChange(CommRodDpsChangeEvent body);

    /**
     * Entry and exit take separate param types, LocalDeviceEntryParams and LocalDeviceExitParams.
     */
    void localDeviceEntry(LocalDeviceEntryParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void localDeviceExit(LocalDeviceExitParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);
}
