package com.calverex.smart.sharedevice.utils;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * The add-devices page's device list: one tab a room, each page the room's devices, over the
 * room pager adapter it is given.
 */
public class ShareDevListManager {

    private final LinearLayout mContentView;
    private final TabLayout mTabs;
    private final ViewPager mPager;

    public ShareDevListManager(Activity activity) {
        mContentView = new LinearLayout(activity);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        mTabs = new TabLayout(activity);
        mTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        mPager = new ViewPager(activity);
        mPager.setId(View.generateViewId());
        mContentView.addView(mTabs, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mContentView.addView(mPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        mTabs.setupWithViewPager(mPager);
    }

    public View getContentView() {
        return mContentView;
    }

    public void setRoomViewPagerAdapter(PagerAdapter adapter) {
        mPager.setAdapter(adapter);
    }

    /** The rooms changed: the tabs and pages follow the adapter again. */
    public void notifyRoomDataChanged() {
        PagerAdapter adapter = mPager.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onDestroy() {
        mPager.setAdapter(null);
    }
}
