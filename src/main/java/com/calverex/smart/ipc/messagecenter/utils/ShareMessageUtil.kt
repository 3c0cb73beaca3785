/*
 * Shares a message's cloud video through ShareUtil.shareCameraMedia. It takes the encrypted media
 * address from the message map, from "mediaUrl" or else from hex-decoded "hexUrl", and splits it
 * into a video URL and a key. For video messages, the cache lambda shows a loading dialog and
 * downloads the video into IPCCameraUtils.CACHE_PATH through the cloud video object. It then
 * reports back through the cache callback on success, or hides the dialog and shows a toast on
 * failure.
 */
package com.calverex.smart.ipc.messagecenter.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.calverex.smart.android.common.utils.HexUtil
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack
import com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil
import com.calverex.smart.camera.utils.ActivityUtils
import com.calverex.smart.camera.utils.AppUtils
import com.calverex.smart.camera.utils.IPCCameraUtils
import com.calverex.smart.camera.utils.L
import com.calverex.smart.camera.utils.MD5Utils
import com.calverex.smart.camera.utils.R

object ShareMessageUtil {
    const val TAG = "ShareMessageUtil"
    fun shareMediaWithParams(
        context: Context,
        map: Map<String, Any?>?,
        mCloudVideoCamera: IThingCloudVideo?
    ) {
        // "mediaUrl" wins whenever it is non-empty; toString accepts a value of any type.
        var encryptUrl: String? = map?.get("mediaUrl")?.toString()
        var videoUrl: String = ""
        var encryptK: String = ""
        if (TextUtils.isEmpty(encryptUrl)) {
            // This fallback runs only when "mediaUrl" is missing or empty; a non-String "hexUrl"
            // gives null.
            encryptUrl = map?.get("hexUrl") as? String
            if (!TextUtils.isEmpty(encryptUrl)) {
                val url = HexUtil.hexStringToBytes(encryptUrl)
                // The decoded bytes become text as UTF-8; if decoding yields null, encryptUrl
                // keeps the raw hex text.
                if(url != null) encryptUrl = String(url)
            }
        }
        if (encryptUrl != null && encryptUrl.contains("@")) {
            videoUrl = encryptUrl.substring(0, encryptUrl.lastIndexOf("@"))
            encryptK = encryptUrl.substring(encryptUrl.lastIndexOf("@") + 1)
        }


        // Only the String "3" matches here, because Any equality does not treat an Int 3 as equal;
        // other types do nothing.
        if (map?.get("type") == "3") { //video
            if (TextUtils.isEmpty(videoUrl)) {
                return
            }
            // Hashing the URL gives the same cache file name each time the same video is shared.
            val fileName = MD5Utils.str2md5(videoUrl) + ".mp4"
            // share cloud video
            ShareUtil.shareCameraMedia(
                ActivityUtils.getTopActivity() ?: context,
                fileName,
                { cacheCallback ->
                    CameraDialogUtil.getInstance().showLoadingDialog(
                        ActivityUtils.getTopActivity(),
                        "",
                        true
                    )
                    // With no cloud video object, only the dialog is hidden and cacheCallback is
                    // never invoked.
                    if (mCloudVideoCamera != null) {
                        mCloudVideoCamera.startVideoMessageDownload(
                            videoUrl,
                            encryptK,
                            IPCCameraUtils.CACHE_PATH,
                            fileName,
                            null,
                            @SuppressLint("WrongConstant")
                            object : ShareMediaOperationCallBack() {
                                // Recording duration updates are ignored for sharing.
                                override fun onRecordDuration(
                                    sessionId: Int,
                                    requestId: Int,
                                    duration: Int,
                                    length: Int
                                ) {

                                }

                            },
                            { _, _, _, _ -> },
                            object : OperationCallBack {
                                override fun onSuccess(
                                    sessionId: Int,
                                    requestId: Int,
                                    data: String?,
                                    camera: Any?
                                ) {
                                    L.d(TAG, "startVideoMessageDownload finish onSuccess")
                                    CameraDialogUtil.getInstance().hideLoadingDialog()
                                    // Signals ShareUtil that the video file has been written to
                                    // the cache path.
                                    cacheCallback.onSuc()
                                }

                                override fun onFailure(
                                    sessionId: Int,
                                    requestId: Int,
                                    errCode: Int,
                                    camera: Any?
                                ) {
                                    L.e(
                                        TAG,
                                        "startVideoMessageDownload finish onFailure $errCode"
                                    )
                                    // Posted to the main looper so the dialog and toast run on the
                                    // UI thread whichever thread delivers the failure.
                                    Handler(Looper.getMainLooper()).post {
                                        CameraDialogUtil.getInstance().hideLoadingDialog()
                                        CameraToastUtil.shortToast(
                                            AppUtils.getContext(),
                                            R.string.fail
                                        )
                                    }

                                }
                            })
                    } else {
                        CameraDialogUtil.getInstance().hideLoadingDialog()
                    }
                }, false,
                null
            )
        }
    }
}
