package com.calverex.smart.activator.search.result.bean;

import android.text.TextUtils;

import com.calverex.smart.activator.core.kit.bean.SuccessDeviceMoreInfoBean;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean;
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean;
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType;
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;
import com.calverex.smart.activator.search.result.plug.api.enums.ThingDeviceStateEnum;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the pairing result list: a found device (or a title row) with the state of its
 * pairing, its name, icon and room, and what the pairing reported (device id, error).
 */
public class ThingDisplayActiveBean implements Serializable {

    /** Error codes of a device that is bound to another account (strong binding). */
    private static final String DEVICE_ALREADY_BIND = "DEVICE_ALREADY_BIND";
    private static final String GUEST_NOT_SUPPORT_STRONG_BIND = "GUEST_NOT_SUPPORT_STRONG_BIND";
    /** Seconds a device's pairing progress runs before it times out. */
    private static final int DEFAULT_TIME_OUT = 120;

    /** The row kinds of the list (their view types). */
    public enum DeviceItemType {
        NORMAL_ITEM_TYPE(0),
        NORMAL_TITLE_ITEM_TYPE(1),
        SUCCESS_TITLE_ITEM_TYPE(2);

        private final int itemType;

        DeviceItemType(int itemType) {
            this.itemType = itemType;
        }

        public int getItemType() {
            return itemType;
        }
    }

    private String uniqueId = "";
    private ThingActivatorScanDeviceBean scanDeviceBean;
    private String deviceName;
    private String deviceIcon;
    private String deviceRoomName;
    private ThingDeviceStateEnum deviceState = ThingDeviceStateEnum.DEVICE_ADD_STATE;
    private DeviceItemType deviceItemType = DeviceItemType.NORMAL_ITEM_TYPE;
    private String successDevId;
    private String errorCode;
    private String errorMsg;
    private SuccessDeviceMoreInfoBean successDeviceMoreInfoBean;
    private int timeOut = DEFAULT_TIME_OUT;
    private float process;
    private boolean bleWiredDeviceUseBleWifi;
    /** the cloud's longer description of the error */
    private String errorDesc;
    /** the way the page chose to pair the device with (a batch way), null: its own first way */
    private ThingDeviceActiveModeEnum selectedActiveModeEnum;
    private boolean startDoubleCheck;
    /** the user renamed the paired device on this page */
    private boolean updateName;
    private boolean searchWifi;

    public ThingDisplayActiveBean(DeviceItemType type) {
        this.deviceItemType = type;
        this.scanDeviceBean = new ThingActivatorScanDeviceBean();
    }

    /** A device the scan found, not paired yet. */
    public ThingDisplayActiveBean(ThingActivatorScanDeviceBean bean) {
        this.scanDeviceBean = bean;
        this.uniqueId = bean.getUniqueId();
        this.deviceName = bean.getName();
        this.deviceIcon = bean.getIcon();
    }

    /** A device whose pairing was refused (limit, bound elsewhere). */
    public ThingDisplayActiveBean(ThingDeviceActiveLimitBean bean) {
        this.scanDeviceBean = new ThingActivatorScanDeviceBean(bean.getUuid(), bean.getName(), bean.getIconUrl());
        this.uniqueId = bean.getUuid();
        this.deviceName = bean.getName();
        this.deviceIcon = bean.getIconUrl();
        this.errorCode = bean.getErrorCode();
        this.errorMsg = bean.getErrorMsg();
        this.deviceState = ThingDeviceStateEnum.DEVICE_FAIL_STATE;
    }

    /** A device that joined the home. */
    public ThingDisplayActiveBean(DeviceBean bean) {
        String uuid = bean.getUuid() == null ? "" : bean.getUuid();
        this.scanDeviceBean = new ThingActivatorScanDeviceBean(uuid, bean.getName(), bean.getIconUrl());
        this.scanDeviceBean.setProductId(bean.getProductId());
        this.uniqueId = uuid;
        this.deviceName = bean.getName();
        this.deviceIcon = bean.getIconUrl();
        this.successDevId = bean.getDevId();
        this.deviceState = ThingDeviceStateEnum.DEVICE_COMPLETE_STATE;
    }

    public boolean isSupport(ThingDeviceActiveModeEnum mode) {
        List<ThingDeviceActiveModeEnum> modes = scanDeviceBean.getSupprotActivatorTypeList();
        return modes != null && modes.contains(mode);
    }

    /** Found and not started: the user can add it. */
    public boolean isAddible() {
        return deviceItemType == DeviceItemType.NORMAL_ITEM_TYPE
                && (deviceState == ThingDeviceStateEnum.DEVICE_ADD_STATE || isRetryState());
    }

    /** Queued for pairing, not started yet. */
    public boolean isActivatable() {
        return deviceState == ThingDeviceStateEnum.DEVICE_PROCESS_STATE;
    }

    /** Its pairing runs (or waits paused). */
    public boolean isActiving() {
        return deviceState == ThingDeviceStateEnum.DEVICE_PROCESSING_STATE
                || deviceState == ThingDeviceStateEnum.DEVICE_PAUSE_STATE
                || deviceState == ThingDeviceStateEnum.DEVICE_FETCH_WIFI_STATE;
    }

    public boolean isActiveSuccess() {
        return deviceState == ThingDeviceStateEnum.DEVICE_COMPLETE_STATE;
    }

    /** The cloud already reported the device paired (it has its device id). */
    public boolean isAlreadyActiveSuccess() {
        return !TextUtils.isEmpty(successDevId);
    }

    public boolean isFailure() {
        return deviceState == ThingDeviceStateEnum.DEVICE_FAIL_STATE;
    }

    public boolean isRetryState() {
        return deviceState == ThingDeviceStateEnum.DEVICE_RETRY_STATE
                || deviceState == ThingDeviceStateEnum.DEVICE_WIFI_RETRY_STATE;
    }

    /** Pairing hands it the router's network (Wi-Fi or dual-mode device). */
    public boolean isNeedWifiDevice() {
        return isSupport(ThingDeviceActiveModeEnum.EZ) || isSupport(ThingDeviceActiveModeEnum.AP)
                || isMultiModeDevice();
    }

    /** Bluetooth and Wi-Fi device, paired over Bluetooth with the router's network. */
    public boolean isMultiModeDevice() {
        return isSupport(ThingDeviceActiveModeEnum.MULT_MODE) || isSupport(ThingDeviceActiveModeEnum.BLE_WIFI)
                || isSupport(ThingDeviceActiveModeEnum.BLE_WIFI_BLE_FIRST) || isSupport(ThingDeviceActiveModeEnum.BLE_WIFI_BATCH);
    }

    /** Plug and play: it joins the cloud over Bluetooth and takes the router's network afterwards. */
    public boolean isPlugPlay() {
        return isSupport(ThingDeviceActiveModeEnum.MULT_MODE);
    }

    /** Its pairing result may come later than its Bluetooth part ends (plug and play). */
    public boolean isASyncDevice() {
        return isSupport(ThingDeviceActiveModeEnum.MULT_MODE);
    }

    public boolean isBlueToothTypeDevice() {
        List<ThingActivatorScanType> types = scanDeviceBean.getScanDeviceTypeList();
        return types != null && types.contains(ThingActivatorScanType.BLUETOOTH);
    }

    /** Refused because it is bound to another account. */
    public boolean isStrongBindError() {
        return DEVICE_ALREADY_BIND.equals(errorCode) || GUEST_NOT_SUPPORT_STRONG_BIND.equals(errorCode);
    }

    public boolean isBleWiredDeviceUseBleWifi() {
        return bleWiredDeviceUseBleWifi;
    }

    public void setBleWiredDeviceUseBleWifi(boolean bleWiredDeviceUseBleWifi) {
        this.bleWiredDeviceUseBleWifi = bleWiredDeviceUseBleWifi;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public ThingActivatorScanDeviceBean getScanDeviceBean() {
        return scanDeviceBean;
    }

    public void setScanDeviceBean(ThingActivatorScanDeviceBean scanDeviceBean) {
        this.scanDeviceBean = scanDeviceBean;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceIcon() {
        return deviceIcon;
    }

    public void setDeviceIcon(String deviceIcon) {
        this.deviceIcon = deviceIcon;
    }

    public String getDeviceRoomName() {
        return deviceRoomName;
    }

    public void setDeviceRoomName(String deviceRoomName) {
        this.deviceRoomName = deviceRoomName;
    }

    public ThingDeviceStateEnum getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(ThingDeviceStateEnum deviceState) {
        this.deviceState = deviceState;
    }

    public DeviceItemType getDeviceItemType() {
        return deviceItemType;
    }

    public void setDeviceItemType(DeviceItemType deviceItemType) {
        this.deviceItemType = deviceItemType;
    }

    public String getSuccessDevId() {
        return successDevId;
    }

    public void setSuccessDevId(String successDevId) {
        this.successDevId = successDevId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public SuccessDeviceMoreInfoBean getSuccessDeviceMoreInfoBean() {
        return successDeviceMoreInfoBean;
    }

    public void setSuccessDeviceMoreInfoBean(SuccessDeviceMoreInfoBean successDeviceMoreInfoBean) {
        this.successDeviceMoreInfoBean = successDeviceMoreInfoBean;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public float getProcess() {
        return process;
    }

    public void setProcess(float process) {
        this.process = process;
    }

    @Override
    public String toString() {
        return "ThingDisplayActiveBean{" + uniqueId + ", " + deviceName + ", " + deviceState + "}";
    }
    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public ThingDeviceActiveModeEnum getSelectedActiveModeEnum() {
        return selectedActiveModeEnum;
    }

    public void setSelectedActiveModeEnum(ThingDeviceActiveModeEnum selectedActiveModeEnum) {
        this.selectedActiveModeEnum = selectedActiveModeEnum;
    }

    public boolean isUpdateName() {
        return updateName;
    }

    public void setUpdateName(boolean updateName) {
        this.updateName = updateName;
    }

    /** the device asks the user to confirm it on the device itself before it is paired */
    public boolean isStartDoubleCheck() {
        return startDoubleCheck;
    }

    public void setStartDoubleCheck(boolean startDoubleCheck) {
        this.startDoubleCheck = startDoubleCheck;
    }

    /** the device looks for the Wi-Fi networks around it before it is given one */
    public boolean isSearchWifi() {
        return searchWifi;
    }

    public void setSearchWifi(boolean searchWifi) {
        this.searchWifi = searchWifi;
    }

    public boolean isMatterDevice() {
        return (scanDeviceBean != null && scanDeviceBean.getMatterInfoExtra() != null)
                || isSupport(ThingDeviceActiveModeEnum.MATTER) || isSupport(ThingDeviceActiveModeEnum.MATTER_DISCOVERY);
    }

    /** a Matter device the phone found over Bluetooth (it joins a Thread network through the phone) */
    public boolean isMatterThreadBleDevice() {
        return isMatterDevice() && scanDeviceBean != null
                && scanDeviceBean.getScanDeviceTypeList().contains(ThingActivatorScanType.BLUETOOTH);
    }

    /** a Matter device that joins through a gateway */
    public boolean isMatterThreadSub() {
        return isSupport(ThingDeviceActiveModeEnum.MATTER_DISCOVERY);
    }

    public boolean isSigMeshSubOrMeshSubOrMeshGW() {
        return isSupport(ThingDeviceActiveModeEnum.SIGMESH_SUB) || isSupport(ThingDeviceActiveModeEnum.MESH_SUB)
                || isSupport(ThingDeviceActiveModeEnum.MESH_GW);
    }
}
