package com.calverex.smart.personal.center.plug.cell.message

import android.content.Context
import android.os.Message
import com.calverex.smart.android.mvp.presenter.BasePresenter

/**
 * Asks the model about the entry's red dot; when the model posts a change the view shows it again.
 */
internal class MessageCenterPresenter(context: Context, private val mView: MessageCenterContract.IView) :
    BasePresenter(context), MessageCenterContract.IPresenter {

    private val mModel: MessageCenterContract.IModel = MessageCenterModel(context, mHandler)

    override fun updateRedDot() {
        mModel.updateRedDot()
    }

    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == MessageCenterModel.WHAT_REFRESH) {
            mView.updateRedDot()
        }
        return super.handleMessage(msg)
    }

    override fun onDestroy() {
        mModel.onDestroy()
        super.onDestroy()
    }
}
