/*
 * Wraps three calls to the SDK's do-not-disturb message API (add a period, change one, list
 * devices) and hands each result to the UI through its own LiveData. Each call is asynchronous: on
 * success the raw SDK result is posted, which may be null, and on failure only a short toast with
 * the error message is shown and the matching LiveData keeps its old value. Observers therefore
 * see updates only after successful calls.
 */
package com.ty.treeow.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.message.NodisturbDevicesBean
import com.ty.treeow.utlis.ToastTools

import java.util.ArrayList

class DisturbingTimeViewModel : ViewModel() {

    /**
     * Receives the Long returned by a successful add; it is posted from the callback thread with
     * postValue.
     */
    var addResult = MutableLiveData<Long>()
    var modifyResult = MutableLiveData<Boolean>()
    var deviceListResult = MutableLiveData<ArrayList<NodisturbDevicesBean>>()

    /**
     * The four strings go to the SDK unchanged, so any format rules for the times, the device ids
     * and the loop pattern are the SDK's.
     */
    fun addDND(startTime: String, endTime: String, devIds: String, loops: String) {
        ThingHomeSdk.getMessageInstance().addDNDWithStartTime(startTime, endTime, devIds, loops, object : IThingDataCallback<Long> {
            override fun onSuccess(result: Long?) {
                addResult.postValue(result)
            }

            override fun onError(errorCode: String, errorMessage: String) {
                ToastTools.showShort(errorMessage)
            }
        })
    }

    /**
     * Same flow as addDND, but it targets the existing period given by nodisturbAlarmId and posts
     * the SDK's Boolean reply.
     */
    fun modifyDND(nodisturbAlarmId: Long, startTime: String, endTime: String, devIds: String, loops: String) {
        ThingHomeSdk.getMessageInstance().modifyDNDWithTimerId(nodisturbAlarmId, startTime, endTime, devIds, loops, object : IThingDataCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                modifyResult.postValue(result)
            }

            override fun onError(errorCode: String, errorMessage: String) {
                ToastTools.showShort(errorMessage)
            }
        })
    }

    /**
     * Takes no arguments and posts whatever list the SDK returns, possibly null.
     */
    fun getDNDDeviceList() {
        ThingHomeSdk.getMessageInstance().getDNDDeviceList(object : IThingDataCallback<ArrayList<NodisturbDevicesBean>> {
            override fun onSuccess(result: ArrayList<NodisturbDevicesBean>?) {
                deviceListResult.postValue(result)
            }

            override fun onError(errorCode: String, errorMessage: String) {
                ToastTools.showShort(errorMessage)
            }
        })
    }
}
