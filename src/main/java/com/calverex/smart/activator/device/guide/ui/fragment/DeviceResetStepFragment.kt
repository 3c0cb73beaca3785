/*
 * Shows one step of a device reset guide, built from the fragment's arguments bundle. When the
 * bundle carries a guide info bean with a non-null guideInfo list, the step at the given index
 * supplies the title, text and image. Otherwise the step list and an optional video link come from
 * ResetDataRepo's data provider, keyed by the "config_mode" integer. Both paths set the step
 * indicator. setContent then makes the text scrollable and shows an electronic manual link on the
 * first step only. A step video URL found while building the view is loaded on the next onResume,
 * and from then on the playVideo flag drives pause, resume and destroy of the player.
 */
package com.calverex.smart.activator.device.guide.ui.fragment

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calverex.smart.activator.core.kit.bean.LinkModeStepBean
import com.calverex.smart.activator.core.kit.bean.ThingPidGuideInfoBean
import com.calverex.smart.activator.device.guide.R
import com.calverex.smart.activator.device.guide.databinding.ActivatorFragmentDeviceResetStepBinding
import com.calverex.smart.activator.device.guide.ui.activity.ConfigPlayVideoActivity
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext
import com.calverex.smart.activator.ui.kit.utils.UrlUtil
import com.calverex.smart.activator.ui.kit.utils.fileprovider.ResetDataRepo
import com.calverex.stencil.base.fragment.BaseFragment

class DeviceResetStepFragment : BaseFragment() {
    private lateinit var binding: ActivatorFragmentDeviceResetStepBinding

    /**
     * Set once a video source has been loaded in onResume; pause, resume and destroy touch the
     * player only when it is true.
     */
    private var playVideo = false
    /**
     * Pending video URL from the current step, consumed and cleared by the first onResume so the
     * source is loaded once.
     */
    private var mVideoUrl: String? = null
    override fun getPageName(): String {
        return javaClass.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = ActivatorFragmentDeviceResetStepBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // Missing arguments or a missing index key fall back to step 0.
        val index = arguments?.getInt(INDEX) ?: 0
        val guideInfoBean =
            arguments?.getSerializable(DeviceResetStepModeFragment.GUIDE_INFO_BEAN) as ThingPidGuideInfoBean?
        if (guideInfoBean?.guideInfo == null) {
            // On this path a missing config_mode falls back to 0.
            val linkModel = arguments?.getInt("config_mode") ?: 0
            binding.tvTitle.text =
                ActivatorContext.targetActivatorCategory?.display?.getGuideTopTitle()
                    ?: getString(R.string.activator_reset_first)

            // settings step Title and video/img
            binding.layoutImgVideo.apply {
                val reset = ResetDataRepo.dataProvider()
                val url = reset.getVideoUrl(linkModel)
                // An empty URL hides the video entry, so its click listener only matters when a
                // URL exists.
                visibility = if (url.isEmpty()) View.GONE else View.VISIBLE
                setOnClickListener {
                    ConfigPlayVideoActivity.actionStart(
                        activity,
                        url, binding.tvContent
                    )
                }
            }
            val steps = ResetDataRepo.dataProvider().getStepData(linkModel)
            // An out-of-range index, e.g. index 3 with 3 steps, leaves content and indicator unset
            // but still runs setContent below.
            if (steps.isNotEmpty() && index < steps.size) {
                setStepBean(steps, index)
            }
        } else if (index < guideInfoBean.guideInfo.size) {
            setGuideInfoBean(guideInfoBean, index)
        }
        setContent(index)
    }

    private fun setGuideInfoBean(data: ThingPidGuideInfoBean, index: Int) {
        val guideInfoBean = data.guideInfo[index]
        binding.tvTitle.text = guideInfoBean.title
        binding.tvContent.text = guideInfoBean.content
        // Guide steps load only an image source and hide the separate video entry.
        binding.gifPlayView.setSource(guideInfoBean.url, "")
        binding.layoutImgVideo.visibility = View.GONE
        setStepIndicator(data.guideInfo.size, index)
    }

    private fun setStepBean(stepData: List<LinkModeStepBean>, index: Int) {
        val stepBean = stepData[index]
        binding.tvContent.text = stepBean.title
        // 显示动态图或动画
        if (stepBean.videoUrl?.isBlank() == false) {
            // Stored for onResume rather than loaded here; a tap on the player also opens the full
            // video screen.
            mVideoUrl = stepBean.videoUrl
            binding.gifPlayView.setOnClickListener {
                ConfigPlayVideoActivity.actionStart(
                    activity,
                    stepBean.videoUrl, binding.tvContent
                )
            }
        } else {
            if (stepBean.iconUrl?.isBlank() == false) {
                binding.gifPlayView.startGifView(stepBean.iconUrl)
            }
        }
        setStepIndicator(stepData.size, index)
    }

    private fun setStepIndicator(stepsCount: Int, selectIndex: Int) {
        binding.indicatorStep.setCount(stepsCount)
        binding.indicatorStep.setSelected(selectIndex)
    }

    /**
     * settings Content
     */
    private fun setContent(index: Int) {
        binding.tvContent.movementMethod = ScrollingMovementMethod.getInstance()
        binding.tvContent.isVerticalScrollBarEnabled = true
        binding.tvStepElectronicManual?.apply {
            // Visible only on the first step (index 0) and only when the provider enables the
            // manual.
            visibility =
                if (ResetDataRepo.dataProvider().isShowStepPageElectronicManual() && index == 0) View.VISIBLE else View.GONE
            setOnClickListener {
                activity?.apply {
                    UrlUtil.gotoWebUrl(
                        this,
                        ResetDataRepo.dataProvider().getElectronicManualUrl(),
                        getString(R.string.activator_device_electronic_manual)
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // First resume after a video step loads it once and clears the URL, so later resumes just
        // continue playback.
        if (!mVideoUrl.isNullOrEmpty()) {
            playVideo = true
            binding.gifPlayView.setSource("", mVideoUrl)
            mVideoUrl = null
        } else if (playVideo) {
            binding.gifPlayView.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (playVideo) {
            binding.gifPlayView.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player only if a source was loaded.
        if (playVideo) {
            binding.gifPlayView.onDestroy()
        }
    }

    companion object {
        /**
         * Fragment instance
         */
        fun getFragment(bundle: Bundle? = null): DeviceResetStepFragment {
            val fragment = DeviceResetStepFragment()
            fragment.arguments = bundle
            return fragment
        }

        const val INDEX = "index"
    }
}
