/*
 * Offers one shared set of helpers that find the scene, device-list, device-data and panel-caller
 * services through MicroContext. It uses them to look up devices and groups, classify data points
 * from a device's schema extension, and open a device control panel for a scene action.
 * launchPanel is the entry point: it picks where the panel UI comes from, then either calls the
 * panel service directly or goes through goEditPanel, which packs the action's properties into a
 * Bundle. Every lookup is a null-safe chain, so a missing service or device yields null, an empty
 * result or false instead of throwing.
 */
package com.calverex.smart.scene.business.util

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.enums.DataTypeEnum
import com.calverex.smart.api.MicroContext
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.panelcaller.api.AbsPanelCallerService
import com.calverex.smart.panelcaller.bean.PanelUiBean
import com.calverex.smart.scene.api.ISceneService
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.DeviceDpValueType
import com.calverex.smart.scene.model.device.InfraredUiData
import com.calverex.smart.scene.model.device.IrPanelExtBean
import com.calverex.smart.scene.model.device.SchemaExt
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.IThingDeviceListManager
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.sdk.bean.ProductPanelInfoBean
import com.calverex.smart.sdk.bean.UiInfo

object DeviceUtil {

    /**
     * Kotlin lazy runs the lookup once, on first access, and keeps the result, even when it is
     * null, for every later call.
     */
    private val sceneServiceDelegate = lazy {
        MicroContext.findServiceByInterface<ISceneService>(
            ISceneService::class.java.name
        )
    }

    private val deviceServiceDelegate = lazy {
        MicroContext.findServiceByInterface<IThingDeviceListManager>(
            IThingDeviceListManager::class.java.name
        )
    }

    private val deviceDataServiceDelegate = lazy {
        MicroContext.findServiceByInterface<AbsDeviceDataService>(
            AbsDeviceDataService::class.java.name
        )
    }

    private val panelServiceDelegate = lazy {
        MicroContext.findServiceByInterface<AbsPanelCallerService>(
            AbsPanelCallerService::class.java.name
        )
    }

    /**
     * Returns null when the scene service, its extService(), or the device itself is unavailable.
     */
    fun getDevice(deviceId: String): DeviceBean? {
        return getSceneService()?.extService()?.getDevice(deviceId)
    }

    fun getGroupDevice(groupId: Long): GroupBean? {
        return getSceneService()?.extService()?.getGroupDevice(groupId)
    }

    fun getGroupDevices(groupId: Long): MutableList<DeviceBean>? {
        return getSceneService()?.extService()?.getGroupDevices(groupId)
    }

    /**
     * Returns true only when the device is found and reports offline. A null id, an unknown device
     * or a null isOnline all give false, so "unknown" is treated as online.
     */
    fun isDeviceNotOnline(deviceId: String?): Boolean {
        return deviceId?.let {
            val isOnline = getDevice(it)?.isOnline
            isOnline?.not()
        } ?: false
    }

    fun getSceneService(): ISceneService? = sceneServiceDelegate.value

    fun getDeviceService(): IThingDeviceListManager? = deviceServiceDelegate.value

    fun getDeviceDataService(): AbsDeviceDataService? = deviceDataServiceDelegate.value

    private fun getPanelService(): AbsPanelCallerService? = panelServiceDelegate.value

    /**
     * Builds the context Bundle that goes with the panel, then opens it from one of two sources.
     * The action's own UI info wins; productPanelInfoBean is the fallback. If neither applies, no
     * panel is opened.
     */
    private fun goEditPanel(
        activity: Activity,
        deviceId: String,
        productVer: String,
        productPanelInfoBean: ProductPanelInfoBean?,
        action: SceneAction,
        index: Int?,
        bizType: Int? = null,
    ) {
        val contextBundle = Bundle()
        // Every extra property is stored as a String. A null stays null, and a non-string such as
        // the Int 5 becomes "5".
        for ((key, value) in action.extraProperty) {
            if (value == null || value is String) {
                contextBundle.putString(key, value as String?)
            } else {
                contextBundle.putString(key, value.toString())
            }
        }
        // The executor properties travel as one JSON string rather than as separate Bundle
        // entries.
        contextBundle.putString("executorProperty", JSONObject.toJSONString(action.executorProperty))
        index?.let {
            contextBundle.putInt("taskPosition", it)
        }
        bizType?.let {
            contextBundle.putInt("bizType", it)
        }
        contextBundle.putBoolean("internalBiz", true)
        // All three fields must be present, and i18nTime must be nonzero. An action that has
        // androidUiInfo and pid but an i18nTime of 0 falls through to productPanelInfoBean.
        if (action.androidUiInfo != null && action.i18nTime != 0L && action.pid != null) {
            L.i("launchPanel","infrared product panel info from sceneAction.")
            // Here the context Bundle goes in the fifth argument with null in the fourth, the
            // reverse of the infraredUi branch of launchPanel.
            getPanelService()?.goPanel(
                activity,
                deviceId,
                PanelUiBean().apply {
                    uiInfo = action.androidUiInfo
                    pid = action.pid
                    i18nTime = action.i18nTime
                    pidVer = productVer
                },
                null,
                contextBundle,
                false
            )
        } else if (productPanelInfoBean != null) {
            // Copies the product's UiInfo field by field but replaces ui. The new ui comes from
            // the action's uiid JSON as id + "_" + android_online, so id 12 and android_online 3
            // give "12_3". It is an empty string when uiid is null.
            val newUiInfo = UiInfo()
            newUiInfo.phase = productPanelInfoBean.uiInfo.phase
            newUiInfo.type = productPanelInfoBean.uiInfo.type
            newUiInfo.ui = action.uiid?.let { infraredUi ->
                val uiInfoJson = JSON.parseObject(infraredUi, InfraredUiData::class.java)
                uiInfoJson.id + "_" + uiInfoJson.android_online
            }.orEmpty()
            newUiInfo.appRnVersion = productPanelInfoBean.uiInfo.appRnVersion
            newUiInfo.name = productPanelInfoBean.uiInfo.name
            newUiInfo.uiConfig = productPanelInfoBean.uiInfo.uiConfig
            newUiInfo.rnFind = productPanelInfoBean.uiInfo.rnFind
            newUiInfo.content = productPanelInfoBean.uiInfo.content
            newUiInfo.fileSize = productPanelInfoBean.uiInfo.fileSize
            newUiInfo.fileMd5 = productPanelInfoBean.uiInfo.fileMd5
            newUiInfo.rnBizPack = productPanelInfoBean.uiInfo.rnBizPack
            newUiInfo.uiComponentList = productPanelInfoBean.uiInfo.uiComponentList
            newUiInfo.bizClientId = productPanelInfoBean.uiInfo.bizClientId
            L.i("launchPanel","infrared product panel info use productPanelInfoBean.")
            getPanelService()?.goPanel(
                activity,
                deviceId,
                PanelUiBean().apply {
                    uiInfo = newUiInfo
                    pid = productPanelInfoBean.id
                    i18nTime = productPanelInfoBean.i18nTime
                    pidVer = productVer
                },
                null,
                contextBundle,
                false
            )
        }
    }

    @JvmOverloads
    fun launchPanel(
        activity: Activity,
        deviceId: String,
        infraredUi: IrPanelExtBean? = null,
        action: SceneAction? = null,
        index: Int? = null,
        bizType: Int? = null
    ) {
        val device = getDevice(deviceId)
        device?.let {
            if (action != null) {
                // This check requires uiid, androidUiInfo and pid. goEditPanel, called here with a
                // null bean, opens a panel only if action.i18nTime is also nonzero.
                if (action.uiid != null && action.androidUiInfo != null && action.pid != null) {
                    goEditPanel(activity, deviceId, it.productVer, null, action, index, bizType)
                } else {
                    // Tries the cached product panel info first. If none is cached, it fetches the
                    // info asynchronously, so the panel opens later inside onSuccess, possibly
                    // after the caller has returned.
                    var productPanelInfoBean =
                        getDeviceService()?.getDeviceProductPanelInfoBean(it.productId)
                    if (productPanelInfoBean == null) {
                        getDeviceService()?.getProductPanelInfoBean(
                            it.productId,
                            it.productVer,
                            object :
                                IThingDataCallback<ProductPanelInfoBean> {
                                override fun onSuccess(result: ProductPanelInfoBean?) {
                                    // onSuccess may deliver null; goEditPanel then opens a panel
                                    // only if the action carries its own UI info.
                                    productPanelInfoBean = result
                                    goEditPanel(
                                        activity,
                                        deviceId,
                                        it.productVer,
                                        productPanelInfoBean,
                                        action,
                                        index,
                                        bizType
                                    )
                                }

                                // A failed fetch is only logged, and no panel is shown.
                                override fun onError(errorCode: String?, errorMessage: String?) {
                                    L.e("launchPanel","get infrared product panel info failed.")
                                }
                            })
                    } else {
                        goEditPanel(activity, deviceId, it.productVer, productPanelInfoBean, action, index, bizType)
                    }
                }
            } else if (infraredUi != null) {
                // Unlike goEditPanel, this Bundle carries only internalBiz and the optional
                // bizType. No action properties are added, and it is passed in the third argument.
                val launchBundle = Bundle()
                launchBundle.putBoolean("internalBiz", true)
                bizType?.let { type ->
                    launchBundle.putInt("bizType", type)
                }
                L.i("launchPanel","infrared product panel info from deviceExt.")
                getPanelService()?.goPanel(
                    activity,
                    deviceId,
                    PanelUiBean().apply {
                        uiInfo = infraredUi.androidUiInfo
                        pid = infraredUi.pid
                        i18nTime = infraredUi.i18nTime
                        pidVer = it.productVer
                    },
                    launchBundle,
                    null,
                    false
                )
            }
        }
    }

    /**
     * Parses the device's schemaExt JSON array into a map keyed by data-point id. A fresh empty
     * map is returned when the device is missing or schemaExt is empty.
     */
    fun getSchemaMap(devId: String): Map<Int, SchemaExt>{
        val mSchemaExtMap: MutableMap<Int, SchemaExt> = HashMap<Int, SchemaExt>()
        val dev = getDevice(devId)
        if (dev == null || TextUtils.isEmpty(dev.schemaExt)) {
            return mSchemaExtMap
        }
        val schemaExtList: MutableList<SchemaExt>? =
            JSONArray.parseArray(dev.schemaExt, SchemaExt::class.java)
        // map is used only for its side effect of filling mSchemaExtMap. If two entries share an
        // id, the later one overwrites the earlier.
        schemaExtList?.map { mSchemaExtMap.put(it.getId(), it) }
        return mSchemaExtMap
    }

    /**
     * Compares the data point's input type against each listed enum type in order, and the first
     * match wins. A null dpId, an unknown id or a null input type give DP_VALUE_TYPE_NORMAL.
     */
    fun getDeviceDpValueType(deviceId: String, dpId: Int?): DeviceDpValueType{
        val extMap = getSchemaMap(deviceId)
        val schemaExt = extMap[dpId]
        return if (TextUtils.equals(schemaExt?.getInputType(), DeviceDpValueType.DP_VALUE_TYPE_COUNTDOWN.type)) {
            DeviceDpValueType.DP_VALUE_TYPE_COUNTDOWN
        } else if (TextUtils.equals(schemaExt?.getInputType(), DeviceDpValueType.DP_VALUE_TYPE_COUNTDOWN_1.type)) {
            DeviceDpValueType.DP_VALUE_TYPE_COUNTDOWN_1
        } else if (TextUtils.equals(schemaExt?.getInputType(), DeviceDpValueType.DP_VALUE_TYPE_PERCENT.type)) {
            DeviceDpValueType.DP_VALUE_TYPE_PERCENT
        } else if (TextUtils.equals(schemaExt?.getInputType(), DeviceDpValueType.DP_VALUE_TYPE_PERCENT_1.type)) {
            DeviceDpValueType.DP_VALUE_TYPE_PERCENT_1
        } else DeviceDpValueType.DP_VALUE_TYPE_NORMAL
    }

    /**
     * Returns the schemaType of the first schema whose id equals dpId and whose type equals
     * DataTypeEnum.OBJ.type. It returns "" when there is no device, an empty schema, or no match.
     */
    fun getDeviceDpType(devId: String, dpId: String): String {
        val deviceBean = getDevice(devId)
        val schemaBeanMap = deviceBean?.getSchemaMap()
        if (null == schemaBeanMap || schemaBeanMap.isEmpty()) {
            return ""
        }
        for (schemaBean in schemaBeanMap.values) {
            if (!TextUtils.equals(schemaBean.id,dpId)) {
                continue
            }
            if (schemaBean.type != DataTypeEnum.OBJ.type) {
                continue
            }
            return schemaBean.schemaType
        }
        return ""
    }

    /**
     * Uses the same input-type check as getDeviceDpValueType but returns an Int: 2 for the PERCENT
     * type, 3 for PERCENT_1, and 0 for anything else, including a missing entry.
     */
    fun getLightColorDpValueType(deviceId: String, dpId: Int?): Int {
        val extMap = getSchemaMap(deviceId)
        val schemaExt = extMap.get(dpId)
        return if (TextUtils.equals(schemaExt?.getInputType(), DeviceDpValueType.DP_VALUE_TYPE_PERCENT.type)) {
            2
        } else if (TextUtils.equals(schemaExt?.getInputType(), DeviceDpValueType.DP_VALUE_TYPE_PERCENT_1.type)) {
            3
        } else 0
    }

    /**
     * Takes the first comma-separated segment of the device category and checks its third
     * character. For example, "ab3x,yz" gives "ab3x", whose index 2 is '3', so the result is true.
     * Short segments and unknown devices give false.
     */
    fun isDynamicGateway(deviceId: String):Boolean{
        val device = getDevice(deviceId)
        device?.let {
            val pcc = getDeviceMainVeneerId(device.category)
            if (pcc.length >= 3 && pcc[2] == '3') {
                return true
            }
            return false
        }
        return false
    }

    /**
     * The split is on a regex of ","; an empty or null-like empty category returns "" without
     * splitting.
     */
    private fun getDeviceMainVeneerId(pcc: String): String {
        return if (!TextUtils.isEmpty(pcc)) {
            pcc.split(",".toRegex()).toTypedArray()[0]
        } else {
            ""
        }
    }
}
