/*
 * Sends one statistics event for a timer action. The type picks which parameter to record and
 * which event key to send it under.
 */
package com.calverex.smart.timer.ui.util;

import com.calverex.smart.android.device.bean.AlarmTimerBean;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class StatServiceUtil {

    public static void recordLog(Object object, int type) {
        // The service is looked up on each call, and when it is null nothing is sent.
        StatService mStatService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        Map<String, Object> params = new HashMap<>();
        // For any other type, or when the object is not of the expected class, key and params stay
        // empty, and eventObjectMap is still called with them when the service exists.
        String key = "";
        switch (type) {
            case TimerType.MESH_SMART_TIMER:
                if (object instanceof String) {
                    params.put("alias", "" + object);
                    key = "38252ce844725667a077854e92516c7b";
                }
                break;
            case TimerType.MESH_GROUP_TIMER:
                if (object instanceof AlarmTimerBean) {
                    params.put("isOn", ((AlarmTimerBean) object).isIsAppPush());
                    key = "7eb0eec9c6683e4937b5c9e010c2c0f0";
                }
                break;
            default:
                break;
        }
        if (mStatService != null) {
            mStatService.eventObjectMap(key, params);
        }
    }
}
