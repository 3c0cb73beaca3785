/*
 * Static helpers that read device data for the current space, whose id comes from
 * SDKOperateManager on every call; the class keeps no state of its own. It builds gateway lists
 * with online gateways ahead of offline ones and answers questions about those lists. It also
 * classifies and filters scanned devices by ZigBee sub-device support and exposes id lists of
 * lightning, gateway-router and free-password devices. Token and gateway category data are
 * delivered asynchronously through IResultResponse callbacks.
 */
package com.calverex.smart.activator.ui.kit.data.dataFetch;

import android.text.TextUtils;

import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit;
import com.calverex.smart.activator.core.kit.bean.CategoryLevelOneBean;
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean;
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;
import com.calverex.smart.activator.core.kit.inter.IThingActivatirCommonBiz;
import com.calverex.smart.activator.core.kit.listener.IResultResponse;
import com.calverex.smart.activator.ui.kit.R;
import com.calverex.smart.activator.ui.kit.bean.DeviceGatewayBean;
import com.calverex.smart.activator.ui.kit.inter.IUrlResponse;
import com.calverex.smart.activator.ui.kit.utils.ActiveGlobalConfigKt;
import com.calverex.smart.activator.ui.kit.utils.DynmicConfigManager;
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.user.api.ICommonConfigCallback;
import com.calverex.smart.android.user.bean.CommonConfigBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class DataFetchManager {

    /**
     * Get web help url from the common config services
     * 获取WEB帮助地址
     */
    public static void getWebHelpUrl(IUrlResponse iUrlResponse) {
        // The callback gets exactly one response: code "0" with the URL, or code "1" with a null
        // URL when the config or its method URL is missing. On a service error, the service's own
        // code and message are passed through.
        ActiveGlobalConfigKt.getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean configBean) {
                if (configBean == null) {
                    iUrlResponse.onResponse("1", "data null erroe", null);
                    return;
                }
                String url = configBean.getMethod_url();
                if (!TextUtils.isEmpty(url)) {
                    iUrlResponse.onResponse("0", "success", url);
                } else {
                    iUrlResponse.onResponse("1", "data null erroe", null);

                }
            }

            @Override
            public void onError(String code, String error) {
                iUrlResponse.onResponse(code, error, null);
            }
        });
    }

    /**
     * Get the current gateway list
     * 获取当前网关列表
     */
    public static List<DeviceGatewayBean> getCurrentGatewayList() {
        // Online gateways come first and offline ones follow, and each group keeps the SDK's
        // order. For example, devices A online, B offline and C online give A, C, B.
        List<DeviceBean> allDeviceList = SDKOperateManager.INSTANCE.getDeviceList(getCurSpaceId());
        List<DeviceGatewayBean> gatewayList = new ArrayList<>();
        List<DeviceGatewayBean> gatewayOfflineBeanList = new ArrayList<>();
        for (DeviceBean deviceBean : allDeviceList) {
            // Which devices count as gateways here depends on a dynamic config switch, see
            // isSupportMultGateway.
            if (isSupportMultGateway(deviceBean)) {
                DeviceGatewayBean gatewayBean = new DeviceGatewayBean();
                gatewayBean.setDevId(deviceBean.getDevId());
                gatewayBean.setOnline(deviceBean.getIsOnline());
                gatewayBean.setDevName(deviceBean.getName());
                if (deviceBean.getIsOnline()) {
                    gatewayList.add(gatewayBean);
                } else {
                    gatewayOfflineBeanList.add(gatewayBean);
                }
            }
        }
        // Appending after the loop is what places every offline gateway behind all online ones.
        if (gatewayOfflineBeanList.size() > 0) {
            gatewayList.addAll(gatewayOfflineBeanList);
        }
        return gatewayList;
    }

    /**
     * Whether the current gateway supports multi-gateway networking (unified interface)
     * 当前网关是否支持多网关组网（统一判断规则）
     * physically supporting zigbee
     * 物理支持zigbee
     */
    private static boolean isSupportMultGateway(DeviceBean deviceBean) {


        // When the dynamic config enables auto-scan multi-gateway support, ZigBee capability alone
        // decides. Otherwise only a protocol attribute equal to 2 qualifies.
        if (DynmicConfigManager.INSTANCE.isAutoScanSupportMultGateway()) {
            return deviceBean.hasConfigZigbee();
        }
        return deviceBean.getProtocolAttribute() == 2;


    }

    /**
     * Get the current gateway list
     * 获取当前网关列表
     */
    public static List<DeviceGatewayBean> getCurrentAllGatewayList() {
        // Same online-first ordering as getCurrentGatewayList, but the filter is wider: any device
        // with ZigBee, sub-device or SIG Mesh capability is included, whatever the dynamic config
        // says.
        List<DeviceBean> allDeviceList = SDKOperateManager.INSTANCE.getDeviceList(getCurSpaceId());
        List<DeviceGatewayBean> gatewayList = new ArrayList<>();
        List<DeviceGatewayBean> gatewayOfflineBeanList = new ArrayList<>();
        for (DeviceBean deviceBean : allDeviceList) {
            if (deviceBean.hasConfigZigbee() || deviceBean.hasConfigSubpieces() || deviceBean.hasConfigSigMesh()) {
                DeviceGatewayBean gatewayBean = new DeviceGatewayBean();
                gatewayBean.setDevId(deviceBean.getDevId());
                gatewayBean.setOnline(deviceBean.getIsOnline());
                gatewayBean.setDevName(deviceBean.getName());
                if (deviceBean.getIsOnline()) {
                    gatewayList.add(gatewayBean);
                } else {
                    gatewayOfflineBeanList.add(gatewayBean);
                }
            }
        }
        if (gatewayOfflineBeanList.size() > 0) {
            gatewayList.addAll(gatewayOfflineBeanList);
        }
        return gatewayList;
    }

    /**
     * Whether the gateway with the given id is in the list and online
     * 指定ID的网关是否在列表中且在线
     */
    public static boolean isActiveGateway(List<DeviceGatewayBean> gatewayList, String curGateWayId) {
        // A null or empty list or an empty id always gives false. Otherwise it is true only when
        // an entry matches the id and is also online, so a matching offline gateway gives false.
        if (gatewayList == null || gatewayList.size() == 0 || TextUtils.isEmpty(curGateWayId)) {
            return false;
        } else {
            for (DeviceGatewayBean bean : gatewayList) {
                if (curGateWayId.equals(bean.getDevId()) && bean.isOnline()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Get gateway name by gateway id
     * 获取设备ID对应的名称
     */
    public static String getGateWayNameById(List<DeviceGatewayBean> gatewayList, String gateWayId) {
        // The generic gateway string resource is returned when the list is null or empty, when the
        // id is empty, when no entry matches, or when the matching entry has an empty name.
        if (gatewayList == null || gatewayList.size() == 0) {
            return ThingSmartSdk.getApplication().getString(R.string.smart_gateway);
        }
        for (DeviceGatewayBean gatewayBean : gatewayList) {
            if (!TextUtils.isEmpty(gateWayId) && gateWayId.equals(gatewayBean.getDevId())) {
                String device = gatewayBean.getDevName();
                if (TextUtils.isEmpty(device)) {
                    device = ThingSmartSdk.getApplication().getString(R.string.smart_gateway);
                }
                return device;
            }
        }
        return ThingSmartSdk.getApplication().getString(R.string.smart_gateway);
    }

    /**
     * Returns a state code: 0 for no gateways, 3 or 4 for exactly one gateway that is online or
     * offline, and 1 or 2 for several gateways with no id or an id selected. With one gateway the
     * id is ignored, and with several the online flags are not checked.
     */
    public static int getGatewayState(List<DeviceGatewayBean> gatewayList, String curGateWayId) {
        if (gatewayList == null || gatewayList.size() == 0) {
            //No gateway
            //无网关
            return 0;
        } else if (gatewayList.size() == 1) {
            //Only one gateway
            //只有一个网关
            if (gatewayList.get(0).isOnline()) {
                //The gateway is online
                //网关在线
                return 3;
            } else {
                //The gateway is offline
                //网关离线
                return 4;
            }
        } else {
            //There are multiple gateways
            //有多个网关
            if (TextUtils.isEmpty(curGateWayId)) {
                //No gateway selected
                //未选择网关
                return 1;
            } else {
                //A gateway is selected
                //已选择网关
                return 2;
            }
        }

    }

    /**
     * Query how many scanned devices support ZigBee sub device activation
     * 获取扫描到的设备中ZigBee子设备的情况
     */
    public static int getZigebeeState(List<ThingActivatorScanDeviceBean> beans) {
        // Returns 0 for a null or empty list. Otherwise it counts ZIGBEE_SUB entries across every
        // device's supported types and compares the count to the list size. For example, 2 of 3
        // devices gives 1, and 3 of 3 gives 2.
        if (beans == null || beans.size() <= 0) {
            return 0;
        } else {
            int numZigBee = 0;
            for (ThingActivatorScanDeviceBean deviceData : beans) {
                // The count goes up once for each ZIGBEE_SUB entry found, not once per device.
                for (ThingDeviceActiveModeEnum activeType : deviceData.getSupprotActivatorTypeList()) {
                    if (activeType == ThingDeviceActiveModeEnum.ZIGBEE_SUB) {
                        numZigBee++;
                    }
                }
            }
            // 全部为ZigBee子设备时为2，部分为ZigBee子设备时为1，没有时为0
            if (numZigBee == beans.size()) {
                return 2;
            } else if (numZigBee >= 1) {
                return 1;
            } else {
                return 0;
            }

        }

    }

    /**
     * List without ZigBee device
     * 获取扫描到的设备列表  过滤ZigBee设备
     */
    public static List<ThingActivatorScanDeviceBean> getNoZigbeeBeans(List<ThingActivatorScanDeviceBean> beans) {
        // Always returns a new list, empty for null or empty input, so callers need no null check.
        List<ThingActivatorScanDeviceBean> tmpList = new ArrayList<>();
        if (beans == null || beans.size() <= 0) {
            return tmpList;
        } else {
            for (ThingActivatorScanDeviceBean deviceData : beans) {
                boolean isZigbee = false;
                // A device is dropped if ZIGBEE_SUB appears anywhere in its supported types, even
                // when it also supports other modes. The loop stops at the first match.
                for (ThingDeviceActiveModeEnum activeType : deviceData.getSupprotActivatorTypeList()) {
                    if (activeType == ThingDeviceActiveModeEnum.ZIGBEE_SUB) {
                        isZigbee = true;
                        break;
                    }
                }
                if (!isZigbee) {
                    tmpList.add(deviceData);
                }

            }
            return tmpList;
        }

    }

    /**
     * Gets the list of devices that synchronize the lightning configuration.
     * 获取可同步光照配置的设备列表
     */
    public static List<String> getLigthDevices() {
        // Returns the SDK's list for the current space unchanged, so the result may be null.
        return SDKOperateManager.INSTANCE.getLightningDeviceIds(getCurSpaceId());
    }

    /**
     * Whether there are devices that synchronize the lightning configuration.
     * 是否有可同步光照配置的设备
     */
    public static boolean hasLigthDevices() {
        // getLigthDevices is called twice, so the SDK list is fetched twice. A null list counts as
        // no devices.
        return getLigthDevices() != null && getLigthDevices().size() > 0;
    }

    /**
     * Gets the ids of gateway router devices in the current space.
     */
    public static List<String> getGatewayRouterDeviceIds() {
        // Returns the SDK's list for the current space unchanged, so the result may be null.
        return SDKOperateManager.INSTANCE.getGatewayRouterDeviceIds(getCurSpaceId());
    }

    /**
     * Whether there is a gateway router device in the current space.
     */
    public static boolean hasGatewayRouterDevice() {
        // getGatewayRouterDeviceIds is called twice, and a null list counts as no devices.
        return getGatewayRouterDeviceIds() != null && getGatewayRouterDeviceIds().size() > 0;
    }

    /**
     * Gets the list of devices that sync the free-secret configuration.
     *  获取可同步免密配置的设备列表
     */
    public static List<String> getFreePsDeviceIds() {
        // Returns the SDK's list for the current space unchanged, so the result may be null.
        return SDKOperateManager.INSTANCE.getFreePWDDeviceIds(getCurSpaceId());
    }

    /**
     * Is there a device that synchronizes the free secret configuration.
     * 是否有同步免密配置的设备
     */
    public static boolean hasFreePsDevice() {
        // getFreePsDeviceIds is called twice, and a null list counts as no devices.
        return getFreePsDeviceIds() != null && getFreePsDeviceIds().size() > 0;
    }


    /**
     * Get pairing token
     * 获取配网token
     */
    public static void getToken(IResultResponse iDataCallBack) {
        // The token is requested for the current space id, and the result goes straight to the
        // caller's callback.
        ThingActivatorCoreKit.INSTANCE.getCommonBizOpt().getTokenByRelation(getCurSpaceId(), iDataCallBack);
    }

    /**
     * Get wired gateway and wireless gateway data
     * 获取有线网关、无线网关数据
     */
    public static void fetchGatewayConfigData(IResultResponse<Pair<CategoryLevelThirdBean, CategoryLevelThirdBean>> callback) {
        IThingActivatirCommonBiz bizNetworkRequest = ThingActivatorCoreKit.INSTANCE.getCommonBizOpt();
        // A network request is made only when both caches are null. If either cache holds data,
        // the callback fires right away with whatever the caches hold, so one half of the pair may
        // be null.
        if (bizNetworkRequest.getCacheCableGatewayData() == null && bizNetworkRequest.getCacheWifiGatewayData() == null) {
            bizNetworkRequest.getDeviceLevelFirstData(new IResultResponse<List<CategoryLevelOneBean>>() {
                @Override
                public void onSuccess(List<CategoryLevelOneBean> categoryLevelOneBeans) {
                    // After the level-one request succeeds, the two caches are read again, and the
                    // level-one list itself is not used. The pair holds the wired gateway first
                    // and the wireless gateway second.
                    CategoryLevelThirdBean wiredGatewayBean = bizNetworkRequest.getCacheCableGatewayData();
                    CategoryLevelThirdBean wirelessGatewayBean = bizNetworkRequest.getCacheWifiGatewayData();
                    callback.onSuccess(new Pair<>(wiredGatewayBean, wirelessGatewayBean));
                }

                @Override
                public void onError(String s, String s1) {
                    // Request errors are passed to the caller unchanged.
                    callback.onError(s, s1);
                }
            });

        } else {
            callback.onSuccess(new Pair<>(bizNetworkRequest.getCacheCableGatewayData(), bizNetworkRequest.getCacheWifiGatewayData()));
        }
    }


    private static long getCurSpaceId() {
        // Every device query in this class is scoped by this id, read again on each call, so
        // switching spaces changes later results.
        return SDKOperateManager.INSTANCE.getSpaceId();
    }
}
