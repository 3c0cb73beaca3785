package com.calverex.smart.family.roomwithtag.iview

import com.calverex.smart.family.bean.RoomGroupBean

/**
 * A room tag's page as its presenter drives it.
 */
interface IRoomTagFragment {
    fun showLoadingDialog()

    fun hideLoadingDialog()

    fun updateData(data: RoomGroupBean)

    fun showErrorMsg(err: String)

    fun closePage()
}
