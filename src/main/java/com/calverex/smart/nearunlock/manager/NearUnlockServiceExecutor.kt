/*
 * Keeps near-unlock geofence state in step with the user's homes and devices through a single enum
 * instance. initExecutor first subscribes to home and family events, then requests the geofence
 * info list if the platform checks pass. destroyExecutor removes those subscriptions and clears
 * all geofences and saved near-unlock data. When a home or a device is removed, the matching
 * geofences are deleted, and each returned entry has its near-unlock info cleared and its
 * near-unlock session terminated. The id of the home whose status listener was registered is kept
 * so that the same home can be unregistered later.
 */
package com.calverex.smart.nearunlock.manager

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.commonbiz.api.family.OnFamilyDetailObserver
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.api.IThingHomeChangeListener
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.nearunlock.util.GpsUtil
import com.calverex.smart.nearunlock.util.LockGeoFenceUtil
import com.calverex.smart.nearunlock.util.PermissionUtil
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

enum class NearUnlockServiceExecutor {
    INSTANCE;

    companion object {
        private const val TAG = "NearUnlockServiceExecutor"
    }

    /**
     * Only onHomeRemoved does any work; the other callbacks are left empty.
     */
    private val thingHomeChangeListener = object : IThingHomeChangeListener {
        override fun onHomeAdded(homeId: Long) {

        }

        override fun onHomeInvite(homeId: Long, homeName: String) {

        }

        override fun onHomeRemoved(homeId: Long) {
            L.i(TAG, "onHomeRemoved, homeId: $homeId")
            // The whole chain is null-safe: if the executor service is missing or the delete
            // returns null, nothing is cleared or terminated.
            val devList = NearGeoFenceOperateManager.getGeoFenceOperateInstance()?.deleteGeoFenceByHomeId(homeId)
            devList?.forEach {
                // For each entry returned by the delete, the stored near-unlock info is cleared
                // first and the running near-unlock session is terminated after it.
                LockGeoFenceUtil.clearDevNearUnlockInfo(it);
                NearUnlockBusinessLogic.INSTANCE.terminateNearUnlock(it)
            }
        }

        override fun onHomeInfoChanged(homeId: Long) {

        }

        override fun onSharedDeviceList(sharedDeviceList: MutableList<out DeviceBean>) {

        }

        override fun onSharedGroupList(sharedGroupList: MutableList<out GroupBean>) {

        }

        override fun onServerConnectSuccess() {

        }
    }

    /**
     * Registered for one home at a time, and only device removal is handled.
     */
    private val thingHomeStatusListener = object : IThingHomeStatusListener {

        override fun onDeviceAdded(devId: String) {

        }

        override fun onDeviceRemoved(devId: String) {
            L.i(TAG, "onDeviceRemoved, devId: $devId")
            // Same cleanup as home removal, but the geofences are deleted by device id.
            val devList = NearGeoFenceOperateManager.getGeoFenceOperateInstance()?.deleteGeoFenceByDevId(devId)
            devList?.forEach {
                LockGeoFenceUtil.clearDevNearUnlockInfo(it);
                NearUnlockBusinessLogic.INSTANCE.terminateNearUnlock(it)
            }
        }

        override fun onGroupAdded(groupId: Long) {

        }

        override fun onGroupRemoved(groupId: Long) {

        }

        override fun onMeshAdded(meshId: String) {

        }
    }

    /**
     * 0 means no home status listener is registered; destroyExecutor reads this value to know
     * which home to unregister from.
     */
    private var statusListenerHomeId: Long = 0L

    /**
     * Receives home details from the family service once they are available;
     * registerListenerWithHome ignores a null bean.
     */
    private val onFamilyDetailObserver = OnFamilyDetailObserver { homeBean ->
        registerListenerWithHome(homeBean)
    }

    fun initExecutor() {
        registerFamilyDetailObserver()
        prepareRegisterGeoFence()
    }

    fun destroyExecutor() {
        ThingHomeSdk.getHomeManagerInstance().unRegisterThingHomeChangeListener(thingHomeChangeListener)
        MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
            ?.unregisterFamilyDetailObserver(onFamilyDetailObserver)
        // Resetting to 0 means a second destroy call skips this unregister.
        if (statusListenerHomeId != 0L) {
            ThingHomeSdk.newHomeInstance(statusListenerHomeId).unRegisterHomeStatusListener(thingHomeStatusListener)
            statusListenerHomeId = 0L
        }
        unRegisterGeoFence()
    }

    fun registerFamilyDetailObserver() {
        val familyService = MicroContext.findServiceByInterface<AbsFamilyService>(
            AbsFamilyService::class.java.name
        )
        if (familyService != null) {
            val currentHomeId = familyService.currentHomeId
            // A non-positive id means no home is selected yet, so the code waits for the observer;
            // with a positive id, a cached HomeBean is used at once when one exists.
            if (currentHomeId <= 0) {
                familyService.registerFamilyDetailObserver(onFamilyDetailObserver)
            } else {
                val homeBean = ThingHomeSdk.getDataInstance().getHomeBean(currentHomeId)
                if (homeBean != null) {
                    registerListenerWithHome(homeBean)
                } else {
                    // Home details not cached yet; wait for the family service to deliver them
                    familyService.registerFamilyDetailObserver(onFamilyDetailObserver)
                }
            }
        }
        // This listener is registered even when the family service is not found, so home removals
        // are still handled.
        ThingHomeSdk.getHomeManagerInstance().registerThingHomeChangeListener(thingHomeChangeListener)
    }

    private fun registerListenerWithHome(homeBean: HomeBean?) {
        if (homeBean == null) return
        registerHomeStatusListener(homeBean)
    }

    private fun registerHomeStatusListener(homeBean: HomeBean?) {
        // A homeId of 0 is rejected because 0 is the "none registered" marker in
        // statusListenerHomeId.
        if (homeBean == null || homeBean.homeId == 0L) {
            return
        }
        val thingHome = ThingHomeSdk.newHomeInstance(homeBean.homeId)
        thingHome.registerHomeStatusListener(thingHomeStatusListener)
        statusListenerHomeId = homeBean.homeId
    }

    private fun prepareRegisterGeoFence() {
        // On the isHwPkg path, geofence info is fetched with no further checks. Otherwise, the NG
        // switch, an installed Google Maps and enabled GPS are all required, and if any of them
        // fails the method only logs.
        if (PermissionUtil.isHwPkg()) {
            NearGeoFenceOperateManager.getGeoFenceOperateInstance()?.getGeoFenceInfoList()
        } else if (PermissionUtil.checkGeofenceSupportNgSwitch() &&
            PermissionUtil.isGoogleMapsInstalled() &&
            GpsUtil.isOPen(ThingSdk.getApplication().applicationContext)
        ) {
            NearGeoFenceOperateManager.getGeoFenceOperateInstance()?.getGeoFenceInfoList()
        } else {
            L.e(TAG, "prepareRegisterGeoFence-- google NG switch close")
        }
    }

    private fun unRegisterGeoFence() {
        // Each call looks up the executor again, so either step is skipped on its own if the
        // service is absent; the local near-unlock info is cleared in every case.
        NearGeoFenceOperateManager.getGeoFenceOperateInstance()?.deleteGeoFenceByType()
        NearGeoFenceOperateManager.getGeoFenceOperateInstance()?.clearAllSaveDataSource()
        LockGeoFenceUtil.clearAllNearUnlockInfo()
    }
}
