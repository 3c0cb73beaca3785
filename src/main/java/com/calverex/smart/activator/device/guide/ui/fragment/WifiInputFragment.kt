/*
 * Collects the Wi-Fi name and password for device pairing, checks them, and then starts the
 * pairing screen that fits the current link mode. Data flows one way: the input view fills both
 * view models, WifiInputViewModel runs the checks, and its LiveData values make this fragment show
 * dialogs or launch the next activity. ActivatorResetViewModel is shared with the host activity
 * and holds the link mode, SSID, password and 5G flag that later screens read. onViewCreated runs
 * the setup steps in a fixed order. onResume and every network change re-read the connected SSID,
 * and a layout listener on the activity's content view hides the guide image and help text while
 * the keyboard is open.
 */
package com.calverex.smart.activator.device.guide.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.bumptech.glide.Glide
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.device.guide.R
import com.calverex.smart.activator.device.guide.databinding.ActivatorFragmentWifiInputBinding
import com.calverex.smart.activator.device.guide.ui.activity.DeviceCameraConfigActivity
import com.calverex.smart.activator.device.guide.ui.activity.DeviceQRCodeConfigActivity
import com.calverex.smart.activator.device.guide.ui.activity.HotspotConnectActivity
import com.calverex.smart.activator.device.guide.ui.dialog.CheckWifiInfoDialog
import com.calverex.smart.activator.device.guide.ui.dialog.WifiTipDialog
import com.calverex.smart.activator.device.guide.viewmodel.ActivatorResetViewModel
import com.calverex.smart.activator.device.guide.viewmodel.WifiInputViewModel
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.bean.InputWifiParams
import com.calverex.smart.activator.input.wifi.inter.InputWifiCallback
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext
import com.calverex.smart.activator.ui.kit.dialog.WifiCenterDisplayDialog
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState
import com.calverex.smart.activator.ui.kit.monitor.HardwareModuleStateManager
import com.calverex.smart.activator.ui.kit.route.RouterOperator
import com.calverex.smart.activator.ui.kit.theme.getActivatorColor
import com.calverex.smart.activator.ui.kit.utils.AutoScanActivatorHelper
import com.calverex.smart.activator.ui.kit.utils.DynmicConfigManager
import com.calverex.smart.activator.ui.kit.utils.PermissionUtil
import com.calverex.smart.activator.ui.kit.utils.wifiutil.NetworkLiveData
import com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.permission.ui.callback.ClickConfirmAndIgnoreListener
import com.calverex.smart.permission.ui.callback.PermissionUIDismissListener
import com.calverex.smart.permission.ui.callback.PermissionUIListener
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import com.calverex.stencil.base.fragment.BaseFragment
import com.calverex.stencil.utils.ActivityUtils

class WifiInputFragment : BaseFragment() {

    /**
     * Used as the log tag in setSSID and as the request tag passed to
     * PermissionUtil.requestLocationPermission.
     */
    private val TAG = this::class.java.simpleName

    override fun getPageName(): String = this::class.java.simpleName

    /**
     * Scoped to this fragment, so its check state is discarded when the fragment goes away.
     */
    private val viewModel by viewModels<WifiInputViewModel>()

    /**
     * Shared with the host activity; this fragment writes ssid, pass and isSupport5G into it, and
     * the launch branches read them back.
     */
    private val activityViewModel by activityViewModels<ActivatorResetViewModel>()

    private lateinit var binding: ActivatorFragmentWifiInputBinding

    /**
     * Set to true only when setSSID fills a stored password, and reported in the next-step event;
     * the shown code never resets it to false.
     */
    private var isAutoFillPassword = false

    /**
     * Refreshed on every setSSID call and reported in the next-step event.
     */
    private var isLocationPermissionGranted = false

    /**
     * Stays true until the Wi-Fi tip dialog is dismissed once, and until then each checkWifiEnable
     * call runs viewModel.checkWifiState again.
     */
    private var firstShow = true

    /**
     * Kept so that repeated show requests reuse one dialog, and set to null by
     * dismissWifiTipDialog so the next show builds a new one.
     */
    private var wifiTipDialog: WifiTipDialog? = null

    /**
     * Holds the listener added in initKeyBoardShown so that onDestroyView can remove the same
     * instance.
     */
    private var keyboardLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent; its root is returned as the fragment view, and every other
        // method reaches the widgets through binding.
        binding = ActivatorFragmentWifiInputBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData asks the view model to check Wi-Fi state before initObserver attaches the
        // observers that react to that check.
        initToolbar()
        initData()
        initObserver()
        initView()
        initListener()
    }

    private fun initToolbar() {
        binding.toolbar.addLeftAction(
            ToolbarBean(ToolbarActionType.Icon, ToolbarIcon.CLOSE.resId) {
                // The close action ends the host activity and records a cancel event tagged
                // "wifi_connect" with the current link mode.
                finishActivity()
                ThingActivatorEventPointsUploadKit.getInstance()
                    .clickCancelActiveFlow("wifi_connect", activityViewModel.linkmode)
            }
        ).hideTitleBarLine()
        binding.toolbar.setToolbarBackgroundColor(getActivatorColor(requireContext()))
    }


    /**
     * Walks up the fragment tree to find a NavController for the view model, then starts the first
     * Wi-Fi state check and records the page exposure.
     */
    private fun initData() {
        // 向上查找NavHostFragment，找不到时为null
        var findFragment: Fragment? = this
        var controller: NavController? = null
        // At each level the fragment is either a NavHostFragment itself or has one as the primary
        // navigation fragment of its parent manager. If the top is reached without a match,
        // controller stays null.
        while (findFragment != null) {
            if (findFragment is NavHostFragment) {
                controller = findFragment.navController
                break
            }
            val primaryNavFragment = findFragment.parentFragmentManager.primaryNavigationFragment
            if (primaryNavFragment is NavHostFragment) {
                controller = primaryNavFragment.navController
                break
            }
            // parentFragment is null for a fragment attached straight to the activity, which ends
            // the loop.
            findFragment = findFragment.parentFragment
        }
        viewModel.navController = controller
        viewModel.checkWifiState()
        ThingActivatorEventPointsUploadKit.getInstance().exposeWifiConnectPage(activityViewModel.linkmode)
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so it stops when the view is destroyed and is
     * attached again when the view is recreated.
     */
    private fun initObserver() {
        viewModel.wifiTipLiveData.observe(viewLifecycleOwner) {
            if (it) showWifiTipDialog() else dismissWifiTipDialog()
        }
        viewModel.locationTipLiveData.observe(viewLifecycleOwner) {
            requestLocationPermission()
        }

        // Any network change re-reads the current SSID and refreshes the confirm button through
        // checkWifiEnable.
        NetworkLiveData.instance.observe(viewLifecycleOwner) {
            checkWifiEnable()
        }

        // The full-page loader and the button's loading state always change together.
        viewModel.loadingDialogLiveData.observe(viewLifecycleOwner) {
            logi("loadingDialogLiveData observe result = $it")
            if (it) {
                ProgressUtils.showLoadingViewFullPage(context)
                binding.btnConfirm.setLoading(true)
            } else {
                ProgressUtils.hideLoadingViewFullPage()
                binding.btnConfirm.setLoading(false)
            }
        }
        // true means the password is empty; false leads to the dialog about continuing without a
        // recommended network.
        viewModel.emptyDialogLiveData.observe(viewLifecycleOwner) {
            if (it) showEmptyPwdDialog() else showNoRecommandWifiDialog()
        }
        viewModel.containsBlankDialogLiveData.observe(viewLifecycleOwner) {
            showCotainsBlankDialog()
        }

        // Receives the token from the view model and opens the pairing screen that matches the
        // link mode. QRCODE passes no SSID or password; ROUTER_BOARDBAND and AP go to the hotspot
        // screen; QC goes to the camera screen; every other mode goes to the search result route
        // with gwId.
        viewModel.launchLiveData.observe(viewLifecycleOwner) { token ->
            val configModeType = activityViewModel.linkmode
            if (configModeType == ConfigModeEnum.QRCODE.type) {
                DeviceQRCodeConfigActivity.actionStart(
                    context,
                    configModeType,
                    activityViewModel.uuid,
                    activityViewModel.mac,
                    0,
                    false
                )
            } else if (configModeType == ConfigModeEnum.ROUTER_BOARDBAND.type || configModeType == ConfigModeEnum.AP.type) {
                // Uses requireActivity, which throws if the fragment is detached, while the QRCODE
                // and QC branches pass the nullable context.
                HotspotConnectActivity.actionStart(
                    requireActivity(),
                    activityViewModel.ssid,
                    activityViewModel.pass,
                    token,
                    activityViewModel.uuid,
                    activityViewModel.securityConfig,
                    configModeType,
                    0,
                    true
                )
            } else if (configModeType == ConfigModeEnum.QC.type) {
                DeviceCameraConfigActivity.actionStart(
                    context,
                    activityViewModel.ssid,
                    activityViewModel.pass,
                    token,
                    0,
                    true
                )
            } else {
                RouterOperator.goToSearchResult(
                    requireActivity(),
                    activityViewModel.linkmode,
                    activityViewModel.ssid,
                    activityViewModel.pass,
                    token,
                    activityViewModel.gwId,
                )
            }
        }
        viewModel.qcLongTipDialogLiveData.observe(viewLifecycleOwner) {
            showQcLongTipDialog()
        }

        // When the 5G band config is on and the device does not support 5G, the user goes to the
        // frequency list instead of seeing the warning dialog.
        viewModel.show5GWarnDialogLiveData.observe(viewLifecycleOwner) {
            if (need5GFreqLimited()) {
                goWifiList()
            } else {
                show5GWarnDialog()
            }
        }

        viewModel.showNoWifiConnectedDialogLiveData.observe(viewLifecycleOwner) {
            showNoWifiConnectedDialog()
        }

        // Shows the SSID and password currently typed in the input view, and continues only when
        // the user confirms.
        viewModel.recheckWifiInfoDialogLiveData.observe(viewLifecycleOwner) {
            CheckWifiInfoDialog(
                requireContext(),
                binding.viewWifiInput.ssid,
                binding.viewWifiInput.password,
                object : CheckWifiInfoDialog.OnClickListener {
                    override fun onClick(isConfirm: Boolean) {
                        if (isConfirm) viewModel.goNext(activityViewModel.linkmode)
                    }
                }
            ).show()
        }
    }

    /**
     * 弹出无推荐wifi对话框
     */
    private fun showNoRecommandWifiDialog() {
        // Confirm continues to the next step with the values already stored by the confirm click;
        // both buttons return true.
        FamilyDialogUtils.showConfirmAndCancelDialog(
            requireActivity(),
            this.getString(R.string.open_wifi_no_password_title),
            this.getString(R.string.open_wifi_no_password_content),
            this.getString(R.string.thing_activator_still_continue),
            this.getString(R.string.cancel),
            object : BooleanConfirmAndCancelListener {
                override fun onConfirm(data: Any?): Boolean {
                    viewModel.goNext(activityViewModel.linkmode)
                    return true
                }

                override fun onCancel(data: Any?): Boolean {
                    return true
                }
            }
        )
    }

    /**
     * 弹出wifi名称包含空格的对话框
     */
    private fun showCotainsBlankDialog() {
        // Same layout as the no-recommendation dialog, but the message warns that the SSID
        // contains a space; confirm goes on to goNext.
        FamilyDialogUtils.showConfirmAndCancelDialog(
            requireActivity(),
            this.getString(R.string.thing_activator_check_wifi_name_correct),
            this.getString(R.string.wifi_name_contain_blank_content),
            this.getString(R.string.thing_activator_still_continue),
            this.getString(R.string.cancel),
            object : BooleanConfirmAndCancelListener {
                override fun onConfirm(data: Any?): Boolean {
                    viewModel.goNext(activityViewModel.linkmode)
                    return true
                }

                override fun onCancel(data: Any?): Boolean {
                    return true
                }
            }
        )
    }

    private fun initView() {
        initWifiContent()
        initKeyBoardShown()
    }

    private fun initWifiContent() {
        // With no target category display, the method returns before anything changes, so the
        // layout defaults stay in place.
        val display = ActivatorContext.getTargetActivatorCategory()?.display ?: return
        binding.tvTitle.text = display.wifiTitle
        if (display.wifiIconUrl.isNullOrBlank()) {
            // With no guide icon the device is treated as 5G-capable. This also turns off the
            // keyboard-driven show and hide in initKeyBoardShown and skips the 5G band limit in
            // need5GFreqLimited.
            activityViewModel.isSupport5G = true
            hideWifiContent()
            binding.tvTitle.text = getString(R.string.thing_ez_wifi_title)
            binding.imgWifiGuide.visibility = View.INVISIBLE
        } else {
            binding.imgWifiGuide.visibility = View.VISIBLE
            Glide.with(this)
                .load(display.wifiIconUrl)
                .centerInside()
                .into(binding.imgWifiGuide)
            // The config title is kept only when it is not empty; otherwise a default title string
            // replaces it.
            if (TextUtils.isEmpty(display.wifiTitle)) {
                binding.tvTitle.text = getString(R.string.config_wifi_ez_fragment_title)
            }
        }

        val wifiContent = display.wifiContent
        // Blank help content leaves tvHelp with its layout text and no link handling.
        if (wifiContent.isBlank()) return

        // LinkMovementMethod makes the link spans returned by getWifiContent clickable.
        binding.tvHelp.movementMethod = LinkMovementMethod.getInstance()

        // 0 is a transparent color, so tapping a link shows no highlight.
        binding.tvHelp.highlightColor = 0
        binding.tvHelp.text = viewModel.getWifiContent(display.wifiContent)
    }

    private fun initListener() {
        // Starts tracking the state of hardware modules such as location, so the permission and
        // location checks read current values.
        HardwareModuleStateManager.initializeAndStart(requireContext()) // 更新模块问题的状态

        binding.viewWifiInput.setOnChangeWifiListener {
            ThingActivatorEventPointsUploadKit.getInstance()
                .clickChangeWifi("manual")
            Wifi.openWifiSetting()
        }
        // Each edit to the SSID or password runs the button check again.
        binding.viewWifiInput.setOnSsidChangeListener {
            checkConfirmButton()
        }
        binding.viewWifiInput.setOnPasswordChangeListener {
            checkConfirmButton()
        }
        binding.viewWifiInput.setOnClickPermissionListener {
            //点击权限异常开启去授权进行操作
            showOpenLocationInfoDialog()
        }
        binding.btnConfirm.setOnClickListener {
            closeKeyboard()
            // The typed values are copied into both view models before confirmClick, because the
            // launch observer later reads ssid and pass from activityViewModel.
            activityViewModel.ssid = this.binding.viewWifiInput.ssid
            activityViewModel.pass = this.binding.viewWifiInput.password
            viewModel.setSsid(this.binding.viewWifiInput.ssid)
            viewModel.setPass(this.binding.viewWifiInput.password)
            // The last argument decides whether the view model may ask for the recheck dialog
            // observed in initObserver.
            viewModel.confirmClick(activityViewModel.linkmode, activityViewModel.isSupport5G, isShowCheckWifiInfoDialog())
            //wifi下一步埋点
            ThingActivatorEventPointsUploadKit.getInstance().clickWifiNextStep(
                isLocationPermissionGranted, isAutoFillPassword, activityViewModel.linkmode,
                "full"
            )
        }
    }

    /**
     * Returns true only when the "Wifi_check" pack config is on (it falls back to the
     * R.bool.Wifi_check resource) and the user has not set the "activator_wifi_check_dont_tip"
     * preference. For example, config true and preference true gives false.
     */
    private fun isShowCheckWifiInfoDialog(): Boolean {
        val manualCloseCheckWifiInfoDialog = ThingSecurityPreferenceGlobalUtil.getBoolean("activator_wifi_check_dont_tip")
        logi("manualCloseCheckWifiInfoDialog = $manualCloseCheckWifiInfoDialog")
        val ngSupport = PackConfig.getBoolean(
            "Wifi_check",
            resources.getBoolean(R.bool.Wifi_check)
        )
        logi("ngSupport = $ngSupport")
        return ngSupport && !manualCloseCheckWifiInfoDialog
    }

    private fun requestLocationPermission() {
        val locationIsAvailable = AutoScanActivatorHelper.obtainLocationState(requireContext()) is HardwareModuleState.Available
        logi("requestLocationPermission : locationIsAvailable = $locationIsAvailable")
        // When location is already available, no dialog is shown and no exposure event is
        // recorded.
        if (locationIsAvailable) {
            return
        } else {
            ThingActivatorEventPointsUploadKit.getInstance().exposeLocationDialog(activityViewModel.linkmode)
            // Of the callbacks passed here, only the confirm and ignore listeners act, and they
            // only record analytics events.
            PermissionUtil.requestLocationPermission(
                requireContext(),
                TAG,
                false,
                getString(R.string.act_location_permission_title),
                object : PermissionUIListener {
                    override fun onGranted(requestPermissions: MutableList<String>, allGranted: Boolean) {

                    }

                    override fun onDenied(illegalPermissions: MutableList<String>) {

                    }

                    override fun onPermissionOriginResult(permissions: Array<out String>, grantResults: IntArray) {

                    }
                },
                object : PermissionUIDismissListener {
                    override fun onDismiss() {
                    }
                },
                {

                },
                object : ClickConfirmAndIgnoreListener {
                    override fun clickConfirm() {
                        ThingActivatorEventPointsUploadKit.getInstance().clickLocationDialogGoSetting(activityViewModel.linkmode)
                    }

                    override fun clickIgnore() {
                        ThingActivatorEventPointsUploadKit.getInstance().clickLocationDialogIgnore(activityViewModel.linkmode)
                    }

                }
            )
        }

    }

    private fun initKeyBoardShown() {
        // With no attached activity, no listener is added, and onDestroyView then has nothing to
        // remove.
        activity?.let {
            val root = it.window.decorView.findViewById<View>(android.R.id.content)
            // The listener is added to the activity's content view, not this fragment's view. It
            // is removed in onDestroyView, and the guard below skips a finishing activity.
            val listener = ViewTreeObserver.OnGlobalLayoutListener {
                //检查当前活动状态
                val activity = activity
                // Layout callbacks can still arrive while the activity is closing, so the listener
                // returns at once in that case.
                if (activity == null || activity.isDestroyed || activity.isFinishing) {
                    // 当前活动不存在、已经被销毁或正在销毁，不进行任何操作
                    return@OnGlobalLayoutListener
                }

                // The toggle runs only when 5G is not supported, so with 5G support the content
                // stays as initWifiContent left it.
                if (!activityViewModel.isSupport5G) {
                    if (isKeyboardShown(root)) hideWifiContent() else showWifiContent()
                }

            }
            keyboardLayoutListener = listener
            root.viewTreeObserver.addOnGlobalLayoutListener(listener)
        }
    }

    override fun onDestroyView() {
        // The listener is removed from the same content view it was added to; if the activity is
        // already gone, the reference is only cleared.
        keyboardLayoutListener?.let {
            activity?.window?.decorView?.findViewById<View>(android.R.id.content)
                ?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
        }
        keyboardLayoutListener = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Coming back from system Wi-Fi or app settings re-reads the SSID and permission state.
        checkWifiEnable()
    }

    /**
     * The default argument is read again on each call, so every call reflects the network the
     * phone is connected to at that moment.
     */
    private fun setSSID(wsSsid: String = Wifi.getCurrentSsid()) {
        logd("setSSID::ssid=$wsSsid", TAG)
        // Without location permission the SSID may not be readable, so the input view shows a tip
        // asking for permission.
        isLocationPermissionGranted = PermissionUtil.checkOneLocationPermission(context)
        binding.viewWifiInput.showNoPermissionTip(!isLocationPermissionGranted)
        if (wsSsid.isNotBlank()) {
            // The password is replaced only when the SSID changes, so a password the user typed
            // survives resumes while the phone stays on the same network.
            if (wsSsid != binding.viewWifiInput.ssid) {
                binding.viewWifiInput.ssid = wsSsid
                // Saved passwords are stored under "THING_WIFI_PASSWD" plus the SSID; an empty
                // result clears the password field.
                val password: String = ThingSecurityPreferenceGlobalUtil.getString("THING_WIFI_PASSWD" + wsSsid)
                if (password.isNotEmpty()) {
                    this.isAutoFillPassword = true
                    binding.viewWifiInput.password = password
                } else {
                    binding.viewWifiInput.password = ""
                }

            }
            // A detected SSID locks the name field; with no SSID the user may type one, and a
            // no-Wi-Fi tip is shown.
            binding.viewWifiInput.disableInputSsid()
        } else {
            binding.viewWifiInput.enableInputSsid()
            binding.viewWifiInput.showNoWifiTip(true)
        }
    }

    /**
     * Called from onResume and from every NetworkLiveData change.
     */
    private fun checkWifiEnable() {
        setSSID()
        checkConfirmButton()
        if (firstShow) {
            viewModel.checkWifiState()
        }
    }

    private fun checkConfirmButton() {
        // The button is enabled when the SSID is not empty and either the phone is on a different
        // network than the typed SSID, or the password is at least the minimum length. For
        // example, with a minimum of 8 and the phone on "Home", typing "Home" with "abc" keeps it
        // disabled, while typing "Office" enables it.
        binding.btnConfirm.isEnabled = if (!TextUtils.equals(this.binding.viewWifiInput.ssid, "")) {
            //手机当前连接的wifi
            val currentSSID = Wifi.currentSSID()
            //当前手机连接的wifi与目标SSID不同，或密码长度不小于最小长度时，才可亮起确定按钮
            !TextUtils.equals(currentSSID, binding.viewWifiInput.ssid) || this.binding.viewWifiInput.password.length >= Wifi.getPasswordMinLength()
        } else {
            false
        }
    }

    /**
     * Asks whether to continue with an empty password; a vertical two-button layout with no close
     * button, and a touch outside dismisses it.
     */
    private fun showEmptyPwdDialog() {
        ThingCommonDialog.Builder(requireContext())
            .setTitle(getString(R.string.thing_add_network_nocode))
            .setPositiveButton(getString(R.string.thing_add_network_nocode_goon))
            .setNegativeButton(getString(R.string.cancel))
            .setDoubleButtonsOrientation(LinearLayout.VERTICAL)
            .setDialogType(1)
            .setOnButtonClickListener(object : IThingCommonDialog.OnClickListener {
                override fun onClick(dialog: IThingCommonDialog, which: Int) {
                    // For button index 0, the frequency check runs only when
                    // checkSsidContainsBlank returns false.
                    if (which == 0) {
                        //不包含空格时，继续检查wifi频段
                        if (!viewModel.checkSsidContainsBlank()) {
                            //处理继续的逻辑
                            viewModel.checkWifiFrequency(activityViewModel.linkmode, activityViewModel.isSupport5G)
                        }
                    }
                    // The dialog is dismissed after any button, including the one that continues.
                    dialog.dismiss()
                }

            }).setShowCloseButton(false).setDismissOnTouchOutside(true).show()
    }

    private fun showWifiTipDialog() {
        // The dialog captures isSupport5G and the icon URL when it is built, so a reused instance
        // keeps those first values.
        if (wifiTipDialog == null) {
            wifiTipDialog = WifiTipDialog(requireActivity(), activityViewModel.isSupport5G, activityViewModel.dataProvider.getWifiIconUrl(), activityViewModel.linkmode)
        }
        wifiTipDialog?.let {
            if (!it.isShowing) {
                // The first dismissal sets firstShow to false, which stops checkWifiEnable from
                // running checkWifiState again.
                it.setOnDismissListener { firstShow = false }
                it.show()
            }

        }
        ThingActivatorEventPointsUploadKit.getInstance().exposeWifiConnectDialog(activityViewModel.linkmode)
    }

    /**
     * Opens this app's system details page only when location permission is missing; otherwise it
     * does nothing.
     */
    private fun checkPermission() {
        if (!PermissionUtil.checkOneLocationPermission(requireContext())) {
            val intent = Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = Uri.fromParts(
                    "package", requireContext().packageName, null
                )
            }
            ActivityUtils.startActivity(requireActivity(), intent, 0, false)
        }
    }

    /**
     * Shown when the permission tip in the input view is tapped; confirm leads to checkPermission.
     */
    private fun showOpenLocationInfoDialog() {
        //点击搜索wifi模块权限授权
        ThingActivatorEventPointsUploadKit.getInstance().clickSSidOpenLocationPermission()
        FamilyDialogUtils.showConfirmAndCancelDialog(
            requireActivity(),
            getString(R.string.thing_simple_confirm_title),
            getString(R.string.thing_notify_location_setup),
            getString(R.string.setup),
            getString(R.string.thing_cancel),
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                    checkPermission()
                }

                override fun onCancelClick() {

                }

            }
        )
    }

    private fun showQcLongTipDialog() {
        FamilyDialogUtils.showConfirmDialog(requireActivity(),
            getString(R.string.wifi_info_long_title),
            getString(R.string.wifi_info_long_content),
            getString(R.string.thing_ez_status_failed_know),
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                    // Confirming the long-info notice goes straight to the token request, skipping
                    // the remaining checks.
                    viewModel.requestToken(activityViewModel.linkmode)
                }

                override fun onCancelClick() {

                }

            }
        )
    }

    /**
     * Opens the frequency-aware Wi-Fi list; isSettingConnect and the 5G flag tell the list how to
     * present the choices.
     */
    private fun goWifiList() {
        ActivatorInputWifiManager.launchWifiFreqList(
            requireContext(),
            wifiInfo = InputWifiParams(
                isSettingConnect = isSettingConnect(),
                is5G = activityViewModel.isSupport5G
            ),
            wifiCallback = object : InputWifiCallback {
                override fun wifiInfo(
                    ssid: String?, password: String?, type: InputWifiClickTypeEnum
                ) {
                    // On CONFIRM, the chosen SSID and password are written to the input view and
                    // both view models, and a null or empty password is stored as "". After that
                    // goNext runs.
                    if (type == InputWifiClickTypeEnum.CONFIRM) {
                        binding.btnConfirm.setLoading(true)
                        binding.viewWifiInput.ssid = ssid!!
                        activityViewModel.ssid = ssid
                        viewModel.setSsid(ssid)
                        if (!password.isNullOrEmpty()) {
                            binding.viewWifiInput.password = password
                            activityViewModel.pass = password
                            viewModel.setPass(password)
                        } else {
                            binding.viewWifiInput.password = ""
                            activityViewModel.pass = ""
                            viewModel.setPass("")
                        }
                        viewModel.goNext(activityViewModel.linkmode)
                    } else if (type == InputWifiClickTypeEnum.MIX_FREQ) {
                        // MIX_FREQ continues with the SSID and password already stored.
                        viewModel.goNext(activityViewModel.linkmode)
                    }
                }
            })
    }

    /**
     * Warns about the 5G network; confirm opens system Wi-Fi settings, and the resume check then
     * picks up the new network.
     */
    private fun show5GWarnDialog() {
        ThingActivatorEventPointsUploadKit.getInstance().exposeChangeWifiDialog(activityViewModel.linkmode)
        val promptDialog = WifiCenterDisplayDialog(requireContext(), null)
        promptDialog.setWifiCenterDisplayListener(object : WifiCenterDisplayDialog.DisplayClickListener {
            override fun onConfirm() {
                ThingActivatorEventPointsUploadKit.getInstance().wifiInputPageSwitchWifi()
                ThingActivatorEventPointsUploadKit.getInstance()
                    .clickChangeWifi("5gwifi")
                Wifi.openWifiSetting()
            }

            override fun onClose() {
            }

            override fun onContinue() {
                //不切换wifi点击继续的事件
                ThingActivatorEventPointsUploadKit.getInstance().wifiInputPageContinue()
                // Continue keeps the current network and moves on with the values already stored.
                ThingActivatorEventPointsUploadKit.getInstance().clickChangeWifiDialogCancel(activityViewModel.linkmode)
                viewModel.goNext(activityViewModel.linkmode)
            }
        })
        promptDialog.show()
    }

    /**
     * True only for EZ and AP link modes; for example, linkmode mapping to QC gives false.
     */
    private fun isSettingConnect(): Boolean {
        logi("isSettingConnect : linkmode = ${activityViewModel.linkmode}")
        return ConfigModeEnum.getFromType(activityViewModel.linkmode) == ConfigModeEnum.EZ || ConfigModeEnum.getFromType(activityViewModel.linkmode) == ConfigModeEnum.AP

    }

    private fun dismissWifiTipDialog() {
        // Dismisses only a dialog that is showing; the reference is cleared so a later show builds
        // a new dialog.
        wifiTipDialog?.takeIf { it.isShowing == true }?.apply {
            dismiss()
            wifiTipDialog = null
        }
    }

    /**
     * Used while the keyboard is open and when there is no guide icon, to free space for the input
     * fields.
     */
    private fun hideWifiContent() {
        binding.imgWifiGuide.visibility = View.GONE
        binding.tvHelp.visibility = View.GONE
    }

    private fun showWifiContent() {
        binding.imgWifiGuide.visibility = View.VISIBLE
        binding.tvHelp.visibility = View.VISIBLE
    }

    /**
     * Treats the keyboard as open when the bottom of the visible window frame sits more than 100
     * dp above the bottom of the content view.
     */
    private fun isKeyboardShown(rootView: View): Boolean {

        val SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD = 100

        val r = Rect()

        rootView.getWindowVisibleDisplayFrame(r)

        val dm: DisplayMetrics = rootView.resources.displayMetrics

        // The root bottom is in root-local coordinates and r.bottom is in window coordinates; the
        // check relies on the content view starting near the top of the window.
        val heightDiff = rootView.bottom - r.bottom

        // The threshold is converted from dp to pixels. For example, at density 2.75 it is 275 px,
        // so a root bottom of 2200 and a visible bottom of 1300 give a difference of 900, which
        // counts as shown.
        return heightDiff > SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD * dm.density

    }

    private fun closeKeyboard() {
        // The cast fails when the fragment is detached, since activity is then null.
        val im = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        im.hideSoftInputFromWindow(activity?.window?.decorView?.windowToken, 0)
    }

    private fun need5GFreqLimited(): Boolean {
        // True when the remote 5G band switch is on and the device does not support 5G;
        // initWifiContent forces that support on when there is no guide icon.
        return DynmicConfigManager.enable5GWifiBand() && !activityViewModel.isSupport5G
    }

    private fun showNoWifiConnectedDialog() {
        // Only a confirm button is given, with an empty cancel label, and both callbacks just
        // return true.
        FamilyDialogUtils.showConfirmAndCancelDialog(activity,
            getString(R.string.thing_ez_current_no_wifi),
            null,
            getString(R.string.thing_confirm),
            "",
            false,
            object : BooleanConfirmAndCancelListener {
                override fun onConfirm(data: Any?): Boolean {
                    return true
                }

                override fun onCancel(data: Any?): Boolean {
                    return true
                }
            }
        )
    }
}
