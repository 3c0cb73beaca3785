package com.calverex.smart.scene.business.extensions

import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.model.action.PushItemData
import com.calverex.smart.scene.model.constant.PushType

/** The icon of a notification kind on the "send notification" page. */
fun PushItemData.getIcon(): Int = when (pushType) {
    PushType.PUSH_TYPE_MESSAGE -> R.drawable.scene_ic_message
    PushType.PUSH_TYPE_SMS -> R.drawable.scene_ic_sms
    PushType.PUSH_TYPE_MOBILE -> R.drawable.scene_ic_phone
}

/** The name (string resource) of a notification kind. */
fun PushItemData.getName(): Int = when (pushType) {
    PushType.PUSH_TYPE_MESSAGE -> R.string.scene_send_message
    PushType.PUSH_TYPE_SMS -> R.string.scene_note_notice
    PushType.PUSH_TYPE_MOBILE -> R.string.scene_phone_notice
}
