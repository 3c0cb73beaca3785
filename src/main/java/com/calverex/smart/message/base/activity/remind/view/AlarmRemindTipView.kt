/*
 * Inflates a dismissible alarm-reminder banner whose closed flag is read from and written to
 * AlarmRemindTipUtils. If the flag is already set at construction the view hides itself. Otherwise
 * its action opens notification settings and its close button hides it and records the close.
 */
package com.calverex.smart.message.base.activity.remind.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.calverex.smart.message.R
import com.calverex.smart.message.base.utils.AlarmRemindTipUtils
import com.calverex.smart.message.utils.NotificationSettingUtil
import com.calverex.smart.uispecs.component.util.ViewUtil

class AlarmRemindTipView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.personal_alarm_tip_view, this, true)
        initView(view)
    }

    private fun initView(view: View) {
        // Checked only once, during init, so a close recorded after an instance is built does not
        // hide that instance.
        if (AlarmRemindTipUtils.isClosed()) {
            visibility = View.GONE
            return
        }

        val imgClose: ImageView = view.findViewById(R.id.imgClose)
        val goView: TextView = view.findViewById(R.id.go_view)
        ViewUtil.preventRepeatedClick(goView) {
            NotificationSettingUtil.gotoSet(context, null)
        }

        ViewUtil.preventRepeatedClick(imgClose) {
            // Hiding happens before recording, and the recorded flag makes later instances hide
            // themselves at construction.
            visibility = View.GONE
            AlarmRemindTipUtils.setClose()
        }
    }

}
