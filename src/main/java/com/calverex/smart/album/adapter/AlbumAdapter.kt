/*
 * Binds a flat list that mixes date header rows and media thumbnails into a RecyclerView and
 * tracks the grid's selection mode. updateFiles replaces the list, and each entry's getItemType
 * picks the row layout: 0 means a header and any other value a thumbnail. Thumbnails load through
 * Fresco at a size taken from the screen width. A tap toggles the bean's isSelect, re-binds that
 * row and then passes the view, whose tag holds the bean, to the listener. transformStatus and
 * cancel move the adapter between show mode and its three select modes, and the mode decides
 * whether selection markers appear.
 */
package com.calverex.smart.album.adapter

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.calverex.smart.album.R
import com.calverex.smart.album.bean.IMediaBean
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.bean.MediaTimeBean
import com.calverex.smart.album.extend.visibleOrInvisible

open class AlbumAdapter(mContext: Context, mOnItemClickListener: OnItemClickListener?) :
    RecyclerView.Adapter<ViewHolder>() {
    companion object {
        /**
         * Modes: SHOW hides selection markers, while SELECT, SELECT_ALL and SELECT_NONE show them.
         */
        const val STATUS_SHOW = 101
        const val STATUS_SELECT = 100
        const val STATUS_SELECT_ALL = 102
        const val STATUS_SELECT_NONE = 103
        /**
         * Payload sent with notifyItemChanged on a tap; this adapter does not override the payload
         * bind, so RecyclerView re-binds the whole row.
         */
        private const val SELECT_TRANSFORMED = 200
        const val TYPE_PHOTO = 1
        const val TYPE_VIDEO = 2
    }

    private val mContext: Context = mContext
    private val mOnItemClickListener: OnItemClickListener? = mOnItemClickListener

    private var state: Int = STATUS_SHOW

    /**
     * Owned copy of the list last given to updateFiles; positions in it are adapter positions,
     * headers included.
     */
    private val mMediaList = ArrayList<IMediaBean>()


    /**
     * get screen width
     *
     * @return width
     */
    private val screenWidth: Int
        get() {
            // Read fresh on each call, which happens once per thumbnail bind.
            val wm = mContext
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val dm = DisplayMetrics()
            wm.defaultDisplay.getMetrics(dm)
            val widthPixels = dm.widthPixels
            val density = dm.density
            return widthPixels
        }

    /**
     * Sets the mode without touching selections or refreshing rows, so rows show the new mode only
     * after they are re-bound.
     */
    fun setStatus(status: Int) {
        state = status
    }

    fun getStatus(): Int {
        return state
    }

    /**
     * 判断是否全选
     */
    fun checkSelectAll(): Boolean {
        // Header rows are skipped, so an empty list or one holding only headers counts as all
        // selected.
        var b = true
        for (iBean in mMediaList) {
            if (iBean is MediaBean && iBean.isSelect.not()) {
                b = false
                break
            }
        }
        return b
    }

    /**
     * Clears the flags only; it neither changes the mode nor notifies the RecyclerView.
     */
    fun selectNone() {
        for (iBean in mMediaList) {
            if (iBean is MediaBean) {
                iBean.isSelect = false
            }
        }
    }

    fun cancel() {
        state = STATUS_SHOW
        notifyDataSetChanged()
    }

    /**
     * 切换显示状态
     */
    fun transformStatus(): Int {
        // The cycle is SHOW to SELECT, SELECT to SELECT_ALL, SELECT_ALL to SELECT_NONE and
        // SELECT_NONE to SELECT_ALL; the last three also set every media bean's flag to match.
        // Only cancel returns to SHOW, and it leaves the flags as they are.
        when (state) {
            STATUS_SELECT -> {
                state = STATUS_SELECT_ALL
                for (iBean in mMediaList) {
                    if (iBean is MediaBean) {
                        iBean.isSelect = true
                    }
                }

            }
            STATUS_SELECT_ALL -> {
                state = STATUS_SELECT_NONE
                for (iBean in mMediaList) {
                    if (iBean is MediaBean) {
                        iBean.isSelect = false
                    }
                }
            }
            STATUS_SELECT_NONE -> {
                state = STATUS_SELECT_ALL
                for (iBean in mMediaList) {
                    if (iBean is MediaBean) {
                        iBean.isSelect = true
                    }
                }
            }
            STATUS_SHOW -> {
                state = STATUS_SELECT
            }
            else -> {
            }
        }
        notifyDataSetChanged()
        return state
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val holder: ViewHolder

        // Any type other than 0, including the -1 that getItemViewType returns past the end, gets
        // the thumbnail layout.
        if (viewType == 0) {
            val view = LayoutInflater.from(mContext)
                .inflate(R.layout.photo_thumbnail_section, viewGroup, false)
            holder = TimeViewHolder(view)
        } else {
            val view = LayoutInflater.from(mContext)
                .inflate(R.layout.photo_thumbnail_item, viewGroup, false)
            holder = MediaViewHolder(view)
        }
        return holder

    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val iBean = mMediaList[position]
        // A holder and bean of mismatched kinds are left unbound.
        if (viewHolder is TimeViewHolder && iBean is MediaTimeBean) {
            onBindTimeHolder(viewHolder, iBean)
        } else if (viewHolder is MediaViewHolder && iBean is MediaBean) {
            onBindMediaHolder(viewHolder, iBean)
        }
    }

    override fun getItemCount(): Int {
        return mMediaList.size
    }

    override fun getItemViewType(position: Int): Int {
        if (position < itemCount)
            return mMediaList[position].getItemType()
        return -1
    }


    private fun onBindTimeHolder(viewHolder: TimeViewHolder, timeBean: MediaTimeBean) {
        viewHolder.tvTime.text = timeBean.getTitle()
    }

    open fun onBindMediaHolder(viewHolder: MediaViewHolder, mediaBean: MediaBean) {
        viewHolder.tvTime.visibleOrInvisible(mediaBean.isVideo)
        viewHolder.tvTime.text = mediaBean.durationString

        //show image
        val imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(mediaBean.mediaUri)
        if (mediaBean.isImage) {
            // With a 1080 px width, photos are resized to 360×360 and videos to 540×540.
            imageRequestBuilder.setResizeOptions(ResizeOptions(screenWidth / 3, screenWidth / 3))
        } else {
            imageRequestBuilder.setResizeOptions(ResizeOptions(screenWidth / 2, screenWidth / 2))
        }

        val request = imageRequestBuilder.build()
        val controller = Fresco.newDraweeControllerBuilder()
            .setImageRequest(request)
            .build()

        // The tag lets click listeners recover the bean from the view.
        viewHolder.ivItem.apply {
            setController(controller)
            tag = mediaBean
            setOnClickListener {
                // The flag is toggled in every mode, SHOW included, before the listener runs, so
                // the listener sees the updated selection.
                mediaBean.isSelect = !mediaBean.isSelect
                notifyItemChanged(viewHolder.adapterPosition, SELECT_TRANSFORMED)
                mOnItemClickListener?.onClick(it)
            }
            // The listener also serves as the long-click handler, so its return value decides
            // whether the long press is consumed.
            setOnLongClickListener(mOnItemClickListener)
        }

        viewHolder.ivChoose.setImageResource(
            if (mediaBean.isSelect) R.drawable.local_album_choose_full
            else R.drawable.local_album_choose_none_line
        )
        // Markers are hidden in show mode and visible in each select mode.
        viewHolder.ivChoose.visibility = if (state == STATUS_SHOW) View.GONE else View.VISIBLE
    }


    fun updateFiles(mediaList: List<IMediaBean>) {
        // The caller's list is copied, so later changes to it are not seen until the next
        // updateFiles.
        mMediaList.clear()
        mMediaList.addAll(mediaList)
        notifyDataSetChanged()
    }

    val allMediaBean: ArrayList<MediaBean>
        get() {
            // Builds a new list on each call holding only media beans in display order; for
            // [header, A, B, header, C] it returns [A, B, C], so C is index 2 here but adapter
            // position 4.
            val mediaBeans = ArrayList<MediaBean>()
            for (iBean in mMediaList) {
                if (iBean is MediaBean)
                    mediaBeans.add(iBean)
            }
            return mediaBeans
        }

    interface OnItemClickListener : View.OnClickListener, View.OnLongClickListener

    class MediaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivChoose: ImageView = itemView.findViewById<View>(R.id.item_choose) as ImageView
        var ivItem: SimpleDraweeView = itemView.findViewById<View>(R.id.photo_thumbnail_item) as SimpleDraweeView
        var tvTime: TextView = itemView.findViewById<View>(R.id.total_time) as TextView
        var imageBg: View = itemView.findViewById<View>(R.id.photo_thumbnail_bg)
    }

    class TimeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTime: TextView

        init {
            tvTime = itemView.findViewById<View>(R.id.time_title) as TextView
        }
    }


}
