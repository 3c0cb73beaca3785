/*
 * Supplies a fixed number of reset-step pages to a ViewPager2. Each page is a
 * DeviceResetStepFragment built from a Bundle that holds its index, the link mode and, when one
 * was given, the guide info bean.
 */
package com.calverex.smart.activator.device.guide.ui.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.calverex.smart.activator.core.kit.bean.ThingPidGuideInfoBean
import com.calverex.smart.activator.device.guide.ui.fragment.DeviceResetStepFragment
import com.calverex.smart.activator.device.guide.ui.fragment.DeviceResetStepModeFragment

class DeviceResetStepModeAdapter(
    fragment: Fragment,
    private val linkModel: Int,
    private val totalSize: Int,
    private val model: ThingPidGuideInfoBean? = null
) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return totalSize
    }

    override fun createFragment(position: Int): Fragment {
        val bundle = Bundle().apply {
            putInt("index", position)
            putInt("config_mode", linkModel)
            // With no model, the bundle carries only the index and the config mode.
            if(model !=null){
                putSerializable(DeviceResetStepModeFragment.GUIDE_INFO_BEAN, model)
            }
        }
        return DeviceResetStepFragment.getFragment(bundle)
    }
}
