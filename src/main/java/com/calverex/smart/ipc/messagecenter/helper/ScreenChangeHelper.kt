/*
 * Tracks and changes an activity's screen orientation. It holds the activity only through a weak
 * reference, so every step is skipped once the activity is gone. switchToLandscape and
 * switchToPortrait force an orientation. While the helper is enabled between onResume and onPause,
 * an orientation listener lifts that forced orientation when the device turns and system
 * auto-rotate is on. onConfigurationChanged must be forwarded from the activity: it records
 * portrait or landscape for isPortrait and toggles the fullscreen window flag.
 */
package com.calverex.smart.ipc.messagecenter.helper

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.provider.Settings
import android.view.ViewGroup
import android.view.WindowManager
import com.calverex.smart.api.MicroContext
import com.calverex.smart.camera.utils.L
import com.calverex.smart.camera.utils.OrientationListener
import java.lang.ref.WeakReference

internal class ScreenChangeHelper(context: Activity) {
    private var mContext: WeakReference<Activity>? = null
    private var mOrientationListener: OrientationListener? = null
    /**
     * Starts as true and changes only in onConfigurationChanged, never in the switch methods.
     */
    private var mIsPortrait = true

    init {
        mContext = WeakReference(context)
    }


    /**
     * Releases a forced orientation once the device is physically turned away from it.
     */
    private val mOnChangedListener: OrientationListener.OnChangedListener =
        OrientationListener.OnChangedListener { currentOrientation ->
            val isSystemAutoRotateEnabled = isSystemAutoRotateEnabled()
            L.i(
                "CameraVideoActivity2",
                "isSystemAutoRotateEnabled=$isSystemAutoRotateEnabled currentOrientation $currentOrientation"
            )
            // With system auto-rotate off, a forced orientation stays locked whatever the sensor
            // reports.
            if (!isSystemAutoRotateEnabled) {
                return@OnChangedListener
            }
            // The lock is lifted only for the matching pair: a reading of 1 while landscape is
            // requested, or 2 while portrait is requested. Any other reading, or a different
            // requested orientation, leaves the lock as it is.
            when (currentOrientation) {
                1 -> if (mContext?.get()
                        ?.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                ) {
                    return@OnChangedListener
                }
                2 -> if (mContext?.get()
                        ?.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                ) {
                    return@OnChangedListener
                }
                else -> return@OnChangedListener
            }
            mContext?.get()?.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        }


    private fun isSystemAutoRotateEnabled(): Boolean {
        // An unset setting reads as 0 and counts as disabled.
        return Settings.System.getInt(
            MicroContext.getApplication().contentResolver,
            Settings.System.ACCELEROMETER_ROTATION,
            0
        ) == 1
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        val current_orientation = newConfig.orientation

        if (current_orientation == Configuration.ORIENTATION_PORTRAIT) {
            mIsPortrait = true
            val window = mContext?.get()?.getWindow()
            window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            mIsPortrait = false
            // In landscape the first child of the content view stops fitting system windows and
            // the window goes fullscreen. Returning to portrait only clears the fullscreen flag.
            val content = mContext?.get()?.findViewById<ViewGroup>(android.R.id.content)
            content!!.getChildAt(0).setFitsSystemWindows(false)
            val window = mContext?.get()?.getWindow()
            window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    fun onResume() {
        // The listener is created once, on the first resume, and reused. Each onResume enables it
        // and onPause disables it, so sensor updates stop while the activity is paused.
        if (null == mOrientationListener) {
            mOrientationListener = OrientationListener(mContext?.get(), mOnChangedListener)
        }

        mOrientationListener?.enable()
    }

    fun onPause() {
        mOrientationListener?.disable()
    }

    /**
     * 切换到横屏
     */
    fun switchToLandscape() {
        // The requested orientation is cleared again by the orientation listener once the device
        // is turned to match it.
        mContext?.get()?.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
    }

    /**
     * 切换到竖屏
     */
    fun switchToPortrait() {
        mContext?.get()?.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    }

    /**
     * 是否是竖屏
     *
     * @return 竖屏返回true,横屏返回false
     */
    val isPortrait: Boolean
        get() {

            // Reflects the last configuration change received, not the requested orientation.
            return mIsPortrait
        }
}
