/*
 * Shows one assisted-setup guide step from a GuideListItemBean passed in the arguments: an
 * optional title, an optional description and an optional animated preview. A preview URL that
 * does not end in ".mp4" is given to gifPlayView as an image source right away. An mp4 URL is
 * parked in videoUrl until the next onResume, loads once, and the field is then cleared. After
 * that, each resume only resumes playback. onPause and onDestroy forward to the player, and
 * tapping an mp4 preview opens ConfigPlayVideoActivity.
 */
package com.calverex.smart.activator.device.guide.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calverex.smart.activator.core.kit.bean.GuideListItemBean
import com.calverex.smart.activator.device.guide.databinding.ActivatorFragmentAssistGuideStepBinding
import com.calverex.smart.activator.device.guide.ui.activity.ConfigPlayVideoActivity
import com.calverex.stencil.base.fragment.BaseFragment

/**
 * @description: 关联设备辅助配网引导步骤
 */
class AssistGuideStepFragment : BaseFragment() {

    /**
     * Assigned in onViewCreated from the arguments that only newInstance puts in place.
     */
    private lateinit var guideItemBean: GuideListItemBean
    private lateinit var binding: ActivatorFragmentAssistGuideStepBinding

    // 待下次 onResume 时加载到播放控件的 mp4 地址
    private var videoUrl = ""
    override fun getPageName(): String {
        return this.javaClass.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivatorFragmentAssistGuideStepBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // An empty videoUrl means there is no pending mp4. Take "a.mp4": the first onResume loads
        // it and clears the field, and a later onResume, for example after the full-screen video
        // closes, just resumes playback.
        if (videoUrl.isEmpty()) {
            binding.gifPlayView.resume()
        } else {
            binding.gifPlayView.setSource("", videoUrl)
            videoUrl = ""
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroy runs after the view is torn down, but the binding still holds the last view,
        // so the player can be released here.
        binding.gifPlayView.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        binding.gifPlayView.pause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The non-null cast throws if the fragment was created without newInstance or with another
        // argument type.
        guideItemBean = arguments?.getSerializable(GUIDE_ITEM_BEAN) as GuideListItemBean
        if (guideItemBean.guideStepTitle.isNullOrEmpty()) {
            binding.tvStepTitle.visibility = View.GONE
        } else {
            binding.tvStepTitle.text = guideItemBean.guideStepTitle
        }
        if (guideItemBean.guideStepDesc.isNullOrEmpty()) {
            binding.tvStepContent.visibility = View.GONE
        } else {
            binding.tvStepContent.text = guideItemBean.guideStepDesc
        }
        // let without ?. also receives null, and isNullOrEmpty hides the preview card in that
        // case.
        guideItemBean.guideStepIconVideoUrl.let {
            if (it.isNullOrEmpty()) {
                binding.cvGif.visibility = View.GONE
            } else {
                // The match is case-sensitive. "step.mp4" is deferred and becomes tappable, while
                // "step.gif" or "step.MP4" is loaded now as an image source with no click action.
                if (it.endsWith(".mp4")) {
                    videoUrl = it
                } else {
                    binding.gifPlayView.setSource(it, "")
                }
                if (it.endsWith(".mp4")) {
                    binding.gifPlayView.setOnClickListener {
                        ConfigPlayVideoActivity.actionStart(
                            activity,
                            guideItemBean.guideStepIconVideoUrl,
                            binding.gifPlayView
                        )
                    }
                }

            }
        }
    }

    companion object {
        // 引导配网步骤
        private const val GUIDE_ITEM_BEAN = "guideItemBean"


        @JvmStatic
        fun newInstance(guideItemBean: GuideListItemBean): AssistGuideStepFragment {
            // Stores the bean under GUIDE_ITEM_BEAN, the key onViewCreated reads back.
            return AssistGuideStepFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(GUIDE_ITEM_BEAN, guideItemBean)
                }
            }
        }
    }

}
