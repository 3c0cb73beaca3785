/*
 * Caches a process-wide sub-device list in a singleton and serves it to callers. The cache holds
 * one list and is not keyed by devId, so every caller gets the stored list until clearSubDevList
 * runs. A fetch shows a loading dialog when an activity can be resolved, hides it on both
 * outcomes, and stores the list only on success.
 */
package com.calverex.smart.camera.base.utils

import android.content.Context
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil
import com.calverex.smart.camera.panelimpl.extend.getActivity
import com.calverex.smart.sdk.bean.DeviceBean

object BinocularUtils {

    // 缓存当前设备绑定的子设备
    private var subDevList: List<DeviceBean>? = null

    /**
     * This overload passes no context, so no loading dialog is shown.
     */
    @JvmStatic
    fun getSubDevList(
        devId: String?,
        success: ((List<DeviceBean>) -> Unit)?,
        fail: ((code: String, error: String) -> Unit)? = null,
    ) = getSubDevList(null, devId, success, fail)

    @JvmStatic
    fun getSubDevList(
        context: Context?,
        devId: String?,
        success: ((List<DeviceBean>) -> Unit)?,
        fail: ((code: String, error: String) -> Unit)? = null,
    ) {
        // 如果已经缓存了子设备, 则直接回调
        val subDevList = subDevList
        // An empty list counts as not cached, so every call after an empty result fetches again.
        if (!subDevList.isNullOrEmpty()) {
            success?.invoke(subDevList)
            return
        }

        context.getActivity()?.let {
            // The dialog is shown only when the context resolves to an activity. The hide calls
            // below run either way.
            CameraDialogUtil.getInstance().showLoadingDialog(it, "", true)
        }

        DeviceInfoUtils.getSubDevList(
            devId,
            {
                CameraDialogUtil.getInstance().hideLoadingDialog()
                this.subDevList = it
                success?.invoke(it)
            },
            { code, error ->
                CameraDialogUtil.getInstance().hideLoadingDialog()
                // Null codes or messages from the lookup arrive here as empty strings, matching
                // the non-null fail signature.
                fail?.invoke(code.orEmpty(), error.orEmpty())
            }
        )
    }

    @JvmStatic
    fun clearSubDevList() {
        subDevList = null
    }


}
