/*
 * Shows a list of photos and videos one page at a time, with a zoomable image for each photo and
 * an AlbumVideoView for each video. Each view holder keeps a weak reference back to this adapter
 * and calls into it to toggle immersion mode. The adapter stores that mode and passes each change
 * on to the registered listener. Callers outside this file drive per-page actions such as pausing
 * on scroll, restarting and seeking by sending integer payloads, which the payload form of
 * onBindViewHolder routes to the matching holder. Every listener call is a safe call, so with no
 * listener set those notifications are simply skipped.
 */
package com.calverex.smart.album.adapter

import android.content.Context
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.calverex.smart.album.R
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.view.AlbumVideoView
import com.calverex.smart.video.weiget.draweeview.AnimatedZoomableControllerSupport
import com.calverex.smart.video.weiget.draweeview.DoubleTapGestureListener
import com.calverex.smart.video.weiget.draweeview.ZoomableController
import com.calverex.smart.video.weiget.draweeview.ZoomableDraweeView
import java.lang.ref.WeakReference

open class AlbumContentAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list; updateData replaces its contents, and mediaList hands out this same list typed
     * as read-only, so holders of that reference see later changes.
     */
    private val mMediaList = mutableListOf<MediaBean>()

    /**
     * 是否处于预览状态，若处于预览状态，则隐藏大部分ui组件
     * @see .switchImmersionMode
     * @see .switchImmersionMode
     */
    var isImmersed = false
        private set

    /**
     * Null until set; while null, selection checks, progress reports and the seek-progress payload
     * have no effect.
     */
    private var onAlbumContentAdapterListener: OnAlbumContentAdapterListener? = null

    val mediaList: List<MediaBean>
        get() = mMediaList

    /**
     * View type 2 gets the video layout and any other value gets the photo layout; the
     * WeakReference means a holder does not keep the adapter from being collected.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 2) {
            VideoViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.camera_album_recycle_item_video, parent, false),
                WeakReference(this)
            )
        } else {
            PhotoViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.camera_album_recycle_item_photo, parent, false),
                WeakReference(this)
            )
        }

    // 2 = 视频, 1 = 图片
    override fun getItemViewType(position: Int) =
        if (mMediaList[position].isVideo) 2 else 1

    override fun getItemCount() = mMediaList.size

    /**
     * Both holder types implement IMediaViewHolder, so each one is fully rebound from the bean at
     * this position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is IMediaViewHolder) {
            holder.onBindViewHolder(mMediaList[position])
        }
    }

    /**
     * Only the first payload is read and the rest of the batch is ignored. The scroll code reaches
     * any media holder, but restart and seek codes act only on video holders, so a photo holder
     * that receives one does nothing and is not rebound; an empty payload list falls back to a
     * full bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.size > 0) {
            val payload = payloads[0]
            if (payload == PAYLOAD_PAGE_SCROLLED && holder is IMediaViewHolder)
                holder.onViewPagerScrolled()
            else if (payload == PAYLOAD_PAGE_RESTART && holder is VideoViewHolder)
                holder.onActivityRestart()
            else if (payload == PAYLOAD_SEEK_PROGRESS_CHANGED && holder is VideoViewHolder)
                // The new position is not carried in the payload but is pulled from the listener's
                // seek bar at dispatch time.
                onAlbumContentAdapterListener?.let {
                    holder.onProgressChanged(it.getSeekBarProgress())
                }
            else if (payload == PAYLOAD_SEEK_START && holder is VideoViewHolder)
                holder.onStartTrackingTouch()
            else if (payload == PAYLOAD_SEEK_STOP && holder is VideoViewHolder)
                holder.onStopTrackingTouch()
        } else
            onBindViewHolder(holder, position)
    }

    /**
     * Any position outside the list, negative or not, returns null instead of throwing; for
     * example, index 5 in a 5-item list gives null.
     */
    fun getItemBean(position: Int): MediaBean? =
        if (position in mMediaList.indices) mMediaList[position] else null

    /**
     * Matches by equals and returns -1 when the bean is not in the list.
     */
    fun getItemIndex(mediaBean: MediaBean) = mMediaList.indexOf(mediaBean)

    fun setOnAlbumContentAdapterListener(listener: OnAlbumContentAdapterListener) {
        this.onAlbumContentAdapterListener = listener
    }

    fun getOnAlbumContentAdapterListener(): OnAlbumContentAdapterListener? = onAlbumContentAdapterListener

    fun updateData(mediaList: List<MediaBean>?) {
        // A null list leaves the current data and listener untouched, whereas an empty list clears
        // every page and still notifies.
        mediaList ?: return
        mMediaList.clear()
        mMediaList.addAll(mediaList)
        notifyDataChanged()
    }

    fun removeItem(mediaBean: MediaBean) {
        // Removes only the first equal bean; the full refresh and listener callback happen even
        // when nothing was removed.
        mMediaList.remove(mediaBean)
        notifyDataChanged()
    }

    private fun notifyDataChanged() {
        // Full refresh first, then the listener, so the listener already sees the new list
        // contents.
        notifyDataSetChanged()
        onAlbumContentAdapterListener?.onNotifyDataSetChanged()
    }

    /**
     * 切换沉浸模式
     */
    fun switchImmersionMode() = switchImmersionMode(!isImmersed, true)

    /** 切换沉浸模式
     * @param isImmersed 是否开启沉浸模式
     * @param isAnimate 切换模式的时候是否动画
     */
    fun switchImmersionMode(isImmersed: Boolean, isAnimate: Boolean) {
        // Unchanged state returns early, so repeated requests such as switchImmersionMode(false,
        // false) on every play event reach the listener only once.
        if (this.isImmersed == isImmersed) return
        this.isImmersed = isImmersed
        onAlbumContentAdapterListener?.onSwitchImmersionMode(isImmersed, isAnimate)
    }

    /**
     * 切换沉浸式模式的监听，沉浸模式即左右两侧和底部工具栏隐藏的展示状态
     */
    interface OnAlbumContentAdapterListener {

        /**
         * 在媒体文件设定到ViewHolder完成后通知adapter
         */
        fun onNotifyDataSetChanged()

        /**
         * 是否被选中
         */
        fun isSelected(mediaBean: MediaBean): Boolean

        /**
         * 切换沉浸式模式展示的监听
         * @param isImmersed 是否处于沉浸模式下，即预览模式下
         * @param isAnimate 是否动画
         */
        fun onSwitchImmersionMode(isImmersed: Boolean, isAnimate: Boolean)

        /**
         * 视频播放进度的监听
         */
        fun onVideoProgressChanged(progress: Int, max: Int)

        /**
         * 获取当前视频播放进度，用于恢复播放时向seekBar填充数据
         */
        fun getSeekBarProgress(): Int
    }

    /**
     * 通知某个Item当ViewPager发生滚动时，
     */
    interface IMediaViewHolder {

        /**
         * Its get() may return null, so every use goes through safe calls.
         */
        var mAlbumContentAdapter: WeakReference<AlbumContentAdapter>?

        /**
         * 绑定数据时
         */
        fun onBindViewHolder(bean: MediaBean)

        /**
         * 通知viewHolder当ViewPager发生了滚动时
         * * @see ViewPager.OnPageChangeListener> onPageScrolled
         */
        fun onViewPagerScrolled()
    }

    open class PhotoViewHolder(itemView: View, override var mAlbumContentAdapter: WeakReference<AlbumContentAdapter>?) : RecyclerView.ViewHolder(itemView),
        IMediaViewHolder {

        /**
         * A new image request, controller and zoom controller are built on every bind, with zoom
         * capped at three times the fitted size.
         */
        override fun onBindViewHolder(bean: MediaBean) {
            //设置Uri
            val request = ImageRequestBuilder.newBuilderWithSource(bean.mediaUri).build()
            //设置Controller
            val controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).build()
            //放大缩小
            val zoomableController = AnimatedZoomableControllerSupport.newInstance()
            //放大倍数
            zoomableController.maxScaleFactor = 3f
            //获取Fresco的控件
            val zoomableDraweeView = itemView.findViewById<ZoomableDraweeView>(R.id.view_zoomable_image).apply {
                setZoomableController(zoomableController as ZoomableController)
                setController(controller as DraweeController)
                setAllowTouchInterceptionWhileZoomed(false)
                val doubleTapGestureListener = DoubleTapGestureListener(this)
                // A double tap is passed on to the zoom gesture helper, while a confirmed single
                // tap, which is not part of a double tap, toggles immersion through the adapter
                // and is consumed.
                setTapListener(object : GestureDetector.SimpleOnGestureListener() {
                    override fun onDoubleTapEvent(e: MotionEvent) = doubleTapGestureListener.onDoubleTapEvent(e)

                    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                        mAlbumContentAdapter?.get()?.switchImmersionMode()
                        return true
                    }
                })
            }
        }

        override fun onViewPagerScrolled() { /*处理ViewPager滚动时文件可能不可见的问题，比如静音视频或暂停视频，目前来看不需要处理*/
        }

    }

    /**
     * 有一些情况需要处理如切换页面时暂停视频
     * @param itemView item view
     */
    open class VideoViewHolder(itemView: View, override var mAlbumContentAdapter: WeakReference<AlbumContentAdapter>?) : RecyclerView.ViewHolder(itemView),
        IMediaViewHolder {

        /**
         * Set on each bind; before the first bind it is null, so payload calls that arrive earlier
         * do nothing.
         */
        private var videoView: AlbumVideoView? = null

        override fun onBindViewHolder(bean: MediaBean) {
            videoView = itemView.findViewById(R.id.view_album_video)
            videoView?.setData(bean)
            // The adapter is switched first so that isImmersed already holds the new value when it
            // is pushed to the video's own controls.
            videoView?.setOnClickListener {
                mAlbumContentAdapter?.get()?.let {
                    //切换沉浸式模式
                    it.switchImmersionMode()
                    //视频内部点击也通知视频内部进行同步变化
                    videoView?.onImmersionModeChanged(it.isImmersed, true)
                }
            }
            videoView?.setOnAlbumVideoViewListener(object : AlbumVideoView.OnAlbumVideoViewListener {
                // Any play or pause forces non-immersed mode without animation, both in the
                // adapter and in the video view.
                override fun onPlayStateChanged(isPlaying: Boolean) {
                    //有播放事件的时候需要暂停沉浸模式的倒计时，同时需要全部ui显示出来
                    mAlbumContentAdapter?.get()?.switchImmersionMode(false, false)
                    videoView?.onImmersionModeChanged(false, false)
                }

                // Only the bean the listener reports as selected forwards its progress, so other
                // bound video pages do not drive the toolbar.
                override fun onProgressChanged(progress: Int, max: Int) {
                    //当前选中状态下的视频播放进度通知到文件切换工具栏
                    if (mAlbumContentAdapter?.get()?.onAlbumContentAdapterListener?.isSelected(bean) == true)
                        mAlbumContentAdapter?.get()?.onAlbumContentAdapterListener?.onVideoProgressChanged(progress, max)
                }

                // After 2000 ms the adapter is switched to immersed mode with animation; if it is
                // already immersed, the early return in switchImmersionMode makes this a no-op.
                override fun onStartVideoWhenStopTrackingTouch() {
                    //停止拖动后的2s启动定时器，等待2s后如果还没有任何操作则进入了沉浸式模式，把ui全部隐藏，包括进度条的隐藏
                    videoView?.postDelayed({
                        mAlbumContentAdapter?.get()?.switchImmersionMode(true, true)
                    }, 2000L)
                }
            })
        }

        //不可见的时候暂停播放
        override fun onViewPagerScrolled() {
            // Any scroll of the pager stops playback on every video holder that gets this payload.
            videoView?.stopVideo()
        }

        /**
         * Reached only through PAYLOAD_PAGE_RESTART and simply forwarded to the video view.
         */
        open fun onActivityRestart() {
            videoView?.onActivityRestart()
        }

        /**
         * The value comes from the listener's getSeekBarProgress via
         * PAYLOAD_SEEK_PROGRESS_CHANGED.
         */
        open fun onProgressChanged(value: Int) {
            videoView?.onProgressChanged(value)
        }

        /**
         * Start and stop of seek-bar dragging arrive as PAYLOAD_SEEK_START and PAYLOAD_SEEK_STOP.
         */
        open fun onStartTrackingTouch() {
            videoView?.onStartTrackingTouch()
        }

        open fun onStopTrackingTouch() {
            videoView?.onStopTrackingTouch()
        }
    }

    /**
     * Integer codes compared against payloads[0] in the payload form of onBindViewHolder.
     */
    companion object {
        //回调给ViewHolder去真正处理的消息
        const val PAYLOAD_PAGE_SCROLLED = 100
        const val PAYLOAD_PAGE_RESTART = 101
        const val PAYLOAD_SEEK_PROGRESS_CHANGED = 102
        const val PAYLOAD_SEEK_START = 103
        const val PAYLOAD_SEEK_STOP = 104
    }

}
