/*
 * Keeps a host's pull-to-refresh and load-more switches in step with a collapsing AppBarLayout and
 * the RecyclerView of the selected ViewPager page, reporting every decision through SwipeCallback.
 * The offset listener stores an AppBarStatus in mAppBarStatus, and the shared scroll listener
 * combines that status with the list's position. setPageSelected must run on each page change to
 * seed the flags and attach that listener. Refresh is only ever enabled with the bar OPEN, and
 * load-more only with it CLOSE.
 */
package com.calverex.smart.dpcore.view

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import java.lang.reflect.Field

/**
 * 解决viewpager嵌套下拉刷新滑动冲突问题
 */
class ViewPagerSlideEventManager(private val appBarLayout: AppBarLayout, private val rvCollapsed: View,
                                 private val viewPager: ViewPager, private val swipeCallback: SwipeCallback) {

    private var mAppBarStatus = AppBarStatus.OPEN

    init {
        DistanceChecker(appBarLayout, viewPager)
        appBarLayout.addOnOffsetChangedListener {
            appBarLayout: AppBarLayout, verticalOffset: Int ->
            val offset = (appBarLayout.totalScrollRange + verticalOffset)
            mAppBarStatus = if (offset >= appBarLayout.totalScrollRange) {
                AppBarStatus.OPEN
            } else if (offset == 0) {
                AppBarStatus.CLOSE
            } else {
                AppBarStatus.IN
            }
            //设置是否可以下拉刷新
            if (rvCollapsed.height > 0) {
                swipeCallback.onRefreshEnable(mAppBarStatus == AppBarStatus.OPEN)
            }

            //恢复加载更多状态
            if (mAppBarStatus != AppBarStatus.CLOSE) {
                swipeCallback.onLoadMoreEnable(false)
            }
        }
    }

    /**
     * One instance is shared by every page's list. Scrolling turns both actions off, and state
     * changes turn them back on: refresh at idle with the list at its top, and load-more once the
     * list cannot scroll down.
     */
    private val listener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE //已经停止
                    && recyclerView.computeVerticalScrollOffset() <= 0) {
                //当RecyclerView的状态是非滚动状态的时候
                swipeCallback.onRefreshEnable(mAppBarStatus == AppBarStatus.OPEN)
            }

            //恢复加载更多状态
            if (!recyclerView.canScrollVertically(1)) {
                swipeCallback.onLoadMoreEnable(mAppBarStatus == AppBarStatus.CLOSE)
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            //滑动中暂不允许刷新和加载更多
            swipeCallback.onRefreshEnable(false)
            swipeCallback.onLoadMoreEnable(false)
        }
    }


    /**
     * Viewpager切换
     */
    fun setPageSelected(position: Int) {
        addOnScrollListener(position)
    }


    /**
     * 利用反射获取recyclerView并加监听
     */
    private fun addOnScrollListener(position: Int) {
        // Reads the private mItems list declared on the superclass of the pager's runtime class.
        val mItems = viewPager.javaClass.superclass.getDeclaredField("mItems")
        mItems.isAccessible = true
        val itemInfos: List<*> = mItems.get(viewPager) as List<*>
        // Keeps the records whose private position field equals the selected page; a non-Int value
        // does not match, and a null record throws at the !!.
        val itemInfoList = itemInfos.filter {
            val position1: Field = it!!.javaClass.getDeclaredField("position")
            position1.isAccessible = true
            val positionData = position1.get(it)
            positionData is Int && positionData == position
        }
        for (it in itemInfoList) {
            val objectField: Field = it!!.javaClass.getDeclaredField("object")
            objectField.isAccessible = true
            val objectData = objectField.get(it)
                    ?: continue
            // Pages whose stored object is not itself a RecyclerView are skipped.
            val rvList = objectData as? RecyclerView ?: continue
            swipeCallback.onRefreshEnable(rvList.computeVerticalScrollOffset() <= 0 && mAppBarStatus == AppBarStatus.OPEN)
            swipeCallback.onLoadMoreEnable(rvList.canScrollVertically(-1) && mAppBarStatus == AppBarStatus.CLOSE)
            // Removing first prevents a double registration when the same page is selected again.
            rvList.removeOnScrollListener(listener)
            rvList.addOnScrollListener(listener)
        }
    }

    /**
     * 获取当前item中显示的RecyclerView
     */
    private fun getRvViews(itemView: View, views: ArrayList<RecyclerView>) {
        if (itemView is ViewGroup) {
            if (itemView is RecyclerView && itemView.visibility == View.VISIBLE) {
                views.add(itemView)
            } else {
                for (i in 0 until itemView.childCount) {
                    val view = itemView.getChildAt(i)
                    getRvViews(view, views)
                }
            }
        }
    }

    interface SwipeCallback {
        /**
         * 是否关注下拉刷新
         */
        fun onRefreshEnable(enable: Boolean)

        /**
         * 是否关注加载更多
         */
        fun onLoadMoreEnable(enable: Boolean)
    }

    /**
     * 是否打开AppBarLayout
     */
    enum class AppBarStatus {
        /**
         * 打开状态
         */
        OPEN,

        /**
         * 关闭状态
         */
        CLOSE,

        /**
         * 在其中状态（中间状态）
         */
        IN
    }
}
