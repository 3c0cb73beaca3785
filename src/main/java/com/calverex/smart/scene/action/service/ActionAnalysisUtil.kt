package com.calverex.smart.scene.action.service

import com.calverex.smart.scene.business.util.AnalysisUtil
import com.calverex.smart.scene.core.getMessageType
import com.calverex.smart.scene.model.constant.PushType

/** The notification service sheet's statistics events: shown, and "buy" tapped (by notification kind). */
object ActionAnalysisUtil {

    fun exposeReminderService(pushType: PushType) {
        AnalysisUtil.eventMap("scene_reminder_service_expose", "type", pushType.getMessageType())
    }

    fun buyReminderService(pushType: PushType) {
        AnalysisUtil.eventMap("scene_reminder_service_buy", "type", pushType.getMessageType())
    }
}
