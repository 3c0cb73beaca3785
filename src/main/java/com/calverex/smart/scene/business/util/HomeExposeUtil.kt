package com.calverex.smart.scene.business.util

import com.calverex.smart.api.MicroContext
import com.calverex.smart.homepage.exposure.api.AbsPageCountService

/** The home page's page-load counter (start when the scene tab starts loading, end when its list shows). */
object HomeExposeUtil {
    fun getPageCountService(): AbsPageCountService? =
        MicroContext.findServiceByInterface<AbsPageCountService?>(AbsPageCountService::class.java.name)
}
