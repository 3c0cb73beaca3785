/*
 * Manages one device's P2P connection and the file transfers that run over it. connect stores a
 * P2pBean holding the SDK trace id, and its callback later adds the session handle; isConnected
 * needs both. Album queries, downloads, stream downloads, appends and cancels go through one
 * lazily created ThingP2pFileTransProxy cached in the bean, while uploads use a separately cached
 * ThingP2pFileTransInterface with its own listener. Flags in the bean reject a second connect,
 * album query or upload while one is pending. Negative session statuses from the proxy clear the
 * handle and are forwarded to the listener given to connect, and disconnect tears everything down
 * and drops the bean.
 */
package com.calverex.filetransfersession

import android.text.TextUtils
import com.calverex.filetransfersession.bean.ThingAlbumFileIndex
import com.calverex.filetransfersession.bean.ThingConnConfig
import com.calverex.filetransfersession.bean.ThingDownload
import com.calverex.filetransfersession.bean.ThingDownloadComplete
import com.calverex.filetransfersession.bean.ThingDownloadFile
import com.calverex.filetransfersession.bean.ThingDownloadProgress
import com.calverex.filetransfersession.bean.ThingDownloadStreamReceived
import com.calverex.filetransfersession.bean.ThingDownloadTotalProgress
import com.calverex.filetransfersession.bean.ThingSessionStatus
import com.calverex.filetransfersession.bean.ThingUploadFile
import com.calverex.filetransfersession.bean.ThingUploadProgress
import com.calverex.filetransfersession.p2p.ThingP2pFileTransProxy
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.p2p.ThingP2PSdk
import com.calverex.smart.p2pfiletrans.ThingP2pFileTransManager
import com.calverex.smart.p2pfiletrans.ThingP2pFileTransSDKManager
import com.calverex.smart.p2pfiletrans.api.ThingP2pFileTransInterface
import com.calverex.smart.p2pfiletrans.callback.ThingP2pFileTransListener
import java.io.File

/**
 * p2p通道实现相关业务
 */
class ThingP2PSessionImpl(deviceIdParam: String) : IThingP2PSession {

    companion object {
        private const val TAG = "ThingP2PSessionImpl"
    }

    /**
     * Device id passed to every SDK call and copied into each result object handed to callers.
     */
    val mDeviceId = deviceIdParam

    /**
     * Holds all per-connection state; null before the first connect and after a successful
     * disconnect, and replaced wholesale by each new connect attempt.
     */
    private var mP2pBean: P2pBean? = null

    override fun connect(
        config: ThingConnConfig,
        sessionStatusChange: (status: ThingSessionStatus) -> Unit,
        success: () -> Unit,
        fail: (code: Int?, msg: String?) -> Unit
    ) {
        L.i(TAG, "[${Thread.currentThread().name},$mDeviceId]connect")
        // Without the SDK nothing can be connected, so this fails before any bean is created or
        // changed.
        val p2PSDk = ThingP2PSdk.getP2P()
        if (p2PSDk == null) {
            fail.invoke(FileTransferError.P2P_CONNECT_P2P_SERVICE_NULL.code, "IThingP2P is null")
            return
        }
        // An established connection short-circuits: success is reported without calling the SDK,
        // and this call's sessionStatusChange is not stored, so the listener from the earlier
        // connect keeps receiving status events.
        if (isConnected()) {
            L.i(TAG, "[${Thread.currentThread().name},$mDeviceId]connect, use cache")
            success.invoke()
            return
        }
        // A pending connect rejects this one instead of starting a second; a bean left by a failed
        // connect has isConnecting false, so a retry proceeds.
        if (mP2pBean?.isConnecting == true) {
            L.i(TAG, "[${Thread.currentThread().name},$mDeviceId]connect, on connecting")
            fail.invoke(FileTransferError.P2P_CONNECTING.code, "on connecting")
            return
        }

        // The new bean replaces any previous one, so cached transfer objects, upload callbacks and
        // busy flags from a stale or failed connection are discarded.
        mP2pBean = P2pBean().apply {
            isConnecting = true
        }
        // The callback writes through mP2pBean, so it updates whichever bean is current when it
        // fires. A negative handle is an error code passed to fail unchanged; a non-negative one
        // is stored and, together with traceId, makes isConnected true.
        val traceId = p2PSDk.connect(mDeviceId, config.mode, config.timeout) { handle ->
            mP2pBean?.isConnecting = false
            if (handle < 0) {
                L.i(TAG, "[${Thread.currentThread().name},$mDeviceId]connect fail, handle=$handle")
                fail.invoke(handle, "connecting error,code=$handle")
            } else {
                L.i(
                    TAG,
                    "[${Thread.currentThread().name},$mDeviceId]connect success, handle=$handle"
                )
                mP2pBean?.handle = handle
                success.invoke()
            }
        }

        // isConnected also requires this traceId, so the connection counts as established only
        // once both this assignment and the callback's handle are in place.
        mP2pBean?.traceId = traceId
        mP2pBean?.sessionStatusChange = sessionStatusChange
    }

    override fun disconnect(success: () -> Unit, fail: (code: Int?, msg: String?) -> Unit) {
        L.i(TAG, "[${Thread.currentThread().name},$mDeviceId]disconnect")
        // Without a bean there is nothing to close, so this fails with P2P_CONNECT_NOT.
        if (mP2pBean == null) {
            fail.invoke(FileTransferError.P2P_CONNECT_NOT.code, "not connected")
            return
        }

        try {
            val iThingP2PSDK = ThingP2PSdk.getP2P()
            if (iThingP2PSDK == null) {
                fail.invoke(
                    FileTransferError.P2P_CONNECT_P2P_SERVICE_NULL.code,
                    "IThingP2P is null"
                )
                return
            }
            // Teardown order: stop the file transfer proxy first, then break the connect trace,
            // then close the handle. The handle is passed as stored, which is -1 if connect never
            // succeeded or a negative session status arrived.
            mP2pBean!!.p2pFileTransProxy?.destroyP2pFileTransfer()
            iThingP2PSDK.connectBreak(mP2pBean!!.traceId)
            iThingP2PSDK.disConnect(mP2pBean!!.handle)
            // success is invoked before the bean is cleared; clearing it makes the next connect
            // build completely fresh state.
            success.invoke()
            L.i(TAG, "[${Thread.currentThread().name},$mDeviceId]disconnect success")
            mP2pBean = null
        } catch (e: Exception) {
            L.e(TAG, "[${Thread.currentThread().name},$mDeviceId]disconnect error,${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Reports liveness through success with true or false; when not connected it fails with
     * P2P_CONNECT_NOT and an empty message.
     */
    override fun isP2PActive(
        success: (isOnline: Boolean?) -> Unit,
        fail: (code: Int?, msg: String?) -> Unit
    ) {
        L.i(TAG, "[${Thread.currentThread().name},$mDeviceId]isP2PActive")
        if (isConnected()) {
            val iThingP2PSDK = ThingP2PSdk.getP2P()
            if (iThingP2PSDK == null) {
                fail.invoke(
                    FileTransferError.P2P_CONNECT_P2P_SERVICE_NULL.code,
                    "IThingP2P is null"
                )
                return
            }
            // A non-negative activeCheck result means online, e.g. 0 gives true and -3 gives
            // false.
            val isOnline = iThingP2PSDK.activeCheck(mP2pBean!!.handle) >= 0

            L.i(
                TAG,
                "[${Thread.currentThread().name},$mDeviceId]isP2PActive, isOnline=$isOnline"
            )
            success.invoke(isOnline)
        } else {
            fail.invoke(FileTransferError.P2P_CONNECT_NOT.code, "")
        }
    }

    /**
     * Synchronous variant that folds every failure case (not connected, no SDK, negative check)
     * into false.
     */
    override fun isP2PActiveSync(): Boolean {
        L.i(TAG, "[${Thread.currentThread().name},$mDeviceId]isP2PActiveSync")
        return if (isConnected()) {
            val iThingP2PSDK = ThingP2PSdk.getP2P()
            if (iThingP2PSDK == null) {
                false
            } else {
                (iThingP2PSDK.activeCheck(mP2pBean!!.handle) >= 0)
            }
        } else {
            false
        }
    }

    /**
     * Connected means a non-empty traceId and a non-negative handle; e.g. traceId set but handle
     * reset to -1 after a negative session status gives false.
     */
    private fun isConnected(): Boolean {
        if (mP2pBean == null) {
            return false
        }
        return !TextUtils.isEmpty(mP2pBean!!.traceId) && mP2pBean!!.handle >= 0
    }

    override fun queryAlbumFileIndexes(
        albumName: String,
        success: (albumFileIndexes: List<ThingAlbumFileIndex>?) -> Unit,
        fail: (code: Int?, msg: String?) -> Unit
    ) {
        L.i(TAG, "[${Thread.currentThread().name},$mDeviceId]queryAlbumFileIndexes")
        if (!isConnected()) {
            fail.invoke(FileTransferError.P2P_CONNECT_NOT.code, "not connected")
            return
        }
        // Rejects a null or empty albumName through fail with INCORRECT_PARAM.
        if (!verifyParametersNotNull(fail, albumName)) {
            return
        }
        // The local reference lets the callbacks clear the flag on this bean even if mP2pBean is
        // replaced before they fire.
        val p2pBean = mP2pBean
        if (p2pBean == null) {
            return
        }
        // Only one album query may run per connection; the flag is cleared on both the success and
        // the error path below.
        if (p2pBean.isQueryAlbum) {
            fail.invoke(FileTransferError.P2P_QUERYING_ALBUM.code, "p2p in querying")
            return
        }
        p2pBean.isQueryAlbum = true
        obtainP2PFileTransfer(p2pBean)?.queryAlbumFile(
            albumName,
            {
                L.i(
                    TAG,
                    "[${Thread.currentThread().name},$mDeviceId]queryAlbumFileIndexes: success count:${it?.items?.size}"
                )
                p2pBean.isQueryAlbum = false
                success.invoke(it?.items)
            },
            { errCode: Int, errMsg: String? ->
                L.i(
                    TAG,
                    "[${Thread.currentThread().name},$mDeviceId]queryAlbumFileIndexes: errorCode:$errCode, errorMsg:$errMsg"
                )
                p2pBean.isQueryAlbum = false
                fail.invoke(errCode, errMsg)
            })
    }

    override fun uploadFile(
        uploadFile: ThingUploadFile,
        success: () -> Unit,
        fail: (code: Int?, msg: String?) -> Unit,
        uploadProgress: (process: ThingUploadProgress) -> Unit
    ) {
        L.i(
            TAG,
            "[${Thread.currentThread().name},$mDeviceId]uploadFile, albumName=${uploadFile.albumName},filePath=${uploadFile.filePath}"
        )
        if (!isConnected()) {
            fail.invoke(FileTransferError.P2P_CONNECT_NOT.code, "not connected")
            return
        }
        if (TextUtils.isEmpty(uploadFile.albumName)) {
            fail.invoke(FileTransferError.INCORRECT_PARAM.code, "albumName is empty")
            return
        }
        if (TextUtils.isEmpty(uploadFile.filePath)) {
            fail.invoke(FileTransferError.INCORRECT_PARAM.code, "upload filePath is empty")
            return
        }
        val p2pBean = mP2pBean
        if (p2pBean == null) {
            fail.invoke(FileTransferError.P2P_CONNECT_NOT.code, "not connected")
            return
        }
        // A non-empty filePath marks an upload in flight; it is set only after startUploadFiles
        // accepts a request and cleared on an error finish or when progress reaches 100.
        if (!TextUtils.isEmpty(p2pBean.filePath)) {
            fail.invoke(FileTransferError.P2P_UPLOADING.code, "p2p is uploading")
            return
        }
        // Callbacks are stored on the bean, not captured, because the listener built by the first
        // upload is reused for later uploads and must reach the current caller.
        p2pBean.uploadFileSuccess = success
        p2pBean.uploadFileFail = fail
        p2pBean.uploadFileProgress = uploadProgress
        ThingP2pFileTransSDKManager.getBuilder().build()

        // The first upload on a bean creates and caches the transfer, registers the listener and
        // binds it to the handle current at that moment; later uploads reuse it. This object is
        // separate from the proxy used by downloads and queries.
        val result = (p2pBean.p2pFileTransfer ?: ThingP2pFileTransManager.getP2pFileTransfer().also {
            p2pBean.p2pFileTransfer = it
            it.createP2pFileTransfer(mDeviceId, object : ThingP2pFileTransListener {
                val TAG = "ThingP2PSessionImpl"

                override fun onSessionStatusChanged(sessionId: Int, sessionStatus: Int) {
                    L.i(
                        TAG,
                        "[${Thread.currentThread().name},$mDeviceId]onSessionStatusChanged: $sessionId $sessionStatus"
                    )
                    //上传不需要处理下线，由下载处处理
                }

                override fun onFileFinished(
                    event: Int,
                    filename: String,
                    index: Int,
                    errCode: Int
                ) {
                    super.onFileFinished(event, filename, index, errCode)
                    L.i(
                        TAG,
                        "[${Thread.currentThread().name},$mDeviceId]onFileFinished: event=$event,name=$filename,index=$index,errCode=$errCode"
                    )
                    // A negative errCode frees the upload slot and fails with P2P_UPLOAD_FAIL and
                    // the raw code as text; a success leaves filePath set, since only progress 100
                    // clears it there.
                    if (errCode < 0) {
                        p2pBean.filePath = null
                        p2pBean.uploadFileFail?.invoke(
                            FileTransferError.P2P_UPLOAD_FAIL.code,
                            errCode.toString()
                        )
                    } else {
                        p2pBean.uploadFileSuccess?.invoke()
                    }
                }

                override fun onFileProgress(event: Int, progress: Int, filename: String) {
                    super.onFileProgress(event, progress, filename)
                    L.i(
                        TAG,
                        "[${Thread.currentThread().name},$mDeviceId]onFileProgress: event=$event,progress=$progress"
                    )
                    // filePath falls back to the path of the upload that created this listener,
                    // because the listener is built once per bean.
                    p2pBean.uploadFileProgress?.invoke(ThingUploadProgress().apply {
                        this.progress = progress.toFloat()
                        this.deviceId = mDeviceId
                        this.filePath = p2pBean.filePath ?: uploadFile.filePath
                    })
                    // Reaching 100 ends the upload's busy state so the next uploadFile is
                    // accepted.
                    if (progress == 100) {
                        p2pBean.filePath = null
                    }
                }
            })
            it.setSessionId(p2pBean.handle)
        })?.startUploadFiles(
            uploadFile.albumName,
            getFileFolder(uploadFile.filePath),
            getFileName(uploadFile.filePath),
            uploadFile.extData
        )
        L.i(
            TAG,
            "[${Thread.currentThread().name},$mDeviceId]uploadFile, result:$result, upload filePath：${uploadFile.filePath}"
        )

        // A null or negative start result drops the stored callbacks and fails; filePath stays
        // empty, so the caller can retry at once.
        if (result == null || result < 0) {
            p2pBean.uploadFileSuccess = null
            p2pBean.uploadFileFail = null
            p2pBean.uploadFileProgress = null
            fail.invoke(
                FileTransferError.P2P_UPLOAD_FAIL.code,
                "uploadFile invoke fail,result=${result}"
            )
        } else {
            // Only an accepted start sets the busy marker checked above.
            p2pBean.filePath = uploadFile.filePath
        }
    }

    override fun downloadFile(
        downloadFile: ThingDownloadFile,
        success: () -> Unit,
        fail: (code: Int?, msg: String?) -> Unit,
        downloadProgress: (progress: ThingDownloadProgress) -> Unit,
        totalDownloadProgress: (process: ThingDownloadTotalProgress) -> Unit,
        complete: (component: ThingDownloadComplete) -> Unit
    ) {
        L.i(
            TAG,
            "[${Thread.currentThread().name},$mDeviceId]downloadFile, albumName=${downloadFile.albumName},filePath=${downloadFile.filePath}"
        )
        if (!isConnected()) {
            fail.invoke(FileTransferError.P2P_CONNECT_NOT.code, "not connected")
            return
        }
        // albumName, filePath and jsonfiles must each be non-null, and the string ones also
        // non-empty.
        if (!verifyParametersNotNull(
                fail,
                downloadFile.albumName,
                downloadFile.filePath,
                downloadFile.jsonfiles
            )
        ) {
            return
        }
        // mkdirs creates missing folders and its result is ignored; the isDirectory check then
        // rejects a path that exists as a regular file or could not be created.
        val filePathFolder = File(downloadFile.filePath)
        filePathFolder.mkdirs()
        if (!filePathFolder.isDirectory) {
            fail.invoke(
                FileTransferError.INCORRECT_PARAM.code,
                "filePath must be a folder"
            )
            return
        }

        if (mP2pBean == null) {
            fail.invoke(FileTransferError.P2P_CONNECT_NOT.code, "not connected")
            return
        }
        // SDK callbacks are mapped to caller types: per-file progress, total progress, per-file
        // completion with fileFinishedType stored as index, and success or fail for the start. The
        // fail message concatenates errMsg and errCode, e.g. "timeout" and -5 give "timeout-5".
        obtainP2PFileTransfer(mP2pBean!!)?.startDownloadFiles(
            downloadFile.albumName,
            downloadFile.filePath,
            downloadFile.jsonfiles, onDownloadProgressUpdate = { progress, fileName ->
                L.i(
                    TAG,
                    "[${Thread.currentThread().name},$mDeviceId]downloadFile: $fileName/$progress"
                )
                downloadProgress.invoke(ThingDownloadProgress().apply {
                    this.deviceId = mDeviceId
                    this.fileName = fileName
                    this.progress = progress
                })
            }, onDownloadTotalProgressUpdate = {
                L.i(TAG, "[${Thread.currentThread().name},$mDeviceId]downloadFile: total/$it")
                totalDownloadProgress.invoke(ThingDownloadTotalProgress().apply {
                    this.deviceId = mDeviceId
                    this.progress = it
                })
            },
            singleFileSuccess = { fileName, fileFinishedType ->
                L.i(
                    TAG,
                    "[${Thread.currentThread().name},$mDeviceId]downloadFile: $fileName $fileFinishedType finish"
                )
                complete.invoke(ThingDownloadComplete().apply {
                    this.deviceId = mDeviceId
                    this.fileName = fileName
                    this.index = fileFinishedType
                })
            }, success = {
                L.i(
                    TAG,
                    "[${Thread.currentThread().name},$mDeviceId]downloadFile: start success"
                )
                success.invoke()
            }, fail = { errCode, errMsg ->
                L.i(
                    TAG,
                    "[${Thread.currentThread().name},$mDeviceId]downloadFile: start fail: errorCode:$errCode errorMsg:$errMsg"
                )
                fail.invoke(FileTransferError.P2P_DOWNLOAD_FAIL.code, errMsg + errCode)
            }
        )
    }

    override fun downloadStream(
        downloadStream: ThingDownload,
        success: () -> Unit,
        fail: (code: Int?, msg: String?) -> Unit,
        packetReceived: (stream: ThingDownloadStreamReceived) -> Unit
    ) {
        L.i(
            TAG,
            "[${Thread.currentThread().name},$mDeviceId]downloadStream, albumName=${downloadStream.albumName},jsonfiles=${downloadStream.jsonfiles}"
        )
        if (!isConnected()) {
            fail.invoke(FileTransferError.P2P_CONNECT_NOT.code, "not connected")
            return
        }
        if (!verifyParametersNotNull(fail, downloadStream.albumName, downloadStream.jsonfiles)) {
            return
        }
        if (mP2pBean == null) {
            fail.invoke(FileTransferError.P2P_CONNECT_NOT.code, "not connected")
            return
        }

        // The counters are local to this call and captured by the packet callback, so each
        // downloadStream numbers files and packets from scratch.
        var filePieceIndex = -1
        var pieceIndex = 0
        obtainP2PFileTransfer(mP2pBean!!)?.startGetFileStream(
            downloadStream.albumName,
            downloadStream.jsonfiles,
            { fileCount, fileName, index, fileSize, data, packetLen, packetflag ->
                // lowest flag bit set: the packet starts a new file
                if (packetflag and 1 == 1) {
                    // Example: flags 1,0,0,1,0 give (file, packet) pairs
                    // (0,0),(0,1),(0,2),(1,0),(1,1); a packet before any start flag gets file -1.
                    filePieceIndex++
                    pieceIndex = 0
                } else {
                    pieceIndex++
                }
                L.i(
                    TAG,
                    "[${Thread.currentThread().name},$mDeviceId]downloadStream: type=${packetflag},fileId=$filePieceIndex,index=$pieceIndex"
                )
                packetReceived.invoke(ThingDownloadStreamReceived().apply {
                    this.deviceId = mDeviceId
                    // Null name or data from the SDK become empty strings, so receivers always get
                    // non-null values.
                    this.fileName = fileName ?: ""
                    this.totalFiles = fileCount
                    this.fileIndex = index
                    this.fileLength = fileSize
                    this.packetLength = packetLen
                    this.packetType = packetflag
                    this.packetData = data ?: ""
                    this.fileSerialNumber = filePieceIndex
                    this.packetIndex = pieceIndex
                })
            }, {
                L.i(
                    TAG,
                    "[${Thread.currentThread().name},$mDeviceId]downloadStream: start success"
                )
                success.invoke()
            }, { errorCode, errorMsg ->
                L.i(
                    TAG,
                    "[${Thread.currentThread().name},$mDeviceId]downloadStream: start fail: errorCode:$errorCode errorMsg:$errorMsg"
                )
                // Same error text as downloadFile: message and code concatenated, under
                // P2P_DOWNLOAD_FAIL.
                fail.invoke(FileTransferError.P2P_DOWNLOAD_FAIL.code, errorMsg + errorCode)
            })
    }

    /**
     * Adds files to a stream download through the proxy and reports the synchronous start result
     * only.
     */
    override fun appendDownload(
        download: ThingDownload,
        success: () -> Unit,
        fail: (code: Int?, msg: String?) -> Unit
    ) {
        L.i(
            TAG,
            "[${Thread.currentThread().name},$mDeviceId]appendDownloadStream, albumName=${download.albumName},jsonfiles=${download.jsonfiles}"
        )
        if (!isConnected()) {
            fail.invoke(FileTransferError.P2P_CONNECT_NOT.code, "not connected")
            return
        }
        if (!verifyParametersNotNull(fail, download.albumName, download.jsonfiles)) {
            return
        }
        if (mP2pBean == null) {
            fail.invoke(FileTransferError.P2P_CONNECT_NOT.code, "not connected")
            return
        }
        val appendDownloadStream =
            obtainP2PFileTransfer(mP2pBean!!)?.appendDownloadStream(
                download.albumName,
                download.jsonfiles
            )
        // A null or negative result fails with the number as text, e.g. -2 gives "-2" and null
        // gives "null".
        if (appendDownloadStream == null || appendDownloadStream < 0) {
            L.i(
                TAG,
                "[${Thread.currentThread().name},$mDeviceId]appendDownloadStream: fail, errorCode:$appendDownloadStream"
            )
            fail.invoke(
                FileTransferError.P2P_DOWNLOAD_FAIL.code,
                appendDownloadStream.toString()
            )
        } else {
            L.i(
                TAG,
                "[${Thread.currentThread().name},$mDeviceId]appendDownloadStream: success"
            )
            success.invoke()
        }
    }

    /**
     * Cancels through the existing proxy only, covering downloads, stream downloads and album
     * queries.
     */
    override fun cancelUpDownloadFile(
        success: () -> Unit,
        fail: (code: Int?, msg: String?) -> Unit
    ) {
        L.i(TAG, "[${Thread.currentThread().name},$mDeviceId]cancelUpDownloadFile")
        if (!isConnected()) {
            fail.invoke(FileTransferError.P2P_CONNECT_NOT.code, "not connected")
            return
        }

        if (mP2pBean == null) {
            fail.invoke(FileTransferError.P2P_CONNECT_NOT.code, "not connected")
            return
        }
        // If no proxy was created on this bean yet, the safe call skips and neither success nor
        // fail is invoked.
        mP2pBean!!.p2pFileTransProxy?.cancelUpDownloadFile({
            L.i(TAG, "[${Thread.currentThread().name},$mDeviceId]cancelUpDownloadFile: success")
            success.invoke()
        }, { errCode, errMsg ->
            L.i(TAG, "[${Thread.currentThread().name},$mDeviceId]cancelUpDownloadFile: fail,code=${errCode}")
            fail.invoke(errCode, errMsg)
        })
    }

    //"dir/sub/test.txt"->"test.txt"
    private fun getFileName(pathName: String): String? {
        // A path without "/" gives null, and a trailing "/" gives an empty name, e.g. "dir/" gives
        // "".
        val index = pathName.lastIndexOf("/")
        return if (index != -1) {
            pathName.substring(index + 1)
        } else {
            null
        }
    }

    //"dir/sub/test.txt"->"dir/sub"
    private fun getFileFolder(pathName: String): String? {
        // A leading slash gives an empty folder, e.g. "/a.txt" gives "".
        val index = pathName.lastIndexOf("/")
        return if (index != -1) {
            pathName.substring(0, index)
        } else {
            null
        }
    }

    /**
     * 判断是否字符串参数为空
     * @param fail 空参数回调
     * @param params 字符串参数
     * @return 如果为空，返回false,否则返回true
     */
    private fun verifyParametersNotNull(
        fail: (code: Int?, msg: String?) -> Unit,
        vararg params: Any?
    ): Boolean {
        // index is the argument's position, used in the error text; non-string, non-null values
        // always pass.
        var index = 0
        for (param in params) {
            // A null argument of any type satisfies the String? check, so it is reported here as
            // empty, e.g. ("album", null) fails with "param 1 is empty:null".
            if ((param is String?) && (param.isNullOrEmpty())) {
                fail.invoke(
                    FileTransferError.INCORRECT_PARAM.code,
                    "param $index is empty:$param"
                )
                return false
            }
            if (param == null) {
                fail.invoke(
                    FileTransferError.INCORRECT_PARAM.code,
                    "param $index is null:$param"
                )
                return false
            }
            index++
        }
        return true
    }

    /**
     * Forwards to the listener stored by the latest connect that created a bean; with no bean the
     * event is dropped.
     */
    fun onSessionStatusChange(status: ThingSessionStatus) {
        mP2pBean?.sessionStatusChange?.invoke(status)
    }

    /**
     * Creates the proxy on first use with the device id and the handle of that moment, then
     * returns the cached one, so a later handle change does not reach an existing proxy.
     */
    private fun obtainP2PFileTransfer(p2pBean: P2pBean): ThingP2pFileTransProxy? {
        val devId = mDeviceId

        if (p2pBean.p2pFileTransProxy == null) {
            p2pBean.p2pFileTransProxy = ThingP2pFileTransProxy(
                devId,
                p2pBean.handle
            ).apply {
                this.onSessionStatusChangedListener = object : ThingP2pFileTransProxy.OnSessionStatusChangedListener {
                    override fun onSessionStatusChanged(sessionId: Int, sessionStatus: Int) {
                        L.i(
                            TAG,
                            "[${Thread.currentThread().name},$mDeviceId]onSessionStatusChanged: sessionId=$sessionId,status=$sessionStatus"
                        )
                        // a negative status invalidates the handle, so isConnected() reports false
                        if (sessionStatus < 0) {
                            // Clearing the handle makes isConnected false, so every operation
                            // fails with P2P_CONNECT_NOT and connect builds a new bean.
                            p2pBean.handle = -1
                        }
                        // Routed through the outer instance so the status reaches the listener of
                        // whichever bean is current when the event arrives.
                        this@ThingP2PSessionImpl.onSessionStatusChange(ThingSessionStatus().apply {
                            this.deviceId = devId
                            this.status = sessionStatus
                        })
                    }

                }
            }
        }
        return p2pBean.p2pFileTransProxy
    }

    /**
     * Mutable per-connection state shared by connect, the transfer operations and the SDK
     * callbacks.
     */
    class P2pBean {
        /**
         * Upload-only transfer object, created on the first upload and reused afterwards.
         */
        var p2pFileTransfer: ThingP2pFileTransInterface? = null
        /**
         * True from the start of connect until its callback fires; blocks overlapping connects.
         */
        var isConnecting: Boolean = false
        /**
         * True while an album query is outstanding; blocks a second query.
         */
        var isQueryAlbum: Boolean = false
        var traceId: String? = null
        /**
         * Session handle from the connect callback; -1 means no usable session.
         */
        var handle: Int = -1
        var sessionStatusChange: ((status: ThingSessionStatus) -> Unit)? = null
        /**
         * Upload callbacks of the current upload, read by the shared upload listener.
         */
        var uploadFileSuccess: (() -> Unit)? = null
        var uploadFileFail: ((code: Int?, msg: String?) -> Unit)? = null
        var uploadFileProgress: ((process: ThingUploadProgress) -> Unit)? = null
        /**
         * Proxy shared by downloads, stream downloads, album queries and cancel; destroyed on
         * disconnect.
         */
        var p2pFileTransProxy: ThingP2pFileTransProxy? = null
        /**
         * Path of the upload in flight; empty or null means a new upload is allowed.
         */
        var filePath: String? = null
    }
}
