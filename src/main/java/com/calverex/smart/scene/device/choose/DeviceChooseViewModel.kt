/*
 * Loads the devices a scene editor can pick from, groups them by room and publishes them as
 * StateFlows for the picking screens. Each loader gets a list of device ids, turns it into a
 * room-to-devices map with parseDeviceList and emits it into _roomDeviceListMap; the action path
 * first passes the map through the plug-in container in filterDevice. The init collector mirrors
 * every successful map into one MutableStateFlow per room, and the category flows from
 * loadDeviceCategories feed back into those room flows once loadRoomDeviceCategoriesStateFlow is
 * called. Room lookups are by position, so the device map and the category map must list rooms in
 * the same order. getInfraredUi only has data after loadActionDeviceList has run.
 */
package com.calverex.smart.scene.device.choose

import com.calverex.smart.scene.device.choose.loadConditionDeviceList as loadConditionDevices
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.adv.api.bean.SearchConditionBean
import com.calverex.smart.home.adv.api.interf.IResponse
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.scene.api.ISceneService
import com.calverex.smart.scene.business.util.DeviceUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.business.util.RoomData
import com.calverex.smart.scene.core.domain.device.LoadActionDeviceListUseCase
import com.calverex.smart.scene.core.domain.device.LoadConditionDeviceListUseCase
import com.calverex.smart.scene.core.domain.device.LoadDevOptionalListUnderGroupUseCase
import com.calverex.smart.scene.core.domain.device.LoadFaceDeviceListUseCase
import com.calverex.smart.scene.core.domain.device.LoadLockDeviceListUseCase
import com.calverex.smart.scene.core.domain.device.LoadStatusConditionDeviceListUseCase
import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase
import com.calverex.smart.scene.device.aircaft.SceneDevicePlugUtil
import com.calverex.smart.scene.edit.plug.api.device.bean.SceneDeviceChoosePageData
import com.calverex.smart.scene.edit.plug.api.device.bean.SceneDeviceData
import com.calverex.smart.scene.edit.plug.api.device.bean.SceneRoomData
import com.calverex.smart.scene.edit.plug.api.device.protocol.IDeviceChooseContainer
import com.calverex.smart.scene.edit.plug.api.device.protocol.IDeviceChooseV1Container
import com.calverex.smart.scene.model.constant.CONDITION_STYLE_TRIGGER
import com.calverex.smart.scene.model.constant.DeviceChooseType
import com.calverex.smart.scene.model.constant.DeviceType
import com.calverex.smart.scene.model.constant.createSceneType.OperateSceneSchemeEnum
import com.calverex.smart.scene.model.device.ActionDeviceGroupId
import com.calverex.smart.scene.model.device.CategoryChooseItem
import com.calverex.smart.scene.model.device.DeviceChooseItem
import com.calverex.smart.scene.model.device.InfraredUiData
import com.calverex.smart.scene.model.device.IrPanelExtBean
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.getData
import com.calverex.smart.sdk.bean.UiInfo
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Several dependencies are internal rather than private so other code in this module can reach
 * them, such as the condition loader imported under an alias.
 */
class DeviceChooseViewModel @Inject constructor(
        internal val loadConditionDeviceListUseCase: LoadConditionDeviceListUseCase,
        internal val loadStatusConditionDeviceListUseCase: LoadStatusConditionDeviceListUseCase,
        internal val loadLockDeviceListUseCase: LoadLockDeviceListUseCase,
        internal val loadFaceDeviceListUseCase: LoadFaceDeviceListUseCase,
        private val loadActionDeviceListUseCase: LoadActionDeviceListUseCase,
        private val loadEditSceneUseCase: LoadEditSceneUseCase,
        private val loadDevOptionalListUnderGroupUseCase: LoadDevOptionalListUnderGroupUseCase,
        internal val sceneService: ISceneService,
) : ViewModel() {
    /**
     * Keyed by device id, each value a map of string extension fields; set only in
     * loadActionDeviceList and null before that, so getInfraredUi returns null until then.
     */
    private var deviceExt: Map<String, Map<String, String>>? = null

    /**
     * Main published state, rooms in display order mapped to their devices; starts as Loading and
     * is replaced by each Success emitted from the loaders and from filterDevice.
     */
    private val _roomDeviceListMap =
            MutableStateFlow<Result<Map<RoomData, List<DeviceChooseItem>>>>(Result.Loading)
    val roomDeviceListMap: StateFlow<Result<Map<RoomData, List<DeviceChooseItem>>>> =
            _roomDeviceListMap

    /**
     * Each room holds its own mutable flow of categories, so toggling a choice re-emits only that
     * room's flow and not the outer map.
     */
    private val _roomDeviceCategoryListMap =
            MutableStateFlow<Result<Map<RoomData, MutableStateFlow<List<CategoryChooseItem>>>>>(
                    Result.Loading
            )
    val roomDeviceCategoryListMap: StateFlow<Result<Map<RoomData, MutableStateFlow<List<CategoryChooseItem>>>>> =
            _roomDeviceCategoryListMap

    /**
     * Rebuilt as new flows on every Success, so a flow handed out before a new Success no longer
     * receives later updates.
     */
    internal var roomDevListMap: Map<RoomData, MutableStateFlow<List<DeviceChooseItem>>> =
            LinkedHashMap()

    internal var firstLevelCategoryList: List<SearchConditionBean.DeviceCategoryConditionBean>? =
            ArrayList()

    /**
     * Device ids grouped by product category; ids whose device or category cannot be resolved end
     * up under the null key.
     */
    internal var withoutGatewayCategoryDeviceIds: Map<String?, List<String>> =
            LinkedHashMap()

    /**
     * Keyed by room position, holding at most one category collector per position.
     */
    private val roomCategoryJobs = mutableMapOf<Int, Job>()

    init {
        viewModelScope.launch {
            // Only Success rebuilds the per-room flows; Loading and other results leave the
            // previous flows in place.
            roomDeviceListMap.collect { result ->
                when (result) {
                    is Result.Success<Map<RoomData, List<DeviceChooseItem>>> -> {
                        // One flow per room, in the same order as the room map
                        roomDevListMap = result.data.mapValues { (_, devices) ->
                            MutableStateFlow(devices)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Resolved once when the view model is built; the cast throws if the plug API result is not an
     * IDeviceChooseContainer.
     */
    val deviceChooseContainer: IDeviceChooseContainer =
            SceneDevicePlugUtil.mPlugSceneDeviceApi
                    .getDeviceChooseContainer()
                    .getResult() as IDeviceChooseContainer

    /**
     * Emits the parsed map directly, without the container filtering that the action path applies.
     */
    fun loadGroupDeviceList() {
        viewModelScope.launch {
            // A missing result becomes an empty list, which still emits Success with every room
            // empty.
            val deviceIds =
                    loadDevOptionalListUnderGroupUseCase(Unit).getData() ?: emptyList()
            withoutGatewayCategoryDeviceIds =
                    deviceIds.groupBy { DeviceUtil.getDevice(it)?.productBean?.category }
            _roomDeviceListMap.emit(
                    Result.Success(
                            parseDeviceList(
                                    deviceIds,
                                    DeviceChooseType.DEVICE_CHOOSE_ACTION
                            )
                    )
            )
        }
    }

    fun loadConditionDeviceList(
            conditionType: Int = 1,
            conditionGenre: Int = CONDITION_STYLE_TRIGGER,
            bizType: Int = 128
    ) {
        // The condition's kind picks the list (LoadConditionDeviceList.kt): devices by trigger or status genre,
        // face recognition devices (9) or locks (11), each opening its own page.
        viewModelScope.launch {
            loadConditionDevices(conditionType, conditionGenre, bizType)
        }
    }

    /**
     * Resolves each id to a device, drops ids with no device, sorts newest first by time and makes
     * every item a COMMON_DEVICE. Rooms come from RelationUtil and keep only devices whose id was
     * requested. For example, ids [a, b] where room X holds a and c give X = [a], while the room
     * with id -1, if present, gets [a, b] in time order.
     */
    internal fun parseDeviceList(
        deviceIds: List<String>,
        deviceChooseType: DeviceChooseType
    ): Map<RoomData, List<DeviceChooseItem>> {
                // sortedByDescending is stable, so devices with equal time keep their order from
                // deviceIds.
                val deviceList = deviceIds
                        .mapNotNull { DeviceUtil.getDevice(it) }
                        .sortedByDescending { it.time }
                        .map {
                            DeviceChooseItem(
                                    deviceChooseType = deviceChooseType,
                                    deviceName = it.name ?: "",
                                    deviceId = it.devId ?: "",
                                    deviceIcon = it.iconUrl ?: "",
                                    deviceType =DeviceType.COMMON_DEVICE,
                            )
                        }
                // mutableMapOf and mapValues keep insertion order, so rooms stay in the order
                // RelationUtil returns them, which the position-based lookups rely on.
                val roomMap = mutableMapOf<RoomData, List<DeviceChooseItem>>()
                // Home rooms, each keeping only the requested devices
                val homeDeviceRooms = RelationUtil.getHomeDeviceRooms(deviceChooseType)

                val homeRooms =
                    homeDeviceRooms.mapValues { entry ->
                        entry.value.filter {
                            deviceIds.contains(
                                it.deviceId
                            )
                        }
                    }.toMutableMap()
                // The room with id -1 gets the full sorted device list
                homeRooms.keys.find {
                    it.roomId == -1L
                }?.let {
                    // If no room has id -1, the sorted full list is not used anywhere.
                    homeRooms[it] = deviceList
                }
                roomMap.putAll(homeRooms)

        return roomMap
    }

    /**
     * Converts the room map to page data, lets the container trim it through the condition or
     * action options (V1 containers also get bizType), then maps the returned ids back to the
     * original items. Rooms the container leaves out vanish, and returned ids not present in the
     * matching room are dropped.
     */
    internal suspend fun filterDevice(
            roomDeviceListMap: Map<RoomData, List<DeviceChooseItem>>,
            deviceChooseContainer: IDeviceChooseContainer,
            isCondition: Boolean,
            bizType: Int = 128,
            isNeedThirdOptions: Boolean = true
    ) {
                val filterDevices =
                        roomDeviceListMap.map { (room, devices) ->
                            SceneDeviceChoosePageData(
                                    sceneRoomData =
                                            SceneRoomData(
                                                    spaceId = room.roomId,
                                                    title = room.roomName
                                            ),
                                    sceneDeviceData =
                                            devices.map {
                                                SceneDeviceData(
                                                        identifier = it.deviceId,
                                                        isGroup =
                                                                it.deviceType == DeviceType.GROUP_DEVICE
                                                )
                                            }
                            )
                        }
                val backData =
                        filterDevices
                                .run {
                                    // With isNeedThirdOptions false the page data passes through
                                    // unchanged, so every room and device is kept.
                                    if (isNeedThirdOptions) {
                                        if (isCondition) {
                                            if (deviceChooseContainer is IDeviceChooseV1Container) {
                                                deviceChooseContainer.deviceConditionChooseOptions(
                                                        this,
                                                        bizType
                                                )
                                            } else {
                                                deviceChooseContainer.deviceConditionChooseOptions(
                                                        this
                                                )
                                            }
                                        } else {
                                            if (deviceChooseContainer is IDeviceChooseV1Container) {
                                                deviceChooseContainer.deviceActionChooseOptions(
                                                        this,
                                                        bizType
                                                )
                                            } else {
                                                deviceChooseContainer.deviceActionChooseOptions(
                                                        this
                                                )
                                            }
                                        }
                                    } else {
                                        this
                                    }
                                }
                                ?.filterNotNull()
                                ?.associate { pageData ->
                                    val roomData =
                                            RoomData(
                                                    roomId = pageData.sceneRoomData.spaceId,
                                                    roomName = pageData.sceneRoomData.title
                                            )
                                    // Rooms are matched by id alone; if two rooms share an id, the
                                    // first in map order supplies the devices.
                                    val filteredMap =
                                            roomDeviceListMap.filterKeys {
                                                it.roomId == pageData.sceneRoomData.spaceId
                                            }
                                    val roomDeviceListResult = filteredMap.values.firstOrNull()
                                    val deviceDataList =
                                            pageData.sceneDeviceData
                                                    ?.mapNotNull { device ->
                                                        roomDeviceListResult?.find {
                                                            it.deviceId == device?.identifier
                                                        }
                                                    }
                                                    .orEmpty()
                                    roomData to deviceDataList.filterNotNull()
                                }

                // A null container result emits nothing, so the previous state stays visible.
                backData?.let { _roomDeviceListMap.emit(Result.Success(it)) }
    }


    fun loadActionDeviceList(
        zigbeeDevId: String?,
        bizType: Int = 128
    ) {
        viewModelScope.launch {

            // Fetched once per call; every later Success from the edit scene flow reuses these
            // same ids and exts.
            val deviceGroupIdList: ActionDeviceGroupId? =
                    loadActionDeviceListUseCase(RelationUtil.relationId_2).getData()
            deviceExt = deviceGroupIdList?.exts

            // Each Success from the edit scene flow re-parses and re-filters, emitting a fresh
            // room map and therefore fresh per-room flows.
            loadEditSceneUseCase(Unit).collect {
                when (it) {
                    is Result.Success -> {
                        // With no use-case data the list is empty, so the emitted rooms all have
                        // empty device lists.
                        val deviceIdList = deviceGroupIdList?.optionList ?: listOf()

                        val roomDeviceMap = parseDeviceList(deviceIdList, DeviceChooseType.DEVICE_CHOOSE_ACTION)

                        filterDevice(roomDeviceMap, deviceChooseContainer, false, bizType)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Looked up by position; an out-of-range position gets a new flow that nothing else holds, so
     * values emitted to it reach no other collector.
     */
    fun loadRoomDeviceListStateFlow(position: Int): MutableStateFlow<List<DeviceChooseItem>> =
            roomDevListMap.values.elementAtOrElse(position) {
                MutableStateFlow(emptyList())
            }

    @Deprecated(
            message = "unused",
            ReplaceWith(
                    "loadNewRoomDeviceList(position: Int)",
            )
    )
    fun loadRoomDeviceList(position: Int): List<DeviceChooseItem> =
            _roomDeviceListMap
                    .value
                    .getData()
                    ?.values
                    ?.elementAtOrElse(position) { emptyList() }
                    .orEmpty()

    /**
     * Returns without emitting when the service is missing or does not support whole house,
     * leaving the category state at Loading.
     */
    fun loadDeviceCategories() {
        viewModelScope.launch {
            val wholeHouseService = MicroContext.findServiceByInterface<AbsWholeHouseService>(
                    AbsWholeHouseService::class.java.name
            )
            if (wholeHouseService?.isSupportWholeHouse() != true) return@launch
            // Any exception while fetching categories is logged and treated as an empty list, so
            // Success is still emitted.
            val aList =
                    try {
                        getCategoryList(wholeHouseService)
                    } catch (e: Exception) {
                        L.e("EditScene", e.message, e)
                        listOf<CategoryChooseItem>()
                    }
            val data = RelationUtil.getHomeRoomsDeviceCategory(aList)
            _roomDeviceCategoryListMap.emit(Result.Success(data))
        }
    }

    /**
     * Bridges the callback API to a suspend call; the callback is expected to resume cont once,
     * and if it never does, loadDeviceCategories stays suspended. A missing cloud repo resumes at
     * once with an empty list.
     */
    private suspend fun getCategoryList(wholeHouseService: AbsWholeHouseService): List<CategoryChooseItem> =
        suspendCoroutine { cont ->
            @Suppress("UNCHECKED_CAST")
            wholeHouseService.getCloudRepo()?.getAllSearchConditions(
                RelationUtil.relationId_2,
                CategoryListCallback(wholeHouseService, cont, this) as IResponse<SearchConditionBean?>
            ) ?: cont.resume(listOf())
        }

    /**
     * Returns null until the category map is a Success. Each call starts a collector that
     * re-filters this room's device flow whenever its categories change.
     */
    fun loadRoomDeviceCategoriesStateFlow(
        roomPosition: Int,
        operateSceneSchemeEnum: OperateSceneSchemeEnum = OperateSceneSchemeEnum.SCHEMA_NORMAL
    ): MutableStateFlow<List<CategoryChooseItem>>? {
        // An out-of-range position yields a new empty flow, whose collector then emits that
        // position's devices, usually none.
        val curRoomDevCategoriesFlow =
            _roomDeviceCategoryListMap.value.getData()?.values?.elementAtOrElse(
                roomPosition
            ) { MutableStateFlow(emptyList()) }

        if (curRoomDevCategoriesFlow != null) {
            roomCategoryJobs[roomPosition]?.cancel()
            roomCategoryJobs[roomPosition] = viewModelScope.launch {
                // Each call replaces the previous collector for the same room. It lives until the
                // next call for that room or until viewModelScope is cancelled.
                curRoomDevCategoriesFlow.collect { categories ->
                    // Show the room's devices of the chosen categories; nothing chosen shows all
                    val chosenCategoryIds = categories.filter { it.choose }.map { it.categoryId }
                    // Reads the current device map on each category change, so the filter follows
                    // the latest loaded devices.
                    val roomDevices = _roomDeviceListMap.value.getData()?.values
                        ?.elementAtOrNull(roomPosition)
                        .orEmpty()
                    loadRoomDeviceListStateFlow(roomPosition).emit(
                        if (chosenCategoryIds.isEmpty()) {
                            roomDevices
                        } else {
                            // Devices that DeviceUtil cannot resolve have a null category and are
                            // dropped whenever any category is chosen.
                            roomDevices.filter { device ->
                                chosenCategoryIds.contains(
                                    DeviceUtil.getDevice(device.deviceId)?.productBean?.category
                                )
                            }
                        }
                    )
                }
            }
        }

        return curRoomDevCategoriesFlow
    }

    /**
     * Flips the choose flag of the matching category, which triggers the collector started by
     * loadRoomDeviceCategoriesStateFlow for the same position.
     */
    fun updateRoomDeviceCategoryChoose(roomPosition: Int, categoryId: String) {
        viewModelScope.launch {
            val curRoomDevCategoryFlow = _roomDeviceCategoryListMap.value.getData()?.values?.elementAtOrElse(
                    roomPosition
            ) { MutableStateFlow(emptyList()) }

            // If no item has that categoryId, emitList is null and an empty list is emitted for
            // the room.
            val emitList = curRoomDevCategoryFlow?.value
                    ?.firstOrNull { it.categoryId == categoryId }
                    ?.let { target ->
                        curRoomDevCategoryFlow.value.map { item: CategoryChooseItem ->
                            mapReplaceChooseStatus(item, target)
                        }
                    }

            curRoomDevCategoryFlow?.emit(emitList.orEmpty())
        }
    }

    /**
     * Matches by equality, so every item equal to target is flipped; for example, target with
     * choose false becomes a copy with choose true.
     */
    private fun mapReplaceChooseStatus(
            item: CategoryChooseItem,
            target: CategoryChooseItem
    ): CategoryChooseItem =
            if (item == target) {
                target.copy(
                        categoryName = target.categoryName,
                        categoryId = target.categoryId,
                        choose = !target.choose
                )
            } else item

    /**
     * Builds the infrared panel data from the extension fields stored by loadActionDeviceList; a
     * device with no entry returns null.
     */
    fun getInfraredUi(deviceId: String): IrPanelExtBean? {
        val extMap = deviceExt?.get(deviceId) ?: return null
        return IrPanelExtBean().apply {
            // A missing i18nTime gives 0, and a value that is not a valid long throws
            // NumberFormatException.
            i18nTime = extMap["i18nTime"]?.toLong() ?: 0L
            pid = extMap["pid"]
            // uiid joins the parsed id and android_online with an underscore, for example id 5 and
            // android_online true give "5_true".
            uiid = JSONObject.parseObject(
                extMap["uiid"] ?: "",
                InfraredUiData::class.java
            )?.let {
                "${it.id}_${it.android_online}"
            }
            uiInfo = JSONObject.parseObject(
                extMap["uiInfo"] ?: "",
                UiInfo::class.java
            )
            androidUiInfo = JSONObject.parseObject(
                extMap["androidUiInfo"] ?: "",
                UiInfo::class.java
            )
        }
    }
    /**
     * True when the group has no devices or DeviceUtil returns null for it.
     */
    fun isGroupEmpty(groupId: Long): Boolean {
        val groupDeviceList = DeviceUtil.getGroupDevices(groupId)
        return groupDeviceList.isNullOrEmpty()
    }

    companion object {
        /**
         * Matches the tag passed literally to L.e in loadDeviceCategories.
         */
        const val TAG = "EditScene"
    }
}
