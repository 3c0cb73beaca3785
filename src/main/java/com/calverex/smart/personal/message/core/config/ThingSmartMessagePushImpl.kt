/*
 * Implements the message push core by splitting its calls between two back ends. Alarm phone and
 * SMS work (device pages, per-device alarm configs, saving rules, remaining call and SMS counts,
 * test call, mini-app code) goes to one PushAlarmBusiness owned by this instance. Push switches
 * and the no-repeat reminder go to the push instance of ThingHomeSdk. No method adds logic; each
 * passes its arguments and listener or callback straight through.
 */
package com.calverex.smart.personal.message.core.config

import com.calverex.smart.android.network.Business.ResultListener
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.personal.message.core.api.IThingSmartMessagePushCore
import com.calverex.smart.personal.message.core.bean.AlarmTimesCount
import com.calverex.smart.personal.message.core.bean.WarnDeviceBean
import com.calverex.smart.personal.message.core.bean.WarnDeviceConfig
import com.calverex.smart.personal.message.core.bean.WarnNoticeExpr
import com.calverex.smart.personal.message.core.business.PushAlarmBusiness
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.push.AlarmRemindBean
import com.calverex.smart.sdk.bean.push.PushType

/**
 * Alarm phone/SMS devices and counts go through PushAlarmBusiness; push switches and the repeat
 * reminder through the SDK's push instance.
 */
class ThingSmartMessagePushImpl : IThingSmartMessagePushCore {
    /**
     * One business object per instance; onDestroy releases it, so this instance should not be used
     * for alarm requests after that.
     */
    private val pushAlarmBusiness = PushAlarmBusiness()

    /**
     * pageNo and pageSize pick a page; the WarnDeviceBean answer's hasMore says whether to ask for
     * the next one.
     */
    override fun getWarnDeviceList(gid: String, serverType: String, pageNo: Int, pageSize: Int,
                                   listener: ResultListener<WarnDeviceBean?>) {
        pushAlarmBusiness.getWarnDeviceList(gid, serverType, pageNo, pageSize, listener)
    }

    override fun getWarnDeviceConfig(gid: String, serverType: String, deviceId: String,
                                     listener: ResultListener<ArrayList<WarnDeviceConfig?>?>) {
        pushAlarmBusiness.getWarnDeviceConfig(gid, serverType, deviceId, listener)
    }

    /**
     * Saves the chosen alarm kinds for phone or SMS notice in one request.
     */
    override fun updateWarnDeviceConfig(noticeRuleList: WarnNoticeExpr, listener: ResultListener<Boolean?>) {
        pushAlarmBusiness.updateWarnDeviceConfig(noticeRuleList, listener)
    }

    override fun getAlarmPhoneTimesCount(listener: ResultListener<AlarmTimesCount?>) {
        pushAlarmBusiness.getAlarmPhoneTimesCount(listener)
    }

    /**
     * Triggers a test alarm call for the home gid; the answer comes back as an Int.
     */
    override fun sendAlarmPhoneAudition(gid: String, listener: ResultListener<Int?>) {
        pushAlarmBusiness.sendAlarmPhoneAudition(gid, listener)
    }

    /**
     * notificationType picks which SMS count is asked for.
     */
    override fun getAlarmSMSTimesCount(notificationType: String, listener: ResultListener<AlarmTimesCount?>) {
        pushAlarmBusiness.getAlarmSMSTimesCount(notificationType, listener)
    }

    /**
     * pushType is nullable and handed to the SDK as it is.
     */
    override fun setSwitchStateByServer(pushType: PushType?, check: Boolean, callback: IThingDataCallback<Boolean>) {
        ThingHomeSdk.getPushInstance().setPushStatusByType(pushType, check, callback)
    }

    override fun getNonRepeatRemindMinute(pushType: PushType?, callback: IThingDataCallback<AlarmRemindBean?>) {
        ThingHomeSdk.getPushInstance().getNonRepeatRemindMinute(pushType, callback)
    }

    /**
     * noRepeatRemindDuration is passed through as an Int.
     */
    override fun setNonRepeatRemindByType(pushType: PushType?, noRepeatRemindDuration: Int,
                                          callback: IThingDataCallback<Boolean?>) {
        ThingHomeSdk.getPushInstance().setNonRepeatRemindByType(pushType, noRepeatRemindDuration, callback)
    }

    override fun getAlarmMiniAppCode(gid: String, serverType: String, listener: ResultListener<String?>) {
        pushAlarmBusiness.getAlarmMiniAppCode(gid, serverType, listener)
    }

    /**
     * Releases only the alarm business; the SDK push calls are not tied to this instance.
     */
    override fun onDestroy() {
        pushAlarmBusiness.onDestroy()
    }
}
