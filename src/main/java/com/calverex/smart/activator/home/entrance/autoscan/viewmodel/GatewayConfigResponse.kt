/*
 * Reacts to a lookup of gateway categories, returned as a wired/wireless pair, by prompting the
 * user to set up a gateway. With both beans present it shows a choose dialog backed by
 * GatewayConfigChooseListener. With one present it shows a confirm dialog backed by
 * GatewayConfigConfirmListener. With neither present, or on error, nothing is shown.
 */
package com.calverex.smart.activator.home.entrance.autoscan.viewmodel

import android.content.Context
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.activator.home.entrance.R
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

class GatewayConfigResponse(
    private val context: Context
) : IResultResponse<Pair<CategoryLevelThirdBean?, CategoryLevelThirdBean?>> {

    override fun onError(errorCode: String?, errorMessage: String?) {

    }

    override fun onSuccess(result: Pair<CategoryLevelThirdBean?, CategoryLevelThirdBean?>) {
        val wiredGatewayBean = result.first             // 有线网关
        val wirelessGatewayBean = result.second         // 无线网关
        if (wiredGatewayBean != null && wirelessGatewayBean != null) {
            // The option order, cable first and then Wi-Fi, must match indexes 0 and 1, which
            // GatewayConfigChooseListener maps to wired and wireless.
            FamilyDialogUtils.showChooseDialog(
                context,
                context.getString(R.string.no_activated_gateway),
                context.getString(R.string.no_activated_gateway_content),
                arrayOf(
                    context.getString(R.string.thing_activator_config_cable_gateway),
                    context.getString(R.string.thing_activator_config_wifi_gateway)
                ),
                false,
                GatewayConfigChooseListener(context, wiredGatewayBean, wirelessGatewayBean)
            )
        } else if (wiredGatewayBean != null || wirelessGatewayBean != null) { // 优先配网有线网关 否则无线网关
            FamilyDialogUtils.showConfirmAndCancelDialog(
                context,
                context.getString(R.string.no_activated_gateway),
                context.getString(R.string.no_activated_gateway_content),
                context.getString(R.string.thing_config),
                context.getString(R.string.thing_cancel),
                GatewayConfigConfirmListener(wiredGatewayBean, wirelessGatewayBean, context)
            )
        }
    }
}
