/*
 * Reads and writes push-notification switches through the SDK's push instance and republishes the
 * results as LiveData for a settings screen. Each setter, after a successful reply, calls the
 * matching getter, so observers see the value read back from the SDK rather than the value that
 * was requested. The master switch flows through modifyPushStatusResult, and the alarm, family and
 * notify switches each have their own Boolean LiveData. Failed calls post nothing, so observers
 * keep their previous value.
 */
package com.ty.treeow.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.push.PushStatusBean
import com.calverex.smart.sdk.bean.push.PushType

class MessageSettingViewModel : ViewModel() {

    /**
     * Fed only by getPushStatusByType with PUSH_ALARM, and never posted null because null replies
     * are dropped there.
     */
    var modifyWarnResult = MutableLiveData<Boolean>()
    var modifyFamilyResult = MutableLiveData<Boolean>()
    var modifyNotifyResult = MutableLiveData<Boolean>()
    /**
     * Despite the name, carries the whole status read by getPushStatus, and receives null if the
     * SDK reports success with a null bean.
     */
    var modifyPushStatusResult = MutableLiveData<PushStatusBean>()
    
    fun getPushStatus() {
        ThingHomeSdk.getPushInstance().getPushStatus(object : IThingResultCallback<PushStatusBean?> {
            override fun onSuccess(bean: PushStatusBean?) {
                modifyPushStatusResult.postValue(bean)

            }

            override fun onError(code: String, error: String) {
            }
        })
    }

    /**
     * Writes the master alarm flag. Only a reply of true triggers a re-read into
     * modifyPushStatusResult; false or null posts nothing.
     */
    fun setPushStatus(allAlarmPushEnable: Boolean) {
        ThingHomeSdk.getPushInstance().setPushStatus(allAlarmPushEnable, object : IThingDataCallback<Boolean?> {
            override fun onSuccess(success: Boolean?) {
                if (success==true){
                    getPushStatus()
                }
            }

            override fun onError(code: String, error: String) {
            }
        })
    }

    /**
     * Routes a non-null reply to the LiveData for its type. For example, PUSH_FAMILY answering
     * true posts true to modifyFamilyResult only. A null reply, or any other PushType, is dropped.
     */
    fun getPushStatusByType(type: PushType) {
        ThingHomeSdk.getPushInstance().getPushStatusByType(type, object : IThingDataCallback<Boolean> {
            override fun onSuccess(bean: Boolean?) {
                bean?.let {
                    when(type){
                        PushType.PUSH_ALARM -> modifyWarnResult.postValue(it)
                        PushType.PUSH_FAMILY -> modifyFamilyResult.postValue(it)
                        PushType.PUSH_NOTIFY -> modifyNotifyResult.postValue(it)
                        else -> {}
                    }
                }
            }

            override fun onError(code: String, error: String) {
            }
        })
    }

    /**
     * Any non-null reply, even false, triggers a re-read of that type, so the UI ends up showing
     * the stored value instead of isOpen.
     */
    fun setPushStatusByType(type: PushType, isOpen: Boolean) {
        ThingHomeSdk.getPushInstance().setPushStatusByType(type, isOpen, object : IThingDataCallback<Boolean?> {
            override fun onSuccess(success: Boolean?) {
                success?.let {
                    when(type){
                        PushType.PUSH_ALARM -> getWarnMessageStatus()
                        PushType.PUSH_FAMILY -> getFamilyMessageStatus()
                        PushType.PUSH_NOTIFY -> getNotifyMessageStatus()
                        else -> {}
                    }
                }
            }

            override fun onError(code: String, error: String) {
            }
        })
    }
    /**
     * These wrappers and the setters below only fix the PushType and pass through to the two
     * type-based methods.
     */
    fun getWarnMessageStatus(){
        getPushStatusByType(PushType.PUSH_ALARM)
    }

    fun getFamilyMessageStatus(){
        getPushStatusByType(PushType.PUSH_FAMILY)
    }

    fun getNotifyMessageStatus(){
        getPushStatusByType(PushType.PUSH_NOTIFY)
    }

    fun setWarnMessageStatus(status:Boolean){
        setPushStatusByType(PushType.PUSH_ALARM,status)
    }

    fun setFamilyMessageStatus(status:Boolean){
        setPushStatusByType(PushType.PUSH_FAMILY,status)
    }

    fun setNotifyMessageStatus(status:Boolean){
        setPushStatusByType(PushType.PUSH_NOTIFY,status)
    }
}
