/*
 * Shows the progress page while a device is being found and added, and sends the user on to the
 * failure, device-exist or device-list page when the process ends. Navigation arguments are copied
 * into the per-page view model first. Then, depending on the link mode, either a scan starts (EZ,
 * WN, ZIGSUB, SUB433, and BT from onResume) or activation starts at once. The page watches the
 * shared activity view model's LiveData and flows to move the step indicator and pick the next
 * page. All coroutines run in one lazily created scope whose children are cancelled in
 * onDestroyView, while two flags stop scan observers and activation cleanup from being set up or
 * run twice.
 */
package com.calverex.smart.activator.search.result.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.calverex.basic.ISafeSizeScreenOnChangeListener
import com.calverex.basic.split.LargeScreen
import com.calverex.sdk.matter.activator.SetupPayload
import com.calverex.smart.activator.core.kit.active.resumeactive.ThingResumeActiveBuilder
import com.calverex.smart.activator.core.kit.bean.ApnInfoActiveBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.logw
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.bean.InputWifiParams
import com.calverex.smart.activator.input.wifi.inter.InputWifiCallback
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.databinding.ActivatorFragmentSearchLoadingBinding
import com.calverex.smart.activator.search.result.enums.ThingDeviceActiveState
import com.calverex.smart.activator.search.result.service.SearchResultManager
import com.calverex.smart.activator.search.result.ui.control.SearchLoadingPresenter
import com.calverex.smart.activator.search.result.util.d
import com.calverex.smart.activator.search.result.util.ScanState
import com.calverex.smart.activator.search.result.viewmodel.SearchActiveViewModel
import com.calverex.smart.activator.search.result.viewmodel.SearchLoadingViewModel
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext
import com.calverex.smart.activator.ui.kit.constant.blueScanDefaultTypeList
import com.calverex.smart.activator.ui.kit.extension.nav
import com.calverex.smart.activator.ui.kit.extension.navigateAction
import com.calverex.smart.activator.ui.kit.utils.BlueScanPermissionUtil
import com.calverex.smart.activator.ui.kit.utils.DynmicConfigManager
import com.calverex.smart.activator.ui.kit.utils.PermissionUtil
import com.calverex.smart.android.ble.api.ScanType
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.sdk.bean.ConnectResult
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import com.calverex.stencil.base.fragment.BaseFragment
import com.calverex.stencil.utils.PreferencesUtil
import java.io.Serializable
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * SearchLoadingFragment
 *  1. 配网过程中的loading页面
 */
class SearchLoadingFragment : BaseFragment() {

    /**
     * Created in initView with the shared scope, both view models and this fragment; being
     * lateinit, it must not be touched before onViewCreated reaches initView, which onResume and
     * onDestroyView rely on by running later in the lifecycle.
     */
    internal lateinit var presenter: SearchLoadingPresenter
    /**
     * Per-fragment state: holds the values initBundle copies from the arguments and builds the
     * scan and activation builders from them.
     */
    internal val viewModel by viewModels<SearchLoadingViewModel>()
    /**
     * Shared with the host activity: owns linkmode, scanning and activation, exposes every
     * LiveData and flow this page observes, and receives the close request through
     * closePageLiveData.
     */
    internal val activityViewModel by activityViewModels<SearchActiveViewModel>()

    private lateinit var binding: ActivatorFragmentSearchLoadingBinding

    /**
     * Created on first use; its coroutines are cancelled in onDestroyView, so every coroutine
     * launched through it stops together with the view.
     */
    private val scope by lazy { searchLoadingScope() }
    /**
     * Built on the first attestation-failure signal and reused for later ones; dispatchActiveError
     * dismisses it before leaving the page.
     */
    private var attentationFailedDialog: ThingCommonDialog? = null
    /**
     * Set only when initView starts activation directly; onDestroyView then calls cancelAllActive,
     * so scan-based paths never trigger that call.
     */
    private var hasActive = false
    /**
     * Runs on the fragment's lifecycleScope instead of scope, so it is not cancelled with the
     * view; the null check in initObserver stops a recreated view from adding a second failure
     * collector.
     */
    private var failureJob: Job? = null
    /**
     * Lets setScanDeviceObserver register its collectors only once per view, even when the EZ path
     * calls it twice (once right away and once after 5 s); onDestroyView resets it so a new view
     * registers again.
     */
    private var scanObserverSet = false

    /**
     * Returns the simple class name, for example "SearchLoadingFragment".
     */
    override fun getPageName(): String {
        return javaClass.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false because the fragment manager attaches the returned root
        // itself.
        binding =
            ActivatorFragmentSearchLoadingBinding.inflate(inflater, container, false).also {
                binding = it
            }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: initBundle fills viewModel before initView reads it (mInstallCode,
        // activeModel, the builders), and initObserver registers the observers before initView
        // starts any scan or activation.
        setToolbar()
        initBundle()
        initObserver()
        initView()
        initBackPressed()
    }

    private fun setToolbar() {
        // The close icon asks the activity to close through closePageLiveData and records a cancel
        // event tagged "activing" with the current linkmode; postValue delivers on the main thread
        // later, not during the click.
        binding.toolbar.addLeftAction(
            ToolbarBean(ToolbarActionType.Icon, ToolbarIcon.CLOSE.resId) {
                activityViewModel.closePageLiveData.postValue(true)
                ThingActivatorEventPointsUploadKit.getInstance().clickCancelActiveFlow(
                    "activing",
                    activityViewModel.linkmode
                )
            }
        ).hideTitleBarLine()
    }

    private fun initBundle() {
        // With no arguments the view model keeps its defaults; missing string keys become null and
        // missing booleans become false.
        arguments?.let {
            viewModel.apply {
                ssid = it.getString("config_ssid")
                password = it.getString("config_pass")
                token = it.getString("config_token")
                uuid = it.getString("config_uuid")
                mac = it.getString("config_mac")
                gwid = it.getString("config_gwid")
                devName = it.getString("device_name")
                //将config gwid传递给activitviewModel
                activityViewModel.gwId = gwid
                // scanFrom goes straight to the shared view model instead of the per-page one.
                activityViewModel.scanFrom =
                    it.getString("matter_scan_from")
                // The safe cast yields null for a missing or differently typed value; the plain
                // nullable casts below yield null when the key is missing but throw
                // ClassCastException if another type is stored.
                scanDeviceBean = it.getSerializable("scan_device_list")
                        as? ThingActivatorScanDeviceBean
                hgwBean = it.getParcelable("gw_info")
                // Derived from linkmode; the pause-state observer, the Wi-Fi retry and
                // resumeActivate all skip their mode-specific work when this is null.
                activeModel = getActiveModel(activityViewModel.linkmode)
                mSecurityConfigs = it.getString("config_ap_security_config")
                
                //4g配网
                apnInfoActiveBean = it.getSerializable("device_apn_info_config")
                        as ApnInfoActiveBean?

                timeOut = if (it.getLong("active_timeout", 0) == 0L) {
                    120L
                } else {
                    it.getLong("active_timeout", 0)
                }
                matterQrCodeBean = it.getSerializable("config_matter_qrcode_bean")
                        as SetupPayload?
                matterConnectResult = it.getSerializable("config_matter_connect_result")
                        as ConnectResult?
                matterDeviceType =
                    it.getString("matter_device_type")
                mInstallCode = it.getString("config_install_code")
                mSubDevMac = it.getString("config_sub_dev_mac")
                mPid = it.getString("config_pid")
                // Read back in dispatchActiveError and forwarded to the Matter failure page.
                isThirdPartyShared = it.getBoolean("config_matter_third_party_shared")
            }
        }
    }

    private fun initView() {
        // The presenter shares scope with this fragment, so its coroutines are also cancelled by
        // onDestroyView.
        presenter = SearchLoadingPresenter(scope, viewModel, activityViewModel, this)
        // True only for ZIGSUB with a non-empty install code, and such a device skips scanning.
        val supportZigbeeSubQrActive = supportZigbeeSubQrActive()

        // 执行蓝牙等扫描配网时需要check对应扫描权限等
        // 非zigbee扫码子设备配网传入入网码走扫描流程
        if (!supportZigbeeSubQrActive && (
                    activityViewModel.linkmode == ConfigModeEnum.EZ.type
                            || activityViewModel.linkmode == ConfigModeEnum.BT.type
                            || activityViewModel.linkmode == ConfigModeEnum.WN.type
                            || activityViewModel.linkmode == ConfigModeEnum.ZIGSUB.type
                            || activityViewModel.linkmode == ConfigModeEnum.SUB433.type
                    )
        ) {
            checkLinkMode()
        } else {
            //直接开始配网
            d("SearchLoadingFragment ---- startActive")
            // Direct activation starts the progress text here; on scan paths setScanDeviceObserver
            // starts it instead.
            presenter.startProgress(binding.tvProgress)
            activityViewModel.startActive(viewModel.getThingDeviceActiveBuilder())
            // Marks that this view started activation, so onDestroyView cancels it.
            hasActive = true
        }
        // Called on every link mode; onResume and onPause then start and stop the flipper's
        // flipping.
        presenter.startMarqueeAnimation(binding.viewFlipper)
        // For Matter the static progress image is hidden and replaced with a Lottie animation.
        if (activityViewModel.linkmode == ConfigModeEnum.MATTER.type) {
            addNewLoadingView()
        }
        // The step methods below switch the image to top2 and then top3 as the device is found and
        // bound.
        binding.progress.setImageAndStart(R.drawable.config_progress_image_top1)

        // THING_4G_GW uses the APN step list, and every other mode uses the standard one.
        val stepData =
            if (activityViewModel.linkmode == ConfigModeEnum.THING_4G_GW.type) {
                viewModel.getApnStepGroupData()
            } else {
                viewModel.getStepGroupData()
            }
        // A mutable copy is passed, so the step group does not hold the view model's list.
        binding.stepGroup.setStepData(stepData.toMutableList())
        //3步操作，其他的蓝牙 wn 设置不显示
        if (activityViewModel.linkmode == ConfigModeEnum.BT.type
            || activityViewModel.linkmode == ConfigModeEnum.WN.type
            || activityViewModel.linkmode == ConfigModeEnum.MATTER.type
            || activityViewModel.linkmode == ConfigModeEnum.ROUTER_BOARDBAND.type
        ) {
            // INVISIBLE keeps the step group's space in the layout, which GONE would not, so the
            // rest of the screen does not shift for these modes.
            binding.stepGroup.visibility = View.INVISIBLE
        }

        // When the safe screen area changes, the step group recomputes its layout through
        // onStepChange.
        LargeScreen.registerSafeSizeOnChange(object : ISafeSizeScreenOnChangeListener {

            override fun onSafeSizeScreenChange(
                insets: IntArray,
                realSafeSize: IntArray
            ) {
                logi("onSafeSizeScreenChange size = $insets")
                binding.stepGroup.onStepChange()
            }
        })
    }

    /**
     * The PackConfig value wins; the matter_certified boolean resource is used only as its
     * default.
     */
    private fun isMatterCertified(): Boolean {
        return PackConfig.getBoolean(
            "matter_certified",
            ThingSdk.getApplication().resources.getBoolean(R.bool.matter_certified)
        )
    }

    /**
     * Replaces the image progress with a looping Lottie view, sized from the thing_dp_72
     * dimension, centred in cl_root and placed above tv_progress in a packed vertical chain.
     */
    private fun addNewLoadingView() {
        binding.progress.visibility = View.GONE
        val lottleView = LottieAnimationView(requireContext())
        lottleView.id = View.generateViewId()
        lottleView.repeatCount = LottieDrawable.INFINITE
        // Certified builds play matter_lottie.json, and others play activator_search_lottie.json.
        lottleView.setAnimation(if (isMatterCertified()) "matter_lottie.json" else "activator_search_lottie.json")
        lottleView.playAnimation()
        val size = resources.getDimension(R.dimen.thing_dp_72).toInt()
        val layoutParams = ConstraintLayout.LayoutParams(size, size).apply {
            verticalChainStyle =
                ConstraintLayout.LayoutParams.CHAIN_PACKED
            topToTop = R.id.cl_root
            bottomToBottom = R.id.cl_root
            leftToLeft = R.id.cl_root
            rightToRight = R.id.cl_root
            bottomToTop = R.id.tv_progress
        }
        lottleView.layoutParams = layoutParams
        binding.clRoot.addView(lottleView)

        val textLayoutParams =
            binding.tvProgress.layoutParams as ConstraintLayout.LayoutParams
        // The chain needs links both ways: the Lottie view's bottom points at the text, and here
        // the text's top points back at the Lottie view, so the pair is centred as one block.
        textLayoutParams.topToBottom = lottleView.id
        binding.tvProgress.layoutParams = textLayoutParams
    }

    /**
     * Both conditions are needed: an install code with any other link mode still follows the
     * normal path.
     */
    private fun supportZigbeeSubQrActive(): Boolean {
        return !viewModel.mInstallCode.isNullOrEmpty() &&
                activityViewModel.linkmode == ConfigModeEnum.ZIGSUB.type
    }

    private fun initObserver() {
        // The state pair carries the phase in first and, for DEVICE_ACTIVE_ERROR, the error bean
        // in second; phases not listed here are only logged.
        activityViewModel.activeState.observe(viewLifecycleOwner) {
            logi("dispatchActiveState::${it.first}")
            when (it.first) {
                ThingDeviceActiveState.DEVICE_FIND -> {
                    updateToStepOne()
                }
                ThingDeviceActiveState.DEVICE_BIND -> {
                    updateToStepTwo()
                }
                ThingDeviceActiveState.DEVICE_ACTIVE_ERROR -> {
                    dispatchActiveError(it.second)
                }
                ThingDeviceActiveState.MATTER_NOCSIGNING,
                ThingDeviceActiveState.MATTER_COMMISSION,
                ThingDeviceActiveState.MATTER_ACTIVATING,
                -> {
                    updateMatterStep(it.first)
                }

                else -> logw("dispatchActiveState do not it")
            }
        }
        // matter attestation failed subscription
        activityViewModel.activeMatterAttenstationFailed.observe(viewLifecycleOwner) {
            // The dialog is built once with listeners bound to the first emitted value and shown
            // again on later emissions; it cannot be dismissed by touching outside it.
            if (attentationFailedDialog == null) {
                attentationFailedDialog = ThingCommonDialog.Builder(requireContext())
                    .setTitle(getString(R.string.thing_activator_uncertification_device))
                    .setMessage(getString(R.string.thing_activator_matter_active_uncertification_dialog_title))
                    .setPositiveButton(getString(R.string.contine_add), AttestationConfirmListener(it))
                    .setNegativeButton(getString(R.string.cancel_add), AttestationCancelListener(it))
                    .setDismissOnTouchOutside(false)
                    .setDoubleButtonsOrientation(1)
                    .setDialogType(1)
                    .setShowCloseButton(false)
                    .create()
            }
            attentationFailedDialog?.show()
        }

        // active success subscription
        scope.launch {
            // The success collector runs in scope, so it stops when onDestroyView cancels the
            // scope's children.
            activityViewModel.activeSucceedDevice.collect(ActiveDeviceCollector(this@SearchLoadingFragment))
        }

        scope.launch {
            // whenResumed runs the collection only while the fragment is at least RESUMED, and
            // pauses it when the fragment drops below that state.
            whenResumed {
                collectActiveLimitedDevice()
            }
        }

        // Because lifecycleScope lives with the fragment rather than its view, this collector
        // keeps running across view recreation, and the null check stops a second one from being
        // added.
        if (failureJob == null) {
            failureJob = lifecycleScope.launch {
                activityViewModel.activeFailureDevice.collect(ActiveFailureLogCollector)
            }
        }
        //添加配网双链路状态回调
        activityViewModel.mActivePauseState.observe(viewLifecycleOwner) {
            // Ignores null states and an unknown activeModel; only configStage 2 is handled, where
            // status 3 reopens Wi-Fi input pre-filled with the saved SSID and any other status
            // goes to dispatchWifiConnectionError.
            val mode = viewModel.activeModel
            logd("$mode mode pause state come: $it")
            if (it == null || mode == null) {
                return@observe
            }
            //配网阶段回调
            if (it.configStage == 2) {
                if (it.status != 3) {
                    dispatchWifiConnectionError(it.status, mode)
                } else {
                    //通知客户 弹出错误wifi密码的重新输入弹窗
                    retryWifiInputOperation(true)
                }
            }
        }
    }

    /**
     * Status 0 does nothing. Otherwise the device's Wi-Fi list for the mode is fetched: an empty
     * list leads to the search failure page with the current SSID, and a non-empty list reopens
     * Wi-Fi input with that list.
     */
    private fun dispatchWifiConnectionError(
        status: Int,
        mode: ThingDeviceActiveModeEnum
    ) {
        if (status == 0) {
            return
        }
        activityViewModel.fetchDeviceWifiListByActiveMode(mode) {
            if (it.isEmpty()) {
                // arguments is the fragment's own Bundle, so the key put here stays on it for
                // later navigations from this page.
                val bundle = arguments
                bundle?.putString("config_ssid", viewModel.ssid)
                nav().navigateAction(
                    R.id.action_loading_to_search_failure,
                    bundle,
                    500
                )
            } else {
                retryWifiInputOperation(wifiList = it)
            }
        }
    }

    /**
     * Opens the Wi-Fi input in paused-activation mode; the SSID is pre-filled only when
     * isSavedWifi is true, and the launch page is used only for the AP active model.
     */
    private fun retryWifiInputOperation(
        isSavedWifi :Boolean =false,
        wifiList: List<ThingActiveWifiInfoBean?> = emptyList(),
    ) {
        ActivatorInputWifiManager.launchInputWifi(
            requireContext(),
            InputWifiParams(
                isPauseActive = true,
                isLaunchPage = viewModel.activeModel === ThingDeviceActiveModeEnum.AP,
                deviceWifiList =  wifiList,
                ssid = if (isSavedWifi) viewModel.ssid else "",
            ),
            object : InputWifiCallback {
                override fun wifiInfo(
                    ssid: String?,
                    password: String?,
                    clickType: InputWifiClickTypeEnum,
                ) {
                    // An empty or null SSID means the user gave up: activation is cancelled for
                    // the current mode and the search failure page opens with the last SSID.
                    if (ssid.isNullOrEmpty()) {
                        val mode: ThingDeviceActiveModeEnum? = viewModel.activeModel
                        if (mode != null) {
                            activityViewModel.cancelActive(mode)
                        }
                        // 未输入wifi信息，展示失败页面
                        val bundle = arguments
                        bundle?.putString("config_ssid", viewModel.ssid)
                        this@SearchLoadingFragment.nav()
                            .navigateAction(R.id.action_loading_to_search_failure, bundle, 500)
                        return
                    }
                    // A new SSID replaces the stored one, but an empty or null password keeps the
                    // previous password, so resuming reuses it.
                    if (ssid.isNotEmpty()) {
                        viewModel.ssid = ssid
                    }
                    if (password?.isNotEmpty() == true) {
                        viewModel.password = password
                    }
                    resumeActivate()
                }
            })
    }

    /**
     * Restarts the progress text, then resumes activation for the current mode with the latest
     * SSID and password; if activeModel is null, only the progress text restarts.
     */
    private fun resumeActivate() {
        presenter.startProgress(binding.tvProgress)
        viewModel.activeModel?.let { it ->
            activityViewModel.resumeActive(it,
                ThingResumeActiveBuilder(
                    ssid = viewModel.ssid,
                    password = viewModel.password
                )
            )
        }
    }

    private fun dispatchActiveError(
        errorBean: ThingDeviceActiveErrorBean?
    ) {
        // Dismissed first so the attestation dialog does not stay over the page that opens next.
        attentationFailedDialog?.dismiss()
        // With no error bean the failure page gets an empty Bundle instead of this page's
        // arguments.
        if (null == errorBean) {
            loge("errorBean is empty!!!")
            nav().navigateAction(
                R.id.action_loading_to_search_failure,
                Bundle(),
                500
            )
        } else {
            val bundle = arguments
            // MATTER and THING_4G_GW failures go to the activator failure page with the error code
            // and return before the EZ counter and the error-code checks below.
            if (errorBean.mode === ThingDeviceActiveModeEnum.MATTER) {
                logi("dispatchActiveError mode = matter")
                bundle?.putString("failure_code", errorBean.errCode)
                bundle?.putBoolean(
                    "config_matter_third_party_shared",
                    viewModel.isThirdPartyShared
                )
                nav()
                    .navigateAction(R.id.action_loading_to_activator_failure, bundle, 500)
                return
            }

            if (errorBean.mode === ThingDeviceActiveModeEnum.THING_4G_GW) {
                logi("dispatchActiveError mode = THING_4G_GW")
                bundle?.putString("failure_code", errorBean.errCode)
                nav()
                    .navigateAction(R.id.action_loading_to_activator_failure, bundle, 500)
                return
            }

            loge("dispatchActiveError --- error = $errorBean")
            if (activityViewModel.linkmode == ConfigModeEnum.EZ.type) {
                // Counted before the error-code checks, so EZ failures with 207302 and 207301 also
                // raise ezConfigFailureCount.
                ActivatorContext.ezConfigFailureCount++
            }
            // 207302 goes to the device-exist page through dispatchRepeatBindingError.
            if (errorBean.errCode == "207302") {
                //重复绑定
                dispatchRepeatBindingError(errorBean)
                return
            }
            // 207301 goes to the search failure page with failure_code replaced by
            // "net_disconnect" instead of the raw code.
            if (errorBean.errCode == "207301") {
                loge("is repeat scanning code error")
                bundle?.putString("failure_code", "net_disconnect")
                nav().navigateAction(
                    R.id.action_loading_to_search_failure,
                    bundle,
                    500
                )
                return
            }
            // Any other code goes to the search failure page with the code, message, SSID, Matter
            // device type and gateway id.
            bundle?.apply {
                putString("failure_code", errorBean.errCode)
                putString("config_failure_msg", errorBean.errMsg)
                putString("config_ssid", viewModel.ssid)
                putString("matter_device_type", viewModel.matterDeviceType)
                putSerializable("config_gwid", viewModel.gwid)
            }
            nav()
                .navigateAction(R.id.action_loading_to_search_failure, bundle, 500)
        }
    }

    /**
     * Reads devId, changeSpace and groupName from errMsg as JSON. For example
     * {"devId":"d1","changeSpace":true,"groupName":"Home A"} gives d1, true and "Home A", and with
     * changeSpace false the default home name string is used instead. On any exception the fields
     * keep whatever was read before the failure (at first "", "" and false), and the device-exist
     * page opens anyway.
     */
    private fun dispatchRepeatBindingError(errorBean: ThingDeviceActiveErrorBean) {
        loge("is device exit error")
        var devId = ""
        var familyName = ""
        var familyChange = false
        try {
            val msgObj = JSONObject(errorBean.errMsg)
            devId = msgObj.getString("devId")
            familyChange = msgObj.getBoolean("changeSpace")
            familyName = if (familyChange) {
                msgObj.getString("groupName")
            } else {
                getString(R.string.thing_home_default_home_name)
            }
        } catch (e: Exception) {
            loge("dispatchActiveError catch code=207302 error= ${errorBean.errMsg}")
        }
        val bundle = arguments
        bundle?.apply {
            putString("device_id", devId)
            putString("device_family_name", familyName)
            putBoolean("device_family_change", familyChange)
        }
        nav().navigateAction(
            R.id.action_loading_to_search_device_exist,
            bundle,
            500
        )
    }

    /**
     * The step group moves to 1, 3 and 5 across the three phases, each paired with the matching
     * top image.
     */
    private fun updateToStepOne() {
        updateStep(1)
        binding.progress.setImageAndStart(R.drawable.config_progress_image_top2)
    }

    private fun updateToStepTwo() {
        // The move to step 3 waits 1 s; if the view is destroyed first, cancelling scope drops it.
        scope.launch {
            delay(1000L)
            updateStep(3)
            binding.progress.setImageAndStart(R.drawable.config_progress_image_top3)
        }
    }

    /**
     * Changes only the title: each Matter phase has its own string, and any other state gets the
     * generic add-device title.
     */
    private fun updateMatterStep(stepState: ThingDeviceActiveState) {
        binding.tvTitle.text =
            when (stepState) {
                ThingDeviceActiveState.MATTER_NOCSIGNING -> {
                    getString(R.string.matter_active_nocisigning)
                }
                ThingDeviceActiveState.MATTER_COMMISSION -> {
                    getString(R.string.matter_active_commissioning)
                }
                ThingDeviceActiveState.MATTER_ACTIVATING -> {
                    getString(R.string.matter_active_activing)
                }
                else -> {
                    getString(R.string.activator_addDevice_title)
                }
            }
    }

    /**
     * After a 1.5 s delay it moves to step 5 and saves the Wi-Fi info. Shared Matter devices
     * finish through SearchResultManager without navigating; for everything else it goes to the
     * device list with the single result.
     */
    internal fun updateToStepThree(thingDisplayActiveBean: ThingDisplayActiveBean) {
        logi("updateToStepThree : viewModel.matterDeviceType = ${viewModel.matterDeviceType} ,thingDisplayActiveBean :${thingDisplayActiveBean}")
        scope.launch {
            delay(1500L)
            updateStep(5)
            binding.progress.setImageAndStart(R.drawable.config_progress_image_top3)
            presenter.saveWifiInfo()
            if (viewModel.matterDeviceType == "matter_share") {
                // 传递分享数据
                SearchResultManager.finishActiveLogic(requireContext(), listOf(thingDisplayActiveBean), false)
                return@launch
            }
            // Walks up from this fragment: a NavHostFragment itself, or the primary navigation
            // fragment of the parent manager, gives the controller, otherwise the walk moves to
            // the parent; if none is found, the safe call skips navigation.
            var navController: NavController? = null
            var current: Fragment? = this@SearchLoadingFragment
            while (null != current) {
                if (current is NavHostFragment) {
                    navController = current.navController
                    break
                }
                val primaryNavFragment = current.parentFragmentManager.primaryNavigationFragment
                if (primaryNavFragment is NavHostFragment) {
                    navController = primaryNavFragment.navController
                    break
                }
                current = current.parentFragment
            }
            navController?.navigateAction(
                R.id.fragment_search_device_list, arguments?.apply {
                    logi("updateToStepThree::putSerializable list -- ${mutableListOf(thingDisplayActiveBean)}")
                    putSerializable(
                        "display_device_list",
                        mutableListOf(thingDisplayActiveBean) as Serializable
                    )
                }
            )
        }
    }

    private fun updateStep(step: Int) {
        binding.stepGroup.setCurrentStep(step)
    }


    /**
     * Handles EZ, WN, ZIGSUB and SUB433 only; other modes start nothing here.
     */
    private fun checkLinkMode() {
        when {
            activityViewModel.linkmode == ConfigModeEnum.EZ.type -> {
                checkMulitModeFirstPermission()
            }

            activityViewModel.linkmode == ConfigModeEnum.WN.type -> {
                startWnScan()
            }

            activityViewModel.linkmode == ConfigModeEnum.ZIGSUB.type
                    || activityViewModel.linkmode == ConfigModeEnum.SUB433.type -> {
                startSubScan()
            }
        }
    }

    /**
     * EZ scanning. When the saved setting, BLE support with BLE enabled, and the dynamic config
     * flag all hold, Bluetooth is scanned first and EZ is added 5 s later; otherwise EZ and
     * Bluetooth are scanned together at once.
     */
    private fun checkMulitModeFirstPermission() {
        // A missing preference counts as true, so the Bluetooth-first path is the default.
        val setting = PreferencesUtil.getBoolean("default_active_device", true)
        val isFirstActivateMultModeConfig =
            PermissionUtil.isBleSupported(ThingSdk.getApplication()) && PermissionUtil.checkBLEEnabled(
                ThingSdk.getApplication()
            )
        logd("checkMulitModeFirstPermission:isFirstActivateMultModeConfig -- ${DynmicConfigManager.ezBleFirstEnable()}")

        if (setting && isFirstActivateMultModeConfig && DynmicConfigManager.ezBleFirstEnable()) {
            startMulitModeScan(arrayListOf(ThingActivatorScanType.BLUETOOTH))

            // 5s 后再次扫描
            scope.launch {
                // If the view is destroyed within the 5 s, cancelling scope means the EZ scan
                // never starts.
                delay(5000L)
                startEzScan()
            }
        } else {
            startMulitModeScan(
                arrayListOf(
                    ThingActivatorScanType.EZ,
                    ThingActivatorScanType.BLUETOOTH
                )
            )
        }
    }

    private fun startMulitModeScan(scanList: List<ThingActivatorScanType>) {
        // These log parameters travel with the scan under CFG_EXTENDS_LOG_PARAMS, carrying the
        // current rtid, entry type and link mode.
        val logMap = mutableMapOf<String, Any?>()
        logMap["utm_rtid"] = ThingActivatorEventPointsUploadKit.getInstance().getCurrentRtId()
        logMap["activatorEntryType"] =
            ThingActivatorEventPointsUploadKit.getInstance().getCurrentEntranceType()
        logMap["link_mode"] = activityViewModel.linkmode

        viewModel.getThingActivatorScanBuilder().apply {
            setBlueScanDeviceTypeList(arrayListOf(ScanType.SINGLE))
            setScanTypeList(scanList)
            setExtensions(mutableMapOf<String, Any?>().apply {
                put("CFG_EXTENDS_LOG_PARAMS", logMap)
            })
        }.apply {
            // Unlike the BT, WN and sub scans, the EZ paths also pass supportTypeList to
            // startScan.
            activityViewModel.startScan(this, viewModel.supportTypeList())
        }
        setScanDeviceObserver()
    }

    /**
     * Same builder setup as startMulitModeScan but with EZ only; it is used as the delayed second
     * scan on the Bluetooth-first path.
     */
    private fun startEzScan() {
        val logMap = mutableMapOf<String, Any?>()
        logMap["utm_rtid"] = ThingActivatorEventPointsUploadKit.getInstance().getCurrentRtId()
        logMap["activatorEntryType"] =
            ThingActivatorEventPointsUploadKit.getInstance().getCurrentEntranceType()
        logMap["link_mode"] = activityViewModel.linkmode

        viewModel.getThingActivatorScanBuilder().apply {
            setBlueScanDeviceTypeList(arrayListOf(ScanType.SINGLE))
            setScanTypeList(arrayListOf(ThingActivatorScanType.EZ))
            setExtensions(mutableMapOf<String, Any?>().apply {
                put("CFG_EXTENDS_LOG_PARAMS", logMap)
            })
        }.apply {
            activityViewModel.startScan(this, viewModel.supportTypeList())
        }
        setScanDeviceObserver()
    }

    /**
     * When location permission is needed but missing, the presenter requests it and calls this
     * method again, so startBtScan runs only once the permission is held or not required.
     */
    private fun checkPermission() {
        if (BlueScanPermissionUtil.isNeedLocationPermission()) {
            if (!PermissionUtil.checkOneLocationPermission(requireActivity())) {
                presenter.requestLocationPermission {
                    checkPermission()
                }
            } else {
                startBtScan()
            }
        } else {
            startBtScan()
        }
    }

    private fun startBtScan() {
        // presenter.startBt makes the Bluetooth scan start only once, even though both onResume
        // and checkPermission can reach this point.
        if (!presenter.startBt) {
            presenter.startBt = true
            viewModel.getThingActivatorScanBuilder().apply {
                setBlueScanDeviceTypeList(blueScanDefaultTypeList)
                setScanTypeList(arrayListOf(ThingActivatorScanType.BLUETOOTH))
            }.apply {
                activityViewModel.startScan(this)
            }
            setScanDeviceObserver()
            val cdNoDeviceFind = binding.cardBlueFindTip.cdNoDeviceFind
            val tvNoDeviceFind = binding.cardBlueFindTip.tvNoDeviceFind
            // Besides starting the scan, a tip about no device being found is shown through the
            // presenter.
            presenter.showBlueNotFindTip(cdNoDeviceFind, tvNoDeviceFind)
        }
    }

    //本地网关扫描流程
    private fun startWnScan() {
        // Local gateway scan, used for WN.
        viewModel.getThingActivatorScanBuilder().apply {
            setBlueScanDeviceTypeList(arrayListOf(ScanType.SINGLE))
            setScanTypeList(arrayListOf(ThingActivatorScanType.LOCAL_GATEWAY))
        }.apply {
            activityViewModel.startScan(this)
        }
        setScanDeviceObserver()
    }

    //子设备网关配网
    private fun startSubScan() {
        // Sub-device scan, used for ZIGSUB and SUB433 without an install code.
        viewModel.getThingActivatorScanBuilder().apply {
            setBlueScanDeviceTypeList(arrayListOf(ScanType.SINGLE))
            setScanTypeList(arrayListOf(ThingActivatorScanType.SUB))
        }.apply {
            activityViewModel.startScan(this)
        }
        setScanDeviceObserver()
    }

    private fun setScanDeviceObserver() {
        // The progress text restarts on every call, but the collectors below are registered only
        // once per view.
        presenter.startProgress(binding.tvProgress)
        if (scanObserverSet) {
            return
        }
        scanObserverSet = true
        scope.launch {
            whenResumed {
                collectScanDevice()
            }
        }
        activityViewModel.scanState.observe(viewLifecycleOwner) {
            //配网中的逻辑，如果扫描失败也直接跳转失败页面
            d("scanState changed -------- $it")
            // A failure caused by the over-limit error shows the gateway sub-device limit tip and
            // stops scanning without leaving the page; any other finish or failure (for example
            // FAILURE_SCAN with the flag false or null) opens the search failure page.
            if (it == ScanState.FAILURE_SCAN && true == activityViewModel.scanOverLimitError.value) {
                logd("scanOverLimitError: ")
                presenter.popUpGwSubOverLimitTip()
                activityViewModel.stopScan()
            } else if (it == ScanState.FINISH_SCAN || it == ScanState.FAILURE_SCAN) {
                //如果扫描不到设备
                if (activityViewModel.linkmode == ConfigModeEnum.EZ.type) {
                    // EZ scans that end without a device also raise ezConfigFailureCount.
                    ActivatorContext.ezConfigFailureCount++
                }
                nav().navigateAction(
                    R.id.action_loading_to_search_failure,
                    arguments,
                    500
                )
            }
        }
    }

    private fun initBackPressed() {
        // Enabled from the start and tied to viewLifecycleOwner, so it is removed with the view;
        // back never pops this page itself but asks the activity to close instead.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                activityViewModel.closePageLiveData.postValue(true)
            }
        }

        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            onBackPressedCallback
        )
    }

    /**
     * Flipping resumes each time the page is visible. In BT mode, if the scan has not started yet,
     * it either goes through checkPermission when location permission is missing or dismisses the
     * presenter's dialog and starts scanning.
     */
    override fun onResume() {
        super.onResume()
        binding.viewFlipper.startFlipping()
        if (activityViewModel.linkmode == ConfigModeEnum.BT.type) {
            if (!presenter.startBt) {
                if (!PermissionUtil.checkOneLocationPermission(
                        requireContext()
                    )
                ) {
                    checkPermission()
                } else {
                    presenter.dismissDialog()
                    startBtScan()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Flipping stops while the page is not in the foreground and restarts in onResume.
        binding.viewFlipper.stopFlipping()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after presenter setup in initView, because onDestroyView only follows an
        // onViewCreated.
        presenter.destroy()
        // Only the children are cancelled; the lazily created scope and its SupervisorJob stay
        // alive with the fragment, so a recreated view can launch in it again.
        scope.coroutineContext.cancelChildren()
        // Reset so the next view registers its scan collectors again.
        scanObserverSet = false
        // Only activation started directly in initView is cancelled here.
        if (hasActive) {
            activityViewModel.cancelAllActive()
        }
    }
}

/** The loading page's scope on the main thread; one failed job does not end the others. */
internal fun searchLoadingScope(): kotlinx.coroutines.CoroutineScope =
    kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.Main)
