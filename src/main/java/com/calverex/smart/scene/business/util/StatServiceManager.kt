package com.calverex.smart.scene.business.util

import com.calverex.smart.api.MicroContext
import com.calverex.smart.statapi.StatService

/** The app's statistics service, as the framework serves it (null when none is registered). */
object StatServiceManager {
    fun service(): StatService? = MicroContext.findServiceByInterface<StatService?>(StatService::class.java.name)
}
