/*
 * Shows one status screen at a time, loading, error or empty, inside a container that starts in
 * the loading state. The three child views are built lazily and swapped in as the only child. Each
 * show method checks whether its view is already child 0; if not, it removes every child and adds
 * its own, so switching screens detaches the previous one. Hide methods only set their child to
 * GONE and leave it attached, and none of them hides the container itself.
 */
package com.calverex.smart.paneltab.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.calverex.smart.panelcaller.R
import com.calverex.smart.paneltab.api.IThingPanelTabStatusView
import com.calverex.smart.paneltab.utils.panelI
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.util.NightModeUtil

class ThingPanelTabStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), IThingPanelTabStatusView {

    companion object {
        private const val TAG = "ThingPanelTabStatusView"
    }

    /**
     * Built on first access and then reused, so a screen that is never shown is never created.
     */
    private val loadingView: View by lazy { createLoadingView(context, this) }
    private val exceptionView: View by lazy { createExceptionView(context, this) }
    private val emptyView: View by lazy { createEmptyView(context, this) }

    /**
     * The lazy delegates are declared above this block, so they exist when showLoading reads
     * loadingView; moving init above them would break construction.
     */
    init {
        showLoading()
    }


    override fun showLoading() {
        panelI(TAG, "showLoading")
        val animationV = loadingView.findViewById<View>(R.id.paneltab_animation_view)
        // The backdrop is chosen only when the view is re-added, so a theme change while loading
        // is already showing does not refresh it.
        if (loadingView != getChildAt(0)) {
            panelI(TAG, "remove and showLoading...")
            removeAllViews()
            animationV.setBackgroundResource(
                if (isAppCurrentDark()) R.drawable.paneltab_blur_dark
                else R.drawable.paneltab_blur_light
            )
            addView(loadingView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }

        // Clearing first restarts the animation from its start on repeated calls, even when the
        // view was already attached.
        animationV.clearAnimation()
        animationV.startAnimation(AnimationUtils.loadAnimation(context, R.anim.paneltab_translate_xy))

        loadingView.visibility = View.VISIBLE
        visibility = View.VISIBLE
    }

    /**
     * 切换到系统深色或强制深色均处于深色模式
     */
    private fun isAppCurrentDark(): Boolean {
        // Mode 1 forces dark, 2 forces light, 3 follows the system night setting, and any other
        // value counts as light.
        return when (ThingTheme.getAppUiMode()) {
            1 -> true
            2 -> false
            3 -> NightModeUtil.isSystemNightYesMode()
            else -> false
        }
    }

    override fun hideLoading() {
        panelI(TAG, "hideLoading")
        // Stops the animation so it does not keep running while the view is hidden.
        loadingView.findViewById<View>(R.id.paneltab_animation_view).clearAnimation()
        loadingView.visibility = View.GONE
    }

    override fun showException(errorCode: String, errorMsg: String, retryCallback: () -> Boolean) {
        panelI(TAG, "showException")
        if (exceptionView != getChildAt(0)) {
            removeAllViews()
            addView(exceptionView)
        }
        exceptionView.also {
            // Message and code are joined with no separator, e.g. "Timeout" and "500" give
            // "Timeout500".
            it.findViewById<TextView>(R.id.paneltab_exception_content).text = errorMsg + errorCode
            // Each call replaces the listener, so only the latest retryCallback runs.
            it.findViewById<TextView>(R.id.paneltab_exception_button).setOnClickListener {
                // 点击事件返回当前是否拦截，false表示当前接收点击事件，则会显示Loading；否则不显示
                val result = retryCallback.invoke()
                // showLoading finds the error view at child 0, removes it and puts the loading
                // view back.
                if (!result) showLoading()
            }
            it.visibility = View.VISIBLE
        }
    }

    override fun hideException() {
        panelI(TAG, "hideException")
        exceptionView.visibility = View.GONE
    }

    override fun showEmptyDrawable(drawable: Drawable) {
        // Unlike the other show methods, this logs nothing.
        if (emptyView != getChildAt(0)) {
            removeAllViews()
            addView(emptyView)
        }
        emptyView.also {
            it.findViewById<ImageView>(R.id.paneltab_empty_iv).setImageDrawable(drawable)
            it.visibility = View.VISIBLE
            this.visibility = View.VISIBLE
        }
    }

    override fun hideEmptyDrawable() {
        emptyView.visibility = View.GONE
    }
}
