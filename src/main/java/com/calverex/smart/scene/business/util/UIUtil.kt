/*
 * Collects the scene module's UI helpers in one singleton: status and navigation bar colour and
 * size, toasts, one- and two-button dialogs, dp conversion, real screen size and theme-change
 * listening. Most methods pass straight through to platform APIs or the Thing widget builders and
 * keep no state. The shared state is the lazily resolved theme service and one cached
 * ThemeCallback. registerThemeCallback creates and registers that callback, and
 * unregisterThemeCallback removes and clears it, so they are called as a pair. Bar heights come
 * from Android system dimension resources looked up by name.
 */
package com.calverex.smart.scene.business.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.view.Display
import android.view.Gravity
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.base.utils.ThingBarUtils
import com.calverex.smart.base.utils.ThingScreenUtils
import com.calverex.smart.base.utils.ThingSizeUtils
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.scene.business.R
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.api.AbsThemeService
import com.calverex.smart.theme.api.ThemeCallback
import com.calverex.smart.theme.util.NightModeUtil
import com.calverex.smart.uibizcomponents.FacadeUiConfigLoader
import com.calverex.smart.uibizcomponents.external.AbsUiBizCmpService
import com.calverex.smart.uispecs.component.util.ViewUtil
import com.calverex.smart.utils.CommonUtil
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog
import com.calverex.smart.widget.common.toast.ThingCommonToastManager
import com.calverex.smart.widget.common.toast.api.ThingCommonToastStyleEnum
import com.calverex.smart.widget.toast.ThingToastManager

/**
 * 兼容性工具类
 */
object UIUtil {
    private const val TAG = "UIUtil"
    /**
     * Holds at most one callback. It is built on the first registerThemeCallback and set back to
     * null only by unregisterThemeCallback.
     */
    private var themeCallback: ThemeCallback?=null
    /**
     * Kotlin's lazy resolves the service once and caches the result. If serviceOf returns null on
     * first access, every theme call becomes a no-op for the rest of the process.
     */
    private val themeService: AbsThemeService? by lazy {
        serviceOf(AbsThemeService::class)
    }

    /**
     * Resolved once on first access, like themeService, so a null result also stays cached.
     */
    val uiCompomentService: AbsUiBizCmpService? by lazy {
        serviceOf(AbsUiBizCmpService::class)
    }

    fun initSystemBarColor(activity: Activity, @ColorInt color: Int) {
        // Light status bar mode is switched on only when ThingTheme judges the given colour light.
        // The same colour then fills the bar.
        val isWhiteStatus = ThingTheme.isLightColor(color)
        ThingBarUtils.setStatusBarLightMode(activity, isWhiteStatus)
        ThingBarUtils.setStatusBarColor(activity, color)
    }

    fun transparentSystemBar(activity: Activity) {
        // Light mode follows ThingTheme.b1 here rather than any colour the caller passes. The bar
        // itself is made transparent.
        val isWhiteStatus = ThingTheme.isLightColor(ThingTheme.b1)
        ThingBarUtils.setStatusBarLightMode(activity, isWhiteStatus)
        ThingBarUtils.transparentStatusBar(activity)
    }

    @Deprecated("use transparentSystemBar instead", ReplaceWith("transparentSystemBar(activity)"))
    fun initSystemBarColorForDialogActivity(activity: Activity, @ColorInt color: Int) {
        // Forwards both arguments unchanged to CommonUtil, whose behaviour is not defined here.
        CommonUtil.initSystemBarColor(activity, color)
    }

    /**
     * Every lookup uses the application's resources, so activity-level configuration overrides are
     * not seen.
     */
    private fun getResources(): Resources = MicroContext.getApplication().resources

    fun getStatusBarHeight(): Int {
        var result = 0
        // getIdentifier returns 0 when the platform does not publish the name. That is why the id
        // is checked before it is read.
        val resourceId =
            getResources().getIdentifier("status_bar_height", "dimen", "android")
        // An id that resolves to a size of 0 falls through to the fallback below, just as a
        // missing id does.
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId)
            if (result > 0) {
                return result
            }
        }
        // The reflective fallback runs only on API 29 and lower. On newer releases a missing
        // resource makes this return 0.
        if (result == 0 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            try {
                // Instantiates the internal R.dimen class and reads its status_bar_height field,
                // which holds a resource id. Any reflection failure is caught, printed and leaves
                // result at 0.
                val `object` = Class.forName("com.android.internal.R\$dimen").newInstance()
                val field = `object`.javaClass.getField("status_bar_height")[`object`]?.toString()
                    ?.toInt()
                if (field != null) {
                    result = getResources().getDimensionPixelSize(field)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return result
    }

    fun getNavigationBarHeight(context: Context): Int {
        val mInPortrait =
            context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        var result = 0
        // The context is cast to Activity, so passing any other Context throws ClassCastException.
        // The result is 0 whenever the bar is not visible.
        if (ThingBarUtils.isNavBarVisible(context as Activity)) {
            val key: String =
                if (mInPortrait) {
                    "navigation_bar_height"
                } else {
                    "navigation_bar_height_landscape"
                }
            return getInternalDimensionSize(context, key)
        }
        return result
    }

    private fun getInternalDimensionSize(context: Context, key: String): Int {
        var result = 0
        try {
            val resourceId =
                context.resources.getIdentifier(key, "dimen", "android")
            if (resourceId > 0) {
                // Rescales the pixel size from the context's density to the system density. For
                // example, 144 px with system density 3.0 and context density 2.0 gives round(144
                // * 3.0 / 2.0) = 216.
                result = Math.round(
                    context.resources.getDimensionPixelSize(resourceId)
                        * Resources.getSystem().displayMetrics.density
                        / context.resources.displayMetrics.density
                )
            }
        } catch (ignored: Resources.NotFoundException) {
            // A missing resource gives 0, the same value as an unknown name.
            return 0
        }
        return result
    }

    fun showToast(
        context: Context,
        content: String,
        toastStyle: ThingCommonToastStyleEnum = ThingCommonToastStyleEnum.ALARM,
    ) {
        ThingCommonToastManager.newBuilder(context)
            .style(toastStyle)
            .content(content)
            .show()
    }

    /**
     * Uses the plain ThingToastManager with no style, unlike showToast, which defaults to the
     * ALARM style.
     */
    fun showTextToast(
        context: Context,
        content: String,
    ) {
        ThingToastManager.newBuilder(context)
            .content(content)
            .show()
    }

    fun showTintDialog(
        context: Context,
        content: String,
        title: String? = null,
        @StringRes confirmResId: Int = R.string.thing_confirm,
        confirmCallback: (() -> Unit)? = null,
    ) {
        ThingCommonDialog.Builder(context)
            .setDialogType(0)
            .setDismissOnTouchOutside(false)
            .setMessage(content.takeIf { !title.isNullOrBlank() })
            .setTitle(title?.takeIf { it.isNotBlank() } ?: content)
            .setPositiveButton(
                context.getString(confirmResId),
                confirmCallback?.let { cb ->
                    return@let IThingCommonDialog.OnClickListener { _, _ -> cb() }
                },
            )
            .show()
    }

    fun showTintDialog(
        context: Context,
        content: String,
        title: String? = null,
        @StringRes confirmResId: Int = R.string.thing_confirm,
        confirmCallback: (() -> Unit)? = null,
        messageGravity: Int = Gravity.START,
    ) {
        // Same dialog as the overload above, plus control of the message alignment, which defaults
        // to Gravity.START.
        ThingCommonDialog.Builder(context)
            .setDialogType(0)
            .setDismissOnTouchOutside(false)
            .setMessage(content.takeIf { !title.isNullOrBlank() })
            .setMessageGravity(messageGravity)
            .setTitle(title?.takeIf { it.isNotBlank() } ?: content)
            .setPositiveButton(
                context.getString(confirmResId),
                confirmCallback?.let { cb ->
                    return@let IThingCommonDialog.OnClickListener { _, _ -> cb() }
                },
            )
            .show()
    }

    fun showCustomViewTintDialog(
        context: Context,
        content: View,
        title: String? = null,
        @StringRes confirmResId: Int = R.string.thing_confirm,
        confirmCallback: (() -> Unit)? = null,
    ) {
        ThingCommonDialog.Builder(context)
            .setDialogType(0)
            .setDismissOnTouchOutside(false)
            .setCustomView(content)
            .setTitle(title)
            .setPositiveButton(
                context.getString(confirmResId),
                confirmCallback?.let { cb ->
                    return@let IThingCommonDialog.OnClickListener { _, _ -> cb() }
                },
            )
            .show()
    }

    fun showConfirmDialog(
        context: Context,
        content: String,
        title: String? = null,
        @StringRes confirmResId: Int = R.string.thing_confirm,
        @StringRes cancelResId: Int = R.string.cancel,
        confirmCallback: () -> Unit,
        cancelCallback: (() -> Unit)? = null,
    ) {
        // Same title and message rule as showTintDialog. Cancel runs cancelCallback only when one
        // is given; a cancelResId of 0 (no resource, as the bind phone prompt passes) shows no cancel button.
        ThingCommonDialog.Builder(context)
            .setDialogType(0)
            .setDismissOnTouchOutside(false)
            .setMessage(content.takeIf { !title.isNullOrBlank() })
            .setTitle(title?.takeIf { it.isNotBlank() } ?: content)
            .setPositiveButton(
                context.getString(confirmResId),
            ) { _, _ -> confirmCallback() }
            .setNegativeButton(if (cancelResId == 0) null else context.getString(cancelResId)) { _, _ -> cancelCallback?.invoke() }
            .show()
    }

    fun preventRepeatedClick(mView: View, listener: View.OnClickListener) {
        ViewUtil.preventRepeatedClick(mView, listener)
    }

    /** The dp-in-whole-numbers form the dialogs call. */
    fun dp2px(context: Context, dpValue: Int): Int = dp2px(context, dpValue.toFloat())

    /**
     * All dp conversion goes through ThingSizeUtils.dip2px, so rounding follows that utility.
     */
    fun dp2px(context: Context, dpValue: Float): Int {
        return ThingSizeUtils.dip2px(context, dpValue)
    }

    @Deprecated(
        "maybe wrong when landscape. use getScreenWidth(activity) instead",
        ReplaceWith("getScreenWidth(activity)")
    )
    fun getScreenWidth(): Int {
        return ThingScreenUtils.getScreenWidth()
    }

    @Deprecated(
        "maybe wrong when landscape. use getScreenHeight(activity) instead",
        ReplaceWith("getScreenHeight(activity)")
    )
    fun getScreenHeight(): Int {
        return ThingScreenUtils.getScreenHeight()
    }

    /**
     * getRealSize measures the whole display, including the areas under the system bars, in the
     * current rotation. Width and height therefore swap in landscape.
     */
    fun getScreenHeight(activity: Activity): Int {
        val display = activity.windowManager.defaultDisplay
        val size = getRealSizeForDisplay(display)
        return size.y
    }

    fun getScreenWidth(activity: Activity): Int {
        val display = activity.windowManager.defaultDisplay
        val size = getRealSizeForDisplay(display)
        return size.x
    }

    @Suppress("DEPRECATION")
    private fun getRealSizeForDisplay(display: Display): Point {
        val size = Point()
        // Fills the Point in place. No window decor or inset is subtracted.
        display.getRealSize(size)

        return size
    }

    fun isUiTemplateEnabled(componentName: String): Boolean {
        // A component counts as template-enabled unless the facade config marks its style as
        // unspecified.
        return !FacadeUiConfigLoader.isUnSpecifiedStyleComp(componentName)
    }

    private fun isDarkMode(): Boolean {
        val mode: Int =
            ThingTheme.getAppUiMode()
        // 1: dark, 2: light, 3: follow system
        return when (mode) {
            1 -> {
                true
            }
            2 -> {
                false
            }
            3 -> {
                NightModeUtil.isSystemNightYesMode()
            }
            else -> {
                // Any mode value outside 1 to 3 is treated as light.
                false
            }
        }
    }

    fun registerThemeCallback(callBack: () -> Unit) {
        // The lambda is captured only when the callback is first built. Later calls pass lambdas
        // that are ignored until unregisterThemeCallback clears the cache.
        if(themeCallback==null){
            themeCallback=object: ThemeCallback{
                override fun beforeViewUpdated(activity: Activity, isDark: Boolean) {
                    super.beforeViewUpdated(activity, isDark)
                }
                // Logs at error level and runs the captured lambda before the default handling.
                override fun onUiModeChanged(isDark: Boolean) {
                    L.e(UIUtil::class.java.name,"uiModeChanged")
                    callBack.invoke()
                    super.onUiModeChanged(isDark)
                }
            }
        }
        // Registers only when the service exists, its callback list is non-null, and the list does
        // not already hold this instance. This keeps repeated calls from adding duplicates. A null
        // list means no registration.
        if(themeService?.themeCallbacks?.let { themeCallback !in it } == true){
            val callback = themeCallback
            if (callback != null) {
                themeService?.registerThemeCallback(callback)
            }
        }
    }

    /**
     * Clearing the field lets the next registerThemeCallback build a fresh callback around its new
     * lambda. A call with nothing registered does nothing.
     */
    fun unregisterThemeCallback(){
        val callback = themeCallback
        if (callback != null) {
            themeService?.unregisterThemeCallback(callback)
            themeCallback=null
        }
    }
}
