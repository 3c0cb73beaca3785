/*
 * Top-level helpers for the activator UI: they load strings through the application context, pick
 * AP-mode hotspot prefixes and match scanned Wi-Fi networks against them, open web pages through
 * the router, and classify scanned devices as Bluetooth ones. getApPrefixMatchList depends on
 * getSuitableAPList, which returns entries shaped like "Name-XXXX" that are then cut down to
 * "Name-" prefixes.
 */
package com.calverex.smart.activator.ui.kit.utils

import android.content.Context
import android.os.Bundle
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext
import com.calverex.smart.activator.ui.kit.extension.res2String
import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean
import com.calverex.smart.android.common.utils.HostPrefixSources
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.utils.ThingCommonUtil
import com.calverex.smart.widget.toast.ThingToastManager

/**
 * Uses the application context, so callers need no Activity.
 */
fun getString(resId: Int): String {
    return resId.res2String(ThingSdk.getApplication())
}

/**
 * Read by isBleDeviceByScanResult through containsAll, so a device whose supported-type list is
 * empty also counts as Bluetooth.
 */
val blueScanDeviceTypeList = arrayListOf<ThingDeviceActiveModeEnum>(
    ThingDeviceActiveModeEnum.SINGLE_BLE,
    ThingDeviceActiveModeEnum.SIGMESH_SUB,
    ThingDeviceActiveModeEnum.MESH_SUB,
    ThingDeviceActiveModeEnum.MESH_GW,
    ThingDeviceActiveModeEnum.BLE_WIFI,
    ThingDeviceActiveModeEnum.BLE_WIFI_BLE_FIRST,
    ThingDeviceActiveModeEnum.MULT_MODE,
    ThingDeviceActiveModeEnum.MULT_BLE,
    ThingDeviceActiveModeEnum.ZIGBEE_SUB,
    ThingDeviceActiveModeEnum.BLE_CAT1,
    ThingDeviceActiveModeEnum.BEACON,
)


fun getApPrefixMatchList(context: Context?, wifiList: List<WifiScanBean>?): List<ThingActiveWifiInfoBean> {
    // A null context or a null or empty scan list gives an empty result, and getSuitableAPList is
    // never called.
    if (context == null || wifiList.isNullOrEmpty()) {
        return emptyList()
    }

    // Each entry is cut at its first dash: "SmartLife-XXXX" becomes "SmartLife-", and an entry
    // with no dash such as "Abc" becomes "Abc-".
    val apPrefixList = (getSuitableAPList(context).map {
        "${it.split("-")[0]}-"
    }).toMutableList()

    logi("apPrefixList = $apPrefixList")
    // These build hotspot prefixes are added as they are, without the dash normalization.
    if (ThingCommonUtil.isThingCommonApp(context)) {
        apPrefixList.addAll(HostPrefixSources.getBuildHotspots())
    }

    // The match is a case-sensitive startsWith against any prefix.
    val matchWifiList = wifiList.filter { wifi ->
        return@filter apPrefixList.any { prefix -> wifi.ssid.startsWith(prefix) }
    }

    // The boolean password flag is turned into 1 or 0 for the bean.
    val resultWifiList = matchWifiList.map { ThingActiveWifiInfoBean(it.ssid, needPwd = if (it.isNeedPwd) 1 else 0, quality = it.signalStrengthLevel) }

    logi("getApPrefixMatchList = $resultWifiList")
    return resultWifiList
}

fun getSuitableAPList(context: Context): List<String> = mutableListOf<String>().apply {

    // Use the prefix first
    addAll(ActivatorContext.getThirdCategoryDetailHotSpotListByPid())
    // Category hotspots come first, so they sit ahead of the configured SSIDs.
    logi("getSuitableAPList thirdBeanDetail result = $this")

    //Get from packagconfig. The fixed SSID Format is that SSID S split by |
    var ssid = AssetsUtils.getDataFromAssets(context, "asset_resource.json").ap_mode_ssid ?: context
        .obtainStyledAttributes(intArrayOf(R.attr.ap_default_ssid)).let { typedArray ->
            typedArray.getString(0).also { typedArray.recycle() }
        }
    // The asset JSON value wins, and the ap_default_ssid theme attribute is read only when it is
    // null.
    logi("getSuitableAPList from res, $ssid")

    // PackConfig overrides the value, keeping the asset or theme value as its default.
    ssid = PackConfig.getString("ap_mode_ssid", ssid)
    logi("getSuitableAPList PackConfig ap_mode_ssid = ${PackConfig.getString("ap_mode_ssid", "")}")

    when {
        // The default entry is added only when the category list added nothing.
        ssid.isNullOrEmpty() -> {
            if (isEmpty()) add("SmartLife-XXXX")
        }
        else -> ssid.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.forEach { if (!contains("$it-XXXX")) add("$it-XXXX") }
    }
    logi("getSuitableAPList result = $this")

}

/**
 * A null or empty url only shows a toast; otherwise the "thingweb" route is opened with the url
 * under "Uri".
 */
fun openWebPage(context: Context, url: String?) {
    if (url.isNullOrEmpty()) {
        ThingToastManager.newBuilder(context).content(context.getString(R.string.url_config_is_empty)).show()
    } else {
        val bundle = Bundle().apply {
            putString("Uri", url)
            putString("transition_type","bottom_to_top")
        }
        UrlRouter.execute(
            UrlRouter.makeBuilder(context, "thingweb", bundle)
        )
    }
}

/**
 * Determine whether all activator types supported by the scanned device are in the bluetooth scan type list
 */
fun ThingActivatorScanDeviceBean.isBleDeviceByScanResult() = blueScanDeviceTypeList.containsAll(this.supprotActivatorTypeList)

fun getPackageName(context: Context): String = context.packageName
