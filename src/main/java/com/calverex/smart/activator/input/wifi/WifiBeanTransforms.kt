/*
 * Converts three kinds of Wi-Fi scan results into WifiListItemBean rows. Each function sorts by
 * signal, strongest first, then builds beans and sets isFirst on the first bean and isBottom on
 * the last bean of each group. The WifiScanBean path splits results into two groups, puts the
 * type-2 group after the rest, and returns one placeholder row on empty input. The two rssi-based
 * paths drop blank SSIDs, set every row to type 1, and map rssi to a 0–4 level through
 * obtainWifiIconRes.
 */
package com.calverex.smart.activator.input.wifi

import android.content.Context
import android.text.TextUtils
import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.input.wifi.presenter.AbsWifiListDataOperator.WifiListItemBean
import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean
import com.calverex.smart.sdk.bean.WiFiScanResult

/**
 * Transform WifiScanBean to operator data
 */
fun transformWifiScanBean(
    context: Context,
    originList: List<WifiScanBean>?
): List<WifiListItemBean> {
    val resultList = arrayListOf<WifiListItemBean>()
    // Null or empty input never yields an empty list: it returns one row built from the
    // no_available_wifi string.
    if (originList == null || originList.isEmpty()) {
        resultList.add(
            WifiListItemBean(
                true,
                true,
                true,
                context.getString(R.string.no_available_wifi),
                true,
                2,
                4
            )
        )
    } else {
        //2.4g
        val wifiList24 = arrayListOf<WifiListItemBean>()
        //5g
        val wifiList5 = arrayListOf<WifiListItemBean>()

        //Sort the list in descending order of Wi Fi signal
        originList.sortedByDescending {
            // Sorting before grouping keeps each group ordered strongest first, because forEach
            // appends in sorted order.
            it.signalStrengthLevel
        }.forEach { itemWifi ->
            if (itemWifi.isWifiType() == 2) { //5g
                wifiList5.add(
                    WifiListItemBean(
                        ssid = itemWifi.ssid,
                        needWifiPwd = itemWifi.isNeedPwd,
                        wifiType = 2,
                        signalStrengthLevel = itemWifi.signalStrengthLevel
                    )
                )
            } else {
                wifiList24.add(
                    WifiListItemBean(
                        ssid = itemWifi.ssid,
                        wifiType = itemWifi.isWifiType(),
                        needWifiPwd = itemWifi.isNeedPwd,
                        signalStrengthLevel = itemWifi.signalStrengthLevel
                    )
                )
            }
        }

        logi("2.4g list = $wifiList24")
        logi("5g list = $wifiList5")

        // An empty group is skipped because first() and last() throw on an empty list. In a
        // one-item group, the same bean gets both flags.
        if (wifiList24.isNotEmpty()) {
            wifiList24.first().isFirst = true
            wifiList24.last().isBottom = true
            resultList.addAll(wifiList24)
        }

        if (wifiList5.isNotEmpty()) {
            wifiList5.first().isFirst = true
            wifiList5.last().isBottom = true
            resultList.addAll(wifiList5)
        }
    }

    logi("resultList = $resultList")
    return resultList
}

/**
 * Transform WiFiScanResult to operator data
 */
fun transformWiFiScanResult(
    originList: List<WiFiScanResult>?
): List<WifiListItemBean> {

    if (originList.isNullOrEmpty()) return emptyList()

    // Rows are sorted by raw rssi before it is turned into a level, so -60 comes before -70 even
    // though both map to level 3.
    val matterWifiItemBeanList = originList.sortedByDescending { it.rssi }
        .filterNot { TextUtils.isEmpty(it.ssid) }
        .map {
            WifiListItemBean(
                ssid = it.ssid,
                needWifiPwd = it.security == null || it.security != 0,
                wifiType = 1,
                signalStrengthLevel = obtainWifiIconRes(it.rssi)
            )
        }

    // If every SSID was blank, the result is empty, and this return keeps first() from throwing.
    if (matterWifiItemBeanList.isEmpty()) {
        return emptyList()
    }

    logi("matter wifi list is :$matterWifiItemBeanList")
    matterWifiItemBeanList.first().isFirst = true
    matterWifiItemBeanList.last().isBottom = true
    return matterWifiItemBeanList
}

/**
 * Transform ThingActiveWifiInfoBean to operator data
 */
fun transformWifiInfoBean(
    originList: List<ThingActiveWifiInfoBean>?
): List<WifiListItemBean> {

    if (originList.isNullOrEmpty()) return emptyList()

    val matterWifiItemBeanList = originList.sortedByDescending { it.rssi }
        .filterNot { TextUtils.isEmpty(it.ssid) }
        .map {
            WifiListItemBean(
                ssid = it.ssid!!,
                needWifiPwd = it.sec != 0,
                wifiType = 1,
                signalStrengthLevel = obtainWifiIconRes(it.rssi)
            )
        }

    if (matterWifiItemBeanList.isEmpty()) {
        return emptyList()
    }

    logi("matter wifi list is :$matterWifiItemBeanList")
    matterWifiItemBeanList.first().isFirst = true
    matterWifiItemBeanList.last().isBottom = true
    return matterWifiItemBeanList
}

/**
 * Each band is half-open. For example, -70 falls in -77 until -66 and gives 2, and -55 through 0
 * gives 4. Values above 0 or below -100 give 0.
 */
private fun obtainWifiIconRes(rssi: Int): Int {
    /***
     * [rssiLevel] signal level from 0 (poorest) to 4 (strongest)
     */
    val rssiLevel = when (rssi) {
        in -100 until -88 -> 0
        in -88 until -77 -> 1
        in -77 until -66 -> 2
        in -66 until -55 -> 3
        in -55 until 1 -> 4
        else -> 0
    }
    return rssiLevel
}
