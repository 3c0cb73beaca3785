/*
 * An image button whose long-press delay can be set, defaulting to 1500 ms. It overrides
 * postDelayed: when the posted runnable's class simple name is CheckForLongPress,
 * longClickDelayTime replaces the requested delay. All other posts keep their own delay.
 */
package com.zenlanex.smart.gzlminiapp.core.view.navigatorbar

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

class CustomLongClickView : AppCompatImageButton {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var longClickDelayTime = 1500L

    override fun postDelayed(action: Runnable, delayMillis: Long): Boolean {
        var isLong = false
        if (TextUtils.equals("CheckForLongPress", action.javaClass.simpleName)) {
            isLong = true
        }
        return super.postDelayed(action, if (isLong) longClickDelayTime else delayMillis)
    }

    /**
     * Affects only long presses that are scheduled after this call.
     */
    fun setLongClickTime(delayMillis: Long) {
        longClickDelayTime = delayMillis
    }
}
