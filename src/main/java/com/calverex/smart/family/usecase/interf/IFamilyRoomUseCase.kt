package com.calverex.smart.family.usecase.interf

import com.calverex.smart.family.base.BizResponseData
import com.calverex.smart.family.bean.DeviceInRoomBean
import com.calverex.smart.family.bean.RoomCheckBean
import com.calverex.smart.family.bean.TRoomBean
import com.calverex.smart.family.callback.IFamilyDataCallback

/**
 * The rooms of a family: list, add, remove, order, rename, and which devices and groups a room holds.
 */
@JvmSuppressWildcards
interface IFamilyRoomUseCase : BaseUseCase {

    /** resetStatus: fetch again rather than answer from the cache. */
    fun getRoomList(homeId: Long, resetStatus: Boolean, callback: IFamilyDataCallback<BizResponseData<List<TRoomBean>>>)

    fun addRoom(homeId: Long, name: String, callback: IFamilyDataCallback<BizResponseData<TRoomBean>>)

    fun removeRoom(homeId: Long, roomId: Long, callback: IFamilyDataCallback<Boolean>)

    fun sortRoom(homeId: Long, roomIds: List<Long>, callback: IFamilyDataCallback<Boolean>)

    fun updateRoom(roomId: Long, name: String, callback: IFamilyDataCallback<Boolean>)

    fun moveRoomDevGroupList(roomId: Long, list: List<DeviceInRoomBean>, callback: IFamilyDataCallback<Boolean>)

    /** The room names offered when a family is made. */
    fun getRecommendRoomList(requestCode: Int, callback: IFamilyDataCallback<BizResponseData<List<RoomCheckBean>>>)
}
