/*
 * Builds a device's album as a list of day headers and media items fetched over P2P, fetches
 * missing thumbnails for a range of that list, and removes deleted entries from it. Progress and
 * results go out through resultSuccess and resultError with numeric codes. A successful connect
 * calls getAllFiles, which rebuilds mData. findUnCachedFile then works on index ranges of that
 * same list, and its download callbacks report each change as code 107 with the affected index.
 * mData is the shared state: the indices captured for a download stay valid only while the list
 * keeps its order.
 */
package com.calverex.smart.ipc.localphotovideo.model

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.camerasdk.thingplayer.callback.FileDownloadFinishCallBack
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.utils.CameraTimeUtil
import com.calverex.smart.camera.utils.IPCCameraUtils
import com.calverex.smart.camera.utils.L
import com.calverex.smart.camera.utils.event.CameraNotifyEvent
import com.calverex.smart.sweepe.p2p.bean.DownloadAlbumFiledBean2
import com.calverex.smart.album.bean.IMediaBean
import com.calverex.smart.ipc.localphotovideo.bean.LocalAlbumBean
import com.calverex.smart.ipc.localphotovideo.bean.LocalAlbumData
import com.calverex.smart.album.bean.MediaTimeBean
import com.calverex.smart.ipc.localphotovideo.bean.ThumbnailStatus
import com.calverex.smart.ipc.localphotovideo.bean.buildLocalAlbumBean
import com.calverex.smart.ipc.localphotovideo.utils.DeviceLocalAlbumTools
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class LocalAlbumModel(ctx: Context, handler: SafeHandler, devId: String, albumName: String)
    : AbsLocalAlbumModel(ctx, handler, devId, albumName), ILocalAlbumModel, CameraNotifyEvent {

    companion object {
        const val TAG = "LocalAlbumModel"
    }

    var mLocalAlbumData: LocalAlbumData? = null
    /**
     * Created in init with this model as its callback, so errors it reports reach onError.
     */
    private val mTools: DeviceLocalAlbumTools

    //数据
    val mData = ArrayList<IMediaBean>()
    /**
     * Thumbnail names are appended directly to this path, both when checking the cache and when
     * deleting files.
     */
    private val thumbnailPath = IPCCameraUtils.drivingRecorderThumbnailPath(devId)

    init {
        mTools = DeviceLocalAlbumTools()
        mTools.setCallback(this)
    }

    override fun onError(msg: String) {
        // An empty or null message is dropped, so no 116 result is sent for it.
        if (!TextUtils.isEmpty(msg)) {
            resultError(116, null, msg)
        }
    }

    override fun getAllFiles() {
        // Code 114 is sent before the connection is checked, so it precedes both the failure path
        // and the query result.
        checkP2PState { isConnect: Boolean, errCode: Int ->
            resultSuccess(114, null)
            if (!isConnect) {
                L.e(
                    TAG,
                    "queryAlbumFileIndex onFailure: $errCode"
                )
                resultError(
                    116,
                    "$errCode", "queryAlbumFileIndex onFailure"
                )
                return@checkP2PState
            }
            mThingSmartCamera.queryAlbumFileIndex(
                albumName,
                object : OperationDelegateCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                        try {
                            val datas = JSON.parseObject(data, LocalAlbumData::class.java)
                            mLocalAlbumData = datas
                            // When count is zero, mData is left empty, and 115 is still
                            // reported.
                            mData.clear()
                            // Builds a flat list in which a MediaTimeBean header is inserted each
                            // time an item's day differs from the previous item's. For example,
                            // items on days D1, D1, D2 give [H(D1), a, b, H(D2), c]. Items that
                            // are not grouped by day produce repeated headers for the same day.
                            if (datas.count > 0) {
                                var time = ""
                                val sdf = SimpleDateFormat(
                                    CameraTimeUtil.getYMDFormat(),
                                    Locale.getDefault()
                                )
                                datas.items.forEach { item ->
                                    val currentTime = sdf.format(item.createTime * 1000L)
                                    if (!TextUtils.equals(time, currentTime)) {
                                        val timeBean = MediaTimeBean()
                                        timeBean.setTitle(currentTime)
                                        mData.add(timeBean)
                                        time = currentTime
                                    }
                                    mData.add(buildLocalAlbumBean(item))
                                }
                            }
                            resultSuccess(115, null)
                        } catch (e: Exception) {
                            L.e(TAG, "parse err: $e")
                            resultError(
                                116,
                                "",
                                "parse err: $e"
                            )
                        }
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        L.e(
                            TAG,
                            "queryAlbumFileIndex onFailure: $errCode"
                        )
                        resultError(
                            116,
                            "$errCode",
                            "queryAlbumFileIndex onFailure"
                        )
                    }
                })
        }
    }

    override fun deleteFiles(filenames: List<String>) {
        // Local cleanup runs in the block handed to deleteAlbumFiles, so mData and local files
        // change only when that block is invoked.
        deleteAlbumFiles(filenames) { deleteFilesSuc(filenames) }
    }

    /**
     * Removes the named media items from mData, together with their original, thumbnail and video
     * cover files on disk. It then drops day headers left with no items.
     */
    private fun deleteFilesSuc(filenames: List<String>) {
        // The iterator's remove is used so entries can be dropped while traversing without a
        // ConcurrentModificationException.
        mData.iterator().run {
            while (hasNext()) {
                val item = next()
                if (item is LocalAlbumBean && filenames.contains(item.filename)) {
                    DeviceLocalAlbumTools.deleteLocalFile(
                        IPCCameraUtils.drivingRecorderOriginPath(
                            devId
                        ) + item.filename
                    )
                    DeviceLocalAlbumTools.deleteLocalFile(thumbnailPath + item.thumbnailName)
                    DeviceLocalAlbumTools.deleteLocalFile(IPCCameraUtils.drivingRecorderVideoCoverPath(devId) + item.thumbnailName)
                    remove()
                }
            }
        }

        // A header is orphaned when it is the last entry or when another header follows it. For
        // example, [H1, a, H2, H3, b] loses H2. The indices are collected first and removed
        // afterwards, so the indices stay stable during the scan.
        val timeBeans = ArrayList<IMediaBean>()
        val size = mData.size
        for (i in 0 until size) {
            if (mData[i] is MediaTimeBean) {
                if (i == mData.size - 1) {
                    timeBeans.add(mData[i])
                } else if (mData[i + 1] is MediaTimeBean) {
                    timeBeans.add(mData[i])
                }
            }
        }
        mData.removeAll(timeBeans)
    }

    /**
     * The from and to bounds are inclusive positions in mData and must lie within its bounds. Only
     * LocalAlbumBean entries are examined.
     */
    override fun findUnCachedFile(from: Int, to: Int) {
        val unCachedList = ArrayList<String>() // 未下载的文件名
        val unCachedIndexList = ArrayList<Int>() // 未下载的文件在数据中的下标
        for (i in from..to) {
            val item = mData[i]
            if (item is LocalAlbumBean) {
                val name: String = item.filename
                val path = thumbnailPath + item.thumbnailName
                // When a thumbnail is missing, the item is queued. When it is present, the item is
                // marked SUCCESS once, so code 107 is not repeated for items that are already
                // SUCCESS.
                val exists = File(path).exists()
                if (!exists) {
                    unCachedList.add(name)
                    unCachedIndexList.add(i)
                } else if (item.status !== ThumbnailStatus.SUCCESS) {
                    item.status = ThumbnailStatus.SUCCESS
                    resultSuccess(
                        107,
                        i
                    )
                }

                // A thumbnail can exist yet fail checkImgAvailable. It may already have been
                // marked SUCCESS just above, but it is then deleted and queued, so it turns
                // LOADING below.
                if (exists && !DeviceLocalAlbumTools.checkImgAvailable(path)) {
                    //破损
                    L.e(
                        TAG, "exist but err, delete and download: $path"
                    )
                    val thumbnailFile = File(path)
                    if (thumbnailFile.exists()) {
                        thumbnailFile.delete()
                    }
                    unCachedList.add(name)
                    unCachedIndexList.add(i)
                }
            }
        }

        // Nothing is downloaded or reported when every thumbnail in the range is present and
        // readable.
        if (unCachedList.isNotEmpty()) {
            // The request lists the items' filenames, while completed files are matched back by
            // thumbnail name in indexOf.
            val jsonFiles = JSON.toJSONString(
                DownloadAlbumFiledBean2(unCachedList)
            )
            // Every queued item becomes LOADING before the connection is checked, so the UI shows
            // loading even when the connection then fails.
            unCachedIndexList.forEach { index ->
                val o = mData[index]
                if (o is LocalAlbumBean) {
                    o.status = ThumbnailStatus.LOADING
                    resultSuccess(107, index)
                }
            }

            checkP2PState { isConnect: Boolean, _: Int ->
                if (!isConnect) {
                    unCachedIndexList.forEach { i ->
                        val item = mData[i]
                        if (item is LocalAlbumBean) {
                            item.status = ThumbnailStatus.FAILED
                            resultSuccess(
                                107,
                                i
                            )
                        }
                    }
                    return@checkP2PState
                }
                mThingSmartCamera.startDownloadAlbumFile(
                    albumName, thumbnailPath, jsonFiles, true,
                    object : OperationDelegateCallBack {
                        // Success here only means the download started; per-file results arrive in
                        // onFinished.
                        override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                            L.i(
                                TAG,
                                "begin download album"
                            )
                        }

                        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                            // A failure to start marks every queued item FAILED.
                            unCachedIndexList.forEach { i ->
                                val o = mData[i]
                                if (o is LocalAlbumBean) {
                                    o.status = ThumbnailStatus.FAILED
                                    resultSuccess(
                                        107,
                                        i
                                    )
                                }
                            }
                        }
                    },
                    null,
                    null,
                    object : FileDownloadFinishCallBack {
                        override fun onFinished(
                            sessionId: Int,
                            requestId: Int,
                            file: String,
                            fileIndex: Int,
                            errCode: Int,
                            camera: Any?
                        ) {
                            // 下载一个文件回调
                            when (errCode) {
                                -10007, -30061 -> {
                                    // These error codes mark every index still in
                                    // unCachedIndexList as FAILED. Indices already removed by
                                    // earlier per-file results are left alone.
                                    unCachedIndexList.forEach { i ->
                                        val ii = mData[i]
                                        if (ii is LocalAlbumBean) {
                                            ii.status = ThumbnailStatus.FAILED
                                            resultSuccess(
                                                107,
                                                i
                                            )
                                        }
                                    }
                                }
                                0 -> {
                                    val indexOf = indexOf(from, to, file)
                                    if (indexOf >= 0) {
                                        // remove on a List<Int> removes the element equal to
                                        // indexOf, not the entry at that position. The finished
                                        // item therefore leaves the pending set and is not later
                                        // marked FAILED by a batch error.
                                        unCachedIndexList.remove(indexOf)
                                        val oo = mData[indexOf]
                                        (oo as LocalAlbumBean).status = ThumbnailStatus.SUCCESS
                                        resultSuccess(
                                            107,
                                            indexOf
                                        )
                                    }
                                }
                                -30062 -> {
                                    // Per-file failure: only the matching item is marked FAILED,
                                    // and it is taken out of the pending set.
                                    val index = indexOf(
                                        from, to, file
                                    )
                                    if (index >= 0) {
                                        // 在下载列表中移除
                                        unCachedIndexList.remove(index)
                                        val item = mData[index]
                                        (item as LocalAlbumBean).status = ThumbnailStatus.FAILED
                                        resultSuccess(
                                            107,
                                            index
                                        )
                                    }
                                }
                            }
                        }
                    })

            }
        }
    }

    /**
     * find the index in mData, between from and to, of the item with the given thumbnail name
     *
     * @param fileName thumbnail name
     * @return index or -1 not exist in range
     */
    private fun indexOf(from: Int, to: Int, fileName: String): Int {
        // The search is linear over the same inclusive range, and the first match wins. With
        // duplicate thumbnail names, later items are never found.
        for (i in from..to) {
            val item = mData[i]
            if (item is LocalAlbumBean && item.thumbnailName == fileName) {
                return i
            }
        }
        return -1
    }

    override fun isConnect(): Boolean {
        // isConnect and isConnecting both return the camera's isConnecting flag, because
        // isConnecting delegates here.
        return mThingSmartCamera.isConnecting
    }

    override fun isConnecting(): Boolean {
        return isConnect()
    }

    override fun isDevOnline(): Boolean {
        return super.inOnline()
    }

    override fun cancelDownload() {
        // Passes a null callback, so no result is reported for the cancellation.
        mThingSmartCamera.cancelDownloadAlbumFile(null)
    }

    override fun stateSDCard(): Int {
        // Starts from 5 and keeps that value whenever no supported status can be read.
        var sdStats = 5
        if (3 == sdkProvider) {
            if (mMQTTGWCamera != null && mMQTTGWCamera.isSupportStationStorageCurSet() && mMQTTGWCamera.isSupportStationStorageType()) {
                val curSetValue = mMQTTGWCamera.getStationStorageCurSet()
                // A value that is not an Int counts as 0, which sends the check below into the
                // first branch.
                val storageCurSet = if (curSetValue is Int) curSetValue else 0
                val typeValue = mMQTTGWCamera.getStationStorageType()
                val storageType = if (typeValue is Int) typeValue else 0
                // Kotlin's infix and binds tighter than ==, so this tests whether the two values
                // share no bits. For example, curSet 2 and type 1 give 2 and 1 = 0, which yields
                // 5.
                if (storageCurSet and storageType == 0) {
                    sdStats = 5
                } else {
                    if (mMQTTGWCamera.isSupportStationSDState()) {
                        val obj = mMQTTGWCamera.getStationSDState()
                        if (obj is Int) {
                            // An Int SD state from the station is returned directly. Otherwise the
                            // result falls back to 1.
                            return obj
                        }
                    }
                    sdStats = 1
                }
            }
        } else if (mMQTTCamera != null && mMQTTCamera.isSupportSDcardStatus) {
            val obj =
                mMQTTCamera.sdCardStatusValue
            if (obj is Int) {
                // A status value that is not an Int leaves the default of 5.
                sdStats = obj
            }
        }
        return sdStats
    }

    override fun getDatas(): ArrayList<IMediaBean> {
        // The live list is returned rather than a copy, so callers see and share every later
        // change to mData.
        return mData
    }

    override fun getLocalAlbumData(): LocalAlbumData? {
        return mLocalAlbumData
    }

    override fun connect() {
        // A connect request is skipped when the camera already reports it is connecting.
        val connecting = isConnecting()
        if (!connecting) {
            mThingSmartCamera.connect(devId, object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                    // After code 112, getAllFiles runs at once, so code 114 and the album result
                    // follow.
                    resultSuccess(112, null)
                    getAllFiles()
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    resultError(
                        113,
                        null,
                        "$errCode"
                    )
                }
            })
        }
    }

}
