/*
 * Adapts a Business.ResultListener for ShareInfoBean to an IResultCallback. Failures go to onError
 * with the response's code and message, or two nulls without a response, and results pass through
 * unchanged.
 */
package com.calverex.smart.thingsmart_device_detail.api

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.device.detail.bean.ShareInfoBean

class GetShareGroupFromInfoListener(private val callback: IResultCallback<ShareInfoBean>) : Business.ResultListener<ShareInfoBean> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ShareInfoBean?, apiName: String?) {
        callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ShareInfoBean?, apiName: String?) {
        callback.onSuccess(bizResult)
    }
}
