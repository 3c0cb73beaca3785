/*
 * Feeds a ViewPager with one full-size Fresco picture per address. setData copies the addresses
 * into the adapter's own list. instantiateItem builds a fresh view for a position and adds it to
 * the container, and destroyItem removes it again.
 */
package com.calverex.smart.video.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * One page a picture, loaded from its address.
 */
public class PicsAdapter extends PagerAdapter {
    private final List<String> mUrls = new ArrayList<>();

    /**
     * The addresses are copied, so later changes to the caller's list do not reach the pager. A
     * null list leaves it empty.
     */
    public void setData(List<String> urls) {
        mUrls.clear();
        if (urls != null) {
            mUrls.addAll(urls);
        }
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key that instantiateItem returns is the page view itself, so identity is the correct
        // match.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Each call makes a new view; destroyItem drops it, so no pages are recycled.
        SimpleDraweeView view = new SimpleDraweeView(container.getContext());
        view.setImageURI(mUrls.get(position));
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
