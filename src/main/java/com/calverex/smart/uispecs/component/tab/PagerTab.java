/*
 * Keeps a horizontal row of tab views in step with a ViewPager. setViewPager hooks the pager's
 * page changes and builds the tabs, and updateIndicator rebuilds them whenever the adapter
 * changes. Taps and page swipes both end in onPageSelected, which stores the selected index, moves
 * the pager if needed and recolours the titles. onDraw paints the indicator under the selected
 * tab. Each tab is a FrameLayout whose child 0 is the title and child 1 the dot, and the selection
 * and dot code reach into that order.
 */
package com.calverex.smart.uispecs.component.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one per page of a ViewPager (titled by the adapter's page titles, with the page's
 * icon above when the adapter is an {@link ITabPagerAdapter} giving a resource image). A tap selects
 * that page, the selected tab takes the select color and an indicator line under it, and a tab
 * can show a red dot.
 */
public class PagerTab extends HorizontalScrollView {

    public interface OnItemTabClickListener {
        void onItemTabClick(int position);
    }

    /**
     * Child i is the tab for page i; nothing else is ever added here.
     */
    private final LinearLayout tabs;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    /**
     * May point outside the tabs, for example before the adapter has pages; onDraw checks this
     * before drawing.
     */
    private int selected;
    private int selectTextColor = Color.BLACK;
    private int unSelectTextColor = Color.GRAY;
    private boolean hasIndicator = true;
    private OnItemTabClickListener onItemTabClickListener;

    public PagerTab(Context context) {
        this(context, null);
    }

    public PagerTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the row across the full width when the tabs are narrower than
        // the view.
        setFillViewport(true);
        // Without this the scroll view skips onDraw and the indicator would never be painted.
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(selectTextColor);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Keeps the selection in step when the user swipes between pages.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                PagerTab.this.onPageSelected(position);
            }
        });
        selected = pager.getCurrentItem();
        updateIndicator();
    }

    /** Rebuilds the tabs from the pager's adapter (after its pages changed). */
    public void updateIndicator() {
        // Tabs are rebuilt from scratch, so any dot shown earlier is hidden again by the rebuild.
        tabs.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            tabs.addView(createTab(i, adapter.getPageTitle(i)));
        }
        applySelection();
    }

    public void onPageSelected(int position) {
        selected = position;
        // On a tap this moves the pager, whose callback calls back in with the same position; this
        // check then stops the loop, and on a swipe it skips the call entirely.
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
        applySelection();
    }

    public void setHasIndicator(boolean hasIndicator) {
        this.hasIndicator = hasIndicator;
        // The indicator is only painted in onDraw, so a redraw is enough.
        invalidate();
    }

    public void setSelectTextColor(int color) {
        selectTextColor = color;
        // The indicator always shares the selected title's colour.
        indicatorPaint.setColor(color);
        applySelection();
    }

    public void setUnSelectTextColor(int color) {
        unSelectTextColor = color;
        applySelection();
    }

    public void setOnItemTabClickListener(OnItemTabClickListener listener) {
        onItemTabClickListener = listener;
    }

    public void showTabDot(int position) {
        setDotVisibility(position, View.VISIBLE);
    }

    public void hideTabDot(int position) {
        setDotVisibility(position, View.GONE);
    }

    private void setDotVisibility(int position, int visibility) {
        // Positions outside the built tabs are ignored, for example calls made before
        // updateIndicator.
        if (position < 0 || position >= tabs.getChildCount()) {
            return;
        }
        FrameLayout tab = (FrameLayout) tabs.getChildAt(position);
        tab.getChildAt(1).setVisibility(visibility);
    }

    private View createTab(final int position, CharSequence title) {
        FrameLayout tab = new FrameLayout(getContext());
        // Twelve dp on each side; the dot sits at the inner edge of this padding and the indicator
        // leaves it out.
        int padding = dp(12);
        tab.setPadding(padding, 0, padding, 0);
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        PagerAdapter adapter = viewPager.getAdapter();
        // Only the resource address is read here; getPageImage's text icon is not used by this
        // view.
        android.net.Uri icon = adapter instanceof ITabPagerAdapter ? ((ITabPagerAdapter) adapter).getPageImageUri(position) : null;
        // A "res" address whose last path segment is not a number makes parseInt throw
        // NumberFormatException.
        if (icon != null && "res".equals(icon.getScheme()) && icon.getLastPathSegment() != null) {
            text.setCompoundDrawablesWithIntrinsicBounds(null,
                    getContext().getDrawable(Integer.parseInt(icon.getLastPathSegment())), null, null);
        }
        tab.addView(text, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
        View dot = new View(getContext());
        GradientDrawable red = new GradientDrawable();
        red.setShape(GradientDrawable.OVAL);
        red.setColor(0xFFFF4444);
        dot.setBackground(red);
        dot.setVisibility(View.GONE);
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.END);
        dotParams.topMargin = dp(8);
        tab.addView(dot, dotParams);
        // The page is selected before the listener runs, so the listener already sees the new
        // page.
        tab.setOnClickListener(v -> {
            onPageSelected(position);
            if (onItemTabClickListener != null) {
                onItemTabClickListener.onItemTabClick(position);
            }
        });
        return tab;
    }

    private void applySelection() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView text = (TextView) ((FrameLayout) tabs.getChildAt(i)).getChildAt(0);
            text.setTextColor(i == selected ? selectTextColor : unSelectTextColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn when the indicator is off or the selection lies outside the tabs.
        if (!hasIndicator || selected < 0 || selected >= tabs.getChildCount()) {
            return;
        }
        View tab = tabs.getChildAt(selected);
        int height = getHeight();
        // The bar is 2 dp tall at the view's bottom and spans the tab minus its side padding,
        // matching the title's area.
        canvas.drawRect(tab.getLeft() + tab.getPaddingLeft(), height - dp(2),
                tab.getRight() - tab.getPaddingRight(), height, indicatorPaint);
    }

    private int dp(float value) {
        // Rounded, so 12 dp at density 2.75 gives 33 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
