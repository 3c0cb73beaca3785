/*
 * Holds the value-added service info for one device in a shared singleton field and answers
 * per-ability questions from it. These cover whether a popup should show, whether the service is
 * active, which purchase URL or mini-app id to open, and which home-screen state to display. Every
 * query goes through getValueAddData, which first overwrites the shared field with the info it is
 * given. So calling isInServer with explicit data or a device id replaces the stored info for all
 * later calls. isNeedCheckAbility reads the device id from that shared field, so results depend on
 * which info was stored last.
 */
package com.calverex.smart.outdoor.outdoor.plugin.values.add.util

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.outdoor.outdoor.plugin.values.add.HomeInvalidValueStyle
import com.calverex.smart.outdoor.outdoor.plugin.values.add.ValueStatusBean
import com.calverex.smart.outdoor.outdoor.plugin.values.add.api.DeviceValuesAddStatusBean
import com.calverex.smart.outdoor.outdoor.plugin.values.add.api.SmartServiceInfoBean
import com.calverex.smart.outdoor.outdoor.plugin.values.add.api.ValuesAddService

object ValueAddManager {


    private const val TAG = "ValueAddManager"


    /**
     * Shared by every query; replaced by setValueAddData and by each getValueAddData call,
     * including those made inside isInServer(data) and isInServer(devId).
     */
    var valueAddDataInfo: SmartServiceInfoBean? = null


    /**
     * Created on first use, which happens only when isInServer(devId) reads the local cache.
     */
    private val valuesAddService: ValuesAddService by lazy {
        ValuesAddService()
    }



    fun setValueAddData(data: SmartServiceInfoBean?) {
        valueAddDataInfo = data
    }

    fun getValueAddDataByAbilityKey(abilityKey:String = "outdoor_data_cloud_store"): DeviceValuesAddStatusBean? = getValueAddData(valueAddDataInfo,abilityKey)

    fun getValueAddData(data: SmartServiceInfoBean?,abilityKey:String = "outdoor_data_cloud_store"): DeviceValuesAddStatusBean? {
        // Storing data before the lookup is what lets a following isNeedCheckAbility call find
        // this data's device id.
        this.valueAddDataInfo = data
        return getValueAddInfoItem(data,abilityKey)
    }


    fun getCloudStore(): DeviceValuesAddStatusBean? {
        return getValueAddData(valueAddDataInfo,"outdoor_data_cloud_store")
    }

    fun getTravelMapbox(): DeviceValuesAddStatusBean? {
        return getValueAddData(valueAddDataInfo,"travel_mapbox")
    }


    private fun getValueAddInfoItem(
        result: SmartServiceInfoBean?,
        abilityKey:String
    ): DeviceValuesAddStatusBean? {
        // Null info, a missing map or a missing key all give null; a key present with a null value
        // also gives null.
        val isMembership = (result?.abilityMap)?.containsKey(abilityKey)?:false
        return if (isMembership) result?.abilityMap?.get(abilityKey) else null;
    }


    /**
     * True only when the product has the service, the ability needs no device check, and the
     * stored item says hadPopup is false; a missing item counts as already shown, so no popup.
     */
    fun isShowPopup(abilityKey:String = "outdoor_data_cloud_store"): Boolean {
        return this.isPidHadVAS(abilityKey) && !isNeedCheckAbility(abilityKey) && !(getValueAddDataByAbilityKey(abilityKey)?.hadPopup
            ?: true)
    }

    fun setShowPopup(isShow: Boolean, abilityKey:String = "outdoor_data_cloud_store") {
        // Does nothing when no item exists for the key, so the flag is not kept anywhere else.
        getValueAddDataByAbilityKey(abilityKey)?.hadPopup = isShow
    }

    fun isInServer(abilityKey:String = "outdoor_data_cloud_store"): Boolean {

        val isPidHadVAS = getValueAddDataByAbilityKey(abilityKey)?.isPidHadVAS ?: false
        // False only when the product has the service, no check is needed and inService is false;
        // e.g. isPidHadVAS true, not single BLE, inService false gives false. A missing item gives
        // true.
        return !(isPidHadVAS && !isNeedCheckAbility(abilityKey)) || (getValueAddDataByAbilityKey(abilityKey)?.inService
            ?: true)
    }

    fun isPidHadVAS(abilityKey:String = "outdoor_data_cloud_store"): Boolean {
        return  getValueAddDataByAbilityKey(abilityKey)?.isPidHadVAS ?: false
    }


    fun isInServer(data: SmartServiceInfoBean?,abilityKey:String = "outdoor_data_cloud_store"): Boolean {
        // Both lookups store data as the shared info before isNeedCheckAbility runs, so the device
        // check uses this data's devId.
        val isPidHadVAS = getValueAddData(data,abilityKey)?.isPidHadVAS ?: false
        val inService = getValueAddData(data,abilityKey)?.inService ?: true
        L.i(TAG, "isInServer  inService=$inService,isPidHadVAS=$isPidHadVAS")
        return !(isPidHadVAS && !isNeedCheckAbility(abilityKey)) || inService
    }

    fun isInServer(devId: String,abilityKey:String = "outdoor_data_cloud_store"): Boolean {
        // 使用本地缓存的增值状态
        val deviceValuesAddLocalStatus = valuesAddService.getDeviceValuesAddLocalStatus(devId)
        var deviceValuesAddStatusBean: SmartServiceInfoBean? = null
        L.d(TAG, "checkIsBleDevice deviceValuesAddLocalStatus=$deviceValuesAddLocalStatus")
        // With a blank cache null is passed on, which clears the shared info and makes the result
        // true.
        if (deviceValuesAddLocalStatus.isNotBlank()) {
            deviceValuesAddStatusBean = JSON.parseObject(
                deviceValuesAddLocalStatus,
                SmartServiceInfoBean::class.java
            )
        }
        return isInServer(deviceValuesAddStatusBean,abilityKey)
    }

    fun getCommodityUrl(abilityKey:String = "outdoor_data_cloud_store"): String {
        // Abilities that need a device check always report an empty URL, which also makes
        // isSupportValueAdd false for them.
        return if (!isNeedCheckAbility(abilityKey)) getValueAddDataByAbilityKey(abilityKey)?.commodityUrl ?: "" else ""
    }

    fun getMiniAppId(abilityKey:String = "outdoor_data_cloud_store"): String {
        return if (!isNeedCheckAbility(abilityKey)) getValueAddDataByAbilityKey(abilityKey)?.bindingTag ?: "" else ""
    }

    fun isSupportValueAdd(abilityKey:String = "outdoor_data_cloud_store"): Boolean {
        //是否支持增值在server中。
        val url = getCommodityUrl(abilityKey)
        val inService = isInServer(abilityKey)
        // Needs both a non-blank purchase URL and an active or unchecked service.
        val isSupportValueAdd = url.isNotBlank() && inService
        L.i(TAG, "getIsSupportValueAdd  isSupportValueAdd=$isSupportValueAdd")
        return isSupportValueAdd
    }



    fun getOrderListUrl(commodityUrl: String,abilityKey:String = "outdoor_data_cloud_store"): String {
        // Gives the same stored commodity URL under the same rule as getCommodityUrl.
        return if (!isNeedCheckAbility(abilityKey)) getValueAddDataByAbilityKey(abilityKey)?.commodityUrl ?: "" else ""
    }


    /**
     * 特殊能力是否需要校验支持性
     * @param abilityKey 能力字段
     * @return Boolean
     */
    private fun isNeedCheckAbility(abilityKey: String): Boolean {
        // An unknown device or a null isSingleBle counts as single BLE, so the cloud-store and
        // SIM-card keys then need checking; any other key never does.
        return (ThingHomeSdk.getDataInstance().getDeviceBean(valueAddDataInfo?.devId)?.isSingleBle
            ?: true)
                && (abilityKey == "outdoor_data_cloud_store" || abilityKey == "simcenter_card")
    }

    fun getHomeAbility(): ValueStatusBean {
        var style = HomeInvalidValueStyle.ALL
        var routerString = ""
        var isMiniApp = true
        // A single String argument picks the abilityKey overload, since Kotlin prefers the
        // candidate that needs no default values over isInServer(devId). Neither active leaves
        // ALL; only cloud store active gives SIM_CARD, only SIM card active gives CLOUD_STORE,
        // both active gives NONE.
        if (isInServer("outdoor_data_cloud_store") || isInServer("simcenter_card")) {
            if (!isInServer("simcenter_card")) {
                style = HomeInvalidValueStyle.SIM_CARD
                routerString = getMiniAppId("simcenter_card")
                // A blank mini-app id falls back to the commodity URL and marks the route as not a
                // mini app.
                if (routerString.isBlank()) {
                    isMiniApp = false
                    routerString = getCommodityUrl("simcenter_card")
                }
            } else if (!isInServer("outdoor_data_cloud_store")) {
                style = HomeInvalidValueStyle.CLOUD_STORE
                routerString = getMiniAppId("outdoor_data_cloud_store")
                if (routerString.isBlank()) {
                    isMiniApp = false
                    routerString = getCommodityUrl("outdoor_data_cloud_store")
                }
            } else {
                style = HomeInvalidValueStyle.NONE
                routerString = getMiniAppId("outdoor_data_cloud_store")
                if (routerString.isBlank()) {
                    isMiniApp = false
                    routerString = getCommodityUrl("outdoor_data_cloud_store")
                }
            }
        } else {
            style = HomeInvalidValueStyle.ALL
            // Routing targets the cloud-store ability here even though the SIM card is inactive
            // too.
            routerString = getMiniAppId("outdoor_data_cloud_store")
            if (routerString.isBlank()) {
                isMiniApp = false
                routerString = getCommodityUrl("outdoor_data_cloud_store")
            }
        }
        L.i(TAG, "getHomeAbility  style=${style.name},routerString=$routerString,isMiniApp=$isMiniApp")
        // The logged style and route are exactly what the caller receives.
        return ValueStatusBean(style, routerString, isMiniApp)
    }


}
