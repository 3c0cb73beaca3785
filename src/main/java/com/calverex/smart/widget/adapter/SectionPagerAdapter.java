/*
 * Supplies the pages and tab labels of a pager from parallel arrays indexed by position. The
 * fragments array fixes the page count, and the title array is read at the same positions. The
 * icons and iconFonts arrays are optional tab images. resetData swaps all arrays and notifies the
 * pager. Because getItemPosition always reports POSITION_NONE and item ids follow fragment
 * identity, every page is rebuilt on each change, and a new fragment at an old position is not
 * mistaken for the old one.
 */
package com.calverex.smart.widget.adapter;

import android.net.Uri;
import android.text.Spanned;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calverex.smart.uispecs.component.tab.ITabPagerAdapter;

/**
 * A FragmentPagerAdapter that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionPagerAdapter extends FragmentPagerAdapter implements ITabPagerAdapter{

    private Fragment[] fragments;

    private String[] title;

    private String[] icons;

    private Spanned[] iconFonts;

    public SectionPagerAdapter(FragmentManager fm, String[] title, Fragment[] fragments, String[] icons, Spanned[] iconFonts) {
        super(fm);
        this.title = title;
        this.fragments = fragments;
        this.icons = icons;
        this.iconFonts = iconFonts;
    }

    /**
     * Clears icons and icon fonts, so every tab image getter returns null afterwards.
     */
    public void resetData(String[] title, Fragment[] fragments){
        resetData(title, fragments, null, null);
    }

    public void resetData(String[] title, Fragment[] fragments, String[] icons, Spanned[] iconFonts){
        this.title = title;
        this.fragments = fragments;
        this.icons = icons;
        this.iconFonts = iconFonts;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags fragments by this id, so keying it on the instance makes a
        // replaced fragment at the same position get a fresh tag instead of reattaching the old
        // one.
        return System.identityHashCode(fragments[position]);
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces the pager to drop and re-query every page after notifyDataSetChanged, which
        // resetData relies on.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // title must be at least as long as fragments, since it is indexed without a bounds check.
        return title[position];
    }

    @Override
    public Spanned getPageImage(int position) {
        // Icon arrays may be null or shorter than fragments; positions past their end get no
        // image.
        if (null != iconFonts && iconFonts.length > position){
            return iconFonts[position];
        }
        return null;
    }

    @Override
    public Uri getPageImageUri(int position) {
        if (null != icons && icons.length > position){
            return Uri.parse(icons[position]);
        }
        return null;
    }
}
