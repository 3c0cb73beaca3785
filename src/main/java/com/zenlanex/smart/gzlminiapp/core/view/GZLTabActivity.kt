/*
 * Hosts a mini-app's tab pages: a ViewPager2 with swiping turned off shows one GZLInnerFragment
 * per tab, and a BottomNavigationView filled with one blank menu item per tab drives it. Page ids
 * and the starting path come from intent extras, and the tab list comes from the mini-app config.
 * The activity and the tab-bar API methods post state to TabViewModel, and the observers
 * registered in addObserver restyle the bar, add or remove badge and dot views, switch pages and
 * update the page orientation. onCreate must run initData before initViewPager, because tabSize,
 * pagePaths and the selected index come from it. The activity is pushed onto MiniAppStackUtil in
 * initData and popped in onDestroy.
 */
package com.zenlanex.smart.gzlminiapp.core.view

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.api.ICacheActivityBundle
import com.zenlanex.smart.gzlminiapp.core.api.ICacheFragmentBundle
import com.zenlanex.smart.gzlminiapp.core.api.tabbar.ITabSpec
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppTabBarConfig
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppTabBarItem
import com.zenlanex.smart.gzlminiapp.core.event.IThemeChangeEvent
import com.zenlanex.smart.gzlminiapp.core.event.ThemeChangeModel
import com.zenlanex.smart.gzlminiapp.core.utils.DrawableUtil
import com.zenlanex.smart.gzlminiapp.core.utils.GZLColorUtil
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppCacheUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppStackUtil
import com.zenlanex.smart.gzlminiapp.core.utils.PageBean
import com.zenlanex.smart.gzlminiapp.core.utils.StatusBarUtil
import com.zenlanex.smart.gzlminiapp.core.view.viewmodel.TabViewModel
import com.zenlanex.smart.gzlminiapp.core.windowlayout.GZLWindowLayoutManager
import com.calverex.android.eventbus.ThingLiveBus
import com.calverex.basic.ISafeSizeScreenOnChangeListener
import com.calverex.basic.split.LargeScreen
import com.calverex.smart.uibizcomponents.pull.ui.LoftView

/**
 * Serves as the ITabSpec tab-bar target, supplies its state to the cache through
 * ICacheActivityBundle, and is told of safe-size screen changes once registered with LargeScreen.
 */
open class GZLTabActivity : GZLBaseActivity(), ITabSpec, ICacheActivityBundle, ISafeSizeScreenOnChangeListener {

    var TAG: String = "GZLTabActivity"

    /**
     * Replaced wholesale by updateData from the "pageIds" extra, and read by position, so entry i
     * belongs to tab i.
     */
    var pageIds: ArrayList<String> = ArrayList()
        private set
    private var loftView: LoftView? = null

    /**
     * Filled only in initData, in tab-list order, so index i matches pageIds[i], menu item i and
     * pager position i.
     */
    val pagePaths: ArrayList<String> = ArrayList()

    /**
     * Set only in initData from pageIds.size, so a later updateData from onNewIntent keeps the
     * earlier count.
     */
    @JvmField
    var tabSize = 0
    lateinit var tabViewModel: TabViewModel
    /**
     * Holds the fragment created for each pager position, in eight slots, so currentFragment can
     * find it without going through the fragment manager.
     */
    private var fragmentList = arrayOfNulls<GZLInnerFragment>(8)

    @JvmField
    var url: String? = null

    /**
     * Falls back to 0 when the view pager is not in the layout.
     */
    val currentIndex: Int
        get() = findViewById<ViewPager2>(R.id.viewPager)?.currentItem ?: 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tab_page)
        layoutContainer = findViewById(R.id.miniapp_tab_container)
        loftView = findViewById(R.id.loft_view)
        loftView?.init(this, miniApp?.extraBundle)
        val modelProvider: ViewModelProvider = ViewModelProvider(this)
        tabViewModel = modelProvider.get(TabViewModel::class.java)
        // A theme change re-posts the same tab-bar config, so the tabBarConfig observer runs again
        // and re-reads its colours for the new theme.
        ThingLiveBus.of(IThemeChangeEvent::class.java).onEvent().observe(this, Observer<ThemeChangeModel> { t: ThemeChangeModel ->
            miniApp?.config?.tabBar?.let {
                tabViewModel.postTabBarConfig(it)
            }
        })
        if (intent != null) {
            initData(intent)
        }
        // Must follow initData, because the adapter and the menu are sized from tabSize.
        initViewPager()
        // Runs after initViewPager, so the blank menu items already exist when the config observer
        // sets their icons and titles.
        addObserver()
        if ("closeOthers" == intent?.getStringExtra("closeOthers")) {
            // The extra is cleared after use, so the same intent does not close the other
            // activities a second time.
            intent.putExtra("closeOthers", "")
            MiniAppStackUtil.instance(miniAppId, extraId).finishOtherActivityByEvent(hashCode())
        }
        // Creates the window-layout state for this mini-app; onSafeSizeScreenChange later tells
        // the same instance about size changes.
        GZLWindowLayoutManager.instance()
            .create(miniAppId, extraId)
        LargeScreen.registerSafeSizeOnChange(this)
        StatusBarUtil.setNavBarLightModeAndPaddingByMiniAppId(this, mPanelTopView, miniAppId)
    }

    override fun onSafeSizeScreenChange(size: IntArray, size2: IntArray) {
        GZLLog.i("GZLWindowLayoutManager", "=onSafeSizeScreenChange=")
        GZLWindowLayoutManager.instance().windowInfoChange(miniAppId, extraId)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // When loftView reports the gesture as handled, the short-circuit skips super, and the
        // event does not reach the rest of the view tree.
        return ((loftView?.onGestureDetectorTouchEvent(ev)
            ?: false) || super.dispatchTouchEvent(ev))
    }

    private fun initData(intent: Intent) {
        updateData(intent)
        val tabBarItem: MiniAppTabBarItem? =
            miniApp?.config?.tabBar?.list?.firstOrNull {
                it.pagePath == NavigatorDelegate.getPathFromUrl(url)
            }
        // An explicit "tabSelectedIndex" extra overrides this index, which comes from the tab item
        // whose path matches the url.
        val defaultTabIndex: Int? = miniApp?.config?.tabBar?.list?.indexOf(tabBarItem)
        tabViewModel.postSelectedIndex(
            intent.getIntExtra(
                "tabSelectedIndex", defaultTabIndex ?: 0
            )
        )
        miniApp?.config?.tabBar?.list?.forEach { pagePaths.add(it.pagePath) }
        val customPagePath =
            "$miniAppId/home_tab/$pagePaths"
        tabSize = pageIds.size
        MiniAppStackUtil.instance(miniAppId, extraId).push(pageIds, customPagePath, this)
        val miniAppCache: MiniAppCacheUtil? =
            MiniAppCacheUtil.getInstanceByCache(this.miniAppId, extraId)
        // Restores view-model state that getTabBundle saved earlier into the cached bundle.
        miniAppCache?.getTabBundle()?.let { tabViewModel.restore(it) }
    }

    private fun updateData(intent: Intent) {
        pageIds = try {
            // A missing extra makes !! throw, and the catch turns that into an empty list, so
            // tabSize becomes 0.
            intent.getStringArrayListExtra("pageIds")!!
        } catch (e: java.lang.Exception) {
            ArrayList()
        }
        url = intent.getStringExtra("pagePath")
        miniApp?.config?.tabBar?.let { tabViewModel.postTabBarConfig(it) }
    }

    private fun initViewPager() {
        val viewPager: ViewPager2 = findViewById(R.id.viewPager)
        val bottomNav: BottomNavigationView = findViewById(R.id.bottom_nav)
        viewPager.isUserInputEnabled = false
        // Keeps every tab alive off screen, for example 3 for four tabs; the floor of 1 is needed
        // because ViewPager2 rejects 0.
        viewPager.offscreenPageLimit = Math.max(1, tabSize - 1)
        viewPager.adapter = object : FragmentStateAdapter(this@GZLTabActivity) {
            // Beyond the end of pageIds the pageId stays null, and beyond the end of pagePaths the
            // path stays "". For the selected tab, a url containing the tab path replaces it, so
            // "pages/home" with url "pages/home?id=3" opens "pages/home?id=3".
            override fun createFragment(position: Int): Fragment {
                var pageId: String? = null
                if (pageIds.size > position) {
                    pageId = pageIds[position]
                }
                var pagePath: String? = ""
                if (pagePaths.size > position) {
                    pagePath = pagePaths[position]
                }
                if (position == tabViewModel.selectedIndex && !TextUtils.isEmpty(url)) {
                    if (pagePath != null && url?.contains(pagePath) == true) {
                        pagePath = url
                    }
                }
                val bundle: Bundle? = NavigatorSpecImp.getBundle(
                    miniAppId, extraId, pageId, pagePath
                )
                val fragment: GZLInnerFragment = GZLInnerFragment()
                fragment.arguments = bundle
                // Overwrites the slot when the adapter recreates the fragment for that position.
                fragmentList[position] = fragment
                return fragment
            }

            override fun getItemCount(): Int {
                return tabSize
            }
        }
        // Jumps to the initial tab without a scroll animation.
        viewPager.setCurrentItem(tabViewModel.selectedIndex, false)
        bottomNav.visibility = if (tabSize > 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Cleared first because onNewIntent calls initViewPager again. The blank items get their
        // titles and icons from the tabBarConfig observer.
        bottomNav.menu.clear()
        for (i in 1..tabSize) {
            bottomNav.menu.add("")
        }
        // Removing the tint lets the selector drawables show their own normal and selected
        // colours.
        bottomNav.itemIconTintList = null
        bottomNav.setOnNavigationItemSelectedListener { menuItem ->
            val menu: Menu = bottomNav.menu
            // The tapped item's position among the menu children is its tab index.
            val index: Int = menu.children.indexOf(menuItem)
            if (viewPager.currentItem != index) {
                // onSwitchTab is reported only when the tab actually changes, so a tap on the
                // current tab does not report it.
                miniApp?.onSwitchTab(pageIds[index], pagePaths[index])
            }
            tabViewModel.postSelectedIndex(index)
            viewPager.setCurrentItem(index, false)
            // Returning false stops the view from checking the item itself; the tabBarIndex
            // observer checks it after postSelectedIndex.
            false
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.hasExtra("switchTab")) {
            // The path is normalised the same way as the keys of the config pages, then looked up
            // in pagePaths; a path that is not found gives -1 and is ignored.
            val tabPath: String? =
                GZLMiniAppUtil.getRealPagePath(intent.getStringExtra("pagePath"))
            val index: Int = pagePaths.indexOf(tabPath)
            if (index in 0 until tabSize) {
                tabViewModel.postSelectedIndex(index)
            }
        } else {
            // A new intent without "switchTab" re-reads the page ids and url and rebuilds the
            // adapter and the menu.
            updateData(intent)
            initViewPager()
        }
    }

    override fun getPageName(): String {
        return "GZLTabActivity"
    }

    override fun getTabBundle(): Bundle? {
        // Writes the current tab and the view-model state into the intent's extras, which initData
        // reads back through "tabSelectedIndex" and restore.
        intent.putExtra("tabSelectedIndex", findViewById<ViewPager2>(R.id.viewPager).currentItem)
        intent.putExtras(tabViewModel.saveToBundle())
        return intent.extras
    }

    override fun getPageBeanList(): List<PageBean> {
        val fragments = supportFragmentManager.fragments
        return fragments.map {
            // Every fragment held by the fragment manager must implement ICacheFragmentBundle, or
            // this cast throws.
            val cacheFragment = it as ICacheFragmentBundle
            PageBean(
                cacheFragment.fragmentPageId,
                cacheFragment.fragmentBundle,
                cacheFragment.fragmentWebView,
                cacheFragment.fragmentWebViewParent
            )
        }
    }

    override fun stopPullDownRefresh(miniAppId: String?) {
        val fragments: List<Fragment> = supportFragmentManager.fragments
        // Forwards the stop to every attached GZLInnerFragment, not only the current one.
        for (fragment in fragments) {
            if (fragment is GZLInnerFragment) {
                fragment.stopPullDownRefresh(miniAppId)
            }
        }
    }

    /**
     * 状态栏变化后，延时重新布局 tab 容器
     */
    fun requestLayoutWhenStatusBarChange() {
        findViewById<CardView>(R.id.miniapp_tab_container).postDelayed(Runnable {
            findViewById<CardView>(R.id.miniapp_tab_container).requestLayout()
        }, 500)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the push made in initData.
        MiniAppStackUtil.instance(miniAppId, extraId).pop(this)
        LargeScreen.unregisterSafeSizeOnChange(this)
    }

    /**
     * 小程序showTabBar方法
     *
     * @param animation 是否使用动画
     */
    override fun showTabBar(animation: Boolean?) {
        // A null animation flag counts as no animation.
        tabViewModel.postShowTabBar(true, animation ?: false)
    }

    /**
     * 小程序hideTabBar方法
     *
     * @param animation 是否使用动画
     */
    override fun hideTabBar(animation: Boolean?) {
        tabViewModel.postShowTabBar(false, animation ?: false)
    }

    /**
     * 小程序setTabBar方法
     *
     * @param color           tabBar 上文字的默认（未选中）颜色
     * @param selectedColor   tabBar 上文字的选中时的颜色
     * @param backgroundColor tabBar 的背景色
     * @param borderStyle     borderStyle 可选值有 black white
     */
    override fun setTabBarStyle(
        color: String?,
        selectedColor: String?,
        backgroundColor: String?,
        borderStyle: String?
    ) {
        tabViewModel.updateTabBarConfig(color, selectedColor, backgroundColor, borderStyle)
    }

    /**
     * 小程序setTabBar方法
     *
     * @param index            tabBar 的哪一项，从左边算起
     * @param text             tab 上按钮文字
     * @param iconPath         图片路径
     * @param selectedIconPath 选中状态下图片路径
     */
    override fun setTabBarItem(
        index: Int?, text: String?, iconPath: String?, selectedIconPath: String?
    ) {
        tabViewModel.updateTabBarItem(index, text, iconPath, selectedIconPath)
    }

    /**
     * 小程序setTabBar方法
     *
     * @param index Tab html里面传啥坐标就是啥坐标
     * @param text  显示的文字
     */
    override fun setTabBarBadge(index: Int?, text: String?) {
        // A badge and a red dot are never kept on the same tab: setting one removes the other,
        // which also keeps the observers' last-child check valid.
        tabViewModel.removeRedDot(index)
        tabViewModel.addBadgeView(index, text)
    }

    /**
     * 小程序setTabBar方法
     *
     * @param index Tab html里面传啥坐标就是啥坐标
     */
    override fun removeTabBarBadge(index: Int?, text: String?) {
        tabViewModel.removeBadgeView(index)
    }

    /**
     * 小程序setTabBar方法
     *
     * @param index Tab html里面传啥坐标就是啥坐标
     */
    override fun showTabBarRedDot(index: Int?) {
        tabViewModel.removeBadgeView(index)
        tabViewModel.addRedDot(index)
    }

    /**
     * 小程序setTabBar方法
     *
     * @param index Tab html里面传啥坐标就是啥坐标
     */
    override fun hideTabBarRedDot(index: Int?) {
        tabViewModel.removeRedDot(index)
    }

    /**
     * Binds each TabViewModel LiveData to the bar and the pager. Map keys are tab indexes as
     * strings, so tab 2 is "2".
     */
    private fun addObserver() {
        val viewPager: ViewPager2 = findViewById(R.id.viewPager)
        val bottomNav: BottomNavigationView = findViewById(R.id.bottom_nav)
        tabViewModel.mapRedDotView.observe(this, Observer<Map<String, String>> { map ->
            val menuView: BottomNavigationMenuView = bottomNav.getChildAt(0) as BottomNavigationMenuView
            for (tabIndex in 0 until tabSize) {
                try {
                    val itemView: BottomNavigationItemView = menuView.getChildAt(tabIndex) as BottomNavigationItemView
                    val count: Int = itemView.childCount
                    val lastChild: View = itemView.getChildAt(count - 1)
                    if (map.containsKey(tabIndex.toString())) {
                        if ("MiniAppTabDotView" != lastChild.tag) {
                            val badgeView: View = LayoutInflater.from(this@GZLTabActivity)
                                .inflate(R.layout.gzl_layout_badge_dot_view, menuView, false)
                            badgeView.tag = "MiniAppTabDotView"
                            itemView.addView(badgeView)
                        }
                    } else if ("MiniAppTabDotView" == lastChild.tag) {
                        itemView.removeView(lastChild)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        tabViewModel.mapBadgeView
            .observe(this, Observer<Map<String, String>> { map ->
                val menuView: BottomNavigationMenuView =
                    bottomNav.getChildAt(0) as BottomNavigationMenuView
                for (tabIndex in 0 until tabSize) {
                    try {
                        val itemView: BottomNavigationItemView =
                            menuView.getChildAt(tabIndex) as BottomNavigationItemView
                        val count: Int = itemView.childCount
                        val lastChild: View = itemView.getChildAt(count - 1)
                        if (map.containsKey(tabIndex.toString())) {
                            val tvBadgeView: TextView?
                            if ("MiniAppTabBadgeView" == lastChild.tag) {
                                tvBadgeView = lastChild.findViewById(R.id.tv_badge)
                            } else {
                                val badgeView: View =
                                    LayoutInflater.from(this@GZLTabActivity)
                                        .inflate(R.layout.gzl_layout_badge_view, menuView, false)
                                badgeView.tag = "MiniAppTabBadgeView"
                                itemView.addView(badgeView)
                                tvBadgeView = badgeView.findViewById(R.id.tv_badge)
                            }
                            val badge = map[tabIndex.toString()]
                            // Text of four or more characters is shown as "...", so "99" is shown
                            // as is and "1000" becomes "...".
                            if(badge!!.length >=4){
                                tvBadgeView?.text = "..."
                            }else{
                                tvBadgeView?.text = badge
                            }
                        } else if ("MiniAppTabBadgeView" == lastChild.tag) {
                            itemView.removeView(lastChild)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        // Applies background and text colours, then gives each menu item its selector icon and
        // title from the config entry at the same index. After that it checks the item at
        // config.index and moves the pager there; an out-of-range index throws, and the exception
        // is caught.
        tabViewModel.tabBarConfig.observe(this, Observer<MiniAppTabBarConfig>
        { config ->
            //更改白天/黑暗
            //修改样式
            bottomNav.setBackgroundColor(
                GZLColorUtil.parseColorInt(miniAppId, config.getBackgroundColor(miniAppId))
            )
            bottomNav.setItemTextColor(
                GZLColorUtil.getColorStateList(
                    GZLColorUtil.parseColorInt(miniAppId, config.getColor(miniAppId)),
                        GZLColorUtil.parseColorInt(miniAppId, config.getSelectedColor(miniAppId))
                )
            )
            val menu: Menu = bottomNav.menu
            for (i in 0 until menu.size()) {
                val item: MenuItem = menu.getItem(i)

                //清除图标着色
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    item.iconTintList = null
                    item.iconTintMode = null
                }
                //按路径加载图标
                config.list?.get(i)?.let { miniAppTabBarItem ->
                    val icon =
                        DrawableUtil.getSelectorDrawableByPath(
                            this@GZLTabActivity,
                            miniAppTabBarItem.iconPath,
                            miniAppTabBarItem.selectedIconPath,
                            miniApp
                        )
                    item.icon = icon
                    item.title = miniAppTabBarItem.getText(miniApp)
                }
            }
            val tabIndex = config.index
            try {
                val menuItem: MenuItem = bottomNav.menu.getItem(tabIndex)
                menuItem.isChecked = true
                viewPager.setCurrentItem(tabIndex, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        // Checks the menu item and moves the pager first, so the currentFragment read below is the
        // newly selected tab.
        tabViewModel.tabBarIndex.observe(this, Observer<Int>{ tabIndex ->
            try {
                val menuItem: MenuItem = bottomNav.menu.getItem(tabIndex)
                menuItem.isChecked = true
                viewPager.setCurrentItem(tabIndex, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            //更新页面方向
            val fragment = currentFragment
            var pageOrientation: String? = parentVM.pageOrientation
            var pagePathNew: String? = null
            var newPageOrientation: String? = null
            val pages = miniApp?.config?.pages
            if (pages != null) {
                pagePathNew = fragment?.pageViewModel?.pagePath
                newPageOrientation =
                    pages[GZLMiniAppUtil.getRealPagePath(pagePathNew)]?.pageOrientation
            }
            // In every case the value passed on is the orientation from the config pages for the
            // current fragment's path, or null when the pages or the entry are missing.
            if (TextUtils.isEmpty(pageOrientation)
                || !TextUtils.equals(pageOrientation, newPageOrientation)
            ) {
                pageOrientation = newPageOrientation
            }

            setPageOrientation(pageOrientation)
        })
        tabViewModel.distinctShowTabBar.observe(this, Observer<Boolean> { isShow ->
            if (isShow) {
                // When shown with animation, the bar is made visible first so the slide-in can run.
                if (tabViewModel.isTabBarAnim) {
                    val animShow = AnimationUtils.loadAnimation(
                        this@GZLTabActivity, R.anim.gzl_miniapp_translate_bottom_in
                    )
                    bottomNav.visibility = View.VISIBLE
                    bottomNav.startAnimation(animShow)
                } else {
                    bottomNav.visibility = View.VISIBLE
                }
                // Brought to the front so the bar is drawn above the pager content.
                bottomNav.bringToFront()
            } else {
                // On hide, the slide-out is started and the bar is set to GONE in the same pass.
                if (tabViewModel.isTabBarAnim) {
                    val animHide = AnimationUtils.loadAnimation(
                        this@GZLTabActivity, R.anim.gzl_miniapp_translate_bottom_out
                    )
                    bottomNav.startAnimation(animHide)
                }
                bottomNav.visibility = View.GONE
            }
        })
    }

    override val currentFragment: GZLInnerFragment?
        get() {
        // Returns null for a tab whose fragment has not been created yet, or for an index past the
        // eight slots.
        var tabIndex = findViewById<ViewPager2>(R.id.viewPager).currentItem
        return if (tabIndex < fragmentList.size) {
            fragmentList[tabIndex]
        } else null
    }
}
