package com.calverex.smart.message.base.activity.remind.repository

import com.calverex.smart.sdk.bean.push.PushType
import com.calverex.stencil.bean.MenuBean

/**
 * The rows of an alarm reminder page for a push type: its switch and its repeat reminder.
 */
interface IRemindRepository {

    fun getRemindList(minute: Int, pushType: PushType): List<MenuBean>
}
