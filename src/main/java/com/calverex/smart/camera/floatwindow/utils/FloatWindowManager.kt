/*
 * Shows one floating camera window over the app and keeps it in step with system and app events.
 * openFloatWindow checks overlay permission, then initConfig builds a FloatLayout holding a
 * CameraFloatView and registers screen-off, audio-focus, logout, process-lifecycle and
 * activity-lifecycle listeners. The screen-off, in-call/ringtone, logout and
 * last-tracked-activity-destroyed listeners call closeFloatWindow. That method unregisters the
 * listeners, passes the device id to the IFloatWindow callback and drops the views, so the next
 * open rebuilds everything. All state sits in this single object and is shared by every caller.
 */
package com.calverex.smart.camera.floatwindow.utils

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.camera.floatwindow.permission.FloatPermissionManager
import com.calverex.smart.camera.floatwindow.pip.CameraFloatView
import com.calverex.smart.camera.floatwindow.view.FloatLayout
import com.calverex.smart.camera.utils.L
import com.calverex.smart.commonbiz.api.login.AbsLoginEventService
import com.calverex.smart.ipc.panel.api.pip.IFloatWindow
import java.lang.ref.WeakReference

object FloatWindowManager : LifecycleObserver, AbsLoginEventService.LoginEventCallback {

    private const val TAG = "FloatWindowManager"

    /**
     * Guards closeFloatWindow, so teardown runs once per open even when several listeners fire for
     * the same event.
     */
    private var isShowing = false

    private var mDevId: String? = null

    private var mApplicationContext: Context? = null
    /**
     * Only ever 1 or 2, because setWindowSize flips it between those values.
     */
    private var zoomSize = 1

    private var mFloatLayout: FloatLayout? = null
    private var mVideoView: CameraFloatView? = null

    //窗口关闭回调
    private var closeCallback: IFloatWindow? = null

    //屏幕锁屏广播监听
    private var mScreenOffBroadcastReceiver: BroadcastReceiver? = null

    private var mAudioManager: AudioManager? = null
    private var mOnAudioFocusChangeListener: AudioManager.OnAudioFocusChangeListener? = null

    //用户退出登录广播监听
    private var mAbsLoginEventService: AbsLoginEventService? = null

    var activityLifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null
    /**
     * Holds Activity.toString() strings, not instances, so the list keeps no activity alive; its
     * emptiness decides when the window closes.
     */
    private val activityStack: MutableList<String> = ArrayList()
    internal var mActivityWeak: WeakReference<Activity>? = null//当前栈顶的Activity实例

    /**
     * Activity tracking is refreshed on every call, but the rest runs only while mFloatLayout is
     * null. A second open while the layout exists keeps the earlier devId, aspect ratio and video
     * view.
     */
    private fun initConfig(activity: Activity, devId: String, videoAspectRadio: Float) {
        initActivityWeak(activity)
        //只初始化一次
        if (mFloatLayout != null) {
            return
        }

        this.mDevId = devId
        val mContext = activity.applicationContext
        mApplicationContext = activity.applicationContext

        //监听息屏
        registerScreenOffListener(mContext)
        //监听其他应用语音
        registerAudioFocusChangeListener(mContext)
        //监听退出登录
        registerLogoutListener()
        //监听应用前后台切换
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        mFloatLayout = FloatLayout(mContext, videoAspectRadio)
        mVideoView = CameraFloatView(mContext, devId)
        mFloatLayout?.addView(mVideoView)
    }

    //设置悬浮窗尺寸,默认为1,最大为2
    fun setWindowSize() {
        // Toggle: a first call turns 1 into 2, and the next call turns 2 back into 1.
        zoomSize = if (zoomSize == 1) {
            2
        } else {
            1
        }
        mFloatLayout?.setZoom(zoomSize)
    }

    //打开悬浮窗
    fun openFloatWindow(activity: Activity, devId: String): Boolean {
        // Delegates with a fixed aspect ratio of 1.7777778 to the three-argument overload.
        return openFloatWindow(activity, devId, 1.7777778f)
    }

    //打开悬浮窗
    fun openFloatWindow(activity: Activity, devId: String, videoAspectRadio: Float): Boolean {
        val isPermission =
            FloatPermissionManager.getInstance().applyFloatWindow(activity)
        // Without permission nothing is initialised or shown, and the caller gets false.
        if (!isPermission) {
            return false
        }
        //初始化参数
        initConfig(activity, devId, videoAspectRadio)
        // Runs on every successful open, including when initConfig returned early because the
        // layout already existed.
        mFloatLayout?.addToWindow()
        isShowing = true
        return true
    }

    /**
     * Checks to see if the float window is playing the device specified on the parameters
     *
     * @param devId to check
     *
     * @return true if the window is showing that device
     */
    fun isPlayInFloatWindow(devId: String?): Boolean {
        // Plain equality, so a null devId matches only when mDevId is also null.
        return isShowing && mDevId == devId
    }

    fun closeFloatWindow() {
        // Makes repeated close requests from different listeners no-ops after the first.
        if (!isShowing) {
            return
        }
        L.i(TAG, "closeFloatWindow")
        isShowing = false
        // The callback is told before teardown. closeCallback is not cleared, so the same listener
        // also hears later closes.
        closeCallback?.onClosePiPListener(mDevId)

        //移除 activityLifecycle 监听
        val mContext = mApplicationContext
        // Activity callbacks are removed only when the stored context is an Application instance.
        if (mContext is Application) {
            mContext.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks)
        }
        //清除 activity 列表
        activityStack.clear()
        //移除息屏监听
        mApplicationContext?.unregisterReceiver(mScreenOffBroadcastReceiver)
        //移除应用前后台切换监听
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        //移除退出登录监听
        mAbsLoginEventService?.unregisterLoginEventCallbacks(this)
        //移除语音对焦监听
        mAudioManager?.abandonAudioFocus(mOnAudioFocusChangeListener)
        //移除悬浮窗
        mFloatLayout?.removeFromWindow()
        //销毁视频
        mVideoView?.onDestroy()
        //清空对象
        mFloatLayout = null
        // Nulling the layout lets the next initConfig pass its guard and register all listeners
        // again.
        mVideoView = null
    }

    /**
     * Called from the created, started, resumed, paused and stopped callbacks. The indexOf check
     * keeps each activity string in the list once.
     */
    internal fun attachActivity(activity: Activity) {
        val actStr = activity.toString()
        if (activityStack.indexOf(actStr) == -1) {
            activityStack.add(actStr)
            L.i(TAG, "attachActivity,count=" + activityStack.size + "," + actStr)
        }
    }

    internal fun detachActivity(activity: Activity) {
        val actStr = activity.toString()
        // Scans from the end and removes only the most recent matching entry, then stops.
        for (i in activityStack.indices.reversed()) {
            if (actStr.contentEquals(activityStack[i])) {
                activityStack.removeAt(i)
                L.i(TAG, "detachActivity,count=" + activityStack.size + "," + actStr)
                break
            }
        }
    }


    /**
     * The weak reference is set here only when empty. After that, onActivityStarted moves it to
     * the most recently started activity.
     */
    private fun initActivityWeak(activity: Activity) {
        if (mActivityWeak == null) {
            mActivityWeak = WeakReference(activity)
        }
        // Unregisters the previous callback object before creating a new one, so only one set
        // stays registered across repeated opens.
        activityLifecycleCallbacks?.let { activity.application?.unregisterActivityLifecycleCallbacks(it) }
        activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                L.i(TAG, "onActivityCreated,$activity")
                attachActivity(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                mActivityWeak = WeakReference(activity)
                L.i(TAG, "onActivityStarted,$activity")
                attachActivity(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                L.i(TAG, "onActivityResumed,$activity")
                if (mActivityWeak == null) {
                    mActivityWeak = WeakReference(activity)
                }
                attachActivity(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                L.i(TAG, "onActivityPaused,$activity")
                attachActivity(activity)
            }

            override fun onActivityStopped(activity: Activity) {
                L.i(TAG, "onActivityStopped,$activity")
                attachActivity(activity)
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityDestroyed(activity: Activity) {
                L.i(TAG, "onActivityDestroyed,$activity")
                detachActivity(activity)
                // The window closes when the last tracked activity is destroyed. For example, with
                // the list at size 1, destroying that activity empties it and closes.
                if (activityStack.isEmpty()) {
                    closeFloatWindow()
                }
            }
        }

        //注册 ActivityLifecycle 监听
        activity.application?.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    fun getActivityContext(): Activity? {
        return mActivityWeak?.get()
    }

    //注册息屏
    private fun registerScreenOffListener(mContext: Context) {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        mScreenOffBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                closeFloatWindow()
            }
        }
        mContext.registerReceiver(mScreenOffBroadcastReceiver, filter)
    }

    /**
     * Requests AUDIOFOCUS_GAIN on STREAM_VOICE_CALL. The listener reacts only to
     * AUDIOFOCUS_LOSS_TRANSIENT and ignores every other change.
     */
    private fun registerAudioFocusChangeListener(mContext: Context) {
        mAudioManager =
            mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val onAudioFocusChangeListener =
            AudioManager.OnAudioFocusChangeListener { focusChange ->
                L.d(TAG, "onAudioFocusChange $focusChange")
                when (focusChange) {
                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                        //延时检查音频模式，通话或响铃时关闭悬浮窗
                        mFloatLayout?.postDelayed({
                            L.d(
                                TAG,
                                "onAudioFocusChange defer mode = ${mAudioManager?.mode}"
                            )
                            val mode = mAudioManager?.mode
                            // Closes only for ringtone or in-call modes; a transient loss in any
                            // other mode leaves the window open.
                            if (mode == AudioManager.MODE_RINGTONE || mode == AudioManager.MODE_IN_CALL
                            ) {
                                L.i(TAG, "closeFloatWindow in call or ringtone")
                                closeFloatWindow()
                            }
                        }, 100)
                    }
                }
            }
        mOnAudioFocusChangeListener = onAudioFocusChangeListener
        mAudioManager?.requestAudioFocus(
            onAudioFocusChangeListener,
            AudioManager.STREAM_VOICE_CALL,
            AudioManager.AUDIOFOCUS_GAIN
        )
    }

    //注册退出登录监听
    private fun registerLogoutListener() {
        // The service is looked up by interface name. If the lookup returns null, logout events
        // are never received and nothing fails.
        mAbsLoginEventService =
            MicroServiceManager.getInstance()
                .findServiceByInterface(AbsLoginEventService::class.java.name) as AbsLoginEventService?
        mAbsLoginEventService?.registerLoginEventCallbacks(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        L.i(TAG, "closeFloatWindow app on stop")
    }

    override fun onLogout() {
        L.i(TAG, "closeFloatWindow on logout")
        closeFloatWindow()
    }

    /**
     * Login needs no action; only logout closes the window.
     */
    override fun onLogin() {

    }

    /**
     * Overwrites mDevId, which both isPlayInFloatWindow and the close callback's argument use.
     */
    fun registerCloseWindowListener(devId: String, callback: IFloatWindow) {
        this.mDevId = devId
        this.closeCallback = callback
    }
}
