/*
 * The Google Home service answers every call with fixed results and never reaches a device: the
 * support check is false, the client's permission state is unavailable, its device list is empty,
 * a permission request fails, and command and activity-registration calls return without doing
 * anything. Listeners are recorded in three collections and can be removed again. One client
 * object is created per service and handed out by obtainGHAHomeClient, so every caller reads the
 * same two state flows.
 */
package com.calverex.smart.google.home.impl

import androidx.activity.result.ActivityResultCaller
import com.calverex.smart.google.home.api.AbsGoogleHomeDeviceService
import com.calverex.smart.google.home.api.DeviceListChangeListener
import com.calverex.smart.google.home.api.GHADeviceStateListener
import com.calverex.smart.google.home.api.GHAHomeClientPlugin
import com.calverex.smart.google.home.api.GHAPermissionsResult
import com.calverex.smart.google.home.api.GHAPermissionsResultCallBack
import com.calverex.smart.google.home.api.GHAPermissionsResultStatus
import com.calverex.smart.google.home.api.GoogleHomePermissionsState
import com.calverex.smart.google.home.api.bean.GHAHomeDevice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Plain stand-in for the Google Home device service: the Google Home APIs client library is not
 * served by Maven Central, so this build has no Google Home devices. It says GHA is not supported,
 * keeps the listeners it is given, reports the permission state as unavailable, lists no devices,
 * and answers a permission request with FAILURE.
 */
class GoogleHomeDeviceService : AbsGoogleHomeDeviceService() {

    /**
     * Listeners for all devices. addIfAbsent keeps a listener registered twice as one entry, so a
     * single unregister call removes it.
     */
    private val stateListeners = CopyOnWriteArrayList<GHADeviceStateListener>()
    /**
     * Listeners keyed by device id. The map is a plain HashMap, while each list inside it is
     * copy-on-write.
     */
    private val deviceStateListeners = HashMap<String, CopyOnWriteArrayList<GHADeviceStateListener>>()
    private val listListeners = CopyOnWriteArrayList<DeviceListChangeListener>()

    /**
     * Nothing in the class assigns either flow, so both keep their first value and collectors
     * receive only that value.
     */
    private val client = object : GHAHomeClientPlugin {
        private val permissions = MutableStateFlow(GoogleHomePermissionsState.PERMISSIONS_STATE_UNAVAILABLE)
        private val devices = MutableStateFlow<List<GHAHomeDevice>>(emptyList())

        override fun registerActivityResultCallerForPermissions(actResultLanucher: ActivityResultCaller) {}

        override fun getPermissionsState(): GoogleHomePermissionsState = permissions.value

        override fun getPermissionsStateFlow(): Flow<GoogleHomePermissionsState> = permissions

        // The callback runs on the caller's thread before requestPermissions returns, so a caller
        // that sets up state after the call sees the FAILURE result first.
        override fun requestPermissions(callback: GHAPermissionsResultCallBack) {
            callback.onResult(GHAPermissionsResult(GHAPermissionsResultStatus.FAILURE,
                "Google Home APIs are not available in this build"))
        }

        override fun sendCommand(devId: String, code: String, dpVal: String) {}

        override fun sendCommand(devId: String, codeList: HashMap<String, String>) {}

        // This and getAllDeviceLocalCache return the same empty list from the same flow.
        override fun getAllDevice(): List<GHAHomeDevice> = devices.value

        // Null for any id, which agrees with the empty device list.
        override fun findDeviceById(devId: String): GHAHomeDevice? = null

        override fun getAllDeviceFlow(): Flow<List<GHAHomeDevice>> = devices

        override fun getAllDeviceLocalCache(): List<GHAHomeDevice> = devices.value
    }

    override fun isSupportGHA(): Boolean = false

    override fun registerGHADeviceStateListener(ghaDeviceStateListener: GHADeviceStateListener) {
        stateListeners.addIfAbsent(ghaDeviceStateListener)
    }

    override fun unregisterGHADeviceStateListener(ghaDeviceStateListener: GHADeviceStateListener) {
        stateListeners.remove(ghaDeviceStateListener)
    }

    override fun registerGHADeviceListChangeListener(devlist: DeviceListChangeListener) {
        listListeners.addIfAbsent(devlist)
    }

    override fun unRegisterGHADeviceListChangeListener(devlist: DeviceListChangeListener) {
        listListeners.remove(devlist)
    }

    override fun obtainGHAHomeClient(): GHAHomeClientPlugin = client

    override fun registerGHADeviceStateListener(devId: String, ghaDeviceStateListener: GHADeviceStateListener) {
        // getOrPut creates the list the first time an id is seen. For example, registering A and
        // then B for "d1" gives a single list [A, B] under "d1".
        deviceStateListeners.getOrPut(devId) { CopyOnWriteArrayList() }.addIfAbsent(ghaDeviceStateListener)
    }

    override fun unregisterGHADeviceStateListener(devId: String, ghaDeviceStateListener: GHADeviceStateListener) {
        // An id that was never registered does nothing because of ?.; a list left empty stays in
        // the map.
        deviceStateListeners[devId]?.remove(ghaDeviceStateListener)
    }
}
