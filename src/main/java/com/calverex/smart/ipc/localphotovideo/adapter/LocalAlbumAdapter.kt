/*
 * Adapter for a RecyclerView that shows one flat list holding date section headers (MediaTimeBean)
 * and photo or video items (LocalAlbumBean), picking the layout from each bean's itemType.
 * Selection is kept on each bean's isSelect flag. The adapter-wide state moves between view mode
 * and the select, select-all and select-none modes through transformStatus, setStatus and cancel.
 * Media cells load their thumbnail from the device's thumbnail folder through an Rx stream that is
 * tied to the holder. While a thumbnail is LOADING, the cell plays a looping background pulse,
 * which is cancelled when the cell detaches. The list is empty until updateFiles is called.
 */
package com.calverex.smart.ipc.localphotovideo.adapter

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.calverex.smart.camera.utils.IPCCameraUtils
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.album.bean.IMediaBean
import com.calverex.smart.ipc.localphotovideo.bean.LocalAlbumBean
import com.calverex.smart.album.bean.MediaTimeBean
import com.calverex.smart.ipc.localphotovideo.bean.ThumbnailStatus
import com.calverex.smart.ipc.localphotovideo.utils.DeviceLocalAlbumTools
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File

/**
 * @description
 * 本地相册
 */
class LocalAlbumAdapter(
    private val mContext: Context,
    private val devId: String,
    private val mOnItemClickListener: OnItemClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The STATUS_ values are the only ones transformStatus acts on. SELECT_TRANSFORMED is passed
     * as a payload to notifyItemChanged, but the payload-taking onBindViewHolder is not
     * overridden, so the cell still gets a full rebind.
     */
    companion object {
        const val TAG = "LocalAlbumAdapter"
        const val STATUS_SELECT = 100
        const val STATUS_SHOW = 101
        const val STATUS_SELECT_ALL = 102
        const val STATUS_SELECT_NONE = 103

        const val TYPE_PHOTO = 1
        const val TYPE_VIDEO = 2

        private const val SELECT_TRANSFORMED = 200
    }

    /**
     * Headers and media beans are kept in display order, so adapter positions index straight into
     * this list.
     */
    private var mMediaList: MutableList<IMediaBean> = mutableListOf()

    /**
     * When this is STATUS_SHOW, the selection marks are hidden.
     */
    private var state: Int = STATUS_SHOW

    private val screenWidth: Int
        get() {
            val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val dm = DisplayMetrics()
            wm.defaultDisplay.getMetrics(dm)
            // The width is converted to dp and recomputed on each read, for example 1080 px at
            // density 3.0 gives 360.
            return (dm.widthPixels / dm.density).toInt()
        }

    /** 更新状态为查看模式或选择模式*/
    fun setStatus(status: Int) {
        // This does not notify the list, so visible cells keep their old selection marks until the
        // next bind.
        this.state = status
    }

    inner class TimeViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val tvTime: TextView = itemView.findViewById(R.id.time_title)
    }

    inner class MediaViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        var ivFullView: ImageView = itemView.findViewById(R.id.full_view)
        var ivChoose: ImageView = itemView.findViewById(R.id.item_choose)
        var ivItem: SimpleDraweeView = itemView.findViewById(R.id.photo_thumbnail_item)
        var videoFlag: ImageView = itemView.findViewById(R.id.item_video_flag)
        var viewBg: View = itemView.findViewById(R.id.local_album_item_bg)
        /**
         * Each holder owns one looping animation that drives only its own background view.
         */
        val animation: AnimatorSet = buildAnimation(viewBg)
        var errIcon: ImageView = itemView.findViewById(R.id.local_album_err_icon)
        /**
         * The previous load is disposed on every rebind, so a late result cannot update a recycled
         * holder with another bean's status.
         */
        var loadDisposable: Disposable? = null
    }

    interface OnItemClickListener : View.OnClickListener, View.OnLongClickListener

    /**
     * The sequence holds dark gray for 1000 ms, fades to light gray over 250 ms, then fades back
     * over 250 ms, a 1.5 s cycle. ArgbEvaluator is needed because plain int interpolation would
     * blend the packed colour channels into one another.
     */
    fun buildAnimation(view: View): AnimatorSet {
        val darkGray = "#363636"
        val lightGray = "#2c2c2c"
        val showDarkGray = ValueAnimator.ofInt(Color.parseColor(darkGray), Color.parseColor(darkGray))
        showDarkGray.duration = 1000
        val showLightGray = ValueAnimator.ofInt(Color.parseColor(darkGray), Color.parseColor(lightGray))
        showLightGray.duration = 250
        val showDarkGray2 = ValueAnimator.ofInt(Color.parseColor(lightGray), Color.parseColor(darkGray))
        showDarkGray2.duration = 250

        val set = AnimatorSet()
        set.playSequentially(showDarkGray, showLightGray, showDarkGray2)
        set.childAnimations.forEach {
            (it as ValueAnimator).apply {
                setEvaluator(ArgbEvaluator())
                addUpdateListener { valueAnimator: ValueAnimator -> view.setBackgroundColor(valueAnimator.animatedValue as Int) }
            }
        }

        // Restarts the sequence when it ends, unless it was cancelled
        var canceled = false
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            // Cancelling an AnimatorSet calls onAnimationCancel and then onAnimationEnd. The flag
            // stops that end callback from restarting a set that was cancelled.
            override fun onAnimationEnd(animation: Animator) {
                if (!canceled) {
                    set.start()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                canceled = true;
            }

            override fun onAnimationStart(animation: Animator) {
                canceled = false
            }
        })
        return set
    }

    /**
     * 检查是否选择了全部Item
     */
    fun checkSelectAll(): Boolean {
        // The result stays true for an empty list or one that holds only headers. return@forEach
        // only skips to the next element, and the flag still gives the right answer.
        var selectAll = true
        mMediaList.forEach {
            if (it is LocalAlbumBean) {
                if (!it.isSelect) {
                    selectAll = false
                    return@forEach
                }
            }
        }
        return selectAll
    }

    /** 清除已选择的Item */
    fun selectNone() {
        // Only the beans are cleared here. Neither state nor the view is refreshed.
        mMediaList.forEach {
            if (it is LocalAlbumBean) {
                it.isSelect = false
            }
        }
    }

    /** 取消选择模式 */
    fun cancel() {
        this.state = STATUS_SHOW
        notifyDataSetChanged()
    }

    /** 变更item的状态: 全选或去选 */
    fun transformStatus(): Int {
        // The cycle runs SHOW→SELECT, SELECT or SELECT_NONE→SELECT_ALL (marking every item), and
        // SELECT_ALL→SELECT_NONE (clearing every item). Starting from SHOW, three calls return
        // 100, 102 and 103. Any other state is left unchanged but still refreshed.
        when (state) {
            // 100: 选择模式; 103: 选择none
            STATUS_SELECT, STATUS_SELECT_NONE -> {
                state = STATUS_SELECT_ALL
                mMediaList.forEach {
                    if (it is LocalAlbumBean) {
                        it.isSelect = true
                    }
                }
            }
            // 101: 查看模式 (转换到选择模式)
            STATUS_SHOW -> {
                state = STATUS_SELECT
            }
            // 全选 (转选择none)
            STATUS_SELECT_ALL -> {
                state = STATUS_SELECT_NONE
                mMediaList.forEach {
                    if (it is LocalAlbumBean) {
                        it.isSelect = false
                    }
                }
            }
            else -> {}
        }
        notifyDataSetChanged()
        return state
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val holder: RecyclerView.ViewHolder
        // View type 0 inflates a header. Any other itemType inflates a media cell.
        if (viewType == 0) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.local_album_section, viewGroup, false)
            holder = TimeViewHolder(view)
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.local_album_item, viewGroup, false)
            holder = MediaViewHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        val mediaBean = mMediaList[position]
        // If a holder and bean do not match, nothing is bound, so the cell keeps whatever it last
        // showed.
        if (viewHolder is TimeViewHolder && mediaBean is MediaTimeBean) {
            onBindTimeHolder(viewHolder, mediaBean)
        } else if (viewHolder is MediaViewHolder && mediaBean is LocalAlbumBean) {
            onBindMediaHolder(viewHolder, mediaBean, position)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is MediaViewHolder) {
            // showStatus starts the animation again when a LOADING cell is bound.
            holder.animation.cancel()
        }
    }

    override fun getItemCount(): Int {
        return mMediaList.size
    }

    override fun getItemViewType(position: Int): Int {
        return mMediaList[position].itemType
    }

    private fun onBindTimeHolder(viewHolder: TimeViewHolder, timeBean: MediaTimeBean) {
        viewHolder.tvTime.text = timeBean.title
    }

    private fun onBindMediaHolder(viewHolder: MediaViewHolder, mediaBean: LocalAlbumBean, position: Int) {

        showStatus(viewHolder, mediaBean)

        val ivItem = viewHolder.ivItem
        // The thumbnail file is the device's thumbnail directory for devId with the bean's
        // thumbnailName appended.
        val path = IPCCameraUtils.drivingRecorderThumbnailPath(devId) + mediaBean.thumbnailName
        viewHolder.loadDisposable?.dispose()
        // The image is loaded only when the bean is already SUCCESS and the file is on disk.
        // Otherwise the controller is cleared so a recycled cell does not show the previous bean's
        // image.
        if (mediaBean.status == ThumbnailStatus.SUCCESS && File(path).exists()) {
            viewHolder.loadDisposable = DeviceLocalAlbumTools.loadImgViaFresco(ivItem, path)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { showImgSuc ->
                    if (showImgSuc) {
                        updateStatus(ThumbnailStatus.SUCCESS, viewHolder, mediaBean)
                    } else {
                        // A failed load marks the bean FAILED only when the file exists but
                        // checkImgAvailable rejects it. A missing file leaves the status
                        // unchanged.
                        val fileExist = File(path).exists()
                        val checkImgAvailable = DeviceLocalAlbumTools.checkImgAvailable(path)
                        if (fileExist && !checkImgAvailable) {
                            updateStatus(ThumbnailStatus.FAILED, viewHolder, mediaBean)
                        }
                    }
                }.subscribe()
        } else {
            ivItem.controller = null
        }

        // The tag lets the long-click listener find the bean from the clicked view.
        ivItem.tag = mediaBean
        ivItem.setOnClickListener {
                // Selection is toggled in every mode, including view mode. adapterPosition is used
                // because the bound position may be out of date by the time of the click.
                mediaBean.isSelect = !mediaBean.isSelect
                notifyItemChanged(viewHolder.adapterPosition, SELECT_TRANSFORMED)
                mOnItemClickListener?.onClick(it)
        }
        ivItem.setOnLongClickListener(mOnItemClickListener)
        viewHolder.ivChoose.setImageResource(if (mediaBean.isSelect) R.drawable.local_album_choose_full else R.drawable.local_album_choose_none_line)
        // The choose icon is shown in all three select modes.
        viewHolder.ivChoose.visibility = if (state == STATUS_SHOW) View.GONE else View.VISIBLE

    }

    private fun updateStatus(status: ThumbnailStatus, viewHolder: MediaViewHolder, mediaBean: LocalAlbumBean) {
        // The cell is redrawn only on a real change, which avoids restarting the loading pulse on
        // repeated events.
        if (mediaBean.status != status) {
            mediaBean.status = status
            showStatus(viewHolder, mediaBean)
        }
    }

    private fun showStatus(viewHolder: MediaViewHolder, mediaBean: LocalAlbumBean) {
        // Every field is reset on each call because holders are recycled across beans.
        viewHolder.videoFlag.visibility = if (mediaBean.type == TYPE_VIDEO) View.VISIBLE else View.GONE
        viewHolder.errIcon.visibility = View.GONE
        viewHolder.viewBg.setBackgroundColor(Color.parseColor("#363636"))
        // After this cancel, isRunning is false, so a LOADING bean always restarts the pulse from
        // the beginning.
        viewHolder.animation.cancel()
        when (mediaBean.status) {
            ThumbnailStatus.LOADING -> {
                if (!viewHolder.animation.isRunning) {
                    viewHolder.animation.start()
                }
            }
            ThumbnailStatus.FAILED -> {
                viewHolder.errIcon.visibility = View.VISIBLE
            }
            ThumbnailStatus.SUCCESS -> {
                L.d(TAG, "load suc ${mediaBean.filename}")
            }
            else -> {}
        }
    }

    /** 更新本地照片或视频列表*/
    fun updateFiles(mediaList: List<IMediaBean>) {
        // The beans are copied into the existing list, so later changes to the caller's list do
        // not reach the adapter.
        this.mMediaList.clear()
        this.mMediaList.addAll(mediaList)
        notifyDataSetChanged()
    }

    fun getAllMediaBean(): ArrayList<LocalAlbumBean> {
        // A new list of the media beans is built with the headers left out. The beans themselves
        // are shared, so isSelect changes stay visible to the caller.
        return ArrayList<LocalAlbumBean>().apply {
            mMediaList.forEach {
                if(it is LocalAlbumBean){
                    add(it)
                }
            }
        }
    }

}
