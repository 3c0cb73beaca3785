/*
 * Loads the devices already set up for LINE push through LinePushedDeviceModel. It lets the user
 * confirm removals one at a time and saves the final id list. The load and save replies come back
 * as messages keyed by what.
 */
package com.calverex.smart.message.base.presenter.line

import android.content.Context
import android.os.Message
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.message.R
import com.calverex.smart.message.base.model.line.LinePushedDeviceModel
import com.calverex.smart.message.base.view.ILinePushedDeviceListView
import com.calverex.smart.personal.message.core.bean.LinePushDeviceBean
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

class LinePushedDevicePresenter(
    private val mContext: Context,
    private val mView: ILinePushedDeviceListView
) : BasePresenter() {

    /**
     * Lazy, so the model is built on first use.
     */
    private val mModel: LinePushedDeviceModel by lazy {
        LinePushedDeviceModel(mContext, mHandler)
    }

    fun getCheckedDeviceList() {
        mModel.getPushedDeviceList()
    }

    /**
     * Confirming only removes the item from the view; nothing is saved until
     * saveFinalPushDeviceList is called. Cancelling does nothing.
     */
    fun showDeleteDiaLog(bean: LinePushDeviceBean) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
            mContext.getString(R.string.thing_line_notify_device_remove),
            mContext.getString(R.string.thing_line_notify_device_remove_desc),
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onCancelClick() {

                }

                override fun onConfirmClick() {
                    mView.removeItem(bean)
                }
            })
    }

    /**
     * The given ids are the complete final list, not just the removed ones.
     */
    fun saveFinalPushDeviceList(devIds: List<String>) {
        mModel.saveFinalPushDeviceList(devIds)
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // pushed device list loaded
            32768 -> {
                val result = msg.obj as Result

                val deviceList = result.obj as List<LinePushDeviceBean>
                mView.upDataDeviceList(deviceList)
            }
            // pushed device list saved
            32770 -> mView.savePushedDeviceSuccess()
        }
        // All messages continue to the base handler after the switch.
        return super.handleMessage(msg)
    }

    /**
     * Because mModel is lazy, this call creates the model if nothing used it before, only to
     * destroy it.
     */
    override fun onDestroy() {
        super.onDestroy()
        mModel.onDestroy()
    }
}
