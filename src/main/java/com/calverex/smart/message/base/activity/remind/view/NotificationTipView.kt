/*
 * Inflates a notification banner whose single action opens the notification settings screen
 * through NotificationSettingUtil; it has no close button and never hides itself.
 */
package com.calverex.smart.message.base.activity.remind.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.calverex.smart.message.R
import com.calverex.smart.message.utils.NotificationSettingUtil
import com.calverex.smart.uispecs.component.util.ViewUtil

class NotificationTipView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    init {
        // With attachToRoot true the layout becomes a child of this view and inflate returns this
        // view, so the later findViewById searches the inflated content.
        val view =
            LayoutInflater.from(context).inflate(R.layout.personal_notification_tip_view, this, true)
        initView(view)
    }

    private fun initView(view: View) {
        val goView: TextView = view.findViewById(R.id.go_view)
        ViewUtil.preventRepeatedClick(goView) {
            NotificationSettingUtil.gotoSet(context, null)
        }
    }

}
