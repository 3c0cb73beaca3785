/*
 * Fetches AI information for one product id: getAIInfo builds a versioned API call and passes it
 * to the inherited asyncRequest, which parses the reply as ProductAIInfoBean and hands it to the
 * listener.
 */
package com.calverex.smart.uibizcomponents.pull

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams
import com.calverex.smart.uibizcomponents.pull.bean.ProductAIInfoBean

class AIInfoAtopRequest : Business() {

    private val MINI_APP_GET_AI_INFO = "m.life.ai.product.info"

    fun getAIInfo(pid: String, listener: ResultListener<ProductAIInfoBean?>) {
        val apiParams = ApiParams(MINI_APP_GET_AI_INFO, "1.0")
        val map = HashMap<String, Any>()
        map["pid"] = pid
        // The pid is nested under the "params" post key rather than sent as a top-level field.
        apiParams.putPostData("params", map)
        asyncRequest(apiParams as ThingApiParams, ProductAIInfoBean::class.java, listener)
    }

}
