/*
 * Builds the two-row settings menu for one alarm push channel and wraps the push SDK's
 * callback-based calls as suspend functions. getRemindList reads the locally stored switch through
 * SwitchUtils to set the first row's on/off state, and formats a minute count into the second
 * row's subtitle. isChange compares a requested switch state with the stored one, and
 * updateLocalRemind overwrites the stored one. The server get/set methods use ThingHomeSdk's push
 * instance, while the non-repeat minute methods use the lazily created push core. Only
 * PUSH_ALARM_SYSTEM, PUSH_ALARM_PHONE and PUSH_ALARM_SMS map to a local switch.
 */
package com.calverex.smart.message.base.activity.remind.repository

import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.message.R
import com.calverex.smart.message.base.activity.remind.usecase.base.ErrorException
import com.calverex.smart.message.base.utils.MenuUtils
import com.calverex.smart.message.utils.SwitchUtils
import com.calverex.smart.personal.message.core.api.IThingSmartMessagePushCore
import com.calverex.smart.personal.message.core.api.PersonalMessageCore
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.push.AlarmRemindBean
import com.calverex.smart.sdk.bean.push.PushType
import com.calverex.stencil.bean.IMenuBean
import com.calverex.stencil.bean.MenuBean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class RepeatRemindRepository : IRemindRepository {
    /**
     * Created on first use by getNonRepeatRemindMinute or setNonRepeatRemindMinute, then reused by
     * both for the life of this repository.
     */
    private val mIPushAlarmCore: IThingSmartMessagePushCore by lazy {
        PersonalMessageCore.newThingSmartMessagePushCore()
    }

    /**
     * Both rows go into one inner list, which is wrapped in an outer list before MenuUtils
     * converts it. Each row carries a companion-object tag. The minute argument only feeds the
     * second row's subtitle and is not checked against the push type.
     */
    override fun getRemindList(minute: Int, pushType: PushType): List<MenuBean> {
        val list = mutableListOf<IMenuBean>()
        val remind = IMenuBean().apply {
            this.tag = TAG_OPEN_REMIND
            val checked = when (pushType) {
                PushType.PUSH_ALARM_SYSTEM -> {
                    this.title = MicroContext.getApplication().getString(R.string.thing_start_system_notice)
                    SwitchUtils.isAlarmSystemSwitch()
                }
                PushType.PUSH_ALARM_PHONE -> {
                    this.title = MicroContext.getApplication().getString(R.string.thing_start_phone_notice)
                    SwitchUtils.isAlarmPhoneSwitch()
                }
                PushType.PUSH_ALARM_SMS -> {
                    this.title = MicroContext.getApplication().getString(R.string.thing_start_sms_notice)
                    SwitchUtils.isAlarmSMSSwitch()
                }
                else -> {
                    false
                }
            }
            // 1: switch shown on, 2: switch shown off
            this.switchMode = if (checked) 1 else 2
            this.target = ""
        }
        list.add(remind)
        val repeat = IMenuBean().apply {
            this.tag = TAG_REPEAT_REMIND
            this.title = MicroContext.getApplication().getString(R.string.thing_not_repeat_notice)
            this.titleDesc = MicroContext.getApplication().getString(R.string.thing_not_repeat_notice_desc)
            this.subTitle = formatMinute(minute)
            this.target = ""
            this.setClick("1")
        }
        list.add(repeat)
        val lists = mutableListOf<MutableList<IMenuBean>>()
        lists.add(list)
        return MenuUtils.IMenuBeansChangeToMenuBeans(lists)
    }

    /**
     * Splits minutes with integer division. For 125, remainHour is 2 and remainMinute is 5, giving
     * "2" + hour + "5" + min. For 45, remainHour is 0, so the hour part is dropped. A zero
     * remainder is still printed, so 60 yields "1" + hour + "0" + min.
     */
    private fun formatMinute(minute: Int): String? {
        val hour: String = MicroContext.getApplication().getString(R.string.thing_hour)
        val min: String = MicroContext.getApplication().getString(R.string.thing_minute)
        val remainHour = minute / 60
        val remainMinute = minute - remainHour * 60
        return if (remainHour <= 0) {
            "${remainMinute}${min}"
        } else {
            "${remainHour}${hour}${remainMinute}${min}"
        }
    }

    /**
     * Unsupported push types always count as changed, because the else branch returns true without
     * reading any stored switch.
     */
    fun isChange(pushType: PushType, checked: Boolean): Boolean {
        return when (pushType) {
            PushType.PUSH_ALARM_SYSTEM -> {
                checked != SwitchUtils.isAlarmSystemSwitch()
            }
            PushType.PUSH_ALARM_PHONE -> {
                checked != SwitchUtils.isAlarmPhoneSwitch()
            }
            PushType.PUSH_ALARM_SMS -> {
                checked != SwitchUtils.isAlarmSMSSwitch()
            }
            else -> true
        }
    }

    /**
     * Writes only the local switch, not the server. Push types other than the three alarm types
     * fall through the when and store nothing.
     */
    fun updateLocalRemind(pushType: PushType, checked: Boolean) {
        when (pushType) {
            PushType.PUSH_ALARM_SYSTEM -> {
                SwitchUtils.setAlarmSystemSwitch(checked)
            }
            PushType.PUSH_ALARM_PHONE -> {
                SwitchUtils.setAlarmPhoneSwitch(checked)
            }
            PushType.PUSH_ALARM_SMS -> {
                SwitchUtils.setAlarmSMSSwitch(checked)
            }
        }
    }

    fun onDestroy() {
    }

    /**
     * Suspends until the SDK calls back. A null status is returned as is, and an error is rethrown
     * as ErrorException. Only one callback may fire, and only once, since resuming the same
     * continuation twice throws IllegalStateException.
     */
    suspend fun getSwitchStateByServer(pushType: PushType): Boolean? {
        return suspendCoroutine { continuation ->
            ThingHomeSdk.getPushInstance()
                .getPushStatusByType(pushType, object : IThingDataCallback<Boolean?> {
                    override fun onSuccess(status: Boolean?) {
                        continuation.resume(status)
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        continuation.resumeWithException(
                            ErrorException(errorCode, errorMessage)
                        )
                    }
                })
        }
    }

    /**
     * Changes only the server-side state and returns the SDK's result flag. The local switch read
     * by getRemindList and isChange stays unchanged until updateLocalRemind is called.
     */
    suspend fun setSwitchStateByServer(pushType: PushType, check: Boolean): Boolean? {
        return suspendCoroutine { continuation ->
            ThingHomeSdk.getPushInstance().setPushStatusByType(
                pushType,
                check,
                object : IThingDataCallback<Boolean?> {
                    override fun onSuccess(result: Boolean?) {
                        continuation.resume(result)
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        continuation.resumeWithException(
                            ErrorException(errorCode, errorMessage)
                        )
                    }
                })
        }
    }

    /**
     * Follows the same suspend-and-resume pattern as the server switch calls, but goes through
     * mIPushAlarmCore. The first call creates that core.
     */
    suspend fun getNonRepeatRemindMinute(pushType: PushType): AlarmRemindBean? {
        return suspendCoroutine { continuation ->
            mIPushAlarmCore.getNonRepeatRemindMinute(
                pushType,
                object : IThingDataCallback<AlarmRemindBean?> {
                    override fun onSuccess(result: AlarmRemindBean?) {
                        continuation.resume(result)
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        continuation.resumeWithException(
                            ErrorException(errorCode, errorMessage)
                        )
                    }
                }
            )
        }
    }

    /**
     * Passes noRepeatRemindDuration to the push core unchanged. The method neither validates the
     * value nor stores it locally.
     */
    suspend fun setNonRepeatRemindMinute(pushType: PushType, noRepeatRemindDuration: Int): Boolean? {
        return suspendCoroutine { continuation ->
            mIPushAlarmCore.setNonRepeatRemindByType(
                pushType,
                noRepeatRemindDuration,
                object : IThingDataCallback<Boolean?> {
                    override fun onSuccess(result: Boolean?) {
                        continuation.resume(result)
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        continuation.resumeWithException(
                            ErrorException(errorCode, errorMessage)
                        )
                    }
                }
            )
        }
    }

    /**
     * These tags are set on the two rows built by getRemindList, so a row can be matched back to
     * its role by tag.
     */
    companion object {
        const val TAG_OPEN_REMIND = "TAG_OPEN_REMIND"
        const val TAG_REPEAT_REMIND = "TAG_REPEAT_REMIND"
    }
}
