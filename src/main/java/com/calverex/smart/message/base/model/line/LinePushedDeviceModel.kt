/*
 * Lists the devices that currently push to LINE and saves the final chosen set, both through one
 * message core held by this model. Each answer goes to the handler through BaseModel, with the
 * failure code one above the success code: 32768 and 32769 for the list, 32770 and 32771 for the
 * save. onDestroy releases the core.
 */
package com.calverex.smart.message.base.model.line

import android.content.Context
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.personal.message.core.api.PersonalMessageCore
import com.calverex.smart.personal.message.core.bean.LinePushDeviceBean

/**
 * The devices that push to LINE: listed (32768) and saved as the final set (32770).
 */
class LinePushedDeviceModel(context: Context, handler: SafeHandler) : BaseModel(context, handler) {

    private val messageCore = PersonalMessageCore.newThingSmartMessageCore()

    fun getPushedDeviceList() {
        messageCore.getCheckedPushDeviceList(object : Business.ResultListener<List<LinePushDeviceBean>> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: List<LinePushDeviceBean>?, apiName: String?) {
                // A null list is sent as an empty list, so the receiver cannot tell an empty
                // answer from a missing one.
                resultSuccess(32768, bizResult ?: emptyList<LinePushDeviceBean>())
            }

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: List<LinePushDeviceBean>?, apiName: String?) {
                resultError(32769, bizResponse?.errorCode, bizResponse?.errorMsg)
            }
        })
    }

    /**
     * The cloud's Boolean answer is passed on unchanged, even when it is null.
     */
    fun saveFinalPushDeviceList(devIds: List<String>) {
        messageCore.saveFinalPushDeviceList(devIds, object : Business.ResultListener<Boolean> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                resultSuccess(32770, bizResult)
            }

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                resultError(32771, bizResponse?.errorCode, bizResponse?.errorMsg)
            }
        })
    }

    override fun onDestroy() {
        messageCore.onDestroy()
    }
}
