/*
 * Declares message settings: privacy authorization switches, a global do-not-disturb switch,
 * scheduled do-not-disturb entries with their devices, and a home's device list. Privacy calls
 * answer through Business.ResultListener, while do-not-disturb calls answer through
 * IThingDataCallback. The add call answers with a Long, the same type as the id that edit and
 * remove take. Start time, end time, device ids and loops are plain strings whose format this
 * contract does not fix.
 */
package com.calverex.smart.personal.message.core.api

import com.calverex.sdk.personal.bean.UserExtraPropertyBean
import com.calverex.smart.android.network.Business.ResultListener
import com.calverex.smart.personal.message.core.bean.LinePushDeviceBean
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO
import com.calverex.smart.sdk.bean.message.NodisturbDevicesBean
import com.calverex.smart.sdk.bean.privacy.AuthorizationType
import java.util.ArrayList

interface IThingSmartMessageSettingCore {

    /**
     * 获取隐私授权开关状态
     */
    fun getPrivacyAuthorizationSwitch(type: AuthorizationType, listener: ResultListener<ArrayList<UserExtraPropertyBean>?>)

    /**
     * 更新隐私授权开关状态
     */
    fun setPrivacyAuthorizationSwitch(params: String, listener: ResultListener<Boolean>)

    /**
     * get the no disturb config
     */
    fun getNoDisturbStatus(callback: IThingDataCallback<Boolean>)

    /**
     * 设置免打扰开关
     */
    fun nodisturbSetting(open: Boolean, callback: IThingDataCallback<Boolean>)

    /**
     * 获取定时免打扰列表
     */
    fun getNodisturbList(callback: IThingDataCallback<ArrayList<DeviceAlarmNotDisturbVO>>)

    /**
     * 修改定时免打扰
     */
    fun editNodisturbAlarm(nodisturbAlarmId: Long, mStartTime: String,
                           mEndTime: String, devIds: String,
                           loops: String, callback: IThingDataCallback<Boolean>)

    /**
     * 删除定时免打扰
     */
    fun removeNodisturb(id: Long, callback: IThingDataCallback<Boolean>)

    /**
     * 添加定时免打扰
     */
    fun noDisturbAddAlarm(startTime: String, endTime: String,
                          devIds: String, loops: String, callback: IThingDataCallback<Long>)

    /**
     * get the device of nodisturb
     */
    fun getNoDisturbDeviceList(callback: IThingDataCallback<ArrayList<NodisturbDevicesBean>?>)

    /**
     * 获取家庭设备列表
     */
    fun getHomeDeviceListByIds(homeId: Long, listener: ResultListener<MutableList<LinePushDeviceBean>?>)

    /**
     * Unlike every other method here, this takes no callback and returns nothing.
     */
    fun onDestroy()
}
