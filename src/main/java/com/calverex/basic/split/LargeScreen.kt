/*
 * Tracks large-screen, tablet and split-screen state and keeps two cached safe-area sizes, mostly
 * by delegating to ThingSplitController and ThingPadUtil. modeChanged is the only writer of those
 * sizes: it recalculates both from the activity's full window, stores them, and on any change
 * emits true on the resize flow and pushes both arrays to registered listeners. Before the first
 * modeChanged call, both getters return {0, 0}.
 */
package com.calverex.basic.split

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.calverex.basic.ISafeSizeScreenOnChangeListener
import com.calverex.basic.pad.ThingPadUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.resolveActivity
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * 用于因平板或大屏手机导致的适配
 */
object LargeScreen {

    /**
     * Copy-on-write, so notifySafeSizeOnChange walks a snapshot and listeners may register or
     * unregister during a callback; adding a listener twice means it is called twice.
     */
    private val SafeSizeOnChangeList =
        CopyOnWriteArrayList<ISafeSizeScreenOnChangeListener>()

    /**
     * Only ever set to true; because it is a StateFlow, emitting true again while it already holds
     * true does not reach collectors again.
     */
    internal val _resizeScreen = MutableStateFlow(false)

    var reSizeScreen: Flow<Boolean> = _resizeScreen

    /**
     * Width and height of the safe area used by getSafeAreaSize; on a pad outside split mode the
     * status bar height is subtracted.
     */
    private var lastSize = intArrayOf(0, 0)

    /**
     * safe size for normal activities
     */
    private var lastSize2 = intArrayOf(0, 0)

    /**
     * 是否大屏
     */
    @JvmStatic
    fun isLargeScreen(): Boolean {
        return ThingSplitController.isFoldableLargeScreen()
    }

    /**
     * 返回当前size
     */
    @JvmStatic
    fun getCurrentWindowSizeInt(context: Context): IntArray {
        val wm = ThingSplitController.getCurrentWindowSize(context)
        return intArrayOf(wm.bounds.width(), wm.bounds.height())
    }

    /**
     * 最大size
     */
    @JvmStatic
    fun getMaxWindowSizeInt(context: Context): IntArray {
        val wm = ThingSplitController.getFullWindowSize(context)
        return intArrayOf(wm.bounds.width(), wm.bounds.height())
    }

    /**
     * 是否平板
     */
    @JvmStatic
    fun isPad(): Boolean {
        return ThingPadUtil.isPad()
    }

    /**
     * 开启分屏
     */
    @JvmStatic
    fun isSplitMode(context: Context? = null): Boolean {
        return ThingSplitController.isSplitMode()
    }

    /**
     * 折叠屏
     */
    @JvmStatic
    fun isFoldable(context: Context? = null): Boolean {
        return ThingSplitController.isFoldable()
    }

    /**
     * True only for a pad in landscape that is not in split mode; the context argument is ignored.
     */
    @JvmStatic
    fun showAsPadLandScape(context: Context? = null): Boolean {
        return ThingPadUtil.isPadLandScapeMode() && !ThingSplitController.isSplitMode()
    }

    @JvmStatic
    fun showAsNormalPad(context:Context? = null):Boolean {
        return ThingPadUtil.isPad() && !ThingSplitController.isSplitMode()
    }

    /**
     * 分屏模式 或 平板 显示平板样式
     */
    @JvmStatic
    fun isSplitOrPad(context: Context? = null): Boolean {
        return ThingSplitController.isSplitMode() || ThingPadUtil.isPad()
    }

    /**
     * 切换分屏
     * 计算安全区
     */
    fun modeChanged(context: Context) {
        L.d("LargeScreen", "mode changed, recalculate safe area")
        synchronized(lastSize) {
            // Without a resolvable activity nothing is recalculated and the cached sizes stay as
            // they were.
            val activity = context.resolveActivity() ?: return
                val size = ThingSplitController.getFullWindowSize(activity)
                // On foldables or landscape pads the page width is truncated and increased by one,
                // for example 1199.6 becomes 1200; otherwise the full window width is used.
                val swidth = if (ThingSplitController.isFoldable() || ThingPadUtil.isPadLandScapeMode())
                    ThingSplitController.getSplitPageWidth(activity).toInt() + 1
                else size.bounds.width()
                val splitMode = isSplitMode()
                val templastSize2 =
                    if (splitMode) {
                        intArrayOf(swidth, size.bounds.height())
                    } else {
                        intArrayOf(size.bounds.width(), size.bounds.height())
                    }
                val templastSize =
                    if (splitMode) {

                        intArrayOf(swidth, size.bounds.height())
                    } else {
                        // Example: a pad outside split mode with a 2400x1600 window, split page
                        // width 1200 and a status bar of 50 gives lastSize {1200, 1550}, while
                        // lastSize2 stays {2400, 1600}.
                        if (ThingPadUtil.isPad()) {
                            intArrayOf(
                                swidth,
                                size.bounds.height() - ThingPadUtil.getStatusBarHeight(context)
                            )
                        } else intArrayOf(size.bounds.width(), size.bounds.height())
                    }
                var isChange = false
                if (templastSize[0] != lastSize[0] ||
                    templastSize[1] != lastSize[1]
                ) {
                    isChange = true
                }
                if (templastSize2[0] != lastSize2[0] ||
                    templastSize2[1] != lastSize2[1]
                ) {
                    isChange = true
                }
                lastSize2 = templastSize2
                lastSize = templastSize
                L.i(
                    "LargeScreen",
                    "lastSize, width:${lastSize[0]}, height:${lastSize[1]} , $splitMode "
                )
                // The sizes are stored even when the context is not a FragmentActivity, but in
                // that case the flow is not updated and listeners are not notified.
                if (isChange && activity is FragmentActivity) {
                    activity.lifecycleScope.launch {
                        _resizeScreen.emit(true)
                    }
                    notifySafeSizeOnChange(lastSize, lastSize2)
                }

        }
    }

    /**
     * Rounds by adding 0.5 and truncating: 16 dp at density 2.75 gives 44.5, which becomes 44.
     */
    fun dp2px(context: Context, dpValue: Float): Int {
        if (dpValue == 0f) {
            return 0
        }
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * get safe size
     */
    @JvmStatic
    fun getSafeAreaSize(context: Context): IntArray {
        // Returns the cached array itself, so changing its contents changes the stored size until
        // the next modeChanged call.
        return lastSize
    }


    fun getSafeAreaSizeForNormalActivity(): IntArray {
        return lastSize2
    }


    private fun notifySafeSizeOnChange(v1: IntArray, v2: IntArray) {
        L.i("LargeScreen", "notifySafeSizeOnChange")
        with(SafeSizeOnChangeList.iterator()) {
            while (hasNext()) {
                next().onSafeSizeScreenChange(v1, v2)
            }
        }
    }

    /**
     * 注册安全区域大小改变
     */
    @JvmStatic
    fun registerSafeSizeOnChange(listener: ISafeSizeScreenOnChangeListener) {
        SafeSizeOnChangeList.add(listener)
    }

    /**
     * 取消安全区域大小改变
     */
    @JvmStatic
    fun unregisterSafeSizeOnChange(listener: ISafeSizeScreenOnChangeListener) {
        SafeSizeOnChangeList.remove(listener)
    }

    /**
     * The context argument is unused, and every call returns the same shared flow.
     */
    @JvmStatic
    fun getReSizeSrceenFlow(context: Context) = reSizeScreen

}
