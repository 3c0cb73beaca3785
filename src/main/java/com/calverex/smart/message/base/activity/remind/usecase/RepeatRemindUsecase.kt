/*
 * Exposes the repeat-remind settings for one PushType. The on/off switch and the non-repeat
 * reminder interval in minutes are read and written on the server through execute, which returns a
 * Result. Remind menu items, change detection and the local switch copy come straight from the
 * repository. onDestroy hands teardown to that same repository.
 */
package com.calverex.smart.message.base.activity.remind.usecase

import com.calverex.smart.message.base.activity.remind.repository.RepeatRemindRepository
import com.calverex.smart.message.base.activity.remind.usecase.base.Result
import com.calverex.smart.message.base.activity.remind.usecase.base.UseCase
import com.calverex.smart.sdk.bean.push.AlarmRemindBean
import com.calverex.smart.sdk.bean.push.PushType
import com.calverex.stencil.bean.MenuBean

class RepeatRemindUsecase(private val repo: RepeatRemindRepository) : UseCase() {

    suspend fun getSwitchStateByServer(pushType: PushType): Result<Boolean> =
        execute { repo.getSwitchStateByServer(pushType) }

    suspend fun setSwitchStateByServer(pushType: PushType, check: Boolean): Result<Boolean> =
        execute { repo.setSwitchStateByServer(pushType, check) }

    suspend fun getNonRepeatRemindMinute(pushType: PushType): Result<AlarmRemindBean> =
        execute { repo.getNonRepeatRemindMinute(pushType) }

    suspend fun setNonRepeatRemindMinute(
        pushType: PushType,
        noRepeatRemindDuration: Int
    ): Result<Boolean> =
        execute { repo.setNonRepeatRemindMinute(pushType, noRepeatRemindDuration) }

    /**
     * Unlike the server calls above, this method and the two after it return the repository's
     * value as is, with no Result wrapping, so callers receive it directly.
     */
    fun getRemindList(minute: Int, pushType: PushType): List<MenuBean> {
        return repo.getRemindList(minute, pushType)
    }

    fun isChange(pushType: PushType, checked: Boolean): Boolean {
        return repo.isChange(pushType, checked)
    }

    fun updateLocalRemind(pushType: PushType, checked: Boolean) {
        repo.updateLocalRemind(pushType, checked)
    }

    override fun onDestroy() {
        repo.onDestroy()
    }
}
