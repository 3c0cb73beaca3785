package com.calverex.smart.uispecs.component.loadingButton

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A button that shows it is busy: state 1 (loading) dims it and takes no clicks, state 0 is the
 * normal button.
 */
class LoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var state: Int = STATE_NORMAL

    fun getState(): Int = state

    fun setState(state: Int) {
        this.state = state
        val loading = state == STATE_LOADING
        isEnabled = !loading
        alpha = if (loading) 0.5f else 1f
    }

    fun setLoading(loading: Boolean) {
        setState(if (loading) STATE_LOADING else STATE_NORMAL)
    }

    companion object {
        const val STATE_NORMAL = 0
        const val STATE_LOADING = 1
    }
}
