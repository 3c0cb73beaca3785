package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import android.os.Message
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.base.view.IBaseListView
import com.calverex.smart.ipc.panelmore.presenter.BasePanelMorePresenter

/**
 * Single recording time: the lengths the camera offers, the current one checked; a choice is sent
 * to the camera and the list follows what it reports.
 */
class CameraSingleRecordingTimePresenter(mContext: Context?, private val mView: IBaseListView, devId: String?) :
    BasePanelMorePresenter(mContext) {

    private val mModel = CameraSingleRecordingTimeModel(mContext, devId, mHandler)

    init {
        setmModel(mModel)
        mView.updateSettingList(mModel.getListShowData())
    }

    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 1203) {
            mView.hideLoading()
            mView.updateSettingList(mModel.getListShowData())
        }
        return super.handleMessage(msg)
    }

    fun onChecked(id: String?, isChecked: Boolean) {
        mView.showLoading()
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked)
    }

    override fun onDestroy() {
        super.onDestroy()
        mModel.onDestroy()
    }
}
