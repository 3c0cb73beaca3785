/*
 * Draws the detected-device row: a title, an action button and a horizontal, non-scrolling strip
 * of found devices, with an optional scale-in entrance. Views are looked up once at construction.
 * Each update builds a new layout manager and adapter for the strip and re-attaches the button
 * handler. The button forwards to the listener last passed to setActionButtonClickListener, read
 * at click time.
 */
package com.calverex.smart.activator.home.entrance.autoscan.items

import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.home.entrance.R
import com.calverex.smart.activator.home.entrance.autoscan.adapter.AutoScanDevResultListAdapter
import com.calverex.smart.activator.home.entrance.autoscan.widget.NeverScrollLinearLayoutManager
import com.calverex.smart.activator.ui.kit.utils.ActivatorLargeScreenWrapper
import com.calverex.smart.activator.ui.kit.viewutil.AutoSizeTextView
import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder

/**
 * Show detected device list with button: Add
 */
class AutoScanDevResultViewHolder(itemView: View) : AbsTextViewHolder<AutoScanDeviceResultUIBean>(itemView) {
    /**
     * All views are nullable, so a layout lacking an id just skips the steps that use it.
     */
    private val btnAction: RelativeLayout? = itemView.findViewById(R.id.rlAddDevice)
    private val tvAction: AutoSizeTextView? = itemView.findViewById(R.id.btnAdd)
    private val tvTitle: TextView? = itemView.findViewById(R.id.tvTitle)
    // device list
    private val rvDevice: RecyclerView? = itemView.findViewById(R.id.rvDevResult)

    private var mActionClicker: View.OnClickListener? = null

    override fun update(bean: AutoScanDeviceResultUIBean) {
        super.update(bean)
        tvTitle?.run {
            // On layouts treated as a normal pad, the title is capped at the thing_dp_120 width.
            // Otherwise its max width is left unchanged.
            if (ActivatorLargeScreenWrapper.showAsNormalPad(itemView.context)) {
                this.maxWidth = itemView.context.resources.getDimension(R.dimen.thing_dp_120).toInt()
            }
        }
        bean.actionButtonText?.run {
            tvAction?.text = this
        }
        bean.text?.run {
            tvTitle?.text = this
        }
        rvDevice?.run {
            layoutManager = NeverScrollLinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL)
            // The list is shown reversed: devList [A, B, C] becomes [C, B, A]. A null list gives
            // an empty strip.
            val list: List<ThingActivatorScanDeviceBean> = bean.devList?.reversed() ?: emptyList()
            adapter = AutoScanDevResultListAdapter(this.context).also { it.notifyDeviceChanged(list) }
        }

        tvAction?.setOnClickListener {
            mActionClicker?.onClick(it)
        }

        if (bean.needEnterInAnimation) {
            // Scales the whole row from 0 to full size on both axes around its centre (pivot 0.5
            // of its own size) over 640 ms.
            val anim = ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
                .also {
                    it.duration = 640
                }
            itemView.startAnimation(anim)
        }
    }

    fun setActionButtonClickListener(clickListener: View.OnClickListener) {
        this.mActionClicker = clickListener
    }
}
