/*
 * A card listing scan results in a horizontal list, with an add button that calls a no-argument
 * callback. notifyDataChanged hands non-empty lists to the adapter. When the card is GONE, it is
 * shown with a scale-in animation. clearData and unfindDevice hide it again, so the next batch of
 * results animates in afresh.
 */
package com.calverex.smart.activator.home.entrance.autoscan.itemview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.home.entrance.R
import com.calverex.smart.activator.home.entrance.autoscan.adapter.AutoScanDevResultListAdapter
import com.calverex.smart.activator.home.entrance.autoscan.widget.NeverScrollLinearLayoutManager
import com.calverex.smart.activator.ui.kit.viewutil.AutoSizeTextView

/**
 * 搜索结果
 */
internal class AutoScanSearchResultItemView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defAttr: Int = 0
) : AbsAutoScanItemView(context, attr, defAttr) {

    private lateinit var btnAction: RelativeLayout
    private lateinit var rvDevice: RecyclerView
    private lateinit var mAdapter: AutoScanDevResultListAdapter
    private lateinit var tvAction: AutoSizeTextView
    private lateinit var tvTitle: TextView

    /**
     * While this is null, taps on the add button do nothing.
     */
    private var onAddDeviceClickListener: (() -> Unit)? = null

    fun setOnAddDeviceClickListener(invoke: () -> Unit) {
        onAddDeviceClickListener = invoke
    }

    override fun getLayout(): Int = R.layout.activator_auto_scan_dev_result_item

    override fun initView() {
        btnAction = mRootView.findViewById(R.id.rlAddDevice)
        tvAction = mRootView.findViewById(R.id.btnAdd)
        tvTitle = mRootView.findViewById(R.id.tvTitle)
        rvDevice = mRootView.findViewById(R.id.rvDevResult)

        mAdapter = AutoScanDevResultListAdapter(context)
        rvDevice.adapter = mAdapter
        rvDevice.layoutManager = NeverScrollLinearLayoutManager(rvDevice.context, RecyclerView.HORIZONTAL)
        tvAction.setOnClickListener {
            onAddDeviceClickListener?.invoke()
        }
    }

    /**
     * Hides the card only when the adapter is empty; clearData then also stops any running
     * animation.
     */
    fun unfindDevice() {
        if(mAdapter.itemCount > 0) return
        clearData()
        visibility = View.GONE
    }


    /**
     * A null or empty list is ignored and never clears results already shown; use clearData for
     * that. The scale-in plays only when the card goes from GONE to VISIBLE, so later updates just
     * refresh the adapter. A card that is INVISIBLE stays invisible.
     */
    fun notifyDataChanged(list: List<ThingActivatorScanDeviceBean>?) {
        logi("notifyDataChanged list: $list")
        if (list.isNullOrEmpty()) return

        if(visibility == View.GONE) {
            visibility = View.VISIBLE
            showAnimation()
        }

        mAdapter.notifyDeviceChanged(list)
    }

    private fun showAnimation() {
        // Grows from zero to full size around the view's centre, with a pivot at 0.5 of its own
        // width and height, over 640 ms.
        val animation = ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 640
        startAnimation(animation)
    }


    /**
     * Because the card is hidden here, the next non-empty notifyDataChanged plays the scale-in
     * again; clearAnimation cuts short any scale-in still running.
     */
    fun clearData() {
        mAdapter.clearData()
        visibility = View.GONE
        clearAnimation()
    }

    override fun getType(): AutoScanScanItemType {
        return AutoScanScanItemType.SEARCH_DEVICE_SUCCESS_ITEM
    }

}
