/*
 * Handles the "activator-search-result" route. A bundle flag decides whether it opens the
 * room-selection page or the plain result page. It builds a display list from the failure, scan or
 * device-id lists in the bundle and writes it back under "display_device_list". It then starts the
 * chosen activity with the whole bundle as extras.
 */
package com.calverex.smart.activator.search.result

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.room.SubDeviceSelectRoomActivity
import com.calverex.smart.activator.search.result.ui.SearchResultActivity
import com.calverex.smart.activator.search.result.util.getDeviceList
import com.calverex.smart.activator.search.result.util.transform2DisplayList
import com.calverex.smart.api.module.ModuleApp
import com.calverex.stencil.utils.BaseActivityUtils
import java.io.Serializable

/**
 * subdevice search result page route
 */
class SearchResultApp: ModuleApp() {
    override fun route(context: Context?, target: String?, bundle: Bundle?, requestCode: Int) {
        // If the context or bundle is null, nothing happens. Any other target is ignored as well.
        if (context == null || bundle == null) {
            return
        }
        if (TextUtils.equals("activator-search-result", target)) {
            val intent = if (bundle.getBoolean("is_sub_devices_support_room")) {
                Intent(context,SubDeviceSelectRoomActivity::class.java)
            } else {
                Intent(context,SearchResultActivity::class.java)
            }
            // Precedence: if either the failure list or the scan list is non-empty, the merged
            // scan list is used. The device-id list is used only when both are empty. A non-empty
            // failure list with a null scan list produces an empty list.
            val displayList = bundle.run {
                val idList = getStringArrayList("device_id_list")
                val failList = getSerializable("limit_device_list") as List<ThingDeviceActiveLimitBean>?
                val scanList = getSerializable("scan_device_list") as List<ThingActivatorScanDeviceBean>?
                when {
                    failList.isNullOrEmpty() -> when {
                        scanList.isNullOrEmpty() -> {
                            if (idList.isNullOrEmpty()) emptyList()
                            else idList.getDeviceList().transform2DisplayList()
                        }
                        else -> getThingActivatorScanDeviceBeanList(scanList, failList)
                    }
                    else -> getThingActivatorScanDeviceBeanList(scanList, failList)
                }
            }
            // An empty result is not written back, so any "display_device_list" already in the
            // bundle is kept.
            if (displayList.isNotEmpty()) {
                bundle.putSerializable("display_device_list", displayList as Serializable)
            }

            // getBoolean defaults to false, so an absent key becomes an explicit false entry.
            val productInfo = bundle.getBoolean("more_product_info")
            bundle.putBoolean("more_product_info", productInfo)
            intent.putExtras(bundle)
            // The cast throws ClassCastException if the context is not an Activity.
            BaseActivityUtils.startActivity(context as Activity, intent,0,true)
        }
    }

    /**
     * 获取需要展示的设备列表
     */
    private fun getThingActivatorScanDeviceBeanList(
        scanDeviceBeans: List<ThingActivatorScanDeviceBean>?,
        scanFailureBeans: List<ThingDeviceActiveLimitBean>?
    ): List<ThingDisplayActiveBean> {
        // The output has one entry per scanned device, in scan order. A device takes the first
        // failure bean whose uuid matches its uniqueId. Failure beans with no matching scanned
        // device are left out.
        val list = mutableListOf<ThingDisplayActiveBean>()
        scanDeviceBeans?.forEach { bean ->
            var failureBean: ThingDeviceActiveLimitBean? = null
            if (scanFailureBeans != null) {
                for (failureBeanN in scanFailureBeans) {
                    if (bean.uniqueId == failureBeanN.uuid) {
                        failureBean = failureBeanN
                        break
                    }
                }
            }
            if (failureBean != null) {
                list.add(ThingDisplayActiveBean(failureBean!!))
            } else {
                list.add(ThingDisplayActiveBean(bean))
            }
        }
        return list
    }
}
