package com.calverex.smart.activator.device.guide.viewmodel

import com.calverex.smart.activator.ui.kit.utils.CommonServiceManager
import com.calverex.smart.android.user.bean.CommonConfigBean
import com.calverex.smart.sdk.ThingSdk

/**
 * Opens the router help page taken from the common config.
 */
internal object JumpHelpAction : (CommonConfigBean) -> Unit {
    /**
     * Hands the config's router_help value to the help page.
     */
    override operator fun invoke(it: CommonConfigBean) {
        CommonServiceManager.jumpHelp(ThingSdk.getApplication(), it.router_help)
    }
}
