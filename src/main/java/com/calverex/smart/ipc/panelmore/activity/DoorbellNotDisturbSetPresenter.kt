/*
 * Connects the do-not-disturb view to its model. The model is given the presenter's handler, so
 * model messages come back through handleMessage. The list is pushed to the view as soon as the
 * presenter is built.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import android.os.Message
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.base.view.IBaseListView
import com.calverex.smart.ipc.panelmore.presenter.BasePanelMorePresenter

class DoorbellNotDisturbSetPresenter(mContext: Context?, private val mView: IBaseListView, devId:String?):BasePanelMorePresenter(mContext){

    private val mModel: DoorbellNotDisturbSetModel = DoorbellNotDisturbSetModel(mContext, devId, mHandler)

    init {
        setmModel(mModel)
        mView.updateSettingList(mModel.getListShowData())
    }

    override fun handleMessage(msg: Message): Boolean {
        // Every message clears the loading indicator, but only codes 1203, 1327 and 1328 rebuild
        // the list and send it to the view.
        mView.hideLoading()
        when (msg.what) {
            1203, 1327, 1328 -> mView.updateSettingList(mModel.getListShowData())
        }
        return super.handleMessage(msg)
    }

    fun onSwitched(id: String?, isOpen: Boolean) {
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen)
    }

    override fun onDestroy() {
        super.onDestroy()
        mModel.onDestroy()
    }

}
