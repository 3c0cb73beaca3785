/*
 * Manages do-not-disturb data for the message settings screen: the list of DND periods, removing a
 * period, and the global device DND switch. Every SDK error is silently ignored. After a change
 * succeeds, the code re-reads the server state rather than trusting its local view: a removal
 * triggers queryDNDList, and a successful switch change triggers getDeviceDNDSetting. Because of
 * this, dndListResult and dndSettingResult always reflect a fresh read from the SDK.
 */
package com.ty.treeow.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO

import java.util.ArrayList

class MessageScheduleViewModel : ViewModel() {

    var dndListResult = MutableLiveData<ArrayList<DeviceAlarmNotDisturbVO>>()
    var removeResult = MutableLiveData<Boolean>()
    var dndSettingResult = MutableLiveData<Boolean>()

    fun queryDNDList() {
        ThingHomeSdk.getMessageInstance().getDNDList(object : IThingDataCallback<ArrayList<DeviceAlarmNotDisturbVO>> {
            override fun onSuccess(result: ArrayList<DeviceAlarmNotDisturbVO>?) {
                dndListResult.postValue(result)
            }

            override fun onError(errorCode: String, errorMessage: String) {
            }
        })
    }

    /**
     * The list is re-queried before removeResult is posted, and both happen on any successful
     * callback. removeResult is posted only when the SDK's Boolean is non-null.
     */
    fun removeDND(id: Long) {
        ThingHomeSdk.getMessageInstance().removeDNDWithTimerId(id, object : IThingDataCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                queryDNDList()
                result?.let { removeResult.postValue(it) }
            }

            override fun onError(errorCode: String, errorMessage: String) {
            }
        })
    }

    fun getDeviceDNDSetting() {
        ThingHomeSdk.getMessageInstance().getDeviceDNDSetting(object : IThingDataCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                // A null result leaves dndSettingResult unchanged.
                result?.let { dndSettingResult.postValue(it) }
            }

            override fun onError(errorCode: String, errorMessage: String) {
            }
        })
    }

    /**
     * The new value is not posted directly. Only when the SDK answers true is the setting fetched
     * again, so a false or null reply leaves observers with the old value.
     */
    fun setDeviceDNDSetting(open: Boolean) {
        ThingHomeSdk.getMessageInstance().setDeviceDNDSetting(open, object : IThingDataCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                if (result == true) {
                    getDeviceDNDSetting()
                }
            }

            override fun onError(errorCode: String, errorMessage: String) {
            }
        })
    }
}
