/*
 * Shows a grid of discovered devices that grows one cell at a time as scan results arrive, each
 * new cell popping in with a scale animation the first time it is bound. insertItemData filters
 * incoming devices by uniqueId against both the current list and alreadyDisplayAnimationList,
 * appends the rest and notifies each insertion. onBindViewHolder records a uniqueId in that list
 * when its animation starts. Only clearData empties both collections, and after that the same
 * devices are accepted and animated again. A tap on a cell passes its device to the callback set
 * through setOnDevItemClickListener.
 */
package com.calverex.smart.activator.home.entrance.autoscan.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.home.entrance.R
import com.calverex.smart.activator.ui.kit.viewutil.RippleView

class SearchedDevGridStyleAdapter(val context: Context) : RecyclerView.Adapter<SearchedDevGridStyleAdapter.SearchedDevViewHolder>() {
    private var mDataList: MutableList<ThingActivatorScanDeviceBean> = mutableListOf()
    private var mItemClickListener: ((ThingActivatorScanDeviceBean) -> Unit)? = null

    /**
     * Holds the uniqueIds whose pop-in has started. It suppresses a replay when a cell is rebound
     * after scrolling, and it also blocks that device from being inserted again.
     */
    internal val alreadyDisplayAnimationList = mutableListOf<String>()

    @SuppressLint("NotifyDataSetChanged")
    fun insertItemData(list: List<ThingActivatorScanDeviceBean>) {
        // A full refresh happens only when the list is empty before the batch; after that, each
        // accepted device gets its own insert notification.
        if (mDataList.isEmpty()) {
            notifyDataSetChanged()
        }
        list.forEach {
            // A duplicate inside the same batch is caught by the second check, because the first
            // copy has already been added to mDataList.
            if (alreadyDisplayAnimationList.contains(it.uniqueId)) {
                logi("same device found in alreadyDisplayAnimationList, ignore it")
            } else if (mDataList.any { scanDeviceBean ->
                    TextUtils.equals(
                        scanDeviceBean.uniqueId,
                        it.uniqueId
                    )
                }) {
                logi("same device found in mDataList, ignore it")
            } else {
                mDataList.add(it)
                // The device is appended at the end, so the inserted position is the new last
                // index.
                notifyItemInserted(mDataList.size - 1)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearData() {
        alreadyDisplayAnimationList.clear()
        mDataList.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SearchedDevViewHolder {
        return SearchedDevViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.activator_auto_scan_recycle_dev_item, parent,
                false
            )
        )
    }

    override fun onBindViewHolder(
        holder: SearchedDevViewHolder,
        position: Int
    ) {
        val itemBean = mDataList[position]
        // For an empty or blank icon URL, any pending Glide load on the recycled view is cleared
        // first. A fallback is then chosen by whether LIGHTNING is among the supported activation
        // modes.
        if (itemBean.icon.isNullOrBlank()) {
            holder.icDev?.let { Glide.with(context).clear(it) }
            if (itemBean.supprotActivatorTypeList.contains(ThingDeviceActiveModeEnum.LIGHTNING)) {
                holder.icDev?.setImageResource(R.drawable.config_bitmap)
            } else {
                holder.icDev?.setImageResource(com.calverex.smart.activator.home.entrance.R.drawable.config_popup_default_ble_icon)
            }

        } else {
            Glide.with(context).load(itemBean.icon)
                .placeholder(com.calverex.smart.activator.home.entrance.R.drawable.bluetooth_device_icon)
                .into(holder.icDev!!)
        }
        holder.tvDevName?.let {
            // Empty names fall back to the fixed text New Device, and the view is set to two lines
            // for every item.
            it.text = if (TextUtils.isEmpty(itemBean.name)) "New Device" else itemBean.name
            it.setLines(2)
        }

        // The listener captures the bean bound at this moment, so a rebind replaces it with the
        // current item.
        holder.itemView.setOnClickListener {
            mItemClickListener?.invoke(itemBean)
        }
        // Newly found devices pop in once; already shown ones are displayed directly
        if (!alreadyDisplayAnimationList.contains(itemBean.uniqueId)) {
            // Scales from nothing to 110 percent around the view's centre over one second. The
            // name stays hidden meanwhile, and the ripple is made visible only when the animation
            // ends.
            val startAnim = ScaleAnimation(
                0f,
                1.1f,
                0f,
                1.1f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            startAnim.duration = 1000
            startAnim.interpolator = AccelerateDecelerateInterpolator()
            startAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    holder.tvDevName?.visibility = View.INVISIBLE
                    // Recorded at start rather than at end, so a rebind during the animation takes
                    // the direct-display branch instead of starting it again.
                    alreadyDisplayAnimationList.add(itemBean.uniqueId)
                }

                override fun onAnimationEnd(animation: Animation) {
                    holder.tvDevName?.visibility = View.VISIBLE
                    holder.rippleView?.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            holder.flIcon?.startAnimation(startAnim)
        } else {
            // Stops any animation left on a recycled view and restores the name and ripple that an
            // earlier animation may have hidden or not yet revealed.
            holder.flIcon?.clearAnimation()
            holder.rippleView?.visibility = View.VISIBLE
            holder.tvDevName?.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    fun setOnDevItemClickListener(callback: (ThingActivatorScanDeviceBean) -> Unit) {
        mItemClickListener = callback
    }

    class SearchedDevViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var icDev: ImageView? = itemView.findViewById(R.id.iv_scan_dev_icon)
        var tvDevName: TextView? = itemView.findViewById(R.id.tv_scan_dev_name)
        var flIcon: FrameLayout? = itemView.findViewById(R.id.fl_icon)
        var rippleView: RippleView? = itemView.findViewById(R.id.rippleView)
    }
}
