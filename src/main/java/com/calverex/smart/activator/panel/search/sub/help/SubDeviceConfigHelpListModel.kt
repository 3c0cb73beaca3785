/*
 * Posts the gateway product id to the sub-category API, version 1.0, through its own Business
 * instance. The outcome goes to the handler owner. On success a null body becomes an empty list,
 * and that list replaces [list] before it is sent. On failure only the error code and message pass
 * on, and [list] keeps its earlier value. onDestroy hands teardown to the Business instance.
 */
package com.calverex.smart.activator.panel.search.sub.help

import android.content.Context
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse

/**
 * The sub-device categories a gateway product pairs (with their link modes and help pages). A reply
 * is kept in [list] and reported as what 0; a failure as what 1 with its Result.
 */
class SubDeviceConfigHelpListModel(ctx: Context, handler: SafeHandler) : BaseModel(ctx, handler) {

    private val business = Business()

    /**
     * Empty until the first successful reply; callers outside can read it but not set it.
     */
    var list: List<CategoryLevelThirdBean> = emptyList()
        private set

    fun queryList(gwPid: String) {
        val params = ApiParams(API_GATEWAY_SUB_CATEGORY, "1.0")
        params.putPostData("gwPid", gwPid)
        business.asyncArrayList(params, CategoryLevelThirdBean::class.java, object : Business.ResultListener<ArrayList<CategoryLevelThirdBean>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<CategoryLevelThirdBean>?, apiName: String?) {
                // A null response passes a null code and message along.
                resultError(1, bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<CategoryLevelThirdBean>?, apiName: String?) {
                list = bizResult.orEmpty()
                resultSuccess(0, list)
            }
        })
    }

    override fun onDestroy() {
        business.onDestroy()
    }

    companion object {
        const val API_GATEWAY_SUB_CATEGORY = "thing.m.device.category.gateway.sub.list"
    }
}
