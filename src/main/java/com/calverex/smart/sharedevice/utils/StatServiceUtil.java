/*
 * Builds analytics parameter maps for share actions and sends two device-detail click events
 * through StatService. The two map builders return their maps for the caller to send. The two
 * event methods look up StatService themselves and skip the event when it is not registered. Their
 * parameters come from collectStatParams, which reads the device from the cache through
 * DeviceShareDataHelper.
 */
package com.calverex.smart.sharedevice.utils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

/**
 * 打点工具类
 */
public class StatServiceUtil {

    private final static String STAT_ADD_NEW_PERSON = "thing_wjht8mw0rfvhjdeyaqu8qik65ovx99rb";//设备详情-添加新联系人
    private final static String STAT_LATEST_CONTACT = "thing_y7twl3faejlzqock769t7m2nfmdgqy3x";//设备详情-最近联系人

    public static Map<String, String> getShareTypeParam(String devId, int type, String pin) {
        Map<String, String> param = new HashMap<>();
        try {
            String typeStr= String.valueOf(type);
            // The share type is stored as its decimal text, e.g. type 2 becomes "2".
            param.put("shareType", typeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        param.put("device_id", devId);
        // The pin argument goes under the "shareNum" key; a null devId or pin is stored as a null
        // value.
        param.put("shareNum", pin);
        return param;
    }

    public static Map<String,String> obtainInvitationBehaviorStat(String devId, String type, String status) {
        Map<String, String> param = new HashMap<>();
        param.put("shareType", type);
        param.put("device_id", devId);
        // The status argument is reported under the "receive" key.
        param.put("receive", status);
        return param;
    }

    /**
     * 点击添加新联系人打点
     * @param devId
     */
    public static void statAddNewPerson(String devId){
        StatService statService = (StatService)
                MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService!=null){
            statService.event(STAT_ADD_NEW_PERSON,collectStatParams(devId));
        }
    }

    /**
     * 最近联系人打点
     * @param devId
     */
    public static void statLatestContact(String devId){
        StatService statService = (StatService)
                MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService!=null){
            statService.event(STAT_LATEST_CONTACT,collectStatParams(devId));
        }
    }

    /**
     * 事字段封装 pid category
     * @param devId
     * @return
     */
    private static Map<String, String> collectStatParams(String devId) {
        Map<String, String> param = new HashMap<>();
       DeviceBean deviceBean = DeviceShareDataHelper.getDeviceBean(devId);
        // For a device missing from the cache the map stays empty, so the event is still sent,
        // just without device fields.
        if (deviceBean!=null){
            param.put("devId", devId);
            param.put("pid", deviceBean.getProductId());
            param.put("category", deviceBean.getCategory());
            param.put("category_code", deviceBean.getCategoryCode());
        }
        return param;
    }
}
