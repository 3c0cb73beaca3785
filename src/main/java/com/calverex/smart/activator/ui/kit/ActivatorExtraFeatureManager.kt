package com.calverex.smart.activator.ui.kit

import com.calverex.smart.activator.search.result.ui.control.AutoAddDevice2DiyHomeCheck
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.api.MicroContext
import com.calverex.smart.thingpackconfig.PackConfig

/**
 * What the pairing result page offers beside pairing: renaming a paired device, moving it to a room
 * (rooms are managed in this app when home management is on) and adding it to the DIY home page.
 */
object ActivatorExtraFeatureManager {

    val enableDeviceNameEdit: Boolean = true

    val supportSubRelationEdit: Boolean
        get() = PackConfig.getBoolean(
            "is_support_home_manager",
            MicroContext.getApplication().resources.getBoolean(R.bool.is_support_home_manager)
        )

    val enableAutoAdd2DiyHome: Boolean
        get() = AutoAddDevice2DiyHomeCheck()
}
