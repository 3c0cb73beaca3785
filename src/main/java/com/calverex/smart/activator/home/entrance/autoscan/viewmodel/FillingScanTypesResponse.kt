/*
 * Handles the result of a token request and then passes the unchanged scan-type list to the given
 * action. A non-null token is first written to the view model and its scan builder, so the action
 * runs with the token already set.
 */
package com.calverex.smart.activator.home.entrance.autoscan.viewmodel

import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.loge

/**
 * 获取 Token 后回传扫描类型列表的回调
 * */
class FillingScanTypesResponse(
    private val action: (ArrayList<ThingActivatorScanType>) -> Unit,
    private val scanTypeList: ArrayList<ThingActivatorScanType>,
    private val viewModel: AutoScanViewModel
) : IResultResponse<String> {

    override fun onError(errorCode: String?, errorMessage: String?) {
        loge("fetch token failed, errorCode: $errorCode, error: $errorMessage")

        // A failed fetch does not stop the flow; the action still runs, but no token is set.
        action(scanTypeList)
    }

    override fun onSuccess(result: String?) {
        logi("create Token success : $result")
        result?.let {
            viewModel.mToken = it
            viewModel.mThingActivatorScanBuilder.setToken(it)
        }

        action(scanTypeList)
    }
}
