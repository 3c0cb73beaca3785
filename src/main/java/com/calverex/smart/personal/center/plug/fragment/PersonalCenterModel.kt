/*
 * Asks the red-dot service to check for new feedback and new messages. When no
 * IPersonalRedDotService is registered, checkRedDot does nothing, and onDestroy has nothing to
 * release.
 */
package com.calverex.smart.personal.center.plug.fragment

import android.content.Context
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.personal.center.plug.api.IPersonalRedDotService

class PersonalCenterModel(private val context: Context, handler: SafeHandler) :
    PersonalCenterContract.IModel, BaseModel(context, handler) {
    override fun onDestroy() {
    }

    override fun checkRedDot() {
        // Both requests are made in order within the same lookup; the log line is written only
        // when the service exists.
        serviceOf(IPersonalRedDotService::class)?.let {
            L.i("personal_tab_debug", "start checking personal red dot")
            it.requestFeedbackNew()
            it.requestMessageNew()
        }
    }
}
