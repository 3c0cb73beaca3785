/*
 * Builds request parameters for three timer-related server APIs and sends them through the
 * asyncRequest inherited from Business. The notice-support and UTC-timer-list calls return their
 * parsed result through a ResultListener typed to Boolean or BleTimerUTCBean, while the time zone
 * update is sent without any listener.
 */
package com.calverex.smart.device.timer

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.timer.bean.BleTimerUTCBean
import com.calverex.smart.home.sdk.constant.TimerTypeEnum

class DeviceTimerBusiness  : Business() {

    /**
     * 根据id判断当前定时是否支持消息通知的业务接口
     */
    fun isSupportTimerNotice(bizId: String, timerTypeEnum: TimerTypeEnum, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams("thing.m.timer.support.notice", "2.0").apply {
            isSessionRequire = true
            putPostData("bizId", bizId)
            // bizType is 0 only for TimerTypeEnum.DEVICE; every other enum value is sent as 1.
            putPostData("bizType", if (timerTypeEnum == TimerTypeEnum.DEVICE) 0 else 1)
        }
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

    /**
     * 更新设备所属时区
     *
     */
    fun updateDeviceTimeZone(deviceId: String, timezoneId: String) {
        val apiParams = ApiParams("thing.m.device.timezone.update", "1.0").apply {
            putPostData("devId", deviceId)
            putPostData("timezoneId", timezoneId)
        }
        asyncRequest(apiParams)
    }

    /**
     * 获取utc定时id集合对应的定时数据
     */
    fun getUTCTimerList(deviceId: String, timerIds: String, listener: ResultListener<BleTimerUTCBean>) {
        val apiParams = ApiParams("thing.m.timer.clean.local.list", "1.0").apply {
            putPostData("devId", deviceId)
            // timerIds goes out as one string exactly as the caller built it, with no splitting or
            // checking here.
            putPostData("timerIds", timerIds)
        }
        asyncRequest(apiParams, BleTimerUTCBean::class.java, listener)
    }
}
