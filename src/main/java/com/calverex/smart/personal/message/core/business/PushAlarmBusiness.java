/*
 * Sends the alarm-related server calls and hands each parsed reply to a ResultListener. Every
 * method builds an ApiParams from one of the action-name constants at version "1.0", adds its
 * arguments as post data, and marks the request as requiring a session. It then passes the request
 * to an inherited async helper, which parses the reply into the requested type and delivers it
 * through the listener. The methods share no state apart from the constants, so they can be called
 * in any order.
 */
package com.calverex.smart.personal.message.core.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.personal.message.core.bean.AlarmTimesCount;
import com.calverex.smart.personal.message.core.bean.WarnDeviceBean;
import com.calverex.smart.personal.message.core.bean.WarnDeviceConfig;
import com.calverex.smart.personal.message.core.bean.WarnNoticeExpr;

import java.util.ArrayList;

public class PushAlarmBusiness extends Business {

    /**
     * Action names sent as the request's API; each method pairs exactly one of them with version
     * "1.0".
     */
    private static final String THING_WARN_DEVICE_LIST = "m.scene.user.warn.device.list";
    private static final String THING_WARN_DEVICE_INFO = "m.scene.user.warn.device.info";
    private static final String THING_WARN_DEVICE_INFO_UPDATE = "m.scene.user.warn.device.info.update";
    private static final String THING_ALARM_PHONE_TIMES_COUNT = "thing.m.mobile.voice.times.count";
    private static final String THING_ALARM_SMS_TIMES_COUNT = "thing.m.notification.subscribe.info";
    private static final String THING_ALARM_PHONE_SEND_TRIAL = "thing.m.mobile.alarm.voice.send.trial";
    private static final String THING_WARN_MINI_APP_CODE = "thing.m.user.warn.device.miniapp.get";

    /**
     * 获取告警设备列表
     * @param gid 设备分组ID
     * @param serverType 告警版本类型
     * @param pageNo 页码
     * @param pageSize 每页数量
     */
    public void getWarnDeviceList(String gid, String serverType, int pageNo, int pageSize, ResultListener<WarnDeviceBean> l){
        // pageNo and pageSize are passed through unchanged; no paging happens locally, so the
        // caller advances pageNo to fetch further pages.
        ApiParams apiParams = new ApiParams(THING_WARN_DEVICE_LIST,"1.0");
        apiParams.putPostData("gid", gid);
        apiParams.putPostData("serverType", serverType);
        apiParams.putPostData("pageNo", pageNo);
        apiParams.putPostData("pageSize", pageSize);
        apiParams.setSessionRequire(true);
        // The reply is parsed into a single WarnDeviceBean object rather than a list.
        asyncRequest(apiParams, WarnDeviceBean.class, l);
    }

    /**
     * 获取推送配置内容
     *
     * @param gid        设备分组id
     * @param serverType 告警版本类型
     * @param deviceId   设备ID
     */
    public void getWarnDeviceConfig(String gid, String serverType, String deviceId, ResultListener<ArrayList<WarnDeviceConfig>> l) {
        ApiParams apiParams = new ApiParams(THING_WARN_DEVICE_INFO,"1.0");
        apiParams.putPostData("gid", gid);
        apiParams.putPostData("serverType", serverType);
        apiParams.putPostData("deviceId", deviceId);
        apiParams.setSessionRequire(true);
        // asyncArrayList parses the reply as a JSON array and gives the listener an ArrayList of
        // WarnDeviceConfig.
        asyncArrayList(apiParams, WarnDeviceConfig.class, l);
    }

    /**
     * 更新设备推送配置
     */
    public void updateWarnDeviceConfig(WarnNoticeExpr warnNoticeExpr, ResultListener<Boolean> l){
        ApiParams apiParams = new ApiParams(THING_WARN_DEVICE_INFO_UPDATE,"1.0");
        // The whole WarnNoticeExpr object goes in as one post value under the key
        // "warnNoticeExpr"; turning it into wire data is left to ApiParams.
        apiParams.putPostData("warnNoticeExpr", warnNoticeExpr);
        apiParams.setSessionRequire(true);
        // asyncRequestBoolean delivers the outcome as a Boolean instead of a parsed bean.
        asyncRequestBoolean(apiParams, l);
    }

    /**
     * 获取电话通知次数
     */
    public void getAlarmPhoneTimesCount(ResultListener<AlarmTimesCount> l) {
        // No post data is added, so the count returned is the one the server ties to the current
        // session.
        ApiParams apiParams = new ApiParams(THING_ALARM_PHONE_TIMES_COUNT,"1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, AlarmTimesCount.class, l);
    }

    /**
     * 获取短信通知次数
     *
     * @param notificationType 通知类型
     */
    public void getAlarmSMSTimesCount(String notificationType, ResultListener<AlarmTimesCount> l) {
        ApiParams apiParams = new ApiParams(THING_ALARM_SMS_TIMES_COUNT,"1.0");
        // notificationType is the only argument and selects which notification counter the server
        // reports.
        apiParams.putPostData("notificationType", notificationType);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, AlarmTimesCount.class, l);
    }

    /**
     * 触发电话告警试听
     * @param gid 家庭组gid
     */
    public void sendAlarmPhoneAudition(String gid, ResultListener<Integer> l) {
        ApiParams apiParams = new ApiParams(THING_ALARM_PHONE_SEND_TRIAL,"1.0");
        apiParams.putPostData("gid", gid);
        apiParams.setSessionRequire(true);
        // The reply is parsed as an Integer.
        asyncRequest(apiParams, Integer.class, l);
    }

    /**
     * Asks for a code string for the given gid and serverType; the reply is parsed as a plain
     * String.
     */
    public void getAlarmMiniAppCode(String gid, String serverType, ResultListener<String> l){
        ApiParams apiParams = new ApiParams(THING_WARN_MINI_APP_CODE,"1.0");
        apiParams.putPostData("gid", gid);
        apiParams.putPostData("serverType", serverType);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, String.class, l);
    }
}
