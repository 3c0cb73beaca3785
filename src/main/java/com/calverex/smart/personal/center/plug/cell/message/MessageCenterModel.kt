/*
 * Fetches which kinds of message have unread items, stores one flag per kind for MessageCenterCell
 * to read, and reports their combined value.
 */
package com.calverex.smart.personal.center.plug.cell.message

import android.content.Context
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.home.sdk.bean.MessageHasNew
import com.calverex.smart.personal.message.core.api.IThingSmartMessageCore
import com.calverex.smart.personal.message.core.api.PersonalMessageCore
import com.calverex.smart.sdk.api.IThingDataCallback

/**
 * 消息中心
 * <p>
 * Message center
 *
 */
internal class MessageCenterModel(context: Context, handler: SafeHandler) : BaseModel(context, handler), MessageCenterContract.IModel {
    companion object {
        const val WHAT_REFRESH = 0x11
    }

    /**
     * Created once per model and used for every request.
     */
    private val mThingSmartMessageCore: IThingSmartMessageCore = PersonalMessageCore.newThingSmartMessageCore()

    override fun onDestroy() {
    }

    override fun updateRedDot() {
        mThingSmartMessageCore.requestMessageNew(object : IThingDataCallback<MessageHasNew> {
            override fun onSuccess(messageHasNew: MessageHasNew?) {
                // A null result changes nothing and reports nothing.
                if (messageHasNew != null) {
                    // All three flags are written on every success, even when nothing changed, and
                    // the combined value is always reported. For example, only isNotification true
                    // stores false, false and true and reports true.
                    val hasNew = messageHasNew.isAlarm || messageHasNew.isFamily || messageHasNew.isNotification
                    ThingSecurityPreferenceGlobalUtil.set("message_alarm_has_new", messageHasNew.isAlarm)
                    ThingSecurityPreferenceGlobalUtil.set("message_family_has_new", messageHasNew.isFamily)
                    ThingSecurityPreferenceGlobalUtil.set("message_notification_has_new", messageHasNew.isNotification)
                    resultSuccess(WHAT_REFRESH, hasNew)
                }
            }

            // Failures are dropped, so the stored flags and the dot keep their last values.
            override fun onError(code: String?, error: String?) {}
        })
    }
}
