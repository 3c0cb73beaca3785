/*
 * Supplies one LineDeviceListFragment page per HomeBean, built from the home's id and name and
 * titled with its name. setData only replaces the list reference, so the caller must still call
 * notifyDataSetChanged. Because getItemPosition always answers POSITION_NONE, that call destroys
 * and rebuilds every page. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible fragment
 * reach the resumed state, and no page supplies an image.
 */
package com.calverex.smart.message.base.adapter.line

import android.net.Uri
import android.text.Spanned
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.message.base.activity.line.LineDeviceListFragment
import com.calverex.smart.uispecs.component.tab.ITabPagerAdapter

/**
 *
 * home切换的Viewpager，每个home对应一个设备列表页面
 *
 */
class LineDeviceViewPagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT), ITabPagerAdapter {



    /**
     * Page order follows this list; getItem and getPageTitle index into it directly.
     */
    private var fragmentTags: List<HomeBean> = ArrayList()

    fun setData(list: List<HomeBean>) {
        this.fragmentTags = list
    }

    fun getData(): List<HomeBean> {
        return fragmentTags
    }

    /**
     * Treating every existing page as gone makes a changed home list recreate all fragments
     * instead of keeping stale ones.
     */
    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    /**
     * Called only when a page needs a fresh fragment, and it passes the home's id and name to
     * newInstance.
     */
    override fun getItem(position: Int): Fragment {
        val homeBean = fragmentTags[position]
        return LineDeviceListFragment.newInstance(
            homeBean.homeId,
            homeBean.name,
            0
        )
    }

    override fun getCount(): Int {
        return fragmentTags.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        val homeBean = fragmentTags[position]
        return homeBean.name
    }

    override fun getPageImageUri(position: Int): Uri? {
        return null
    }

    override fun getPageImage(position: Int): Spanned? {
        return null
    }


}
