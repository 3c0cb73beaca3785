/*
 * Loads the help list for a device by looking the device up by id and passing its product id to
 * the model. It then turns the model's handler messages into view calls. A loading indicator is
 * shown before the query and hidden on both the success and the error reply.
 */
package com.calverex.smart.activator.panel.search.sub.help

import android.content.Context
import android.os.Message

import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.panel.search.R
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.utils.ProgressUtil

class SubDeviceConfigHelpListPresenter(private val mContext: Context, private val mView: Contract.View) : BasePresenter(), Contract.Presenter {

    /**
     * The model is built with this presenter's handler, so both objects work through the same
     * handler.
     */
    private val mModel: SubDeviceConfigHelpListModel = SubDeviceConfigHelpListModel(mContext, mHandler)

    override fun queryList(id: String) {
        ProgressUtil.showLoading(mContext, R.string.loading)
        val dev = ThingActivatorDeviceCoreKit.getDataInstance().getDev(id)
        // When the device or its product bean is null, the model is never called.
        dev?.productBean?.let {
            mModel.queryList(it.id)
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // Message 0 means success; the list is read from mModel.list, not from the message.
            0 -> {
                ProgressUtil.hideLoading()
                mView.onQueryListSuccess(mModel.list)
            }
            // Message 1 means failure; msg.obj is cast to Result, and its error text is shown as a
            // toast.
            1 -> {
                ProgressUtil.hideLoading()
                val result = msg.obj as Result
                mView.showToast(result.error)
            }
        }
        // Returns true for every message, including codes other than 0 and 1.
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The model is released after the base presenter's own teardown.
        mModel.onDestroy()
    }
}
