/*
 * Decides when pull-to-refresh and load-more may be enabled for the page shown in a ViewPager2
 * under an AppBarLayout, and reports each decision through SwipeCallback. All the listeners share
 * two flags: the app bar state, updated on each offset change, and whether the last checked list
 * is scrolled to its top. Refresh is allowed only when the bar is fully open and the list is at
 * its top, and load-more needs the bar fully collapsed. setPageSelected must be called after each
 * page change, once the page view is laid out, to pick up that page's lists.
 */
package com.calverex.smart.dpcore.view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.calverex.smart.dpcore.utils.ViewUtils
import com.calverex.utilscore.logger.ThingLogUtil
import java.util.Collections
import java.util.WeakHashMap

class ViewPager2SlideEventManager(
    private val appBarLayout: AppBarLayout,
    private val viewPager2: ViewPager2,
    private val swipeCallback: SwipeCallback,
) {

    private var mAppBarStatus: AppBarStatus =  AppBarStatus.OPEN //  Appbar 折叠状态
    private var rvVerticalScrollOffsetTop = true //  RecycleView 滑动状态

    private val listenedLists: MutableSet<RecyclerView> =
        Collections.newSetFromMap(WeakHashMap<RecyclerView, Boolean>())

    init {
        DistanceChecker(appBarLayout, viewPager2.parent as View)
        appBarLayout.addOnOffsetChangedListener { appBarLayout1, verticalOffset ->
            val offset = appBarLayout1.totalScrollRange + verticalOffset
            mAppBarStatus = if (offset >= appBarLayout1.totalScrollRange) {
                //  此时为展开
                AppBarStatus.OPEN
            } else if (offset == 0) {
                //  此时折叠
                AppBarStatus.CLOSE
            } else {
                //  此时不在这两个状态中
                AppBarStatus.IN
            }
            swipeCallback.onRefreshEnable(rvVerticalScrollOffsetTop && mAppBarStatus == AppBarStatus.OPEN)
            ThingLogUtil.i(
                "onRefreshEnable",
                "appBarLayout rvVerticalScrollOffsetTop=${rvVerticalScrollOffsetTop} mAppBarStatus=${mAppBarStatus == AppBarStatus.OPEN}"
            )
            // Load-more is only switched off here; turning it on is left to setPageSelected and
            // the scroll listener.
            if (mAppBarStatus != AppBarStatus.CLOSE) {
                swipeCallback.onLoadMoreEnable(false)
            }
        }
    }

    fun setPageSelected(position: Int) {
        // ViewPager2 hosts its pages in an inner RecyclerView, which is its first child. If the
        // page is not laid out yet, nothing is updated.
        val currentRV = (viewPager2.getChildAt(0) as RecyclerView).layoutManager as LinearLayoutManager
        val currentPosition = position
        val currentLayout = currentRV.findViewByPosition(currentPosition) ?: return
        val rvViews: ArrayList<RecyclerView> = ViewUtils.getRvViews(currentLayout)
        // With several lists in one page, the last one decides both flags. Each list found gets
        // one scroll listener, added the first time it is seen.
        for (rvList in rvViews) {
            rvVerticalScrollOffsetTop = rvList.computeVerticalScrollOffset() <= 0
            swipeCallback.onRefreshEnable(rvVerticalScrollOffsetTop && mAppBarStatus == AppBarStatus.OPEN)
            ThingLogUtil.i(
                "onRefreshEnable",
                "setPageSelected rvVerticalScrollOffsetTop=${rvVerticalScrollOffsetTop} mAppBarStatus=${mAppBarStatus == AppBarStatus.OPEN}"
            )
            // Load-more starts enabled only if the list has content above its current position and
            // the bar is collapsed.
            swipeCallback.onLoadMoreEnable(rvList.canScrollVertically(-1) && mAppBarStatus==AppBarStatus.CLOSE)
            if (listenedLists.add(rvList)) rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    rvVerticalScrollOffsetTop = rvList.computeVerticalScrollOffset() <= 0
                    // Refresh is turned back on only once scrolling has stopped at the top.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && rvVerticalScrollOffsetTop) {
                        swipeCallback.onRefreshEnable(rvVerticalScrollOffsetTop && mAppBarStatus == AppBarStatus.OPEN)
                        ThingLogUtil.i(
                            "onRefreshEnable",
                            "onScrollStateChanged rvVerticalScrollOffsetTop=${rvVerticalScrollOffsetTop} mAppBarStatus=${mAppBarStatus == AppBarStatus.OPEN}"
                        )

                    }
                    // At the bottom of the list, load-more follows the bar state, whatever the
                    // scroll state is.
                    if (!recyclerView.canScrollVertically(1)) {
                        swipeCallback.onLoadMoreEnable(mAppBarStatus == AppBarStatus.CLOSE)
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Any movement disables both, so load-more can come back only through
                    // onScrollStateChanged or setPageSelected.
                    swipeCallback.onRefreshEnable(false)
                    swipeCallback.onLoadMoreEnable(false)
                    ThingLogUtil.i("onRefreshEnable","onScrolled false")

                }
            })
        }
    }

    enum class AppBarStatus {
        OPEN,//这里表示的是完全展开的状态
        /**
         * CLOSE means fully collapsed, and IN means anywhere in between.
         */
        CLOSE,
        IN
    }

    /**
     * The implementation may receive the same value several times in a row, since every listener
     * reports on its own.
     */
    interface SwipeCallback {

        fun onRefreshEnable(enable: Boolean)

        fun onLoadMoreEnable(enable: Boolean)
    }
}
