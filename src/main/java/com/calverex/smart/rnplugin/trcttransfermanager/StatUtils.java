/*
 * Builds flat parameter maps for sweeper statistics events and hands them to the StatService found
 * through MicroContext's service manager. Callers build a map with one of the builders, then pass
 * it with an event name to pushSweeperLog.
 */
package com.calverex.smart.rnplugin.trcttransfermanager;

import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class StatUtils {

    /**
     * Values for the "name" key of a parameter map; the event id passed to pushSweeperLog is a
     * separate argument.
     */
    public static final String Thing_SWEEPER_START_CONNECT = "thing_sweeper_start_connect";
    public static final String Thing_SWEEPER_SUBSCRIBE_ON = "thing_sweeper_subscribe_on";
    public static final String Thing_SWEEPER_SUBSCRIBE_OFF = "thing_sweeper_subscribe_off";
    public static final String Thing_SWEEPER_RECEIVE_MESSAGE = "thing_sweeper_receive_message";
    public static final String Thing_SWEEPER_TRANSFERDATA = "thing_sweeper_transferData";
    /**
     * Values for the "status" key; buildParamsWithErrorCode compares against FAIL to decide
     * whether to add an error code.
     */
    public static final int SUCCESS=1;
    public static final int FAIL=0;

    /**
     * Drops the event without error if no StatService is registered, the map is null, or the event
     * name is null or empty. The service lookup runs first, on every call.
     */
    public static void pushSweeperLog(String eventName, Map<String,Object> parameterMap){
        StatService statService= MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if(statService==null){
            return;
        }
        if(parameterMap==null){
            return;
        }
        if(TextUtils.isEmpty(eventName)){
            return;
        }
        statService.eventObjectMap(eventName,parameterMap);
    }

    public static Map<String,Object> buildParamsWithErrorCode(String devId, String event, int status, String code){
        Map<String,Object> params = new HashMap<>();
        params.put("device_id",devId);
        params.put("name",event);
        params.put("status",status);
        // Only status 0 adds "error_code", even when code is null; status 1 with code "E1" yields
        // just device_id, name and status.
        if(status==FAIL){
            params.put("error_code",code);
        }
        return params;
    }
    public static Map<String,Object> buildParams(String devId, String event, int status){
        Map<String,Object> params = new HashMap<>();
        params.put("device_id",devId);
        params.put("name",event);
        params.put("status",status);
        return params;
    }

    public static Map<String,Object> buildParams(String devId, String event, int status,String code){
        Map<String,Object> params = new HashMap<>();
        params.put("device_id",devId);
        params.put("name",event);
        params.put("status",status);
        // Unlike buildParamsWithErrorCode, the status is not checked here: status 1 with code "E1"
        // still gets error_code, and status 0 with an empty code gets none.
        if(!TextUtils.isEmpty(code)){
            params.put("error_code",code);
        }
        return params;
    }
}
