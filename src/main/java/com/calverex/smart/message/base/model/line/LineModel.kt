package com.calverex.smart.message.base.model.line

import android.content.Context
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.message.R
import com.calverex.smart.message.base.utils.MenuUtils
import com.calverex.smart.personal.message.core.api.PersonalMessageCore
import com.calverex.smart.personal.message.core.bean.LinePushDeviceBean
import com.calverex.stencil.bean.IMenuBean
import com.calverex.stencil.bean.MenuBean

/**
 * The LINE notify page's model: its two rows (the LINE switch and the devices pushed to LINE),
 * the switch state, the pushed device count and the OAuth state a LINE sign-in carries. Results
 * go to the presenter's handler under the codes [LineNotifyPresenter] reads.
 */
class LineModel(context: Context, handler: SafeHandler) : BaseModel(context, handler) {

    private val messageCore = PersonalMessageCore.newThingSmartMessageCore()

    /** The signed-in user's region code, which the LINE callback URL carries. */
    val userRegion: String
        get() = ThingHomeSdk.getUserInstance().user?.domain?.regionCode ?: ""

    /** Asks the cloud whether LINE pushes are on; answers [WHAT_SWITCH_STATUS]. */
    val switchStatus: Unit
        get() = messageCore.getPushSwitchStatusByType(LINE_NOTICE_TYPE, listener(WHAT_SWITCH_STATUS) { it })

    /** Asks the cloud how many devices push to LINE; answers [WHAT_PUSHED_DEVICE_COUNT]. */
    val pushedDeviceCount: Unit
        get() = messageCore.getCheckedPushDeviceList(listener(WHAT_PUSHED_DEVICE_COUNT) { it?.size ?: 0 })

    fun getLineNotifyItems(): MutableList<MenuBean> {
        val switchRow = IMenuBean().apply {
            tag = "LINE_CHECK_STATUS_TAG"
            title = mContext.getString(R.string.thing_line_notify_service)
            switchMode = 2
        }
        val countRow = IMenuBean().apply {
            tag = "LINE_COUNT_TAG"
            title = mContext.getString(R.string.thing_line_notify_devices_management)
            subTitle = ""
        }
        return MenuUtils.IMenuBeansChangeToMenuBeans(listOf(listOf(switchRow, countRow)))
    }

    /** Turns LINE pushes off; answers [WHAT_CLOSE] with whether they are closed. */
    fun closeLinePushStatus() {
        messageCore.setPushSwitchStatusByType(LINE_NOTICE_TYPE, true, listener(WHAT_CLOSE) { it })
    }

    /** Stores the OAuth state of a LINE sign-in; answers [WHAT_UUID] with it. */
    fun getEncryptUUid(nativeUrl: String, appId: Int) {
        messageCore.getLineUUid(ThingHomeSdk.getUserInstance().user?.uid, nativeUrl, appId, listener(WHAT_UUID) { it })
    }

    private fun <T> listener(what: Int, value: (T?) -> Any?) = object : Business.ResultListener<T> {
        override fun onSuccess(bizResponse: BusinessResponse?, bizResult: T?, apiName: String?) {
            resultSuccess(what, value(bizResult))
        }

        override fun onFailure(bizResponse: BusinessResponse?, bizResult: T?, apiName: String?) {
            resultError(what + 1, bizResponse?.errorCode, bizResponse?.errorMsg)
        }
    }

    override fun onDestroy() {
        messageCore.onDestroy()
    }

    companion object {
        private const val LINE_NOTICE_TYPE = 1
        const val WHAT_SWITCH_STATUS = 24576
        const val WHAT_CLOSE = 24578
        const val WHAT_UUID = 24580
        const val WHAT_PUSHED_DEVICE_COUNT = 24582
    }
}
