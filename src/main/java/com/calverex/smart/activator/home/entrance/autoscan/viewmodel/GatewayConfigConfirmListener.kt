/*
 * Confirm handler for a single-gateway dialog that opens the device guide for whichever gateway
 * bean is present.
 */
package com.calverex.smart.activator.home.entrance.autoscan.viewmodel

import android.content.Context
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.ui.kit.route.RouterOperator
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

class GatewayConfigConfirmListener(
    private val wiredGatewayBean: CategoryLevelThirdBean?,
    private val wirelessGatewayBean: CategoryLevelThirdBean?,
    private val context: Context
) : FamilyDialogUtils.ConfirmAndCancelListener {
    override fun onConfirmClick() {
        // The wired bean wins when both are set; if both are null, the click returns without
        // navigating.
        val bean = wiredGatewayBean ?: (wirelessGatewayBean ?: return)
        RouterOperator.goToDeviceGuide(context, bean)
    }

    override fun onCancelClick() {

    }
}
