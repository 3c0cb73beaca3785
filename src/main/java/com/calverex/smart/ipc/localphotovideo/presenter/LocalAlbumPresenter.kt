package com.calverex.smart.ipc.localphotovideo.presenter

import android.content.Context
import android.os.Message
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.ipc.localphotovideo.bean.LocalAlbumBean
import com.calverex.smart.ipc.localphotovideo.model.ILocalAlbumModel
import com.calverex.smart.ipc.localphotovideo.model.LocalAlbumModel
import com.calverex.smart.ipc.localphotovideo.view.ILocalAlbumView
import com.calverex.smart.ipc.localphotovideo.view.ViewState

/**
 * The camera album's list page: the camera's file index over P2P (once the camera is online and its
 * SD card is usable), the thumbnails of the files in sight, and deleting the selected files.
 */
class LocalAlbumPresenter(
    context: Context,
    private val mView: ILocalAlbumView,
    private val devId: String,
    albumName: String
) : BasePresenter(context) {

    companion object {
        /** SD card status of the camera's `sd_status`: abnormal, and no card. */
        private const val SD_ABNORMAL = 2
        private const val SD_NONE = 5
        /** The device skill that says the camera plays its album's recordings over P2P (not named by the first commit). */
        private const val SKILL_STREAM_DOWNLOADING = "album_stream"
    }

    private val mModel: ILocalAlbumModel = LocalAlbumModel(context, mHandler, devId, albumName)
    private var loaded = false

    /** On show: the camera's state, and its index when it has not been read yet. */
    fun checkState() {
        if (!mModel.isDevOnline()) {
            mView.updateViewState(ViewState.DEVICE_OFFLINE)
            return
        }
        when (mModel.stateSDCard()) {
            SD_NONE -> mView.updateViewState(ViewState.NO_SD_CARD)
            SD_ABNORMAL -> mView.updateViewState(ViewState.SD_CARD_ERROR)
            else -> if (!loaded) getAllFiles()
        }
    }

    fun getAllFiles() {
        mModel.getAllFiles()
    }

    fun pause() {
        mModel.cancelDownload()
    }

    fun reconnect() {
        mModel.connect()
    }

    fun isSupportStreamDownloading(): Boolean {
        val skills = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId)?.getSkills()
        return (skills?.get(SKILL_STREAM_DOWNLOADING) as? Number)?.toInt() == 1
    }

    fun hasSelectFiles(): Boolean = mModel.getDatas().any { it is LocalAlbumBean && it.isSelect }

    fun deleteFiles() {
        val names = mModel.getDatas().filter { it is LocalAlbumBean && it.isSelect }
            .map { (it as LocalAlbumBean).filename }
        if (names.isEmpty()) {
            return
        }
        mView.deleting()
        mModel.deleteFiles(names)
    }

    /** The thumbnails of the items between the two adapter positions. */
    fun showThumbnails(first: Int, last: Int) {
        val size = mModel.getDatas().size
        if (size == 0 || first >= size) {
            return
        }
        mModel.findUnCachedFile(first, minOf(last, size - 1))
    }

    private fun showFiles() {
        val data = mModel.getDatas()
        mView.updateData(ArrayList(data))
        mView.updateViewState(if (data.isEmpty()) ViewState.EMPTY else ViewState.NORMAL)
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            107 -> mView.updateItem((msg.obj as com.calverex.smart.android.mvp.bean.Result).obj as Int)
            110 -> {
                mView.deleteSuc()
                showFiles()
            }
            111 -> mView.deleteFailed()
            114, 118 -> mView.showLoading()
            115 -> {
                loaded = true
                mView.hideLoading()
                showFiles()
            }
            116 -> {
                mView.hideLoading()
                mView.updateViewState(ViewState.ERROR)
            }
            113, 120 -> {
                mView.hideLoading()
                mView.updateViewState(ViewState.CONNECT_ERROR)
            }
            119 -> mView.hideLoading()
            121 -> {
                mView.hideLoading()
                mView.updateViewState(ViewState.DEVICE_OFFLINE)
            }
        }
        return super.handleMessage(msg)
    }

    override fun onDestroy() {
        mModel.onDestroy()
        super.onDestroy()
    }
}
