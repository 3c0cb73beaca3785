package com.calverex.smart.family.usecase

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.family.base.IResponse
import com.calverex.smart.family.bean.RoomBean
import com.calverex.smart.family.bean.RoomGroupBean
import com.calverex.smart.family.usecase.interf.IRoomTagUseCase
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback
import com.calverex.smart.interior.api.IThingHomePlugin

/**
 * Rooms by tag over the SDK's home plugin. The home SDK keeps no room tags, so every room stands in
 * the untagged group (id 0, no name) and the calls that make, rename, order or remove tags answer
 * ROOM_TAG_NOT_SUPPORTED.
 */
class RoomTagUseCase : IRoomTagUseCase {

    private val homePlugin: IThingHomePlugin = PluginManager.service(IThingHomePlugin::class.java)


    private fun toGroups(home: HomeBean?): ArrayList<RoomGroupBean> {
        val group = RoomGroupBean()
        home?.rooms?.sortedBy { it.displayOrder }?.forEach { room ->
            group.rooms.add(RoomBean().apply {
                roomId = room.roomId
                roomName = room.name
                displayOrder = room.displayOrder
                devSize = home.deviceList.count { it.roomId == room.roomId } + (room.groupList?.size ?: 0)
            })
        }
        return arrayListOf(group)
    }

    override fun getAllRoomsListFromLocal(familyId: Long): List<RoomGroupBean> =
        toGroups(homePlugin.dataInstance.getHomeBean(familyId))

    override fun getAllRoomLists(familyId: Long, callback: IResponse<ArrayList<RoomGroupBean>>) {
        homePlugin.newHomeInstance(familyId).getHomeDetail(object : IThingHomeResultCallback {
            override fun onSuccess(bean: HomeBean) {
                callback.onSuccess(toGroups(bean))
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                callback.onError(errorCode, errorMsg)
            }
        })
    }

    /** The tags of the family: none. */
    override fun getRoomTagList(familyId: Long, callback: IResponse<ArrayList<RoomGroupBean>>) {
        callback.onSuccess(arrayListOf())
    }

    private fun <T> unsupported(callback: IResponse<T>) {
        callback.onError(ROOM_TAG_NOT_SUPPORTED, "Room tags are not kept")
    }

    override fun addRoomTag(familyId: Long, name: String, callback: IResponse<String>) = unsupported(callback)

    override fun updateRoomTagSortInList(gid: Long, roomTagIds: MutableList<String>, callback: IResponse<String>) =
        unsupported(callback)

    override fun managerAndSortRoomInTagsList(
        gid: Long,
        roomTagIds: MutableList<String>,
        roomGroupIds: Map<String, List<String>>,
        callback: IResponse<String>
    ) = unsupported(callback)

    /** A room without tags is added; one with tags can not be kept. */
    override fun addRoomWithTag(gid: Long, name: String, roomTagIds: List<String>, callback: IResponse<String>) {
        if (roomTagIds.isNotEmpty()) {
            unsupported(callback)
            return
        }
        homePlugin.newHomeInstance(gid).addRoom(name, object : IThingRoomResultCallback {
            override fun onSuccess(bean: com.calverex.smart.home.sdk.bean.RoomBean) {
                callback.onSuccess(bean.roomId.toString())
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                callback.onError(errorCode, errorMsg)
            }
        })
    }

    override fun updateRoomTagName(roomTagId: Long, name: String, callback: IResponse<String>) = unsupported(callback)

    override fun removeRoomTag(roomTagId: Long, callback: IResponse<Boolean>) = unsupported(callback)

    override fun onDestroy() {
        // the SDK's requests hold nothing to release; callers may go on using the use case
    }

    companion object {
        const val ROOM_TAG_NOT_SUPPORTED = "ROOM_TAG_NOT_SUPPORTED"
    }
}
