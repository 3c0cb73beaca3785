/*
 * Shows a device-reset guide as a sequence of steps in a ViewPager2 that cannot be swiped, so the
 * user moves only with its Next and Back buttons. Step data comes from a view model owned by the
 * parent fragment. The link mode comes from an activity-scoped view model. Each page selection
 * runs setPageStatus, which sets up the checkbox, Next, Back and guide-entry views for that step
 * and remembers each page's checkbox state. Next on the last page either dismisses the parent
 * dialog or hands control back to the parent view model.
 */
package com.calverex.smart.activator.device.guide.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.util.SparseBooleanArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.device.guide.R
import com.calverex.smart.activator.device.guide.databinding.ActivatorFragmentDeviceResetStepModeBinding
import com.calverex.smart.activator.device.guide.ui.activity.AssistGuideActivity
import com.calverex.smart.activator.device.guide.ui.activity.CheckBoxDetailActivity
import com.calverex.smart.activator.device.guide.ui.adapter.DeviceResetStepModeAdapter
import com.calverex.smart.activator.device.guide.viewmodel.ActivatorResetViewModel
import com.calverex.smart.activator.device.guide.viewmodel.DeviceResetViewModel
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext
import com.calverex.smart.activator.ui.kit.utils.openWebPage
import com.calverex.smart.activator.ui.kit.utils.setRichTextClick
import com.calverex.smart.base.utils.ThingBarUtils
import com.calverex.smart.base.utils.ThingScreenUtils

class DeviceResetStepModeFragment : DialogFragment() {

    companion object {
        val GUIDE_INFO_BEAN = "guide_info_bean"

        fun getFragment() = DeviceResetStepModeFragment()
    }

    private lateinit var binding: ActivatorFragmentDeviceResetStepModeBinding
    private var currentPage: Int = 0
    private var totalSize = 1

    private val activityViewModel: ActivatorResetViewModel by activityViewModels()
    /**
     * Owned by the parent fragment, so it shares state with that fragment; it can only be resolved
     * while this fragment is hosted inside another fragment.
     */
    private val parentViewModel: DeviceResetViewModel by viewModels(ownerProducer = {
        requireParentFragment()
    })

    val pageName: String
        get() = javaClass.simpleName

    /**
     * Holds checkbox state keyed by page index; a page that was never stored reads as false, so
     * its Next stays disabled until the box is ticked.
     */
    private val cbCheckCache: SparseBooleanArray =
        SparseBooleanArray()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            ActivatorFragmentDeviceResetStepModeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData must run before initAdapter, because it may set the link mode that the adapter
        // and step lookups read.
        initData()
        initAdapter()
        initListener()
    }

    private fun initData() {
        arguments?.apply {
            // When opened from the BLE not-found page, the link mode comes from the arguments and
            // the top bar is hidden; initWindow later shows the bar again if this runs as a
            // dialog.
            if (getBoolean("is_form_ble_not_find_page")) {
                parentViewModel.isFormBleNotFindPage = true
                arguments?.run {
                    activityViewModel.setLinkmode(getInt("linkmode"))
                }
                binding.rlTop.isVisible = false
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart because the dialog window exists by then, so its attributes can be
        // changed.
        initWindow()
    }

    private fun initWindow() {
        if (showsDialog) {
            binding.rlRoot.setPadding(0, 0, 0, 0)
            binding.rlRoot.setBackgroundResource(R.drawable.activator_shape_b3_c2)
            binding.rlTop.isVisible = true

            dialog?.window?.apply {
                setBackgroundDrawableResource(R.color.transparent)
                setWindowAnimations(R.style.dialogBottomAnimation)
                val lp = attributes
                // -1 is MATCH_PARENT, so the sheet fills the width; its height is the screen minus
                // both system bars, for example 2400 - 100 - 150 = 2150 px, anchored to the
                // bottom.
                lp?.width = -1
                lp?.height =
                    ThingScreenUtils.getScreenHeight() - ThingBarUtils.getStatusBarHeight() - ThingBarUtils.getNavBarHeight()
                lp?.gravity = Gravity.BOTTOM
                attributes = lp
                statusBarColor = Color.TRANSPARENT
            }
        }
    }

    private fun initListener() {
        binding.tvNext.setOnClickListener {
            goNext()
        }

        binding.tvBack.setOnClickListener {
            goBack()
        }

        binding.llCb.setOnClickListener {
            binding.checkbox.setChecked(!binding.checkbox.isChecked, true)
        }

        binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
            if (binding.llCb.isVisible) {
                binding.tvNext.isEnabled = isChecked
                cbCheckCache.put(currentPage, isChecked)
            }

        }

        binding.rlTop.findViewById<ImageView>(com.calverex.smart.activator.device.guide.R.id.img_close)
            .setOnClickListener {
                dismiss()
            }

        binding.tvSwitchStep.setOnClickListener {
            goToAssistGuidePage()
        }

        // Registered with viewLifecycleOwner, so it is removed when the view is destroyed; back
        // closes the dialog, or the whole activity when this is embedded.
        val oBPC: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (showsDialog) {
                    dismiss()
                } else {
                    requireActivity().finish()
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, oBPC)

    }

    private fun setPageStatus(position: Int) {
        // When a guide info bean drives the pager, the step views and currentPage are not updated
        // here.
        if (parentViewModel.guideInfoBean != null) {
            return
        }

        // Guards the index into the step list when a page index lies past the available step data.
        if (parentViewModel.dataProvider.getStepData(activityViewModel.linkmode).size <= position) {
            return
        }

        currentPage = position
        val modeStepBean = parentViewModel.dataProvider.getStepData(activityViewModel.linkmode)[position]
        val display =
            ActivatorContext.targetActivatorCategory?.display
        val btnText =
            parentViewModel.dataProvider.getBtnText(activityViewModel.linkmode)
        binding.tvSwitchStep.isVisible = false
        modeStepBean?.run {
            when {
                // On the last page, for the link modes that checkEzOrApStatus accepts, the
                // checkbox is dropped and Next is always allowed.
                position == totalSize - 1 && parentViewModel.checkEzOrApStatus(activityViewModel.linkmode) -> {
                    binding.llCb.isVisible = false
                    binding.tvNext.isEnabled = true
                }

                isRadioFlag -> {
                    binding.llCb.isVisible = true
                    binding.tvNext.isEnabled = cbCheckCache[position]
                    // The explanation link is added only when the step asks for it and the
                    // category provides link text; otherwise the tip is plain text.
                    if (!isRadioExplainFlag || display?.radioViewDetail.isNullOrEmpty()) {
                        binding.tvCbTip.text = addBtText
                    } else {
                        binding.tvCbTip.setRichTextClick(
                            addBtText,
                            display!!.radioViewDetail,
                            click = {
                                CheckBoxDetailActivity.openPage(
                                    requireActivity(),
                                    radioExplainTitle,
                                    radioExplainDesc,
                                    radioExplainIconVideoUrl,
                                )
                            }
                        )
                    }
                }

                else -> {
                    binding.llCb.isVisible = false
                    binding.tvNext.isEnabled = true
                }
            }

            if (isGuideFlag) {
                binding.tvSwitchStep?.isVisible = true
                binding.tvSwitchStep?.text = guideEntranceText
            }

        } ?: let {
            if (btnText.isEmpty()) {
                binding.llCb.isVisible = false
                binding.tvNext.isEnabled = true
            } else {
                binding.tvCbTip.text = btnText
                binding.tvNext.isEnabled = false
                binding.llCb.isVisible = true
            }
        }

        // Restores the box from the cache, so a page that was visited and ticked shows as ticked
        // again.
        binding.checkbox.isChecked = cbCheckCache[position]

        // Back and its divider are hidden on the first page, so goBack is never offered at index
        // 0.
        if (position == 0) {
            binding.tvBack.isVisible = false
            binding.viewMiddle.isVisible = false
        } else {
            binding.tvBack.isVisible = true
            binding.viewMiddle.isVisible = true
        }
    }


    private fun goToAssistGuidePage() {
        // Uses currentPage as set by setPageStatus to find the step whose guide entry was tapped.
        val modeStepBean = parentViewModel.dataProvider.getStepData(activityViewModel.linkmode)[currentPage]
        // Guide type 1 opens the native step guide with category-supplied button labels, type 2
        // opens a web page, and any other value is only logged.
        when (modeStepBean.guideType) {
            1 -> {
                AssistGuideActivity.openPage(
                    requireActivity(),
                    modeStepBean.guideTitle,
                    ActivatorContext.targetActivatorCategory?.display?.guidePreStep,
                    ActivatorContext.targetActivatorCategory?.display?.guideNextStep,
                    ActivatorContext.targetActivatorCategory?.display?.guideConfirm,
                    modeStepBean.guideList,
                )
            }

            2 -> {
                openWebPage(requireContext(), modeStepBean.guideH5Url)
            }

            else -> loge(
                "goToAssistGuidePage singleLead.guideType = ${modeStepBean.guideType} error"
            )
        }

    }

    private fun initAdapter() {
        val viewPager = binding.viewpager
        viewPager.isUserInputEnabled = false

        if (parentViewModel.guideInfoBean != null) {
            parentViewModel.guideInfoBean?.run {
                // The page count comes from the bean's guide list instead of the per-mode step
                // data.
                totalSize = guideInfo.size
                viewPager.adapter = DeviceResetStepModeAdapter(
                    this@DeviceResetStepModeFragment,
                    activityViewModel.linkmode,
                    totalSize,
                    this,
                )
            }
        } else {
            totalSize =
                parentViewModel.dataProvider.getStepData(activityViewModel.linkmode).size
            viewPager.adapter = DeviceResetStepModeAdapter(
                this@DeviceResetStepModeFragment,
                activityViewModel.linkmode,
                totalSize
            )

        }

        // onPageSelected is also delivered for the first page once the adapter has data, which is
        // what sets up page 0.
        viewPager.registerOnPageChangeCallback(onPageChangeCallback)
    }

    private fun goNext() {
        // Logs the click with the index before it changes, along with the total page count and the
        // link mode.
        ThingActivatorEventPointsUploadKit.getInstance().clickDeviceGuidePageNextStep(
            ActivatorContext.targetActivatorCategory,
            binding.viewpager.currentItem,
            totalSize,
            "mult",
            activityViewModel.linkmode
        )
        // With three pages, Next from item 0 or 1 advances by one, and Next from item 2 ends the
        // flow.
        if (binding.viewpager.currentItem >= totalSize - 1) {
            if (parentViewModel.isFormBleNotFindPage == true) {
                // Came from the BLE not-found page, so closing the parent dialog returns the user
                // there instead of continuing setup.
                if (parentFragment != null) {
                    (parentFragment as DialogFragment).dismiss()
                }
            } else {
                parentViewModel.goNext(activityViewModel.linkmode)
            }
        } else {
            binding.viewpager.setCurrentItem(binding.viewpager.currentItem + 1, true)
        }

    }

    private fun goBack() {
        binding.viewpager.setCurrentItem(binding.viewpager.currentItem - 1, true)
    }

    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            logi("onPageSelected : $position")
            setPageStatus(position)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The callback is unregistered here so the pager no longer holds a reference to this
        // fragment.
        binding.viewpager.unregisterOnPageChangeCallback(onPageChangeCallback)
    }
}
