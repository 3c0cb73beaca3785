package com.calverex.filetransfersession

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

/**
 * IThingP2PSession
 * p2p相关接口
 */
interface IThingP2PSession {

    /**
     * 建立p2p连接
     */
    fun connect(
        config: ThingConnConfig,
        sessionStatusChange: (ThingSessionStatus) -> Unit,
        success: () -> Unit,
        fail: (errCode: Int?, errMsg: String?) -> Unit
    )

    /**
     * p2p是否处于连接状态
     * @param success
     * @param fail
     */
    fun isP2PActive(
        success: (isActive: Boolean?) -> Unit,
        fail: (errCode: Int?, errMsg: String?) -> Unit
    )


    /**
     * p2p是否处于连接状态(同步方法)
     */
    fun isP2PActiveSync(): Boolean

    /**
     * 获取相册索引列表
     * @param albumName
     * @param success
     * @param fail
     */
    fun queryAlbumFileIndexes(
        albumName: String,
        success: (indexes: List<ThingAlbumFileIndex>?) -> Unit,
        fail: (errCode: Int?, errMsg: String?) -> Unit
    )

    /**
     * 以流的方式下载
     * @param downloadStream
     * @param success
     * @param fail
     * @param packetReceived
     */
    fun downloadStream(
        downloadStream: ThingDownload,
        success: () -> Unit,
        fail: (errCode: Int?, errMsg: String?) -> Unit,
        packetReceived: (p2pDownloadStreamReceived: ThingDownloadStreamReceived) -> Unit
    )

    /**
     * 断开p2p连接
     * @param success
     * @param fail
     */
    fun disconnect(
        success: () -> Unit,
        fail: (errCode: Int?, errMsg: String?) -> Unit
    )

    /**
     * 下载文件
     * @param downloadFile
     * @param success
     * @param fail
     * @param downloadProgress
     * @param totalDownloadProgress
     * @param complete
     */
    fun downloadFile(
        downloadFile: ThingDownloadFile,
        success: () -> Unit,
        fail: (errCode: Int?, errMsg: String?) -> Unit,
        downloadProgress: (downloadProgress: ThingDownloadProgress) -> Unit,
        totalDownloadProgress: (totalDownloadProgress: ThingDownloadTotalProgress) -> Unit,
        complete: (complete: ThingDownloadComplete) -> Unit)

    /**
     * 取消文件下载/上传
     */
    fun cancelUpDownloadFile(
        success: () -> Unit,
        fail: (errCode: Int?, errMsg: String?) -> Unit
    )

    /**
     * 上传文件
     * @param uploadFile
     * @param success
     * @param fail
     * @param uploadProgress
     */
    fun uploadFile(
        uploadFile: ThingUploadFile,
        success: () -> Unit,
        fail: (errCode: Int?, errMsg: String?) -> Unit,
        uploadProgress: (uploadProgress: ThingUploadProgress) -> Unit
    )

    /**
     * 追加一个下载请求
     * @param download
     * @param success
     * @param fail
     */
    fun appendDownload(
        download: ThingDownload,
        success: () -> Unit,
        fail: (errCode: Int?, errMsg: String?) -> Unit
    )

}
