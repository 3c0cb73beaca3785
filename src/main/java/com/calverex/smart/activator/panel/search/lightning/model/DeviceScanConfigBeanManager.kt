package com.calverex.smart.activator.panel.search.lightning.model

import com.calverex.smart.activator.ui.kit.bean.DeviceScanConfigBean

/** Hands scanned devices from one page to the next by key (too many for an intent's extras). */
object DeviceScanConfigBeanManager {
    private val lists = HashMap<String, List<DeviceScanConfigBean>>()

    fun setDeviceScanConfigBeanList(key: String, list: List<DeviceScanConfigBean>?) {
        if (list == null) lists.remove(key) else lists[key] = ArrayList(list)
    }

    fun getDeviceScanConfigBeanList(key: String): List<DeviceScanConfigBean>? = lists[key]
}
