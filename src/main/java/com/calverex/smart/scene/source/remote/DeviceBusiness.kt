/*
 * Builds a session-bound request for the light library rule function list, posts the business id,
 * business type and library types, and passes the request to the inherited asyncArrayList, so the
 * listener receives the parsed beans as an ArrayList.
 */
package com.calverex.smart.scene.source.remote

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.scene.source.bean.LightAdvancedAbilityFunctionBean

class DeviceBusiness : Business() {


    /**
     * Requests the advanced light ability functions of the given business.
     */
    fun getLightAdvancedAbilityFunction(
        bizId: String, bizType:Int, libTypes: String,
        listener: ResultListener<ArrayList<LightAdvancedAbilityFunctionBean>>?
    ) {
        val apiParams = ApiParams(LIGHT_LIB_RULE_FUNC_LIST, "1.0")
        apiParams.sessionRequire = true
        apiParams.putPostData("bizId", bizId)
        apiParams.putPostData("bizType", bizType)
        apiParams.putPostData("libTypes", libTypes)

        asyncArrayList(
            apiParams,
            LightAdvancedAbilityFunctionBean::class.java,
            listener
        )
    }

    /**
     * Holds the API name sent with version "1.0" in each request.
     */
    companion object LightAtopAPI{
        private const val LIGHT_LIB_RULE_FUNC_LIST = "m.light.library.rule.function.list"
    }
}
