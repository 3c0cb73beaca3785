/*
 * Decides whether a newly paired device should be added to the DIY home page. When a whole-house
 * service is registered with the micro-service manager, that service's answer is used. Otherwise
 * the packaged config flag is read, and the app's boolean resource is the fallback when the config
 * has no value.
 */
package com.calverex.smart.activator.search.result.ui.control

import com.calverex.smart.activator.search.result.R
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.thingpackconfig.PackConfig

/**
 * @Description 是否支持自动添加设备到diy首页
 */
internal object AutoAddDevice2DiyHomeCheck: () -> Boolean {
    override fun invoke(): Boolean {
        val wholeHouseService = MicroServiceManager.getInstance()
            .findServiceByInterface<AbsWholeHouseService>(AbsWholeHouseService::class.java.name)
        return if (wholeHouseService != null) {
            // 首页接管逻辑
            wholeHouseService.isSupportAddDeviceToHome()
        } else {
            // 首页未接管逻辑
            val booleanPackConfig = PackConfig.getBoolean(
                "diyHome_activator_auto_add_home",
                MicroContext.application.resources.getBoolean(R.bool.diyHome_activator_auto_add_home)
            )
            booleanPackConfig
        }
    }
}
