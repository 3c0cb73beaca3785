/*
 * Supplies the room groups for a room picker as a StateFlow that holds null until getRoomList
 * runs. getRoomList first publishes an immediate answer: the locally stored groups for homeId, or,
 * when there are none, one group built from the current home's rooms. It then requests the list
 * asynchronously and replaces the value on success. Every published list except the home-built
 * fallback passes through roomGroupFilter. homeId is read from the family service once, at
 * construction, unless it is reassigned.
 */
package com.calverex.smart.activator.search.result.room

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.family.FamilyManagerCoreKit
import com.calverex.smart.family.base.IResponse
import com.calverex.smart.family.bean.RoomBean
import com.calverex.smart.family.bean.RoomGroupBean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SubDeviceSelectRoomViewModel(application: Application) : AndroidViewModel(application) {

    private val _allRoomLsit = MutableStateFlow<List<RoomGroupBean>?>(null)
    var allRoomLsit = _allRoomLsit.asStateFlow()
    /**
     * The lookup can yield null; then homeId is 0 and getCommonRooms returns an empty list.
     */
    private var mAbsFamilyService: AbsFamilyService? = MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService::class.java.name)
    var homeId = mAbsFamilyService?.currentHomeId ?: 0L

    private fun getRoomListLocal(): List<RoomGroupBean>? {
        return FamilyManagerCoreKit.getRoomTagUseCase().getAllRoomsListFromLocal(homeId)
    }

    /**
     * The local or fallback value is set before the remote call, so observers get data at once;
     * the callback may overwrite it later.
     */
    fun getRoomList() {
        val roomListLocal = getRoomListLocal()
        if (!roomListLocal.isNullOrEmpty()) {
            _allRoomLsit.value = roomGroupFilter(roomListLocal)
        } else {
            _allRoomLsit.value = getCommonRooms()
        }
        // A successful answer always replaces the value, even when filtering leaves it empty.
        FamilyManagerCoreKit.getRoomTagUseCase().getAllRoomLists(homeId, object : IResponse<ArrayList<RoomGroupBean>> {
            override fun onSuccess(result: ArrayList<RoomGroupBean>) {
                _allRoomLsit.value = roomGroupFilter(result)
            }

            // On error the local cache is read again; if it is still empty, the earlier value (for
            // example the home-built group) stays.
            override fun onError(errorCode: String?, errorMessage: String?) {
                val roomListLocal = getRoomListLocal()
                if (!roomListLocal.isNullOrEmpty()) {
                    _allRoomLsit.value = roomGroupFilter(roomListLocal)
                }
            }
        })
    }

    /**
     * Keeps only groups with at least one room, in their original order; for example, groups with
     * 3, 0 and 1 rooms give a two-item list.
     */
    fun roomGroupFilter(groups: List<RoomGroupBean>): List<RoomGroupBean> {
        val filterGroups: ArrayList<RoomGroupBean> = arrayListOf()
        for (group in groups) {
            val rooms = group.rooms
            if (rooms.isNotEmpty()) {
                filterGroups.add(group)
            }
        }
        return filterGroups
    }

    /**
     * Returns one group holding copies of the current home's rooms, each built with 0 as its third
     * argument, or an empty list when there is no home bean or it has no rooms.
     */
    private fun getCommonRooms(): ArrayList<RoomGroupBean> {
        val list: ArrayList<RoomGroupBean> = arrayListOf()
        val familyBean = mAbsFamilyService?.getCurrentHomeBean()
        val rooms = familyBean?.rooms
        if (familyBean != null && rooms != null && rooms.isNotEmpty()) {
            val bean = RoomGroupBean()
            bean.rooms = arrayListOf()
            for (roomBean in familyBean.rooms) {
                val rb = RoomBean(roomBean.roomId, roomBean.name, 0, roomBean.displayOrder)
                bean.rooms.add(rb)
            }
            list.add(bean)
        }
        return list
    }
}
