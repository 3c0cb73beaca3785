/*
 * Builds parameter maps for statistics events and hands them to the StatService found through
 * MicroContext. Callers build a map with one of the buildParams overloads and pass it with an
 * event id to pushSweeperLog.
 */
package com.calverex.smart.rnplugin.trctlasermanager;

import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class StatUtils {
    public static final int FAIL = 0;
    public static final int SUCCESS = 1;

    /**
     * Drops the event without error when the service is not registered, the map is null or the
     * event id is empty.
     */
    public static void pushSweeperLog(String event, Map<String, Object> parameterMap) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService == null) return;
        if (parameterMap == null) return;
        if (TextUtils.isEmpty(event)) return;
        statService.eventObjectMap(event, parameterMap);
    }

    /**
     * Adds error_code only for FAIL, even when errorCode is null. The four-argument buildParams
     * instead adds it for any status, but only when it is non-empty.
     */
    public static Map<String, Object> buildParamsWithErrorCode(String devId, String name, int status, String errorCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", devId);//设备ID
        params.put("name", name);//业务名称
        params.put("status", status);//是否成功
        if (status == FAIL) {
            params.put("error_code", errorCode);//失败状态错误码
        }
        return params;
    }

    public static Map<String, Object> buildParams(String devId, String name, int status) {
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", devId);//设备ID
        params.put("name", name);//业务名称
        params.put("status", status);//是否成功
        return params;
    }

    /**
     * time is the elapsed milliseconds, such as (System.nanoTime() - start) / 1000000, stored as
     * consumption_time.
     */
    public static Map<String, Object> buildParams(String devId, String name, Long time, int status) {
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", devId);//设备ID
        params.put("name", name);//业务名称
        params.put("status", status);//是否成功
        params.put("consumption_time", time);//耗时
        return params;
    }

    public static Map<String, Object> buildParams(String devId, String name, int status, String errorCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", devId);//设备ID
        params.put("name", name);//业务名称
        params.put("status", status);//是否成功
        if (!TextUtils.isEmpty(errorCode)) {
            params.put("error_code", errorCode);//失败状态错误码
        }
        return params;
    }

    /**
     * A render's cost: how much it drew (e.g. the map bitmap's length) and how long it took (ms).
     */
    public static Map<String, Object> buildParams(String devId, String name, int size, long time, int status) {
        // The long time is boxed to reach the Long overload, so this map holds every key of that
        // one plus size.
        Map<String, Object> params = buildParams(devId, name, time, status);
        params.put("size", size);
        return params;
    }
}
