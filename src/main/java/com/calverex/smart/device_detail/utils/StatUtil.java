/*
 * Builds parameter maps for device-detail analytics and sends them through the stat service, which
 * is looked up again on each call. Page opens use a string map. Sub-function clicks and list
 * displays use object maps of device id, group id, product id and function ids. Nothing is sent
 * when the stat service is absent.
 */
package com.calverex.smart.device_detail.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.archer.bean.ArcherSortBean;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.device_detail.viewmodel.DeviceDetailViewModel;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.statapi.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatUtil {

    /**
     * 页面打开埋点
     *
     * @param name 被打开页面的名称
     */
    public static void setStatOpenPageEvent(String name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page_name", name);
        StatUtil.setStatEvent("thing_qQFGG8jrBS4gwG8fsSPiymk6h5tI166n", map);
    }

    /**
     * 子功能点击上报埋点
     *
     * @param functionId 点击的功能Id
     */
    public static void setSubFunctionEvent(String functionId, DeviceDetailViewModel deviceDetailViewModel, DeviceBean device) {
        // A null view model sends nothing at all.
        if (deviceDetailViewModel != null) {
            HashMap<String, Object> param = new HashMap<>();
            param.put("deviceId", deviceDetailViewModel.getMDevId());
            param.put("groupId", deviceDetailViewModel.getMGroupId());
            param.put("functionId", functionId);
            // When both a device and a group bean are present, the group's product id replaces the
            // device's, because the second put overwrites the "pid" key.
            if (device != null) {
                param.put("pid", device.getProductId());
            }
            if(deviceDetailViewModel.getMGroupBean() != null) {
                param.put("pid", deviceDetailViewModel.getMGroupBean().getProductId());
            }
            StatUtil.setDeviceDetailStatEvent("eb8b7ae3ffe52afe9633d26f072a32f3", param);
        }

    }

    /**
     * 子功能所有内容展现上报埋点
     *
     * @param list      要展示数据
     * @param extraData 参数
     */
    public static void setSubFunctionListEvent(List<ArcherSortBean> list, Bundle extraData) {
        // list must be non-null. Null items and items with empty names are skipped, so names [A,
        // null, ""] give [A].
        List<String> cellTypeList = new ArrayList<>();
        for (ArcherSortBean item : list) {
            if (item != null && !TextUtils.isEmpty(item.getName())) {
                cellTypeList.add(item.getName());
            }
        }
        HashMap<String, Object> param = new HashMap<>();
        // extraData must be non-null. If the device is not in the core cache, the event is sent
        // without "pid".
        String devId = extraData.getString("extra_panel_dev_id");
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        if (deviceBean != null) {
            param.put("pid", deviceBean.getProductId());
        }
        param.put("deviceId", extraData.getString("extra_panel_dev_id"));
        param.put("groupId", extraData.getString("extra_panel_group_id"));
        param.put("functionIds", cellTypeList);
        StatUtil.setDeviceDetailStatEvent("4ff77bc8c238cab5ca2e9c3a5a95034b", param);
    }

    /**
     * Sends a string-valued map, used by setStatOpenPageEvent.
     */
    public static void setStatEvent(String eventId, Map<String, String> values) {
        StatService service = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (service != null) {
            service.event(eventId, values);
        }
    }

    /**
     * Sends an object-valued map, which lets setSubFunctionListEvent pass its list of function ids
     * as one value.
     */
    public static void setDeviceDetailStatEvent(String eventId, Map<String, Object> values) {
        StatService service = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (service != null) {
            service.eventObjectMap(eventId, values);
        }
    }
}
