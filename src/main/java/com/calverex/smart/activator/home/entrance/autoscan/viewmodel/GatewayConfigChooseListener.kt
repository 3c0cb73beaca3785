/*
 * Turns a pick in a two-option choose dialog into navigation to the device guide for the matching
 * gateway bean. Option 0 goes to the wired bean and option 1 to the wireless one.
 */
package com.calverex.smart.activator.home.entrance.autoscan.viewmodel

import android.content.Context
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.ui.kit.route.RouterOperator
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

class GatewayConfigChooseListener(
    private val context: Context,
    private val wiredGatewayBean: CategoryLevelThirdBean,
    private val wirelessGatewayBean: CategoryLevelThirdBean
) : FamilyDialogUtils.SingleChooseListener {

    override fun onChoose(index: Int) {
        // Any other index does nothing, and so does cancelling.
        when (index) {
            0 -> {
                RouterOperator.goToDeviceGuide(context, wiredGatewayBean)
            }
            1 -> {
                RouterOperator.goToDeviceGuide(context, wirelessGatewayBean)
            }
            else -> {
            }
        }
    }

    override fun onCancelClick() {
    }

}
