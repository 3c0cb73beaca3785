/*
 * Manages a horizontal strip of image thumbnails read from local files, with at most one item
 * marked as selected. Selection state is kept in each bean's isSelected flag inside dataList.
 * selectItem changes those flags and then calls notifyItemChanged with a "selected" or
 * "deSelected" payload. The payload overload of onBindViewHolder then animates the card's scale
 * and the overlay's alpha, so only the affected rows are redrawn. A full bind through
 * ViewHolder.setData applies the same end state with no animation, so recycled rows match their
 * bean.
 */
package com.calverex.smart.ipc.messagecenter.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.messagecenter.bean.MJPEGInfoItemBean
import java.io.File

internal class CameraMJEPGItemAdapter(
    private val mContext: Context
) : RecyclerView.Adapter<CameraMJEPGItemAdapter.ViewHolder>() {
    private var onItemClickListener: OnItemClickListener? = null

    /**
     * Backing list for every position; the adapter owns it and replaces its contents only in
     * updateList.
     */
    private val dataList = arrayListOf<MJPEGInfoItemBean>()

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.camera_mjepg_item_view, parent, false)
        // Width and height are still zero at inflation, so the pivot is recomputed after each
        // layout. It sits at the bottom centre, which makes the selection scale grow the card
        // upward and evenly to both sides.
        view.findViewById<CardView>(R.id.cl_content)
            .addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
                v.pivotY = v.height.toFloat()
                v.pivotX = v.width.toFloat() / 2
            }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = dataList[position]
        holder.setData(bean)
        // The click handler is set again on every full bind, so it always captures the bean now at
        // this position.
        holder.itemView.findViewById<SimpleDraweeView>(R.id.iv_item_image)
            .setOnClickListener {
                selectItem(bean)
            }

    }

    /**
     * An empty payload list falls back to a full bind. Only the first payload is read, and any
     * value other than the two strings below leaves the row unchanged.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNullOrEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        val cardView = holder.itemView.findViewById<CardView>(R.id.cl_content)
        val selectView = holder.itemView.findViewById<View>(R.id.view_selected)
        when (payloads[0]) {
            "selected" -> {
                // The pivot is reset before animating in case the card was resized since its last
                // layout pass.
                cardView.pivotY = cardView.height.toFloat()
                cardView.pivotX = cardView.width.toFloat() / 2
                cardView.animate()
                    .setDuration(200)
                    .scaleY(1.14f)
                    .scaleX(1.14f)
                    .start()
                selectView.animate()
                    .setDuration(200)
                    .alpha(1f)
                    .start()
            }
            "deSelected" -> {
                cardView.pivotY = cardView.height.toFloat()
                cardView.pivotX = cardView.width.toFloat() / 2
                cardView.animate()
                    .setDuration(200)
                    .scaleY(1f)
                    .scaleX(1f)
                selectView.animate()
                    .setDuration(200)
                    .alpha(0f)
                    .start()

            }
        }

    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Scans in list order and returns the first bean whose flag is set, or null when the list is
     * empty or nothing is selected.
     */
    fun getSelectedItem(): MJPEGInfoItemBean? {
        if (dataList.isEmpty()) {
            return null
        }
        dataList.forEach {
            if (it.isSelected) {
                return it
            }
        }
        return null
    }

    /**
     * Tapping the bean that is already selected does nothing and does not fire the listener.
     * Passing null clears any selection and notifies nobody. For example, with index 2 selected,
     * selecting index 5 sends "deSelected" to row 2, "selected" to row 5, then calls the listener
     * with the bean at index 5.
     */
    fun selectItem(mjPEGInfoItemBean: MJPEGInfoItemBean?) {
        if (mjPEGInfoItemBean != null && mjPEGInfoItemBean.isSelected) {
            return
        }
        val lastSelected = dataList.firstOrNull { it.isSelected }
        // Every flag is cleared so that at most one bean stays selected, even if several were set
        // by the caller.
        dataList.forEach {
            it.isSelected = false
        }
        if (lastSelected != null) {
            // The bean's own index is used as the adapter position, so each bean's index must
            // equal its place in dataList.
            notifyItemChanged(lastSelected.index, "deSelected")
        }
        if (mjPEGInfoItemBean != null) {
            mjPEGInfoItemBean.isSelected = true
            notifyItemChanged(mjPEGInfoItemBean.index, "selected")
            onItemClickListener?.onClick(mjPEGInfoItemBean)
        }

    }

    /**
     * @param items 更新数据
     */
    fun updateList(items: List<MJPEGInfoItemBean>?) {
        // Null leaves the current items in place, while an empty list clears them.
        if (items == null) {
            return
        }
        with(dataList) {
            clear()
            addAll(items)
        }
        notifyDataSetChanged()
    }

    /**
     * Returns the live backing list rather than a copy, so later updates are visible to the
     * caller.
     */
    fun getDataList(): List<MJPEGInfoItemBean> {
        return dataList
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Loads the image from bean.filePath as a file Uri and fits it inside the view.
         */
        fun setData(bean: MJPEGInfoItemBean) {
            val ivImage = itemView.findViewById<SimpleDraweeView>(R.id.iv_item_image)
            val cardView = itemView.findViewById<CardView>(R.id.cl_content)
            val controller: AbstractDraweeController<*, *> =
                Fresco.newDraweeControllerBuilder().setUri(Uri.fromFile(File(bean.filePath)))
                    .build()
            ivImage.controller = controller
            ivImage.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
            itemView.findViewById<View>(R.id.view_selected)
                .alpha = if (bean.isSelected) {
                1f
            } else {
                0f
            }
            // On a first bind the card may not be laid out yet, so the pivot can be zero here. The
            // layout-change listener corrects it once the card has a size.
            cardView.pivotY = cardView.height.toFloat()
            cardView.pivotX = cardView.width.toFloat() / 2
            cardView.scaleX = if (bean.isSelected) {
                1.14f
            } else {
                1f
            }
            cardView.scaleY = if (bean.isSelected) {
                1.14f
            } else {
                1f
            }
        }

    }

    /**
     * Called only when a different bean becomes selected, after its row has been notified.
     */
    interface OnItemClickListener {
        fun onClick(item: MJPEGInfoItemBean)
    }

}
