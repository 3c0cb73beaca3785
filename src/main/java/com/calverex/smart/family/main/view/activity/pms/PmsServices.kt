package com.calverex.smart.family.main.view.activity.pms

import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.home.adv.api.service.AbsSearchConditionUIService

/**
 * The filter dialog's service, when a bundle serves it.
 */
internal fun loadAbsSearchConditionUIService(): AbsSearchConditionUIService? =
    MicroServiceManager.getInstance()
        .findServiceByInterface(AbsSearchConditionUIService::class.java.name)
