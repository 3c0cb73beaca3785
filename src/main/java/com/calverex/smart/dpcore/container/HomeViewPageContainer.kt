/*
 * Builds the home page content view from the container config. With a config, the providers named
 * by the "sticky" and "pages" keys are taken out of the content provider list. The remaining
 * providers fill a collapsing RecyclerView, the sticky provider fills a pinned RecyclerView, and
 * the ViewPager is handed to the shared pager data source. A ViewPagerSlideEventManager links the
 * app bar, the collapsed list and the pager, and switches the swipe layout's refresh and load-more
 * on or off. Without a config, every provider goes into one plain RecyclerView; scrollToTop
 * expands the app bar again.
 */
package com.calverex.smart.dpcore.container

import android.view.LayoutInflater
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.calverex.smart.dpcore.R
import com.calverex.smart.dpcore.container.base.ViewDPCContainer
import com.calverex.smart.dpcore.datasource.AbstractShareDataSource
import com.calverex.smart.dpcore.datasource.source.PagerWrapper
import com.calverex.smart.dpcore.datasource.source.ViewPagerDataSource
import com.calverex.smart.dpcore.provider.base.AbstractDPCProvider
import com.calverex.smart.dpcore.view.PaddingItemDecoration
import com.calverex.smart.dpcore.view.ViewPagerSlideEventManager

/**
 * 公版首页
 *
 * 布局由可折叠的 RecyclerView、吸顶模块和 ViewPager 组成，
 * 未配置吸顶模块时吸顶区域隐藏。
 *
 */
@Deprecated(
    "公版首页布局",
    ReplaceWith(
        "com.calverex.smart.dpcore.container.HomeViewPage2Container",
        "com.calverex.smart.dpcore.container.HomeViewPage2Container"
    )
)
class HomeViewPageContainer : ViewDPCContainer() {

    /**
     * Config keys whose string values are matched against provider config names to choose the
     * sticky and pager providers.
     */
    companion object {
        const val HOMEPAGE_STICKY = "sticky"
        const val HOMEPAGE_PAGES = "pages"
    }

    /**
     * Stays null until onCreate runs; initViewPager skips attaching the pager while it is null.
     */
    private var viewPagerDataSource: AbstractShareDataSource<PagerWrapper, String>? = null

    override fun onCreate(fragment: Fragment) {
        super.onCreate(fragment)
        viewPagerDataSource = dataSourceManager.createShareDataSourceToWhiteList(ViewPagerDataSource::class.java)
                as AbstractShareDataSource<PagerWrapper, String>?
    }

    override fun initContentLayout(): View {
        val contentView: View
        // A null config selects the single-RecyclerView fallback, which has no app bar, sticky
        // area or pager.
        val config = mdslTemplate?.container?.config
        if (config != null) {
            val stick = config.getString(HOMEPAGE_STICKY)
            val pages = config.getString(HOMEPAGE_PAGES)

            var stickProvider: AbstractDPCProvider? = null
            var pagesProvider: AbstractDPCProvider? = null
            // If several providers carry the same name, the last one met in map iteration is kept.
            for ((provider, configWrapper) in providerConfigMap) {
                // A missing or empty key matches nothing, so that role stays null.
                if (!stick.isNullOrEmpty() && configWrapper.name == stick) {
                    stickProvider = provider
                }
                if (!pages.isNullOrEmpty() && configWrapper.name == pages) {
                    pagesProvider = provider
                }
            }

            if (stickProvider != null) {
                // Removing them here leaves mContentProvider holding only the collapsed providers,
                // and PaddingItemDecoration later receives that reduced list.
                mContentProvider.remove(stickProvider)
            }

            if (pagesProvider != null) {
                mContentProvider.remove(pagesProvider)
            }

            val providers = mContentProvider.filter { it != stickProvider && it != pagesProvider }

            // Inflated without a parent; the caller of initContentLayout attaches the returned
            // view.
            contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_homepage_container2, null, false)
            initCollapsed(contentView, providers)
            initSticky(contentView, stickProvider)
            initViewPager(contentView, pagesProvider)
        } else {
            val rvList = RecyclerView(mContext!!)
            initCollapsed(rvList)
            contentView = rvList
        }

        return contentView
    }

    private fun initCollapsed(contentView: View, providers: List<AbstractDPCProvider>) {
        val rvCollapsed = contentView.findViewById<RecyclerView>(R.id.rvCollapsed)
        rvCollapsed.layoutManager = LinearLayoutManager(mContext!!)
        rvCollapsed.itemAnimator = null
        // The adapters are concatenated in the order of the given providers, so list order decides
        // on-screen order.
        val contentAdapters = getContentAdapters(providers)
        val concatAdapter = ConcatAdapter(contentAdapters)
        rvCollapsed.addItemDecoration(
            PaddingItemDecoration(
                mdslTemplate?.container?.config,
                concatAdapter,
                mContentProvider,
                providerConfigMap
            )
        )
        rvCollapsed.adapter = concatAdapter
        // Runs after the adapter is set on the RecyclerView.
        bindContentListToConcat(providers, rvCollapsed)
    }

    /**
     * Fallback variant used when there is no config; it shows every content provider.
     */
    private fun initCollapsed(rvCollapsed: RecyclerView) {
        rvCollapsed.layoutManager = LinearLayoutManager(mContext!!)
        rvCollapsed.itemAnimator = null
        val contentAdapters = getContentAdapters(mContentProvider)
        val concatAdapter = ConcatAdapter(contentAdapters)
        rvCollapsed.addItemDecoration(PaddingItemDecoration(mdslTemplate?.container?.config, concatAdapter, mContentProvider, providerConfigMap))
        rvCollapsed.adapter = concatAdapter
        bindContentListToConcat(mContentProvider, rvCollapsed)
    }

    private fun initSticky(contentView: View, stickProvider: AbstractDPCProvider?) {
        val stickyGroup = contentView.findViewById<RecyclerView>(R.id.stickyGroup)
        stickyGroup.layoutManager = LinearLayoutManager(mContext!!)
        stickyGroup.itemAnimator = null
        // Without a sticky provider the pinned area is hidden, so the layout shows only the
        // collapsed list and the pager.
        if (stickProvider != null) {
            val concatAdapter = ConcatAdapter(providerMap[stickProvider])
            stickyGroup.adapter = concatAdapter
            // The sticky adapter is recorded with its RecyclerView, the same pairing that the
            // collapsed list gets through bindContentListToConcat.
            mConcatMap[stickProvider] = Pair(concatAdapter, stickyGroup)
        } else {
            stickyGroup.visibility = View.GONE
        }
    }

    private fun initViewPager(contentView: View, pagesProvider: AbstractDPCProvider?) {
        val rvCollapsed = contentView.findViewById<View>(R.id.rvCollapsed)
        val appBarLayout = contentView.findViewById<AppBarLayout>(R.id.appBar)
        val viewPager = contentView.findViewById<ViewPager>(R.id.viewpager)
        viewPagerDataSource?.dataSource?.setViewPager(viewPager)

        // The manager is created even when no pager provider was found, but it only receives page
        // positions from the listener below.
        val manager = ViewPagerSlideEventManager(appBarLayout, rvCollapsed, viewPager, object : ViewPagerSlideEventManager.SwipeCallback {
            override fun onRefreshEnable(enable: Boolean) {
                mSwipeToLoadLayout?.setRefreshEnabled(enable)
            }

            override fun onLoadMoreEnable(enable: Boolean) {
                // When load-more is disabled for the container, the manager can never turn it back
                // on.
                if (!mDisableLoadMore)
                    mSwipeToLoadLayout?.setLoadMoreEnabled(enable)
            }
        });

        // Lets only the first onPageScrolled callback report a position, so the manager learns the
        // initial page before any onPageSelected.
        var isInit = false
        pagesProvider?.let {
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // The first scroll callback reports the initial page
                    if (!isInit) {
                        manager.setPageSelected(position)
                        isInit = true
                    }
                }

                override fun onPageSelected(position: Int) {
                    manager.setPageSelected(position)
                }

                override fun onPageScrollStateChanged(state: Int) {

                }

            })
        }
    }

    override fun scrollToTop() {
        // Returns early in the fallback layout, which has no app bar.
        val appBarLayout: AppBarLayout = mView?.findViewById(R.id.appBar) ?: return
        val params = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior
        behavior?.let {
            if (behavior is AppBarLayout.Behavior) {
                val behavior2 = behavior as AppBarLayout.Behavior
                // Offset 0 means fully expanded. For example, a collapsed offset of -300 is set to
                // 0, so the app bar snaps open without animation.
                if (behavior2.topAndBottomOffset != 0) {
                    behavior2.topAndBottomOffset = 0
                }
            }
        }
    }

}
