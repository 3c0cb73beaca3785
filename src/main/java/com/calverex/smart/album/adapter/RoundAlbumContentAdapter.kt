/*
 * Shows round-camera photos and videos in the album pager by extending AlbumContentAdapter. View
 * type 2 gets a video holder and any other type gets a photo holder, and each holder reaches the
 * adapter only through a weak reference. Binding hands the MediaBean at the position to the
 * holder. Taps in either holder flip the adapter's immersion mode. Each holder sets a left-ear or
 * right-ear icon and label from the bean's name. The video holder passes pager-scroll,
 * activity-restart and seek-bar events on to its AlbumRoundVideoView.
 */
package com.calverex.smart.album.adapter

import android.content.Context
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.calverex.smart.album.R
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.utils.AlbumRoundUtils
import com.calverex.smart.album.view.AlbumRoundVideoView
import com.calverex.smart.video.weiget.draweeview.AnimatedZoomableControllerSupport
import com.calverex.smart.video.weiget.draweeview.DoubleTapGestureListener
import com.calverex.smart.video.weiget.draweeview.ZoomableDraweeView

import java.lang.ref.WeakReference

class RoundAlbumContentAdapter(private val mContext: Context) : AlbumContentAdapter(mContext) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only view type 2 picks the video layout; any other value, for example 0 or 1, falls
        // through to the photo layout.
        return when (viewType) {
            2 -> {
                val view =  LayoutInflater.from(mContext).inflate(R.layout.camera_album_recycle_item_round_video, parent, false);
                // A weak reference does not keep the adapter alive, so every use in the holders
                // goes through get()?. and does nothing once the adapter has been collected.
                RoundVideoViewHolder(view, WeakReference<AlbumContentAdapter>(this))
            }
            else -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.camera_album_recycle_item_round_photo, parent, false);
                RoundPhotoViewHolder(view, WeakReference(this))
            }
        }
    }




    /**
     * position must be a valid index into mediaList or the lookup throws; a holder of neither type
     * is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RoundPhotoViewHolder) {
            holder.onBindViewHolder(mediaList[position])
        } else if (holder is IMediaViewHolder) {
            holder.onBindViewHolder(mediaList[position])
        }
    }

    class RoundVideoViewHolder(itemView: View, override var mAlbumContentAdapter: WeakReference<AlbumContentAdapter>?) :
        VideoViewHolder(itemView, mAlbumContentAdapter) {

        /**
         * Found again on each bind and null before the first bind, so the forwarding methods below
         * do nothing until then.
         */
        private var videoRoundView: AlbumRoundVideoView? = null

        override fun onBindViewHolder(bean: MediaBean) {
            videoRoundView = itemView.findViewById(R.id.view_album_round_video)
            videoRoundView?.setData(bean)
            // Toggles immersion first and then passes the adapter's resulting isImmersed, so the
            // view follows the new state rather than the old one.
            videoRoundView?.setOnClickListener {
                mAlbumContentAdapter?.get()?.let { adapter ->
                    adapter.switchImmersionMode()
                    videoRoundView?.onImmersionModeChanged(adapter.isImmersed, true)
                }
            }

            videoRoundView?.setOnAlbumVideoViewListener(object : AlbumRoundVideoView.OnAlbumVideoViewListener {
                override fun onClickVideoView() {
                    mAlbumContentAdapter?.get()?.let { adapter ->
                        adapter.switchImmersionMode()
                        videoRoundView?.onImmersionModeChanged(adapter.isImmersed, true)
                    }
                }

                // Every play-state change leaves immersive mode, so all controls show whether
                // playback started or stopped.
                override fun onPlayStateChanged(isPlaying: Boolean) {
                    mAlbumContentAdapter?.get()?.switchImmersionMode(false, false)
                    videoRoundView?.onImmersionModeChanged(false, false)
                }

                // Progress goes out only when the adapter's listener reports this bean as
                // selected; a missing adapter or listener counts as not selected, so unselected
                // holders never drive it.
                override fun onProgressChanged(progress: Int, max: Int) {
                    val isSelected: Boolean = mAlbumContentAdapter?.get()?.getOnAlbumContentAdapterListener()?.isSelected(bean)
                            ?: false
                    if (isSelected) {
                        mAlbumContentAdapter?.get()?.getOnAlbumContentAdapterListener()?.onVideoProgressChanged(progress, max)
                    }
                }

                // Re-enters immersion 2000 ms after the user releases the seek bar; it is posted
                // on the view, so it still runs if the user taps in the meantime, and it does
                // nothing if the adapter is gone by then.
                override fun onStartVideoWhenStopTrackingTouch() {
                    videoRoundView?.postDelayed({
                        mAlbumContentAdapter?.get()?.switchImmersionMode(true, true)
                    }, 2000)
                }
            })

            val imageIcon = itemView.findViewById<ImageView>(R.id.rtsp_ear_icon)
            val imageTime = itemView.findViewById<TextView>(R.id.rtsp_ear_text)
            // isMirror true picks the left-ear icon and text; false picks the right ear.
            val albumRoundBean = AlbumRoundUtils.getAlbumRoundBean(bean.name)
            if (albumRoundBean.isMirror) {
                imageIcon.setImageResource(R.drawable.local_rtsp_left_detail)
                imageTime.text = itemView.context.getString(R.string.ipc_photo_left_ear)
            } else {
                imageIcon.setImageResource(R.drawable.local_rtsp_right_detail)
                imageTime.text = itemView.context.getString(R.string.ipc_photo_right_ear)
            }
        }

        /**
         * Any pager scroll stops this holder's video, so playback never continues on a page being
         * scrolled away.
         */
        override fun onViewPagerScrolled() {
            videoRoundView?.stopVideo()
        }

        override fun onActivityRestart() {
            videoRoundView?.onActivityRestart()
        }

        override fun onProgressChanged(progress: Int) {
            videoRoundView?.onProgressChanged(progress)
        }

        override fun onStartTrackingTouch() {
            videoRoundView?.onStartTrackingTouch()
        }

        override fun onStopTrackingTouch() {
            videoRoundView?.onStopTrackingTouch()
        }
    }

    class RoundPhotoViewHolder(itemView: View, override var mAlbumContentAdapter: WeakReference<AlbumContentAdapter>?) : PhotoViewHolder(itemView, mAlbumContentAdapter) {

        override fun onBindViewHolder(bean: MediaBean) {
            // The displayed URI is derived from both the stored media URI and the file name, not
            // taken from mediaUri directly.
            val uri = AlbumRoundUtils.getAlbumRoundUri(itemView.context, bean.mediaUri, bean.name)
            val imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build()
            val controllerBuilder = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest)
            // The !! throws NullPointerException if newInstance returns null; a new controller is
            // made on every bind.
            val mAnimatedZoomableController = AnimatedZoomableControllerSupport.newInstance()!!
            // 设置放大倍数
            mAnimatedZoomableController.setMaxScaleFactor(3f)
            val mAnimatedZoomableDraweeView = itemView.findViewById<ZoomableDraweeView>(R.id.view_zoomable_image)
            mAnimatedZoomableDraweeView.zoomableController = mAnimatedZoomableController
            // Setting a fresh controller replaces any image request left from the item this
            // recycled holder showed before.
            mAnimatedZoomableDraweeView.controller = controllerBuilder.build()
            mAnimatedZoomableDraweeView.setAllowTouchInterceptionWhileZoomed(false)

            val mDoubleTapGestureListener = DoubleTapGestureListener(mAnimatedZoomableDraweeView)
            // Double taps go to DoubleTapGestureListener for zoom. onSingleTapConfirmed fires only
            // when no second tap follows, so a zoom double tap never also toggles immersion, and
            // returning true consumes the tap.
            mAnimatedZoomableDraweeView.setTapListener(object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                    return mDoubleTapGestureListener.onDoubleTapEvent(e)
                }

                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    mAlbumContentAdapter?.get()?.switchImmersionMode()
                    return true
                }
            })
            val imageIcon = itemView.findViewById<ImageView>(R.id.rtsp_ear_icon)
            val imageTime = itemView.findViewById<TextView>(R.id.rtsp_ear_text)
            val albumRoundBean = AlbumRoundUtils.getAlbumRoundBean(bean.name)
            if (albumRoundBean.isMirror) {
                imageIcon.setImageResource(R.drawable.local_rtsp_left_detail)
                imageTime.text = itemView.context.getString(R.string.ipc_photo_left_ear)
            } else {
                imageIcon.setImageResource(R.drawable.local_rtsp_right_detail)
                imageTime.text = itemView.context.getString(R.string.ipc_photo_right_ear)
            }
        }
    }
}
