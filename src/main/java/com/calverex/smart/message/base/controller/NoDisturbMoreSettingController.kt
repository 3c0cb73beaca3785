/*
 * The contract and presenter for the more push settings page. The presenter builds the page's rows
 * from the model and sends a switch change on the other row to the model. It redraws when the
 * model answers on the shared handler: 100 means success, and -100 means failure and also shows an
 * error tip. onDestroy releases the model after the base presenter.
 */
package com.calverex.smart.message.base.controller

import android.content.Context
import android.os.Message
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.android.mvp.view.IView
import com.calverex.smart.message.base.model.nodisturb.INoDisturbMoreSettingModel
import com.calverex.smart.message.base.model.nodisturb.NoDisturbMoreSettingModel
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.sdk.bean.push.PushType
import com.calverex.stencil.bean.MenuBean

/**
 * The more push settings page (normal and other pushes), in the form of [NodisturbSwitchController].
 */
interface NoDisturbMoreSettingController {

    interface NoDisturbMoreSettingView : IView {
        fun updateList(nodisturbSwitchList: List<MenuBean>)
    }

    class NoDisturbMoreSettingPresenter(
        private val context: Context,
        private val view: NoDisturbMoreSettingView
    ) : BasePresenter(context) {

        /**
         * mHandler comes from BasePresenter, so the model's answers arrive in handleMessage.
         */
        private val model: INoDisturbMoreSettingModel = NoDisturbMoreSettingModel(context, mHandler)

        fun refresh() {
            view.updateList(model.getNoDisturbMoreSettingList())
        }

        /** The "other" row is the marketing push; the normal row keeps no cloud switch. */
        fun onSwitchChecked(menuBean: MenuBean, checked: Boolean) {
            // Rows with any other tag are ignored, so their switch changes never reach the cloud.
            when (menuBean.tag) {
                "TAG_OTHER" -> model.switchPushStatusByType(PushType.PUSH_MARKETING, checked)
            }
        }

        override fun onDestroy() {
            super.onDestroy()
            model.onDestroy()
        }

        override fun handleMessage(msg: Message): Boolean {
            when (msg.what) {
                100 -> refresh()
                -100 -> {
                    // The failure message carries a Result. The list is still rebuilt, so the
                    // switch shows the model's state again.
                    val result = msg.obj as Result
                    NetworkErrorHandler.showErrorTip(context, result.errorCode, result.error)
                    refresh()
                }
            }
            return super.handleMessage(msg)
        }
    }
}
