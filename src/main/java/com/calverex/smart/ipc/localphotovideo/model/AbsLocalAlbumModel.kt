/*
 * Runs commands against a camera's on-device album over the P2P session inherited from
 * BaseCameraModel, and deletes album files from the device in batches. checkP2PState has to run
 * first: it reports the device's state and only calls its callback with true once a session is
 * open, opening one if needed. deleteAlbumFiles then sends the batches one at a time. Each batch's
 * filenames are serialized to JSON and passed to deleteAlbumFile, and the next batch starts only
 * after the second callback reports success. Progress and failures go out through numeric
 * resultSuccess/resultError codes.
 */
package com.calverex.smart.ipc.localphotovideo.model

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.base.model.BaseCameraModel
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.utils.L
import com.calverex.smart.sweepe.p2p.bean.DownloadAlbumFiledBean2
import com.calverex.smart.ipc.localphotovideo.utils.DeviceLocalAlbumTools
import com.calverex.smart.ipc.localphotovideo.utils.segment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * @description abstract model of a camera's local album
 */
abstract class AbsLocalAlbumModel(
    ctx: Context,
    handler: SafeHandler,
    devId: String,
    protected val albumName: String
) :
    BaseCameraModel(ctx, devId, handler), DeviceLocalAlbumTools.AlbumCallback {
    companion object {
        const val TAG = "AbsLocalAlbumModel"
    }

    /**
     * Empty messages are dropped silently; any other message is reported under code 116.
     */
    override fun onError(msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            resultError(116, null, msg)
        }
    }

    override fun useSameCameraTag() = true

    /**
     * 当客户端发送指令前，需要验证与设备的P2P状态，当为连接状态时，可进行相关指令的发送
     */
    protected fun checkP2PState(callback: (Boolean, Int) -> Unit) {
        // An offline device gets no connection attempt; only an online but unconnected device
        // triggers connect, and every branch invokes the callback exactly once.
        val isOnline = inOnline()
        L.d(TAG, "P2PState: isOnline $isOnline")
        if (isOnline) {
            val isConnectting = isConnect()
            if (isConnectting) {
                L.d(TAG, "P2PState: isConnectting yes")
                callback.invoke(true, 0)
            } else {
                L.d(TAG, "P2PState: isConnectting no")
                resultError(
                    118,
                    null,
                    ""
                )
                // The callback then runs later, from the connect result, so callers cannot assume
                // it has run by the time checkP2PState returns.
                mThingSmartCamera.connect(devId, object : OperationDelegateCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                        resultSuccess(119, "")
                        callback.invoke(true, 0)
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        resultError(
                            120,
                            null,
                            ""
                        )
                        callback.invoke(false, errCode)
                    }
                })
            }
        } else {
            L.d(TAG, "DEVICE_OFFLINE")
            resultError(
                121,
                null,
                ""
            )
            // When the device is offline, -1362 is passed as the error code instead of an SDK
            // code.
            callback.invoke(false, -1362)
        }
    }

    /**
     * 分批删除设备端相册文件，每批删除成功后回调
     */
    protected fun deleteAlbumFiles(
        filenames: List<String>,
        deleteFilesSucCallback: (List<String>) -> Unit
    ) {
        // If the connection fails, nothing is deleted, because checkP2PState has already reported
        // the failure.
        checkP2PState { isConnect, _ ->
            if (!isConnect) {
                return@checkP2PState
            }
            val size = 40
            val lists = filenames.segment(size)
            // The whole chain starts at index 0, and the completion callback is a no-op here.
            deleteFilesRecursive(lists, 0, deleteFilesSucCallback) { }
        }
    }

    @SuppressLint("CheckResult")
    private fun deleteFilesRecursive(
        dataList: List<List<String>>,
        index: Int,
        deleteFilesSucCallback: (List<String>) -> Unit,
        finishAllCallback: (() -> Unit)
    ) {
        // Recursion stops once index passes the last batch, so an empty batch list finishes at
        // once.
        if (index >= dataList.size) {
            finishAllCallback.invoke()
        } else {
            val filenames = dataList[index]
            val jsonFiles = JSON.toJSONString(DownloadAlbumFiledBean2(filenames))

            mThingSmartCamera.deleteAlbumFile(albumName, jsonFiles, object :
                OperationDelegateCallBack {
                // This first callback only reports code 109; it does not advance to the next
                // batch.
                override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                    resultSuccess(109, null)
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    resultError(
                        111,
                        "",
                        errCode.toString()
                    )
                }
            }, object : OperationDelegateCallBack {
                // Only this callback moves the chain forward. On failure the remaining batches are
                // never sent and finishAllCallback is never called.
                override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                    deleteFilesSucCallback(filenames)
                    resultSuccess(110, filenames)
                    // The next batch is posted to the main thread instead of being called directly
                    // from the SDK callback.
                    Observable.just(true)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe {
                            deleteFilesRecursive(
                                dataList,
                                index + 1,
                                deleteFilesSucCallback,
                                finishAllCallback
                            )
                        }

                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    resultError(
                        111,
                        "",
                        errCode.toString()
                    )
                }
            })
        }
    }

}
