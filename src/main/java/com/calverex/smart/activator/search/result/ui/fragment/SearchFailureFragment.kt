/*
 * Shows the page that follows a failed device activation, listing troubleshooting steps chosen by
 * the link mode held in the shared SearchActiveViewModel and by the failure arguments.
 * onViewCreated reads the arguments first, then takes one of two paths: a fixed five-step list
 * when the failure code is "net_disconnect", or the mode-specific list built by getStepTips and
 * extended by updateStepView. Both paths fetch the custom service URL asynchronously; only a
 * successful reply fills manualServiceUrl and may reveal the report link. The retry, switch-mode
 * and report buttons share one click listener that restarts activation through
 * SearchResultManager, opens help pages or a mini app, and usually closes the activity. The
 * gatewayActive flag is set while the steps are built and is read later when retry is clicked, so
 * the steps must be built before any retry.
 */
package com.calverex.smart.activator.search.result.ui.fragment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppService
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.databinding.ActivatorFragmentSearchFailureBinding
import com.calverex.smart.activator.search.result.service.SearchResultManager
import com.calverex.smart.activator.search.result.ui.adapter.ActivatorFailureAdapter
import com.calverex.smart.activator.search.result.viewmodel.SearchActiveViewModel
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext
import com.calverex.smart.activator.ui.kit.data.dataFetch.DataFetchManager
import com.calverex.smart.activator.ui.kit.theme.getActivatorColor
import com.calverex.smart.activator.ui.kit.utils.PermissionUtil
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager
import com.calverex.smart.activator.ui.kit.utils.UrlUtil
import com.calverex.smart.activator.ui.kit.utils.fileprovider.ResetDataRepo
import com.calverex.smart.activator.ui.kit.widgets.DialogBleTip
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.MicroContext
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon
import com.calverex.smart.utils.ResourceUtils
import com.calverex.smart.utils.ThingCommonUtil
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import com.calverex.stencil.base.fragment.BaseFragment
import org.json.JSONObject

class SearchFailureFragment : BaseFragment() {

    private val TAG = this.javaClass.simpleName
    /**
     * Metadata key passed to getDeviceListByMetaKey when checking whether the current space holds
     * any device that can assist accessory activation.
     */
    private val SUPPORT_ASSIST_ACTIVE = "supportAssistActive"

    /**
     * Assigned in onCreateView; every other method touches it, so none of them may run before the
     * view is inflated.
     */
    private lateinit var binding: ActivatorFragmentSearchFailureBinding
    /**
     * EZ failure threshold: the button restyling in initData applies only once the stored EZ
     * failure count is greater than this value.
     */
    private val EZ_CONFIG_FAILURE_COUNTS_ONE = 1

    /**
     * Scoped to the host activity, so linkmode, gwId, sourceFrom and matterDeviceType are the
     * values the earlier search pages stored there.
     */
    private val activityViewModel: SearchActiveViewModel by activityViewModels()

    /**
     * Defaults stay in place when the fragment has no arguments, so the normal path then runs with
     * code "-1" and an empty message.
     */
    private var failureMsg = ""
    private var failureCode = "-1"

    private var ssid = ""

    private var manualServiceUrl: String? = null
    /**
     * True only when failure_code equals "net_disconnect"; it selects the fixed disconnect step
     * list instead of the mode-specific one.
     */
    private var deviceNetDisconnect: Boolean = false

    /**
     * Step rows for the list; initData and updateStepView only append to it and never clear it, so
     * running initData a second time would repeat every row.
     */
    private var stepTexts = ArrayList<SpannableStringBuilder>()

    /**
     * Set by getStepTips for ZIGSUB and SUB433 modes and read by clickRetry; it stays false for
     * every other mode.
     */
    private var gatewayActive: Boolean = false

    override fun getPageName() = this.javaClass.simpleName
    /**
     * Inflates without attaching to the container and keeps the binding so later methods can reach
     * the views.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ActivatorFragmentSearchFailureBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * initBundle must run before the branch because the branch and getStepTips both read the
     * argument fields it fills.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        initBundle()
        if (deviceNetDisconnect) {
            initDeviceNetDisconnect()
        } else {
            // The timeout event upload and the button listeners are set up only on this path; the
            // disconnect path wires its retry button itself.
            initData()
            uploadTimeoutErrorMsg()
            initListener()
        }

        // The failure-page exposure event is sent on both paths, tagged with the current link
        // mode.
        ThingActivatorEventPointsUploadKit.getInstance().exposeActiveFailurePage(activityViewModel.linkmode)
    }

    private fun initBundle() {
        // When arguments are null nothing is read, so deviceNetDisconnect stays false and the
        // mode-specific path is taken.
        arguments?.let {
            failureCode = it.getString("failure_code", "-1")
            failureMsg = it.getString("config_failure_msg", "")
            ssid = it.getString("config_ssid", "")
            deviceNetDisconnect = TextUtils.equals(failureCode, "net_disconnect")
        }
    }

    /**
     * The close action records a cancel event tagged "active_fail" before finishing the host
     * activity.
     */
    private fun initToolbar() {
        binding.toolbar.addLeftAction(
            ToolbarBean(
                type = ToolbarActionType.Icon,
                iconRes = ToolbarIcon.CLOSE.resId,
                action = {
                    ThingActivatorEventPointsUploadKit.getInstance().clickCancelActiveFlow("active_fail", activityViewModel.linkmode)
                    finishActivity()
                }
            ))
    }

    /**
     * Both buttons share mViewClickListener, which tells them apart by view id.
     */
    private fun initListener() {
        binding.retryStepBt.setOnClickListener(mViewClickListener)
        binding.switchConfigWayBt.setOnClickListener(mViewClickListener)
    }

    /**
     * Builds the normal failure page. The service URL request starts first so its reply can arrive
     * while the list is built, the mode tips come next, and updateStepView appends the extra tips
     * and binds the list last.
     */
    fun initData() {
        isNeedShowManualService()

        stepTexts.addAll(getStepTips())

        // Only EZ mode can show the switch-mode button or get the restyled buttons; every other
        // mode keeps the layout defaults for them.
        if (activityViewModel.linkmode == ConfigModeEnum.EZ.type) { // ez
            ActivatorContext.getTargetActivatorCategory()?.let { categoryLevelThirdBean ->
                categoryLevelThirdBean.linkModeTypes?.let {
                    // The switch button appears only when the target category supports both EZ and
                    // AP and the AP/EZ dialog option is off.
                    if (!ActivatorContext.isApEzDialogEnable() && it.contains(ConfigModeEnum.EZ.type) && it.contains(ConfigModeEnum.AP.type)) {
                        binding.switchConfigWayBt.visibility = View.VISIBLE
                    }
                }
            }

            val ezConfigFailureCounts = ActivatorContext.getEzConfigFailureCount()
            // For example a stored count of 2 passes this check and a count of 1 does not, so the
            // restyling starts on the second recorded EZ failure.
            if (ezConfigFailureCounts > EZ_CONFIG_FAILURE_COUNTS_ONE) {
                if (!ActivatorContext.isApEzDialogEnable()) {
                    // Retry gets the b3 drawable and an activator color, while the switch button
                    // gets the m1 drawable and m1 text color.
                    binding.retryStepBt.setBackgroundResource(R.drawable.shape_config_failure_b3)
                    binding.retryStepBt.setTextColor(getActivatorColor(requireContext(), 1))

                    binding.switchConfigWayBt.setBackgroundResource(R.drawable.shape_config_failure_m1)
                    binding.switchConfigWayBt.setTextColor(ResourceUtils.getColor(requireContext(), R.color.thing_theme_color_m1_n1))
                }
                if (ActivatorContext.getTargetActivatorCategory()?.linkModeTypes?.contains(2) == true) {
                    binding.tvRetry.setText(R.string.thing_activator_failure_switch_tips)
                }
            }
        }

        // Runs after the EZ block, so its retry-button text and visibility for BLE_WIFI and MATTER
        // override any layout default.
        getSwitchConfigWay()
        updateStepView()
    }

    /**
     * Builds plain tip strings for the current link mode and wraps each one as a span builder. It
     * also sets the header text and, for gateway sub-device modes, the gatewayActive flag read by
     * clickRetry.
     */
    private fun getStepTips(): List<SpannableStringBuilder> {
        val texts = arrayListOf<String>()
        // Default header; the BT branch and the MATTER "3055" case replace it below.
        binding.tvResponse.text = getString(R.string.thing_activator_add_device_timeout)
        when (activityViewModel.linkmode) {
            ConfigModeEnum.EZ.type -> {
                texts.add(getString(R.string.thing_activator_ez_failure1))
                texts.add(getString(R.string.thing_activator_ez_failure2))
                texts.add(getString(R.string.thing_activator_ezAp_failure))
            }
            ConfigModeEnum.AP.type -> {
                texts.add(getString(R.string.thing_activator_ap_failure1))
                texts.add(getString(R.string.thing_activator_ap_failure2))
                texts.add(getString(R.string.thing_activator_confirm_wifi_2_4g_hz))
                texts.add(getString(R.string.thing_activator_ezAp_failure))
            }
            ConfigModeEnum.ZIGSUB.type, ConfigModeEnum.SUB433.type -> {
                // gwId stays null when there are no arguments and becomes "" when the config_gwid
                // key is missing.
                var gwId: String? = null
                arguments?.let {
                    gwId = it.getString("config_gwid", "")
                }
                val gatewayList = DataFetchManager.getCurrentAllGatewayList()
                gatewayActive = DataFetchManager.isActiveGateway(gatewayList, gwId) // 判断网关是否激活

                // An active gateway gets three device-side tips, one of them naming the gateway;
                // otherwise two tips ask to switch to or check a gateway.
                if (gatewayActive) {
                    val gatewayName = DataFetchManager.getGateWayNameById(gatewayList, gwId) // 获取网关名称
                    texts.add(getString(R.string.thing_activator_check_device_powered_on))
                    texts.add(
                        String.format(
                            getString(R.string.thing_activator_check_gateway_near_router),
                            gatewayName
                        )
                    )
                    texts.add(getString(R.string.thing_activator_4g_config_failure2))
                } else {
                    texts.add(getString(R.string.thing_activator_switch_gateway))
                    texts.add(getString(R.string.thing_activator_check_gateway_online))
                }
            }
            ConfigModeEnum.QC.type -> {
                texts.add(getString(R.string.thing_activator_qrcodeSub_failure))
                texts.add(getString(R.string.thing_activator_ez_failure2))
                texts.add(getString(R.string.thing_activator_ezAp_failure))
                texts.add(getString(R.string.thing_activator_qrcode_failure3))
                texts.add(getString(R.string.thing_activator_qrcode_failure4))
            }

            ConfigModeEnum.NB.type -> {
                // A non-empty failure message from the arguments is shown as the only tip;
                // otherwise one generic tip is used.
                if (failureMsg.isNotEmpty()) {
                    texts.add(failureMsg)
                } else {
                    texts.add(getString(R.string.thing_activator_gprsNB_failure))
                }
            }

            ConfigModeEnum.WN.type -> {
                texts.add(getString(R.string.thing_activator_keep_device_connect_router))
                texts.add(getString(R.string.thing_activator_qrcodeSub_failure))
            }

            ConfigModeEnum.GPRS.type -> {
                texts.add(getString(R.string.thing_activator_gprsNB_failure))
            }
            ConfigModeEnum.BT.type -> {
                binding.tvResponse.text = getString(R.string.thing_activator_find_not_device)
                texts.add(getString(R.string.thing_activator_qrcodeSub_failure))
                texts.add(getString(R.string.thing_activator_check_device_nearby))
            }
            ConfigModeEnum.QRCODE.type -> {
                texts.add(getString(R.string.thing_activator_check_device_online))
                texts.add(getString(R.string.thing_activator_check_qrcode_or_device_number))
            }
            ConfigModeEnum.QC_NO_WIFI.type -> {
                texts.add(getString(R.string.thing_activator_check_device_online))
                texts.add(getString(R.string.thing_activator_qrcode_failure3))
            }
            // 配件网关二维码添加模式
            ConfigModeEnum.WA.type -> {
                // The tip about adding an assist device is prepended only when the current space
                // has no device carrying the assist metadata key.
                if (!supportWifiAccessories()) {
                    texts.add(getString(R.string.thing_activator_accessory_ensure_contain_assist_device))
                }
                val category = ActivatorContext.getTargetActivatorCategory()
                // category may be null, so categoryName can be null when it is passed into the two
                // formatted tips below.
                val categoryName = category?.name
                texts.add(getString(R.string.thing_activator_accessory_assist_device_online))
                texts.add(getString(R.string.thing_activator_accessory_reset_ensure, categoryName))
                texts.add(getString(R.string.thing_activator_accessory_assist_device_near, categoryName))
            }
            //two- dimension + ble
            ConfigModeEnum.BT_QRCODE.type -> {
                texts.add(getString(R.string.thing_activator_qrcodeSub_failure))
                texts.add(getString(R.string.thing_activator_check_device_nearby))
                texts.add(getString(R.string.thing_activator_check_qrcode_or_device_number))
            }

             ConfigModeEnum.BLE_WIFI.type -> {
                 texts.add(getString(R.string.thing_activator_feedback_ble_sub_title))
             }

            ConfigModeEnum.ROUTER_BOARDBAND.type -> {
                texts.add(getString(R.string.thing_activator_check_router_is_activable))
                texts.add(getString(R.string.thing_activator_phone_is_connect_router_wifi))
            }

            ConfigModeEnum.MATTER.type -> {
                logd("current failure type = ${activityViewModel.matterDeviceType}")
                // Failure code "3055" replaces the header and gives one certification tip; the
                // retry button is hidden for the same code in getSwitchConfigWay.
                if (TextUtils.equals(failureCode, "3055")) {
                    binding.tvResponse.setText(getString(R.string.thing_activator_ez_notice_title))
                    texts.add(getString(R.string.thing_act_matter_certified_fail_tip))
                } else {
                    texts.add(getString(R.string.thing_activator_matter_failure_reset_tip))
                    // Every other MATTER failure starts with the reset tip; threadGateway adds
                    // nothing more, the thread sub types add gateway-restart and Bluetooth tips,
                    // and the Wi-Fi types add a second EZ tip and the Bluetooth tip.
                    when (activityViewModel.matterDeviceType) {
                        "threadGateway" -> {

                        }

                        "threadSub" -> {
                            texts.add(getString(R.string.thing_activator_restart_thread_gateway))
                            texts.add(getString(R.string.thing_activator_permission_bluetooth_is_open))
                        }
                        "threadSubShare" -> {
                            texts.add(getString(R.string.thing_activator_restart_thread_gateway))
                            texts.add(getString(R.string.thing_activator_permission_bluetooth_is_open))
                        }
                        "matterWifi" -> {
                            texts.add(getString(R.string.thing_activator_ez_failure2))
                            texts.add(getString(R.string.thing_activator_permission_bluetooth_is_open))
                        }
                        "matterWifiShare" -> {
                            texts.add(getString(R.string.thing_activator_ez_failure2))
                            texts.add(getString(R.string.thing_activator_permission_bluetooth_is_open))
                        }
                    }
                }
            }

            ConfigModeEnum.THING_4G_GW.type -> {
                texts.add(getString(R.string.reset_rematch))
                texts.add(getString(R.string.contact_customer_service_feedback))
            }

            else -> {
                texts.add(getString(R.string.thing_activator_gprsNB_failure))
            }
        }

        // Wrapping in SpannableStringBuilder lets the styled tips appended later share one list
        // type with these plain rows.
        return texts.map {
            SpannableStringBuilder(it)
        }
    }

    private fun checkFeedBackShow() {
        // Called from the service-URL success callback, so the report link appears only after that
        // request succeeds and only in the common app.
        if (ThingCommonUtil.isThingCommonApp(requireContext())) {
            binding.tvReportProblem.visibility = View.VISIBLE
            binding.tvReportProblem.setOnClickListener(mViewClickListener)
        }
    }

    /**
     * Appends optional tips to stepTexts and binds the list. EZ gets a Bluetooth tip when BLE is
     * unsupported or switched off, and EZ and AP both get the FAQ link last. For example, EZ with
     * Bluetooth off shows 3 base tips plus these 2, five rows in all.
     */
    private fun updateStepView() {
        if (activityViewModel.linkmode == ConfigModeEnum.EZ.type) {
            val hasblePermission =  PermissionUtil.isBleSupported(ThingSdk.getApplication()) && PermissionUtil.checkBLEEnabled(ThingSdk.getApplication())
            if (!hasblePermission) {
                stepTexts.add(getBlePermissionTip())
            }
        }

        if (activityViewModel.linkmode == ConfigModeEnum.EZ.type || activityViewModel.linkmode == ConfigModeEnum.AP.type) {
            stepTexts.add(getActivatorMoreQuestionTip())
        }

        binding.rvStep.layoutManager = LinearLayoutManager(requireContext())
        val adapter = ActivatorFailureAdapter(requireActivity())
        binding.rvStep.adapter = adapter
        // The field list itself is submitted, so its order, mode tips then Bluetooth tip then FAQ
        // link, is the display order.
        adapter.submitList(stepTexts)
    }

    /**
     * Builds a single row whose whole text, from 0 to its length, is colored with theme m4 and
     * clickable without an underline.
     */
    private fun getActivatorMoreQuestionTip(): SpannableStringBuilder {
        val descFront = getString(R.string.thing_activator_more_question)
        val frontLength = descFront.length
        val spannableString = SpannableStringBuilder()
        spannableString.append(descFront)
        spannableString.setSpan(ForegroundColorSpan(ThingTheme.m4), 0, frontLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        spannableString.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ThingTheme.m4
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                // The FAQ URL is read from preferences at click time, so a value saved after the
                // row was built is still used.
                val url = PreferencesUtil.getString("common_config_faq")
                loge("common_config_faq:url is $url", TAG)
                UrlUtil.gotoStepHelp(context, url, "", false)
            }
        }, 0, frontLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        return spannableString
    }

    /**
     * Joins a plain lead text with a clickable trailing phrase. For example, a 10-character lead
     * and a 6-character phrase make the click span cover offsets 10 to 16, so only the phrase
     * opens the dialog.
     */
    private fun getBlePermissionTip(): SpannableStringBuilder {
        val descFront = getString(R.string.activator_bluetooth_fail)
        val descBehind = getString(R.string.activator_bluetooth_privacy_set)
        val frontLength = descFront.length
        val behindLength = descBehind.length
        val spannableString = SpannableStringBuilder()
        spannableString.append(descFront)
        spannableString.append(descBehind)
        spannableString.setSpan(ForegroundColorSpan(ThingTheme.m4), frontLength, spannableString.length - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        spannableString.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ThingTheme.m4
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                showBlueDialog()
            }
        }, frontLength, frontLength + behindLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        return spannableString
    }

    /**
     * Created on first use and then reused, so repeated taps never stack a second dialog.
     */
    private var blueDialog: DialogBleTip? = null
    private fun showBlueDialog() {
        if (blueDialog == null) {
            blueDialog = DialogBleTip(requireActivity())
        }
        blueDialog?.let {
            if (!it.isShowing) {
                it.show()
            }
        }

        // Refreshes the Bluetooth state on every call, including when the dialog was already
        // showing.
        blueDialog?.updateBlueState()
    }

    /**
     * IPC feedback
     */
    private fun ipcFeedback() {
        // Looks up the mini-app service through MicroContext; when it is absent nothing opens, and
        // any exception is only logged.
        try {
            val miniAppService = MicroContext.getServiceManager()
                .findServiceByInterface(AbsMiniAppService::class.java.name) as AbsMiniAppService?
            if (miniAppService != null) {
                miniAppService.openMiniAppWithAnimationType(requireActivity(),
                    "miniApp?miniAppId=YOUR_MINI_APP_ID&path=pages%2FfailNetworkOrder%2Findex&token=version_0.0.61", 0, null)
            }
        } catch (e: Exception) {
            loge("ipcFeedback error", TAG)
        }
    }

    /**
     * Shared handler for retry, switch-mode and report-problem clicks, told apart by view id.
     */
    private val mViewClickListener: View.OnClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.retry_step_bt -> {
                clickRetry()
            }

            R.id.switch_config_way_bt -> {
                // Only EZ mode acts on this button; in any other mode the tap does nothing and the
                // activity stays open.
                if (activityViewModel.linkmode == ConfigModeEnum.EZ.type) {
                    // With AP reset steps available the flow restarts in AP mode; otherwise the
                    // old AP help page opens only when its URL is non-empty. The activity closes
                    // in both cases.
                    if (ResetDataRepo.dataProvider().isHasStepReset(ConfigModeEnum.AP.type)) {
                        SearchResultManager.retryActive(context, ConfigModeEnum.AP.type, null, null)
                    } else {
                        val helpUrl = ResetDataRepo.dataProvider().getOldH5Url(ConfigModeEnum.AP.type)
                        if (!TextUtils.isEmpty(helpUrl)) {
                            UrlUtil.gotoStepHelp(context, helpUrl, "", true)
                        }
                    }
                    finishActivity()
                }
            }

            R.id.tv_report_problem -> {
                // QC and QC_NO_WIFI modes log a mode-tagged feedback event and open the mini app;
                // other modes open the service URL only if the async request has already filled
                // it.
                if (activityViewModel.linkmode == ConfigModeEnum.QC_NO_WIFI.type || activityViewModel.linkmode == ConfigModeEnum.QC.type) {
                    ThingActivatorEventPointsUploadKit.getInstance().clickActiveFailurePageFeedbackWithLinkMode(activityViewModel.linkmode)
                    ipcFeedback()
                } else {
                    ThingActivatorEventPointsUploadKit.getInstance().clickActiveFailurePageFeedback()
                    ThingActivatorEventPointsUploadKit.getInstance().clickCommonLink("active_fail")
                    manualServiceUrl?.let {
                        UrlUtil.gotoStepHelp(context, it, "", false)
                    }
                }
            }
        }
    }

    /**
     * Restarts activation for the current link mode, then closes the page. An unknown mode returns
     * early without logging or closing; BT_QRCODE only logs; ZIGSUB and SUB433 retry only when
     * gatewayActive was set while the steps were built.
     */
    private fun clickRetry() {
        logd("clickRetry::model${activityViewModel.linkmode}")
        if (ConfigModeEnum.getFromType(activityViewModel.linkmode) == null) {
            return
        }
        ThingActivatorEventPointsUploadKit.getInstance().clickActiveFailurePageRetry(activityViewModel.linkmode)
        when {
            // These four modes restart with no source or gateway id.
            activityViewModel.linkmode == ConfigModeEnum.EZ.type || activityViewModel.linkmode == ConfigModeEnum.AP.type || activityViewModel.linkmode == ConfigModeEnum.WA.type || activityViewModel.linkmode == ConfigModeEnum.NB.type -> {
                SearchResultManager.retryActive(context, activityViewModel.linkmode, null, null)
            }

            activityViewModel.linkmode == ConfigModeEnum.ZIGSUB.type || activityViewModel.linkmode == ConfigModeEnum.SUB433.type -> {
                if (gatewayActive) {
                    // Gateway sub-device modes pass the stored source and gateway id so the retry
                    // goes through the same gateway.
                    SearchResultManager.retryActive(context, activityViewModel.linkmode, activityViewModel.sourceFrom, activityViewModel.gwId)
                }
            }
            activityViewModel.linkmode == ConfigModeEnum.MATTER.type -> {
                SearchResultManager.retryActive(context, activityViewModel.linkmode, activityViewModel.sourceFrom, activityViewModel.gwId)
            }

            activityViewModel.linkmode == ConfigModeEnum.BT_QRCODE.type -> {
               logd("BT_QRCODE go to activator home page!", TAG)
            }
            else -> {
                SearchResultManager.retryActive(context, activityViewModel.linkmode, null, null)
            }
        }

        // Reached by every known mode, so the page closes even when no retry was started.
        finishActivity()
    }

    /**
     * Despite its name it only adjusts the retry button: BLE_WIFI gets an acknowledge label,
     * MATTER with code "3055" hides it, and any other MATTER failure gets an add-again label.
     */
    private fun getSwitchConfigWay() {
        if (activityViewModel.linkmode == ConfigModeEnum.BLE_WIFI.type) {
            binding.retryStepBt.text = getString(R.string.thing_ez_status_failed_know)
        } else if (activityViewModel.linkmode == ConfigModeEnum.MATTER.type) {
            if (TextUtils.equals(failureCode, "3055")) {
                binding.retryStepBt.visibility = View.GONE
            } else {
                binding.retryStepBt.text = getString(R.string.thing_add_device_again)
            }
        }
    }

    /**
     * True only when the space lookup returns a non-null, non-empty device list for the assist
     * metadata key.
     */
    private fun supportWifiAccessories(): Boolean {
        val spaceId = SDKOperateManager.getSpaceId()
        val beans = SDKOperateManager.getDeviceListByMetaKey(spaceId, SUPPORT_ASSIST_ACTIVE)
        return beans != null && beans.isNotEmpty()
    }

    /**
     * Requests the custom service URL asynchronously. A failure is ignored; on success the
     * customServiceUrl field is stored and the report link may be shown. A null result or a
     * missing key throws inside the try, so nothing is stored and the link stays as it was.
     */
    private fun isNeedShowManualService() {
        ThingActivatorCoreKit.getCommonBizOpt().getCommonServiceUrl(object :
            Business.ResultListener<String?> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: String?, apiName: String?) {
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: String?, apiName: String?) {
                try {
                    val jsonObject = JSONObject(bizResult)
                    manualServiceUrl = jsonObject.getString("customServiceUrl")
                    checkFeedBackShow()
                } catch (e: Exception) {
                    L.e(TAG, "result perse error$e")
                }
            }
        })
    }

    private fun uploadTimeoutErrorMsg() {
        // Fixed event id sent as a single upload; it runs only on the normal failure path.
        val eventId = "thing_gs4e2zoxcrouo3bw1x1xf4dgpkgya0f9"
        ThingActivatorEventPointsUploadKit.getInstance().eventUpload(eventId)
    }

    /**
     * Shows the failure steps when the device has lost its network connection
     */
    private fun initDeviceNetDisconnect() {
        // Replaces the header and retry hint with disconnect-specific texts.
        binding.tvResponse.text = getString(R.string.thing_activator_direct_device_error_title)
        binding.tvRetry.text = getString(R.string.thing_activator_failure_tips)
        binding.rvStep.layoutManager = LinearLayoutManager(requireContext())
        val adapter = ActivatorFailureAdapter(requireActivity(), null)
        binding.rvStep.adapter = adapter
        // A local list shadows the stepTexts field, so this path shows exactly these five rows and
        // leaves the field empty.
        val stepTexts = arrayListOf<SpannableStringBuilder>()
        stepTexts.add(SpannableStringBuilder(getString(R.string.thing_activator_direct_device_error_one)))
        stepTexts.add(SpannableStringBuilder(getString(R.string.thing_activator_direct_device_error_two)))
        stepTexts.add(SpannableStringBuilder(getString(R.string.thing_activator_direct_device_error_three)))
        stepTexts.add(SpannableStringBuilder(getString(R.string.thing_activator_direct_device_error_four)))
        stepTexts.add(SpannableStringBuilder(getString(R.string.thing_activator_direct_device_error_five)))
        adapter.submitList(stepTexts)

        binding.retryStepBt.text = getString(R.string.thing_activator_backHome)
        // Here the retry button only closes the activity, replacing the shared listener the normal
        // path would attach.
        binding.retryStepBt.setOnClickListener { finishActivity() }

        // Still fetched here so the report link can appear on this path as well; its click goes
        // through mViewClickListener.
        isNeedShowManualService()
    }
}
