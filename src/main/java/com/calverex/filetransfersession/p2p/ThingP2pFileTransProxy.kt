/*
 * Wraps one peer-to-peer file transfer instance for a device and turns its single event listener
 * into per-operation Kotlin callbacks. The constructor builds the SDK, creates the transfer with
 * an anonymous listener and then binds the session id. Each start operation stores its callback in
 * a field before calling the transfer, and clears that field if the call returns a negative code.
 * Listener events are routed by type: download progress and completion go to downloadCallback,
 * album query replies to queryAlbumFileCallback, stream packets to fileStreamCallback, and session
 * changes to onSessionStatusChangedListener. Only one callback of each kind is held, so a new
 * operation of the same kind replaces the one still pending.
 */
package com.calverex.filetransfersession.p2p

import com.alibaba.fastjson.JSON
import com.calverex.filetransfersession.bean.ThingAlbumFileIndexes
import com.calverex.smart.android.common.utils.HexUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.p2pfiletrans.ThingP2pFileTransManager
import com.calverex.smart.p2pfiletrans.ThingP2pFileTransSDKManager
import com.calverex.smart.p2pfiletrans.api.ThingP2pFileTransInterface
import com.calverex.smart.p2pfiletrans.callback.ThingP2pFileTransListener
import java.nio.ByteBuffer

/**
 * Thing P2P 文件传输服务管理类
 */
public class ThingP2pFileTransProxy {
    public companion object {
        /**
         * Event type codes compared against the eventType the listener receives; of these four,
         * only KThingEvent_Download_Start is checked in this class, so events of the other types
         * are logged but never forwarded.
         */
        const val KThingEvent_Download_Start = 0 // 开始下载事件
        const val KThingEvent_Download_Cancel = 1 // 取消下载事件
        const val KThingEvent_Upload_Start = 2 // 开始上传事件
        const val KThingEvent_Upload_Cancel = 3 // 取消上传事件

        /**
         * Matched against the eventType of onP2pResponse to recognise the reply to queryAlbumFile.
         */
        const val Thing_CMD_IO_CTRL_ALBUM_QUERY = 12 // 查询相册指命编号
        private const val TAG = "ThingP2pFileTransProxy"
    }

    /**
     * Receives every session status change reported by the transfer listener, with the listener's
     * own sessionId rather than the stored field.
     */
    interface OnSessionStatusChangedListener {
        fun onSessionStatusChanged(sessionId: Int, sessionStatus: Int)
    }

    /**
     * 下载回调接口
     */
    class DownloadCallback(
        val onDownloadProgressUpdate: (progress: Float, filename: String) -> Unit, // 下载中进度回调
        val onDownloadTotalProgressUpdate: (progress: Float) -> Unit, // 批量文件下载进度的回调
        val singleFileSuccess: ((filename: String, index: Int) -> Unit)?, // 单个文件下载完成回调
    )

    /**
     * 查询相册文件结果回调
     */
    class QueryAlbumFileCallback(
        val success: (list: ThingAlbumFileIndexes) -> Unit,
        val fail: (errorCode: Int, data: String?) -> Unit
    )

    /**
     * 获取文件流回调接口
     */
    class GetFileStreamCallback(
        val onFileStreamReceived: ((
            totalfiles: Int,      // 本次命令需要操作的文件总数
            filename: String,     // 本地存储的文件名
            fileIndex: Int,       // 本次操作的文件序号
            fileLength: Int,      // 文件长度
            pack: String,       // 数据项（十六进制字符串）
            packageLength: Int,   // 数据大小
            packageType: Int      // 数据项类型
        ) -> Unit)
    )

    /**
     * p2p文件传输实现类
     */
    private val p2pFileTransfer: ThingP2pFileTransInterface by lazy {
        /**
         * First resolved at the createP2pFileTransfer call in the constructor, which runs after
         * the SDK builder's build().
         */
        ThingP2pFileTransManager.getP2pFileTransfer()
    }

    /**
     * p2p回话id
     */
    private var sessionId = 0

    /**
     * 检索相册文件的回调对象
     */
    private var queryAlbumFileCallback: QueryAlbumFileCallback? = null

    /**
     * 文件下载的回调对象
     */
    private var downloadCallback: DownloadCallback? = null

    /**
     * Set by startGetFileStream and cleared here only when that start fails, so it keeps receiving
     * packets until another stream start replaces it.
     */
    private var fileStreamCallback: GetFileStreamCallback? = null

    /**
     * Public and nullable; status changes that arrive before a listener is assigned are only
     * logged.
     */
    var onSessionStatusChangedListener: OnSessionStatusChangedListener? = null

    /**
     * 构造函数
     * @param devId 设备uuId
     * @param sessionId p2p会话id
     */
    public constructor(devId: String, sessionId: Int) {
        // Stored before the transfer is created and handed to setSessionId as the constructor's
        // last step.
        this.sessionId = sessionId
        // 创建 P2p 实例
        ThingP2pFileTransSDKManager.getBuilder().build()
        p2pFileTransfer.createP2pFileTransfer(
            devId,
            object : ThingP2pFileTransListener {
                override fun onSessionStatusChanged(sessionId: Int, sessionStatus: Int) {
                    L.i(
                        TAG,
                        "onSessionStatusChanged, sessionId=${sessionId}, sessionStatus=${sessionStatus}"
                    )
                    // The callback parameter sessionId shadows the field, so the reported id is
                    // forwarded, not the one given to the constructor.
                    onSessionStatusChangedListener?.run {
                        onSessionStatusChanged(sessionId, sessionStatus)
                    }
                }

                /**
                 * 文件下载完成/文件上传完成回调
                 * @param eventType 事件类型
                 * @param filename 本地文件名
                 * @param fileIndex 文件序号
                 * @param errorCode 错误码
                 */
                override fun onFileFinished(
                    eventType: Int,
                    filename: String?,
                    fileIndex: Int,
                    errorCode: Int
                ) {
                    L.i(TAG, "onFileFinished: ${eventType} ${filename} ${fileIndex} ${errorCode}")
                    // Only events of type KThingEvent_Download_Start are handled here; completion
                    // events of any other type are logged and dropped. singleFileSuccess runs for
                    // a file only when errorCode is 0; files that fail are only logged above.
                    if (eventType == KThingEvent_Download_Start) {
                        if (errorCode == 0 || fileIndex == -1) {
                            downloadCallback?.singleFileSuccess?.invoke(filename ?: "", fileIndex)
                        }
                        // A fileIndex of -1 ends the download and is passed to singleFileSuccess
                        // whatever errorCode is; after it,
                        // downloadCallback is released, so later progress events for this download
                        // reach no one until startDownloadFiles is called again.
                        if (fileIndex == -1) {
                            downloadCallback = null
                        }
                    }
                }

                /**
                 * 下载进度回调
                 * @param eventType 事件类型
                 * @param progress  进度
                 */
                override fun onProgress(eventType: Int, progress: Int) {
                    L.i(TAG, "onProgress: ${eventType} ${progress}")
                    // The integer progress is passed on unscaled, for example 42 becomes 42.0f;
                    // upload progress is dropped.
                    if (eventType == KThingEvent_Download_Start) {
                        downloadCallback?.onDownloadTotalProgressUpdate?.invoke(progress.toFloat())
                    }
                }

                /**
                 * 文件下载进度回调
                 * @param eventType 事件类型
                 * @param progress  进度
                 * @param filename 本地文件名
                 */
                override fun onFileProgress(eventType: Int, progress: Int, filename: String?) {
                    L.i(TAG, "onFileProgress: ${eventType} ${progress} ${filename}")
                    // A null filename from the SDK is passed on as an empty string, so the
                    // callback never receives null.
                    if (eventType == KThingEvent_Download_Start) {
                        downloadCallback?.onDownloadProgressUpdate?.invoke(
                            progress.toFloat(),
                            filename ?: ""
                        )
                    }
                }

                /**
                 * p2p 指令回调
                 * @param eventType 事件类型
                 * @param errCode 错误码
                 * @param data 返回数据
                 */
                override fun onP2pResponse(eventType: Int, errCode: Int, data: String?) {
                    L.i(TAG, "onP2pResponse: ${eventType} ${data}")
                    if (eventType == Thing_CMD_IO_CTRL_ALBUM_QUERY) {
                        // Any nonzero code goes to fail with the raw data string, for example
                        // errCode 5 gives fail(5, data), and no JSON parsing is attempted.
                        if (errCode != 0) {
                            queryAlbumFileCallback?.fail?.invoke(errCode, data)
                        } else {
                            // On success the reply text is parsed by fastjson into the album index
                            // bean before it is handed to success.
                            val list = JSON.parseObject(data, ThingAlbumFileIndexes::class.java)
                            queryAlbumFileCallback?.success?.invoke(list)
                        }
                        // Cleared after either branch, so each query receives at most one reply; a
                        // later reply with the same event type finds no callback.
                        queryAlbumFileCallback = null
                    }
                }

                override fun onStreamRecved(
                    eventType: Int,
                    sessionId: Int,
                    totalfiles: Int,      //本次命令需要操作的文件总数
                    filename: String,     //本地存储的文件名
                    fileIndex: Int,       //本次操作的文件序号
                    fileLength: Int,      //文件长度
                    pack: ByteBuffer?,        //数据项
                    packageLength: Int,   //数据大小
                    packageType: Int      //数据项类型
                ) {
                    // Nothing is converted when no stream callback is registered, so packets
                    // arriving outside a stream request cost only the null check.
                    fileStreamCallback?.run {
                        onFileStreamReceived?.let { callback ->
                            val packData = pack?.run {
                                // The array is sized from capacity() and filled from the buffer's
                                // current position, then hex-encoded; a null buffer or a null hex
                                // result yields an empty string.
                                val byte = ByteArray(capacity())
                                get(byte, 0, byte.size)
                                HexUtil.bytesToHexString(byte)?.toString() ?: ""
                            } ?: ""
                            L.i(TAG, "onStreamRecved: ${packageType} ${fileIndex}")
                            callback.invoke(
                                totalfiles,
                                filename,
                                fileIndex,
                                fileLength,
                                packData,
                                packageLength,
                                packageType
                            )
                        }
                    }
                }
            }
        )
        // Runs after createP2pFileTransfer, so the session id is applied to the transfer that now
        // exists.
        p2pFileTransfer.setSessionId(sessionId)
    }

    /**
     * 查询相册文件
     * @param albumName 相册名称
     * @param success   查询成功回调
     * @param fail      查询失败回调
     */
    public fun queryAlbumFile(
        albumName: String?,
        success: (list: ThingAlbumFileIndexes) -> Unit,
        fail: (errorCode: Int, data: String?) -> Unit
    ) {
        // Registered before the request so that the reply handled in onP2pResponse finds it; a
        // second query before the reply replaces the first query's callbacks.
        queryAlbumFileCallback = QueryAlbumFileCallback(success, fail)
        val ret = p2pFileTransfer.queryAlbumFile(albumName)
        L.i(TAG, "queryAlbumFile, ret=${ret}")
        // A negative return means the request was not sent: the callback is dropped and fail runs
        // at once with that code, while a non-negative return leaves the result to onP2pResponse.
        if (ret < 0) {
            queryAlbumFileCallback = null
            fail.invoke(ret, "invoke fail")
        }
    }

    /**
     * 开始下载文件
     * @param albumName              相册名称
     * @param folder                 下载文件的存储路径
     * @param fileJson               下载文件列表（JSON）
     * @param onDownloadProgressUpdate 单文件下载进度的回调
     * @param onDownloadTotalProgressUpdate 批量文件下载进度的回调
     * @param singleFileSuccess        单个文件下载完成的回调
     */
    public fun startDownloadFiles(
        albumName: String?,
        folder: String?,
        fileJson: String?,
        onDownloadProgressUpdate: (progress: Float, filename: String) -> Unit, // 下载中进度回调
        onDownloadTotalProgressUpdate: (progress: Float) -> Unit, // 批量文件下载进度的回调
        singleFileSuccess: ((filename: String, index: Int) -> Unit)?, // 单个文件下载完成回调
        success: (() -> Unit)? = null,
        fail: ((errorCode: Int, data: String?) -> Unit)? = null
    ) {
        L.i(TAG, "startDownloadFiles: ")
        // Set before the start call so that progress and completion events for this download reach
        // these callbacks; it replaces any earlier download's callbacks.
        downloadCallback = DownloadCallback(
            onDownloadProgressUpdate,
            onDownloadTotalProgressUpdate,
            singleFileSuccess
        )
        val ret = p2pFileTransfer.startDownloadFiles(albumName, folder, fileJson)
        L.i(TAG, "startDownloadFiles: ret=${ret}")
        if (ret < 0) {
            downloadCallback = null
            fail?.invoke(ret, "invoke fail")
        } else {
            // success only confirms that the start call was accepted with a non-negative code;
            // per-file results arrive later through singleFileSuccess.
            success?.invoke()
        }
    }

    /**
     * 终止下载文件传输
     */
    public fun cancelUpDownloadFile(success: () -> Unit, fail: (errorCode: Int, data: String?) -> Unit) {
        // Cleared before the cancel call, so download events stop being forwarded even when the
        // cancel itself returns a negative code; the stream callback is left untouched.
        downloadCallback = null
        val ret = p2pFileTransfer.cancelUpDownloadFile()
        L.i(TAG, "cancelUpDownloadFile: ret=${ret}")
        if (ret >= 0) {
            success.invoke()
        } else {
            fail.invoke(ret, "cancel download fail")
        }
    }

    /**
     * 开始上传文件
     * @param albumName  相册名称
     * @param folder     上传文件的本地存储路径
     * @param filename   上传文件名
     * @param extra_data 附加数据
     * @return =0 操作成功，<0 具体错误码
     */
    public fun startUploadFiles(
        albumName: String?,
        folder: String?,
        filename: String?,
        extra_data: String?,
    ): Int {
        // The code is returned as is; no callback is stored, and upload events from the listener
        // are only logged.
        return p2pFileTransfer.startUploadFiles(albumName, folder, filename, extra_data)
    }

    /**
     * 删除设备相册文件
     * @param albumName 相册名称
     * @param jsonFile  删除文件列表（JSON）
     * @return =0 操作成功，<0 具体错误码
     */
    public fun deleteAlbumFile(albumName: String?, jsonFile: String?): Int {
        // Passes the JSON list through unchanged and returns the transfer's code without touching
        // any callback.
        return p2pFileTransfer.deleteAlbumFile(albumName, jsonFile)
    }

    /**
     * 销毁当前 p2p 实例
     * @return =0 操作成功，<0 具体错误码
     */
    public fun destroyP2pFileTransfer(): Int {
        // Only the transfer is destroyed; the stored callbacks and the session listener stay set
        // on this object.
        return p2pFileTransfer.destroyP2pFileTransfer()
    }

    /**
     * 下载文件传输流
     * @param albumName              相册名称
     * @param fileJson               下载文件列表（JSON）
     * @return =0 操作成功，<0 具体错误码
     */
    public fun startGetFileStream(
        albumName: String?,
        fileJson: String?,
        onFileStreamReceived: ((
            totalfiles: Int,      // 本次命令需要操作的文件总数
            filename: String,     // 本地存储的文件名
            fileIndex: Int,       // 本次操作的文件序号
            fileLength: Int,      // 文件长度
            pack: String,       // 数据项（十六进制字符串）
            packageLength: Int,   // 数据大小
            packageType: Int      // 数据项类型
        ) -> Unit),
        success: (() -> Unit)? = null,
        fail: ((errorCode: Int, data: String?) -> Unit)? = null
    ): Int {
        L.i(TAG, "startGetFileStream: ")
        fileStreamCallback = GetFileStreamCallback(onFileStreamReceived)
        // Unlike startDownloadFiles, this returns the code as well as reporting it through success
        // or fail, so callers may use either.
        val ret = p2pFileTransfer.startGetFileStream(albumName, fileJson)
        L.i(TAG, "startGetFileStream: ret=${ret}")
        if (ret < 0) {
            fileStreamCallback = null
            fail?.invoke(ret, "invoke fail")
        } else {
            success?.invoke()
        }
        return ret
    }

    /**
     * 追加下载文件流
     */
    public fun appendDownloadStream(albumName: String, fileJson: String): Int {
        // Does not replace fileStreamCallback, so packets for appended files go to the callback
        // already registered by startGetFileStream, if any.
        return p2pFileTransfer.appendDownloadFile(albumName, fileJson)
    }

}
