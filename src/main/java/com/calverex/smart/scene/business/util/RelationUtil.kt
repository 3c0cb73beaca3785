/*
 * Gives scene screens one place to read the current home (relation) and user, and to observe
 * changes to them. Each collaborator service or plugin is looked up lazily on first use, and
 * almost every query first resolves the current home id through getRelationId_2 before reading
 * home data. Change notification is a cold callbackFlow that registers a relation observer for
 * each collector. relationPair, relationId and relationIdFlow derive from it in turn, and
 * relationIdFlow shares one upstream collection among its subscribers. The common config bean is
 * fetched through a callback, turned into a suspend call and cached in a volatile field.
 */
package com.calverex.smart.scene.business.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.user.api.IThingUserAggregationPlugin
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.user.api.ICommonConfigCallback
import com.calverex.smart.android.user.bean.CommonConfigBean
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.commonbiz.relation.api.bean.RelationBean
import com.calverex.smart.commonbiz.relation.api.observer.OnRelationChangeObserver
import com.calverex.smart.device.list.api.ext.getService
import com.calverex.smart.family.api.AbsFamilyBusinessService
import com.calverex.smart.familylist.api.AbsFamilyListService
import com.calverex.smart.home.api.R
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.interior.api.IThingHomePlugin
import com.calverex.smart.interior.api.IThingUserPlugin
import com.calverex.smart.scene.business.api.IThingSceneBusinessService
import com.calverex.smart.scene.business.eventbus.ToolBarHeadModel
import com.calverex.smart.scene.ext.api.SceneExtProviderManager
import com.calverex.smart.scene.model.constant.DeviceChooseType
import com.calverex.smart.scene.model.constant.DeviceType
import com.calverex.smart.scene.model.device.CategoryChooseItem
import com.calverex.smart.scene.model.device.DeviceChooseItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object RelationUtil {

    /**
     * Log tag shared by every log call in this object.
     */
    private const val TAG = "SceneRelationUtil"

    /**
     * Resolved on first access and then kept, including a null result, so a service missing at
     * first use stays null for the process.
     */
    private val relationService: AbsRelationService? by lazy { getService(AbsRelationService::class) }

    private val familyListService: AbsFamilyListService? by lazy { getService(AbsFamilyListService::class) }

    private val familyBusinessService: AbsFamilyBusinessService? by lazy { getService(AbsFamilyBusinessService::class) }

    /**
     * The JvmName keeps this getter from clashing on the JVM with the explicit
     * getToolBarFamilyService() function below, which has the same signature.
     */
    @get:JvmName("toolBarFamilyServiceValue")
    val toolBarFamilyService: AbsFamilyService? by lazy { getService(AbsFamilyService::class) }

    // Callers use both the property and the function form.
    fun getToolBarFamilyService() = toolBarFamilyService

    /**
     * Like the other lazy lookups, PluginManager is asked only once, and a null answer is cached
     * too.
     */
    private val userAggregationPlugin: IThingUserAggregationPlugin? by lazy {
        PluginManager.service(IThingUserAggregationPlugin::class.java)
    }

    private val userPlugin: IThingUserPlugin? by lazy { PluginManager.service(IThingUserPlugin::class.java) }

    private val sceneBizService: IThingSceneBusinessService? by lazy { getService(IThingSceneBusinessService::class) }

    private val homePlugin: IThingHomePlugin? by lazy { PluginManager.service(IThingHomePlugin::class.java) }

    fun showFamilyList(context: Activity, anchorView: View) {
        familyListService?.show(context, anchorView)
    }

    /**
     * Returns an empty string, not null, when the plugin, user instance, user or phone code is
     * missing.
     */
    fun getUserCountryCode(): String {
        return (userPlugin?.getUserInstance()?.getUser()?.phoneCode) ?: ""
    }

    /**
     * Once the scene business service is initialised, prefers the home id of the scene family provider
     * and falls back to the relation service's current gid.
     */
    // Callers ask for the current relation id under this name too.
    fun getRelationId(): Long = getRelationId_2()

    // Callers use both the property and the function form.
    @get:JvmName("relationId2Value")
    val relationId_2: Long
        get() = getRelationId_2()

    /**
     * Example: if the scene service is initialised and the family provider reports home 0, the
     * relation service's gid is used, and if that service is absent the result is 0. A result of 0
     * means no current home, and the other getters below test for it.
     */
    fun getRelationId_2(): Long {
        return if (sceneBizService?.init?.get() == true) {
            val relationId = SceneExtProviderManager.getInstance().sceneFamilyProvider?.getCurrentHomeId() ?: 0L
            if (relationId == 0L) {
                relationService?.currentGid ?: 0
            } else {
                relationId
            }
        } else {
            relationService?.currentGid ?: 0
        }
    }

    fun getUser(): User? {
        return userPlugin?.userInstance?.user
    }

    fun getRelationName(): String? {
        return relationService?.currentName
    }

    fun isAdmin(): Boolean {
        // Without a current home there is nothing to check, so the user is not treated as admin.
        if (getRelationId_2() == 0L) {
            return false
        }
        // A missing plugin, home instance or home bean also yields false.
        return homePlugin?.newHomeInstance(getRelationId_2())?.homeBean?.isAdmin() ?: false
    }

    fun getHomeBean(): HomeBean? {
        // The home id is resolved again for the lookup instead of reusing the first result.
        return if (getRelationId_2() == 0L) {
            null
        } else homePlugin?.newHomeInstance(getRelationId_2())?.homeBean
    }

    fun getHomeLat(): Double {
        // Latitude falls back to 0.0 both when there is no home and when any link in the lookup
        // chain is null.
        return if (getRelationId_2() == 0L) {
            0.0
        } else homePlugin?.newHomeInstance(getRelationId_2())?.homeBean?.lat ?: 0.0
    }

    fun getHomeLon(): Double {
        // Same fallback rule as getHomeLat.
        return if (getRelationId_2() == 0L) {
            0.0
        } else homePlugin?.newHomeInstance(getRelationId_2())?.homeBean?.lon ?: 0.0
    }

    // Callers use both the property and the function form.
    @get:JvmName("homeNameValue")
    val homeName: String?
        get() = getHomeName()

    fun getHomeName(): String? {
        return if (getRelationId_2() == 0L) {
            null
        } else homePlugin?.newHomeInstance(getRelationId_2())?.homeBean?.name
    }

    /**
     * Returns true when the current home's management status is off.
     */
    @SuppressLint("NotAllowedReturnTrue")
    fun isAdminPermissionRestricted(): Boolean {
        // With no current home, this reports no restriction.
        if (getRelationId_2() == 0L) {
            return false
        }
        // If the plugin or home bean is missing, the status counts as false, so the method returns
        // true (restricted). Example: homeBean null gives !(false), which is true.
        return !(homePlugin?.newHomeInstance(getRelationId_2())?.homeBean?.managmentStatus() ?: false)
    }

    fun getUserHeadPic(): String? {
        return userPlugin?.userInstance?.user?.headPic
    }

    // Callers use both the property and the function form.
    @get:JvmName("isCustomRoleValue")
    val isCustomRole: Boolean
        get() = isCustomRole()

    fun isCustomRole(): Boolean {
        // Unlike the neighbouring getters, this does not check for home id 0. A null home bean
        // compares unequal to -1 and gives false.
        return homePlugin?.newHomeInstance(getRelationId_2())?.homeBean?.role == -1
    }

    fun getHomeRoomsDeviceCategory(
        categories: List<CategoryChooseItem>
    ): Map<RoomData, MutableStateFlow<List<CategoryChooseItem>>> {
        // Rooms come from the toolbar family service; a missing service or list is handled below.
        val roomList = toolBarFamilyService?.currentHomeRoomList
        if (roomList == null) {
            L.e("EditScene", "room2DeviceCategoryListMap is emptyMap!")
            // Returns an empty mutable map so callers still get a valid, if empty, result.
            return mutableMapOf()
        }
        // Each room gets its own MutableStateFlow over fresh copies of the categories, so changing
        // the choice in one room does not change the items held by another room.
        return roomList.associate { room ->
            RoomData(
                room.roomId,
                room.name
            ) to MutableStateFlow(categories.map { it.copy(it.categoryName, it.categoryId, it.choose) })
        }
    }

    fun getHomeDeviceRooms(
        deviceChooseType: DeviceChooseType
    ): Map<RoomData, List<DeviceChooseItem>> {
        // Devices in each room are ordered newest time first; a room with a null device list maps
        // to an empty list.
        return toolBarFamilyService?.currentHomeRoomList?.associate {
            RoomData(it.roomId, it.name) to (it.deviceList?.sortedByDescending { deviceRespBean ->
                deviceRespBean.time
            }?.map { deviceRespBean ->
                DeviceChooseItem(
                    deviceChooseType,
                    deviceRespBean.name,
                    deviceRespBean.devId,
                    deviceRespBean.iconUrl,
                    DeviceType.COMMON_DEVICE
                )
            } ?: arrayListOf())
        } ?: kotlin.run {
            // Used when the family service or its room list is null.
            emptyMap()
        }
    }

    fun queryRoomNameByDevice(
        deviceId: String
    ): List<String> {
        // An unknown device id leaves the list empty. A device can belong to several rooms, so a
        // list is returned.
        val deviceBean = DeviceUtil.getDevice(deviceId)
        val nameList = arrayListOf<String>()
        deviceBean?.let {
            // Rooms are resolved against the current home id; if the plugin or home instance is
            // missing, the list stays empty.
            homePlugin?.newHomeInstance(getRelationId_2())
                ?.queryRoomInfoByDevice(listOf(it))
                ?.forEach { roomBean ->
                    nameList.add(roomBean.name)
                }
        }
        return nameList
    }

    fun queryRoomNameByGroup(
        groupId: Long
    ): List<String> {
        // Same flow as queryRoomNameByDevice, for a group id.
        val groupBean = DeviceUtil.getGroupDevice(groupId)
        val nameList = arrayListOf<String>()
        groupBean?.let {
            homePlugin?.newHomeInstance(getRelationId_2())
                ?.queryRoomInfoByGroup(listOf(it))
                ?.forEach { roomBean ->
                    nameList.add(roomBean.name)
                }
        }
        return nameList
    }

    fun queryRoomNameByRoomId(
        rId: Long
    ): String {
        // Looks the room up by id in the plugin's data instance instead of the current home; an
        // unknown room gives "".
        val room = homePlugin?.dataInstance?.getRoomBean(rId)
        return room?.name ?: ""
    }

    fun getHomeDeviceGroupRooms(): Map<RoomData, List<DeviceChooseItem>> {
        return toolBarFamilyService?.currentHomeRoomList?.associate {
            // Each room's list holds its devices first, then its groups. Each part is sorted
            // newest time first on its own, so groups never come before devices.
            val list = ArrayList<DeviceChooseItem>()
            it.deviceList?.let { deviceList ->
                list.addAll(deviceList.sortedByDescending { deviceRespBean -> deviceRespBean.time }
                    .map { deviceRespBean ->
                        DeviceChooseItem(
                            DeviceChooseType.DEVICE_CHOOSE_ACTION,
                            deviceRespBean.name,
                            deviceRespBean.devId,
                            deviceRespBean.iconUrl,
                            DeviceType.COMMON_DEVICE
                        )
                    }
                )
            }
            // Groups are marked GROUP_DEVICE, and their numeric id is stored as a string in the
            // same field that holds device ids.
            it.groupList?.let { deviceList ->
                list.addAll(deviceList.sortedByDescending { groupBean -> groupBean.time }
                    .map { groupBean ->
                        DeviceChooseItem(
                            DeviceChooseType.DEVICE_CHOOSE_ACTION,
                            groupBean.name,
                            groupBean.id.toString(),
                            groupBean.iconUrl,
                            DeviceType.GROUP_DEVICE
                        )
                    }
                )
            }
            RoomData(it.roomId, it.name) to list
        } ?: kotlin.run {
            // Used when the family service or its room list is null.
            emptyMap()
        }
    }

    fun isHomeInfoCompleted(homeBean: HomeBean?): Boolean {
        if (homeBean == null) return false
        // When a default family logic is available, the answer comes from it alone.
        if (familyBusinessService != null &&
            familyBusinessService!!.obtainDefaultFamilyLogic(MicroContext.getApplication()) != null
        ) {
            return familyBusinessService!!.obtainDefaultFamilyLogic(MicroContext.getApplication())
                ?.isHomeInfoCompleted(homeBean) == true
        }
        // Without that logic, a home still named with the default name resource and having no
        // rooms counts as incomplete; any other non-null home counts as complete.
        if (MicroContext.getApplication().resources.getString(R.string.thing_home_default_home_name) == homeBean.name && homeBean.rooms.isNullOrEmpty()) {
            return false
        }
        return true
    }

    fun isLogin(): Boolean {
        // A missing plugin or core manager is treated as logged out, and the result is logged
        // before returning.
        return (userAggregationPlugin?.userCoreManager?.isLogin() ?: false).also {
            L.d(TAG, "isLogin: $it")
        }
    }

    fun getUserMobile(): String? {
        return userAggregationPlugin?.userCoreManager?.user?.mobile
    }

    /**
     * Emits (relation id, relation name) whenever the current relation or its name changes.
     * The observer is unregistered when the flow is closed.
     */
    fun registerRelationShift(): Flow<Pair<Long, String>> = callbackFlow {
        // One observer is created for each collection of the flow, and it forwards into that
        // collector's channel.
        val relationShiftObserver = object : OnRelationChangeObserver {
            override fun onRelationShift(gid: Long, name: String) {
                val valuePair = Pair(gid, name)
                // Once the producer scope is no longer active, the event is dropped instead of
                // sent.
                if (!isActive) {
                    return
                }
                try {
                    // trySend does not suspend. Its result tells apart a closed channel, a
                    // successful send and a full buffer, and only a successful send reaches the
                    // collector.
                    trySend(valuePair).apply {
                        when {
                            // A closed channel is turned into an exception so that the catch below
                            // logs it with its cause.
                            isClosed -> throw exceptionOrNull()
                                ?: ClosedSendChannelException(
                                    "Relation Change Channel was closed normally"
                                )

                            isSuccess -> L.d(
                                TAG,
                                "gid: $gid delivered to the consumer."
                            )

                            else -> L.i(
                                TAG,
                                "gid: $gid not delivered to the consumer!"
                            )
                        }
                    }
                } catch (e: Exception) {
                    L.e(
                        TAG,
                        "registerRelationShift, onRelationShift -> offer gid: $gid exception. e: " + e.message,
                        e
                    )
                }
            }

            // No gid comes with this callback, so the pair is built from the current relation id
            // with the new name.
            override fun onCurrentRelationNameChanged(name: String) {
                val valuePair = Pair(getRelationId_2(), name)
                if (!isActive) {
                    return
                }
                try {
                    // The result is handled the same way as in onRelationShift.
                    trySend(valuePair).apply {
                        when {
                            isClosed -> throw exceptionOrNull()
                                ?: ClosedSendChannelException(
                                    "Relation Change Channel was closed normally"
                                )

                            isSuccess -> L.d(
                                TAG,
                                "RelationNameChanged, gid: ${valuePair.first} delivered to the consumer."
                            )

                            else -> L.i(
                                TAG,
                                "RelationNameChanged, gid: ${valuePair.first} not delivered to the consumer!"
                            )
                        }
                    }
                } catch (e: Exception) {
                    L.e(
                        TAG,
                        "registerRelationShift, onCurrentRelationNameChanged -> offer gid: ${valuePair.first} exception. e: " + e.message,
                        e
                    )
                }
            }

            // Removal events send nothing to the flow.
            override fun onCurrentRelationRemoved(
                gid: Long,
                name: String?,
                byCurrentUser: Boolean
            ) {
            }

            // Emits nothing to the flow; it updates the toolbar header through the SDK event bus
            // instead.
            override fun onNotifyAvailableRelationsChanged(
                relationList: MutableList<RelationBean>?,
                current: RelationBean?
            ) {
                if (current != null) {
                    // When the only available relation has an incomplete current home, the header
                    // is posted as (0, "") instead of that home. Completeness is checked on the
                    // home from getHomeBean, not on current.
                    if (relationList?.size == 1 && !RelationUtil.isHomeInfoCompleted(getHomeBean())) {
                        ThingSmartSdk.getEventBus()
                            .post(ToolBarHeadModel(Pair(0L, "")))
                    } else {
                        // A null or empty name is posted as "".
                        ThingSmartSdk.getEventBus()
                            .post(
                                ToolBarHeadModel(
                                    Pair(
                                        current.gid,
                                        if (!TextUtils.isEmpty(current.name)) current.name else ""
                                    )
                                )
                            )
                    }
                } else {
                    // Without a current relation, a header is posted only in manage-only mode when
                    // exactly one relation exists.
                    if (ConfigUtil.showFamilyManageOnly()) {
                        if (relationList?.size == 1) {
                            val relationBean = relationList[0]
                            ThingSmartSdk.getEventBus()
                                .post(ToolBarHeadModel(Pair(relationBean.gid, relationBean.name)))
                        }
                    }
                }
            }

            // Events reporting no relation are ignored.
            override fun onNotifyNoneRelation(whenRemoved: Boolean) {

            }
        }

        // If the relation service is missing, nothing is registered and the flow emits nothing
        // until it is closed.
        relationService?.registerRelationShiftObserver(relationShiftObserver)
        L.i(TAG, "registerRelationShiftObserver to monitor RelationShift.")

        // Suspends until the collector cancels or the channel closes, then unregisters this
        // collection's observer.
        awaitClose {
            L.e(
                TAG,
                "monitor RelationShift callbackFlow close. unregisterRelationShiftObserver"
            )
            relationService?.unregisterRelationShiftObserver(relationShiftObserver)
        }
    }

    @Deprecated(
        "Don't call this method manually(from odm520).",
        replaceWith = ReplaceWith("awaitClose closure")
    )
    /**
     * Has no effect; the observer is unregistered by the awaitClose block in
     * registerRelationShift.
     */
    fun unregisterRelationShift() {
        // do nothing.
    }

    /**
     * A cold flow, so each collector registers its own observer; the completion only logs.
     */
    val relationPair: Flow<Pair<Long, String>> = registerRelationShift().onCompletion {
        L.i(TAG, "relationPairFlow onComplete.")
    }

    /**
     * SupervisorJob keeps a failure in one child from cancelling the scope used for sharing.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Keeps only the relation id from each pair and drops the name.
     */
    val relationId: Flow<Long> = relationPair.map {
        L.d(TAG, "relationPair 2 relationId: ${it.first}")
        it.first
    }

    /** [relationId] shared by its collectors (one relation observer while any collects). */
    val relationIdFlow: SharedFlow<Long> = relationId.shareIn(scope, SharingStarted.WhileSubscribed())

    fun adminWithRestrictionCheck(context: Context, callback: () -> Unit) {
        // Looks up AbsFamilyService again instead of using toolBarFamilyService. If it or its role
        // manager is missing, the callback is not run.
        getService(AbsFamilyService::class)?.roleManager?.adminWithRestrictionCheck(context, callback)
    }

    suspend fun getDeviceHelpUrl(): String {
        // A missing bean or field gives an empty string. An error from the config call is rethrown
        // by getUserCommonConfigBean and is not caught here.
        return getUserCommonConfigBean()?.thing_scene_device_help ?: ""
    }

    @Volatile
    private var commonConfigBean: CommonConfigBean? = null

    /**
     * Returns the cache when it is set; otherwise it suspends until the callback answers. A null
     * result is not cached, so the next call fetches again.
     */
    suspend fun getUserCommonConfigBean(): CommonConfigBean? = commonConfigBean ?: suspendCoroutine { cont ->
        val userInstance = userPlugin?.getUserInstance()
        if (userInstance == null) {
            // With no user instance, null is returned at once and no request is made.
            cont.resume(null)
            return@suspendCoroutine
        }
        userInstance.getCommonServices(object : ICommonConfigCallback {

            override fun onSuccess(result: CommonConfigBean?) {
                commonConfigBean = result
                // The cache is written before resuming, so code that runs after the resume sees
                // the cached value.
                cont.resume(result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                // The error code is dropped; only the message goes into the exception the caller
                // receives.
                cont.resumeWithException(Exception(errorMessage))
            }
        })
    }
}
