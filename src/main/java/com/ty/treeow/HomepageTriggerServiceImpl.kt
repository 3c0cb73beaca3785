package com.ty.treeow

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.commonbiz.api.family.OnFamilyChangeObserver
import com.calverex.smart.commonbiz.api.family.OnFamilyDetailObserver
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import com.calverex.smart.homepage.trigger.api.AbsHomepageTriggerService
import com.calverex.smart.homepage.trigger.api.listener.DevicesListener
import com.calverex.smart.homepage.trigger.api.listener.ILifecycleListener
import com.calverex.smart.homepage.trigger.api.listener.ITabChangedListener
import com.calverex.smart.utils.ActivityStackUtil
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The home page's triggers (route table); the main screen is the home page. Who waits for the current
 * home's devices is told each time they arrive from the cloud, and, after a switch of the current home,
 * once the new home's devices are loaded; the main screen tells who listens to its home tab and to its
 * fragments' ends.
 */
class HomepageTriggerServiceImpl : AbsHomepageTriggerService() {
    private val devicesListeners = CopyOnWriteArrayList<DevicesListener>()
    private val tabListeners = CopyOnWriteArrayList<ITabChangedListener>()
    private val lifecycleListeners = CopyOnWriteArrayList<ILifecycleListener>()

    private val familyService: AbsFamilyService?
        get() = MicroContext.findServiceByInterface(AbsFamilyService::class.java.name)

    private val homeLoaded = OnFamilyDetailObserver { devicesReady() }

    private val homeShifted = OnFamilyChangeObserver { _, _ ->
        familyService?.getHomeDetail(object : IThingHomeResultCallback {
            override fun onSuccess(bean: HomeBean?) = devicesReady()

            override fun onError(errorCode: String?, errorMsg: String?) = Unit
        }, false)
    }

    override fun registerDevicesListener(listener: DevicesListener) {
        if (devicesListeners.addIfAbsent(listener) && devicesListeners.size == 1) {
            familyService?.registerFamilyDetailObserver(homeLoaded)
            familyService?.registerFamilyShiftObserver(homeShifted)
        }
    }

    override fun unregisterDevicesListener(listener: DevicesListener) {
        if (devicesListeners.remove(listener) && devicesListeners.isEmpty()) {
            familyService?.unregisterFamilyDetailObserver(homeLoaded)
            familyService?.unRegisterFamilyShiftObserver(homeShifted)
        }
    }

    override fun registerTabChangedListener(listener: ITabChangedListener) {
        tabListeners.addIfAbsent(listener)
    }

    override fun unregisterTabChangedListener(listener: ITabChangedListener) {
        tabListeners.remove(listener)
    }

    override fun registerLifecycleListener(listener: ILifecycleListener) {
        lifecycleListeners.addIfAbsent(listener)
    }

    override fun unregisterLifecycleListener(listener: ILifecycleListener) {
        lifecycleListeners.remove(listener)
    }

    /** The main screen's fragments that end reach the lifecycle listeners. */
    fun attach(home: FragmentActivity) {
        home.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                lifecycleListeners.forEach { it.onFragmentOnDestroy(home, f) }
            }
        }, false)
    }

    /** The main screen showed (true) or hid its home tab. */
    fun homeTabShown(home: Activity, shown: Boolean) {
        tabListeners.forEach { if (shown) it.onTabEnter(home) else it.onTabLeave(home) }
    }

    private fun devicesReady() {
        val activity = ActivityStackUtil.getForeActivity() ?: return
        devicesListeners.forEach { it.onDevicesReady(activity) }
    }
}
