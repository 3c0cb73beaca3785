/*
 * Presenter for the cloud disk management screen. It builds its model around the base presenter's
 * handler and asks for the service status as soon as it is constructed. Results come back to
 * handleMessage by message code: 30001 carries a storage page URL to open, and 30002 carries a
 * JSON object with the service status, end time and name for the view. Both navigation methods
 * request a URL and get their answer later as a 30001 message, not as a return value.
 */
package com.calverex.smart.ipc.camera.clouddisk.presenter

import android.content.Context
import android.os.Message
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.camera.base.utils.UrlRouterUtils
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil
import com.calverex.smart.camera.utils.CameraTimeUtil
import com.calverex.smart.ipc.camera.clouddisk.model.CameraCloudDiskManagerModel
import com.calverex.smart.ipc.camera.clouddisk.model.ICameraCloudDiskManagerModel
import com.calverex.smart.ipc.camera.clouddisk.view.ICameraCloudDiskManagerView
import com.calverex.smart.ipc.camera.ui.R

class CameraCloudDiskManagerPresenter(
    context: Context?,
    devId: String,
    view: ICameraCloudDiskManagerView
) : BasePresenter(context) {
    private val mContext: Context
    private val mModel: ICameraCloudDiskManagerModel
    private val mView: ICameraCloudDiskManagerView
    fun gotoCloudStorage() {
        mModel.getCloudStorageUrl("")
    }

    /**
     * Differs from gotoCloudStorage only in the argument given to the model.
     */
    fun gotoCloudStorageOrder() {
        mModel.getCloudStorageUrl("order")
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // cloud storage url result
            30001 -> if (msg.arg1 == 0) {
                val ipcUrl = msg.obj as String
                UrlRouterUtils.gotoCloudHybridActivity(ipcUrl)
            } else {
                CameraToastUtil.showToast(mContext, R.string.thing_add_wifi_id)
            }
            // cloud disk service status result
            30002 -> if (msg.arg1 == 0) {
                val obj = msg.obj as JSONObject
                val status = obj.getString("ServedStatus")
                val end = obj.getLong("ServedEnd")
                val name = obj.getString("ServedName")
                // The renewal text is the fallback, so a status string that matches none of the
                // three branches below is shown like "activated". For example, "non-existent"
                // gives the inactive text.
                var statusStrId = R.string.ipc_ai_fr_renewal
                // ServedEnd is formatted as "yyyy/MM/dd" for display.
                val date = CameraTimeUtil.parseDateToString(end, "yyyy/MM/dd")
                if ("activated" == status) {
                    statusStrId = R.string.ipc_ai_fr_renewal
                } else if ("nonactivated" == status) {
                    statusStrId = R.string.ipc_ai_fr_service_expried
                } else if ("non-existent" == status) {
                    statusStrId = R.string.ipc_ai_fr_service_inactive
                }
                mView.showCloudDiskService(statusStrId, name, date)
            }
            else -> {}
        }
        // Every message, handled or not, is also passed to the base presenter, and its result is
        // returned.
        return super.handleMessage(msg)
    }

    public override fun onDestroy() {
        // The model is torn down before the base presenter.
        mModel.onDestroy()
        super.onDestroy()
    }

    init {
        // A null context throws here, so callers must pass a non-null one despite the nullable
        // parameter.
        mContext = context!!
        mView = view
        mModel = CameraCloudDiskManagerModel(context, mHandler, devId)
        // This request starts during construction, so the view must be ready to receive
        // showCloudDiskService from then on.
        mModel.getCloudDiskServiceStatus()
    }
}
