/*
 * Drives the cross-line area page. On creation it loads the camera's last snapshot as the
 * background. getData passes the area, scaled to the view's size, from the model to the view. save
 * hands off to the model, whose result comes back through handleMessage. A successful save shows a
 * toast and finishes the hosting activity; a failed one only shows a toast and leaves the page
 * open.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.app.Activity
import android.content.Context
import android.os.Message
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil
import com.calverex.smart.camera.utils.IPCCameraUtils
import com.calverex.smart.camera.utils.ImageEncryptionUtil
import com.calverex.smart.camera.utils.ImageUtils
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.panelmore.contract.CameraOutOffBoundsSetContract
import com.calverex.smart.ipc.panelmore.presenter.BasePanelMorePresenter

/**
 * The cross-line detection area page: the camera's last picture behind its area; save sends the
 * area and closes the page once the camera took it.
 */
class CameraOutOffBoundsSetPresenter(
    private val mContext: Context,
    devId: String?,
    private val mView: CameraOutOffBoundsSetContract.View,
) : BasePanelMorePresenter(mContext) {

    private val mModel = CameraOutOffBoundsSetModel(mContext, devId, mHandler)

    init {
        setmModel(mModel)
        val dir = IPCCameraUtils.silenceSnapshotPath(devId)
        // The encrypted snapshot is read first with the device's key; the plain jpg in the same
        // folder is read only when decryption yields null.
        val bitmap = ImageEncryptionUtil.decryptImage(dir + "encrypt_thing_camera.jpg", ImageEncryptionUtil.getK(devId))
            ?: ImageUtils.getImage(dir + "thing_camera.jpg")
        if (bitmap == null) {
            CameraToastUtil.shortToast(mContext, R.string.ipc_privacy_zone_set_no_pic_tip)
        }
        // This is reached even when both reads gave null, right after the no-picture toast, so the
        // view receives a null bitmap in that case.
        mView.setRenderBitmap(bitmap)
    }

    fun getData(width: Int, height: Int) {
        mView.updateItems(mModel.getData(width, height))
    }

    fun save() {
        mModel.save()
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            CameraOutOffBoundsSetModel.MSG_SAVE_SUCCESS -> {
                CameraToastUtil.shortToast(mContext, R.string.success)
                (mContext as? Activity)?.finish()
            }
            CameraOutOffBoundsSetModel.MSG_SAVE_FAIL -> CameraToastUtil.shortToast(mContext, R.string.fail)
        }
        return super.handleMessage(msg)
    }

    override fun onDestroy() {
        mModel.onDestroy()
        super.onDestroy()
    }
}
