/*
 * Declares the personal center's server-facing calls. Each request method delivers its typed
 * result to a nullable Business.ResultListener, while getOnlineCustomerUrl returns a nullable URL
 * directly for a tenant code.
 */
package com.calverex.smart.personal.core.api

import com.calverex.smart.android.network.Business
import com.calverex.smart.personal.core.bean.IntelResult
import com.calverex.smart.personal.core.bean.OnlineCustomerBean
import com.calverex.smart.personal.core.bean.ThirdIntegrationBean

interface IPersonalCenterCore {

    fun requestIntelligenceBusiness(homeId: Long, listener: Business.ResultListener<List<ThirdIntegrationBean>>?)

    fun requestCuratedIntelligenceBusiness(homeId: Long, listener: Business.ResultListener<IntelResult>?)

    /**
     * Unlike requestIntelligenceBusiness, both the list and each of its entries may be null, so
     * callers must check at both levels.
     */
    fun requestThirdIntegration(listener: Business.ResultListener<List<ThirdIntegrationBean?>?>?)

    /**
     * 5.7.0废弃，涉及到红点的逻辑全部挪到PersonalCenterRedDotService中
     */
    @Deprecated(message = "5.7.0废弃，涉及到红点的逻辑全部挪到PersonalCenterRedDotService中")
    fun requestMessageHelpCenterNew(listener: Business.ResultListener<Int>?)

    /**
     * 获取messageui 的红点 5.7.0废弃，涉及到红点的逻辑全部挪到PersonalCenterRedDotService中
     */
    @Deprecated(message = "5.7.0废弃，涉及到红点的逻辑全部挪到PersonalCenterRedDotService中")
    fun requestMessageUserNew(listener: Business.ResultListener<Boolean>?)

    fun requestOnlineCustomerSwitch(listener: Business.ResultListener<OnlineCustomerBean>?)

    /**
     * Takes the same nullable tenant code as getOnlineCustomerUrl and reports its result as an
     * Int.
     */
    fun requestOnlineCustomerRedPoint(tenantCode:String?,listener: Business.ResultListener<Int>?)

    fun getOnlineCustomerUrl(tenantCode: String?) :String?

    fun onDestroy()
}
