/*
 * Tracks whether the app should show activities split side by side and whether a foldable device
 * is currently open to a large screen, and offers window size and split width helpers.
 * onHomeCreated starts a window layout collection on the home activity and, once per process,
 * registers app-wide callbacks that repeat the fold check for each FragmentActivity created on a
 * fold device. Each layout update writes the private foldable flow, may recompute split support
 * through isSupportSplit (which emits into _split), and sets foldableLargeScreen.
 * LargeScreen.modeChanged runs when the fold state flips outside split mode, or when split support
 * changes while home is resumed. Every SplitRuleContainer method forwards to the replaceable
 * ruleContainer, which starts as NoSplit.
 */
package com.calverex.basic.split

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.window.embedding.SplitController
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import androidx.window.layout.WindowMetrics
import androidx.window.layout.WindowMetricsCalculator
import com.calverex.basic.fold.FoldDevicesUtils
import com.calverex.basic.pad.ThingPadUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.basic.wrapper.R
import com.calverex.smart.common.ktx.getIntKv
import com.calverex.smart.common.ktx.getResBool
import com.calverex.smart.common.ktx.resolveActivity
import com.calverex.smart.common.ktx.simpleStart
import com.calverex.smart.thingpackconfig.PackConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch
import kotlin.math.min

/**
 * A singleton, so its flows and flags are process-wide and shared by every activity passed in.
 */
object ThingSplitController : SplitRuleContainer {

    /**
     * Split mode state; starts false and is written only by the coroutine that isSupportSplit
     * launches.
     */
    private val _split = MutableStateFlow(false)

    /**
     * Plain field with no locking; it limits the application callback registration to the first
     * onHomeCreated call.
     */
    private var lifecycleCallbacksRegistered = false

    /**
     * Read-only view of _split, so collectors cannot emit into it.
     */
    private val supportSplitFlow: Flow<Boolean> = _split

    val supportSplit: Flow<Boolean>
        get() = supportSplitFlow

    @JvmStatic
    fun onHomeCreated(activity: FragmentActivity) {
        // Runs before any window layout collection starts for this activity.
        FoldDevicesUtils.init(activity)
        onWindowLayoutInfoChange(activity)
        activity.lifecycleScope.launch {
            try {
                // Applies the current mode once at start, since the collector below reacts only to
                // changes.
                LargeScreen.modeChanged(activity)
                activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    // temp holds the last value seen, so the StateFlow's replay of its current
                    // value on each resume does not call modeChanged again; for example, false at
                    // resume gives no call, and a later true gives one call.
                    var temp = _split.value
                    supportSplit.collectLatest {
                        log("supportSplit change $it")
                        if (temp != it) {
                            temp = it
                            LargeScreen.modeChanged(activity)
                        }
                    }
                }
            } catch (e: Exception) {
                log("onHomeCreated init mode Exception ${e.message}")
            }
        }
        // Later home activities still get their own layout collection above, but they register no
        // further callbacks.
        if (lifecycleCallbacksRegistered) return
        lifecycleCallbacksRegistered = true
        activity.application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (FoldDevicesUtils.isFoldDevice() && activity is FragmentActivity) {
                    // On fold devices, each new FragmentActivity collects its own window layout
                    // updates.
                    onWindowLayoutInfoChange(activity)
                }
            }

            override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (FoldDevicesUtils.isFoldDevice() && activity is FragmentActivity) {
                    // The platform calls this only on API 29 and above; it runs before onCreate
                    // and sets foldable state from the stored flag.
                    calibrateFoldableLargeScreen(activity)
                }
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(
                activity: Activity, outState: Bundle
            ) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }
        })
    }

    @JvmStatic
    fun isFoldable(): Boolean {
        // False until a layout collection or a calibration has emitted.
        return foldable.value;
    }

    @JvmStatic
    fun isSplitMode(): Boolean {
        return _split.value;
    }

    @JvmStatic
    fun getCurrentWindowSize(activity: Activity): WindowMetrics {
        // If computing the metrics throws, falls back to ThingPadUtil's display size as a rect at
        // the origin, with index 0 as width and index 1 as height.
        return try {
            val size = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(activity)
            L.d(
                "LargeScreen",
                "getCurrentWindowSize, size safe area " + size.bounds.height() + "," + size.bounds.width() + ", " + activity.javaClass.name
            )
            size
        } catch (ex: Exception) {
            L.e("LargeScreen", " getCurrentWindowSize error:${ex.message}  ")
            val screen = ThingPadUtil.getDisplayScreenSize(activity)
            WindowMetrics(Rect(0, 0, screen[0].toInt(), screen[1].toInt()))
        }
    }

    @JvmStatic
    fun getCurrentWindowSize(context: Context): WindowMetrics {
        // Non-activity contexts that resolveActivity cannot map raise IllegalArgumentException
        // here.
        val activity = resolveActivity(context)
            ?: throw IllegalArgumentException("${context::class.qualifiedName} is not activity")
        return getCurrentWindowSize(activity)
    }

    @JvmStatic
    fun getFullWindowSize(activity: Activity): WindowMetrics {
        return try {
            val screen = ThingPadUtil.getDisplayScreenSize(activity)
            val width = screen[0].toInt()
            val height = screen[1].toInt()
            // Display size is the default, used when computeMaximumWindowMetrics throws.
            var sizeWindow: WindowMetrics = WindowMetrics(
                Rect(0, 0, width, height)
            )
            try {
                sizeWindow = WindowMetricsCalculator.getOrCreate().computeMaximumWindowMetrics(
                    activity
                )
            } catch (ex: Exception) {
                L.e("LargeScreen", " getFullWindowSize error:${ex.message}  ")
            }
            L.d(
                "LargeScreen",
                "getFullWindowSize, size safe area " + sizeWindow.bounds.height() + "," + sizeWindow.bounds.width() + ", " + activity.javaClass.name
            )

            // Fall back to the display width when the computed width deviates noticeably
            var widthDm: Int = sizeWindow.bounds.width()
            // A computed width of 2208 against a display width of 2200 differs by 8 and is kept;
            // 1100 against 2200 differs by 1100, so 2200 is used. Height is always taken from the
            // display.
            if (Math.abs(widthDm - width) > 10) {
                widthDm = width
            }
            val bounds = sizeWindow.bounds
            bounds.right = widthDm
            bounds.bottom = height
            val sizeRes = WindowMetrics(bounds)

            L.d(
                "LargeScreen",
                "getFullWindowSize , sizeRes last height:" + sizeRes.bounds.height() + ", width:" + sizeRes.bounds.width() + " } , "
            )
            sizeRes
        } catch (ex: Exception) {
            log("getFullWindowSize error:${ex.message}")
            // A nonzero 1x1 rect keeps getSplitRatio's division by width finite.
            WindowMetrics(Rect(0, 0, 1, 1))
        }
    }

    @JvmStatic
    fun getFullWindowSize(context: Context): WindowMetrics {
        val activity = resolveActivity(context)
            ?: throw IllegalArgumentException("${context::class.qualifiedName} is not activity")
        return getFullWindowSize(activity)
    }


    internal fun log(info: String) {
        L.i("ThingSplitController", info)
    }

    @JvmStatic
    fun isSplitConfigOk(context: Context): Boolean {
        // The pack config key falls back to the resource flag; false ends the check before the
        // embedding query.
        val isSupportSLitOfPackConifg = PackConfig.getBoolean(
            "is_support_split_window", getResBool(
                R.bool.is_support_split_window
            )
        )
        if (!isSupportSLitOfPackConifg) {
            return false
        }
        // androidx.window 1.0.0 (the version served) asks the platform's embedding extension
        return SplitController.getInstance().isSplitSupported()
    }

    @JvmStatic
    fun isSupportSplit(context: Context): Boolean {
        var support: Boolean
        // A stored 0 follows the config, 1 enables split only if the config allows it, and any
        // other value gives false; for example, 2 with a valid config gives false.
        val appConfigSp = getIntKv(SPLIT_SWITCH, 0)

        support = if (appConfigSp == 0) {
            isSplitConfigOk(context)
        } else if (isSplitConfigOk(context)) {
            appConfigSp == 1
        } else {
            false
        }

        val activity = resolveActivity(context)
        // Only FragmentActivity contexts update _split; for others the method just returns the
        // current value.
        if (activity is FragmentActivity) {
            activity.lifecycleScope.launch {
                // Split needs support plus either a pad in landscape or an unfolded foldable.
                val split = support && (ThingPadUtil.isPadLandScapeMode() || foldable.value)
                _split.emit(split)
            }
        }
        log("support embed:${support}, is pad:${ThingPadUtil.isPad()}, foldable:${foldable.value}")
        return _split.value
    }

    /**
     * Written by layout collection and calibration from FoldDevicesUtils.isFoldLargeSrceenDevice.
     */
    private var foldable: MutableStateFlow<Boolean> = MutableStateFlow(false)

    @JvmStatic
    fun isFoldableLargeScreen(): Boolean {
        // True when the device is unfolded to a large screen but not in split mode.
        return foldableLargeScreen
    }

    @JvmStatic
    fun getSplitRatio(activity: Activity): Float {
        // On a foldable the ratio is always 0.5. Otherwise, at 1600x2560: 2560*9/16 = 1440, and
        // 1440/1600 = 0.9. At 1200x2560 the ratio is 1.2, which is above 1, so 0.5 is returned.
        var circle = getFullWindowSize(activity)
        var splitWidth = if (foldable.value) {
            circle.bounds.width() * 1.0f / 2
        } else {
            circle.bounds.height() * 9 * 1.0f / 16
        }
        val radio = splitWidth / circle.bounds.width()
        if (radio > 1) {
            return 0.5f
        }
        return radio;
    }

    @JvmStatic
    fun getSplitPageWidth(activity: Activity): Float {
        val circle = getFullWindowSize(activity)
        val size = ThingPadUtil.getWindowScreenSize(activity)
        var width = size[0].toInt()
        var widthBounds = circle.bounds.width()
        // A full width more than 100 px from ThingPadUtil's window width is replaced by the window
        // width.
        if (Math.abs(widthBounds - width) > 100) {
            widthBounds = width
        }
        // The short side drives the page width; for example, a non-foldable at 2560x1600 gives
        // 1600*9/16 = 900.
        val min = min(widthBounds, circle.bounds.height())
        return if (foldable.value) {
            min * 1.0f / 2
        } else {
            min * 9 * 1.0f / 16
        }
    }

    private fun onWindowLayoutInfoChange(activity: FragmentActivity) {
        activity.simpleStart {
            activity.lifecycleScope.launch {
                onWindowLayoutInfoChangeLifecycle(activity)
            }
        }
    }

    private suspend fun onWindowLayoutInfoChangeLifecycle(activity: FragmentActivity) {
        // Collection stops below RESUMED and restarts on each resume. Any pending calibration job
        // is cancelled first, so the live layout stream takes over from the stored-flag estimate.
        activity.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            calibrateFoldableLargeScreenJob?.cancel()
            calibrateFoldableLargeScreenJob = null
            try {
                val flow: Flow<WindowLayoutInfo> =
                    WindowInfoTracker.getOrCreate(activity).windowLayoutInfo(activity)
                // sample(500) passes at most the latest value per 500 ms, so a burst of posture
                // changes during folding leads to one evaluation.
                flow.sample(500).collect {
                    val act = activity as Activity
                    val isLaScreen = FoldDevicesUtils.isFoldLargeSrceenDevice(act)
                    L.i(
                        "LargeScreen",
                        "onWindowLayoutInfoChange, isLaScreen:${isLaScreen} , act:${act.javaClass.name}"
                    )
                    // Captured before the emit so a fold state transition can be detected below.
                    val oldfoldable = foldable.value
                    var split = isSplitMode()
                    foldable.emit(isLaScreen)
                    if (foldable.value) {
                        // Persisted so calibrateFoldableLargeScreen runs its check on later
                        // activity pre-creates.
                        ThingSecurityPreferenceGlobalUtil.set("is_foldable_device", true)
                        if (!split) {
                            // Recomputed only when not already split; isSupportSplit also emits
                            // the result into _split.
                            split = isSupportSplit(act)
                        }
                    }

                    foldableLargeScreen = foldable.value && !split
                    L.i(
                        "LargeScreen",
                        "onWindowLayoutInfoChange,split:" + split + ", isfold: " + foldable.value + " ,foldableLargeScreen:" + foldableLargeScreen
                    )
                    // Only a fold change outside split mode calls modeChanged here; split changes
                    // reach LargeScreen through the onHomeCreated collector.
                    if (oldfoldable != foldable.value && !split) {
                        LargeScreen.modeChanged(act)
                    }
                }
            } catch (e: Exception) {
                log("other activity Created init mode Exception ${e.message}")
            }
        }
    }

    /**
     * Holds the latest calibration. Each new call replaces it, and a resumed layout collection
     * cancels it.
     */
    private var calibrateFoldableLargeScreenJob: Job? = null
    internal var foldableLargeScreen: Boolean = false
    private fun calibrateFoldableLargeScreen(act: FragmentActivity) {
        calibrateFoldableLargeScreenJob?.cancel()
        calibrateFoldableLargeScreenJob = null
        calibrateFoldableLargeScreenJob = act.lifecycleScope.launch {
            try {
                val f = ThingSecurityPreferenceGlobalUtil.getBoolean("is_foldable_device")
                // Does nothing unless an earlier layout collection stored this device as foldable.
                if (f) {
                    val isLaScreen = FoldDevicesUtils.isFoldLargeSrceenDevice(act)
                    val oldfoldable = foldable.value
                    foldable.emit(isLaScreen)
                    val split = isSplitMode()
                    foldableLargeScreen = foldable.value && !split
                    L.d(
                        "LargeScreen",
                        "calibrateFoldableLargeScreen onWindowLayoutInfoChange,split:" + split + ", isfold " + foldable.value + " ,foldableLargeScreen:" + foldableLargeScreen
                    )
                    if (oldfoldable != foldable.value && !split) {
                        LargeScreen.modeChanged(act)
                    }
                }
            } catch (e: Exception) {
                log("calibrate   mode Exception ${e.message}")
            }
        }
    }

    /**
     * Key of the stored int that isSupportSplit reads.
     */
    const val SPLIT_SWITCH = "app_support_split_window"

    /**
     * Target of every SplitRuleContainer call below; assign a different container to change the
     * rules.
     */
    var ruleContainer: SplitRuleContainer = NoSplit

    /**
     * Each override only delegates, so behavior depends entirely on the current ruleContainer.
     */
    override fun interceptNewIntent(intent: Intent, top: Int): Boolean {
        return ruleContainer.interceptNewIntent(intent, top)
    }

    override fun interceptRouter(origin: UrlBuilder): UrlBuilder {
        return ruleContainer.interceptRouter(origin)
    }

    override fun interceptStartActivity(intent: Intent, requestCode: Int, bundle: Bundle?): Boolean {
        return ruleContainer.interceptStartActivity(intent, requestCode, bundle)
    }

    override fun canFinish(): Boolean {
        return ruleContainer.canFinish()
    }

    override fun destroy() {
        ruleContainer.destroy()
    }
}
