/*
 * Holds one TabsConfigBean of tab styling and uses it to lay out and animate a row of tabs and its
 * indicator line. The constructor seeds theme colours and dp sizes; setTypedArray, setTheme and
 * the setters then overwrite fields, so whichever runs last wins. addScrollableLine makes the line
 * and showIndicator attaches or removes it. During paging the caller passes position and offset to
 * transformScrollIndicator or dynamicScrollIndicator, both of which measure tabs through
 * lineRange, and updateTitleStyle restyles titles on selection. Styling reads the bean at call
 * time, so a change made after a view was styled shows only once the matching method runs again.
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
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.widget.bean.TabsConfigBean;
import com.calverex.smart.widget.view.PagerTabView;
import com.calverex.smart.widget.view.ScrollableLine;

/**
 * The look and motion of ThingTabs: reads the attributes and theme config into a
 * {@link TabsConfigBean}, styles the tabs and moves the indicator line as the pager scrolls.
 */
public class ThingTabsConfig {

    /** fixed: the line slides at its width; auto: it stretches to the next tab, then follows. */
    public enum LineScrollType {
        fixed, auto
    }

    /**
     * Used to resolve attributes and colours and to build the indicator line; kept for the
     * object's whole life.
     */
    private final Context mContext;
    /**
     * The one state every method reads; getBean hands out this same instance, so a caller's edits
     * to it reach all later styling calls.
     */
    private final TabsConfigBean mBean = new TabsConfigBean();

    /**
     * Defaults: the line takes the selected colour, is 16dp long and 3dp thick, and tabs sit 8dp
     * apart; textSize is in sp, as setTabStyle applies it.
     */
    public ThingTabsConfig(Context context) {
        mContext = context;
        mBean.selectTextColor = ContextCompat.getColor(context, R.color.thing_theme_color_m1);
        mBean.unSelectTextColor = ContextCompat.getColor(context, R.color.thing_theme_color_b3_2_n3);
        mBean.indicatorLineColor = mBean.selectTextColor;
        mBean.indicatorLineWidth = ThingThemeUtil.dp2px(context, 16);
        mBean.indicatorLineHeight = ThingThemeUtil.dp2px(context, 3);
        mBean.tabToTab = ThingThemeUtil.dp2px(context, 8);
        mBean.textSize = 16;
    }

    public TabsConfigBean getBean() {
        return mBean;
    }

    /**
     * Each attribute falls back to the bean's current value, so attributes missing from the XML
     * keep the constructor's defaults. The line colour is read on its own, so setting only the
     * selected text colour in XML leaves the line in the default theme colour.
     */
    public void setTypedArray(AttributeSet attrs) {
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.ThingTabs);
        mBean.indicatorMode = array.getInt(R.styleable.ThingTabs_thing_tabs_indicatorMode, mBean.indicatorMode);
        mBean.selectTextColor = array.getColor(R.styleable.ThingTabs_thing_tabs_selectTextColor, mBean.selectTextColor);
        mBean.unSelectTextColor = array.getColor(R.styleable.ThingTabs_thing_tabs_unSelectTextColor, mBean.unSelectTextColor);
        mBean.indicatorLineColor = array.getColor(R.styleable.ThingTabs_thing_tabs_indicatorLineColor, mBean.indicatorLineColor);
        mBean.indicatorLineWidth = array.getDimensionPixelSize(R.styleable.ThingTabs_thing_tabs_indicatorLineWidth, mBean.indicatorLineWidth);
        mBean.indicatorLineHeight = array.getDimensionPixelSize(R.styleable.ThingTabs_thing_tabs_indicatorLineHeight, mBean.indicatorLineHeight);
        mBean.hasIndicator = array.getBoolean(R.styleable.ThingTabs_thing_tabs_hasIndicator, mBean.hasIndicator);
        // The TypedArray must be recycled once every value is read; nothing may read from array
        // after this.
        array.recycle();
    }

    /** The theme's colours replace those it sets; no config leaves them. */
    public void setTheme(String thingThemeID) {
        // A null config leaves every colour as it is.
        TabsConfigBean config = UiConfigLoader.getConfig(thingThemeID, TabsConfigBean.class);
        if (config == null) {
            return;
        }
        // 0 counts as unset, so a theme can only replace a colour with a non-zero value.
        if (config.getSelectColor() != 0) {
            mBean.selectTextColor = config.getSelectColor();
        }
        if (config.getUnSelectColor() != 0) {
            mBean.unSelectTextColor = config.getUnSelectColor();
        }
        if (config.getLineColor() != 0) {
            mBean.indicatorLineColor = config.getLineColor();
        }
    }

    /**
     * Mode 1 centres a line of indicatorLineWidth under each tab; any other mode spans the tab's
     * title, or the whole tab (see lineRange).
     */
    public void setIndicatorMode(int indicatorMode) {
        mBean.indicatorMode = indicatorMode;
    }

    public void setIndicatorLineWidth(int indicatorLineWidth) {
        mBean.indicatorLineWidth = indicatorLineWidth;
    }

    public void setIndicatorLineHeight(int indicatorLineHeight) {
        mBean.indicatorLineHeight = indicatorLineHeight;
    }

    public void setIndicatorLineScrollMode(LineScrollType indicatorLineScrollMode) {
        mBean.indicatorLineScrollMode = indicatorLineScrollMode;
    }

    public void setSelectTextColor(int selectTextColor) {
        mBean.selectTextColor = selectTextColor;
    }

    public void setUnSelectTextColor(int unSelectTextColor) {
        mBean.unSelectTextColor = unSelectTextColor;
    }

    public void setIndicatorLineColor(int indicatorLineColor) {
        mBean.indicatorLineColor = indicatorLineColor;
    }

    public void setHasIndicator(boolean hasIndicator) {
        mBean.hasIndicator = hasIndicator;
    }

    public void setIconColorFilter(boolean iconColorFilter) {
        mBean.iconColorFilter = iconColorFilter;
    }

    public boolean enableDot() {
        return mBean.enableDot;
    }

    public void setEnableDot(boolean enableDot) {
        mBean.enableDot = enableDot;
    }

    /**
     * The line is only created and coloured here; showIndicator must attach it before it can be
     * seen.
     */
    public ScrollableLine addScrollableLine() {
        ScrollableLine line = new ScrollableLine(mContext);
        line.setColor(mBean.indicatorLineColor);
        return line;
    }

    /** Puts the line at the bottom of the tab row, or takes it out when there is no indicator. */
    public void showIndicator(RelativeLayout parent, ScrollableLine line) {
        if (parent == null || line == null) {
            return;
        }
        // Re-applies the colour so colour changes made after addScrollableLine show on each call.
        line.setColor(mBean.indicatorLineColor);
        if (!mBean.hasIndicator) {
            parent.removeView(line);
            return;
        }
        // Full row width and indicatorLineHeight tall; the horizontal segment shown is set later
        // through updateScrollLineWidth.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, mBean.indicatorLineHeight);
        // Anchors to the view with id ll_tabParent, which must be a sibling in parent for the rule
        // to place the line.
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ll_tabParent);
        // A view that already has a parent cannot be added again, so repeat calls only swap its
        // layout params.
        if (line.getParent() == null) {
            parent.addView(line, params);
        } else {
            line.setLayoutParams(params);
        }
    }

    /** The line's start and end under a tab, in the tab row's coordinates. */
    private float[] lineRange(LinearLayout tabParent, int position) {
        View tab = tabParent.getChildAt(position);
        // Tab edges are relative to tabParent, so its own left is added to give positions from the
        // left edge of tabParent's parent.
        float left = tabParent.getLeft() + tab.getLeft();
        float right = tabParent.getLeft() + tab.getRight();
        // Example in mode 1: a tab from 100 to 180 and a 48px line give centre 140 and range 116
        // to 164, whatever the tab's width.
        if (mBean.indicatorMode == 1) {
            float centre = (left + right) / 2f;
            return new float[]{centre - mBean.indicatorLineWidth / 2f, centre + mBean.indicatorLineWidth / 2f};
        }
        // Here the line follows the title text rather than the tab's padding: a tab at 100 whose
        // title sits at 12 with width 40 gives 112 to 152.
        if (tab instanceof PagerTabView) {
            View title = ((PagerTabView) tab).getTitleView();
            float titleLeft = left + title.getLeft();
            return new float[]{titleLeft, titleLeft + title.getWidth()};
        }
        return new float[]{left, right};
    }

    /** Slides the line from the tab at position toward the next one by offset (0..1). */
    public void transformScrollIndicator(int position, float offset, LinearLayout tabParent, ScrollableLine line) {
        // Also skips a position past the last child, so no tab is read out of range.
        if (tabParent == null || line == null || position >= tabParent.getChildCount()) {
            return;
        }
        float[] from = lineRange(tabParent, position);
        // On the last tab there is no next one, so from is reused and the line stays put for any
        // offset.
        float[] to = position + 1 < tabParent.getChildCount() ? lineRange(tabParent, position + 1) : from;
        // Both ends move linearly: from 116..164 to 216..264 at offset 0.25 gives 141..189, so the
        // line's length changes only when the two ranges differ in length.
        line.updateScrollLineWidth(from[0] + (to[0] - from[0]) * offset, from[1] + (to[1] - from[1]) * offset);
    }

    /** First half of the scroll stretches the line's end to the next tab, the second half brings its start. */
    public void dynamicScrollIndicator(int position, float offset, LinearLayout tabParent, ScrollableLine line) {
        if (tabParent == null || line == null || position >= tabParent.getChildCount()) {
            return;
        }
        float[] from = lineRange(tabParent, position);
        float[] to = position + 1 < tabParent.getChildCount() ? lineRange(tabParent, position + 1) : from;
        float start;
        float end;
        // With from 116..164 and to 216..264, offset 0.25 gives start 116 and end 214 (stretched),
        // and offset 0.75 gives start 166 and end 264. At 0.5 both branches give 116..264, so the
        // motion has no jump.
        if (offset <= 0.5f) {
            start = from[0];
            end = from[1] + (to[1] - from[1]) * offset * 2;
        } else {
            start = from[0] + (to[0] - from[0]) * (offset - 0.5f) * 2;
            end = to[1];
        }
        line.updateScrollLineWidth(start, end);
    }

    /** The selected tab takes the selected colour in bold, the others the unselected colour. */
    public void updateTitleStyle(int position, LinearLayout tabParent) {
        if (tabParent == null) {
            return;
        }
        // Children that are not PagerTabView are left untouched but still count toward the index
        // compared with position.
        for (int i = 0; i < tabParent.getChildCount(); i++) {
            View child = tabParent.getChildAt(i);
            if (child instanceof PagerTabView) {
                PagerTabView tab = (PagerTabView) child;
                boolean selected = i == position;
                tab.setTextColor(selected ? mBean.selectTextColor : mBean.unSelectTextColor, mBean.iconColorFilter);
                // Typeface.create from the current typeface keeps the font family and changes only
                // the weight.
                tab.getTitleView().setTypeface(Typeface.create(tab.getTitleView().getTypeface(), selected ? Typeface.BOLD : Typeface.NORMAL));
                tab.setSelected(selected);
            }
        }
    }

    /**
     * Every new tab starts in the unselected colour at textSize sp; updateTitleStyle marks the
     * selected one later.
     */
    public void setTabStyle(PagerTabView tabView, int position) {
        tabView.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, mBean.textSize);
        tabView.setTextColor(mBean.unSelectTextColor, mBean.iconColorFilter);
    }

    /** Tabs after the first keep the space between tabs before them. */
    public void setTabViewLayoutParams(PagerTabView tabView, int position, int maxCount) {
        // Tabs take their content's width and the row's full height, so the row's width is the sum
        // of tab widths and gaps.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // tabToTab is in pixels: 8dp at density 3 gives a 24px gap before each tab but the first.
        params.setMarginStart(position == 0 ? 0 : mBean.tabToTab);
        tabView.setLayoutParams(params);
    }
}
