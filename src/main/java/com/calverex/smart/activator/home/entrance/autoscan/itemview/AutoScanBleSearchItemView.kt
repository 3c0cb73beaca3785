/*
 * A card that shows a spinning search icon while a Bluetooth scan runs, then swaps it for a
 * two-row, sideways-scrolling grid of found devices and a hint line. startAnimation puts the card
 * into the searching state and hides the list and hint. notifyInsertData reveals them, adds the
 * devices through the adapter and stops the spinner. updateTipContent writes the hint either as a
 * clickable cancel message or as plain text. The adapter-backed methods need initView to have run
 * first, since mAdapter is lateinit.
 */
package com.calverex.smart.activator.home.entrance.autoscan.itemview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.home.entrance.R
import com.calverex.smart.activator.home.entrance.autoscan.adapter.SearchedDevGridStyleAdapter
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.activator.ui.kit.utils.setRichTextClick
import com.calverex.smart.theme.ThingTheme

/**
 * 蓝牙左右滑动搜索的item
 */
internal class AutoScanBleSearchItemView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defAttr: Int = 0)
    : AbsAutoScanItemView(context, attr, defAttr) {

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mProcessIv: ImageView
    private lateinit var mTvHint: TextView

    /**
     * Runs when the clickable part of the hint is tapped; while it is null the tap does nothing.
     */
    private var cancelAutoJumpCb : (() -> Unit)? = null

    // 一屏可显示的最大数量
    private var oneScreenDisplayMaxItemCount = 0

    private lateinit var mAdapter: SearchedDevGridStyleAdapter

    /**
     * Passes the handler on to the adapter, so calling this before initView creates mAdapter
     * throws UninitializedPropertyAccessException.
     */
    fun setOnAddDeviceClickListener(invoke: (ThingActivatorScanDeviceBean) -> Unit) {
        mAdapter.setOnDevItemClickListener(invoke)
    }

    override fun getLayout(): Int = R.layout.activator_auto_scan_ble_search_item

    override fun initView() {
        mRecyclerView = mRootView.findViewById(R.id.rv_scan_dev_list)
        mProcessIv = mRootView.findViewById(R.id.ivSearchingBigIcon)
        mTvHint = mRootView.findViewById(R.id.tv_hint)

        mAdapter = SearchedDevGridStyleAdapter(context)

        // Two rows laid out horizontally, so devices fill columns of two and the list scrolls
        // sideways; for example, five devices take three columns.
        val layoutManager = GridLayoutManager(context, 2).apply {
            orientation = GridLayoutManager.HORIZONTAL
        }
        mRecyclerView.layoutManager = layoutManager
        // Each newly inserted device animates in over one second instead of the default add
        // duration.
        val itemAnimator = DefaultItemAnimator().apply {
            // 动画时长设置为1000
            addDuration = 1000L
        }
        mRecyclerView.itemAnimator = itemAnimator
        mRecyclerView.adapter = mAdapter
    }


    // 点击到底多少秒后自动返回取消回调
    fun setOnCancelAutoJumpListener(invoke : () -> Unit) {
        cancelAutoJumpCb = invoke
    }

    /**
     * info.first picks the mode: 1 builds a clickable message from two string resources, with
     * info.second formatted into the cancel string; 2 sets info.second as plain text; any other
     * value leaves the hint unchanged.
     */
    fun updateTipContent(info: Pair<Int, String>) {
        if (info.first == 1) {
            val message1 = getString(R.string.ble_tem_auto_add_device)
            val message2 = String.format(getString(R.string.ble_tem_auto_add_device_cancel), info.second)
            // 使用setRichTextClick函数
            mTvHint.setRichTextClick(
                message1,
                message2,
                ThingTheme.m2
            ) {
                // A tap on the themed span calls the cancel callback, if one is registered.
                cancelAutoJumpCb?.invoke()
            }
        } else if (info.first == 2) {
            mTvHint.text = info.second
        }
    }

    /**
     * An empty list returns before any visibility change, so the spinner keeps running until real
     * devices arrive. If the adapter throws IndexOutOfBoundsException, the error is logged and
     * swallowed, and stopAnimation is skipped, so the spinner stays visible.
     */
    fun notifyInsertData(list : List<ThingActivatorScanDeviceBean>) {
        if (list.isEmpty()) return
        mRecyclerView.visibility = View.VISIBLE
        mTvHint.visibility = View.VISIBLE
        try {
            mAdapter.insertItemData(list)
            stopAnimation()
        }catch (e : IndexOutOfBoundsException) {
            loge("notifyInsertData IndexOutOfBoundsException : e.message = ${e.message} ,e.cause = ${e.stackTrace}")
        }
    }

    fun clearData() {
        mAdapter.clearData()
    }

    /**
     * Hides the card only when nothing has been found; once any device is inserted, the card stays
     * as it is.
     */
    fun unfindDevice() {
        if(mAdapter.itemCount > 0) return
        clearData()
        visibility = View.GONE
    }


    /**
     * Keeps the current rotation so that a restart can cancel the one still running.
     */
    private var mRotateAnimation: Animation?= null

    /**
     * Resets the card to the searching state. A rotation that is still running is cancelled first,
     * then a fresh one is loaded on every call with linear speed and 5000 ms per turn.
     */
    fun startAnimation() {
        visibility = View.VISIBLE
        mRecyclerView.visibility = View.GONE
        mTvHint.visibility = View.GONE
        mProcessIv.visibility = View.VISIBLE
        if (mRotateAnimation != null && mRotateAnimation?.hasEnded() == false) {
            mRotateAnimation?.cancel()
        }
        mRotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rorate_circle_progress)
        mRotateAnimation?.interpolator = LinearInterpolator()
        mRotateAnimation?.duration = 5000
        mProcessIv.startAnimation(mRotateAnimation)
    }

    fun stopAnimation() {
        // Returns early when the icon is already hidden, so only the first insert after
        // startAnimation does any work.
        if(mProcessIv.visibility == View.GONE) return
        if (mRotateAnimation != null && mRotateAnimation?.hasEnded() == false) {
            mRotateAnimation?.cancel()
        }
        mProcessIv.clearAnimation()
        mProcessIv.visibility = View.GONE
    }

    override fun getType(): AutoScanScanItemType {
        return AutoScanScanItemType.BLUE_MULT_SEARCH_DEVICE_SUCCESS_ITEM
    }
}
