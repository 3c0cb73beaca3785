/*
 * Reports sub-function events from the device detail page to the statistics service.
 * setSubFunctionEvent builds a parameter map from the function id and optional device or group,
 * picks one of two event ids by isImpl, and setDeviceDetailStatEvent sends it.
 */
package com.calverex.smart.plugin.tunidevicedetailmanager.utils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class StatUtil {

    public static final String THING_EVENT_DEVICE_DETAIL_SUB_FUNCTION = "e6cddd88b107f54b632700df89039780";
    public static final String THING_EVENT_DEVICE_DETAIL_SUB_FUNCTION_FAIL = "97cc110d1e8ed6fdd13059058b392269";

    /**
     * isImpl is unboxed, so it must be non-null. When both dev and group are given, the group's
     * product id replaces the device's under "pid".
     */
    public static void setSubFunctionEvent(String fnId, DeviceBean dev, GroupBean group, Boolean isImpl) {
        HashMap<String, Object> map = new HashMap<>();//自定义参数
        map.put("functionId", fnId);
        if (dev != null) {
            map.put("pid", dev.getProductId());
            map.put("deviceId", dev.getDevId());
        }
        if (group != null) {
            map.put("groupId", group.getId());
            map.put("pid", group.getProductId());
        }
        setDeviceDetailStatEvent(isImpl ? THING_EVENT_DEVICE_DETAIL_SUB_FUNCTION : THING_EVENT_DEVICE_DETAIL_SUB_FUNCTION_FAIL, map);
    }

    private static void setDeviceDetailStatEvent(String eventId, Map<String, Object> paramsList) {

        // When no StatService is registered the event is dropped without error.
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (null != statService) {
            statService.eventObjectMap(eventId, paramsList);
        }
    }


}
