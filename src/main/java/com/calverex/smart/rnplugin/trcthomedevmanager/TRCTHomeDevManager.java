/*
 * React Native bridge module that gives JavaScript the device list of the user's current home.
 * Both bridge methods take the same path. They ask the family micro-service for the current home
 * id, then require the home data manager to already hold cached data for that home. They turn each
 * selected DeviceBean into a WritableMap and pass the array to the success callback. If the home
 * id is 0 or nothing is cached, they call the error callback with a message instead.
 * getDevListWithShared selects by product category across owned and then shared devices, while
 * getFilterDevList returns owned devices minus the sub-devices that deviceFilter hides.
 */
package com.calverex.smart.rnplugin.trcthomedevmanager;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.panel.reactnative.utils.TRCTCommonUtil;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;

import java.util.ArrayList;
import java.util.List;

public class TRCTHomeDevManager extends ReactContextBaseJavaModule implements ITRCTHomeDevManagerSpec {
    private static final int ATTR_SUB = 33554432;

    @Override
    public String getName() {
        // This is the JavaScript module name; ThingRCTHomeDevManager overrides it so the same
        // logic is registered a second time under another name.
        return "TYRCTHomeDevManager";
    }

    public TRCTHomeDevManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @ReactMethod
    public void getDevListWithShared(String category, Callback successCallback, Callback errorCallback){
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // 0 stands for "no current home": it stays 0 when the family service cannot be found,
        // which sends the call to the "home not exit" error branch.
        long currentHomeId = 0;
        if (absFamilyService != null) {
            currentHomeId = absFamilyService.getCurrentHomeId();
        }
        if (currentHomeId != 0) {
            IThingHomeDataManager manager = PluginManager.service(IThingHomePlugin.class).getDataInstance();
            // Only cached home data is read; nothing is fetched here, so a home that is not loaded
            // yet gets the "homebean not exit" error rather than an empty list.
            if (manager.hasHomeCacheData(currentHomeId)) {
                //设备列表
                List<DeviceBean> myDeviceList = new ArrayList<>();
                // Fresh lists are filled so that a null result from the manager becomes an empty
                // list, because addDeviceList iterates its list without a null check.
                List<DeviceBean> myShareDeviceList = new ArrayList<>();
                List<DeviceBean> myDeviceBeanList = manager.getHomeDeviceList(currentHomeId);
                if (myDeviceBeanList != null && myDeviceBeanList.size() > 0) {
                    myDeviceList.addAll(myDeviceBeanList);
                }
                List<DeviceBean> mySharedDeviceBeanList = manager.getHomeShareDeviceList(currentHomeId);
                if (mySharedDeviceBeanList != null && mySharedDeviceBeanList.size() > 0) {
                    myShareDeviceList.addAll(mySharedDeviceBeanList);
                }
                WritableArray writableArray = Arguments.createArray();
                // Owned devices are appended before shared ones, so JavaScript gets owned entries
                // first; nothing removes duplicates, so a device in both lists would appear twice,
                // once per isShare value.
                addDeviceList(category, absFamilyService, myDeviceList, writableArray, false);
                addDeviceList(category, absFamilyService, myShareDeviceList, writableArray, true);
                // An empty or null category matches nothing in addDeviceList, so it yields an
                // empty array through the success callback, not an error.
                successCallback.invoke(writableArray);
            }else {
                errorCallback.invoke(TRCTCommonUtil.toErrorResult("homebean not exit"));
            }
        } else {
            errorCallback.invoke(TRCTCommonUtil.toErrorResult("home not exit"));
        }
    }

    @Override
    @ReactMethod
    public void getFilterDevList(Callback successCallback, Callback errorCallback){
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (absFamilyService == null) {
            errorCallback.invoke(TRCTCommonUtil.toErrorResult("home not exit"));
            return;
        }
        long currentHomeId = absFamilyService.getCurrentHomeId();
        if (currentHomeId != 0) {
            IThingHomeDataManager manager = PluginManager.service(IThingHomePlugin.class).getDataInstance();
            if (manager.hasHomeCacheData(currentHomeId)) {
                List<DeviceBean> devList = manager.getHomeDeviceList(currentHomeId);
                WritableArray devArray = Arguments.createArray();
                // Covers all owned devices with no category filter. Shared devices are not
                // included, and devices rejected by deviceFilter or without a product bean are skipped.
                for (DeviceBean deviceBean : devList != null ? devList : new ArrayList<DeviceBean>()) {
                    // deviceFilter runs before the product-bean check; it does not need that bean
                    // itself, since isIPCSubDevice checks it for null on its own.
                    if (deviceFilter(deviceBean) || deviceBean.getProductBean() == null) {
                        continue;
                    }
                    WritableMap devObj = Arguments.createMap();
                    devObj.putString("devId", deviceBean.getDevId());
                    devObj.putString("name", deviceBean.getName());
                    devObj.putString("pcc", deviceBean.getCategory());
                    devObj.putString("iconUrl", deviceBean.getIconUrl());
                    devObj.putString("nodeId", deviceBean.getNodeId());
                    devObj.putBoolean("isOnline", deviceBean.getIsOnline());
                    devObj.putInt("capability", deviceBean.getProductBean().getCapability());
                    devObj.putString("category", deviceBean.getProductBean().getCategory());
                    // The meshId key is filled from getParentId, the same source addDeviceList
                    // uses.
                    devObj.putString("meshId", deviceBean.getParentId());
                    devObj.putString("productId", deviceBean.getProductId());
                    devObj.putString("uuid", deviceBean.getUuid());
                    // Unlike addDeviceList, this method leaves roomId out entirely when the device
                    // has no room, instead of writing 0.
                    RoomBean roomBean = absFamilyService.getRoomBeanByDevIdFromCurrentFamily(deviceBean.getDevId());
                    if (roomBean != null) {
                        // WritableMap has no long type, so the room id goes across as a double;
                        // for example, room 12345 arrives in JavaScript as the number 12345.
                        devObj.putDouble("roomId", roomBean.getRoomId());
                    }
                    devObj.putInt("switchDp", deviceBean.getSwitchDp());
                    devObj.putString("mac", deviceBean.getMac());
                    devObj.putString("schema", deviceBean.getSchema());
                    devObj.putString("quickOpDps", deviceBean.getQuickOpDps());
                    // Data-point values are converted by the shared helper into a nested map, so
                    // JavaScript receives them as an object rather than as a raw string.
                    devObj.putMap("dps", TRCTCommonUtil.parseToWritableMap(deviceBean.getDps()));
                    devArray.pushMap(devObj);
                }
                successCallback.invoke(devArray);
            }else {
                errorCallback.invoke(TRCTCommonUtil.toErrorResult("homebean not exit"));
            }
        } else {
            errorCallback.invoke(TRCTCommonUtil.toErrorResult("home not exit"));
        }
    }

    /**
     * Returns true when a device should be hidden. That is an infrared sub-device, or an "sp"
     * product with a non-empty parent id, whose gateway product does not allow display in the
     * list. Every other device returns false and is shown.
     */
    public boolean deviceFilter(DeviceBean deviceBean) {
        if (deviceBean.isInfraredSubDev() && !isSubDevAttrSupportShow(deviceBean)) {
            return true;
        }
        if (isIPCSubDevice(deviceBean) && !isSubDevAttrSupportShow(deviceBean)) {
            return true;
        }
        return false;
    }

    /**
     * Looks up the gateway by the device's mesh id in the home data. Any missing link returns
     * false, so the sub-device stays hidden: no plugin, an empty mesh id, no gateway bean, or no
     * product bean.
     */
    private boolean isSubDevAttrSupportShow(DeviceBean deviceBean) {
        boolean support = false;
        String meshId = deviceBean.getMeshId();
        IThingHomePlugin thingHomePlugin = PluginManager.service(IThingHomePlugin.class);
        if (thingHomePlugin != null) {
            if (!TextUtils.isEmpty(meshId)) {
                DeviceBean dev = thingHomePlugin.getDataInstance().getDeviceBean(meshId);
                if (dev != null) {
                    ProductBean productBean = dev.getProductBean();
                    if (productBean != null) {
                        support = productBean.isInfraredSubDevDisplayInList();
                    }
                }
            }
        }
        return support;
    }

    private boolean isIPCSubDevice(DeviceBean deviceBean) {
        // All three conditions must hold. A device with a null product bean, another category, or
        // an empty parent id is never treated as this kind of sub-device.
        return  deviceBean.getProductBean() != null && "sp".equals(deviceBean.getProductBean().getCategory()) && !TextUtils.isEmpty(deviceBean.getParentId());
    }

    /**
     * Appends in place to cumulateArray, so successive calls build one shared result. A device is
     * added only when category is non-empty and equals its product's category. The written
     * category value therefore always equals the product category.
     */
    private void addDeviceList(String category,AbsFamilyService absFamilyService, List<DeviceBean> deviceBeanList, WritableArray cumulateArray, boolean isShare) {
        for (DeviceBean deviceBean : deviceBeanList) {
            if (!TextUtils.isEmpty(category) && deviceBean.getProductBean() != null && category.equals(deviceBean.getProductBean().getCategory())) {
                WritableMap devObj = Arguments.createMap();
                devObj.putString("devId", deviceBean.getDevId());
                devObj.putString("name", deviceBean.getName());
                devObj.putString("pcc", deviceBean.getCategory());
                devObj.putString("iconUrl", deviceBean.getIconUrl());
                devObj.putString("nodeId", deviceBean.getNodeId());
                devObj.putBoolean("isOnline", deviceBean.getIsOnline());
                devObj.putInt("capability", deviceBean.getProductBean().getCapability());
                devObj.putString("meshId", deviceBean.getParentId());
                devObj.putString("category", category);
                devObj.putString("productId", deviceBean.getProductId());
                devObj.putString("schema", deviceBean.getSchema());
                long devRoomId = 0;
                if (absFamilyService != null) {
                    RoomBean roomBean = absFamilyService.getRoomBeanByDevIdFromCurrentFamily(deviceBean.getDevId());
                    if (roomBean != null) {
                        devRoomId = roomBean.getRoomId();
                    }
                }
                // roomId is always present here and defaults to 0, whether the family service is
                // missing or the device has no room.
                devObj.putDouble("roomId", devRoomId);
                // isShare tells JavaScript which of the two source lists the entry came from:
                // false for owned devices, true for shared ones.
                devObj.putBoolean("isShare", isShare);
                cumulateArray.pushMap(devObj);
            }
        }
    }
}
