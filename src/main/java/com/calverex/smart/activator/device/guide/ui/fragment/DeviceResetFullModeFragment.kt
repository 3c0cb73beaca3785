/*
 * Shows a full-page device reset guide with a title, a description, an animated preview, an
 * optional confirmation checkbox that gates the next button, and a bottom help link. The
 * activity-scoped ActivatorResetViewModel supplies the link mode, and every provider lookup is
 * keyed by it. The parent-fragment-scoped DeviceResetViewModel supplies guideInfoBean,
 * dataProvider and the navigation hooks. onCreateView must inflate the binding before
 * onViewCreated runs initWidget. initWidget fills the content, sets button and link state, and
 * then wires all click listeners through initListener.
 */
package com.calverex.smart.activator.device.guide.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.calverex.smart.activator.core.kit.bean.SingleLeadBean
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.device.guide.R
import com.calverex.smart.activator.device.guide.databinding.ActivatorFragmentDeviceResetFullModeBinding
import com.calverex.smart.activator.device.guide.ui.activity.AssistGuideActivity
import com.calverex.smart.activator.device.guide.ui.activity.CheckBoxDetailActivity
import com.calverex.smart.activator.device.guide.ui.activity.ConfigPlayVideoActivity
import com.calverex.smart.activator.device.guide.ui.view.viewutil.SimpleDraweeViewUtil
import com.calverex.smart.activator.device.guide.viewmodel.ActivatorResetViewModel
import com.calverex.smart.activator.device.guide.viewmodel.DeviceResetViewModel
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext
import com.calverex.smart.activator.ui.kit.utils.ActivatorLargeScreenWrapper
import com.calverex.smart.activator.ui.kit.utils.UrlUtil
import com.calverex.smart.activator.ui.kit.utils.fileprovider.ResetDataRepo
import com.calverex.stencil.base.fragment.BaseFragment
import com.calverex.smart.activator.ui.kit.utils.openWebPage
import com.calverex.smart.activator.ui.kit.utils.setRichTextClick
import com.calverex.smart.activator.ui.kit.utils.getScreenWidth

class DeviceResetFullModeFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivatorFragmentDeviceResetFullModeBinding

    /**
     * Shared with the host activity, so linkmode here is the same value other fragments of that
     * activity see.
     */
    private val activityViewModel: ActivatorResetViewModel by activityViewModels()

    /**
     * Scoped to the parent fragment, so this fragment must be nested; requireParentFragment throws
     * otherwise, and siblings under the same parent share this instance.
     */
    private val parentViewModel: DeviceResetViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun getPageName() = DeviceResetFullModeFragment::class.java.simpleName


    /**
     * attachToParent is false because the fragment manager attaches the returned root itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding =
            ActivatorFragmentDeviceResetFullModeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWidget()
    }


    private fun initWidget() {
        // Both start empty and are filled either from the first guideInfo entry or from the
        // provider, never from both.
        var desc = ""
        var iconVideo = ""

        // The first guideInfo entry wins over the provider text. If guideInfoBean is null or its
        // list is empty, the provider fallback below fills desc and iconVideo.
        val pageData = parentViewModel.guideInfoBean
        if (pageData != null && !pageData.guideInfo.isNullOrEmpty()) {
            val singleStepData = pageData.guideInfo[0]
            binding.tvTitle.text = singleStepData.title
            desc = singleStepData.content
            iconVideo = singleStepData.url
            binding.tvSwitchStep.visibility = View.GONE
            binding.llCb.visibility = View.GONE
            binding.btnNext.isEnabled = true
        }


        val linkMode: Int = activityViewModel.linkmode
        val provider = parentViewModel.dataProvider

        // This is the exact negation of the check above, so the provider values are used only when
        // guideInfoBean is null or has no entries.
        if (pageData == null || pageData.guideInfo.isNullOrEmpty()) {
            desc = provider.getFullDesc(linkMode)
            iconVideo = provider.getFullIconUrl(linkMode)
        }

        // A blank video URL hides the play overlay; otherwise the overlay's click opens the player
        // with the same URL.
        if (provider.getVideoUrl(linkMode).isBlank()) {
            binding.layoutImgVideo?.visibility = View.GONE
        }
        // These run after the guideInfo block, so their button-enabled and checkbox-visibility
        // settings are the ones left in place.
        initBottomGuideButton()
        initCheckBoxAndConfirmButton()

        /**
         * 品类的标题
         */
        val targetActivatorCategoryBean = ActivatorContext.getTargetActivatorCategory()

        // Either the category or its display may be null; a null or empty title falls back to the
        // string resource.
        val guideTopTitle = targetActivatorCategoryBean?.display?.guideTopTitle

        binding.tvTitle.text =
            if (guideTopTitle.isNullOrEmpty()) getString(R.string.activator_reset_first) else guideTopTitle

        initListener()
        // On a pad, the popup max width is used; otherwise two side margins are subtracted from
        // the screen width. For example, a 1080 px screen and a dimen of 48 px give 1080 - 48 * 2
        // = 984 px.
        val screenWidth = requireContext()?.let {
            if (ActivatorLargeScreenWrapper.showAsNormalPad(it)) {
                ActivatorLargeScreenWrapper.getMaxWidthForPopup(it)
            } else {
                getScreenWidth(it) - resources.getDimension(R.dimen.thing_theme_dimen_p8)
                    .toInt() * 2
            }
        } ?: 0

        // The resolved iconVideo URL and the computed width are handed to the player utility,
        // which fills both the card and the GIF view.
        SimpleDraweeViewUtil.startPlay(
            this,
            binding.cvGif,
            binding.gifPlayView,
            iconVideo,
            screenWidth
        )

        binding.tvStep.text = desc

        // Single-line mode is turned off so maxLines, and later 2 lines, governs wrapping together
        // with auto-size.
        binding.btnNext.isSingleLine = false
        binding.btnNext.maxLines = 1

        // The label auto-shrinks between the t6 and t4 sizes in 2 px steps.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            binding.btnNext,
            resources.getDimensionPixelOffset(R.dimen.thing_theme_dimen_t4),
            resources.getDimensionPixelOffset(R.dimen.thing_theme_dimen_t6),
            2,
            TypedValue.COMPLEX_UNIT_PX
        )

        // When the button has an ellipsize mode, it is given two lines at the smallest (t4) size
        // instead of one.
        if (binding.btnNext.ellipsize != null) {
            binding.btnNext.maxLines = 2
            binding.btnNext.textSize =
                resources.getDimension(R.dimen.thing_theme_dimen_t4)
        }

        // Shown only when the reset data provider asks for it; its click is set in initListener.
        binding.tvElectronicManual?.visibility =
            if (ResetDataRepo.dataProvider().isShowFullPageElectronicManual) View.VISIBLE else View.GONE
    }

    private fun initCheckBoxAndConfirmButton() {
        // With no target category, the method returns early and leaves the button state set
        // earlier untouched.
        val targetActivatorCategoryBean =
            ActivatorContext.getTargetActivatorCategory() ?: return

        val singleLeadData =
            parentViewModel.dataProvider.getSingleLead(activityViewModel.linkmode)

        val checkBoxDesc = parentViewModel.dataProvider.getBtnText(activityViewModel.linkmode)

        /**
         * EZ 或 AP 模式下不显示这个勾选按钮
         */
        if (parentViewModel.checkEzOrApStatus(activityViewModel.linkmode)) {
            // In EZ or AP mode, the checkbox row is hidden and the button is enabled. The button
            // label is the provider's button text, or the default next title when that text is
            // empty.
            binding.tvCbTip.text = checkBoxDesc
            binding.llCb.visibility = View.GONE
            binding.btnNext.isEnabled = true
            binding.btnNext.text = if (TextUtils.isEmpty(checkBoxDesc)) {
                getString(
                    R.string.thing_activator_linkmode_prepare_simple_next_button_title
                )
            } else {
                checkBoxDesc
            }
            return
        }
        // With a single-lead record, isRadioFlag decides whether the checkbox is shown. Without
        // one, the checkbox is shown only when the provider has button text, which then becomes
        // the tip.
        if (singleLeadData != null) {
            /**
             * 判断需不需要显示勾选按钮
             */
            if (singleLeadData.isRadioFlag) {
                binding.llCb.visibility = View.VISIBLE
                binding.btnNext.isEnabled = false
                //判断是否需要弹窗
                if (singleLeadData.isRadioExplainFlag && !targetActivatorCategoryBean.display.radioViewDetail.isNullOrEmpty()) {
                    // The tip becomes a clickable rich-text link only when the explain flag is set
                    // and radioViewDetail is non-empty; tapping it opens the detail page with the
                    // explain title, description and video.
                    binding.tvCbTip.setRichTextClick(
                        singleLeadData.addBtText,
                        targetActivatorCategoryBean.display.radioViewDetail
                    ) {
                        CheckBoxDetailActivity.openPage(
                            requireActivity(),
                            singleLeadData.radioExplainTitle,
                            singleLeadData.radioExplainDesc,
                            singleLeadData.radioExplainIconVideoUrl
                        )
                    }
                } else {
                    binding.tvCbTip.text = singleLeadData.addBtText
                }
            } else {
                // Here the provider text becomes the button label rather than a checkbox tip, and
                // the existing label is kept when it is empty.
                if (checkBoxDesc.isNotEmpty()) {
                    binding.btnNext.text = checkBoxDesc
                }
                binding.btnNext.isEnabled = true
                binding.llCb.visibility = View.GONE
            }

        } else {
            // For example, empty button text hides the row and enables next, while non-empty text
            // shows the row and disables next until the box is checked.
            if (checkBoxDesc.isEmpty()) {
                binding.llCb.visibility = View.GONE
                binding.btnNext.isEnabled = true
            } else {
                binding.tvCbTip.text = checkBoxDesc
                binding.llCb.visibility = View.VISIBLE
                binding.btnNext.isEnabled = false
            }
        }
    }


    /**
     * 底部辅助引导按钮的显示 辅助流程 》 步骤引导 》单设备引导页
     */
    private fun initBottomGuideButton() {
        // Picks one link type by priority: assist flag, then non-empty step data, then the new H5
        // URL, then the old H5 URL. When none applies, the link is hidden.
        val singleLeadData =
            parentViewModel.dataProvider.getSingleLead(activityViewModel.linkmode)

        val industryStepData =
            parentViewModel.dataProvider.getStepData(activityViewModel.linkmode)

        val industryStepDataIsEmpty = industryStepData.isEmpty()

        val industryStepDataNotEmpty = !industryStepDataIsEmpty

        /**单设备引导页传输的新版  h5地址 */
        val singleNewH5Url = singleLeadData?.guideH5Url


        /**singleNewH5Url 是新版  oldH5Url是旧版 */
        val oldH5Url: String =
            parentViewModel.dataProvider.getOldH5Url(activityViewModel.linkmode)

        // 0 matches no type constant, so a click in that state only logs an error.
        var currentType = 0

        // Visible by default; only the branch with neither H5 URL hides it.
        binding.tvSwitchStep.visibility = View.VISIBLE

        // guideEntranceText labels the assist and step links; for the step type, a missing value
        // falls back to a string resource.
        var tip: String? = singleLeadData?.guideEntranceText

        /**
         * 是辅助页面的按钮
         */
        if (singleLeadData != null && singleLeadData.isGuideFlag) {
            // This branch is taken only with a non-null singleLeadData, which is what lets the
            // click handler use singleLeadData!! for TYPE_ASSIST.
            currentType = TYPE_ASSIST
        } else if (industryStepDataNotEmpty) {
            currentType = TYPE_STEP
            //到这里有可能tip是没值的
            if (tip.isNullOrEmpty()) {
                /**
                 * 缺少服务端数据时 走的默认了
                 */
                tip =
                    getString(R.string.thing_activator_linkmode_prepare_simple_step_button_title)
            }
        } else {
            /**
             * 可能存在有新H5的地址并且单设备引导页   没有开启辅助引导页逻辑
             */
            if (singleNewH5Url.isNullOrEmpty() && oldH5Url.isEmpty()) {
                /**
                 * 说明服务端没有数据
                 */
                binding.tvSwitchStep.visibility = View.GONE
            } else {
                /**
                 * 说明服务端有数据
                 */
                currentType = if (singleNewH5Url.isNullOrEmpty()) {
                    // When both URLs exist, the new H5 URL wins, because the old one is chosen
                    // only when the new one is null or empty.
                    TYPE_OLD_H5
                } else {
                    TYPE_OLD_NEW_H5
                }

                val targetActivatorCategoryBean =
                    ActivatorContext.getTargetActivatorCategory()

                val singleStepHelpTip = targetActivatorCategoryBean?.display?.singleStepHelpTip


                // Both H5 types share this label: the category's singleStepHelpTip, or a string
                // resource when that is missing.
                tip = if (singleStepHelpTip.isNullOrEmpty()) {
                    getString(R.string.activator_reset_device_help_url_text)
                } else {
                    singleStepHelpTip
                }

            }
        }

        binding.tvSwitchStep.text = tip

        // The lambda captures currentType and both URLs as they stood at setup, so later data
        // changes do not affect the click.
        binding.tvSwitchStep.setOnClickListener {
            when (currentType) {
                TYPE_ASSIST -> goToAssistGuidePage(singleLeadData!!)
                TYPE_STEP -> gotoStepAction()
                TYPE_OLD_H5 -> gotoOldH5Page(oldH5Url)
                // singleNewH5Url!! holds because TYPE_OLD_NEW_H5 is assigned only when it is
                // non-empty.
                TYPE_OLD_NEW_H5 -> openWebPage(requireContext(), singleNewH5Url!!)
                else -> loge("initBottomGuideButton currentType = $currentType errror")
            }
        }
    }

    private fun goToAssistGuidePage(singleLead: SingleLeadBean) {
        // guideType 1 opens native assist pages, with button labels taken from the category
        // display. Type 2 opens guideH5Url in a web page, and any other value is only logged.
        when (singleLead.guideType) {
            1 -> {
                AssistGuideActivity.openPage(
                    requireActivity(),
                    singleLead.guideTitle,
                    ActivatorContext.getTargetActivatorCategory()?.getDisplay()?.guidePreStep,
                    ActivatorContext.getTargetActivatorCategory()?.getDisplay()?.guideNextStep,
                    ActivatorContext.getTargetActivatorCategory()?.getDisplay()?.guideConfirm,
                    singleLead.guideList
                )
            }
            2 -> {
                openWebPage(requireContext(), singleLead.guideH5Url)
            }
            else -> {
                loge("goToAssistGuidePage singleLead.guideType = ${singleLead.guideType} error")
            }
        }
    }

    private fun initListener() {
        // The video URL is read again at click time rather than reusing the value checked in
        // initWidget.
        binding.layoutImgVideo.setOnClickListener {
            ConfigPlayVideoActivity.actionStart(
                activity,
                parentViewModel.dataProvider.getVideoUrl(activityViewModel.linkmode),
                binding.gifPlayView
            )
        }
        binding.btnNext.setOnClickListener {
            // Records the next-step click with the category and link mode before navigation.
            ThingActivatorEventPointsUploadKit.getInstance()
                .clickDeviceGuidePageNextStep(ActivatorContext.getTargetActivatorCategory(), 1,
                        1, "single", activityViewModel.linkmode)
            // Navigation is delegated to the parent view model with the current link mode.
            parentViewModel.goNext(activityViewModel.linkmode)
        }

        /**
         * 底部的勾选处理
         */
        binding.llCb.setOnClickListener {
            // Tapping anywhere on the row toggles the checkbox, which in turn triggers the change
            // listener below.
            binding.checkbox.setChecked(!binding.checkbox.isChecked, true)
        }
        binding.checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (binding.llCb.visibility == View.VISIBLE) {
                binding.btnNext.isEnabled = isChecked
            }
        }
        binding.tvElectronicManual?.setOnClickListener {
            // A detached fragment has no activity, so the click then does nothing.
            activity?.let {
                UrlUtil.gotoWebUrl(
                    it,
                    ResetDataRepo.dataProvider().electronicManualUrl,
                    getString(R.string.activator_device_electronic_manual)
                )
            }
        }
    }

    private fun gotoStepAction() {
        // postValue delivers true to observers of stepModelLiveData asynchronously on the main
        // thread.
        parentViewModel.stepModelLiveData.postValue(true)
    }

    /**
     * The third argument passes an empty string as the title.
     */
    private fun gotoOldH5Page(url: String) {
        activity?.let { act ->
            UrlUtil.gotoHelpUrl(act, url, "")
        }
    }

    /**
     * These values only tag currentType for the click handler; their numeric order does not
     * reflect the selection priority.
     */
    companion object {

        /**
         * 辅助流程
         */
        private const val TYPE_ASSIST = 1

        /**
         * 步骤引导
         */
        private const val TYPE_STEP = 3

        /**
         * 旧版H5页面
         */
        private const val TYPE_OLD_H5 = 2

        /**
         * 新版h5页面
         */
        private const val TYPE_OLD_NEW_H5 = 4


        /**
         * Takes no arguments, because all page data comes from the two view models.
         */
        fun getFragment(): DeviceResetFullModeFragment {
            return DeviceResetFullModeFragment()
        }
    }
}
