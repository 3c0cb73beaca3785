package com.calverex.smart.message.base.model.nodisturb

import com.calverex.smart.sdk.bean.push.PushType
import com.calverex.stencil.bean.MenuBean

/** The more push settings page's model: its rows and their cloud switches. */
interface INoDisturbMoreSettingModel {
    fun switchPushStatusByType(pushType: PushType, checked: Boolean)
    fun getNoDisturbMoreSettingList(): List<MenuBean>
    fun onDestroy()
}
