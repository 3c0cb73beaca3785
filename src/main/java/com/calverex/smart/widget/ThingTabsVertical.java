/*
 * A vertical tab strip that either mirrors a ViewPager's pages or is filled by hand through
 * setData. It inflates a layout holding a ScrollView, a RelativeLayout that carries the indicator
 * line, and a LinearLayout with one PagerTabVerticalView per page. The tab config object handles
 * styling and indicator movement. Pager callbacks move the indicator and scroll the strip so the
 * current tab stays near the vertical centre. Selection is deferred to the next pre-draw so tab
 * positions are laid out, and the config is released and nulled on detach.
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
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.uispecs.component.tab.ITabPagerAdapter;
import com.calverex.smart.widget.view.PagerTabVerticalView;
import com.calverex.smart.widget.view.ScrollableVerticalLine;

public class ThingTabsVertical extends LinearLayout implements ViewPager.OnPageChangeListener, ViewTreeObserver.OnPreDrawListener {

    private static final String TAG = ThingTabsVertical.class.getName();

    /**
     * Used to inflate the layout, create new tabs and read the accessibility string.
     */
    private Context mContext;

    /**
     * Holds the tabs; child index equals page position, which the scroll and click logic rely on.
     */
    private LinearLayout mTabParentView;

    /**
     * Null until setViewPager; this view registers itself as the pager's page-change listener.
     */
    private ViewPager mViewPager;

    private ScrollView mAutoScrollView;

    private ThingTabsVerticalConfig tabsConfig;

    /**
     * when true, the indicator follows the fixed transform while the pager scrolls.
     */
    private boolean tabSelectMode;

    /**
     * set after a tab click, suppresses the automatic scroll to center for a short time.
     */
    private boolean isOnClickItem = false;
    /**
     * Stored here and passed to the config only by the first onPreDraw.
     */
    private String thingThemeID;

    private OnItemTabClickListener mOnItemTabClickListener;

    /**
     * indicator line.
     */
    private ScrollableVerticalLine mScrollableLine;

    /**
     * Container into which the config places the indicator line.
     */
    private RelativeLayout rl;

    /**
     * Read only by createTabView, so a new typeface affects tabs created afterwards, not existing
     * ones.
     */
    private Typeface mPagerTabViewFont = Typeface.DEFAULT;

    public ThingTabsVertical(Context context) {
        super(context);
        tabSelectMode = false;
        initPagerTab(context, null, null);
    }

    public ThingTabsVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabSelectMode = false;
        initPagerTab(context, attrs, null);
    }

    public ThingTabsVertical(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tabSelectMode = false;
        initPagerTab(context, attrs, null);
    }

    /**
     * for java code , generic style.
     */
    public ThingTabsVertical(Context context, String thingThemeID) {
        // The theme ID is applied later, and only when it is non-empty.
        super(context);
        tabSelectMode = false;
        initPagerTab(context, null, thingThemeID);
    }

    private void initPagerTab(Context context, AttributeSet attrs, String thingThemeID) {
        mContext = context;

        // The config must exist before findView, which asks it for the indicator line.
        tabsConfig = new ThingTabsVerticalConfig();
        // Registers a pre-draw listener so the theme is applied once, before the first frame.
        getViewTreeObserver().addOnPreDrawListener(this );
        if (attrs != null) {
            tabsConfig.setTypedArray(context, attrs);
            // With XML attributes, the theme comes from those attributes.
            setThingThemeID(ThingThemeUtil.getThingThemeID(context, attrs));
        } else if (!TextUtils.isEmpty(thingThemeID)) {
            setThingThemeID(thingThemeID);
        }

        findView();
    }

    public void setThingThemeID(String thingThemeID) {
        // Only stores the ID; onPreDraw removes itself after its first run, so later values are
        // not pushed to the config by this class.
        this.thingThemeID = thingThemeID;
    }

    @Override
    public boolean onPreDraw() {
        // The config is null after detach.
        if (tabsConfig != null){
            tabsConfig.setTheme(thingThemeID);
        }
        L.d(TAG, "onPreDraw");
        // Removing the listener makes the theme step a one-shot.
        getViewTreeObserver().removeOnPreDrawListener(this );
        // Returning true lets the pending draw proceed.
        return true;
    }

    public String getThingThemeID() {
        return thingThemeID;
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
        // Re-shows or hides the indicator at once using the scroll view's last measured height.
        tabsConfig.showIndicator(rl, mScrollableLine, mAutoScrollView.getMeasuredHeight());
    }

    public void setIconColorFilter(boolean isIconColorFilter) {
        tabsConfig.setIconColorFilter(isIconColorFilter);
    }

    private void findView() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.thing_base_ui_tab_layout_vertical, this);


        mAutoScrollView = v.findViewById(R.id.autoScrollView);

        rl = v.findViewById(R.id.rl);

        mTabParentView = v.findViewById(R.id.ll_tabParent);


        // The config creates the indicator line that the scroll callbacks move.
        mScrollableLine = tabsConfig.addScrollableLine();
        // Right after inflation there has been no layout pass, so this height is 0.
        tabsConfig.showIndicator(rl, mScrollableLine, mAutoScrollView.getHeight());
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (tabsConfig == null) {
            return;
        }
        // Fixed mode, or tabSelectMode, interpolates the indicator between tabs; otherwise the
        // config's dynamic animation is used.
        if (tabsConfig.getBean().indicatorLineScrollMode == ThingTabsConfig.LineScrollType.fixed
                || tabSelectMode) {
            tabsConfig.transformScrollIndicator(position, positionOffset, mTabParentView, mScrollableLine);
        } else {
            tabsConfig.dynamicScrollIndicator(position, positionOffset, mTabParentView, mScrollableLine);
        }

        // Keeps the strip scrolled in step with the pager's drag.
        linkageScrollTitleParentToCenter(position, positionOffset);

        // An offset of exactly 0 means the pager has settled on a page, so the select mode is
        // cleared.
        if (positionOffset == 0) {
            tabSelectMode = false;
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (tabsConfig != null) {
            tabsConfig.updateTitleStyle(position, mTabParentView);
        }
        // The listener is called on every page selection. A tab click skips its own call when the
        // pager will report the change here.
        mViewPager.setCurrentItem(position);
        if (mOnItemTabClickListener != null) {
            mOnItemTabClickListener.onItemTabClick(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    public void linkageScrollTitleParentToCenter(int position, float positionOffset) {
        // Guards against a position with no tab, for example before tabs are built.
        if (mTabParentView == null || mTabParentView.getChildCount() <= position) {
            return;
        }

        View positionView = mTabParentView.getChildAt(position);
        // Past the last tab getChildAt returns null, so the next height stays 0.
        View afterView = mTabParentView.getChildAt(position + 1);

        int positionBottom = positionView.getBottom();

        int positionHeight = positionView.getHeight();

        int afterViewHeight = 0;

        if(afterView != null) {
            afterViewHeight = afterView.getHeight();
        }

        int halfScreenHeight = mAutoScrollView.getHeight() / 2;

        // tab中心相对滚动视图中线的偏移
        int offsetStart = positionBottom - positionHeight / 2 - halfScreenHeight;

        // Moves from this tab's centre toward the next by half of each height. With the next tab
        // 100 tall and offset 0.5, (50 + 50) * 0.5 + 50 gives 100. ScrollView clamps scrollTo into
        // its range, so negative values for top tabs end at 0.
        int scrollY = (int) ((afterViewHeight / 2 + positionHeight / 2) * positionOffset) + offsetStart;
        if (mAutoScrollView != null) {
            // After a click, one centering pass is skipped and the flag is cleared 300 ms later,
            // so the pager's settle animation does not fight the user's scroll position. Each call
            // while the flag is set posts another reset.
            if (isOnClickItem) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isOnClickItem = false;
                    }
                }, 300);
            } else {
                mAutoScrollView.scrollTo(0, scrollY);
            }
        }
    }

    public void setOnItemTabClickListener(OnItemTabClickListener onItemTabClickListener) {
        this.mOnItemTabClickListener = onItemTabClickListener;
    }

    /***
     * SetViewPager adapter ,title on the position .
     */
    public void setViewPager(ViewPager viewPager) {
        // An adapter is required because the tab count and titles come from it.
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new RuntimeException("viewpager or pager adapter is null");
        }

        // Unregisters from any previous pager so it no longer drives this strip.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        this.mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);

        // Builds or reuses tabs for the new adapter and selects the pager's current page.
        updateIndicator();
    }

    public void setTypeFace(Typeface typeface){
        mPagerTabViewFont = typeface;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps a single registration, since detach unregistered the
        // listener.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
            mViewPager.addOnPageChangeListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        L.d(TAG, "onDetachedFromWindow");
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        // The config is released and nulled on detach. onPreDraw, the pager callbacks and the
        // pending selection check for this, but most other methods that use it do not.
        if (tabsConfig != null) {
            tabsConfig.onDestroy();
            tabsConfig = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 简单手动添加
     * @param items 传入的item
     * @param index 选中的下标
     */
    public void setData(String[] items, int index) {
        setData(items, null, null, index);
    }

    public void setData(String[] items, String[] icons, int index) {
        setData(items, icons, null, index);
    }

    public void setData(String[] items, Spanned[] iconFonts, int index) {
        setData(items, null, iconFonts, index);
    }

    private void setData(String[] items, String[] icons, Spanned[] iconFonts, int index) {
        // 计算需要添加的tab数量
        int pageCount = items != null && items.length > 0 ? items.length : 0;
        // 获取当前tab数
        int oldCount = mTabParentView.getChildCount();
        // 移除过多的数量
        if (oldCount > pageCount) {
            // 有多余select tab 需要移除掉
            mTabParentView.removeViews(pageCount, (oldCount - pageCount));
        }

        for (int i = 0; i < pageCount; i++) {
            // 复用已经新建的tab
            View childView = (i < oldCount ? mTabParentView.getChildAt(i) : createTabView());
            // Unlike updateIndicator, foreign children are skipped here instead of throwing.
            if (!(childView instanceof PagerTabVerticalView)) {
                continue;
            }
            // Icon arrays shorter than items yield null for the missing entries.
            String icon = (icons != null && icons.length > i ? icons[i] : null);
            Spanned iconFont = (iconFonts != null && iconFonts.length > i ? iconFonts[i] : null);
            setItemData((PagerTabVerticalView) childView, i, items[i], icon, iconFont);
            setTabViewLayoutParams((PagerTabVerticalView) childView, i);
        }
        // The selection is applied on the next pre-draw, after the changed tabs are laid out.
        setSelectIndex(index);
    }

    /***
     * 选中某个item.
     *
     * @param position selected position...
     */
    public void setSelectIndex(final int position) {
        L.d(TAG, "setSelectIndex: " + position);
        // Deferred because the indicator and scroll math need laid-out tab positions. Each call
        // adds its own one-shot listener.
        getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (tabsConfig != null) {
                    tabsConfig.updateTitleStyle(position, mTabParentView);
                    // An offset of 0 places the indicator exactly on the selected tab.
                    tabsConfig.transformScrollIndicator(position, 0, mTabParentView, mScrollableLine);
                }
                // Centers the strip on the selected tab, unless a recent click set isOnClickItem.
                linkageScrollTitleParentToCenter(position, 0);
                getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    private void setItemData(PagerTabVerticalView childView, int position, String title, String icon, Spanned iconFont) {
        childView.setTitle(title);
        childView.setIconFont(iconFont);
        // A null or empty icon clears any image left on a reused tab.
        if (!TextUtils.isEmpty(icon)) {
            childView.setIconImage(Uri.parse(icon));
        } else {
            childView.setIconImage(null);
        }
        tabsConfig.setTabStyle(childView, position);
    }

    /**
     * update tabs from the PagerAdapter
     */
    public void updateIndicator() {
        if (mViewPager == null) {
            return;
        }

        // 获取pagerAdapter
        PagerAdapter pagerAdapter = mViewPager.getAdapter();
        // 计算需要添加的tab数量
        int pageCount = pagerAdapter != null ? pagerAdapter.getCount() : 0;
        // 获取当前tab数量
        int oldCount = mTabParentView.getChildCount();

        // 移除过多的数量
        if (oldCount > pageCount) {
            // 有多余select tab 需要移除掉
            mTabParentView.removeViews(pageCount, (oldCount - pageCount));
        }

        for (int i = 0; i < pageCount; i++) {
            // 复用已经新建的tab
            View childView = (i < oldCount ? mTabParentView.getChildAt(i) : createTabView());
            if (!(childView instanceof PagerTabVerticalView)) {
                // Every child of the parent must be a tab view, because the index-based logic
                // casts them.
                throw new IllegalArgumentException("childView must be PageTabView");
            }

            setTabStyle((PagerTabVerticalView) childView, i, pagerAdapter);
            setTabViewLayoutParams((PagerTabVerticalView) childView, i);
        }

        // The selection follows the pager, so a rebuild keeps the current page highlighted.
        int currencies = mViewPager.getCurrentItem();
        setSelectIndex(currencies);
    }

    private void setTabStyle(PagerTabVerticalView childView, int position, PagerAdapter pagerAdapter) {
        // A null title leaves the previous text on a reused tab.
        if (pagerAdapter.getPageTitle(position) != null) {
            String title = String.valueOf(pagerAdapter.getPageTitle(position));
            childView.setTitle(title);
        }

        // Icons come only from adapters that implement ITabPagerAdapter; otherwise a reused tab
        // keeps its old icon.
        if (pagerAdapter instanceof ITabPagerAdapter) {
            Spanned iconFont = ((ITabPagerAdapter) pagerAdapter).getPageImage(position);
            childView.setIconFont(iconFont);
            Uri uri = ((ITabPagerAdapter) pagerAdapter).getPageImageUri(position);
            childView.setIconImage(uri);

        }

        tabsConfig.setTabStyle(childView, position);
    }

    public void setTabViewLayoutParams(PagerTabVerticalView pageTabView, final int position) {

        tabsConfig.setTabViewLayoutParams(pageTabView);

        // The listener is replaced on each rebuild so it captures the tab's current position.
        pageTabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean pagerNotifies = false;
                if (mViewPager != null) {
                    // When the page changes, onPageSelected will notify the listener, so the click
                    // must not notify too. Re-clicking the current page notifies here instead.
                    pagerNotifies = mViewPager.getCurrentItem() != position;
                    mViewPager.setCurrentItem(position);
                } else {
                    // Without a pager, the click selects the tab directly.
                    setSelectIndex(position);
                }
                // Set after the selection call so the next centering pass is skipped.
                isOnClickItem = true;
                if (mOnItemTabClickListener != null && !pagerNotifies){
                    mOnItemTabClickListener.onItemTabClick(position);
                }
            }
        });
        // Only newly created tabs lack a parent. They are appended in ascending order, which keeps
        // the index equal to position.
        if (pageTabView.getParent() == null) {
            pageTabView.setContentDescription(mContext.getResources().getString(R.string.thing_base_ui_auto_test_page_tab));
            mTabParentView.addView(pageTabView);
        }
    }

    public void showTabDot(int index) {
        // The index must point to an existing tab; otherwise getChildAt returns null and the call
        // fails.
        PagerTabVerticalView pagerTabView = (PagerTabVerticalView) mTabParentView.getChildAt(index);
        pagerTabView.showDot();
    }

    public void hideTabDot(int index) {
        PagerTabVerticalView pagerTabView = (PagerTabVerticalView) mTabParentView.getChildAt(index);
        pagerTabView.hideDot();
    }

    public interface OnItemTabClickListener {
        void onItemTabClick(int position);
    }

    public View createTabView() {
        PagerTabVerticalView tabView = new PagerTabVerticalView(mContext);
        // Applies the typeface last given to setTypeFace, or the default typeface.
        tabView.updateFount(mPagerTabViewFont);
        return tabView;
    }

}
