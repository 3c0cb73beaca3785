/*
 * Exposes a HomeBean as an IDeviceDataSource. The relation id comes from the family service's
 * current home id rather than from homeBean.
 */
package com.calverex.smart.bluet.family

import com.calverex.smart.bluet.api.IDeviceDataSource
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * HomeBean Delegate for IDeviceListManager
 */
class HomeBeanWrapper(
    var homeBean: HomeBean?,
    val service: AbsFamilyService
    ): IDeviceDataSource {

    override fun getRelationId(): Long {
        return service.currentHomeId
    }

    /**
     * Builds a new list on each call, own devices first and then shared ones. A null homeBean or
     * null lists add nothing, which leaves the list empty, and duplicates are kept.
     */
    override fun getDeviceList(): MutableList<DeviceBean> {
        val result = mutableListOf<DeviceBean>()
        homeBean?.apply {
            deviceList?.also { result.addAll(it) }
        }
        homeBean?.apply {
            sharedDeviceList?.also { result.addAll(it) }
        }
        return result
    }
}
