package com.calverex.smart.family.roomwithtag.iview

import com.calverex.smart.family.bean.RoomGroupBean

/**
 * The room list pages as their presenter drives them.
 */
interface IRoomsListManagementFragment {
    fun showLoadingDialog()

    fun hideLoadingDialog()

    fun updateData(data: List<RoomGroupBean>)

    fun deleteRoomUpdate(id: Long)

    fun showErrorMsg(err: String)

    fun closePage()
}
