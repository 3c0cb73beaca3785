/*
 * Keeps a horizontal strip of tab views in step with a ViewPager or ViewPager2. Pager scroll and
 * selection events move the indicator line, restyle titles and scroll the strip, and tab clicks
 * change the pager page. Both pager kinds sit behind PagerDelegate, so updateIndicator can read
 * the page count, titles and adapter the same way. updateIndicator reuses, trims or creates
 * PagerTabView children and then registers a layout listener that works in two passes: the first
 * sizes the tabs and requests layout, the second places the indicator on the current page. Nothing
 * is built until setViewPager has run, because updateIndicator returns early while no pager is
 * set.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.uispecs.component.tab.ITabPagerAdapter;
import com.calverex.smart.widget.api.IThingBaseConfig;
import com.calverex.smart.widget.utils.TabUtils;
import com.calverex.smart.widget.view.PagerTabView;
import com.calverex.smart.widget.view.ScrollableLine;

/**
 * 自定义分页标题
 * Custom pagination header
 */
public class ThingTabs extends LinearLayout implements ViewPager.OnPageChangeListener, ViewTreeObserver.OnPreDrawListener, IThingBaseConfig {
    /**
     * Tag used only by the debug log in onPreDraw.
     */
    private static final String TAG = ThingTabs.class.getName();

    private Context mContext;
    /**
     * Set by a tab click; while true, linkageScrollTitleParentToCenter skips its manual scroll,
     * and a task posted 300 ms later clears it.
     */
    private boolean isOnClickItem = false;
    /**
     * Stays null until setViewPager runs; updateIndicator returns early while it is null.
     */
    private PagerDelegate mViewPager;
    private RelativeLayout rl;
    private LinearLayout mTabParentView;
    private ThingTabsConfig tabsConfig;
    private String thingThemeID;
    private boolean tabSelectMode = false;
    private OnItemTabClickListener mOnItemTabClickListener;
    private HorizontalScrollView mAutoScrollHorizontalScrollView;
    private ScrollableLine mScrollableLine;
    /**
     * Holds the pending two-pass layout listener so onDetachedFromWindow can remove it; the second
     * pass sets it back to null.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    /**
     * Read only in createTabView, so a new typeface reaches tabs created afterwards, not existing
     * ones.
     */
    private Typeface mPagerTabViewFont = Typeface.DEFAULT;
    /**
     * False means the next global layout runs the sizing pass; true means it runs the positioning
     * pass. After a sizing pass it stays true, so later updateIndicator calls skip straight to
     * positioning unless setIndicatorMode resets it.
     */
    private boolean secondChange = false;

    public ThingTabs(Context context) {
        super(context);
        initPagerTab(context, null, null);
    }

    public ThingTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPagerTab(context, attrs, null);
    }

    public ThingTabs(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPagerTab(context, attrs, null);
    }


    /**
     * The theme id is applied only when it is non-empty; otherwise the config keeps its defaults.
     */
    public ThingTabs(Context context, String thingThemeID) {
        super(context);
        initPagerTab(context, null, thingThemeID);
    }

    /**
     * tabsConfig must exist before setThingThemeID and findView run, since both use it. When
     * attributes are given, their theme wins and the string argument is ignored. The
     * updateIndicator call inside setThingThemeID returns early here because no pager is set yet.
     */
    private void initPagerTab(Context context, AttributeSet attrs, String thingThemeID) {
        this.mContext = context;
        // One-shot listener: onPreDraw reapplies the theme before the first draw and then
        // unregisters itself.
        getViewTreeObserver().addOnPreDrawListener(this);
        tabsConfig = new ThingTabsConfig(context);
        if (attrs != null) {
            tabsConfig.setTypedArray(attrs);
            setThingThemeID(ThingThemeUtil.getThingThemeID(context, attrs));
        } else if (!TextUtils.isEmpty(thingThemeID)) {
            setThingThemeID(thingThemeID);
        }
        findView();
    }

    /**
     * Stores the id, pushes it to the config and rebuilds the tabs; the rebuild does nothing until
     * a pager is set.
     */
    public void setThingThemeID(String thingThemeID) {
        this.thingThemeID = thingThemeID;
        if (tabsConfig != null) {
            tabsConfig.setTheme(thingThemeID);
            updateIndicator();
        }
    }

    @Override
    public boolean onPreDraw() {
        if (tabsConfig != null) {
            tabsConfig.setTheme(thingThemeID);
        }
        L.d(TAG, "onPreDraw");
        getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning true lets the pending draw go ahead.
        return true;
    }

    public String getThingThemeID() {
        return thingThemeID;
    }

    /**
     * 目前支持两种模式
     * - fixed 固定平分子控件宽度的方式来充满整个分页标题实体控件
     * - scroll 子控件采用自适应宽度并改变整个分页标题宽度来超过屏幕可视宽度时来启用滚动功能，这种模式下由于分页标题实体控件宽度不等于屏幕宽度，所以标题无法居中显示，但可自由滚动
     *
     * @param mIndicatorMode
     */
    public void setIndicatorMode(int mIndicatorMode) {
        tabsConfig.setIndicatorMode(mIndicatorMode);
        // Clearing the flag makes the next layout listener run the sizing pass again, so the new
        // mode's tab widths get applied.
        secondChange = false;
    }

    /**
     * just for fixed, define the indicatorLine inner width.
     *
     * @param indicatorLineWidth value in dp
     */
    public void setIndicatorLineWidth(int indicatorLineWidth) {
        tabsConfig.setIndicatorLineWidth(indicatorLineWidth);
    }

    /**
     * define the indicatorLine height.
     *
     * @param indicatorLineHeight value in dp
     */
    public void setIndicatorLineHeight(int indicatorLineHeight) {
        tabsConfig.setIndicatorLineHeight(indicatorLineHeight);
    }

    /**
     * the indicatorLine scroll mode,type is {@link  ThingTabsConfig.LineScrollType}
     *
     * @param indicatorLineScrollMode
     */
    public void setIndicatorLineScrollMode(ThingTabsConfig.LineScrollType indicatorLineScrollMode) {
        tabsConfig.setIndicatorLineScrollMode(indicatorLineScrollMode);
    }

    public void setSelectTextColor(int selectTextColor) {
        tabsConfig.setSelectTextColor(selectTextColor);
    }

    public void setUnSelectTextColor(int unSelectTextColor) {
        tabsConfig.setUnSelectTextColor(unSelectTextColor);
    }

    public void setIndicatorLineColor(int indicatorLineColor) {
        tabsConfig.setIndicatorLineColor(indicatorLineColor);
    }

    public void setHasIndicator(boolean hasIndicator) {
        tabsConfig.setHasIndicator(hasIndicator);
        // Unlike most setters here, this one applies visibility at once to the indicator container
        // and line.
        tabsConfig.showIndicator(rl, mScrollableLine);
    }

    public void setIconColorFilter(boolean isIconColorFilter) {
        tabsConfig.setIconColorFilter(isIconColorFilter);
    }

    /**
     * Inflates the layout into this view, so rl, mTabParentView and the scroll view are its
     * children. The line view comes from the config and is shown or hidden according to its
     * hasIndicator setting.
     */
    private void findView() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.thing_base_ui_tab_layout_horizontal, this);
        mAutoScrollHorizontalScrollView = v.findViewById(R.id.autoScrollHorizontalScrollView);
        mAutoScrollHorizontalScrollView.setHorizontalFadingEdgeEnabled(true);
        // Fading edges are 20 dp wide on both sides of the scroll view.
        mAutoScrollHorizontalScrollView.setFadingEdgeLength(ThingThemeUtil.dp2px(mContext, 20.0f));
        rl = (RelativeLayout) v.findViewById(R.id.rl);
        mTabParentView = (LinearLayout) v.findViewById(R.id.ll_tabParent);
        mScrollableLine = tabsConfig.addScrollableLine();
        tabsConfig.showIndicator(rl, mScrollableLine);
    }

    /**
     * OnPageChangeListener redirect method
     *
     * @param position
     * @param positionOffset
     * @param positionOffsetPixels
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Any line scroll mode other than fixed gets the dynamic indicator motion unless
        // tabSelectMode is set; fixed always uses the transform motion.
        if (tabsConfig.getBean().indicatorLineScrollMode != ThingTabsConfig.LineScrollType.fixed && !tabSelectMode) {
            tabsConfig.dynamicScrollIndicator(position, positionOffset, mTabParentView, mScrollableLine);
        } else {
            tabsConfig.transformScrollIndicator(position, positionOffset, mTabParentView, mScrollableLine);
        }
        linkageScrollTitleParentToCenter(position, positionOffset);
        // An offset of exactly zero means the page has settled, which ends tabSelectMode.
        if (positionOffset == 0) {
            tabSelectMode = false;
        }
    }

    /**
     * OnPageChangeListener redirect method
     *
     * @param position
     */
    @Override
    public void onPageSelected(int position) {
        // Restyles titles, forwards the position to the pager, then notifies the listener. The
        // listener therefore fires for swipes as well as clicks. A click on the tab that is
        // already current calls the listener from the click handler.
        tabsConfig.updateTitleStyle(position, mTabParentView);
        mViewPager.setCurrentItem(position);
        //call-back item click
        if (mOnItemTabClickListener != null) {
            mOnItemTabClickListener.onItemTabClick(position);
        }
    }

    /**
     * OnPageChangeListener redirect method
     *
     * @param state
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * link scroll horizontalScrollView
     */
    public void linkageScrollTitleParentToCenter(int position, float positionOffset) {
        // The position must index an existing tab; for the last tab afterView is null and counts
        // as width 0.
        if (mTabParentView != null && mTabParentView.getChildCount() > position) {
            View positionView = mTabParentView.getChildAt(position);
            View afterView = mTabParentView.getChildAt(position + 1);

            int positionRight = positionView.getRight();
            int positionWidth = positionView.getWidth();
            int afterViewWidth = 0;
            if (afterView != null) {
                afterViewWidth = afterView.getWidth();
            }

            int halfScreenWidth = TabUtils.calculateScreenWidth(mContext) / 2;

            // Scroll offset that puts the centre of the tab at the screen centre. Example: right
            // 700, width 200, screen 1080 gives 700 − 100 − 540 = 60. With a next tab 160 wide and
            // offset 0.25, scrollX = 60 + (100 + 80) × 0.25 = 105. HorizontalScrollView.scrollTo
            // clamps negative or too-large values to the scrollable range.
            int offsetStart = positionRight - positionWidth / 2 - halfScreenWidth;
            int scrollX = offsetStart + (int) ((positionWidth / 2 + afterViewWidth / 2) * positionOffset);

            if (mAutoScrollHorizontalScrollView != null) {
                // After a click, the pager's own scroll callbacks don't drive the strip. Every
                // callback while the flag is set posts another 300 ms clear task on the current
                // thread's looper.
                if (isOnClickItem) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            isOnClickItem = false;
                        }
                    }, 300);
                } else {
                    mAutoScrollHorizontalScrollView.scrollTo(scrollX, 0);
                }
            }
        }

    }

    @Override
    public void setThemeId(String themeId) {
        setThingThemeID(themeId);
    }


    /**
     * customer item click
     */
    public interface OnItemTabClickListener {
        void onItemTabClick(int position);
    }


    public void setOnItemTabClickListener(OnItemTabClickListener onItemTabClickListener) {
        mOnItemTabClickListener = onItemTabClickListener;
    }

    /**
     * Throws when the pager or its adapter is null. Removing this listener before adding it keeps
     * a repeated call with the same pager from registering it twice.
     */
    public void setViewPager(ViewPager viewPager) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new RuntimeException("viewpager or pager adapter is null");
        }
        mViewPager = new ViewPagerDelegate(viewPager);
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);

        updateIndicator();
    }

    /**
     * Same contract as the ViewPager version, but each call registers a new callback and none is
     * removed, so repeated calls add callbacks.
     */
    public void setViewPager(ViewPager2 viewPager) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new RuntimeException("viewpager or pager adapter is null");
        }
        mViewPager = new ViewPager2Delegate(viewPager);
        // Forwards each ViewPager2 event to this class's OnPageChangeListener methods, so both
        // pager kinds share one code path.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ThingTabs.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                ThingTabs.this.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                ThingTabs.this.onPageScrollStateChanged(state);
            }
        });

        updateIndicator();
    }

    public void setTypeFace(Typeface typeface) {
        mPagerTabViewFont = typeface;
    }

    /**
     * Gets titles only from adapters that implement IPageTitleHolder; for other adapters getTitle
     * returns null and tabs get no title text.
     */
    private static class ViewPager2Delegate implements PagerDelegate {
        private ViewPager2 mViewPager;

        public ViewPager2Delegate(ViewPager2 viewPager) {
            mViewPager = viewPager;
        }

        @Override
        public void setCurrentItem(int position) {
            mViewPager.setCurrentItem(position);
        }

        @Override
        public int getCurrentItem() {
            return mViewPager.getCurrentItem();
        }

        @Override
        public int getItemCount() {
            // Reports zero pages when the pager has no adapter, so updateIndicator removes every
            // tab.
            RecyclerView.Adapter adapter = mViewPager.getAdapter();
            if(adapter != null){
                return adapter.getItemCount();
            }
            return 0;
        }

        @Override
        public CharSequence getTitle(int position) {
            RecyclerView.Adapter adapter = mViewPager.getAdapter();
            if(adapter instanceof IPageTitleHolder){
                return ((IPageTitleHolder)adapter).getPageTitle(position);
            }
            return null;
        }

        @Override
        public Object getAdapter() {
            return mViewPager.getAdapter();
        }
    }

    /**
     * Reads the count and titles from the PagerAdapter and returns 0 or null when there is no
     * adapter.
     */
    private static class ViewPagerDelegate implements PagerDelegate {
        private ViewPager mViewPager;

        public ViewPagerDelegate(ViewPager viewPager) {
            mViewPager = viewPager;
        }

        @Override
        public void setCurrentItem(int position) {
            mViewPager.setCurrentItem(position);
        }

        @Override
        public int getCurrentItem() {
            return mViewPager.getCurrentItem();
        }

        @Override
        public int getItemCount() {
            PagerAdapter adapter = mViewPager.getAdapter();
            if(adapter != null){
                return adapter.getCount();
            }
            return 0;
        }

        @Override
        public CharSequence getTitle(int position) {
            PagerAdapter adapter = mViewPager.getAdapter();
            if(adapter != null){
                return adapter.getPageTitle(position);
            }
            return null;
        }

        @Override
        public Object getAdapter() {
            return mViewPager.getAdapter();
        }
    }

    /**
     * Common view of ViewPager and ViewPager2 used by the tab logic; getAdapter returns the raw
     * adapter so callers can test it for ITabPagerAdapter.
     */
    public interface PagerDelegate {
        void setCurrentItem(int item);

        int getCurrentItem();

        int getItemCount();

        CharSequence getTitle(int position);

        Object getAdapter();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes a layout pass that hasn't finished, so it can't run against a detached view.
        if (onGlobalLayoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Brings the child count in line with the page count. Example: 5 existing tabs and 3 pages
     * removes children 3 and 4; 3 tabs and 5 pages reuses 3 and creates 2, which
     * setTabViewLayoutParams then adds. A reused child that isn't a PagerTabView throws.
     */
    public void updateIndicator() {

        if (mViewPager == null || tabsConfig == null) {
            return;
        }
        int pageCount = mViewPager.getItemCount();
        int oldCount = mTabParentView.getChildCount();

        if (oldCount > pageCount) {
            mTabParentView.removeViews(pageCount, oldCount - pageCount);
        }
        for (int i = 0; i < pageCount; i++) {
            boolean isOldChild = (i < oldCount);
            final View childView;
            if (isOldChild) {
                childView = mTabParentView.getChildAt(i);
            } else {
                childView = createTabView(mViewPager.getAdapter(), i);
            }

            if (!(childView instanceof PagerTabView)) {
                throw new IllegalArgumentException("childView must be PageTabView");
            }

            setTabStyle(((PagerTabView) childView), i, mViewPager.getAdapter());
            setTabViewLayoutParams(((PagerTabView) childView), i, pageCount);
        }


        // Two-pass listener. The first pass fixes the tab widths and requests layout. The next
        // layout, now with the real widths, places the indicator and styles the current title,
        // then unregisters itself.
        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (secondChange) {
                    int currencies = mViewPager.getCurrentItem();
                    tabsConfig.transformScrollIndicator(currencies, 0, mTabParentView, mScrollableLine);
                    tabsConfig.updateTitleStyle(currencies, mTabParentView);
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    onGlobalLayoutListener = null;
                } else {
                    // Indicator mode 2 with one to four tabs splits the scroll view width evenly.
                    // Example: width 1000 and 3 tabs gives 333 px to the first two tabs, and the
                    // last, weighted 1, takes the remaining 334.
                    int dialogWidth = mAutoScrollHorizontalScrollView.getWidth();
                    int childCount = mTabParentView.getChildCount();
                    if (tabsConfig.getBean().indicatorMode == 2 && childCount <= 4 && childCount > 0) {
                        int childWidth = dialogWidth / childCount;
                        for (int i = 0; i < childCount; i++) {
                            PagerTabView childView = (PagerTabView) mTabParentView.getChildAt(i);
                            if (i == childCount - 1) {
                                childView.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
                            } else {
                                childView.setLayoutParams(new LayoutParams(childWidth, LayoutParams.MATCH_PARENT));
                            }
                        }
                        ViewGroup.LayoutParams layoutParams = mTabParentView.getLayoutParams();
                        if (layoutParams == null) {
                            layoutParams = new LayoutParams(dialogWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                        }
                        // Pinning the strip to the scroll view width makes the even split fill the
                        // visible area exactly.
                        layoutParams.width = dialogWidth;
                        mTabParentView.setLayoutParams(layoutParams);
                    } else {
                        //如果tab数量过多，宽度自适应
                        for (int i = 0; i < childCount; i++) {
                            PagerTabView childView = (PagerTabView) mTabParentView.getChildAt(i);
                            childView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                        }
                        mTabParentView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                    }
                    // Marks sizing as done and requests layout, so the next global layout runs the
                    // positioning pass.
                    secondChange = true;
                    requestLayout();
                }
            }
        };

        getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);


    }

    /**
     * The title is set only when non-null, so a reused tab keeps its old text when the pager now
     * returns null. Icon font and image URI come only from ITabPagerAdapter adapters. The config's
     * styling runs last and may override both.
     */
    private void setTabStyle(final PagerTabView childView, final int position, Object pagerAdapter) {
        CharSequence title = mViewPager.getTitle(position);
        if (null != title) {
            childView.setTitle(title.toString());
        }

        if (pagerAdapter instanceof ITabPagerAdapter) {
            Spanned iconFont =  ((ITabPagerAdapter)pagerAdapter).getPageImage(position);
            childView.setIconFont(iconFont);

            Uri uri = ((ITabPagerAdapter)pagerAdapter).getPageImageUri(position);
            childView.setIconImage(uri);
        }

        tabsConfig.setTabStyle(childView, position);

    }

    public void setItemPadding(int padding) {
        if (tabsConfig != null && null != tabsConfig.getBean()) {
            // The new spacing is written into the config bean and then rebuilt into every tab.
            tabsConfig.getBean().tabToTab = padding;
        }
        updateIndicator();
    }

    /**
     * Called on every update, so each tab's click listener is replaced with one bound to its
     * current position. Only views without a parent, meaning newly created ones, get appended, so
     * reused tabs keep their place.
     */
    public void setTabViewLayoutParams(PagerTabView pageTabView, final int position, final int maxCount) {
        tabsConfig.setTabViewLayoutParams(pageTabView, position, maxCount);
        pageTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager != null) {
                    isOnClickItem = true;
                    // Read before setCurrentItem. A click on the current page triggers no
                    // selection from the pager, so the listener is called here instead.
                    boolean isSamePage = mViewPager.getCurrentItem() == position;
                    mViewPager.setCurrentItem(position);
                    if (isSamePage && mOnItemTabClickListener != null) {
                        mOnItemTabClickListener.onItemTabClick(position);
                    }
                }
            }
        });

        if (null == pageTabView.getParent()) {
            pageTabView.setContentDescription(mContext.getResources().getString(R.string.thing_base_ui_auto_test_page_tab));
            mTabParentView.addView(pageTabView);
        }

    }


    /**
     * 显示小红点
     *
     * @param position 第几下标个小红点
     */
    public void showTabDot(int position) {
        // Does nothing while dots are disabled; the position must index an existing tab.
        if (tabsConfig != null && tabsConfig.enableDot()) {
            PagerTabView pagerTabView = (PagerTabView) mTabParentView.getChildAt(position);
            pagerTabView.showDot();
        }
    }

    /**
     * 隐藏小红点
     *
     * @param position 第几下标个小红点
     */
    public void hideTabDot(int position) {
        if (tabsConfig != null && tabsConfig.enableDot()) {
            PagerTabView pagerTabView = (PagerTabView) mTabParentView.getChildAt(position);
            pagerTabView.hideDot();
        }
    }

    /**
     * 不显示小红点
     */
    public void disableTabDot() {
        // Makes later showTabDot and hideTabDot calls do nothing, and tabs created afterwards
        // start with the dot gone. Existing tabs aren't changed by this call.
        if (tabsConfig != null) {
            tabsConfig.setEnableDot(false);
        }
    }

    /**
     * Builds an unattached tab with the dot removed when dots are disabled and the current
     * typeface applied; the caller adds it to the strip.
     */
    public View createTabView(Object pagerAdapter, int position) {
        PagerTabView tabView = new PagerTabView(mContext);
        if (tabsConfig != null) {
            boolean showDot = tabsConfig.enableDot();
            if (!showDot) {
                tabView.goneDot();
            }
        }
        tabView.updateFount(mPagerTabViewFont);
        return tabView;
    }
}
