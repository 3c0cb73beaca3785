/*
 * Supplies a pager with one zoomable photo page per `PhotoInfo`, loading each image through
 * Fresco. The constructor works out decode dimensions from the screen size. `getNormalPreview`
 * inflates each page, applies the current maximum zoom, builds a URI from the photo's address and
 * starts the image request. Single taps on a page are forwarded to an optional click listener.
 * Removing an item notifies the pager, and because every item reports `POSITION_NONE`, all pages
 * are then rebuilt.
 */
package com.calverex.smart.gallery.preview.adapter

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.gallery.preview.R
import com.calverex.smart.video.weiget.draweeview.AbstractAnimatedZoomableController
import com.calverex.smart.video.weiget.draweeview.DoubleTapGestureListener
import com.calverex.smart.video.weiget.draweeview.ZoomableController
import com.calverex.smart.video.weiget.draweeview.ZoomableDraweeView
import com.calverex.smart.video.weiget.draweeview.ZoomableDraweeViewSupport
import com.calverex.smart.gallerypick.bean.PhotoInfo
import java.io.File
import kotlin.math.max

class ImagePreviewAdapter(context: Context, photoList: List<PhotoInfo>, private var maxZoomScale: Float) : PagerAdapter() {
    private val mContext = context
    private var list = photoList
    /**
     * Fallback decode size, kept when reading the display metrics throws.
     */
    private var width = 1000
    private var height = 1000

    init {
        try {
            width = context.resources.displayMetrics.widthPixels
            // Height is half the screen height but never less than the width: 1080x2340 gives
            // max(1170, 1080) = 1170, while 1080x1920 gives max(960, 1080) = 1080.
            height = max((context.resources.displayMetrics.heightPixels * 0.5).toInt(), width)
        } catch (e: Exception) {
            L.w(TAG, "ImagePreviewAdapter  $e")
        }
    }

    /**
     * Read only when a page is inflated, so pages that already exist keep their old limit until
     * they are rebuilt.
     */
    fun setMaxScale(maxScale: Float) {
        this.maxZoomScale = maxScale
    }

    fun getData(): List<PhotoInfo> {
        return list
    }

    /**
     * Does not call `notifyDataSetChanged`, so the pager sees the new list only after it is
     * notified.
     */
    fun setData(list: ArrayList<PhotoInfo>) {
        this.list = list
    }

    /**
     * Does nothing on an empty list or when the position is at or past the end.
     */
    fun removeItemAtPosition(position: Int) {
        if (list.isNotEmpty() && position < list.size) {
            (list as ArrayList<PhotoInfo>).removeAt(position)
            this.notifyDataSetChanged()
        }
    }

    private var galleryViewClickListener: OnGalleryViewClickListener? = null

    fun setGalleryViewClickListener(listener: OnGalleryViewClickListener) {
        galleryViewClickListener = listener
    }

    interface OnGalleryViewClickListener {
        fun onGalleryViewClick()
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view === any
    }

    /**
     * Returning `POSITION_NONE` for every page makes the ViewPager destroy and re-create all pages
     * on `notifyDataSetChanged`, so a removal never leaves a stale page showing.
     */
    override fun getItemPosition(any: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    /**
     * The inflated view doubles as the page key that `isViewFromObject` compares by identity.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val contentView: View = getNormalPreview(mContext, position)
        container.addView(contentView)
        return contentView
    }

    /**
     * Detaches the drawee controller only when the page object is itself the zoomable view and the
     * position is still in range; the view is removed from the container in every case.
     */
    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        if (list.isNotEmpty() && position < list.size) {
            val simpleDraweeView = any as? ZoomableDraweeViewSupport
            simpleDraweeView?.setController(null)
        }
        container.removeView(any as View)
    }

    private fun getNormalPreview(context: Context, position: Int): View {
        val contentView: View = View.inflate(context, R.layout.layout_normal_view, null)
        val normalPhotoDraweeView: ZoomableDraweeViewSupport = contentView.findViewById(R.id.zd_photo_view)
        val zoomController: ZoomableController = normalPhotoDraweeView.zoomableController
        (zoomController as AbstractAnimatedZoomableController).setMaxScaleFactor(maxZoomScale)
        // The position must be within the list; there is no bounds check here.
        val info: PhotoInfo = list[position]
        var uri: Uri? = null
        // A null or empty address leaves `uri` null, so the request is null and the view gets a
        // controller with no image.
        if (!TextUtils.isEmpty(info.originalUrl)) {
            val url = info.originalUrl!!
            // Remote addresses are parsed directly, anything else is treated as a local file path
            if (url.startsWith("http://") || url.startsWith("https://")) {
                uri = Uri.parse(url)
            } else {
                uri = Uri.fromFile(File(url))
            }
        }
        (normalPhotoDraweeView.hierarchy as GenericDraweeHierarchy).actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
        normalPhotoDraweeView.setAllowTouchInterceptionWhileZoomed(true)
        normalPhotoDraweeView.setIsLongpressEnabled(false)
        normalPhotoDraweeView.setTapListener(object : DoubleTapGestureListener(normalPhotoDraweeView as ZoomableDraweeView) {
            // Notifies the gallery listener first, then lets the double-tap listener do its own
            // single-tap handling.
            override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
                if (null != galleryViewClickListener) {
                    galleryViewClickListener!!.onGalleryViewClick()
                }
                return super.onSingleTapConfirmed(event)
            }
        })
        // Resize options make Fresco decode at most about the size computed in `init` rather than
        // the full image size.
        val request: ImageRequest? = uri?.let {
            ImageRequestBuilder.newBuilderWithSource(it)
                .setResizeOptions(ResizeOptions(width, height))
                .build()
        }
        val controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).build()
        normalPhotoDraweeView.controller = controller
        normalPhotoDraweeView.setOnClickListener(View.OnClickListener {
        })
        return contentView
    }

    override fun getPageTitle(position: Int): CharSequence {
        return ""
    }

    companion object {
        private const val TAG = "ImagePreviewAdapter"
    }

}
