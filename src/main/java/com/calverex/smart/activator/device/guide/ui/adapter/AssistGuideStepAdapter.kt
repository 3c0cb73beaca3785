/*
 * Feeds a ViewPager2 with one AssistGuideStepFragment per guide item, each built from the item at
 * its page position.
 */
package com.calverex.smart.activator.device.guide.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.calverex.smart.activator.core.kit.bean.GuideListItemBean
import com.calverex.smart.activator.device.guide.ui.fragment.AssistGuideStepFragment

/** The pages of the assisted pairing guide: one step each. */
class AssistGuideStepAdapter(activity: FragmentActivity, private val guideList: List<GuideListItemBean>) :
    FragmentStateAdapter(activity) {

    /**
     * The page count follows the list given at construction; an empty list shows no pages.
     */
    override fun getItemCount(): Int = guideList.size

    override fun createFragment(position: Int): Fragment = AssistGuideStepFragment.newInstance(guideList[position])
}
