/*
 * Draws a pinned copy of a marked row over the top of a RecyclerView while the list scrolls. On
 * each onDrawOver pass it scans the visible children for the first one mStickyView accepts, and
 * records that row's adapter position in mStickyPositionList. It then binds a single private view
 * holder to the position that should stay on top, measures it and draws it shifted up as the next
 * marked row pushes into it. The holder and adapter are captured on the first draw that finds a
 * marked row. An adapter data observer, registered at that point, keeps the cached positions in
 * step with insertions and removals; clearStickyItemView drops the holder so the next draw
 * rebuilds it.
 */
package com.calverex.smart.ota.ui.kit.view

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L

class StickyItemDecoration : RecyclerView.ItemDecoration() {
    /**
     * Stays null until the first marked row is drawn, and getStickyViewHolder uses that to create
     * the holder only once.
     */
    private var mAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    private var mViewHolder: RecyclerView.ViewHolder? = null
    private var mCurrentUIFindStickView: Boolean = false
    private var mStickyView: StickyView
    /**
     * Adapter positions of marked rows seen while drawing, kept in the order they were first
     * found.
     */
    private val mStickyPositionList: MutableList<Int> = mutableListOf()
    private var mLayoutManager: LinearLayoutManager? = null
    private var mPaint: Paint? = null
    /**
     * -1 means no position is bound, so the next bindDataForStickyView call always rebinds.
     */
    private var mBindDataPosition = -1
    private var mStickyItemView: View? = null
    private var mStickyItemViewHeight = 0;
    /**
     * How far the pinned view is drawn above the top edge, in pixels, while the next marked row
     * pushes it up.
     */
    private var mStickyItemViewMarginTop = 0;
    private var mObservedAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    private var mDataObserver: RecyclerView.AdapterDataObserver? = null
    init {
        mStickyView = StickyView()
        initPaint()
        initListener()
    }

    companion object {
        const val TAG = "StickyItemDecoration"
    }

    private fun initListener() {
        if(mAdapter != null) {
            L.i(TAG, "initListener")
        }
        // Detaches the observer from the adapter it was registered on, so calling this again does
        // not shift the cached positions twice.
        mDataObserver?.let { mObservedAdapter?.unregisterAdapterDataObserver(it) }
        mObservedAdapter = mAdapter
        // With a null adapter nothing is registered, as in the call from init.
        mAdapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                L.i(TAG, "onItemRangeInserted positionStart:$positionStart itemCount:$itemCount")
                super.onItemRangeInserted(positionStart, itemCount)
                // 处理数据插入时 StickPositionList 数据错乱问题
                mStickyPositionList.forEachIndexed { index, value ->
                    if (value >= positionStart) {
                        // Example: cached [3, 10] and 2 items inserted at 5 gives [3, 12].
                        mStickyPositionList[index] = value + itemCount
                    }
                }
                L.i(TAG, "onItemRangeInserted after handle list:" + mStickyPositionList.toString())
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                L.i(TAG, "onItemRangeRemoved positionStart:$positionStart itemCount:$itemCount")
                super.onItemRangeRemoved(positionStart, itemCount)
                // 处理数据移除时 StickPositionList 数据错乱问题
                val iterator = mStickyPositionList.iterator()
                while (iterator.hasNext()) {
                    val value = iterator.next()
                    // Example: cached [3, 10, 15] and 3 items removed from 9 drops 10, because it
                    // lies in 9..11, and turns 15 into 12.
                    if (positionStart <= value) {
                        if (value < positionStart + itemCount) {
                            iterator.remove()
                            // The pinned view was showing a removed row, so it is reset and
                            // rebuilt on a later draw.
                            if (value == mBindDataPosition) {
                                clearStickyItemView()
                            }
                        } else {
                            val index = mStickyPositionList.indexOf(value)
                            if (index != -1) {
                                mStickyPositionList[index] = value - itemCount
                            }
                        }
                    }
                }
                L.i(TAG, "onItemRangeRemoved after handle list:" + mStickyPositionList.toString())
            }

        }.also { mDataObserver = it })
    }

    private fun initPaint() {
        mPaint = Paint()
        mPaint?.isAntiAlias = true
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // An empty list returns early, so no pinned view is drawn over it.
        if (parent.adapter!!.itemCount <= 0) {
            return
        }

        // The cast and the later !! calls require a LinearLayoutManager.
        mLayoutManager = parent.layoutManager as LinearLayoutManager?
        mCurrentUIFindStickView = false
        clearStickyPositionList()
        var lastStickyViewTop = Int.MAX_VALUE
        // Only the first marked child from the top is handled, because of the break once it is
        // drawn.
        for (m in 0 until parent.childCount) {
            val child = parent.getChildAt(m)
            if (mStickyView.isStickyView(child)) {
                L.i(TAG, "m:$m")
                mCurrentUIFindStickView = true
                //缓存 viewholder
                getStickyViewHolder(parent)
                //当前屏幕分割线 index
                val childAdapterPosition = parent.getChildAdapterPosition(child)
                //缓存分割线 index
                cacheStickyViewPosition(childAdapterPosition)

                if (child.top < lastStickyViewTop) {
                    lastStickyViewTop = child.top;
                }
                if (child.top <= 0) { //粘连状态
                    L.i(TAG, "top<0")
                    //分割线在顶部 && 需要绘制分割线
                    //粘连分割线 是否做缓存数据？(不处理这个情况 onBindViewHolder此时 是 绑定老相同mBindDataPosition的 holder)
                    bindDataForStickyView(childAdapterPosition, parent.measuredWidth)
                } else {
                    val stickyPositionListSize = mStickyPositionList.size
                    // With a single cached position and its row still below the top, no earlier
                    // marked row exists to pin, so the pinned view is cleared.
                    if (stickyPositionListSize > 1) {
                        val decorationIndex =
                            mStickyPositionList.lastIndexOf(childAdapterPosition)
                        var stickyDecorationIndex = -1
                        // Index 0 or -1 means no earlier cached row, so nothing is rebound.
                        if (decorationIndex in 1..stickyPositionListSize) {
                            for (index in decorationIndex - 1 downTo 0) {
                                val element = mStickyPositionList[index]
                                // Example: cached [2, 8, 14], the row at 14 is visible below the
                                // top and the first visible item is 10, so the search walks back
                                // and binds 8.
                                if (element < mLayoutManager!!.findFirstVisibleItemPosition()) {
                                    stickyDecorationIndex = element
                                    break
                                }
                            }
                            if (stickyDecorationIndex != -1) {
                                bindDataForStickyView(stickyDecorationIndex, parent.measuredWidth)
                            }
                        }
                    } else {
                        clearStickyItemView()
                    }
                }
                // Example: height 40 and next marked row top 30 gives a margin of 10, so the
                // pinned view slides up 10 px; a top of 50 gives 0.
                if (child.top>0&&child.top <= mStickyItemViewHeight){
                    mStickyItemViewMarginTop = mStickyItemViewHeight - child.top

                }else {
                    mStickyItemViewMarginTop = 0
                }
                drawStickyItemView(c)
                break;
            }
        }
        // No marked row is on screen, so the last bound view is drawn unshifted.
        if (!mCurrentUIFindStickView) {//当前没有吸顶的分割线,不偏移直接绘制
            mStickyItemViewMarginTop = 0
            drawStickyItemView(c)
        }
    }

    private fun clearStickyPositionList() {
        // Cached positions are dropped only when the list is back at its first item.
        if (mLayoutManager!!.findFirstVisibleItemPosition() == 0) {
            mStickyPositionList.clear() //不能这样简单处理, 可能监听数据源变化动态操作
        }
    }

    private fun bindDataForStickyView(stickyDecorationIndex: Int, parentWidth: Int) {
        // Rebinds only when the wanted position changes and a holder exists, so unchanged frames
        // skip onBindViewHolder and measuring.
        if (mBindDataPosition != stickyDecorationIndex && mViewHolder != null) {
            mBindDataPosition = stickyDecorationIndex;
            L.i(TAG, "bindDataForStickyView onBindViewHolder mBindDataPosition:$mBindDataPosition")
            // mBindDataPosition is already set here, so a refused position is not tried again
            // until a different one is asked for.
            if (mAdapter?.getItemViewType(stickyDecorationIndex) != 1) {
                L.i(TAG, "bindDataForStickyView position error:$stickyDecorationIndex")
                return
            }
            mAdapter!!.onBindViewHolder(mViewHolder!!, mBindDataPosition);
            measureLayoutStickyItemView(parentWidth)
            // The height comes from the bounds set by measureLayoutStickyItemView and is compared
            // against the next marked row's top in onDrawOver.
            mStickyItemViewHeight = mViewHolder!!.itemView.bottom - mViewHolder!!.itemView.top;
        }
    }

    private fun cacheStickyViewPosition(childAdapterPosition: Int) {
        L.i(TAG, "cacheStickyViewPosition position:$childAdapterPosition")
        if (!mStickyPositionList.contains(childAdapterPosition)) {
            mStickyPositionList.add(childAdapterPosition)
        }
    }

    /**
     * Creates the holder with view type 1, the type bindDataForStickyView accepts, through the
     * adapter directly and outside the RecyclerView's own pool. It then registers the data
     * observer now that the adapter is known.
     */
    @Suppress("UNCHECKED_CAST")
    private fun getStickyViewHolder(parent: RecyclerView) {
        if (mAdapter != null) {
            return;
        }
        mAdapter = parent.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>?;
        mViewHolder = mAdapter!!.onCreateViewHolder(parent as ViewGroup, 1);
        L.i(TAG,"getStickyViewHolder onCreateViewHolder:"+mViewHolder)
        L.i(TAG,"getStickyViewHolder itemView:"+mViewHolder+"!!.itemView")
        mStickyItemView = mViewHolder!!.itemView;
        initListener();//bug 监听未初始化 此处重新初始化
    }

    private fun measureLayoutStickyItemView(parentWidth: Int) {
        if(mStickyItemView != null) {
            // When no layout is pending, the view keeps its earlier size and bounds.
            if (mStickyItemView!!.isLayoutRequested) {
                var widthSpec =
                    View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
                var heightSpec = 0
                val layoutParams = mStickyItemView!!.layoutParams
                // A fixed positive height is used exactly. Any other value, such as wrap or match,
                // is measured unspecified, so the view picks its own height.
                if (layoutParams != null && layoutParams.height > 0) {
                    heightSpec = View.MeasureSpec.makeMeasureSpec(
                        layoutParams.height,
                        View.MeasureSpec.EXACTLY
                    )
                } else {
                    heightSpec = View.MeasureSpec.makeMeasureSpec(
                        0,
                        View.MeasureSpec.UNSPECIFIED
                    )
                }
                mStickyItemView!!.measure(widthSpec, heightSpec)
                // Laid out at the origin, so drawing starts at the canvas top before the
                // translation in drawStickyItemView.
                mStickyItemView!!.layout(0, 0, mStickyItemView!!.measuredWidth, mStickyItemView!!.measuredHeight)
            }
        }
    }

    private fun drawStickyItemView(canvas: Canvas) {
        if (mStickyItemView == null) {
            return
        }

        // Save and restoreToCount keep the translation from affecting anything drawn on the canvas
        // afterwards.
        val checkpoint = canvas.save()
        canvas.translate(
            0F,
            -mStickyItemViewMarginTop.toFloat()
        )
        mStickyItemView!!.draw(canvas);
        canvas.restoreToCount(checkpoint)
    }

    /**
     * Clearing mAdapter makes the next draw with a marked row create a new holder and register the
     * observer again. mObservedAdapter and mDataObserver stay set, so initListener can unregister
     * the old observer at that point.
     */
    fun clearStickyItemView() {
        mStickyItemView = null
        mStickyItemViewMarginTop = 0;
        mStickyItemViewHeight = 0;
        mCurrentUIFindStickView = false
        mBindDataPosition = -1
        mViewHolder = null
        mAdapter = null
    }
}
