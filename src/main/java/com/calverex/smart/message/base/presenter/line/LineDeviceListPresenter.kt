/*
 * Passes a home id to LineDeviceListModel and forwards the device list carried by messages with
 * what 0x9000 to the view.
 */
package com.calverex.smart.message.base.presenter.line

import android.content.Context
import android.os.Message
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.message.base.model.line.LineDeviceListModel
import com.calverex.smart.message.base.view.ILineDeviceListView
import com.calverex.smart.personal.message.core.bean.LinePushDeviceBean

class LineDeviceListPresenter(
    context: Context,
    private val mView: ILineDeviceListView
) : BasePresenter() {

    private val mModel: LineDeviceListModel = LineDeviceListModel(context, mHandler)

    fun getDeviceListByHomeIds(homeId: Long) {
        mModel.getHomeDeviceListByIds(homeId)
    }

    /**
     * Only 0x9000 is handled here, and its Result carries the device list in obj. Every message,
     * handled or not, is then passed on to the base class.
     */
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 0x9000) {
            val result = msg.obj as Result
            val deviceList = result.obj as List<LinePushDeviceBean>
            mView.upDataDeviceList(deviceList)
        }
        return super.handleMessage(msg)
    }

    /**
     * Base teardown runs first, then the model's.
     */
    override fun onDestroy() {
        super.onDestroy()
        mModel.onDestroy()
    }
}
