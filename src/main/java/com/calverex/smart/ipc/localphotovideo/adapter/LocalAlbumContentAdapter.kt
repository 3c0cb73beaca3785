/*
 * Pages through a list of local album items, showing each as a zoomable photo page or a video page
 * chosen by the item's type. Only the page whose position equals currentPosition loads its image,
 * cover or stream when bound, so the owner should update currentPosition before asking for a
 * rebind. Partial updates carry one of the PAYLOAD codes, which routes scroll, restart, seek and
 * download events to the bound holder without rebinding it. Holders reach back to the adapter
 * through a weak reference to toggle immersive mode and report play state, and the adapter passes
 * both on to OnAlbumContentAdapterListener. Each video holder picks its stream or plain player
 * from mPresenter when it is created, so the presenter must be set before video pages are
 * inflated.
 */
package com.calverex.smart.ipc.localphotovideo.adapter

import android.content.Context
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.DraweeView
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.localphotovideo.bean.MediaContentBean
import com.calverex.smart.ipc.localphotovideo.presenter.IAlbumContentPresenter
import com.calverex.smart.ipc.localphotovideo.view.LocalAlbumCameraView
import com.calverex.smart.ipc.localphotovideo.view.LocalAlbumVideoView
import com.calverex.smart.video.weiget.draweeview.AnimatedZoomableControllerSupport
import com.calverex.smart.video.weiget.draweeview.DoubleTapGestureListener
import com.calverex.smart.video.weiget.draweeview.ZoomableDraweeView

import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * 本地相册内容列表的多媒体的Adapter
 */
class LocalAlbumContentAdapter(
    private val mContext: Context,
    private val showPhoto: ShowPhotoListener,
    private val showVideoCover: LocalAlbumVideoView.ShowVideoCoverListener,
    private val videoLoadListener: LocalAlbumCameraView.VideoLoadListener,
) : Adapter<ViewHolder>() {

    /**
     * 是否为沉浸模式
     */
    private var isImmersed = false

    /**
     * 数据列表
     */
    private val mMediaList = ArrayList<MediaContentBean>()

    /**
     * 当前显示的viewPager的position
     */
    var currentPosition = 0

    /**
     * 通知Parent的事件监听器
     */
    private var onAlbumContentAdapterListener: OnAlbumContentAdapterListener? = null

    /**
     * 提供数据层的Presenter
     */
    var mPresenter: IAlbumContentPresenter? = null

    /**
     * Any view type other than TYPE_VIDEO, including unknown values, gets a photo holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder: ViewHolder
        if (viewType == TYPE_VIDEO) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.local_camera_album_recycle_item_video, parent, false)
            val holder = VideoViewHolder(
                view, WeakReference(this), showVideoCover, videoLoadListener
            )
            // The stream-download flag is copied once at creation, so a holder keeps its player
            // mode even if the presenter changes later; with no presenter it uses the plain video
            // view.
            holder.isSupportStreamDownloading = mPresenter?.isSupportStreamDownloading ?: false
            viewHolder = holder
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.local_camera_album_recycle_item_photo, parent, false)
            viewHolder = PhotoViewHolder(view, WeakReference(this), showPhoto)
        }
        return viewHolder
    }

    override fun getItemViewType(position: Int): Int {
        // The bean's type value is used directly as the view type, so it must equal TYPE_PHOTO or
        // TYPE_VIDEO to pick the intended layout.
        return mMediaList[position].type
    }

    override fun getItemCount(): Int {
        return mMediaList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is IMediaViewHolder) {
            holder.onBindViewHolder(mMediaList[position], position)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is looked at; an empty payload list falls back to a full bind.
        if (payloads.size > 0) {
            when (payloads[0]) {
                PAYLOAD_PAGE_SCROLLED -> {
                    if (holder is IMediaViewHolder) {
                        holder.onViewPagerScrolled()
                    }
                }
                PAYLOAD_PAGE_RESTART -> {
                    if (holder is VideoViewHolder) {
                        holder.onActivityRestart()
                    }
                }
                // The seek position is pulled from the listener at bind time rather than carried
                // in the payload; with no listener set, nothing happens.
                PAYLOAD_SEEK_PROGRESS_CHANGED -> {
                    if (holder is VideoViewHolder) {
                        onAlbumContentAdapterListener?.apply {
                            holder.onProgressChanged(getSeekBarProgress())
                        }
                    }
                }
                PAYLOAD_SEEK_START -> {
                    if (holder is VideoViewHolder) {
                        holder.onStartTrackingTouch()
                    }
                }
                PAYLOAD_SEEK_STOP -> {
                    if (holder is VideoViewHolder) {
                        holder.onStopTrackingTouch()
                    }
                }
                PAYLOAD_START_DOWNLOAD -> {
                    if (holder is VideoViewHolder) {
                        holder.onStartDownload()
                    }
                }
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    /**
     * 获取指定位置的数据
     */
    fun getItemBean(position: Int): MediaContentBean? {
        // Bounds-checked lookup: with 3 items, positions 0 to 2 return a bean, while -1 or 3
        // return null instead of throwing.
        return if (position < 0 || position >= mMediaList.size) {
            null
        } else {
            mMediaList[position]
        }
    }

    /**
     * 获取单个BEAN在列表的位置
     */
    fun getItemIndex(mediaBean: MediaContentBean): Int {
        // Matching uses the bean's equals, and the result is -1 when the bean is absent.
        return mMediaList.indexOf(mediaBean)
    }

    /**
     * 更新数据层数据
     *
     * @param mediaList 列表数据
     */
    fun updateData(mediaList: List<MediaContentBean>?) {
        // A null list leaves the current data untouched, while an empty list clears every page.
        if (mediaList == null) {
            return
        }
        mMediaList.clear()
        mMediaList.addAll(mediaList)
        notifyDataSetChanged()
    }

    /**
     * 移除单项
     *
     * @param mediaBean 移除列表数据
     */
    fun removeItem(mediaBean: MediaContentBean) {
        // If the bean is not in the list, nothing is removed, but a full refresh is still
        // triggered.
        mMediaList.remove(mediaBean)
        notifyDataSetChanged()
    }

    /**
     * 设置事件监听器
     */
    fun setOnAlbumContentAdapterListener(listener: OnAlbumContentAdapterListener) {
        onAlbumContentAdapterListener = listener
    }

    /**
     * 切换当前模式。常规模式和全屏模式可供切换
     */
    internal fun switchImmersionMode() {
        switchImmersionMode(!isImmersed, true)
    }

    /**
     * 修改为沉浸模式
     *
     * @param isImmersion 是否进入沉浸模式
     */
    private fun switchImmersionMode(isImmersion: Boolean, isAnimate: Boolean) {
        // Repeated requests for the state already in effect are dropped, so the listener only
        // hears real changes.
        if (isImmersed == isImmersion) {
            return
        }
        isImmersed = isImmersion

        onAlbumContentAdapterListener?.apply {
            onSwitchImmersionMode(isImmersion, isAnimate)
        }
    }


    /**
     * 播放状态改变(仅供video使用)
     */
    private fun playStatusChanged(status: Int) {
        // Play state from video pages is passed on as is; without a listener it is lost.
        onAlbumContentAdapterListener?.apply {
            onPlayStateChanged(status)
        }
    }

    /**
     * 通知Parent接口
     */
    interface OnAlbumContentAdapterListener {
        /**
         * 请求当前Seek的Progress
         */
        fun getSeekBarProgress(): Int

        /**
         * 播放百分比改变事件
         */
        fun onVideoProgressChanged(progress: Int, max: Int)

        /**
         * 根据MediaBean来判断当前选中项
         */
        fun isSelected(mediaBean: MediaContentBean): Boolean

        /**
         * 切换模式
         */
        fun onSwitchImmersionMode(isImmersed: Boolean, isAnimate: Boolean)

        /**
         * 播放状态修改
         */
        fun onPlayStateChanged(playStatus: Int)
    }

    internal interface IMediaViewHolder {
        /**
         * A weak reference does not keep the adapter alive, so get() may return null, and every
         * use goes through a null-safe call.
         */
        var mAlbumContentAdapter: WeakReference<LocalAlbumContentAdapter>?

        fun onBindViewHolder(bean: MediaContentBean, position: Int)

        /**
         * Delivered through PAYLOAD_PAGE_SCROLLED; video holders stop playback here, and photo
         * holders ignore it.
         */
        fun onViewPagerScrolled()
    }

    /**
     * 加载图片ViewHolder
     */
    internal class PhotoViewHolder(
        itemView: View,
        override var mAlbumContentAdapter: WeakReference<LocalAlbumContentAdapter>?,
        val showPhoto: ShowPhotoListener,
    ) : ViewHolder(itemView), IMediaViewHolder {

        override fun onBindViewHolder(bean: MediaContentBean, position: Int) {
            // A fresh zoom controller is attached on every bind, so a recycled page starts again
            // unzoomed, with zoom capped at three times.
            val zoomableController = AnimatedZoomableControllerSupport.newInstance()!!
            zoomableController.setMaxScaleFactor(3.0F)
            val itemImageView: ZoomableDraweeView =
                itemView.findViewById(R.id.view_zoomable_image)
            itemImageView.zoomableController = zoomableController
            // Double taps go to the shared zoom gesture handler, while a confirmed single tap
            // toggles immersive mode.
            val listener = DoubleTapGestureListener(itemImageView)
            itemImageView.setTapListener(object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                    return listener.onDoubleTapEvent(e)
                }

                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    mAlbumContentAdapter?.get()?.switchImmersionMode()
                    return true
                }
            })
            // When the adapter has been collected the fallback of -1 matches no position, so the
            // photo is not loaded.
            val currentPosition: Int = mAlbumContentAdapter?.get()?.currentPosition ?: -1
            if (currentPosition == position) {
                showPhoto.onShowPhoto(itemImageView, bean)
            }
        }

        override fun onViewPagerScrolled() {}
    }

    interface ShowPhotoListener {
        fun onShowPhoto(ig: DraweeView<GenericDraweeHierarchy>, mediaBean: MediaContentBean)
    }

    /**
     * 加载视频ViewHolder
     */
    internal class VideoViewHolder(
        itemView: View,
        override var mAlbumContentAdapter: WeakReference<LocalAlbumContentAdapter>?,
        val showVideoCover: LocalAlbumVideoView.ShowVideoCoverListener,
        val videoLoadListener: LocalAlbumCameraView.VideoLoadListener,
    ) : ViewHolder(itemView), IMediaViewHolder {
        /**
         * Assigned only during a plain-mode bind, so this view is used only when stream
         * downloading is off.
         */
        private lateinit var videoView: LocalAlbumVideoView
        /**
         * Assigned in init for every video holder, whichever player mode the holder ends up using.
         */
        private lateinit var localCameraView: LocalAlbumCameraView
        var isSupportStreamDownloading = false

        init {
            localCameraView = itemView.findViewById(R.id.view_album_camera_view)
            // The constructor property is already set when init runs, so the presenter is read
            // from the live adapter here; a collected adapter passes null.
            localCameraView.setPresenter(mAlbumContentAdapter?.get()?.mPresenter)
            localCameraView.registerP2pCameraListener()
        }

        override fun onBindViewHolder(bean: MediaContentBean, position: Int) {
            if (isSupportStreamDownloading) {
                val currentPosition: Int = mAlbumContentAdapter?.get()?.currentPosition ?: -1
                if (currentPosition == position) {
                    localCameraView.setData(bean, videoLoadListener)
                    localCameraView.startPlay()
                }
                // The toggle runs first, so isImmersed read next is already the new state, for
                // example false to true on the first tap.
                localCameraView.setOnClickListener {
                    mAlbumContentAdapter?.get()?.apply {
                        switchImmersionMode()
                        localCameraView.onImmersionModeChanged(isImmersed, true)
                    }
                }
                // Stream playback state goes straight to the adapter and does not leave immersive
                // mode, unlike the plain player below.
                localCameraView.setOnAlbumVideoViewListener(object : LocalAlbumCameraView.OnLocalAlbumVideoViewListener {
                    override fun onPlayStateChanged(playStatus: Int) {
                        mAlbumContentAdapter?.get()?.playStatusChanged(playStatus)
                    }
                })
            } else {
                videoView = itemView.findViewById(R.id.view_album_video)
                videoView.setOnClickListener {
                    mAlbumContentAdapter?.get()?.apply {
                        switchImmersionMode()
                        videoView.onImmersionModeChanged(isImmersed, true)
                    }
                }
                videoView.setOnAlbumVideoViewListener(object :
                    LocalAlbumVideoView.OnAlbumVideoViewListener {
                    override fun onPlayStateChanged(isPlaying: Boolean) {
                        // Any play state change, whether playing or paused, leaves immersive mode
                        // without animation, so all controls show. The request is ignored when
                        // immersive mode is already off.
                        mAlbumContentAdapter?.get()?.switchImmersionMode(false, false)
                        videoView.onImmersionModeChanged(false, false)
                    }

                    override fun onProgressChanged(progress: Int, max: Int) {
                        // Progress is forwarded only when the listener reports this bean as
                        // selected, so off-screen pages cannot move the shared seek bar.
                        var isSelected = false
                        mAlbumContentAdapter?.get()?.apply {
                            onAlbumContentAdapterListener?.run {
                                if (isSelected(bean)) {
                                    isSelected = true
                                }
                            }
                        }
                        if (isSelected) {
                            mAlbumContentAdapter?.get()?.onAlbumContentAdapterListener?.onVideoProgressChanged(
                                progress,
                                max
                            )
                        }
                    }
                })

                // Only the current page gets its data and cover; other pages stay empty until
                // rebound as the current page.
                val currentPosition: Int = mAlbumContentAdapter?.get()?.currentPosition ?: -1
                if (currentPosition == position) {
                    videoView.setData(bean, showVideoCover)
                }
            }
        }

        /**
         * Each player mode has its own stop call, chosen by the flag fixed at creation.
         */
        override fun onViewPagerScrolled() {
            if (isSupportStreamDownloading) {
                localCameraView.stopPlay()
            } else {
                videoView.stopVideo()
            }
        }

        fun onActivityRestart() {
            if (isSupportStreamDownloading) {
                localCameraView.onActivityRestart()
            } else {
                videoView.onActivityRestart()
            }
        }

        /**
         * Seek events apply only to the plain player; in stream mode they are ignored.
         */
        fun onProgressChanged(value: Int) {
            if (!isSupportStreamDownloading) {
                videoView.onProgressChanged(value)
            }
        }

        /**
         * Download requests apply only in stream mode, so a plain player ignores them.
         */
        fun onStartDownload() {
            if (isSupportStreamDownloading) {
                localCameraView.onStartDownload()
            }
        }

        fun onStartTrackingTouch() {
            if (!isSupportStreamDownloading) {
                videoView.onStartTrackingTouch()
            }
        }

        fun onStopTrackingTouch() {
            if (!isSupportStreamDownloading) {
                videoView.onStopTrackingTouch()
            }
        }
    }

    interface show

    /**
     * The type values are compared with the bean's type in getItemViewType, and the payload codes
     * with the first payload in the three-argument onBindViewHolder.
     */
    companion object {
        /**
         * ViewHolder类型： 图片类型
         */
        const val TYPE_PHOTO = 1

        /**
         * ViewHolder类型： 视频类型
         */
        const val TYPE_VIDEO = 2

        const val PAYLOAD_PAGE_SCROLLED = 100
        const val PAYLOAD_PAGE_RESTART = 101
        const val PAYLOAD_SEEK_PROGRESS_CHANGED = 102
        const val PAYLOAD_SEEK_START = 103
        const val PAYLOAD_SEEK_STOP = 104
        const val PAYLOAD_ACTIVITY_ONSTART = 105
        const val PAYLOAD_ACTIVITY_ONSTOP = 106
        const val PAYLOAD_ACTIVITY_ONDESTROY = 107
        const val PAYLOAD_START_DOWNLOAD = 108

    }
}
