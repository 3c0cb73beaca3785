/*
 * Attaches extra product info to each successfully activated device in the list. It then pushes
 * the list into the adapter and enables the done button, but only while the fragment is still
 * attached.
 */
package com.calverex.smart.activator.search.result.ui.fragment

import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager

/**
 *  load more product info for the successful devices
 * @param successDisplayList the device info to add more info
 */
internal suspend fun SearchDeviceListFragment.loadSuccessDeviceMoreInfo(successDisplayList: List<ThingDisplayActiveBean>) {
    successDisplayList.forEach {
        val successDevId = it.successDevId
        // Entries without a success device id get no extra info, but they are still passed to the
        // adapter below.
        if (successDevId.isNullOrEmpty()) return@forEach

        SDKOperateManager.getDeviceBean(successDevId).apply {
            logi("devicebean = ${this?.devId},${this?.productId}")
        }?.let { deviceBean ->
            val productMoreInfoBean = mSearchViewModel
                .productMoreInfoGetter
                .getProductMoreInfo(deviceBean, mSearchViewModel.linkmode)

            // A null result keeps any bean already set on the entry, yet the null is still passed
            // to the presenter.
            if (productMoreInfoBean != null) {
                it.successDeviceMoreInfoBean = productMoreInfoBean
            }
            mSearchPresenter.refreshMoreGuideInfo(productMoreInfoBean)
        }
    }
    // Views are touched only while the fragment is neither removing nor detached. If the adapter
    // call throws a NullPointerException, it is only logged and the done button is left unchanged.
    if (successDisplayList.isNotEmpty() && !isRemoving && !isDetached) {
        try {
            mDeviceListAdapter.successItemDirect(successDisplayList)
            binding.btnDone.isEnabled = true
        } catch (e: NullPointerException) {
            loge("search_result nullPointer !!! ")
        }
    }
}
