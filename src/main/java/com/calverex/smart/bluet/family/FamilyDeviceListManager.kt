/*
 * Feeds the current home's devices to a single IDeviceListChangeCallback. start stores the
 * callback, pushes any cached current home at once, and then registers an async family-detail
 * observer, a home-switch observer and a status listener on the current IThingHome. Whole-list
 * updates go through homeDataChanged, which puts the new HomeBean into one shared HomeBeanWrapper
 * and hands that wrapper to the callback. The status listener forwards single device additions and
 * removals. When the current home changes, the listener moves to the new home; stop undoes the
 * registrations and resets state so start can run again.
 */
package com.calverex.smart.bluet.family

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.NetworkUtil
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.bluet.api.IDeviceListChangeCallback
import com.calverex.smart.bluet.api.IDeviceListManager
import com.calverex.smart.bluet.service.ThingHomeStatusListener
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.commonbiz.api.family.OnAsyncFamilyDetailObserver
import com.calverex.smart.commonbiz.api.family.OnFamilyChangeObserver
import com.calverex.smart.commonbiz.api.family.OnFamilyDetailCloudObserver
import com.calverex.smart.commonbiz.api.family.OnFamilyDetailExObserver
import com.calverex.smart.home.sdk.api.IThingHome
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.sdk.ThingSdk

private const val TAG = "FamilyDeviceListManager"

class FamilyDeviceListManager : IDeviceListManager {

    /**
     * While this is null, homeDataChanged and the status listener drop their events, which is the
     * case before start and after stop.
     */
    internal var callback: IDeviceListChangeCallback? = null
    private val service: AbsFamilyService by lazy {
        MicroServiceManager.getInstance()
            .findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
    }
    private var thingHome: IThingHome? = null
    private var started = false
    /**
     * The same wrapper object is passed on every notification and only its homeBean is replaced. A
     * callback that keeps the reference will therefore see later homes through it.
     */
    private val dataSource: HomeBeanWrapper by lazy {
        HomeBeanWrapper(null, service)
    }

    private val familyShiftObserver: OnFamilyChangeObserver by lazy {
        // The listener is removed from the old home before thingHome is replaced; otherwise the
        // previous home would keep sending add and remove events.
        OnFamilyChangeObserver { fromId, toId ->
            thingHome?.unRegisterHomeStatusListener(homeStatusListener)
            thingHome = service.thingHome
            thingHome?.registerHomeStatusListener(homeStatusListener)
            // the new current home's devices
            service.currentHomeBean?.let { homeDataChanged(it) }
        }
    }

    private val homeStatusListener: ThingHomeStatusListener by lazy {
        object : ThingHomeStatusListener() {
            override fun onDeviceAdded(devId: String?) {
                callback?.onDeviceAdd(devId)
            }

            override fun onDeviceRemoved(devId: String?) {
                callback?.onDeviceRemove(devId)
            }

        }
    }

    private val familyCacheObserver: OnFamilyDetailExObserver by lazy {
        object : OnFamilyDetailExObserver {
            override fun onGetCurrentFamilyDetailFromLocal(homeBean: HomeBean) {
                // local cache is only used while offline
                if (!NetworkUtil.networkAvailable(ThingSdk.getApplication())) {
                    homeDataChanged(homeBean)
                }
            }

            override fun onGetCurrentFamilyDetail(homeBean: HomeBean) {
            }
        }

    }

    private val asyncRemoteObserver: OnAsyncFamilyDetailObserver by lazy {
        // Comparing with true treats a null flag as remote data. Cached data is applied only when
        // the network is unavailable, while remote data is always applied.
        OnAsyncFamilyDetailObserver { homeBean, isLocalCache ->
            if (isLocalCache == true) {
                if (!NetworkUtil.networkAvailable(ThingSdk.getApplication())) {
                    homeDataChanged(homeBean)
                }
            } else {
                homeDataChanged(homeBean)
            }
        }
    }

    internal fun homeDataChanged(homeBean: HomeBean) {
        // The wrapper is changed only while a callback exists, so events with no listener leave
        // the previous homeBean in place.
        callback?.apply {
            dataSource.homeBean = homeBean
            onDeviceListChanged(dataSource)
        }
    }

    private val familyRemoteObserver = OnFamilyDetailCloudObserver { homeBean ->
        homeDataChanged(homeBean)
    }

    override fun start(callback: IDeviceListChangeCallback?) {
        // A second start while running is ignored, including its new callback, until stop resets
        // the flag.
        if (started)
            return
        started = true
        thingHome = service.thingHome
        this.callback = callback
        // The cached home is pushed before any observer is registered, so the callback gets data
        // at once and then receives later updates through the observers.
        if (null != service.currentHomeBean) {
            val homeBean = service.currentHomeBean
            homeDataChanged(homeBean)
            L.i(TAG, " home cache to notify")
        } else {
            L.i(TAG, "no home cache")
        }
        L.d(TAG, "start")
        service.registerAsyncFamilyDetailObserver(asyncRemoteObserver)
        service.registerFamilyShiftObserver(familyShiftObserver)
        thingHome?.registerHomeStatusListener(homeStatusListener)


    }

    override fun stop() {
        service.unregisterAsyncFamilyDetailObserver(asyncRemoteObserver)

        service.unRegisterFamilyShiftObserver(familyShiftObserver)
        // The listener must be removed before thingHome is cleared, because after that the home
        // can no longer be reached to unregister it.
        thingHome?.unRegisterHomeStatusListener(homeStatusListener)
        thingHome = null
        callback = null
        started = false
    }


}
