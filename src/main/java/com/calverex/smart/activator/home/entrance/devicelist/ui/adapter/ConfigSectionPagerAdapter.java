/*
 * Serves the given fragment array by index. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the
 * shown page, while the others stop at started. A null array yields no pages, and the same
 * instances are always returned.
 */
package com.calverex.smart.activator.home.entrance.devicelist.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The pages of the pairing guide, one fragment each.
 */
public class ConfigSectionPagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] mFragments;

    public ConfigSectionPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.length;
    }
}
