/*
 * Keeps the selection as two x offsets in the strip's own pixels, leftX and rightX. They become
 * milliseconds through msPerPx plus the time the thumbnail list has scrolled past. setViewLayout
 * must run first; after it come initRecyclerList and addThumbnail for the frames, and updateInfo
 * for the duration. Until both the duration and the width are known, msPerPx is 0, and selection
 * reports and progress moves are skipped. A size change resets the selection to the full width.
 */
package com.calverex.smart.thingsmart_videocutter.ui

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.thingsmart_videocutter.Config
import com.calverex.smart.thingsmart_videocutter.databinding.ActivityVideoClipBinding
import com.calverex.smart.thingsmart_videocutter.databinding.ItemLayoutBinding
import com.calverex.smart.thingsmart_videocutter.helper.getScrollXDistance
import java.io.File
import kotlin.math.max
import kotlin.math.min

/**
 * The clip strip under the player: the video's thumbnails in a horizontal list, the two handles
 * that bound the selection and the play position between them. The strip's width shows the
 * longest clip (or the whole of a shorter video); scrolling the list or dragging a handle reports
 * the selection, dragging the position line reports a preview position.
 */
class ClipContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Both report milliseconds of the video. finished is true once the finger is lifted or the
     * scroll has come to rest.
     */
    interface Callback {
        fun onSelectionChang(startMillSec: Long, endMillSec: Long, finished: Boolean)
        fun onPreviewChang(startMillSec: Long, finished: Boolean)
    }

    /**
     * Stays null until setViewLayout runs, so every use goes through a safe call.
     */
    private var recyclerView: RecyclerView? = null
    private var frameLeft: View? = null
    private var frameRight: View? = null
    private var playProgress: View? = null
    private var callback: Callback? = null
    /**
     * One entry per thumbnail slot. A null entry means that frame is not ready yet.
     */
    private val thumbnails = ArrayList<String?>()
    /**
     * The video's length in milliseconds; it is 0 until updateInfo runs.
     */
    private var duration = 0L
    /**
     * The handles' positions in px from the strip's left edge. The drag clamps keep leftX at most
     * rightX minus the minimum selection.
     */
    private var leftX = 0f
    private var rightX = 0f

    fun setViewLayout(binding: ActivityVideoClipBinding) {
        frameLeft = binding.llFrameLeft
        frameRight = binding.llFrameRight
        playProgress = binding.llPlayProgress
        recyclerView = binding.recyclerview.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = ThumbAdapter()
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Scrolling slides the video under handles that stay in place. The selection
                    // is reported while the list moves, and again as finished once it is idle.
                    if (dx != 0) notifySelection(false)
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) notifySelection(true)
                }
            })
        }
        // Keeps the left handle at 0 or more, and at most the minimum selection width short of the
        // right handle.
        binding.llFrameLeft.setOnTouchListener(DragListener { x, finished ->
            leftX = max(0f, min(x, rightX - minSelectionPx()))
            placeViews()
            notifySelection(finished)
        })
        // The mirror of the left clamp: at most the strip's width, and at least the minimum
        // selection beyond the left handle.
        binding.llFrameRight.setOnTouchListener(DragListener { x, finished ->
            rightX = min(width.toFloat(), max(x, leftX + minSelectionPx()))
            placeViews()
            notifySelection(finished)
        })
        // Holds the position line between the handles and reports the scrolled time plus the
        // line's own offset.
        binding.llPlayProgress.setOnTouchListener(DragListener { x, finished ->
            val px = max(leftX, min(x, rightX))
            playProgress?.x = px
            callback?.onPreviewChang(scrollMillSec() + (px * msPerPx).toLong(), finished)
        })
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /**
     * Fills the list with empty slots, so addThumbnail can fill them by index in any order.
     */
    fun initRecyclerList(thumbCount: Int) {
        thumbnails.clear()
        repeat(thumbCount) { thumbnails.add(null) }
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    fun addThumbnail(index: Int, path: String) {
        // An index outside the slots made by initRecyclerList is dropped without error.
        if (index !in thumbnails.indices) return
        thumbnails[index] = path
        recyclerView?.adapter?.notifyItemChanged(index)
    }

    /**
     * Sets the video's duration: the selection starts as the whole strip.
     */
    fun updateInfo(duration: Long, thumbCount: Int) {
        this.duration = duration
        leftX = 0f
        // If the view has no width yet, onSizeChanged later sets both handles to the full width.
        rightX = width.toFloat()
        recyclerView?.adapter?.notifyDataSetChanged()
        placeViews()
    }

    /**
     * Moves the position line to the player's position (milliseconds).
     */
    fun setProgress(position: Int) {
        // With no duration or width the scale is 0, and dividing by it would give infinity, so the
        // line stays put.
        if (msPerPx <= 0f) return
        // Subtracts the scrolled time so that x is relative to the visible strip. For example,
        // msPerPx 30, 6000 ms scrolled and position 9000 give x = 3000 / 30 = 100.
        playProgress?.x = (position - scrollMillSec()) / msPerPx
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        leftX = 0f
        rightX = w.toFloat()
        // Posted so that placeViews runs after the current pass and reads frameRight's own width.
        post {
            placeViews()
            recyclerView?.adapter?.notifyDataSetChanged()
        }
    }

    /** The strip's scale: its width shows the longest clip, or the whole of a shorter video. */
    private val msPerPx: Float
        get() = if (width > 0) min(duration, Config.maxClipSectionMSec) * 1f / width else 0f

    /**
     * Each thumbnail takes an equal share of the strip. It is at least 1 px, so a zero width never
     * makes zero-width items.
     */
    private fun itemWidth() = max(1, width / Config.DEFAULT_FRAME_COUNT)

    /**
     * The minimum selection in px: MIN_SELECTION ms, or the whole duration if that is shorter,
     * divided by the scale. It is 0 while the scale is unknown.
     */
    private fun minSelectionPx() = if (msPerPx > 0f) min(Config.MIN_SELECTION.toLong(), duration) / msPerPx else 0f

    /**
     * Multiplies the third value of getScrollXDistance by msPerPx. It returns 0 when there is no
     * list or the list has no children yet.
     */
    private fun scrollMillSec(): Long {
        val rv = recyclerView ?: return 0
        if (rv.layoutManager?.childCount == 0) return 0
        return (rv.getScrollXDistance().third * msPerPx).toLong()
    }

    private fun placeViews() {
        frameLeft?.x = leftX
        // The right handle's right edge sits at rightX, so its x is rightX minus its own width.
        frameRight?.let { it.x = rightX - it.width }
    }

    /**
     * For example, msPerPx 30, 6000 ms scrolled, leftX 100 and rightX 1000 give start 9000 and end
     * min(duration, 36000).
     */
    private fun notifySelection(finished: Boolean) {
        if (msPerPx <= 0f) return
        val scroll = scrollMillSec()
        val start = scroll + (leftX * msPerPx).toLong()
        val end = min(duration, scroll + (rightX * msPerPx).toLong())
        callback?.onSelectionChang(start, end, finished)
    }

    /** Hands a drag's x (in the strip) on, and whether the finger is up. */
    private inner class DragListener(val onDrag: (Float, Boolean) -> Unit) : OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // The raw screen x minus the container's screen x gives a position in strip
            // coordinates, whichever handle was touched.
            val location = IntArray(2)
            getLocationOnScreen(location)
            val x = event.rawX - location[0]
            // ACTION_DOWN is not passed on, but returning true still consumes it, and a view only
            // gets the later MOVE and UP events when it does so.
            when (event.actionMasked) {
                MotionEvent.ACTION_MOVE -> onDrag(x, false)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> onDrag(x, true)
            }
            return true
        }
    }

    private inner class ThumbAdapter : RecyclerView.Adapter<ThumbHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbHolder =
            ThumbHolder(ItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount(): Int = thumbnails.size

        override fun onBindViewHolder(holder: ThumbHolder, position: Int) {
            // Set on each bind, because the width depends on the container's current width.
            holder.binding.root.layoutParams.width = itemWidth()
            val path = thumbnails[position]
            // Slots hold file paths. A null slot clears the image, so a recycled holder does not
            // keep an old frame.
            holder.binding.image.setImageURI(if (path == null) null else Uri.fromFile(File(path)))
        }
    }

    private class ThumbHolder(val binding: ItemLayoutBinding) : RecyclerView.ViewHolder(binding.root)
}
