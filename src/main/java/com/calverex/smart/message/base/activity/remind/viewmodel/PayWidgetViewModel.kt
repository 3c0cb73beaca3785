/*
 * Starts the payment mini widget and warms it up ahead of time. Both calls look up their service
 * through MicroContext by interface name and do nothing beyond that lookup if no service is found.
 */
package com.calverex.smart.message.base.activity.remind.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppPreService
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniWidgetService
import com.calverex.smart.api.MicroContext
import com.calverex.smart.basic.wrapper.utils.RandomStringGenerator
import com.calverex.smart.message.utils.StatUtils

class PayWidgetViewModel : ViewModel() {
    companion object {
        private const val PAY_WIDGET_APPID = "YOUR_PAY_WIDGET_APP_ID"
    }

    /**
     * A fresh random rtId is logged with the stat event and also placed in the widget URL as
     * utm_rtid, so the logged event and the opened dialog carry the same id; the event is logged
     * even when the widget service is missing.
     */
    fun goMiniAppPay(context: Context, categoryCode: String, duration: Long) {
        val rtId = RandomStringGenerator.generateRandomRtId()
        StatUtils.event(
            "thing_d8vo1rfhuvmwfvudaacxwi1y04svg80n",
            hashMapOf<String, String>().apply {
                put("container_type", "native")
                put("utm_source", "app")
                put("utm_medium", "direct")
                put("utm_rtid", rtId)
                put("category_code", categoryCode)
                put("duration", duration.toString())
            })
        val absMiniWidgetService =
            MicroContext.findServiceByInterface(AbsMiniWidgetService::class.java.name)
                    as AbsMiniWidgetService?
        absMiniWidgetService?.showMiniWidgetDialog(
                context,
                "godzilla://$PAY_WIDGET_APPID?miniWidgetStyle=1.15&categoryCode=$categoryCode&utm_rtid=$rtId",
                80
        )
    }

    /**
     * Predownloads the same app id that goMiniAppPay opens, with both other arguments null.
     */
    fun preloadPayMiniWidget() {
        val miniAppPreService =
            MicroContext.findServiceByInterface(AbsMiniAppPreService::class.java.name)
                    as AbsMiniAppPreService?
        miniAppPreService?.preDownloadMiniApp(PAY_WIDGET_APPID, null, null)
    }
}
