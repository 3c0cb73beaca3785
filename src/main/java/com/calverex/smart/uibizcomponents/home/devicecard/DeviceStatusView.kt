/*
 * A compound row that inflates the status line layout into itself and keeps references to its hide
 * tag icon, room name, status text and two dividers. Describers read these either directly or
 * through the getters. Theme changes are ignored, and apart from the lookups the row's only
 * behavior is switching its gravity.
 */
package com.calverex.smart.uibizcomponents.home.devicecard

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.calverex.smart.uibizcomponents.R
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.ThingTextView
import com.calverex.smart.widget.api.IThingBaseConfig

class DeviceStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), IThingBaseConfig {

    internal var imvIsHide: ThingImageView? = null
    internal var roomNameView: ThingTextView? = null
    internal var statusView: ThingTextView? = null
    internal var dividerViewfirst: ThingTextView? = null
    internal var dividerView: ThingTextView? = null

    init {
        // Inflating with this as the root attaches the children here, so the findViewById calls
        // below search only this row. An id missing from the layout leaves its field null.
        inflate(context, R.layout.device_line_status_view, this)
        imvIsHide = findViewById(R.id.imvIsHide)
        roomNameView = findViewById(R.id.roomName)
        statusView = findViewById(R.id.statusView)
        dividerViewfirst = findViewById(R.id.dividerViewfirst)
        dividerView = findViewById(R.id.dividerView)
    }

    /**
     * Empty, so theme ids passed through IThingBaseConfig have no effect on this view.
     */
    override fun setThemeId(themeId: String?) {

    }

    fun getDividerView(): ThingTextView? {
        return dividerView
    }

    fun getHideTagDividerView(): ThingTextView? {
        return dividerViewfirst
    }

    fun getHideTagImagerView(): ThingImageView? {
        return imvIsHide
    }

     fun getRoomNameView(): ThingTextView? {
        return roomNameView
    }

     fun getStatusView(): ThingTextView? {
        return statusView
    }

    // 1 centers the content, anything else aligns it to the start
    fun setStatusViewStatusAlign(align : Int) {
        when (align){
            1 -> {
                gravity = Gravity.CENTER
            }
            else -> {
                gravity = Gravity.START
            }
        }
    }
}
