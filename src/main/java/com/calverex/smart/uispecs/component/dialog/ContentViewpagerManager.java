/*
 * addPage fills the page and title lists side by side, so one position indexes both. The adapter
 * hands each page's own content view to the pager. getData asks the page at the pager's current
 * position, and onDestroy passes the end of life on to every page that takes it. The pager
 * measures itself as tall as its tallest attached page.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calverex.smart.uispecs.component.shortcutview.IShortcutContentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The content part of a dialog of several pages, one after another in a pager; its value is the
 * shown page's value.
 */
public class ContentViewpagerManager extends IContentManager {

    protected final List<IContentManager> pages = new ArrayList<>();
    protected final List<CharSequence> titles = new ArrayList<>();

    public ContentViewpagerManager(Context context) {
        super(context, new WrapContentViewPager(context));
        getViewpager().setAdapter(new PagesAdapter());
    }

    public ViewPager getViewpager() {
        return (ViewPager) mContentView;
    }

    protected void addPage(CharSequence title, IContentManager page) {
        titles.add(title);
        pages.add(page);
        // ViewPager throws if the adapter's count changes without this notice.
        PagerAdapter adapter = getViewpager().getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public IContentManager getPage(int position) {
        // An out-of-range position gives null, so an empty pager makes getData return null and
        // makes resetCountDown do nothing.
        return position >= 0 && position < pages.size() ? pages.get(position) : null;
    }

    /** Restarts the countdown shown on that page from the given seconds. */
    public void resetCountDown(int position, int seconds) {
        IContentManager page = getPage(position);
        if (page instanceof ContentCountDownManager) {
            ((ContentCountDownManager) page).reset(seconds);
        }
    }

    @Override
    public Object getData() {
        IContentManager page = getPage(getViewpager().getCurrentItem());
        return page == null ? null : page.getData();
    }

    /** The pages let go of what they hold (timers, rule listeners). */
    public void onDestroy() {
        for (IContentManager page : pages) {
            if (page instanceof IShortcutContentManager) {
                ((IShortcutContentManager) page).onDestroy();
            }
        }
    }

    private class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its view itself, because instantiateItem returns the view.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = pages.get(position).getContentView();
            // A view can have only one parent, so one still left in an old container would make
            // addView throw.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /** A pager as tall as its tallest page (a plain pager ignores wrap_content). */
    private static class WrapContentViewPager extends ViewPager {
        WrapContentViewPager(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Each child is measured with no height limit to get its natural height. For
                // example, pages 120 and 300 tall make the pager exactly 300 tall.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // With no attached child, or only children of zero height, the parent's own height
            // rule is kept.
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
