/*
 * Full-screen dialog that pages through guide banners in a ViewPager2. onViewCreated attaches the
 * adapter and the page callback built in onCreateView, then starts collecting the view model's
 * guide banner flow. Each non-empty emission is stored in bannerList before it reaches the
 * adapter. bannerList then sets the action icon, which shows close on the last page and next on
 * the others, and decides whether a click advances a page or dismisses.
 */
package com.calverex.smart.scene.home.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.calverex.smart.scene.home.R
import com.calverex.smart.scene.home.databinding.GuideDialogFragmentBinding
import com.calverex.smart.scene.home.tab.SceneHomeViewModel
import com.calverex.smart.scene.model.ext.GuideBanner
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@Deprecated("unused")
internal class GuideDialogFragment : Hilt_GuideDialogFragment() {
    private lateinit var binding: GuideDialogFragmentBinding
    /**
     * Scoped to the activity, so this dialog gets the same view model instance as other users in
     * that activity.
     */
    private val viewModel: SceneHomeViewModel by activityViewModels()
    var bannerList: List<GuideBanner> = emptyList()
    private lateinit var viewpagerChangeCallback: ViewPager2.OnPageChangeCallback
    override fun getTheme(): Int {
        return com.calverex.smart.scene.business.R.style.FullDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = GuideDialogFragmentBinding.inflate(inflater, container, false)
        // The lateinit callback must be assigned here, before onViewCreated registers it and
        // before dismiss unregisters it.
        viewpagerChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (bannerList.isNotEmpty() && position == bannerList.lastIndex) {
                    binding.ivActionButton.setImageResource(R.drawable.scene_ui_guide_close_icon)
                } else {
                    binding.ivActionButton.setImageResource(R.drawable.scene_ui_guide_next_icon)
                }
            }
        }
        return binding.root
    }

    override fun dismiss() {
        binding.vpContent.unregisterOnPageChangeCallback(viewpagerChangeCallback)
        super.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val guideAdapter = GuideAdapter()
        binding.vpContent.adapter = guideAdapter
        binding.vpContent.registerOnPageChangeCallback(viewpagerChangeCallback)
        // The flow is collected only while the fragment is at least STARTED, and collection is
        // suspended otherwise.
        lifecycleScope.launchWhenStarted {
            viewModel.guideBannerList.collect(GuideBannerCollector(this@GuideDialogFragment, guideAdapter))
        }
        binding.ivActionButton.setOnClickListener {
            // With three banners, lastIndex is 2, so clicks on pages 0 and 1 advance and a click
            // on page 2 dismisses.
            if (binding.vpContent.currentItem == bannerList.lastIndex) {
                dismiss()
            } else {
                binding.vpContent.currentItem = binding.vpContent.currentItem + 1
            }
        }
    }
}
