/*
 * Builds a row of tappable labels from a ViewPager adapter's page titles and keeps the highlight
 * in step with the pager. createTabView reads the adapter only once, so the adapter must be set
 * before that call; later changes to the adapter do not rebuild the row. Tapping a label sets the
 * pager's current item. A page-change listener added to the pager then re-runs mark, which bolds
 * the selected label and underlines it while hasIndicator is true.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The title part of a dialog of several pages: a tab a page (the pager's page titles), the shown
 * page's tab bold and underlined when it has an indicator; a tab tap shows its page.
 */
public class TitleTabManager implements ITitleManager {

    private final Context context;
    private final ViewPager viewPager;
    /**
     * Caps the number of tabs; the loop also stops at the adapter's count, so a count of 5 with 3
     * pages gives 3 tabs.
     */
    private final int count;
    private final boolean center;
    private final Typeface typeface;
    /**
     * mark reads this each time it runs, so a change affects styling from the next page change on;
     * tabs already styled stay as they are.
     */
    private boolean hasIndicator = true;

    public TitleTabManager(Context context, ViewPager viewPager, int count, boolean center, Typeface typeface) {
        this.context = context;
        this.viewPager = viewPager;
        this.count = count;
        this.center = center;
        this.typeface = typeface;
    }

    public void setHasIndicator(boolean hasIndicator) {
        this.hasIndicator = hasIndicator;
    }

    /** The shown page's title. */
    @Override
    public CharSequence getTitle() {
        PagerAdapter adapter = viewPager.getAdapter();
        // Returns null when there is no adapter or it has no pages, so getPageTitle is only asked
        // for a page that exists.
        return adapter == null || adapter.getCount() == 0 ? null : adapter.getPageTitle(viewPager.getCurrentItem());
    }

    /** The row of tabs, kept in step with the pager. */
    public View createTabView() {
        final LinearLayout row = new LinearLayout(context);
        row.setGravity(center ? Gravity.CENTER : Gravity.START);
        PagerAdapter adapter = viewPager.getAdapter();
        // 12 dp turned into pixels by the screen density; at density 2.0 this is 24 px on every
        // side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < count && adapter != null && i < adapter.getCount(); i++) {
            TextView tab = new TextView(context);
            tab.setText(adapter.getPageTitle(i));
            tab.setPadding(pad, pad, pad, pad);
            // A final copy of i for the lambda, so each tab opens its own page.
            final int page = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(page));
            row.addView(tab);
        }
        // Styles the row for the page already shown, before any page change arrives.
        mark(row, viewPager.getCurrentItem());
        // Every call adds another listener to the pager, so calling createTabView twice leaves
        // both rows following the pager.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mark(row, position);
            }
        });
        return row;
    }

    private void mark(LinearLayout row, int selected) {
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView tab = (TextView) row.getChildAt(i);
            tab.setTypeface(typeface, i == selected ? Typeface.BOLD : Typeface.NORMAL);
            tab.getPaint().setUnderlineText(hasIndicator && i == selected);
            tab.setSelected(i == selected);
        }
    }
}
