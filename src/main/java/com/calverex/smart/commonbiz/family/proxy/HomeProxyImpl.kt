/*
 * Wraps the home plugin, fetched lazily from PluginManager, to hand out home cache data, managers,
 * rooms and members, and keeps one IThingHome and one IThingHomePatch for the current home.
 * createAndSetNewHome sets currentHomeId and builds both instances, getThingHome and
 * getCurrentHome reuse that home, and requestPatchInfo goes through the patch. clearCurrentHome
 * destroys both instances, while clearPatchInfo clears the patch and the plugin caches. Role,
 * admin and cache-presence queries are read from the plugin's data instance.
 */
package com.calverex.smart.commonbiz.family.proxy

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.commonbiz.api.family.IHomeProxy
import com.calverex.smart.home.sdk.api.IThingHome
import com.calverex.smart.home.sdk.api.IThingHomeDataManager
import com.calverex.smart.home.sdk.api.IThingHomeManager
import com.calverex.smart.home.sdk.api.IThingHomeMember
import com.calverex.smart.home.sdk.api.IThingHomePatch
import com.calverex.smart.home.sdk.api.IThingRoom
import com.calverex.smart.home.sdk.bean.DeviceBizPropBean
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.interior.api.IThingHomePlugin
import com.calverex.smart.sdk.bean.DeviceBean

class HomeProxyImpl : IHomeProxy {
    /**
     * The plugin service is looked up on first use, and the same reference is kept afterwards.
     */
    private val homePlugin by lazy {
        PluginManager.service(IThingHomePlugin::class.java)
    }

    override fun getHomeCacheDataInstance(): IThingHomeDataManager {
        return homePlugin.dataInstance
    }

    override fun getHomeManager(): IThingHomeManager {
        return homePlugin.homeManagerInstance
    }

    override fun getHomeBean(homeId: Long): HomeBean? {
        return getHomeCacheDataInstance().getHomeBean(homeId)
    }

    override fun getHomeDeviceList(homeId: Long): List<DeviceBean>? {
        return getHomeCacheDataInstance().getHomeDeviceList(homeId)
    }

    override fun getGroupDeviceList(groupId: Long): List<DeviceBean>? {
        return getHomeCacheDataInstance().getGroupDeviceList(groupId)
    }

    override fun getThingRoomInstance(roomId: Long): IThingRoom {
        return homePlugin.newRoomInstance(roomId)
    }

    override fun getMemberInstance(): IThingHomeMember {
        return homePlugin.memberInstance
    }


    /**
     * Stays 0 until createAndSetNewHome runs, and neither clear method resets it.
     */
    private var currentHomeId: Long = 0

    /**
     * A fresh instance is returned and not stored when the id differs or no current home exists;
     * for example, with current id 5, a request for 7 gives a new instance on each call.
     */
    override fun getThingHome(homeId: Long): IThingHome {
        if (currentHomeId == homeId) {
            thingHome?.let { return it }
        }
        L.d(TAG, "create new thing home for id $homeId, current:${currentHomeId == homeId}")
        return newThingHome(homeId)
    }

    private var thingHome: IThingHome? = null
    private var thingHomePatch: IThingHomePatch? = null

    override fun getCurrentHome(): IThingHome? = thingHome

    override fun getCurrentHomeBeanList(): List<HomeBean>? {
        return homePlugin.cacheInstance.homeListLocalCache
    }

    override fun hasHomeCache(homeId: Long): Boolean {
        return getHomeCacheDataInstance().hasHomeCacheData(homeId)
    }

    override fun isHomeAdmin(homeId: Long): Boolean {
        return getHomeCacheDataInstance().isHomeAdmin(homeId)
    }

    override fun getHomeRole(homeId: Long): Int {
        return getHomeCacheDataInstance().getHomeRole(homeId)
    }

    /**
     * Does nothing until createAndSetNewHome has made a patch instance; the callback ignores both
     * outcomes.
     */
    override fun requestPatchInfo() {
        thingHomePatch?.getDeviceBizPropList(object : IThingResultCallback<List<DeviceBizPropBean>> {
            override fun onSuccess(result: List<DeviceBizPropBean>?) {
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
            }
        })
    }

    /**
     * thingHome and currentHomeId are kept, so getCurrentHome still returns the old home.
     */
    fun clearPatchInfo() {
        L.i(TAG, "clearPatchInfoho me:" + currentHomeId)
        thingHomePatch?.clear()
        //清除IThingHomePlugin的一些缓存
        homePlugin?.onDestroy()
    }

    fun createAndSetNewHome(homeId: Long) {
        // Instances are rebuilt only when the id changes or either instance is missing, for
        // example after clearCurrentHome.
        if (homeId == currentHomeId && thingHome != null && thingHomePatch != null) {
            L.i(TAG, "no need create new instance  ")
            return
        }
        currentHomeId = homeId
        thingHome = newThingHome(currentHomeId)
        thingHomePatch = homePlugin.newHomePatchInstance(currentHomeId)
        L.i(TAG, "create new instance for current home:" + currentHomeId)
    }

    /**
     * Afterwards getCurrentHome returns null, and because thingHome is null, the next
     * createAndSetNewHome rebuilds both instances even for the same id.
     */
    fun clearCurrentHome() {
        thingHome?.onDestroy()
        thingHomePatch?.onDestroy()
        thingHome = null
        L.i(TAG, "no need create new instance  ")
    }

    fun newThingHome(homeId: Long): IThingHome {
        return homePlugin.newHomeInstance(homeId)
    }

    companion object {
        private const val TAG = "HomeProxyImpl"
    }
}
