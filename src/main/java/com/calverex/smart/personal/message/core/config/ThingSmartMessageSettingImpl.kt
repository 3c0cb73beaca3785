/*
 * Passes each call on with the caller's callback or listener unchanged, so results and errors
 * reach the caller straight from the back end. The two business objects live as long as this
 * instance. The SDK's message instance is looked up again on each do-not-disturb call and is never
 * stored in a field.
 */
package com.calverex.smart.personal.message.core.config

import com.calverex.sdk.personal.bean.UserExtraPropertyBean
import com.calverex.smart.android.network.Business.ResultListener
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.personal.message.core.api.IThingSmartMessageSettingCore
import com.calverex.smart.personal.message.core.bean.LinePushDeviceBean
import com.calverex.smart.personal.message.core.business.LinePushDeviceManagerBusiness
import com.calverex.smart.personal.message.core.business.ThingSmartMessageBusiness
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO
import com.calverex.smart.sdk.bean.message.NodisturbDevicesBean
import com.calverex.smart.sdk.bean.privacy.AuthorizationType

/**
 * Do-not-disturb schedules and switch through the SDK's message instance; privacy switches through
 * ThingSmartMessageBusiness; a home's devices through LinePushDeviceManagerBusiness.
 */
class ThingSmartMessageSettingImpl : IThingSmartMessageSettingCore {
    /**
     * Serves both privacy calls; it is created with this instance and ended in onDestroy.
     */
    private val messageBusiness = ThingSmartMessageBusiness()
    /**
     * Serves only getHomeDeviceListByIds; it is created with this instance and ended in onDestroy.
     */
    private val linePushBusiness = LinePushDeviceManagerBusiness()

    override fun getPrivacyAuthorizationSwitch(type: AuthorizationType,
                                               listener: ResultListener<ArrayList<UserExtraPropertyBean>?>) {
        // Generics are erased at run time, so this cast only drops the nullable list type for the
        // compiler; the same listener object is handed on and receives the results directly.
        @Suppress("UNCHECKED_CAST")
        messageBusiness.requestPrivacyAuthorizationStatus(type.value, listener as ResultListener<ArrayList<UserExtraPropertyBean>>)
    }

    override fun setPrivacyAuthorizationSwitch(params: String, listener: ResultListener<Boolean>) {
        messageBusiness.updatePrivacyAuthorizationStatus(params, listener)
    }

    override fun getNoDisturbStatus(callback: IThingDataCallback<Boolean>) {
        ThingHomeSdk.getMessageInstance().getDeviceDNDSetting(callback)
    }

    override fun nodisturbSetting(open: Boolean, callback: IThingDataCallback<Boolean>) {
        ThingHomeSdk.getMessageInstance().setDeviceDNDSetting(open, callback)
    }

    override fun getNodisturbList(callback: IThingDataCallback<ArrayList<DeviceAlarmNotDisturbVO>>) {
        ThingHomeSdk.getMessageInstance().getDNDList(callback)
    }

    override fun editNodisturbAlarm(nodisturbAlarmId: Long, mStartTime: String, mEndTime: String, devIds: String,
                                    loops: String, callback: IThingDataCallback<Boolean>) {
        // Start time, end time, device ids and loops go on exactly as the caller formatted them;
        // nothing here checks or parses them.
        ThingHomeSdk.getMessageInstance().modifyDNDWithTimerId(nodisturbAlarmId, mStartTime, mEndTime, devIds, loops, callback)
    }

    override fun removeNodisturb(id: Long, callback: IThingDataCallback<Boolean>) {
        ThingHomeSdk.getMessageInstance().removeDNDWithTimerId(id, callback)
    }

    override fun noDisturbAddAlarm(startTime: String, endTime: String, devIds: String, loops: String,
                                   callback: IThingDataCallback<Long>) {
        // The callback's Long has the same type as the timer id that editNodisturbAlarm and
        // removeNodisturb take.
        ThingHomeSdk.getMessageInstance().addDNDWithStartTime(startTime, endTime, devIds, loops, callback)
    }

    override fun getNoDisturbDeviceList(callback: IThingDataCallback<ArrayList<NodisturbDevicesBean>?>) {
        ThingHomeSdk.getMessageInstance().getDNDDeviceList(callback)
    }

    override fun getHomeDeviceListByIds(homeId: Long, listener: ResultListener<MutableList<LinePushDeviceBean>?>) {
        // The business wants a listener of ArrayList while the caller's listener takes a nullable
        // MutableList, so this small listener forwards each outcome instead of passing the
        // caller's one on.
        linePushBusiness.getPushDeviceList(homeId, object : ResultListener<ArrayList<LinePushDeviceBean>> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<LinePushDeviceBean>?, apiName: String?) {
                listener.onSuccess(bizResponse, bizResult, apiName)
            }

            // Failure is forwarded with the same response, result and api name, so the caller sees
            // exactly what the business reported.
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<LinePushDeviceBean>?, apiName: String?) {
                listener.onFailure(bizResponse, bizResult, apiName)
            }
        })
    }

    /**
     * Ends both business objects in turn; the SDK message instance is not stored in a field here,
     * so it needs no step of its own.
     */
    override fun onDestroy() {
        messageBusiness.onDestroy()
        linePushBusiness.onDestroy()
    }
}
