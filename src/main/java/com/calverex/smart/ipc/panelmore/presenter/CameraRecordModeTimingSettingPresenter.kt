/*
 * Connects the record-mode timing settings view to a model that loads and publishes that setting
 * as a string. The model is built once in init with the base presenter's handler. `save` shows a
 * loading state, hands the data to the model and reacts to the publish callback. `onDestroy` lets
 * the base class clean up first and then releases the model.
 */
package com.calverex.smart.ipc.panelmore.presenter

import android.content.Context
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.panelmore.contract.CameraRecordModeTimingSettingContract
import com.calverex.smart.ipc.panelmore.model.CameraRecordModeTimingSettingModel

class CameraRecordModeTimingSettingPresenter(
    private val mContext: Context,
    devId: String,
    private val mView: CameraRecordModeTimingSettingContract.View
) : BasePanelMorePresenter(mContext) {

    private var mModel: CameraRecordModeTimingSettingModel? = null

    init {
        mModel = CameraRecordModeTimingSettingModel(mContext, devId, mHandler)
    }

    fun getData(callback: (String?) -> Unit) {
        mModel?.getData(callback)
    }

    /**
     * Loading is hidden on both outcomes, but `success` runs only after a successful publish, so
     * the caller's follow-up is skipped on failure.
     */
    fun save(data: String, success: () -> Unit) {
        mView.showLoading()
        mModel?.save(data, object : IPublishDpsCallback {
            override fun onPublishDpsSuccess() {
                mView.hideLoading()
                CameraToastUtil.show(mContext.getString(R.string.success))
                success()
            }

            // The error code and message are not passed on; the user sees only the generic failure
            // toast.
            override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {
                mView.hideLoading()
                CameraToastUtil.show(mContext.getString(R.string.fail))
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        mModel?.onDestroy()
    }
}
