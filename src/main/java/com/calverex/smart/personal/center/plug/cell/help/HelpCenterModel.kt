/*
 * Asks the red dot service for the feedback count and keeps the stored "message_feedback_new" flag
 * in step with it, reporting only when the flag changes.
 */
package com.calverex.smart.personal.center.plug.cell.help

import android.content.Context
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.personal.center.plug.api.IPersonalRedDotService

/**
 * 帮助中心
 * <p>
 * Help center
 *
 */
internal class HelpCenterModel(context: Context, handler: SafeHandler) : BaseModel(context, handler), HelpCenterContract.IModel {
    companion object {
        const val WHAT_REFRESH = 0x11
    }

    override fun onDestroy() {
    }

    override fun checkRedDot() {
        // The flag is true when the count is above zero, so 3 gives true and 0 gives false. A
        // value equal to the stored one is neither written nor reported, so an unchanged state
        // sends nothing. No request is made if the service is missing.
        serviceOf<IPersonalRedDotService>()?.requestFeedbackNew { number ->
            val hasNew = ThingSecurityPreferenceGlobalUtil.getBoolean("message_feedback_new")
            val newHasNew = number > 0
            if (hasNew != newHasNew) {
                ThingSecurityPreferenceGlobalUtil.set("message_feedback_new", newHasNew)
                resultSuccess(WHAT_REFRESH, newHasNew)
            }
        }
    }
}
