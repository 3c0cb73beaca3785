/*
 * Fetches the devices of one home that can push to LINE. It reports them to the handler through
 * BaseModel: 0x9000 carries the list, and 0x9001 carries the cloud's error code and message. The
 * setting core it holds is released in onDestroy.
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
 * One home's devices that can push to LINE, for the device picker's page of that home; answers
 * 0x9000 with the list.
 */
class LineDeviceListModel(context: Context, handler: SafeHandler) : BaseModel(context, handler) {

    private val settingCore = PersonalMessageCore.newThingSmartMessageSettingCore()

    fun getHomeDeviceListByIds(homeId: Long) {
        settingCore.getHomeDeviceListByIds(homeId, object : Business.ResultListener<MutableList<LinePushDeviceBean>?> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: MutableList<LinePushDeviceBean>?, apiName: String?) {
                // A null answer is sent as an empty list, so the receiver never gets null on
                // success.
                resultSuccess(0x9000, bizResult ?: mutableListOf<LinePushDeviceBean>())
            }

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: MutableList<LinePushDeviceBean>?, apiName: String?) {
                resultError(0x9001, bizResponse?.errorCode, bizResponse?.errorMsg)
            }
        })
    }

    override fun onDestroy() {
        settingCore.onDestroy()
    }
}
