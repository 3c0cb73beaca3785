/*
 * Hosts the two guide steps in a ViewPager2 and owns the ConstructGuideViewModel that both step
 * fragments reach through activityViewModels. On create it first resets the edit and loads the
 * create limit. It then hides the template layout and grey layer, builds the pager, and lets the
 * two tab labels switch pages.
 */
package com.calverex.smart.scene.construct.guide

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.calverex.smart.scene.construct.databinding.ConstructGuideActivityBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * The "create a scene" guide: first the condition kinds
 * (tap-to-run, device, weather, schedule, ...), then the action kinds; picking one opens its page and
 * starts the scene being edited.
 */
@AndroidEntryPoint
class ConstructGuideActivity : Hilt_ConstructGuideActivity() {

    companion object {
        /**
         * Copies any extras from bundle onto the intent. A null bundle starts the guide with no
         * extras.
         */
        fun launchConstructGuide(context: Context, bundle: Bundle?) {
            val intent = Intent(context, ConstructGuideActivity::class.java)
            bundle?.let { intent.putExtras(it) }
            context.startActivity(intent)
        }
    }

    /**
     * viewModels scopes the model to this activity, and the fragments' activityViewModels find
     * this same instance.
     */
    private val viewModel: ConstructGuideViewModel by viewModels()

    internal lateinit var binding: ConstructGuideActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ConstructGuideActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A new scene starts from an empty edit.
        viewModel.clearEdit()
        // Called on every create, so each visit to the guide refreshes the limit.
        viewModel.loadSceneCreateLimit()
        binding.layoutTemplate.root.visibility = View.GONE
        binding.viewGreyLayer.visibility = View.GONE
        // FragmentStateAdapter ties the step fragments to this activity's fragment manager and
        // lifecycle. Position 0 is the condition step and position 1 is the action step, matching
        // the two tab labels below.
        binding.layoutGuide.vpConstructGuide.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 2

            override fun createFragment(position: Int): Fragment =
                if (position == 0) ConstructConditionFragment() else ConstructActionFragment()
        }
        // Setting currentItem scrolls the pager to that step with ViewPager2's default smooth
        // scroll.
        binding.layoutGuide.tvSetCondition.setOnClickListener { binding.layoutGuide.vpConstructGuide.currentItem = 0 }
        binding.layoutGuide.tvSetAction.setOnClickListener { binding.layoutGuide.vpConstructGuide.currentItem = 1 }
    }
}
