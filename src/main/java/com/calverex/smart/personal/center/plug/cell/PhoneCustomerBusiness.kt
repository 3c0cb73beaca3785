/*
 * Wraps the request for the customer service phone list and reads a code value from the pack
 * config.
 */
package com.calverex.smart.personal.center.plug.cell

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.thingpackconfig.PackConfig

internal class PhoneCustomerBusiness : Business() {

    /**
     * ipc.customer.phone.list
     */
    fun getPhoneList(listener: Business.ResultListener<PhoneCustomerServiceCellData>) {
        val apiParams = ApiParams("m.ipc.customer.phone.list","1.0")
        // Flags the call as needing a session; the parsed result arrives on the listener.
        apiParams.sessionRequire = true
        asyncRequest(apiParams, PhoneCustomerServiceCellData::class.java, listener)
    }

    fun getGameCode(): String {
        // Returns an empty string when the key is absent.
        val code = PackConfig.getString("gamecode", "")
        L.i("Business", "getGameCode  code=$code")
        return code
    }
}
