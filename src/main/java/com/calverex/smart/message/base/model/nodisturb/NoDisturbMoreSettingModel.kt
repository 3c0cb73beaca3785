/*
 * Keeps the per-type push switches in step between the push SDK and local preferences, and builds
 * the menu rows for the extra no-disturb settings screen. On creation it fetches the marketing
 * push status; when that differs from the stored flag, it stores the new value and reports success
 * code 100. switchPushStatusByType skips any request whose state matches the stored flag.
 * Otherwise it asks the SDK and writes the preference only after the SDK reports success, so a
 * failed call leaves local state unchanged. getNoDisturbMoreSettingList only reads preferences and
 * makes no network call.
 */
package com.calverex.smart.message.base.model.nodisturb

import android.content.Context
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.message.R
import com.calverex.smart.message.base.utils.MenuUtils
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.push.PushType
import com.calverex.stencil.bean.IMenuBean
import com.calverex.stencil.bean.MenuBean

class NoDisturbMoreSettingModel(ctx: Context, handler: SafeHandler) :
    BaseModel(ctx, handler), INoDisturbMoreSettingModel {

    /**
     * An absent preference reads as true. So with nothing stored and the server answering false,
     * the two differ and false is written under the marketing key. An answer equal to the stored
     * flag changes nothing and reports nothing. Errors are ignored.
     */
    init {
        ThingHomeSdk.getPushInstance()
            .getPushStatusByType(PushType.PUSH_MARKETING, object : IThingDataCallback<Boolean> {
                override fun onSuccess(result: Boolean?) {
                    if (result != PreferencesUtil.getBoolean(
                            "nodisturb_switch_other",
                            true
                        )
                    ) {
                        setChecked(PushType.PUSH_MARKETING, result!!)
                        resultSuccess(100, null)
                    }
                }

                override fun onError(errorCode: String, errorMessage: String) {
                }
            })
    }

    /**
     * Each of the four push types has its own preference key. A null pushType or any other type
     * matches no branch, and nothing is written.
     */
    private fun setChecked(pushType: PushType?, checked: Boolean) {
        when (pushType) {
            PushType.PUSH_ALARM -> PreferencesUtil.set(
                "nodisturb_switch_main_alarm",
                checked
            )

            PushType.PUSH_FAMILY -> PreferencesUtil.set(
                "nodisturb_switch_family",
                checked
            )

            PushType.PUSH_NOTIFY -> PreferencesUtil.set(
                "nodisturb_switch_notify",
                checked
            )

            PushType.PUSH_MARKETING -> PreferencesUtil.set(
                "nodisturb_switch_other",
                checked
            )
        }
    }

    /**
     * Returns early when the requested state already equals the stored flag for that type, with
     * true assumed when nothing is stored. For example, PUSH_ALARM with checked true and no stored
     * value sends no request. Any other push type never matches this guard and always reaches the
     * SDK.
     */
    override fun switchPushStatusByType(pushType: PushType, checked: Boolean) {
        if ((pushType == PushType.PUSH_ALARM && checked == PreferencesUtil.getBoolean(
                "nodisturb_switch_main_alarm", true
            )) || (pushType == PushType.PUSH_FAMILY && checked == PreferencesUtil.getBoolean(
                "nodisturb_switch_family", true)
                    ) || (pushType == PushType.PUSH_NOTIFY && checked == PreferencesUtil.getBoolean(
                "nodisturb_switch_notify", true)
                    ) || (pushType == PushType.PUSH_MARKETING && checked == PreferencesUtil.getBoolean(
                "nodisturb_switch_other", true
            ))
        ) {
            return
        }

        ThingHomeSdk.getPushInstance()
            .setPushStatusByType(pushType, checked, object : IThingDataCallback<Boolean> {
                override fun onSuccess(result: Boolean?) {
                    setChecked(pushType, checked)
                    resultSuccess(100, null)
                }

                override fun onError(errorCode: String, errorMessage: String) {
                    // The failure is reported with code -100 along with the SDK's error code and
                    // message.
                    resultError(-100, errorCode, errorMessage);
                }
            })
    }

    /**
     * Builds one group holding two switch rows, normal and other. Each row picks one of two
     * switchMode values from its stored flag, with true when absent. The nested list is then
     * converted with MenuUtils.
     */
    override fun getNoDisturbMoreSettingList(): List<MenuBean> {
        val menuBeans = mutableListOf<List<IMenuBean>>()

        val isNormal =
            PreferencesUtil.getBoolean("nodisturb_switch_noraml", true)
        val isOther = PreferencesUtil.getBoolean("nodisturb_switch_other", true)
        val list = mutableListOf<IMenuBean>()
        val menuNoraml = IMenuBean().apply {
            tag = "TAG_NORMAL"
            title =
                MicroContext.getApplication().getString(R.string.thing_message_more_normal_push)
            if (isNormal) {
                switchMode = 17
            } else {
                switchMode = 18
            }
            target = ""
        }
        list.add(menuNoraml)
        val menuOther = IMenuBean().apply {
            tag = "TAG_OTHER"
            title = MicroContext.getApplication().getString(R.string.thing_message_more_other_push)
            if (isOther) {
                switchMode = 1
            } else {
                switchMode = 2
            }
            target = ""
        }
        list.add(menuOther)
        menuBeans.add(list)
        return MenuUtils.IMenuBeansChangeToMenuBeans(menuBeans)
    }

    override fun onDestroy() {
    }
}
