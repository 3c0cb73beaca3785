/*
 * Sets up the privacy zone page for one device. At construction it gives the view the bitmap from
 * snapshot() as the backdrop. getData asks the model for the zones at the given drawing size and
 * hands the view both the zones and the multiple flag, which sets the visibility of the multi-zone
 * view. addItem and removeItem redraw only when the model returns true, and a MSG_SCREENSHOT_SET
 * message shows the saved toast.
 */
package com.calverex.smart.ipc.panelmore.presenter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Message
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil
import com.calverex.smart.camera.utils.IPCCameraUtils
import com.calverex.smart.camera.utils.ImageEncryptionUtil
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean
import com.calverex.smart.ipc.panelmore.contract.CameraMultiScreenNapShotContract
import com.calverex.smart.ipc.panelmore.model.CameraPrivacyZoneSettingModel
import java.io.File

/**
 * The privacy zones page: the camera's last picture behind its zones (dp multi_privacy_area),
 * zones added, removed and saved to the camera.
 */
class CameraPrivacyZoneSettingPresenter(
    private val mContext: Context,
    devId: String,
    private val mView: CameraMultiScreenNapShotContract.View,
) : BasePanelMorePresenter(mContext) {

    /**
     * Property initializers and init blocks run in declaration order after the base constructor,
     * so mHandler exists here and mModel is set before init calls setmModel.
     */
    private val mModel = CameraPrivacyZoneSettingModel(mContext, devId, mHandler)
    private var mItems: MutableList<CameraPolygonDetectionAreaBean> = ArrayList()

    init {
        setmModel(mModel)
        mView.setRenderBitmap(snapshot(devId))
    }

    /** The picture the camera panel kept of the camera last (encrypted with the device's key, or plain). */
    private fun snapshot(devId: String): Bitmap? {
        // The file names are appended with no separator, so the directory string must already end
        // with one. The encrypted copy is tried first. If decryption yields null, the plain copy
        // is tried, and when neither file exists null reaches setRenderBitmap.
        val dir = IPCCameraUtils.silenceSnapshotPath(devId)
        val encrypted = dir + "encrypt_thing_camera.jpg"
        if (File(encrypted).exists()) {
            ImageEncryptionUtil.decryptImage(encrypted, ImageEncryptionUtil.getK(devId))?.let { return it }
        }
        val plain = dir + "thing_camera.jpg"
        return if (File(plain).exists()) BitmapFactory.decodeFile(plain) else null
    }

    fun getData(width: Int, height: Int) {
        // The callback replaces mItems with the list the model passes, cast to a mutable list
        // without a check.
        mModel.getData(width, height) { multiple, items ->
            mItems = items as MutableList<CameraPolygonDetectionAreaBean>
            mView.setMultipleDetectionAreasViewVisibility(multiple)
            mView.updateItems(mItems)
        }
    }

    fun addItem() {
        if (mModel.addItem()) {
            // Passes the list kept from the last getData callback. Before that callback arrives,
            // it is the empty list the field started with.
            mView.updateItems(mItems)
        }
    }

    fun removeItem() {
        if (mModel.removeItem()) {
            mView.updateItems(mItems)
        }
    }

    fun save() {
        mModel.save()
    }

    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == CameraPrivacyZoneSettingModel.MSG_SCREENSHOT_SET) {
            CameraToastUtil.shortToast(mContext, R.string.ipc_private_area_saved)
        }
        return super.handleMessage(msg)
    }

    override fun onDestroy() {
        mModel.onDestroy()
        super.onDestroy()
    }
}
