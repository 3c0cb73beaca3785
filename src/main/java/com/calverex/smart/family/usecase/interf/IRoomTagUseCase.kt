/*
 * Declares the room-tag operations for a family: one synchronous read of locally held room groups,
 * plus asynchronous lists, creation, renaming, removal and reordering of tags, each reporting
 * through an IResponse callback typed to its result. Families are identified by a Long id and tags
 * by either Long or String ids, depending on the method.
 */
package com.calverex.smart.family.usecase.interf

import com.calverex.smart.family.base.IResponse
import com.calverex.smart.family.bean.RoomGroupBean

interface IRoomTagUseCase : BaseUseCase {

    /**
     * This is the only member that returns its result directly rather than through a callback.
     */
    fun getAllRoomsListFromLocal(familyId: Long) : List<RoomGroupBean>

    fun getAllRoomLists(familyId: Long, callback: IResponse<ArrayList<RoomGroupBean>>)

    fun getRoomTagList(familyId: Long, callback: IResponse<ArrayList<RoomGroupBean>>)

    fun addRoomTag(familyId: Long, name: String, callback: IResponse<String>)

    fun updateRoomTagSortInList(
        gid: Long,
        roomTagIds: MutableList<String>,
        callback: IResponse<String>
    )

    fun managerAndSortRoomInTagsList(
        gid: Long,
        roomTagIds: List<String>,
        roomGroupIds: Map<String, List<String>>,
        callback: IResponse<String>
    )

    fun addRoomWithTag(
        gid : Long,
        name: String,
        roomTagIds: List<String>,
        callback: IResponse<String>
    )

    fun updateRoomTagName(roomTagId: Long, name: String, callback: IResponse<String>)

    fun removeRoomTag(roomTagId: Long, callback: IResponse<Boolean>)
}
