/*
 * Manages the rooms and room tags of the current home for a management screen, and exposes results
 * as LiveData. Each write action (add, sort, rename, delete) uses the custom room management
 * service when one is registered. Otherwise it falls back to the home proxy or the room tag use
 * case. On success it posts an action code or the deleted room id, sets the isRoomUpdate and
 * isRoomDelete flags, and reloads the list through getRoomList. The flags are only read in
 * onCleared, which syncs rooms into the home relation cache and posts a home refresh event.
 */
package com.calverex.smart.family.roomwithtag.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.list.api.data.IDeviceFilter
import com.calverex.smart.device.list.api.ext.getService
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.family.FamilyManagerCoreKit
import com.calverex.smart.family.base.IResponse
import com.calverex.smart.family.bean.DeviceInRoomBean
import com.calverex.smart.family.bean.FamilyBean
import com.calverex.smart.family.bean.RoomGroupBean
import com.calverex.smart.family.bean.TRoomBean
import com.calverex.smart.family.usecase.interf.IRoomTagUseCase
import com.calverex.smart.family.main.model.SingleLiveEvent
import com.calverex.smart.family.utils.logHomeRoom
import com.calverex.smart.home.adv.api.event.HomeRefreshEvent
import com.calverex.smart.home.adv.api.service.AbsCustomRoomManagementService
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.bean.RoomBean
import com.calverex.smart.home.sdk.callback.IThingGetRoomListCallback
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback
import com.calverex.smart.homepage.api.AbsHomepageService
import com.calverex.smart.interior.api.IThingHomePlugin
import com.calverex.smart.interior.enums.BizParentTypeEnum
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

class RoomManagerViewModel : ViewModel() {
    var familyBean: FamilyBean? = null

    /**
     * Codes posted to requestActionSuccess so observers can tell which operation finished; a
     * deleted room is reported through deleteRoomSuccess with its id instead of
     * ACTION_DELETE_ROOM.
     */
    companion object {
        val ACTION_SORT_ROOM_WITH_TAG = 1
        val ACTION_DELETE_ROOM = 2
        val ACTION_ADD_ROOM = 3
        val ACTION_ADD_ROOM_TAG = 4
        val UPDATE_ROOM_TAG_NAME = 5
        val ACTION_DELETE_ROOM_TAG = 6
    }

    /**
     * Looked up once in init; if it is null, homeId stays 0 and every path that goes through
     * homeProxy silently does nothing.
     */
    private var mAbsFamilyService: AbsFamilyService? =
        null

    private var mRoomTagUseCase: IRoomTagUseCase? = null

    /**
     * The public var points at the same MutableLiveData object, so values posted here reach
     * observers of allRoomLsit.
     */
    private val _allRoomLsit = MutableLiveData<List<RoomGroupBean>>()
    var allRoomLsit = _allRoomLsit

    /**
     * Posted only when the remote room load fails and the local cache is also empty;
     * SingleLiveEvent delivers each message once.
     */
    private val _getRoomsFail = SingleLiveEvent<String>()
    var requestRoomsFail = _getRoomsFail

    /**
     * Shared failure channel for every write action; the posted message can be null because the
     * callbacks pass errorMessage through unchanged.
     */
    private val _actionFail = SingleLiveEvent<String>()
    var requestActionFail = _actionFail

    /**
     * Plain MutableLiveData keeps the last code, so an observer that attaches later receives the
     * most recent action again.
     */
    private val _actionSuccess = MutableLiveData<Int>()
    var requestActionSuccess = _actionSuccess

    /**
     * Carries the id of the room that was just deleted, posted by either delete path.
     */
    private val _actionDeleteRoomSuccess = MutableLiveData<Long>()
    var deleteRoomSuccess = _actionDeleteRoomSuccess

    /**
     * Set only after a successful room delete; onCleared uses it to post a HomeRefreshEvent.
     */
    var isRoomDelete: Boolean = false

    /**
     * Set after adding, sorting or deleting rooms but not after tag-only actions; onCleared uses
     * it to resync rooms into the home relation.
     */
    var isRoomUpdate: Boolean = false

    /**
     * Read at call time by every request, so changing it redirects all later actions to another
     * home.
     */
    var homeId: Long = 0

    var isHomeAdmin: Boolean = true

    init {
        mAbsFamilyService =
            MicroContext.getServiceManager()
                .findServiceByInterface(AbsFamilyService::class.java.name)

        // Falls back to 0 when no family service is registered or it reports no home.
        homeId = mAbsFamilyService?.currentHomeId ?: 0L

        mRoomTagUseCase = FamilyManagerCoreKit.getRoomTagUseCase()

        val role = mAbsFamilyService?.currentHomeBean?.role
        // roles 0 and -1 have no admin rights; any other role, or none, counts as admin
        isHomeAdmin =
            role != 0 && role != -1
    }

    /**
     * Synchronous read of the cached room groups; returns an empty list when the use case is
     * missing or has nothing cached.
     */
    fun getRoomListLocal(): List<RoomGroupBean> {
        val roomList = mRoomTagUseCase?.getAllRoomsListFromLocal(homeId)
        return roomList ?: mutableListOf()
    }

    /**
     * Asynchronous; postValue lets the callback arrive on any thread. When mRoomTagUseCase is
     * null, nothing is posted at all.
     */
    fun getRoomList() {
        mRoomTagUseCase?.getAllRoomLists(homeId, object : IResponse<ArrayList<RoomGroupBean>> {
            override fun onSuccess(result: ArrayList<RoomGroupBean>) {
                _allRoomLsit.postValue(result)
            }

            // Falls back to the cache, e.g. a network error with 3 cached groups posts those 3 to
            // allRoomLsit and shows no failure; only an empty cache raises requestRoomsFail.
            override fun onError(errorCode: String?, errorMessage: String?) {
                val roomList = getRoomListLocal()
                if (roomList?.isEmpty() == true) {
                    _getRoomsFail.postValue(errorMessage)
                } else {
                    _allRoomLsit.postValue(roomList)
                }
            }
        })
    }

    /**
     * Adds an untagged room. If neither the custom service nor a home instance is available, no
     * callback fires and the caller never hears back.
     */
    fun addRoom(
        name: String
    ) {
        val customRoomManagementService = getService(AbsCustomRoomManagementService::class)
        customRoomManagementService?.let {
            customRoomManagementService.addRoom(homeId, name,
                object : com.calverex.smart.home.adv.api.interf.IResponse<Any> {
                    override fun onError(errorCode: String?, errorMessage: String?) {
                        _actionFail.postValue(errorMessage)
                    }

                    override fun onSuccess(it: Any?) {
                        _actionSuccess.postValue(ACTION_ADD_ROOM)
                        // Flag is set before the reload so onCleared will sync the new room even
                        // if the reload fails.
                        isRoomUpdate = true
                        getRoomList()
                    }

                })
        } ?: run {
            // Each step of this chain is null-checked; a missing home proxy or home instance ends
            // the call without posting anything.
            mAbsFamilyService?.homeProxy?.let {
                it.getThingHome(homeId)?.let {
                    it.addRoom(name, object : IThingRoomResultCallback {
                        override fun onError(errorCode: String, errorMessage: String) {
                            _actionFail.postValue(errorMessage)
                        }

                        override fun onSuccess(bean: RoomBean) {
                            _actionSuccess.postValue(ACTION_ADD_ROOM)
                            isRoomUpdate = true
                            getRoomList()
                        }

                    })
                }
            }
        }
    }

    /**
     * Adds a room directly under one tag; the fallback path sends the tag id as a one-element
     * string list, e.g. 12 becomes ["12"].
     */
    fun addRoom(
        roomTagId: Long,
        name: String
    ) {
        val customRoomManagementService = getService(AbsCustomRoomManagementService::class)
        customRoomManagementService?.let {
            customRoomManagementService.addRoom(
                homeId,
                roomTagId,
                name,
                object : com.calverex.smart.home.adv.api.interf.IResponse<Any> {
                    override fun onSuccess(result: Any?) {
                        _actionSuccess.postValue(ACTION_ADD_ROOM)
                        isRoomUpdate = true
                        getRoomList()
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        _actionFail.postValue(errorMessage)
                    }

                })
        } ?: run {
            mRoomTagUseCase?.addRoomWithTag(
                homeId,
                name,
                arrayListOf(roomTagId.toString()),
                object : IResponse<String> {
                    override fun onSuccess(result: String) {
                        _actionSuccess.postValue(ACTION_ADD_ROOM)
                        isRoomUpdate = true
                        getRoomList()
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        _actionFail.postValue(errorMessage)
                    }
                })
        }
    }

    /**
     * Uses only the room tag use case, with no custom-service path, and leaves isRoomUpdate
     * unchanged.
     */
    fun addRoomTag(
        name: String
    ) {
        mRoomTagUseCase?.addRoomTag(
            homeId,
            name,
            object : IResponse<String> {
                override fun onSuccess(result: String) {
                    _actionSuccess.postValue(ACTION_ADD_ROOM_TAG)
                    getRoomList()
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    _actionFail.postValue(errorMessage)
                }
            })
    }

    /**
     * The tag is addressed by its id alone; homeId is not sent.
     */
    fun updateRoomTagName(
        roomTagId: Long,
        name: String
    ) {
        mRoomTagUseCase?.updateRoomTagName(
            roomTagId,
            name,
            object : IResponse<String> {
                override fun onSuccess(result: String) {
                    _actionSuccess.postValue(UPDATE_ROOM_TAG_NAME)
                    getRoomList()
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    _actionFail.postValue(errorMessage)
                }
            })
    }

    /**
     * tags is the tag order and data maps each tag id to its room ids; success marks rooms as
     * updated because room placement may have changed.
     */
    fun updateSortRoomListWithTag(
        tags: List<String>,
        data: MutableMap<String, List<String>>
    ) {
        // The map passed in is changed in place: {"0": [], "5": ["a"]} is sent as {"5": ["a"]},
        // while a non-empty "0" entry is kept.
        if (data.containsKey("0") && data["0"]?.isEmpty() == true) {
            data.remove("0")
        }
        mRoomTagUseCase?.managerAndSortRoomInTagsList(homeId,
            tags,
            data,
            object : IResponse<String> {
                override fun onSuccess(result: String) {
                    _actionSuccess.postValue(ACTION_SORT_ROOM_WITH_TAG)
                    isRoomUpdate = true
                    getRoomList()
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    _actionFail.postValue(errorMessage)
                }
            })
    }

    /**
     * Deletes a room through the same two paths as addRoom; success sets both flags so onCleared
     * resyncs rooms and refreshes the home.
     */
    fun deleteRoom(
        id: Long
    ) {
        val customRoomManagementService = getService(AbsCustomRoomManagementService::class)
        customRoomManagementService?.let {
            customRoomManagementService.deleteRoom(homeId, id,
                object : com.calverex.smart.home.adv.api.interf.IResponse<Any> {
                    override fun onError(errorCode: String?, errorMessage: String?) {
                        _actionFail.postValue(errorMessage)
                    }

                    override fun onSuccess(it: Any?) {
                        _actionDeleteRoomSuccess.postValue(id)
                        isRoomUpdate = true
                        isRoomDelete = true
                        getRoomList()
                    }

                })
        } ?: run {
            mAbsFamilyService?.homeProxy?.let {
                it.getThingHome(homeId)?.let {
                    it.removeRoom(id, object : IResultCallback {
                        override fun onError(errorCode: String, errorMessage: String) {
                            _actionFail.postValue(errorMessage)
                        }

                        override fun onSuccess() {
                            _actionDeleteRoomSuccess.postValue(id)
                            isRoomUpdate = true
                            isRoomDelete = true
                            getRoomList()
                        }

                    })
                }
            }
        }
    }

    /**
     * The Boolean result is ignored; any onSuccess counts as success.
     */
    fun removeRoomTag(
        roomTagId: Long
    ) {
        mRoomTagUseCase?.removeRoomTag(roomTagId,
            object : IResponse<Boolean> {
                override fun onSuccess(result: Boolean) {
                    _actionSuccess.postValue(ACTION_DELETE_ROOM_TAG)
                    getRoomList()
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    _actionFail.postValue(errorMessage)
                }
            })
    }

    /**
     * Always returns null; the room arrives only through callback. A cache hit calls it
     * synchronously before returning. A miss fetches home detail, and if the room is not in it, or
     * no home proxy exists, the callback is never called.
     */
    fun getTRoomBean(
        roomId: Long,
        callback: IResponse<TRoomBean>
    ): TRoomBean? {
        mAbsFamilyService?.homeProxy?.homeCacheDataInstance?.getHomeRoomList(homeId)
            ?.firstOrNull { it.roomId == roomId }?.let {
                callback.onSuccess(transferTRoomBean(it))
                // Returning here skips the network fetch when the cache already had the room.
                return null
            }
        mAbsFamilyService?.homeProxy?.let {
            it.getThingHome(homeId)?.let {
                it.getHomeDetail(object : IThingHomeResultCallback {
                    override fun onSuccess(bean: HomeBean) {
                        bean.rooms.firstOrNull { it.roomId == roomId }
                            ?.let { callback.onSuccess(transferTRoomBean(it)) }
                    }

                    override fun onError(errorCode: String, errorMsg: String) {
                        callback.let {
                            it.onError(errorCode, errorMsg)
                        }
                    }
                })
            }
        }
        return null
    }

    /**
     * The homeId parameter hides the property, so callers can query a home other than the current
     * one.
     */
    fun getAllDeviceList(
        homeId: Long
    ): ArrayList<DeviceInRoomBean> {
        val homeBean = mAbsFamilyService?.homeProxy?.homeCacheDataInstance?.getHomeBean(homeId)
        return allRoomDeviceList(homeId, homeBean)
    }

    /**
     * Builds the room's entry list with groups first and then devices, both passed through the
     * configured filters. The background is copied only when non-null, so TRoomBean keeps its own
     * default otherwise.
     */
    private fun transferTRoomBean(roomBean: RoomBean): TRoomBean {
        val tRoomBean = TRoomBean()
        tRoomBean.run {
            roomBean?.apply {
                background?.let {
                    this@run.background = it
                }
                val groupList = groupFilter(roomBean.groupList)
                val deviceList = deviceFilter(roomBean.deviceList)
                val allRoomDevice =
                    ArrayList<DeviceInRoomBean>()
                if (groupList != null && groupList.isNotEmpty()) {
                    for (groupBean in groupList) {
                        val bean =
                            DeviceInRoomBean()
                        bean.id = groupBean.id.toString()
                        bean.name = groupBean.name
                        bean.roomName = (roomBean.name)
                        bean.type = (BizParentTypeEnum.GROUP.type)
                        bean.iconUrl = (groupBean.iconUrl)
                        bean.displayOrder = (groupBean.displayOrder)
                        allRoomDevice.add(bean)
                    }
                }

                if (deviceList != null && deviceList.isNotEmpty()) {
                    for (deviceBeans in deviceList) {
                        val bean =
                            DeviceInRoomBean()
                        bean.id = deviceBeans.devId
                        bean.name = deviceBeans.name
                        bean.roomName = (roomBean.name)
                        bean.type = (BizParentTypeEnum.DEVICE.type)
                        bean.iconUrl = (deviceBeans.iconUrl)
                        bean.displayOrder = (deviceBeans.displayOrder)
                        allRoomDevice.add(bean)
                    }
                }

                // sortBy is stable, so items with equal displayOrder keep groups ahead of devices;
                // e.g. a group with order 2 and a device with order 1 end up device first.
                if (allRoomDevice.size > 1)
                    allRoomDevice.sortBy { it.displayOrder }

                this@run.ids = allRoomDevice
                this@run.name = roomBean.name
                this@run.roomId = roomBean.roomId
            }
        }
        return tRoomBean
    }

    /**
     * Looks the device list service up on every call; a null input gives a new empty list, and an
     * empty list or a missing service returns the input unfiltered.
     */
    fun groupFilter(groupList: List<GroupBean>?): List<GroupBean> {
        val listService = MicroContext.findServiceByInterface(
            AbsDeviceListService::class.java.name
        ) as AbsDeviceListService?
        var list = groupList
        if (list != null && list.isNotEmpty() && listService != null) {
            val filter: IDeviceFilter<GroupBean> = listService.deviceListConfig.groupFilter
            list = filter.filter(list)
        }
        return list ?: ArrayList<GroupBean>()
    }

    /**
     * Same contract as groupFilter, using the service's device filter.
     */
    fun deviceFilter(deviceList: List<DeviceBean>?): List<DeviceBean> {
        val listService = MicroContext.findServiceByInterface(
            AbsDeviceListService::class.java.name
        ) as AbsDeviceListService?
        var list = deviceList
        if (list != null && list.isNotEmpty() && listService != null) {
            val filter: IDeviceFilter<DeviceBean> = listService.deviceListConfig.deviceFilter
            list = filter.filter(list)
        }
        return list ?: ArrayList<DeviceBean>()
    }

    /**
     * Builds two lists: roomDevices from every cached room, with roomName and displayOrder set,
     * and allList from the home-level lists without them. These are then merged so room-assigned
     * entries take precedence.
     */
    private fun allRoomDeviceList(
        homeId: Long,
        homeBean: HomeBean?
    ): ArrayList<DeviceInRoomBean> {
        val roomBeanList = mAbsFamilyService?.homeProxy?.homeCacheDataInstance?.getHomeRoomList(homeId)
        val roomDevices =
            ArrayList<DeviceInRoomBean>()
        // Returns empty when the cache holds no rooms, even if the home bean lists devices.
        if (roomBeanList == null || roomBeanList.isEmpty()) return roomDevices
        for (roomBean in roomBeanList) {
            val groupList = groupFilter(roomBean.groupList)
            val deviceList = deviceFilter(roomBean.deviceList)
            if (groupList.isNotEmpty()) {
                for (groupBean in groupList) {
                    val bean =
                        DeviceInRoomBean()
                    bean.id = groupBean.id.toString()
                    bean.name = groupBean.name
                    bean.roomName = (roomBean.name)
                    bean.type = (BizParentTypeEnum.GROUP.type)
                    bean.iconUrl = (groupBean.iconUrl)
                    bean.displayOrder = (groupBean.displayOrder)
                    roomDevices.add(bean)
                }
            }
            if (deviceList.isNotEmpty()) {
                for (deviceBeans in deviceList) {
                    val bean =
                        DeviceInRoomBean()
                    bean.id = deviceBeans.devId
                    bean.name = (deviceBeans.name)
                    bean.roomName = (roomBean.name)
                    bean.type = (BizParentTypeEnum.DEVICE.type)
                    bean.iconUrl = (deviceBeans.iconUrl)
                    bean.displayOrder = (deviceBeans.displayOrder)
                    roomDevices.add(bean)
                }
            }
        }

        // Home-level lists stay empty when no cached HomeBean exists for this home.
        var deviceList: List<DeviceBean> = ArrayList<DeviceBean>()
        var groupList: List<GroupBean> = ArrayList<GroupBean>()
        if (null != homeBean) {
            deviceList = homeBean.deviceList
            groupList = homeBean.groupList
        }

        groupList = groupFilter(groupList)
        deviceList = deviceFilter(deviceList)

        var allList = ArrayList<DeviceInRoomBean>()
        for (bean in groupList) {
            val deviceInRoomBean =
                DeviceInRoomBean()
            deviceInRoomBean.id = (bean.id.toString() + "")
            deviceInRoomBean.name = (bean.name)
            deviceInRoomBean.type = (BizParentTypeEnum.GROUP.type)
            deviceInRoomBean.iconUrl = (bean.iconUrl)
            allList.add(deviceInRoomBean)
        }
        for (bean in deviceList) {
            val deviceInRoomBean =
                DeviceInRoomBean()
            deviceInRoomBean.id = (bean.devId)
            deviceInRoomBean.name = (bean.name)
            deviceInRoomBean.type = (BizParentTypeEnum.DEVICE.type)
            deviceInRoomBean.iconUrl = (bean.iconUrl)
            allList.add(deviceInRoomBean)
        }
        // Only sizes are compared here. Otherwise, entries equal to a room entry are removed and
        // all room entries are appended. For example, 5 home items with 3 in rooms leave the 2
        // others first, followed by the 3 room entries.
        if (allList.size == roomDevices.size) {
            allList = roomDevices
        } else {
            allList.removeAll(roomDevices)
            allList.addAll(roomDevices)
        }
        return allList
    }

    /**
     * Runs once when the ViewModel is cleared. The room query is asynchronous, so the sync can
     * finish after the screen is gone, and its errors are ignored.
     */
    override fun onCleared() {
        super.onCleared()
        if (isRoomUpdate) {
            // With no home plugin registered, the room sync is skipped entirely.
            PluginManager.service(IThingHomePlugin::class.java)?.let { homePlugin ->
                homePlugin.newHomeInstance(homeId)?.queryRoomList(object : IThingGetRoomListCallback {
                    override fun onSuccess(roomBeans: List<RoomBean>?) {
                        roomBeans?.forEach {
                            logHomeRoom("name:${it.name},roomId:${it.roomId},displayOrder:${it.displayOrder}")
                            homePlugin.relationInstance?.addRoomToHome(homeId, it)
                        }
                        // The homepage is told about the change only after every returned room has
                        // been added to the relation instance.
                        MicroContext.getServiceManager()
                            .findServiceByInterface<AbsHomepageService>(AbsHomepageService::class.java.name)?.let {
                                with(it as AbsHomepageService) {
                                    this.onRoomRelationChanged()
                                }
                            }
                    }

                    override fun onError(errorCode: String?, error: String?) {

                    }

                })
            }
        }
        // Posted right away and independently of the room query above, so the refresh can precede
        // the relation sync.
        if (isRoomDelete) {
            notifyHomeRefresh()
        }
    }
    /**
     * Posts on the SDK event bus; the default null list is passed straight into HomeRefreshEvent.
     */
    private fun notifyHomeRefresh(list: List<HomeCardData>? = null) {
        ThingSdk.getEventBus().post(HomeRefreshEvent(list))
    }
}
