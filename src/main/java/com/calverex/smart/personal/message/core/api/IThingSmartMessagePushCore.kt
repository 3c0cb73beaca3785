/*
 * Declares the alarm push contract: warning devices and their notice rules, phone and SMS alarm
 * quotas, per-push-type switches and the non-repeat reminder interval. Warning device calls are
 * keyed by gid and serverType strings and answer through Business.ResultListener. The calls keyed
 * by a nullable PushType answer through IThingDataCallback instead. Every listener and callback is
 * non-null, but most result types are nullable, so callers must handle a null result.
 */
package com.calverex.smart.personal.message.core.api

import com.calverex.smart.android.network.Business.ResultListener
import com.calverex.smart.personal.message.core.bean.AlarmTimesCount
import com.calverex.smart.personal.message.core.bean.WarnDeviceBean
import com.calverex.smart.personal.message.core.bean.WarnDeviceConfig
import com.calverex.smart.personal.message.core.bean.WarnNoticeExpr
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.push.AlarmRemindBean
import com.calverex.smart.sdk.bean.push.PushType
import java.util.ArrayList

interface IThingSmartMessagePushCore {

    /**
     * 获取告警设备列表
     */
    fun getWarnDeviceList(gid: String, serverType: String,
                          pageNo: Int, pageSize: Int,
                          listener: ResultListener<WarnDeviceBean?>)

    /**
     * 获取用户的告警配置
     */
    fun getWarnDeviceConfig(gid: String, serverType: String,
                            deviceId: String, listener: ResultListener<ArrayList<WarnDeviceConfig?>?>)

    /**
     * 修改用户的告警配置
     */
    fun updateWarnDeviceConfig(noticeRuleList: WarnNoticeExpr, listener: ResultListener<Boolean?>)

    /**
     * 获取电话推送次数
     */
    fun getAlarmPhoneTimesCount(listener: ResultListener<AlarmTimesCount?>)

    /**
     * 发送电话告警试听
     */
    fun sendAlarmPhoneAudition(gid: String, listener: ResultListener<Int?>)

    /**
     * 获取短信推送次数
     */
    fun getAlarmSMSTimesCount(notificationType: String, listener: ResultListener<AlarmTimesCount?>)

    /**
     * 更新通知开关
     */
    fun setSwitchStateByServer(pushType: PushType?, check: Boolean,
                               callback: IThingDataCallback<Boolean>)

    /**
     * 获取不重复提醒时长
     */
    fun getNonRepeatRemindMinute(pushType: PushType?, callback: IThingDataCallback<AlarmRemindBean?>)

    /**
     * 设置间隔消息推送时间
     */
    fun setNonRepeatRemindByType(pushType: PushType?, noRepeatRemindDuration: Int,
                                 callback: IThingDataCallback<Boolean?>)

    /**
     * Uses the same gid and serverType keys as getWarnDeviceList and yields a nullable String.
     */
    fun getAlarmMiniAppCode(gid: String, serverType: String, listener: ResultListener<String?>)

    fun onDestroy()
}
