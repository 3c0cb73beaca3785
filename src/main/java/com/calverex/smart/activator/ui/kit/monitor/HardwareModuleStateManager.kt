/*
 * Keeps one monitor each for location, Bluetooth and Wi-Fi in a process-wide singleton and starts
 * or stops them together. Every monitor reports to the shared DefaultModuleStateListener, which
 * passes each state change on to all registered callbacks. The expected order is
 * initializeAndStart, then any number of stop/start pairs, then onDestroy. After onDestroy the map
 * is null again, so initializeAndStart can build fresh monitors.
 */
package com.calverex.smart.activator.ui.kit.monitor

import android.content.Context
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logw
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState
import com.calverex.smart.activator.ui.kit.listener.HardwareModuleStateListener
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * @description Manager module state,currently supporting Location(GPS),Bluetooth,WIFI
 * Please call #initializeAndStart(Context) and #onDestroy() in the lifecycle method of Your Application
 */
object HardwareModuleStateManager {

    private const val LOCAL_TAG = "HardwareModuleStateManager"

    /**
    * monitor status
    */
    private var started = AtomicBoolean(false)

    /**
     * Null means either not yet initialized or destroyed. start checks this before doing anything.
     */
    private var mModuleStateMonitors: MutableMap<Int, IHardwareModuleStateMonitor>? = null

    /**
    * init monitor
    */
    private fun initialize(context: Context) {
        // A second call is ignored even when it passes a different context, so the first context
        // is kept until onDestroy.
        if (mModuleStateMonitors != null) {
            logw("Unable to initialize: You should only call this method with one time!")
            return
        }

        // keyed by module type: 100 location, 101 bluetooth, 102 wifi
        mModuleStateMonitors = mutableMapOf(
            100 to LocationHardwareStateMonitor(context),
            101 to BluetoothHardwareStateMonitor(context),
            102 to WifiHardwareStateMonitor(context)
        )
    }

    @JvmStatic
    fun initializeAndStart(context: Context) {
        initialize(context)
        start()
    }

    @JvmStatic
    fun onDestroy() {
        // Callbacks are cleared even if the monitors were never initialized.
        DefaultModuleStateListener.destroyListeners()

        if (mModuleStateMonitors == null) {
            return
        }
        // Monitors are stopped before the map is dropped so that their receivers are unregistered
        // from the context.
        stop()

        mModuleStateMonitors!!.clear()
        mModuleStateMonitors = null
    }

     /**
    * start monitor
    */
    fun start() {
        if (mModuleStateMonitors == null || mModuleStateMonitors!!.isEmpty()) {
            loge(
                "start ==> error because of empty monitor list, call #initialize(Context) first",
                LOCAL_TAG
            )
            return
        }
        if (started.compareAndSet(false, true)) {
            mModuleStateMonitors?.forEach {
                with(it.value) {
                    // start comes before setListener. The location monitor also keeps a listener
                    // that arrives before start, and the Wi-Fi monitor reads it at event time.
                    start()
                    // Monitors create their receivers in start and hand them the listener
                    // whenever it is set.
                    setListener(DefaultModuleStateListener)
                }
            }
        }
    }

    /**
    * stop monitor
    */
    fun stop() {
        // Unlike start, this only logs and keeps going. With a null map the forEach below does
        // nothing, but the started flag is still reset.
        if (mModuleStateMonitors == null || mModuleStateMonitors!!.isEmpty()) {
            loge(
                "stop ==> error because of empty monitor list, call #initialize(Context) and #start() first",
                LOCAL_TAG
            )
        }
        started.set(false)
        mModuleStateMonitors?.forEach {
            it.value.stop()
        }
    }

    private object DefaultModuleStateListener : HardwareModuleStateListener {
        /**
         * CopyOnWriteArrayList iterates over a snapshot, so callbacks can register or unregister
         * while a state change is being dispatched.
         */
        private val mModuleStateListenerList = CopyOnWriteArrayList<HardwareModuleStateListener>()

        override fun onHardwareModuleStateChanged(state: HardwareModuleState) {
            mModuleStateListenerList.forEach {
                it.onHardwareModuleStateChanged(state)
            }
        }

        fun registerModuleStateListener(listener:HardwareModuleStateListener) {
            // A listener that is already present (by equals) is not added again, so it never gets
            // the same event twice.
            if (!mModuleStateListenerList.contains(listener)) {
                mModuleStateListenerList.add(listener)
            }
        }

        fun unregisterModuleStateListener(listener: HardwareModuleStateListener) {
            if (mModuleStateListenerList.contains(listener)) {
                mModuleStateListenerList.remove(listener)
            }
        }

        fun destroyListeners() {
            mModuleStateListenerList.clear()
        }
    }

    /**
    * Get monitoring results and set listener
    */
    @Suppress("unused")
    fun registerModuleStateCallback(callback: HardwareModuleStateListener) {
        // Callbacks may be registered before initialization and survive stop/start, but onDestroy
        // removes them all.
        DefaultModuleStateListener.registerModuleStateListener(callback)
    }

    @Suppress("unused")
    fun unregisterModuleStateCallback(callback: HardwareModuleStateListener) {
        DefaultModuleStateListener.unregisterModuleStateListener(callback)
    }

}
