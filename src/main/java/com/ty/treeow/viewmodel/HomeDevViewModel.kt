/*
 * Holds the current home ("family") for the home/device screens and loads home data from the SDK.
 * The last chosen family name and id are restored from preferences when the ViewModel is created.
 * getHomeDetail depends on that id, so the id has to be set before it is called. Results reach the
 * UI through three LiveData: the home list, the detail of any home by id, and the detail of the
 * current home. Hand-written Java-style getters and setters sit beside the Kotlin properties.
 */
package com.ty.treeow.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.alibaba.fastjson.JSON
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import com.ty.treeow.utlis.SharedPreferencesUtil

class HomeDevViewModel : ViewModel() {

    @get:JvmName("familyLiveDataValue")
    val familyLiveData = MutableLiveData<List<HomeBean>?>()
    fun getFamilyLiveData() = familyLiveData
    val familyInfoLivaData = MutableLiveData<HomeBean?>()
    @get:JvmName("familyDetailLiveDataValue")
    val familyDetailLiveData = MutableLiveData<HomeBean?>()
    fun getFamilyDetailLiveData() = familyDetailLiveData

    @get:JvmName("currentFamilyNameValue") @set:JvmName("currentFamilyNameValue")
    var currentFamilyName: String = ""
    fun getCurrentFamilyName() = currentFamilyName
    fun setCurrentFamilyName(value: String) { currentFamilyName = value }
    @get:JvmName("currentFamilyIdValue") @set:JvmName("currentFamilyIdValue")
    var currentFamilyId: Long = -1L
    fun getCurrentFamilyId() = currentFamilyId
    fun setCurrentFamilyId(value: Long) { currentFamilyId = value }
    @get:JvmName("currentHomeBeanValue")
    var currentHomeBean: HomeBean? = null
    fun getCurrentHomeBean() = currentHomeBean
    var farmilyChangeBoolean = true


    /**
     * Seeds the current family from the "family_name" and "family_id" preference keys, falling
     * back to "" and -1 when a key is missing.
     */
    init {
        currentFamilyName = SharedPreferencesUtil.getInstance().getString("family_name", "")
        currentFamilyId = SharedPreferencesUtil.getInstance().getLong("family_id", -1L)
    }

    /**
     * Loads any home by id into familyInfoLivaData, separately from the current one. It assigns
     * with value, which LiveData only permits on the main thread, so the callback has to arrive
     * there.
     */
    fun getFamilyDetail(id: Long) {
        ThingHomeSdk.newHomeInstance(id).getHomeDetail(object : IThingHomeResultCallback {
            override fun onSuccess(bean: HomeBean?) {
                familyInfoLivaData.value = bean
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                familyInfoLivaData.value = null
            }
        })
    }

    /**
     * On failure an empty list is posted rather than null, so observers see "no homes"; on success
     * the SDK's list is passed through and may be null.
     */
    fun getFamilyList() {
        ThingHomeSdk.getHomeManagerInstance().queryHomeList(object : IThingGetHomeListCallback {
            override fun onSuccess(homeBeans: MutableList<HomeBean>?) {
                familyLiveData.value = homeBeans
            }

            override fun onError(errorCode: String?, error: String?) {
                familyLiveData.value = arrayListOf();
            }
        })
    }

    /**
     * Uses currentFamilyId as it stands; with the default -1 the SDK is asked for home -1. On
     * success it posts the bean and also caches it in currentHomeBean; on failure it posts null.
     */
    fun getHomeDetail() {
        ThingHomeSdk.newHomeInstance(currentFamilyId).getHomeDetail(object : IThingHomeResultCallback {
            override fun onSuccess(bean: HomeBean) {
                JSON.toJSONString(bean)
                familyDetailLiveData.postValue(bean)
                currentHomeBean = bean
            }

            override fun onError(errorCode: String, errorMsg: String) {
                familyDetailLiveData.postValue(null)
            }
        })
    }
}
