/*
 * Collects the rows for a device's info screen into one list and reports it through resultSuccess.
 * getData first adds the virtual device id row and reports it at once. It then asks the detail
 * manager for network, identity and connection details. When both the reply and the cached device
 * bean exist, it appends a row per available field and reports the same list again. Helper methods
 * append signal, connection ability and online-state rows to that shared list, and onDestroy
 * releases the detail manager.
 */
package com.calverex.smart.device.info.model;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.device.info.R;
import com.calverex.smart.device.info.api.bean.BaseDeviceInfo;
import com.calverex.smart.device.info.api.bean.IThingItem;
import com.calverex.smart.device.info.sdk.ThingDeviceInfoKit;
import com.calverex.smart.device.info.sdk.api.IDeviceDetailInfoManager;
import com.calverex.smart.device.info.sdk.bean.ConnectAbility;
import com.calverex.smart.device.info.utils.DeviceInfoDPUtils;
import com.calverex.smart.interior.device.bean.CommunicationEnum;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.utils.StringUtils;

import java.util.ArrayList;

/**
 * @description: 设备信息
 */
public class DevInfoModel extends BaseModel implements IDevInfoModel {
    /**
     * 获取数据失败
     */
    public static final int FAILURE_GET_DATA = 1;

    /**
     * 获取数据成功
     */
    public static final int SUCCESS_GET_DATA = 2;

    /**
     * Shared by getData, the helpers and getItemData. Rows are only appended or edited in place,
     * and this same instance goes to every resultSuccess call.
     */
    private final ArrayList<IThingItem> itemBean = new ArrayList<>();

    private static final String TAG = "DevInfoModel";

    /**
     * Created in getData and kept so onDestroy can release it; it is null until getData runs.
     */
    private IDeviceDetailInfoManager deviceDetailInfoManager;

    public static final String DP_CODE_IPC_SHOW_MAC = "ipc_show_mac";

    public DevInfoModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    /**
     * The virtual id row is reported before the detail request starts, so the screen shows the
     * device id even if no reply ever arrives.
     */
    @Override
    public void getData(String devId) {
        //添加虚拟deviceId
        itemBean.add(new BaseDeviceInfo("virtual_dev_id", ThingSdk.getApplication().getString(R.string.virtual_dev_id), devId));

        // 更新本地数据
        resultSuccess(SUCCESS_GET_DATA, itemBean);

        deviceDetailInfoManager = ThingDeviceInfoKit.getNewDeviceDetailInfoManager();
        // The callback returns without reporting when the reply or the cached bean is missing,
        // which leaves only the virtual id row. Otherwise rows are appended in this order when
        // present: ICCID, Wi-Fi strength, IP, MAC, timezone, NB signal, connection ability, online
        // state, channel, vendor, signal and code.
        deviceDetailInfoManager.getDeviceDetailInfo(devId, deviceInfo -> {
            DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
            if (deviceInfo == null || deviceBean == null) {
                return;
            }

            //虚拟设备不显示ICCID
            if (!deviceBean.isVirtual() && deviceInfo.iccid != null) {
                itemBean.add(new BaseDeviceInfo("iccid", "ICCID", deviceInfo.iccid));
            }

            if (deviceInfo.netStrength != null) {
                itemBean.add(new BaseDeviceInfo("wifi_strength", ThingSdk.getApplication().getString(R.string.thing_wifi_strength), deviceInfo.netStrength));
            }

            //优先显示lanIp，没有时显示ip
            if (!TextUtils.isEmpty(deviceInfo.lanIp)) {
                // The subtitle holds the masked address from ipDesensitization, while rawSubTitle
                // keeps the full one behind the row's show button.
                itemBean.add(new BaseDeviceInfo("ip_address", ThingSdk.getApplication().getString(R.string.thing_ip_addr)
                        , StringUtils.ipDesensitization(deviceInfo.lanIp)
                        , deviceInfo.lanIp));
            } else if (!TextUtils.isEmpty(deviceInfo.ip)) {
                itemBean.add(new BaseDeviceInfo("ip_address", ThingSdk.getApplication().getString(R.string.thing_ip_addr)
                        , StringUtils.ipDesensitization(deviceInfo.ip)
                        , deviceInfo.ip));
            }

            // 优先显示 ipc_show_mac 的 dp 值，没有时显示 deviceInfo.mac
            String mac = DeviceInfoDPUtils.getDpByDpCode(DP_CODE_IPC_SHOW_MAC, deviceBean);
            if (!TextUtils.isEmpty(deviceInfo.mac) || !TextUtils.isEmpty(mac)) {
                // The row appears when either source is non-empty; an empty dp with a reported mac
                // shows the reported mac.
                itemBean.add(new BaseDeviceInfo("mac_address", ThingSdk.getApplication().getString(R.string.thing_mac_addr), TextUtils.isEmpty(mac) ? deviceInfo.mac : mac));
            }

            if (deviceInfo.timezone != null) {
                itemBean.add(new BaseDeviceInfo("timezone_id", ThingSdk.getApplication().getString(R.string.thing_panel_device_tz), deviceInfo.timezone));
            }
            //nb信号
            addNBSignal(deviceBean, deviceInfo.rsrp);
            //设备连接能力显示
            addDeviceConnectAbility(deviceInfo.connectAbility, deviceBean);

            //在线状态
            IThingItem mOnlineStatus = addOnlineStatus(deviceBean);
            if (mOnlineStatus != null) {
                itemBean.add(mOnlineStatus);
            }

            if (deviceInfo.channel != null) {
                // Bit 0 of setChannelCapability decides the button. A value of 3 (3 & 1 = 1)
                // stores the revise label as rawSubTitle, which the delegate shows as button text.
                // A value of 2 or a missing key stores none, so the button is hidden.
                if (deviceInfo.meta != null && deviceInfo.meta.get("setChannelCapability") != null && (((int) deviceInfo.meta.get("setChannelCapability")) & 1) == 1) {
                    itemBean.add(new BaseDeviceInfo("zig_channel_communication", ThingSdk.getApplication().getString(R.string.thing_device_channels_of_communicationl), deviceInfo.channel, ThingSdk.getApplication().getString(R.string.operation_revise)));
                } else {
                    itemBean.add(new BaseDeviceInfo("zig_channel_communication", ThingSdk.getApplication().getString(R.string.thing_device_channels_of_communicationl), deviceInfo.channel));
                }
            }

            if (deviceInfo.vendorName != null) {
                itemBean.add(new BaseDeviceInfo("is_tripartite_matter", ThingSdk.getApplication().getString(R.string.device_info_vendor_name), deviceInfo.vendorName));
            }
            // Runs after addNBSignal, so addSignal can overwrite that row's subtitle instead of
            // adding a second signal row.
            addSignal(deviceInfo.wifiSignal, deviceBean);

            if (deviceInfo.matterCode != null) {
                itemBean.add(new BaseDeviceInfo("matter_code", ThingSdk.getApplication().getString(R.string.device_info_matter_code), deviceInfo.matterCode));
            }

            // Reports the same list object again, now with the detail rows appended.
            resultSuccess(SUCCESS_GET_DATA, itemBean);
        });
    }

    @Override
    public ArrayList<IThingItem> getItemData() {
        return itemBean;
    }

    /**
     * Adds a row only for single BLE devices whose status maps to one of the three known
     * abilities; any other status leaves the resource id at 0 and adds nothing.
     */
    private void addDeviceConnectAbility(ConnectAbility status, DeviceBean deviceBean) {
        if (deviceBean != null && deviceBean.isSingleBle()) {
            int connectAbilityRes = 0;
            switch (status) {
                case PHONE_AND_GATEWAY:
                    //手机和网关
                    connectAbilityRes = R.string.thing_device_connect_ability_gateway_and_phone;
                    break;
                case GATEWAY:
                    //只有网关
                    connectAbilityRes = R.string.thing_device_connect_ability_only_gateway;
                    break;
                case PHONE:
                    //只有手机
                    connectAbilityRes = R.string.thing_device_connect_ability_only_phone;
                    break;
                default:
                    break;
            }

            if (connectAbilityRes > 0) {
                itemBean.add(new BaseDeviceInfo("dev_connect_ability", ThingSdk.getApplication().getString(R.string.thing_device_connect_ability), ThingSdk.getApplication().getString(connectAbilityRes)));
            }

        }
    }

    /**
     * Builds the online-state row for beacon, single BLE, BLE mesh and sig mesh devices. It
     * returns null for other devices, for BLE mesh Wi-Fi devices, and for beacons that are virtual
     * or have attribute bit 0x1000 (isLowPower) set.
     */
    private IThingItem addOnlineStatus(DeviceBean deviceBean) {
        if (deviceBean == null) {
            return null;
        }
        if (deviceBean.isBleMeshWifi()) {
            return null;
        }
        if (!(deviceBean.isBeacon() || deviceBean.isSingleBle() || deviceBean.isBlueMesh() || deviceBean.isSigMesh())) {
            return null;
        }
        // 是否为信标
        boolean isBeacon = deviceBean.isBeacon();
        boolean isLowPower = (deviceBean.getAttribute() & 0x1000L) > 0;
        boolean isOnline = deviceBean.getIsOnline();
        String onlineStatus;
        if (isOnline) {
            // 判断本地在线方式
            boolean isLanOnline = deviceBean.getCommunicationOnline(CommunicationEnum.BLE)
                    || deviceBean.getCommunicationOnline(CommunicationEnum.SIGMESH)
                    || deviceBean.getCommunicationOnline(CommunicationEnum.THING_MESH)
                    || deviceBean.getIsLocalOnline();
            boolean isCloudOnline = false;
            // For BLE mesh devices, cloud state comes from the bean alone. Other devices also need
            // their cached parent online, so a parent missing from the cache counts as cloud
            // offline.
            if (deviceBean.isBlueMesh()) {
                isCloudOnline = deviceBean.isCloudOnline();
            } else {
                boolean parentOnlie = false;
                DeviceBean parentDevice = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceBean.getParentId());
                if (parentDevice != null) {
                    parentOnlie = parentDevice.getIsOnline();
                }
                isCloudOnline = (parentOnlie) && deviceBean.isCloudOnline();
            }
            // 单BLE设备本地在线时，不显示云端在线
            if (deviceBean.isSingleBle() && isLanOnline) {
                isCloudOnline = false;
            }

            // A single BLE device online over BLE with cloud online is forced to local only by the
            // step above, so it gets the local-online text. A sig mesh device with an online
            // parent and both links gets the local-and-cloud text.
            if (isLanOnline && isCloudOnline) {
                onlineStatus = ThingSdk.getApplication().getString(isBeacon ?
                        R.string.thing_beacon_status_local_cloud_online :
                        R.string.panel_mesh_ble_status_local_cloud_online);
            } else if (isLanOnline) {
                onlineStatus = ThingSdk.getApplication().getString(isBeacon ? R.string.thing_beacon_status_local_online : R.string.thing_mesh_ble_status_local_online);
            } else if (isCloudOnline) {
                onlineStatus = ThingSdk.getApplication().getString(isBeacon ? R.string.thing_beacon_status_cloud_online : R.string.thing_mesh_ble_status_cloud_online);
            } else {
                onlineStatus = ThingSdk.getApplication().getString(R.string.thing_device_list_ble_not_connected);
            }
        } else {
            onlineStatus = ThingSdk.getApplication().getString(R.string.thing_device_list_ble_not_connected);
        }

        if (isBeacon && (deviceBean.isVirtual() || isLowPower)) {
            return null;
        } else {
            if (!TextUtils.isEmpty(onlineStatus)) {
                return new BaseDeviceInfo("dev_is_online", ThingSdk.getApplication().getString(R.string.thing_device_detail_mesh_online), onlineStatus);
            }
        }

        return null;
    }

    /**
     * NB信号值显示
     */
    private void addNBSignal(DeviceBean deviceBean, Integer rsrp) {
        // Reads deviceBean without its own null check; getData passes the bean it already checked.
        if ((deviceBean.getProductBean().getCapability() & 0x8) == 0x8
                && deviceBean.getIsOnline() && !deviceBean.isVirtual() && rsrp != null) {
            String signalStrengthDesc;
            // Thresholds are inclusive: -115 and above is strong, -116 to -125 is medium, and
            // anything lower is weak. For example, rsrp -120 gives "-120dBm(" + medium text + ")".
            if (rsrp >= -115) {
                signalStrengthDesc = "(" + this.mContext.getString(R.string.thing_signal_strong) + ")";
            } else if (rsrp >= -125) {
                signalStrengthDesc = "(" + this.mContext.getString(R.string.thing_signal_medium) + ")";
            } else {
                signalStrengthDesc = "(" + this.mContext.getString(R.string.thing_signal_weak) + ")";
            }
            signalStrengthDesc = rsrp + "dBm" + signalStrengthDesc;

            itemBean.add(new BaseDeviceInfo("signal_strength_desc", ThingSdk.getApplication().getString(R.string.wifi_signal_strength), signalStrengthDesc));
        }
    }

    /**
     * Formats a signal value, then either overwrites the subtitle of the row titled with the
     * signal strength string or appends a new row. Values 1 to 98 become percentages, so 75 gives
     * "75%". Zero and negatives become dBm, so -60 gives "-60dBm". 99 and above give no text and
     * the method returns.
     */
    public void addSignal(Integer signal, DeviceBean deviceBean) {
        if (signal != null) {
            String sBuTitle = null;
            try {
                if (signal < 99 && signal > 0) {
                    sBuTitle = signal + "%";
                } else if (signal <= 0) {
                    // 负数时单位为 dBm
                    sBuTitle = signal + "dBm";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(sBuTitle)) return;
            boolean nowSignalExist = false;
            // Matches by displayed title, so it finds a row added by addNBSignal and updates it
            // instead of adding a duplicate.
            for (int i = 0; i < itemBean.size(); i++) {
                if (itemBean.get(i) instanceof BaseDeviceInfo) {
                    BaseDeviceInfo item = (BaseDeviceInfo) itemBean.get(i);
                    if (item.getTitle().equals(ThingSdk.getApplication().getString(R.string.wifi_signal_strength))) {
                        item.setSubTitle(sBuTitle);
                        nowSignalExist = true;
                        break;
                    }
                }
            }
            // Appends only to a non-empty list. The target picked from the capability bits decides
            // the button: signal_strength_desc makes the delegate show the description button,
            // while signal_strength hides it.
            if (!nowSignalExist && itemBean.size() > 0) {
                if (deviceBean.getProductBean().getCapability() >> 20 == 0x01 || (deviceBean.getProductBean().getCapability() & 1) == 1) {
                    itemBean.add(new BaseDeviceInfo("signal_strength_desc", ThingSdk.getApplication().getString(R.string.wifi_signal_strength), sBuTitle));
                } else {
                    itemBean.add(new BaseDeviceInfo("signal_strength", ThingSdk.getApplication().getString(R.string.wifi_signal_strength), sBuTitle));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Null when getData never ran.
        if (deviceDetailInfoManager != null) {
            deviceDetailInfoManager.onDestroy();
        }
    }
}
