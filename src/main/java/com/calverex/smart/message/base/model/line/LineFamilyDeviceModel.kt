/*
 * Runs two independent requests for the LINE device picker and reports each to the handler through
 * BaseModel, with a success code and a failure code one above it. The home list comes from the
 * home SDK under 300 or 301. Saving the picked device ids goes through the message core under 302
 * or 303. Only the message core is released in onDestroy.
 */
package com.calverex.smart.message.base.model.line

import android.content.Context
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback
import com.calverex.smart.personal.message.core.api.PersonalMessageCore

/**
 * The homes of the device picker's tabs (300, or 301 with the error) and the devices picked in
 * them, added to those that push to LINE (302, or 303).
 */
class LineFamilyDeviceModel(context: Context, handler: SafeHandler) : BaseModel(context, handler) {

    private val messageCore = PersonalMessageCore.newThingSmartMessageCore()

    fun getFamilyList() {
        ThingHomeSdk.getHomeManagerInstance().queryHomeList(object : IThingGetHomeListCallback {
            override fun onSuccess(homeBeans: List<HomeBean>?) {
                // A null home list becomes an empty list, and a real one is copied into a new
                // mutable list.
                resultSuccess(300, homeBeans?.toMutableList() ?: mutableListOf<HomeBean>())
            }

            override fun onError(errorCode: String?, error: String?) {
                resultError(301, errorCode, error)
            }
        })
    }

    fun savePushDeviceList(devIds: List<String>) {
        messageCore.savePushDeviceList(devIds, object : Business.ResultListener<Boolean> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                // bizResult may be null and is passed on as it is.
                resultSuccess(302, bizResult)
            }

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                // The error code and message are null when the response itself is null.
                resultError(303, bizResponse?.errorCode, bizResponse?.errorMsg)
            }
        })
    }

    override fun onDestroy() {
        messageCore.onDestroy()
    }
}
