package com.calverex.smart.personal.center.plug.cell.help

import android.content.Context
import android.os.Message
import com.calverex.smart.android.mvp.presenter.BasePresenter

/**
 * Asks the model about the entry's red dot; when the model posts a change the view shows it again.
 */
internal class HelpCenterPresenter(context: Context, private val mView: HelpCenterContract.IView) :
    BasePresenter(context), HelpCenterContract.IPresenter {

    private val mModel: HelpCenterContract.IModel = HelpCenterModel(context, mHandler)

    override fun checkRedDot() {
        mModel.checkRedDot()
    }

    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == HelpCenterModel.WHAT_REFRESH) {
            mView.updateRedDot()
        }
        return super.handleMessage(msg)
    }

    override fun onDestroy() {
        mModel.onDestroy()
        super.onDestroy()
    }
}
