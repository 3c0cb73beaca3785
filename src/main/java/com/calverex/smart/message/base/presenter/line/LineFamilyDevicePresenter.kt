/*
 * Hands family-list loading and push-device saving to LineFamilyDeviceModel. It maps the replies,
 * keyed by msg.what, onto view callbacks or a network error tip.
 */
package com.calverex.smart.message.base.presenter.line

import android.content.Context
import android.os.Message
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.message.base.model.line.LineFamilyDeviceModel
import com.calverex.smart.message.base.view.ILineFamilyDeviceView
import com.calverex.smart.network.error.api.NetworkErrorHandler

class LineFamilyDevicePresenter(
    private val mContext: Context,
    private val mView: ILineFamilyDeviceView
) : BasePresenter() {

    private val mModel: LineFamilyDeviceModel = LineFamilyDeviceModel(mContext, mHandler)

    fun getFamilyDataInfo() {
        // Only starts the request; the homes reach the view later through code 300.
        mModel.getFamilyList()
    }

    fun savePushDeviceIds(devIds: List<String>) {
        mModel.savePushDeviceList(devIds)
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // family list loaded
            300 -> {
                val result = msg.obj as Result
                val homeBeans = result.obj as MutableList<HomeBean>
                mView.getFamilyHomeIds(homeBeans)
            }
            // request failed
            301, 303 -> {
                // Both failure codes share one path: the Result's errorCode and error text go to
                // NetworkErrorHandler, and the view gets no callback.
                val result = msg.obj as Result
                NetworkErrorHandler.showErrorTip(mContext, result.errorCode, result.error);
            }
            // pushed devices saved
            302 -> mView.savePushDeviceSuccess()
        }
        // Every message, matched or not, continues to the base handler.
        return super.handleMessage(msg)
    }

    /**
     * Base teardown runs before the model's onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        mModel.onDestroy()
    }
}
