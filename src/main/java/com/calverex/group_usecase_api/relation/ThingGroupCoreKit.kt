/*
 * Group-related calls are routed to the SDK's user aggregation, blue mesh, device, group and home
 * plugin services, which are looked up through PluginManager. Each plugin is resolved lazily on
 * first use and then reused. Home-scoped methods first read the current relation id from
 * preferences, so setRelationId must have stored a positive id before they can do anything.
 * Without one, list getters return empty lists and the query and create methods return without
 * touching their callbacks. When a plugin or an intermediate object is absent, the safe-call
 * chains yield null, an empty string, an empty list or -1 instead of throwing.
 */
package com.calverex.group_usecase_api.relation

import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.user.api.IThingUserAggregationPlugin
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.blemesh.IMeshCommonControl
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice
import com.calverex.smart.android.blemesh.api.IThingBlueMeshGroup
import com.calverex.smart.android.blemesh.builder.MeshLocalGroupBuilder
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.home.sdk.api.IThingHome
import com.calverex.smart.home.sdk.api.IThingHomePatch
import com.calverex.smart.home.sdk.bean.DeviceBizPropBean
import com.calverex.smart.home.sdk.bean.RoomBean
import com.calverex.smart.home.sdk.builder.GroupCreateBuilder
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.interior.api.IThingBlueMeshPlugin
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.interior.api.IThingGroupPlugin
import com.calverex.smart.interior.api.IThingHomePlugin
import com.calverex.smart.interior.api.IUserDomainPlugin
import com.calverex.smart.interior.device.IThingGroupCache
import com.calverex.smart.interior.device.bean.GroupRespBean
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.api.IThingGroup
import com.calverex.smart.sdk.api.IThingWifiGroup
import com.calverex.smart.sdk.api.IThingZigbeeGroup
import com.calverex.smart.sdk.api.bluemesh.ISigMeshManager
import com.calverex.smart.sdk.bean.CloudZigbeeGroupCreateBean
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.sdk.bean.GroupDeviceBean
import java.util.ArrayList

object ThingGroupCoreKit {
    /**
     * The default `by lazy` is synchronized and runs its initializer once. A null lookup result is
     * cached too, so a plugin that is not registered at first access stays null for the lifetime
     * of this object. The four delegates below follow the same rule.
     */
    private val mUserAggregationPlugin: IThingUserAggregationPlugin? by lazy {
        PluginManager.service<IThingUserAggregationPlugin>(IThingUserAggregationPlugin::class.java)
    }

    private val mThingBlueMesh: IThingBlueMeshPlugin? by lazy {
        PluginManager.service<IThingBlueMeshPlugin>(IThingBlueMeshPlugin::class.java)
    }

    private val mThingDevice: IThingDevicePlugin? by lazy {
        PluginManager.service<IThingDevicePlugin>(IThingDevicePlugin::class.java)
    }

    private val mThingGroupPlugin: IThingGroupPlugin? by lazy {
        PluginManager.service<IThingGroupPlugin>(IThingGroupPlugin::class.java)
    }

    private val mThingHomePlugin: IThingHomePlugin? by lazy {
        PluginManager.service<IThingHomePlugin>(IThingHomePlugin::class.java)
    }

    /**
     * 获取关系ID
     */
    fun getRelationId(): Long? {
        val id = PreferencesUtil.getLong("groupBizRelationId")
        // Returns null when no relation id is stored or the stored value is zero or below, so the
        // `?: return` guards in the methods below skip those calls.
        return if (id > 0) id else null
    }

    /**
     * 设置关系ID
     */
    fun setRelationId(relationId: Long?) {
        // A null argument leaves the previously stored id untouched, so this method cannot clear
        // the relation id.
        if (relationId != null) {
            PreferencesUtil.set("groupBizRelationId", relationId)
        }
    }

    /**
     * 获取家庭名称
     */
    fun getHomeName(): String {
        // When no valid relation id is stored, 0L is passed to getHomeBean. getHomeDeviceList and
        // the query and create methods behave differently: they return early without calling the
        // plugin.
        val homeBean = mThingHomePlugin?.dataInstance?.getHomeBean(getRelationId() ?: 0L)
        return if (homeBean != null) homeBean.name else ""
    }

    /**
     * 根据设备ID获取房间名称
     */
    fun getRoomName(devId: String): String {
        // The room comes from the device-to-room mapping in the home data instance. An empty
        // string covers a missing plugin, a missing data instance and a device with no room.
        val deviceRoomBean = mThingHomePlugin?.dataInstance?.getDeviceRoomBean(devId)
        return if (deviceRoomBean != null) deviceRoomBean.name else ""
    }

    /**
     * 获取当前家庭所有房间列表
     */
    fun getHomeRoomList(): List<RoomBean> {
        val homeBean = mThingHomePlugin?.dataInstance?.getHomeBean(getRelationId() ?: 0L)
        // The home bean's rooms list is handed back as is. The empty fallback only covers a
        // missing plugin or home bean.
        return if (homeBean != null) homeBean.rooms else arrayListOf()
    }

    /**
     * 获取家庭设备列表
     */
    fun getHomeDeviceList(): List<DeviceBean> {
        // There are two empty fallbacks here. The first covers a missing or non-positive relation
        // id; the second covers a missing plugin or a null device list.
        val relationId = getRelationId() ?: return arrayListOf()
        return mThingHomePlugin?.dataInstance?.getHomeDeviceList(relationId) ?: ArrayList()
    }

    /**
     * 获取房间Id
     */
    fun getDeviceRoomId(devId: String): Long {
        // -1 stands for "no room". It is returned when the plugin, the data instance or the
        // device's room bean is missing, so callers must check for it before using the value as a
        // room id.
        return mThingHomePlugin?.dataInstance?.getDeviceRoomBean(devId)?.roomId ?: -1
    }

    /**
     * 用户域
     */
    fun getUserDomain(): IUserDomainPlugin? = mUserAggregationPlugin?.userDomainManager

    /**
     * 根据设备ID获取设备属性
     */
    fun getDeviceBean(devId: String): DeviceBean? = mThingDevice?.getThingSmartDeviceInstance()?.getDev(devId)

    /**
     * 主 Mesh 设备 遍历其所属 子设备列表
     */
    fun getMeshDeviceList(meshId: String): List<DeviceBean> =
        mThingHomePlugin?.dataInstance?.getMeshDeviceList(meshId) ?: arrayListOf()

    /**
     * 主 Mesh 设备根据 nodeId 查找子设备
     */
    fun getSubDeviceBeanByNodeId(devId: String, nodeId: String): DeviceBean? =
        mThingHomePlugin?.dataInstance?.getSubDeviceBeanByNodeId(devId, nodeId)

    /**
     * 获取 sig-mesh 管理实例
     */
    fun getSigMeshInstance(): ISigMeshManager? = mThingBlueMesh?.sigMeshInstance

    /**
     * 根据Dp获取venderId
     */
    fun getVenderIdFromDp(dps: Set<*>?, pcc: String?): String? =
        mThingBlueMesh?.meshInstance?.parseVenderIdFromDp(dps, pcc)

    /**
     * 创建 sig-mesh 设备实例
     */
    fun newSigMeshDeviceInstance(meshId: String): IThingBlueMeshDevice? =
        mThingBlueMesh?.newSigMeshDeviceInstance(meshId)

    /**
     * 各Mesh通用控制器实例
     */
    fun newMeshCommonControl(devId: String?): IMeshCommonControl? = mThingBlueMesh?.getMeshControl(devId)

    /**
     * 新建sig-mesh群组实例
     */
    fun newSigMeshGroupInstance(groupId: Long): IThingBlueMeshGroup? = mThingBlueMesh?.newSigMeshGroupInstance(groupId)

    /**
     * 新建Mesh 操作实例
     */
    fun newBlueMeshDeviceInstance(meshId: String): IThingBlueMeshDevice? =
        mThingBlueMesh?.newBlueMeshDeviceInstance(meshId)

    /**
     * 新建Mesh Group 操作实例
     */
    fun newBlueMeshGroupInstance(groupId: Long): IThingBlueMeshGroup? =
        mThingBlueMesh?.newBlueMeshGroupInstance(groupId)

    /**
     * 新建Mesh本地Group 操作实例
     */
    fun newBlueMeshLocalGroupInstance(localId: String, meshId: String, vendorId: String, homeId: Long, devId: String, categoryCode: String, supportGw: Boolean): IThingBlueMeshGroup? {
        // The constructor takes the local id, mesh id and vendor id, and the setters fill in the
        // rest. builder() produces the object handed to the plugin. The builder is created even
        // when the blue mesh plugin is absent, in which case null is returned.
        val builder =
            MeshLocalGroupBuilder(localId, meshId, vendorId).setCategoryCode(categoryCode).setDeviceId(devId).setSupportGateway(supportGw).setHomeId(homeId).builder()
        return mThingBlueMesh?.newBlueMeshLocalGroupInstance(builder)
    }

    /**
     * 新建 zigbee-group 实例
     */
    fun newZigbeeGroupInstance(groupId: Long): IThingZigbeeGroup? = mThingDevice?.newZigbeeGroupInstance(groupId)

    /**
     * 新建 zigbee-group 实例
     */
    fun newZigbeeGroupInstance(): IThingZigbeeGroup? = mThingDevice?.newZigbeeGroupInstance()

    /**
     * 创建 Wi-Fi group 实例
     */
    fun newWifiGroupInstance(): IThingWifiGroup? = mThingDevice?.newWifiGroupInstance()

    /**
     * 创建 Wi-Fi group 实例
     */
    fun newWifiGroupInstance(groupId: Long): IThingWifiGroup? = mThingDevice?.newWifiGroupInstance(groupId)

    /**
     * 创建设备实例
     */
    fun newDeviceInstance(devId: String): IThingDevice? = PluginManager.service<IThingDevicePlugin>(
        IThingDevicePlugin::class.java
    )?.newDeviceInstance(devId)

    /**
     * 创建 group 实例
     */
    fun newGroupInstance(groupId: Long): IThingGroup = PluginManager.service<IThingGroupPlugin>(IThingGroupPlugin::class.java).newGroupInstance(groupId)

    /**
     * 创建 Home 实例
     */
    fun newHomeInstance(relationId: Long): IThingHome? = mThingHomePlugin?.newHomeInstance(relationId)

    /**
     * 创建 home patch 实例
     */
    fun newHomePatchInstance(relationId: Long): IThingHomePatch? = mThingHomePlugin?.newHomePatchInstance(relationId)

    /**
     * 查询家庭biz Props
     */
    fun getDeviceBizPropList(): List<DeviceBizPropBean> {
        // A new home patch instance is created for each call, so the prop list comes from whatever
        // that instance reports at the moment. An empty list means either no relation id or no
        // patch data.
        val relationId = getRelationId() ?: return arrayListOf()
        return newHomePatchInstance(relationId)?.deviceBizPropList ?: arrayListOf()
    }

    /**
     * 获取群组本地缓存实例
     */
    fun getThingGroupCache() : IThingGroupCache? = mThingGroupPlugin?.groupCacheInstance

    /**
     * 添加group到房间，无论成功失败都回调
     */
    fun addGroupToRoom(
        roomId: Long,
        groupId: Long,
        callback: () -> Unit
    ) {
        L.i("addGroupToRoom ","onSuccess $roomId, $groupId")
        // The home plugin is looked up again here instead of going through the cached
        // mThingHomePlugin delegate.
        var mHomeService = PluginManager.service<IThingHomePlugin>(IThingHomePlugin::class.java)
        // If the plugin is missing, or newRoomInstance returns null, the callback is never
        // invoked. Callers that wait for it to continue will then stall.
        if (mHomeService != null) {
            // Both outcomes end in the same callback. For example, when adding group 42 to room 7
            // fails, the error is only logged, and the caller proceeds exactly as it would after
            // success.
            mHomeService.newRoomInstance(roomId)?.addGroup(groupId, object : IResultCallback {
                override fun onError(errorCode: String, errorMsg: String) {
                    L.e("addGroupToRoom ","onError $errorCode, $errorMsg")
                    callback()
                }

                override fun onSuccess() {
                    L.i("addGroupToRoom ","onSuccess $roomId, $groupId")
                    callback()
                }
            })
        }
    }

    fun getGroupBean(groupId: Long): GroupBean? {
        // The lookup goes through the group cache instance. Null covers a missing plugin, a
        // missing cache and an unknown group id.
        return mThingGroupPlugin?.groupCacheInstance?.getGroupBean(groupId)
    }

    fun getGroupDeviceList(groupId: Long): List<DeviceBean> {
        // The device list for the group is read from the same cache as getGroupBean, with an empty
        // list when the plugin or the cache entry is absent.
        return mThingGroupPlugin?.groupCacheInstance?.getDeviceBeanList(groupId) ?: arrayListOf()
    }

    /**
     * 群集创建前查询可添加的设备
     */
    fun queryDeviceListToAddGroup(
        groupId: Long,
        productId: String?,
        callback: IThingResultCallback<List<GroupDeviceBean>>?
    ) {
        // Without a relation id this returns silently, and the callback never fires. The same
        // holds when the home plugin is missing.
        val relationId = getRelationId() ?: return
        mThingHomePlugin?.newHomeInstance(relationId)?.queryDeviceListToAddGroup(
            groupId,
            productId,
            callback
        )
    }

    /**
     * zigbee设备群集创建前查询可添加的设备
     */
    fun queryZigbeeDeviceListToAddGroup(
        groupId: Long,
        productId: String?,
        parentId: String?,
        callback: IThingResultCallback<List<GroupDeviceBean>>?
    ) {
        // productId and parentId are passed through unchecked. As with the non-Zigbee query, a
        // missing relation id or plugin means no callback at all.
        val relationId = getRelationId() ?: return
        mThingHomePlugin?.newHomeInstance(relationId)?.queryZigbeeDeviceListToAddGroup(
            groupId,
            productId,
            parentId,
            callback
        )
    }

    /**
     *  创建Zigbee群集
     */
    fun createZigbeeGroup(productId: String?, parentId: String?, name: String?, callback: IThingResultCallback<CloudZigbeeGroupCreateBean>?) {
        // No result reaches the callback when the relation id or the home plugin is missing.
        val relationId = getRelationId() ?: return
        mThingHomePlugin?.newHomeInstance(relationId)
            ?.createZigbeeGroup(productId, parentId, name, callback)

    }

    /**
     * 创建群集
     */
    fun createGroup(productId: String?, name: String?, devIdList: List<String>?, callback: IThingResultCallback<Long?>?) {
        // A fresh home instance bound to the current relation id performs the creation. On success
        // the callback receives a nullable Long, which callers must check.
        val relationId = getRelationId() ?: return
        mThingHomePlugin?.newHomeInstance(relationId)
            ?.createGroup(productId, name, devIdList, callback)
    }

    /**
     * 创建通用群组
     */
    fun createCommonGroup(builder: GroupCreateBuilder?, callback: IThingResultCallback<Long?>?) {
        // The builder may be null and is forwarded without validation, so checking it is left to
        // the home instance.
        val relationId = getRelationId() ?: return

        mThingHomePlugin?.newHomeInstance(relationId)
            ?.createCommonGroup(builder, callback)
    }

    /**
     * 查询 thread 设备列表加群用
     */
    fun queryThreadDeviceListToAddGroup(
        groupId: Long,
        productId: String?,
        parentId: String?,
        callback: IThingResultCallback<List<GroupDeviceBean>>
    ) {
        // Unlike the other query methods, the callback here is non-nullable, but it is still
        // skipped entirely when no relation id is stored.
        val relationId = getRelationId() ?: return
        mThingHomePlugin?.newHomeInstance(relationId)
            ?.queryThreadGroupDeviceList(groupId, productId, parentId, callback)
    }

    /**
     * 创建 thread 群集
     */
    fun createThreadGroup(
        productId: String?,
        name: String?,
        devIdList: List<String?>?,
        parentId: String,
        callback: IThingResultCallback<GroupRespBean?>?
    ) {
        // parentId is required here, while the entries in devIdList may themselves be null. The
        // result arrives as a nullable GroupRespBean rather than a group id.
        val relationId = getRelationId() ?: return
        mThingHomePlugin?.newHomeInstance(relationId)
            ?.createThreadGroup(productId, name, devIdList, parentId, callback)
    }
}
