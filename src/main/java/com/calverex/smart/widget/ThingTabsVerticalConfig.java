/*
 * Keeps a lazily built TabsConfigBean of tab styling and uses it to lay out and animate a column
 * of tabs and its indicator line. getBean creates the defaults on first use, with the context set
 * by setTypedArray or else the application's; setTypedArray, setTheme and the setters then
 * overwrite fields, the last call winning. addScrollableLine and showIndicator create and attach
 * the line, transformScrollIndicator or dynamicScrollIndicator move it through lineRange during
 * paging, and updateTitleStyle restyles titles on selection. onDestroy drops only the context; the
 * bean and its values remain.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.widget.bean.TabsConfigBean;
import com.calverex.smart.widget.view.PagerTabVerticalView;
import com.calverex.smart.widget.view.PagerTabView;
import com.calverex.smart.widget.view.ScrollableVerticalLine;

/**
 * The look and motion of ThingTabsVertical, as {@link ThingTabsConfig} is ThingTabs': the tabs stand
 * in a column and the indicator line at their start edge moves down and up as the pager scrolls.
 * The line's width is its thickness and its height its length beside a tab.
 */
public class ThingTabsVerticalConfig {

    /**
     * Null until setTypedArray or context() sets it, and null again after onDestroy.
     */
    private Context mContext;
    /**
     * Built on the first getBean call; every method reaches it through getBean, so none sees it
     * null.
     */
    private TabsConfigBean mBean;

    /** The context of the view's attributes, else the application's. */
    private Context context() {
        if (mContext == null) {
            mContext = MicroContext.getApplication();
        }
        return mContext;
    }

    /**
     * Defaults are resolved with the context current at the first call, so the colours come from
     * the view's context only if setTypedArray ran first.
     */
    public TabsConfigBean getBean() {
        if (mBean == null) {
            Context context = context();
            mBean = new TabsConfigBean();
            mBean.selectTextColor = ContextCompat.getColor(context, R.color.thing_theme_color_m1);
            mBean.unSelectTextColor = ContextCompat.getColor(context, R.color.thing_theme_color_b3_2_n3);
            mBean.indicatorLineColor = mBean.selectTextColor;
            // Width and height swap meaning from the horizontal config: 3dp is the line's
            // thickness across the column, 16dp its length beside a tab.
            mBean.indicatorLineWidth = ThingThemeUtil.dp2px(context, 3);
            mBean.indicatorLineHeight = ThingThemeUtil.dp2px(context, 16);
            mBean.tabToTab = ThingThemeUtil.dp2px(context, 8);
            mBean.textSize = 16;
        }
        return mBean;
    }

    public void setTypedArray(Context context, AttributeSet attrs) {
        // Set before getBean so that a bean first built here takes its default colours and sizes
        // from this context.
        mContext = context;
        TabsConfigBean bean = getBean();
        // Shares the ThingTabs styleable with the horizontal tabs; missing attributes keep the
        // bean's current values.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ThingTabs);
        bean.indicatorMode = array.getInt(R.styleable.ThingTabs_thing_tabs_indicatorMode, bean.indicatorMode);
        bean.selectTextColor = array.getColor(R.styleable.ThingTabs_thing_tabs_selectTextColor, bean.selectTextColor);
        bean.unSelectTextColor = array.getColor(R.styleable.ThingTabs_thing_tabs_unSelectTextColor, bean.unSelectTextColor);
        bean.indicatorLineColor = array.getColor(R.styleable.ThingTabs_thing_tabs_indicatorLineColor, bean.indicatorLineColor);
        bean.indicatorLineWidth = array.getDimensionPixelSize(R.styleable.ThingTabs_thing_tabs_indicatorLineWidth, bean.indicatorLineWidth);
        bean.indicatorLineHeight = array.getDimensionPixelSize(R.styleable.ThingTabs_thing_tabs_indicatorLineHeight, bean.indicatorLineHeight);
        bean.hasIndicator = array.getBoolean(R.styleable.ThingTabs_thing_tabs_hasIndicator, bean.hasIndicator);
        // Every value is read before the TypedArray is recycled.
        array.recycle();
    }

    /** The theme's colours replace those it sets; no config leaves them. */
    public void setTheme(String thingThemeID) {
        TabsConfigBean config = UiConfigLoader.getConfig(thingThemeID, TabsConfigBean.class);
        if (config == null) {
            return;
        }
        // A theme colour of 0 counts as unset and keeps the current colour; a null config changes
        // nothing.
        if (config.getSelectColor() != 0) {
            getBean().selectTextColor = config.getSelectColor();
        }
        if (config.getUnSelectColor() != 0) {
            getBean().unSelectTextColor = config.getUnSelectColor();
        }
        if (config.getLineColor() != 0) {
            getBean().indicatorLineColor = config.getLineColor();
        }
    }

    public void setSelectTextColor(int selectTextColor) {
        getBean().selectTextColor = selectTextColor;
    }

    public void setUnSelectTextColor(int unSelectTextColor) {
        getBean().unSelectTextColor = unSelectTextColor;
    }

    public void setIndicatorLineColor(int indicatorLineColor) {
        getBean().indicatorLineColor = indicatorLineColor;
    }

    public void setHasIndicator(boolean hasIndicator) {
        getBean().hasIndicator = hasIndicator;
    }

    public void setIconColorFilter(boolean iconColorFilter) {
        getBean().iconColorFilter = iconColorFilter;
    }

    public ScrollableVerticalLine addScrollableLine() {
        // Through context(), the line can be created before setTypedArray, using the application
        // context.
        ScrollableVerticalLine line = new ScrollableVerticalLine(context());
        line.setColor(getBean().indicatorLineColor);
        return line;
    }

    /**
     * Puts the line along the start edge of the tab column (at least height tall), or takes it out
     * when there is no indicator.
     */
    public void showIndicator(RelativeLayout parent, ScrollableVerticalLine line, int height) {
        if (parent == null || line == null) {
            return;
        }
        // Re-applies the colour so later colour changes show each time this runs.
        line.setColor(getBean().indicatorLineColor);
        if (!getBean().hasIndicator) {
            parent.removeView(line);
            return;
        }
        // indicatorLineWidth is the thickness; MATCH_PARENT height together with the top and
        // bottom rules stretches the line over the tab column at the parent's start edge.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                getBean().indicatorLineWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.ll_tabParent);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ll_tabParent);
        // The top and bottom rules resolve only if parent holds a sibling with id ll_tabParent.
        params.addRule(RelativeLayout.ALIGN_PARENT_START);
        // Keeps the line at least height pixels tall even when the aligned column is shorter.
        line.setMinimumHeight(height);
        // A view with a parent cannot be added twice, so later calls replace the params only.
        if (line.getParent() == null) {
            parent.addView(line, params);
        } else {
            line.setLayoutParams(params);
        }
    }

    /** The line's top and bottom beside a tab, in the tab column's coordinates. */
    private float[] lineRange(LinearLayout tabParent, int position) {
        View tab = tabParent.getChildAt(position);
        // Tab top and bottom are relative to the column, and the line is aligned to the column's
        // top, so no parent offset is added, unlike the horizontal version.
        float top = tab.getTop();
        float bottom = tab.getBottom();
        // Mode 1: a tab from 200 to 260 with a 48px line gives centre 230 and range 206 to 254;
        // other modes span the whole tab, title or not.
        if (getBean().indicatorMode == 1) {
            float centre = (top + bottom) / 2f;
            return new float[]{centre - getBean().indicatorLineHeight / 2f, centre + getBean().indicatorLineHeight / 2f};
        }
        return new float[]{top, bottom};
    }

    /** Slides the line from the tab at position toward the next one by offset (0..1). */
    public void transformScrollIndicator(int position, float offset, LinearLayout tabParent, ScrollableVerticalLine line) {
        // Also skips positions past the last child.
        if (tabParent == null || line == null || position >= tabParent.getChildCount()) {
            return;
        }
        float[] from = lineRange(tabParent, position);
        // On the last tab the line stays where it is for any offset.
        float[] to = position + 1 < tabParent.getChildCount() ? lineRange(tabParent, position + 1) : from;
        // Top and bottom move linearly: from 206..254 to 286..334 at offset 0.5 gives 246..294.
        line.updateScrollLineHeight(from[0] + (to[0] - from[0]) * offset, from[1] + (to[1] - from[1]) * offset);
    }

    /** First half of the scroll stretches the line's end to the next tab, the second half brings its start. */
    public void dynamicScrollIndicator(int position, float offset, LinearLayout tabParent, ScrollableVerticalLine line) {
        if (tabParent == null || line == null || position >= tabParent.getChildCount()) {
            return;
        }
        float[] from = lineRange(tabParent, position);
        float[] to = position + 1 < tabParent.getChildCount() ? lineRange(tabParent, position + 1) : from;
        float start;
        float end;
        // With from 206..254 and to 286..334, offset 0.25 keeps the top at 206 and grows the
        // bottom to 294, and offset 0.75 gives 246..334. Both branches give 206..334 at 0.5.
        if (offset <= 0.5f) {
            start = from[0];
            end = from[1] + (to[1] - from[1]) * offset * 2;
        } else {
            start = from[0] + (to[0] - from[0]) * (offset - 0.5f) * 2;
            end = to[1];
        }
        line.updateScrollLineHeight(start, end);
    }

    /** The selected tab takes the selected colour in bold, the others the unselected colour. */
    public void updateTitleStyle(int position, LinearLayout tabParent) {
        if (tabParent == null) {
            return;
        }
        // Only PagerTabView children are restyled, but every child counts toward the index.
        for (int i = 0; i < tabParent.getChildCount(); i++) {
            View child = tabParent.getChildAt(i);
            if (child instanceof PagerTabView) {
                PagerTabView tab = (PagerTabView) child;
                boolean selected = i == position;
                tab.setTextColor(selected ? getBean().selectTextColor : getBean().unSelectTextColor, getBean().iconColorFilter);
                // Built from the current typeface so only the weight changes.
                tab.getTitleView().setTypeface(Typeface.create(tab.getTitleView().getTypeface(), selected ? Typeface.BOLD : Typeface.NORMAL));
                tab.setSelected(selected);
            }
        }
    }

    /**
     * Each new tab starts unselected at textSize sp; updateTitleStyle picks the selected one.
     */
    public void setTabStyle(PagerTabVerticalView tabView, int position) {
        tabView.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, getBean().textSize);
        tabView.setTextColor(getBean().unSelectTextColor, getBean().iconColorFilter);
    }

    /** Each tab fills the column's width, half the space between tabs above and below it. */
    public void setTabViewLayoutParams(PagerTabVerticalView tabView) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Integer halving: 8dp at density 2 is 16px, giving 8 above and 8 below and 16 between
        // neighbours; an odd 21px gives 10 each and 20 between.
        params.topMargin = getBean().tabToTab / 2;
        params.bottomMargin = getBean().tabToTab / 2;
        tabView.setLayoutParams(params);
    }

    /**
     * Only the context is released; the bean keeps its values, and later calls resolve context()
     * to the application.
     */
    public void onDestroy() {
        mContext = null;
    }
}
