/*
 * Pager adapter for the main screen's tab pages. It keeps a list of fragments and returns them by
 * position. In instantiateItem it swaps a list entry for whatever fragment the FragmentManager
 * actually attached, and reports the swap to an optional listener.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page's fragment reach RESUMED.
 */
package com.calverex.smart.appshell.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs' pages. After a process restart the fragment manager hands back restored fragments
 * instead of the ones added: the listener is told, and the restored one takes the place.
 */
public class AppShellAdapter extends FragmentPagerAdapter {

    /**
     * List order is page order; addFragments appends, so callers add in tab order.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private FragmentRestoredListener restoredListener;

    public interface FragmentRestoredListener {
        void onFragmentRestored(int position, Fragment originalFragment, Fragment fragment);
    }

    public AppShellAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setRestoredListener(FragmentRestoredListener listener) {
        restoredListener = listener;
    }

    public void addFragments(List<Fragment> list) {
        if (list != null) {
            fragments.addAll(list);
            // Without this the pager would not reread getCount after new pages arrive.
            notifyDataSetChanged();
        }
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The superclass first looks for an existing fragment by tag in the FragmentManager and
        // calls getItem only if none is found, so after state restoration the result can differ
        // from the list entry.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        Fragment original = fragments.get(position);
        // This is a reference comparison: on a fresh start both are the same object and nothing
        // happens. After a restore the list is updated, so later getItem and getFragments calls
        // see the attached fragment.
        if (fragment != original) {
            fragments.set(position, fragment);
            if (restoredListener != null) {
                restoredListener.onFragmentRestored(position, original, fragment);
            }
        }
        return fragment;
    }
}
