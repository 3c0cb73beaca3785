/*
 * Runs a started Service that lays a draggable overlay window over the screen and shows
 * performance figures in it: a text block passed in by callers, this app's CPU and memory usage, a
 * frames-per-second count and per-mini-app event timings. Data arrives through the start intent in
 * onStartCommand and through broadcasts with action UPDATE_PERFORMANCE. Both paths record each
 * mini app's page start time in pageStartTimeMap, keyed by WEB_ENV_ID, and biz-data broadcasts
 * need that time before they can show timings. onCreate builds the window, the broadcast receiver
 * and the process lifecycle observer, and onDestroy removes them again.
 */
package com.zenlanex.smart.gzlminiapp.performance

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import android.view.Choreographer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.zenlanex.smart.gzlminiapp.performance.utils.AppPerformanceUtils
import com.calverex.smart.base.utils.ThingScreenUtils
import com.calverex.smart.base.utils.ThingSizeUtils

class WebPerformanceWindowService:Service() {

    private var windowManager: WindowManager? = null
    private var floatingView: View? = null
    private var tvBasicIndex: TextView? = null
    private var tvDataIndex: TextView? = null
    private var tvAppIndex: TextView? = null
    private var tvCustomIndex:TextView? = null
    /**
     * Frames counted since lastFrameTime by frameCallback; reset to zero each time an FPS value is
     * computed.
     */
    private var frameCount = 0
    /**
     * Last non-empty data string, kept so the FPS refresh can redraw it above the FPS line.
     */
    private var basicText = ""
    private var bizDataText = ""
    // map<miniAppId,Map<eventName,eventTime>>
    private var bizDataMap = mutableMapOf<String,MutableMap<String,String>>()
    // map<miniAppId,pageStartTime>
    private var pageStartTimeMap = mutableMapOf<String,Long>()

    /**
     * Time in milliseconds of the frame that starts the current FPS window; zero means no frame
     * has been seen yet.
     */
    private var lastFrameTime = 0L
    companion object {
        const val UPDATE_PERFORMANCE = "ACTION_UPDATE_PERFORMANCE_DATA"
        const val PERFORMANCE_DATA = "PERFORMANCE_DATA"
        const val PERFORMANCE_EXT_DATA = "PERFORMANCE_EXT_DATA"
        const val UPDATE_PERFORMANCE_BIZ_DATA = "PERFORMANCE_BIZ_DATA"
        /**
         * Lives in the companion, so it is shared by every instance; onCreate sets it to true and
         * onDestroy sets it to false.
         */
        private var isRunning: Boolean = false
        @JvmStatic
        fun isRunning(): Boolean = isRunning
    }

    private val receiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // An intent with no action is ignored; only UPDATE_PERFORMANCE is handled.
            when (intent.action ?: return) {
                UPDATE_PERFORMANCE -> {
                    if (intent.getBooleanExtra(UPDATE_PERFORMANCE_BIZ_DATA, false)) {
                        val launchData = intent.getStringExtra("launchData") ?: ""
                        val launchDataTime = intent.getLongExtra("launchDataTime", 0)
                        val perfDataName = intent.getStringExtra("perfData")
                        // 区分小程序
                        val miniAppId = intent.getStringExtra("WEB_ENV_ID") ?: ""
                        // 页面启动时间
                        val pageStartTime = pageStartTimeMap[miniAppId] ?: 0L
                        // With no start time recorded for this mini app, the custom panel is
                        // cleared and the event is dropped, so events that arrive before that
                        // app's ext data are lost.
                        if (pageStartTime <= 0L) {
                            tvCustomIndex?.text = ""
                            return
                        }
                        // Events build up per mini app, and a repeated key overwrites its earlier
                        // value.
                        val oldDataMap = bizDataMap[miniAppId] ?: mutableMapOf<String, String>()
                        // 记录事件相对页面启动的耗时
                        if (!TextUtils.isEmpty(launchData) && launchDataTime > 0L && pageStartTimeMap[miniAppId] != null && pageStartTimeMap[miniAppId]!! > 0) {
                            val id = launchData
                            val time = launchDataTime - pageStartTimeMap[miniAppId]!!
                            oldDataMap[id] = "${time}ms"
                        }
                        // perfData is a JSON object of string pairs that is merged in as is,
                        // replacing same-named keys.
                        if (!perfDataName.isNullOrEmpty()) {
                            val perf: Map<String, String>? =
                                JSON.parseObject(perfDataName, object : TypeReference<Map<String, String>>() {})
                            perf?.forEach {
                                oldDataMap[it.key] = it.value
                            }
                        }
                        // One "name:value" line per event, in insertion order, because
                        // mutableMapOf keeps that order; only the current mini app's events are
                        // shown.
                        val bizText = StringBuilder()
                        oldDataMap.forEach {
                            bizText.append("${it.key}:${it.value}").append("\n")
                        }
                        bizDataMap[miniAppId] = oldDataMap
                        tvCustomIndex?.text = bizText.toString()
                    } else {
                        val data = intent.getStringExtra(PERFORMANCE_DATA) ?: ""
                        val extData = intent.getStringExtra(PERFORMANCE_EXT_DATA)
                        if (!extData.isNullOrEmpty()) {
                            // The start time is stored only when it parses as a Long and becomes 0
                            // otherwise, which makes the biz branch drop that app's events. A
                            // missing WEB_ENV_ID uses the key "".
                            val ext: Map<String, Any> =
                                JSON.parseObject(extData, object : TypeReference<Map<String, Any>>() {})
                            val start = ext["WEB_START_PAGE_TIME"]
                            val id = ext["WEB_ENV_ID"] as? String ?: ""
                            pageStartTimeMap[id] = (start as? Long)?:0L
                        }
                        updatePerformanceData(data)
                    }
                }
            }
        }
    }

    /**
     * Empty data returns early, so the CPU and memory lines are also left as they were.
     */
    private fun updatePerformanceData(data: String) {
        if (TextUtils.isEmpty(data)) return
        basicText = data
        tvBasicIndex?.text = data
        // CPU usage is formatted to two decimals, so 12.345 becomes "12.35%".
        val sb = StringBuffer().append(getString(R.string.miniapp_performance_cup_usage_rate))
            .append(
                String.format(
                    "%.2f",
                    AppPerformanceUtils.getCurrentAppCpuUsage(this@WebPerformanceWindowService)
                )
            ).append("%")
            .append("\n").append(getString(R.string.miniapp_performance_memory_usage))
            .append(
                AppPerformanceUtils.getCurrentAppMemoryUsage(this@WebPerformanceWindowService)
            ).append("\n")
        tvAppIndex?.text = sb.toString()
    }

    /**
     * Returns null because the service is only started, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
       return null
    }

    override fun onCreate() {
        super.onCreate()

        isRunning = true
        // 加载悬浮窗布局
        val inflater = LayoutInflater.from(this)
        floatingView = inflater.inflate(R.layout.dialog_miniapp_performance_info, null)

        // The overlay window type needs the draw-over-other-apps permission. FLAG_NOT_FOCUSABLE
        // lets key input go to the windows behind it.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT,
        )
        val width = ThingScreenUtils.getScreenWidth()
        params.gravity = Gravity.START or Gravity.TOP
        // Places the left edge 175dp from the right of the screen: on a 1080px-wide screen at
        // density 3, x = 1080 - 525 = 555.
        params.x = width - ThingSizeUtils.dip2px(this, 175f)
        params.y = ThingSizeUtils.dip2px(this, 20f)

        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        windowManager?.addView(floatingView, params)

        // 设置触摸事件
        floatingView?.findViewById<View>(R.id.floating_view_container)
            ?.setOnTouchListener(object : View.OnTouchListener {
                // Window position and finger position, captured on ACTION_DOWN so each move is
                // measured from the drag's start.
                private var initialX: Int = 0
                private var initialY: Int = 0
                private var initialTouchX: Float = 0f
                private var initialTouchY: Float = 0f
                private var lastAction: Int = 0

                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            initialX = params.x
                            initialY = params.y
                            initialTouchX = event.rawX
                            initialTouchY = event.rawY

                            lastAction = event.action
                            return true
                        }

                        MotionEvent.ACTION_UP -> {
                            lastAction = event.action
                            return true
                        }

                        MotionEvent.ACTION_MOVE -> {
                            // Raw screen coordinates are used because the view moves with the
                            // finger. With a start x of 555 and a finger move of +40px, x becomes
                            // 595.
                            params.x = initialX + (event.rawX - initialTouchX).toInt()
                            params.y = initialY + (event.rawY - initialTouchY).toInt()
                            windowManager?.updateViewLayout(floatingView, params)
                            lastAction = event.action
                            return true
                        }
                    }
                    // Other actions, such as ACTION_CANCEL, are not consumed.
                    return false
                }
            })

        // 获取TextView
        tvBasicIndex = floatingView?.findViewById(R.id.tv_basic_index)
        tvDataIndex = floatingView?.findViewById(R.id.tv_data_index)
        tvAppIndex = floatingView?.findViewById(R.id.tv_app_index)
        tvCustomIndex = floatingView?.findViewById(R.id.tv_custom_index)
        // 设置关闭按钮点击事件
        floatingView?.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            // Resets PerformanceWindowManager.count, then stops the service; stopSelf leads to
            // onDestroy, which tears the window down.
            PerformanceWindowManager.count = 0
            stopSelf()
        }

        val filter = IntentFilter(UPDATE_PERFORMANCE)
        // From Android 13 the flag form is available, and RECEIVER_NOT_EXPORTED keeps other apps
        // from delivering this action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED)
        } else registerReceiver(receiver, filter)

        // Shows the window when the whole process comes to the foreground and hides it in the
        // background. The observer is stored so onDestroy can remove it.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object: LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onEnterForeground() {
                isInForeground = true
                floatingView?.visibility = View.VISIBLE
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onEnterBackground() {
                isInForeground = false
                floatingView?.visibility = View.GONE
            }
        }.also { lifecycleObserver = it })
    }

    private var lifecycleObserver: LifecycleObserver? = null
    private var isInForeground = false
    /**
     * Runs on every startService call, so later starts refresh the data and the page start time
     * the same way the receiver's basic branch does.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val data = intent?.getStringExtra(PERFORMANCE_DATA) ?: ""
        val extData = intent?.getStringExtra(PERFORMANCE_EXT_DATA)
        if (!extData.isNullOrEmpty()) {
            val ext: Map<String, Any> =
                JSON.parseObject(extData, object : TypeReference<Map<String, Any>>() {})
            val start = ext["WEB_START_PAGE_TIME"]
            val id = ext["WEB_ENV_ID"] as? String ?: ""
            pageStartTimeMap[id] = (start as? Long) ?: 0L
        }
        updatePerformanceData(data)

        // 启动帧率监控
        startFrameMonitor()

        return super.onStartCommand(intent, flags, startId)
    }
    /**
     * Removing first keeps repeated starts from chaining several copies of the callback.
     */
    private fun startFrameMonitor() {
        Choreographer.getInstance().removeFrameCallback(frameCallback)
        Choreographer.getInstance().postFrameCallback(frameCallback)
    }

    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            // The first frame only sets the baseline. After that, once more than 1000ms has
            // passed, fps = frames * 1000 / elapsed: 61 frames in 1016ms gives 60, because of
            // integer division.
            if (lastFrameTime != 0L) {
                frameCount++
                val currentTime = frameTimeNanos / 1_000_000
                if (currentTime - lastFrameTime > 1000) {
                    val fps = frameCount * 1000L / (currentTime - lastFrameTime)
                    frameCount = 0
                    lastFrameTime = currentTime

                    // 更新FPS数据到TextView
                    tvBasicIndex?.let {
                        if (bizDataText == "") {
                            // Replaces the basic panel's text with the stored data plus the FPS
                            // line, so it overwrites what updatePerformanceData set.
                            it.text = "$basicText" +
                                    "FPS: $fps" + "\n"
                        } else {
                            it.text = "$basicText" +
                                    "$bizDataText" +
                                    "FPS: $fps" + "\n"
                        }
                    }
                }
            } else {
                lastFrameTime = frameTimeNanos / 1_000_000
            }
            // Re-posts itself every frame until it is removed in onDestroy or in
            // startFrameMonitor.
            Choreographer.getInstance().postFrameCallback(this)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        isRunning = false
        if (floatingView != null) {
            // A non-null floatingView means onCreate ran, and onCreate also set windowManager.
            windowManager!!.removeView(floatingView)
        }
        Choreographer.getInstance().removeFrameCallback(frameCallback)
        lifecycleObserver?.let { ProcessLifecycleOwner.get().lifecycle.removeObserver(it) }
        unregisterReceiver(receiver)
    }
}
