/*
 * Builds a home-page layout from a template config. Providers named under the "sticky" and "pages"
 * keys are taken out of the content list and placed in a pinned list and a horizontal ViewPager2,
 * while the rest fill a collapsing RecyclerView through a ConcatAdapter. onCreate must run before
 * initContentLayout, because the pager wiring reads the shared data source it creates. Tab
 * selections come into the pager through that data source, and page events go back out through it,
 * while a slide event manager switches the swipe layout's refresh and load-more on and off.
 * Without a container config, every provider goes into one plain RecyclerView.
 */
package com.calverex.smart.dpcore.container

import android.view.LayoutInflater
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.calverex.smart.dpcore.R
import com.calverex.smart.dpcore.container.base.ViewDPCContainer
import com.calverex.smart.dpcore.datasource.AbstractShareDataSource
import com.calverex.smart.dpcore.datasource.source.OnTab2ChangeCallback
import com.calverex.smart.dpcore.datasource.source.Page2ChangeCallback
import com.calverex.smart.dpcore.datasource.source.ViewPager2DataSource
import com.calverex.smart.dpcore.provider.base.AbstractDPCProvider
import com.calverex.smart.dpcore.utils.ViewUtils
import com.calverex.smart.dpcore.view.PaddingItemDecoration
import com.calverex.smart.dpcore.view.ViewPager2SlideEventManager
import com.calverex.smart.dpcore.view.ViewPager2SlideEventManager.SwipeCallback

class HomeViewPage2Container : ViewDPCContainer() {

    companion object {
        const val HOMEPAGE_STICKY = "sticky"
        const val HOMEPAGE_PAGES = "pages"
    }

    /**
     * Carries tab clicks into the pager and pager events out to viewPageCallback. It stays null
     * until onCreate runs.
     */
    private var viewPagerDataSource: AbstractShareDataSource<Page2ChangeCallback, String>? = null

    override fun onCreate(fragment: Fragment) {
        super.onCreate(fragment)
        // If the manager returns null, this stays null, and every later use goes through ?. so the
        // pager still works without relaying events.
        viewPagerDataSource =
            dataSourceManager.createShareDataSourceToWhiteList(ViewPager2DataSource::class.java) as AbstractShareDataSource<Page2ChangeCallback, String>?
    }


    override fun initContentLayout(): View {

        val containerConfig = mdslTemplate?.container?.config
        if (containerConfig != null) {

            // A missing key becomes an empty name, which the isNotEmpty checks below treat as no
            // match.
            val stick = containerConfig.getString(HOMEPAGE_STICKY) ?: ""
            val pages = containerConfig.getString(HOMEPAGE_PAGES) ?: ""

            var stickyProvider: AbstractDPCProvider? = null
            var pagesProvider: AbstractDPCProvider? = null
            // If several providers share a configured name, the last one visited wins, so that is
            // the one pulled out.
            providerConfigMap.forEach {
                if (stick.isNotEmpty() && it.value.name.equals(stick)) {
                    stickyProvider = it.key
                }
                if (pages.isNotEmpty() && it.value.name.equals(pages)) {
                    pagesProvider = it.key
                }
            }

            // Removing them from mContentProvider stops the sticky and pages providers from also
            // appearing in the collapsing list.
            stickyProvider?.let {
                mContentProvider.remove(it)
            }
            pagesProvider?.let {
                mContentProvider.remove(it)
            }
            val collapsedProviderList =
                mContentProvider.filter { it != stickyProvider && it != pagesProvider }

            val rootView =
                LayoutInflater.from(mContext).inflate(R.layout.layout_homepage_container, null, false)

            //折叠区
            val rvCollapsed: RecyclerView = rootView.findViewById(R.id.rvCollapsed)
            // Fills the collapsing list above the app bar area with only the remaining providers.
            initCollapsed(rvCollapsed, collapsedProviderList)

            //吸顶区
            initSticky(rootView, stickyProvider)

            //横滑区
            initViewPager2(rootView, pagesProvider)

            return rootView
        } else {
            // Fallback when the template has no container config: a bare RecyclerView holds all
            // providers. The !! throws if no context has been set.
            val rvCollapsed = RecyclerView(mContext!!)
            initCollapsed(rvCollapsed)
            return rvCollapsed
        }
    }

    private fun initCollapsed(
        rvCollapsed: RecyclerView,
        collapsedProviderList: List<AbstractDPCProvider>
    ) {
        rvCollapsed.layoutManager = LinearLayoutManager(mContext!!)
        // With no item animator, item updates redraw in place without change animations.
        rvCollapsed.itemAnimator =
            null
        val adapterList = getContentAdapters(collapsedProviderList)
        val collapsedAdapter = ConcatAdapter(adapterList)
        // The decoration gets the full provider list and map, not only collapsedProviderList.
        rvCollapsed.addItemDecoration(
            PaddingItemDecoration(
                mdslTemplate?.container?.config,
                collapsedAdapter,
                mContentProvider,
                providerConfigMap
            )
        )
        rvCollapsed.adapter = collapsedAdapter
        // Runs after the adapter is attached, so the binding sees the ConcatAdapter already in
        // place.
        bindContentListToConcat(collapsedProviderList, rvCollapsed)
    }
    /**
     * Overload for the no-config path. It uses every provider in mContentProvider.
     */
    private fun initCollapsed(
        rvCollapsed: RecyclerView
    ) {
        rvCollapsed.layoutManager = LinearLayoutManager(mContext!!)
        rvCollapsed.itemAnimator =
            null
        val adapterList = getContentAdapters(mContentProvider)
        val collapsedAdapter = ConcatAdapter(adapterList)
        rvCollapsed.addItemDecoration(
            PaddingItemDecoration(
                mdslTemplate?.container?.config,
                collapsedAdapter,
                mContentProvider,
                providerConfigMap
            )
        )
        rvCollapsed.adapter = collapsedAdapter
        bindContentListToConcat(mContentProvider, rvCollapsed)
    }

    private fun initSticky(rootView: View, stickyProvider: AbstractDPCProvider?) {
        //吸顶区
        val stickyGroupView: RecyclerView = rootView.findViewById(R.id.stickyGroup)
        stickyGroupView.layoutManager = LinearLayoutManager(mContext!!)
        stickyGroupView.itemAnimator = null
        if (stickyProvider != null) {
            // Wraps the sticky provider's adapter from providerMap on its own, so that section
            // stays outside the collapsing list.
            val concatAdapter = ConcatAdapter(
                providerMap[stickyProvider]
            )
            stickyGroupView.adapter = concatAdapter
            // Stores the adapter and its view in mConcatMap, keyed by the sticky provider.
            mConcatMap[stickyProvider] = concatAdapter to stickyGroupView
        } else {
            // With no sticky provider configured, the pinned area takes no space.
            stickyGroupView.visibility = View.GONE
        }
    }

    private fun initViewPager2(rootView: View, pagesProvider: AbstractDPCProvider?) {
        //横滑区
        val appBarLayout = rootView.findViewById<AppBarLayout>(R.id.appBar)
        val viewPager2View = rootView.findViewById<ViewPager2>(R.id.viewpager2)
        // Hands the pager to the data source even when no pages provider exists.
        viewPagerDataSource?.dataSource?.setViewPager2(viewPager2View)
        // Keeps one page on each side of the current one built.
        viewPager2View.offscreenPageLimit = 1
        // The manager watches the app bar and pager. It enables pull-to-refresh and load-more on
        // mSwipeToLoadLayout only when the manager reports they are allowed.
        val viewPager2SlideEventManager =
            ViewPager2SlideEventManager(appBarLayout, viewPager2View, object : SwipeCallback {
                override fun onRefreshEnable(refreshEnable: Boolean) {
                    mSwipeToLoadLayout?.setRefreshEnabled(refreshEnable)
                }

                override fun onLoadMoreEnable(loadEnable: Boolean) {
                    //不支持loadMore
                    if (!mDisableLoadMore) {
                        mSwipeToLoadLayout?.setLoadMoreEnabled(loadEnable)
                    }
                }
            })
        pagesProvider?.let {
            // If providerMap has no adapter for this provider, the pager is left empty.
            viewPager2View.adapter = providerMap[pagesProvider]
            viewPagerDataSource?.dataSource?.setTabCallback(object : OnTab2ChangeCallback {
                override fun onTabSelected(position: Int) {
                    // A tab selection sets the page, which then fires onPageSelected below.
                    viewPager2View.currentItem = position
                }
            })

            viewPager2View.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Posted so the callbacks run after the pager finishes its current pass. The
                    // data source hears each selection before the slide manager does.
                    viewPager2View.post {
                        viewPagerDataSource?.dataSource?.viewPageCallback?.onPageSelected(position)
                        viewPager2SlideEventManager.setPageSelected(position)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                    viewPager2View.post {
                        viewPagerDataSource?.dataSource?.viewPageCallback?.onPageScrollStateChanged(state)
                    }
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    viewPager2View.post {
                        viewPagerDataSource?.dataSource?.viewPageCallback?.onPageScrolled(
                            position,
                            positionOffset,
                            positionOffsetPixels
                        )
                    }
                }
            })
        }
    }

    /**
     * Scrolls the screen back to the top. It expands the app bar, then scrolls every nested list
     * in the visible page to position 0.
     */
    override fun scrollToTop() {
        //AppBarLayout
        val appBarLayout = mView?.findViewById<AppBarLayout>(R.id.appBar) ?: return
        (appBarLayout.layoutParams as CoordinatorLayout.LayoutParams).apply {
            (behavior as? AppBarLayout.Behavior)?.apply {
                // A zero offset means the app bar is fully expanded. Otherwise it is reset to
                // zero.
                if (topAndBottomOffset != 0) {
                    topAndBottomOffset = 0
                }
            }
        }

        //find viewPager recyclerView to scroll
        //viewPager2 应用，不能直接滚动ViewPager2中mRecyclerView，只能滚动mRecyclerView下面的孩子们，即有效区域中的每个pager
        val viewPager2View = mView?.findViewById<ViewPager2>(R.id.viewpager2) ?: return
        if (viewPager2View.childCount > 0) {
            // ViewPager2's first child is its internal RecyclerView, and each of its items is one
            // page. For example, currentItem 2 looks up the page view at adapter position 2.
            val itemRecyclerView = viewPager2View.getChildAt(0) as RecyclerView
            //item for scroll
            val pos = viewPager2View.currentItem
            (itemRecyclerView.layoutManager as? LinearLayoutManager)?.findViewByPosition(pos)
                ?.let { rootView ->
                    //sub recyclerview for scroll
                    for (recyclerView in ViewUtils.getRvViews(rootView)) {
                        // Jumps each nested list to its first item without animation. If the page
                        // is not laid out, findViewByPosition gives null and nothing scrolls.
                        recyclerView.layoutManager?.scrollToPosition(0)
                    }
                    //默认可刷新
                    mSwipeToLoadLayout?.setRefreshEnabled(true)
                }
        } else {
            // No pages are laid out yet, so there is nothing to scroll.
            return
        }

    }
}
