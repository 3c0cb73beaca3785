/*
 * Wraps the home SDK and the activator core kit in one singleton for device-activation screens. It
 * resolves the current space id, reads cached devices and rooms, binds devices to spaces and
 * rooms, and registers status listeners. It also finds or creates Blue Mesh and SigMesh networks
 * and picks out device ids suited to gateway, lightning or free-password pairing. Most methods
 * default their space id to getSpaceId(), which looks up the relation service once and caches it.
 * Mesh lookups go from the local home cache to a cloud request and then to creating a network, and
 * the first network found goes back through the caller's callback.
 */
package com.calverex.smart.activator.ui.kit.utils

import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.ui.kit.bean.ThingActivatorSubRelationBean
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener
import com.calverex.smart.home.sdk.bean.DeviceAndGroupInRoomBean
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.interior.enums.BizParentTypeEnum
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.bluemesh.IRequestMeshListCallback
import com.calverex.smart.sdk.api.bluemesh.IRequestSigMeshListCallback
import com.calverex.smart.sdk.bean.BlueMeshBean
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.SigMeshBean

object SDKOperateManager {
    private const val TAG = "SDKOperateManager"
    /**
     * Returned by getSpaceId when no relation service is available;
     * unregisterRelationDeviceStatusChangeListener rejects it because it is not positive.
     */
    private const val NONE_SPACE_ID = -1L
    /**
     * Filled on the first getSpaceId call that finds the service; while it stays null, each call
     * repeats the lookup.
     */
    private var relationService: AbsRelationService? = null

    /**
     * 游客的userType = 8
     */
    private const val TAG_TOURIST = 8

    /**
     * Lazily resolves the relation service and returns its current group id as the active space.
     */
    fun getSpaceId(): Long {
        if (relationService == null) {
            relationService =
                MicroServiceManager.getInstance().findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
        }
        return relationService?.currentGid ?: NONE_SPACE_ID
    }

    /**
     * 设备是否属于无盒联网必选设备的掩码
     */
    private const val GW_ROUTER_MASK = 0x08L

    /**
     * 设备是否属于蓝牙免密配对设备的掩码
     */
    private const val FREE_PWD_MASK = 1L

    private const val TAG_ROUTER_GATEWAY = "lyqwg"

    /**
     * The default argument is evaluated on every call, so callers that omit spaceId always read
     * the space that is current at that moment.
     */
    fun getDeviceList(spaceId: Long = getSpaceId()): List<DeviceBean> {
        return ThingHomeSdk.getDataInstance().getHomeDeviceList(spaceId)
    }

    /**
     * 获取deviceBean
     * @param devId 设备id
     */
    fun getDeviceBean(devId: String): DeviceBean? {
        return ThingHomeSdk.getDataInstance().getDeviceBean(devId)
    }


    /**
     * Get a collection of subspaces of the current space
     * @param spaceId homeId
     * @return  Subspace result set
     */
    fun getSubRelationList(spaceId: Long = getSpaceId()): List<ThingActivatorSubRelationBean> {
        // A null room list and any exception both give an empty list, so callers never see a
        // failure from this lookup.
        return try {
            ThingHomeSdk.getDataInstance().getHomeRoomList(spaceId)?.map {
                ThingActivatorSubRelationBean(it.roomId, it.name)
            }?.toList() ?: ArrayList()
        } catch (e: Exception) {
            ArrayList()
        }

    }

    /**
     * 绑定设备到对应的关系上
     * @param spaceId 要绑定的目标空间
     */
    fun bindDeviceToRelation(
        spaceId: Long,
        devIds: List<String>,
        callBack: IResultCallback
    ) {
        ThingHomeSdk.newHomeInstance(spaceId).bindNewConfigDevs(devIds, callBack)
    }

    /**
     * 返回对应空间中支持闪电配网的路由网关设备id
     * @param spaceId
     */
    fun getLigtningRouterDeviceIds(spaceId: Long): List<String> {
        // Keeps only the lightning-capable devices whose cached product category matches
        // TAG_ROUTER_GATEWAY exactly; ids with no cached device bean or product bean are skipped.
        val lightningRouterDeviceIds = arrayListOf<String>()
        val list =
            ThingActivatorDeviceCoreKit.getActivatorInstance()
                .getSupportLightningActiveDevices(spaceId)
        list.forEach {
            ThingHomeSdk.getDataInstance().getDeviceBean(it)?.productBean?.also { productBean ->
                if (productBean.category.equals(TAG_ROUTER_GATEWAY)) {
                    lightningRouterDeviceIds.add(it)
                }
            }
        }
        return lightningRouterDeviceIds
    }

    /**
     * 添加设备到子space上（room）
     */
    fun addDevice2SubRelation(
        subRelationId: Long,
        devId: String,
        callBack: IResultCallback
    ) {
        ThingHomeSdk.newRoomInstance(subRelationId).addDevice(devId, callBack)
    }

    /**
     * Sends the devices as one batch, each wrapped as a DEVICE-typed entry. Duplicate ids are
     * passed through as given, and an empty list still issues the request.
     */
    fun addDeviceListToSubRelation(
        subRelationId: Long,
        devIds: List<String>,
        callBack: IResultCallback
    ) {
        val mList: ArrayList<DeviceAndGroupInRoomBean> = arrayListOf()
        devIds.forEach { bean ->
            DeviceAndGroupInRoomBean().apply {
                id = bean
                type = BizParentTypeEnum.DEVICE.type
                mList.add(this)
            }
        }
        // With the safe call, if newRoomInstance yields null no request is made and callBack is
        // never invoked.
        ThingHomeSdk.newRoomInstance(subRelationId)?.addDeviceGroup(mList,
            object : IResultCallback {
                override fun onError(code: String, error: String) {
                    callBack.onError(code, error)
                }

                override fun onSuccess() {
                    callBack.onSuccess()
                }

            })
    }


    /**
     * 删除子关系上的设备
     */
    fun deleteDeviceSubRelation(
        subRelationId: Long,
        devId: String,
        callBack: IResultCallback
    ) {
        ThingHomeSdk.newRoomInstance(subRelationId).removeDevice(devId, callBack)
    }

    /**
     * 是否是游客状态
     */
    fun isTourist(): Boolean {
        // A missing user compares null with TAG_TOURIST, so the result is false.
        return ThingHomeSdk.getUserInstance().user?.userType == TAG_TOURIST
    }

    /**
     * 增加家庭下所有设备的状态变化时的回调监听，
     * @param spaceId
     */
    fun registerRelationDeviceStatusChangeListener(
        spaceId: Long = getSpaceId(),
        callBack: IThingHomeStatusListener
    ) {
        // Unlike unregistering, there is no check on spaceId here, so a default of NONE_SPACE_ID
        // is passed straight to the SDK.
        ThingHomeSdk.newHomeInstance(spaceId).registerHomeStatusListener(callBack)
    }

    fun unregisterRelationDeviceStatusChangeListener(
        spaceId: Long = getSpaceId(),
        callBack: IThingHomeStatusListener
    ) {
        // Catches NONE_SPACE_ID (-1) from getSpaceId as well as zero, logging and returning
        // without touching the SDK.
        if (spaceId <= 0) {
            loge("spaceId is illegality,spaceId = $spaceId")
            return
        }
        ThingHomeSdk.newHomeInstance(spaceId).unRegisterHomeStatusListener(callBack)
    }

    /**
     * 获取设备所属的room, 有可能为null，需要做判空
     * @param devId 设备Id
     */
    /** The device's name (alias) is changed in the cloud. */
    fun setDeviceAlisa(devId: String, alias: String, callback: IResultCallback) {
        // Delegates the rename to the core kit's device instance; the outcome arrives only through
        // callback.
        ThingActivatorDeviceCoreKit.newDeviceInstance(devId).renameDevice(alias, callback)
    }

    /**
     * Returns null when the cache has no room for the device; otherwise copies the room id and
     * name into the activator bean.
     */
    fun getDeviceSubRelationBean(devId: String): ThingActivatorSubRelationBean? {
        return ThingHomeSdk.getDataInstance().getDeviceRoomBean(devId)?.let {
            ThingActivatorSubRelationBean(it.roomId, it.name)
        }
    }

    /**
     * 查询对应空间中的Mesh网络，不存在则创建
     * @param spaceId
     */
    fun queryAndCreateMeshNetwork(
        spaceId: Long = getSpaceId(),
        callback: IThingResultCallback<BlueMeshBean>
    ) {
        // The cache is tried first, and the first cached network is taken. Only an empty cache
        // triggers the cloud request, which may in turn create a network.
        val meshList = getMeshDeviceListFromCache(spaceId)
        if (meshList.isNotEmpty()) {
            callback.onSuccess(meshList[0])
        } else {
            getMeshDeviceListFromCloud(spaceId, callback)
        }
    }

    /**
     * 请求缓存的列表
     */
    private fun getMeshDeviceListFromCache(spaceId: Long): MutableList<BlueMeshBean> {
        val home = ThingHomeSdk.newHomeInstance(spaceId)
        // A null home or home bean yields a fresh empty list, which sends
        // queryAndCreateMeshNetwork on to the cloud.
        if (home != null && home.homeBean != null) {
            return home.homeBean.meshList
        }
        return arrayListOf()
    }

    /**
     * 请求对应的Mesh列表，并返回，如果列表为空创建一个列表
     */
    private fun getMeshDeviceListFromCloud(
        spaceId: Long,
        callBack: IThingResultCallback<BlueMeshBean>
    ) {
        // Cloud step of the lookup: a null or empty result creates a new network, and the first
        // entry is returned otherwise.
        ThingActivatorDeviceCoreKit.mBlueMeshPlugin.meshInstance.requestMeshList(spaceId,
            object : IRequestMeshListCallback {
                override fun onSuccess(blueMeshBeans: ArrayList<BlueMeshBean>?) {
                    if (!blueMeshBeans.isNullOrEmpty()) {
                        callBack.onSuccess(blueMeshBeans[0])
                    } else {
                        createMeshNetwork(spaceId, callBack)
                    }
                }

                override fun onError(errorCode: String?, errorMsg: String?) {
                    L.d(TAG, "requestMeshList fail: $errorCode; $errorMsg")
                    // Request errors are logged and forwarded unchanged; no creation is attempted
                    // on failure.
                    callBack.onError(errorCode, errorMsg)
                }

            })
    }

    /**
     * 创建Mesh网络
     */
    internal fun createMeshNetwork(
        spaceId: Long,
        callBack: IThingResultCallback<BlueMeshBean>
    ) {
        // The name ends in whole seconds from integer division, e.g. 1700000000123 ms gives
        // "tymesh1700000000".
        ThingHomeSdk.newHomeInstance(spaceId)
            .createBlueMesh("tymesh" + System.currentTimeMillis() / 1000, callBack)
    }

    /**
     * 查询对应空间中的SigMesh网络，不存在则创建
     * @param spaceId
     */
    fun queryAndCreateSigMeshNetwork(
        spaceId: Long = getSpaceId(),
        callback: IThingResultCallback<SigMeshBean>
    ) {
        // Same cache, then cloud, then create order as queryAndCreateMeshNetwork, but for SigMesh
        // networks.
        val sigMeshList = getSigMeshDeviceListFromCache(spaceId)
        if (sigMeshList.isNotEmpty()) {
            callback.onSuccess(sigMeshList[0])
        } else {
            getSigMeshDeviceListFromCloud(spaceId, callback)
        }
    }

    /**
     * 请求缓存的Sig列表，如果空间不存在，则返回一个空列表
     */
    private fun getSigMeshDeviceListFromCache(spaceId: Long): MutableList<SigMeshBean> {
        val home = ThingHomeSdk.newHomeInstance(spaceId)
        if (home != null && home.homeBean != null) {
            return home.homeBean.sigMeshList
        }
        // Reached when the home or its bean is null; the empty list sends the caller on to the
        // cloud request.
        L.d(TAG, "space is not exist")
        return arrayListOf()
    }

    /**
     * 请求对应的Sig列表，如果列表为空则创建sig列表
     */
    private fun getSigMeshDeviceListFromCloud(
        spaceId: Long,
        callBack: IThingResultCallback<SigMeshBean>
    ) {
        // An empty or null cloud list leads to createSigMeshNetwork. Errors are forwarded without
        // the log written on the Blue Mesh path.
        ThingActivatorDeviceCoreKit.mBlueMeshPlugin.sigMeshInstance.requestSigMeshList(
            spaceId,
            object : IRequestSigMeshListCallback {
                override fun onSuccess(sigMeshList: ArrayList<SigMeshBean>?) {
                    if (!sigMeshList.isNullOrEmpty()) {
                        callBack.onSuccess(sigMeshList[0])
                    } else {
                        createSigMeshNetwork(spaceId, callBack)
                    }
                }

                override fun onError(errorCode: String?, errorMsg: String?) {
                    callBack.onError(errorCode, errorMsg)
                }

            })
    }

    /**
     * Create a SigMesh network in the space
     *
     * @param spaceId the space id
     */
    internal fun createSigMeshNetwork(spaceId: Long, callBack: IThingResultCallback<SigMeshBean>) {
        ThingHomeSdk.newHomeInstance(spaceId).createSigMesh(callBack)
    }

    /**
     * 返回无盒组网网关
     * @param spaceId
     */
    fun getGatewayRouterDeviceIds(spaceId: Long): List<String> {
        // Includes online devices whose devAttribute has the GW_ROUTER_MASK bit set.
        val freeGatewayRouterDeviceIds = arrayListOf<String>()
        val deviceList = getDeviceList(spaceId)
        if (deviceList.isNotEmpty()) {
            // Infix and binds tighter than >, so this tests (devAttribute and mask) > 0: attribute
            // 0x0A gives 8 and is kept if online, while 0x02 gives 0 and is skipped.
            deviceList.forEach {
                //判断是否属于Wifi 网关
                if (it.devAttribute and GW_ROUTER_MASK > 0 && it.isOnline) {
                    freeGatewayRouterDeviceIds.add(it.devId)
                }
            }
        } else {
            // An empty device list returns a new empty list, the same result the loop would give.
            return arrayListOf()
        }
        return freeGatewayRouterDeviceIds
    }

    /**
     * 返回单火蓝牙免密设备
     * @param spaceId
     */
    fun getFreePWDDeviceIds(spaceId: Long): List<String> {
        // Same filter as getGatewayRouterDeviceIds but with FREE_PWD_MASK (bit 0): attribute 3
        // gives 1 and is kept if online, while 2 gives 0.
        val freePWDDeviceIds = arrayListOf<String>()
        val deviceList = getDeviceList(spaceId)
        if (deviceList.isNotEmpty()) {
            deviceList.forEach {
                //判断是否属于双模单火
                if (it.devAttribute and FREE_PWD_MASK > 0 && it.isOnline) {
                    freePWDDeviceIds.add(it.devId)
                }
            }
        } else {
            return arrayListOf()
        }
        return freePWDDeviceIds
    }

    /**
     * 返回闪电配网的设备
     * @param spaceId
     */
    fun getLightningDeviceIds(spaceId: Long): List<String> {
        // Returns the core kit's list for the space unfiltered; getLigtningRouterDeviceIds narrows
        // this same list to router gateways.
        return ThingActivatorDeviceCoreKit.getActivatorInstance()
            .getSupportLightningActiveDevices(spaceId)
    }

    /**
     * 返回当前家庭下可以被用来闪电配网的设备，如果同时存在网关和其他设备，则只返回网关
     */
    fun getLightningDeviceId(): List<String> {
        // Router gateways win. Only when none exist in the current space is the full
        // lightning-capable list used, and an empty result means neither kind was found.
        val searchIds = arrayListOf<String>()
        val curSpaceId = getSpaceId()
        val lightningRouter = getLigtningRouterDeviceIds(curSpaceId)
        if (lightningRouter.isNotEmpty()) {
            searchIds.addAll(lightningRouter)
        } else {
            val lightningIds = getLightningDeviceIds(curSpaceId)
            if (lightningIds.isNotEmpty()) {
                searchIds.addAll(lightningIds)
            }
        }
        return searchIds
    }

    /**
     * 返回当前空间中符合属性的所有设备
     * @param spaceId
     * @param metaKey 标识设备具有特定能力，或者满足某种属性的设备的key
     */
    fun getDeviceListByMetaKey(spaceId: Long, metaKey: String): List<DeviceBean> {
        val resultList = arrayListOf<DeviceBean>()
        val deviceList = getDeviceList(spaceId)
        if (deviceList.isNotEmpty()) {
            deviceList.forEach {
                // Only a meta value that is the Boolean true counts. A missing key, null meta or a
                // non-Boolean value such as the string "true" makes the cast give null, and the
                // device is skipped.
                val valid = it.meta?.get(metaKey) as? Boolean
                valid?.also { valid ->
                    if (valid) {
                        resultList.add(it)
                    }
                }
            }
        }
        return resultList
    }

    /**
     * 是否存在有设置zigbee网关
     */
    fun isHasActivedGateway(): Boolean {

        // Reads the current space's devices and returns true at the first one reporting
        // hasConfigZigbee; an empty list gives false.
        val deviceList = getDeviceList()
        deviceList.forEach {
            if (it.hasConfigZigbee()) {
                return true;
            }
        }
        return false
    }


}
