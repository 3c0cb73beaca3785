package com.calverex.smart.messagepush.impl

import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.messagepush.api.SportManagerService
import com.calverex.smart.messagepush.service.IService
import com.calverex.smart.messagepush.service.mms.MmsService
import com.calverex.smart.messagepush.service.notify.NotifyService

/** The phone-side watchers the message push starts once a wearable is online. */
internal fun createNotifyService(): IService = NotifyService

internal fun createMmsService(): IService = MmsService

/** The workout manager, when a bundle serves it. */
internal fun createSportManagerService(): SportManagerService? =
    MicroServiceManager.getInstance().findServiceByInterface(SportManagerService::class.java.name)
