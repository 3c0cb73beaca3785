/*
 * Builds room groups for the room and tag pages from two reads: the home detail, then the room tag
 * list. toGroups merges them into one group per tag plus a final group for untagged rooms. The
 * pages pass tag and room ids as text, and they are parsed with toLong, which throws on text that
 * is not a number. Writes go through saveRoomTag, sortRoomTags, addRoom and removeRoomTag.
 * resultCallback answers each write with a fixed value chosen by the caller.
 */
package com.calverex.smart.family.usecase

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.family.base.IResponse
import com.calverex.smart.family.bean.RoomBean
import com.calverex.smart.family.bean.RoomGroupBean
import com.calverex.smart.family.usecase.interf.IRoomTagUseCase
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.bean.RoomTagBean
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback
import com.calverex.smart.interior.api.IThingHomePlugin
import com.calverex.smart.sdk.api.IResultCallback

/**
 * Rooms by tag over the SDK's home plugin: each tag (in its order) with its rooms, then the rooms
 * without a tag as the group with id 0 and no name. Tag ids travel as text, as the pages keep them.
 */
class RoomTagUseCase : IRoomTagUseCase {

    /**
     * One plugin service per use case, shared by every request below.
     */
    private val homePlugin: IThingHomePlugin = PluginManager.service(IThingHomePlugin::class.java)

    /**
     * devSize counts the home's devices in this room plus the room's groups, with a null group
     * list counted as 0. For example, 3 devices and 2 groups give 5.
     */
    private fun toRoom(home: HomeBean, room: com.calverex.smart.home.sdk.bean.RoomBean) = RoomBean().apply {
        roomId = room.roomId
        roomName = room.name
        displayOrder = room.displayOrder
        devSize = home.deviceList.count { it.roomId == room.roomId } + (room.groupList?.size ?: 0)
    }

    /**
     * A null home yields an empty list, without even the untagged group. Rooms are sorted
     * ascending by displayOrder, and that order carries into the untagged group.
     */
    private fun toGroups(home: HomeBean?, tags: List<RoomTagBean>): ArrayList<RoomGroupBean> {
        val groups = arrayListOf<RoomGroupBean>()
        if (home == null) return groups
        val rooms = home.rooms.sortedBy { it.displayOrder }
        tags.forEach { tag ->
            groups.add(RoomGroupBean().apply {
                roomGroupId = tag.tagId
                roomGroupName = tag.name
                // Rooms follow the tag's own roomIds order, and ids with no matching room are
                // dropped. For example, roomIds [7, 3] with only room 3 in the home gives just
                // room 3.
                this.rooms = tag.roomIds.mapNotNull { id -> rooms.firstOrNull { it.roomId == id } }
                    .map { toRoom(home, it) }.toMutableList()
            })
        }
        // A room listed under two tags appears in both groups and counts as tagged.
        val tagged = tags.flatMap { it.roomIds }.toSet()
        // Always added last when the home exists, even when empty. Its id is left unset, and
        // getRoomTagList relies on that id being 0 to drop it.
        groups.add(RoomGroupBean().apply {
            this.rooms = rooms.filter { it.roomId !in tagged }.map { toRoom(home, it) }.toMutableList()
        })
        return groups
    }

    /** The cached home's rooms, all untagged: the tags are kept by the cloud only. */
    override fun getAllRoomsListFromLocal(familyId: Long): List<RoomGroupBean> =
        toGroups(homePlugin.dataInstance.getHomeBean(familyId), emptyList())

    /**
     * Errors go straight to the given callback and only success reaches then, so callers write
     * only the success step.
     */
    private fun queryTags(familyId: Long, callback: IResponse<*>, then: (List<RoomTagBean>) -> Unit) {
        homePlugin.newHomeInstance(familyId).queryRoomTagList(object : IThingResultCallback<List<RoomTagBean>> {
            override fun onSuccess(result: List<RoomTagBean>) = then(result)

            override fun onError(errorCode: String?, errorMessage: String?) {
                callback.onError(errorCode, errorMessage)
            }
        })
    }

    override fun getAllRoomLists(familyId: Long, callback: IResponse<ArrayList<RoomGroupBean>>) {
        homePlugin.newHomeInstance(familyId).getHomeDetail(object : IThingHomeResultCallback {
            override fun onSuccess(bean: HomeBean) {
                // The two requests run in series. If the tag query fails, the caller gets its
                // error although the detail succeeded.
                queryTags(familyId, callback) { tags -> callback.onSuccess(toGroups(bean, tags)) }
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                callback.onError(errorCode, errorMsg)
            }
        })
    }

    override fun getRoomTagList(familyId: Long, callback: IResponse<ArrayList<RoomGroupBean>>) {
        getAllRoomLists(familyId, object : IResponse<ArrayList<RoomGroupBean>> {
            override fun onSuccess(result: ArrayList<RoomGroupBean>) {
                // Drops every group whose id is 0, which is the untagged group, and returns the
                // rest as a new list.
                callback.onSuccess(ArrayList(result.filter { it.roomGroupId != 0L }))
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                callback.onError(errorCode, errorMessage)
            }
        })
    }

    private fun saveTag(homeId: Long, tag: RoomTagBean, callback: IResponse<String>) {
        homePlugin.newHomeInstance(homeId).saveRoomTag(tag, object : IThingResultCallback<RoomTagBean> {
            override fun onSuccess(result: RoomTagBean) {
                // The saved tag's id is answered as text, matching how the pages keep ids.
                callback.onSuccess(result.tagId.toString())
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                callback.onError(errorCode, errorMessage)
            }
        })
    }

    /**
     * Answers the fixed value on success, since these SDK writes return no data.
     */
    private fun <T> resultCallback(callback: IResponse<T>, value: T) = object : IResultCallback {
        override fun onError(code: String?, error: String?) {
            callback.onError(code, error)
        }

        override fun onSuccess() {
            callback.onSuccess(value)
        }
    }

    override fun addRoomTag(familyId: Long, name: String, callback: IResponse<String>) {
        // A new tag carries only its name; the SDK reply supplies the id.
        saveTag(familyId, RoomTagBean().apply { this.name = name }, callback)
    }

    override fun updateRoomTagSortInList(gid: Long, roomTagIds: MutableList<String>, callback: IResponse<String>) {
        // An empty map sends the tag order with no room changes.
        homePlugin.newHomeInstance(gid).sortRoomTags(roomTagIds.map { it.toLong() }, emptyMap(), resultCallback(callback, ""))
    }

    /** Orders the tags, gives each listed tag its rooms, and orders the rooms by the list under "0". */
    override fun managerAndSortRoomInTagsList(
        gid: Long,
        roomTagIds: List<String>,
        roomGroupIds: Map<String, List<String>>,
        callback: IResponse<String>
    ) {
        // Every key and room id is parsed before any request, so text that is not a number throws
        // here and nothing is sent.
        val tagRooms = roomGroupIds.entries.associate { (tag, rooms) -> tag.toLong() to rooms.map { it.toLong() } }
        homePlugin.newHomeInstance(gid).sortRoomTags(roomTagIds.map { it.toLong() }, tagRooms, resultCallback(callback, ""))
    }

    /** Adds the room, then puts it under the tags listed. */
    override fun addRoomWithTag(gid: Long, name: String, roomTagIds: List<String>, callback: IResponse<String>) {
        homePlugin.newHomeInstance(gid).addRoom(name, object : IThingRoomResultCallback {
            override fun onSuccess(bean: com.calverex.smart.home.sdk.bean.RoomBean) {
                // Id 0, the untagged group, is dropped. If no tag remains, the new room's id is
                // answered without querying tags.
                val ids = roomTagIds.map { it.toLong() }.filter { it != 0L }
                if (ids.isEmpty()) {
                    callback.onSuccess(bean.roomId.toString())
                    return
                }
                queryTags(gid, callback) { tags ->
                    val tagRooms = tags.filter { it.tagId in ids }.associate { it.tagId to it.roomIds + bean.roomId }
                    // Answers the new room's id as text. If the tag query or sort fails, the room
                    // stays added and the caller gets the error.
                    homePlugin.newHomeInstance(gid).sortRoomTags(tags.map { it.tagId }, tagRooms,
                        resultCallback(callback, bean.roomId.toString()))
                }
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                callback.onError(errorCode, errorMsg)
            }
        })
    }

    override fun updateRoomTagName(roomTagId: Long, name: String, callback: IResponse<String>) {
        saveTag(0, RoomTagBean().apply {
            tagId = roomTagId
            this.name = name
            roomIds = null
        }, callback)
    }

    override fun removeRoomTag(roomTagId: Long, callback: IResponse<Boolean>) {
        homePlugin.newHomeInstance(0).removeRoomTag(roomTagId, resultCallback(callback, true))
    }

    override fun onDestroy() {
        // the SDK's requests hold nothing to release; callers may go on using the use case
    }
}
