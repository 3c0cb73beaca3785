/*
 * Forwards the pid-support request for a gateway to SubDeviceBusiness and turns that class's
 * result listener into the IThingResultCallback the caller supplies. On failure the callback gets
 * the response's error code and message; both are null when the response is null. On success it
 * gets the result list, which may itself be null. onDestroy does no cleanup.
 */
package com.calverex.smart.activator.panel.search.sub.search

import android.content.Context

import com.calverex.smart.activator.panel.search.sub.bean.DeviceSupportBean
import com.calverex.smart.activator.panel.search.sub.business.SubDeviceBusiness
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.sdk.callback.IThingResultCallback

class SubDeviceConfigSearchModel(ctx: Context, handler: SafeHandler) : BaseModel(ctx, handler), Contract.Model {

    /**
     * One business instance per model, reused for every request.
     */
    private val business = SubDeviceBusiness()

    override fun onDestroy() {}

    override fun getDevicePidSupport(gatewayId: String, callback: IThingResultCallback<ArrayList<DeviceSupportBean>>) {
        business.getDevicePidSupport(gatewayId, object : Business.ResultListener<ArrayList<DeviceSupportBean>> {
            // The apiName and any partial result are dropped; only the error code and message are
            // passed on.
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<DeviceSupportBean>?, apiName: String?) {
                callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<DeviceSupportBean>?, apiName: String?) {
                callback.onSuccess(bizResult)
            }
        })
    }

}
