/*
 * Collects the Wi-Fi network name and password that a device being activated should join, then
 * hands them to ActivatorInputWifiManager.quit or to another navigation destination. The view is
 * prepared in onViewCreated, which then registers a broadcast receiver, a Wi-Fi callback, a
 * location-permission check and a keyboard layout listener; onDestroyView unregisters them in the
 * reverse role. Every path that learns the current SSID (permission grant, onResume, Wi-Fi
 * callbacks) ends in setSSID. setSSID fills the form and may auto-fill a stored password. Mode
 * flags and the retry SSID come from the activity-scoped InputWifiHomeViewModel. A few boolean
 * fields stop duplicate dialogs and track whether a confirm has been dispatched.
 */
package com.calverex.smart.activator.input.wifi.fragment

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.bean.ThingPidGuideInfoBean
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.databinding.FragmentWifiinputHomeBinding
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.activator.ui.kit.extension.navigateAction
import com.calverex.smart.activator.ui.kit.extension.res2String
import com.calverex.smart.activator.ui.kit.theme.getActivatorColor
import com.calverex.smart.activator.ui.kit.theme.isDarkActivatorColor
import com.calverex.smart.activator.ui.kit.utils.DynmicConfigManager
import com.calverex.smart.activator.ui.kit.utils.PermissionUtil
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager
import com.calverex.smart.activator.ui.kit.utils.getScreenHeight
import com.calverex.smart.activator.ui.kit.utils.getScreenWidth
import com.calverex.smart.activator.ui.kit.utils.hkLogi
import com.calverex.smart.activator.ui.kit.utils.wifiutil.NetworkUtils
import com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.permission.ui.callback.PermissionUIDismissListener
import com.calverex.smart.permission.ui.callback.PermissionUIListener
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.utils.CommonUtil
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import com.calverex.stencil.base.fragment.BaseFragment
import com.calverex.stencil.utils.ActivityUtils
import com.calverex.stencil.utils.BaseActivityUtils

/**
 * Screen for choosing or typing the SSID and password. Title texts and skip visibility are picked
 * from the view model's mode flags: Matter, plug-and-play, pause/retry or default.
 */
class InputWifiHomeFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so any other fragment in the same activity that asks for this
     * view model type gets this same instance and its devId, retry SSID and mode flags.
     */
    private val activityViewModel by activityViewModels<InputWifiHomeViewModel>()

    /**
     * Becomes true when location permission is granted. updateNoPermissionTip keeps it as the
     * inverse of the no-permission tip. Its value is sent with the next-step analytics event.
     */
    private var hasPermission = false

    /**
     * Only set to true, in setSSID, when a stored password was filled in. It is reported with the
     * next-step analytics event.
     */
    private var isAutoFillPassword: Boolean = false

    override fun getPageName(): String = javaClass.simpleName

    /**
     * Assigned in onCreateView. Any listener that fires before that, or touches it after the view
     * is gone, would hit an uninitialised or stale binding.
     */
    private lateinit var binding: FragmentWifiinputHomeBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentWifiinputHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The order matters: the toolbar and texts are set before initEvent, because initEvent's
     * permission check can immediately call setSSID, which writes into the input view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        initView()
        initEvent()
        val width = getScreenWidth(requireContext())
        logi(
            "current page width = ${width},page height = ${
                getScreenHeight(
                    requireContext()
                )
            }", "InputWifiHomeFragment"
        )
        hkLogi("is pnp ${activityViewModel.isPlugPlay} ,${activityViewModel.isNeedSkip}")
    }

    /**
     * Full-screen style puts a tinted back icon on the left, and the other style puts a close icon
     * on the right. Both quit the flow with CANCEL.
     */
    private fun setupToolbar() {
        if (activityViewModel.fullScreenStyle) {
            binding.toolbar.addLeftAction(
                ToolbarBean(
                    ToolbarActionType.Icon,
                    ToolbarIcon.BACK.resId
                ) {
                    ActivatorInputWifiManager.quit(
                        requireActivity(),
                        InputWifiClickTypeEnum.CANCEL
                    )
                }
            )
            // Index 0 is the back action added just above. The cast is needed to re-tint its
            // drawable with activator colour 6.
            val imageView = (binding.toolbar.getLeftAction(0) as ThingImageView)
            imageView.setImageDrawable(
                imageView.drawable,
                getActivatorColor(requireContext(), 6)
            )
        } else {
            binding.toolbar.addRightAction(
                ToolbarBean(
                    ToolbarActionType.Icon,
                    ToolbarIcon.CLOSE.resId
                ) {
                    ActivatorInputWifiManager.quit(
                        requireActivity(),
                        InputWifiClickTypeEnum.CANCEL
                    )
                }
            )
        }
    }

    /**
     * Mode checks run in the order Matter, then plug-and-play, then default, so a Matter flow
     * never shows the plug-and-play texts. A pause state with a non-empty retry SSID then
     * overrides the titles and shows the password error.
     */
    fun initView() {
        if (activityViewModel.fullScreenStyle) {
            adaptForFullScreenStyle()
        }
        if (activityViewModel.isMatter) {
            binding.apply {
                // INVISIBLE rather than GONE keeps the skip row's space, so the layout does not
                // shift between modes.
                tvSkip.visibility = if (activityViewModel.isNeedSkip) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
                tvWifiTitle.text = getString(R.string.thing_activator_input_wifi_title_des)
                tvWifiTitleDes.text =
                    getString(R.string.ty_activator_input_wifi_title)
                tvSkip.text = getString(R.string.thing_activator_skip_not_wifi_device)
            }
        } else if (activityViewModel.isPlugPlay) {
            binding.apply {
                tvSkip.isVisible = true
                tvWifiTitle.text = getString(R.string.thing_activator_wifi_input_alert_title)
                tvWifiTitleDes.text = getString(R.string.thing_activator_wifi_input_alert_desc)
            }
        } else {
            binding.apply {
                tvSkip.visibility = View.INVISIBLE
                tvWifiTitle.text = getString(R.string.thing_activator_input_wifi_title_des)
                tvWifiTitleDes.text = getString(R.string.thing_activator_input_wifi_title)
            }
        }
        logd("activityViewModel.retryWifiSsid:${activityViewModel.retryWifiSsid}")
        // In pause state the previous SSID is re-shown with a wrong-password error. Plug-and-play
        // keeps its alert texts, while other modes switch to the wrong-password titles.
        if (activityViewModel.isPauseState) {
            activityViewModel.retryWifiSsid?.let {
                if (it.isNotEmpty()) {
                    binding.chooseAndInputWifiView.setSsid(it)
                    binding.chooseAndInputWifiView.setPwdTipError(
                        getString(R.string.thing_activator_config_wifipwd_error_tip)
                    )
                    if (!activityViewModel.isPlugPlay) {
                        binding.apply {
                            tvWifiTitle.text =
                                getString(R.string.thing_activator_passwd_wrong_input_title)
                            tvWifiTitleDes.text =
                                getString(R.string.thing_activator_passwd_wrong_input_desc)
                        }
                    } else {
                        binding.apply {
                            tvWifiTitle.text =
                                getString(R.string.thing_activator_wifi_input_alert_title)
                            tvWifiTitleDes.text =
                                getString(R.string.thing_activator_wifi_input_alert_desc)
                        }
                    }
                }
            }
        }
        // 点击跳过
        binding.tvSkip.setOnClickListener {
            // The view can already be gone when the click is delivered, so navigation runs only
            // while it exists.
            view?.let {
                // Plug-and-play goes to the BLE tip destination instead of leaving. Every other
                // mode quits with SKIP.
                if (activityViewModel.isPlugPlay) {
                    Navigation.findNavController(it)
                        .navigate(R.id.action_ble_activator_tip)
                } else {
                    hkLogi("is click skip")
                    ActivatorInputWifiManager.quit(
                        activity = requireActivity(),
                        type = InputWifiClickTypeEnum.SKIP
                    )
                }
            }
        }

        // 点击下一步
        binding.tvConfirm.setOnClickListener {
            onConfirmClick()
        }

        // 切换 wifi
        binding.chooseAndInputWifiView.setOnChangeWifiListener {
            // A Matter flow with a non-empty Wi-Fi list shows the in-app list. Otherwise the
            // system Wi-Fi settings open, and isClickChangeWiFi is set so that the next
            // onWifiChanged can clear the password error.
            if (activityViewModel.isMatter && activityViewModel.matterWifiList.isNotEmpty()) {
                Navigation.findNavController(binding.chooseAndInputWifiView)
                    .navigate(R.id.action_go_matter_wifi_list)
            } else {
                Wifi.openWifiSetting()
                isClickChangeWiFi = true
            }
        }

        //ssid 改变
        binding.chooseAndInputWifiView.setOnSsidChangeListener {
            // Recomputes the confirm button state on every SSID edit.
            checkConfirmButton()
        }
        //pwd 改变
        binding.chooseAndInputWifiView.setOnPasswordChangeListener {
            checkConfirmButton()
        }

        // 点击权限
        binding.chooseAndInputWifiView.setOnClickPermissionListener {
            checkPermission()
        }
        // Registered last, with the view lifecycle, so back presses are handled only while this
        // view exists.
        initBackPressed()
    }

    /**
     * Paints the status bar and container with the activator colour and tints the titles with
     * colour 1. It also removes the container's top margin.
     */
    private fun adaptForFullScreenStyle() {
        CommonUtil.initSystemBarColor(
            requireActivity() as Activity,
            getActivatorColor(requireContext()),
            true,
            requireContext().isDarkActivatorColor()
        )
        binding.container.setBackgroundColor(
            getActivatorColor(requireContext())
        )
        // The cast requires the container's parent to be a LinearLayout. Assigning the params back
        // triggers a new layout pass with the zero margin.
        binding.container.layoutParams.let {
            (it as LinearLayout.LayoutParams).topMargin = 0
            binding.container.layoutParams = it
        }
        binding.tvWifiTitle.setTextColor(getActivatorColor(requireContext(), 1))
        binding.tvWifiTitleDes.setTextColor(getActivatorColor(requireContext(), 1))
    }

    /**
     * Listener registration happens here, and its counterparts are removed in onDestroyView. The
     * permission check passes the host activity's class name as the scene and true for isFilter.
     */
    private fun initEvent() {
        registerBroadcastReceiver()
        addWifiCallback()
        checkPermission(this.activity!!.javaClass.simpleName, true)
        registerKeyboardShown()
    }

    /**
     * Overrides system back so it behaves like the toolbar cancel: the flow always quits with
     * CANCEL instead of popping a back-stack entry.
     */
    private fun initBackPressed() {
        val onBackPressedCallback = object : OnBackPressedCallback(
            true
        ) {
            override fun handleOnBackPressed() {
                ActivatorInputWifiManager.quit(
                    activity = requireActivity(),
                    type = InputWifiClickTypeEnum.CANCEL
                )
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            onBackPressedCallback
        )
    }

    //判断键盘是否弹起
    private fun registerKeyboardShown() {
        // Hides the title and skip text while the soft keyboard is up and the confirm button
        // overlaps the input view. Everything is restored when the keyboard closes.
        val activity: Activity? = activity
        val contentView: View? =
            activity?.window?.decorView?.findViewById(android.R.id.content)
        if (contentView != null) {
            val listener = ViewTreeObserver.OnGlobalLayoutListener {
                val keyboardShown = isKeyboardShown(contentView)
                // isKeyboardShown starts as null, so the first layout pass always applies a state.
                // Later passes act only when the shown or hidden state flips, not on every layout.
                if (isKeyboardShown == keyboardShown) {
                    return@OnGlobalLayoutListener
                }
                isKeyboardShown = keyboardShown
                if (keyboardShown) {
                    if (isHideTitle()) {
                        binding.tvWifiTitle?.visibility = View.GONE
                        binding.tvSkip.visibility = View.GONE
                    } else {
                        binding.tvWifiTitle?.visibility = View.VISIBLE
                        // Skip is visible when either isNeedSkip or plug-and-play is set, matching
                        // initView's rules.
                        if (activityViewModel.isNeedSkip || activityViewModel.isPlugPlay) {
                            binding.tvSkip.visibility = View.VISIBLE
                        } else {
                            binding.tvSkip.visibility = View.INVISIBLE
                        }
                    }
                } else {
                    binding.tvWifiTitle?.visibility = View.VISIBLE
                    if (activityViewModel.isNeedSkip || activityViewModel.isPlugPlay) {
                        binding.tvSkip.visibility = View.VISIBLE
                    } else {
                        binding.tvSkip.visibility = View.INVISIBLE
                    }
                }
            }
            // Kept so that onDestroyView can remove this exact listener from the content view's
            // tree observer.
            keyboardLayoutListener = listener
            contentView.viewTreeObserver?.addOnGlobalLayoutListener(listener)
        }
    }

    private var keyboardLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private var isKeyboardShown: Boolean? = null

    /**
     * The keyboard counts as shown when the hidden part of the root view is more than 100 dp. For
     * example, at density 2.75 the threshold is 275 px. A root bottom of 2200 with a visible frame
     * bottom of 1300 gives a difference of 900, so the keyboard is shown.
     */
    private fun isKeyboardShown(rootView: View): Boolean {
        val softKeyboardHeight = 100
        val r = Rect()

        //r will be populated with the coordinates of your view that area still visible.
        rootView.getWindowVisibleDisplayFrame(r)
        val dm: DisplayMetrics = rootView.resources.displayMetrics
        val heightDiff: Int = rootView.bottom - r.bottom
        return heightDiff > softKeyboardHeight * dm.density
    }

    /**
     * True when the confirm button's top edge is above the input view's bottom edge on screen, so
     * they overlap. For example, a confirm top of 900 and an input bottom of 1100 returns true,
     * and the title is hidden.
     */
    private fun isHideTitle(): Boolean {
        val confirmRect = Rect()
        binding.tvConfirm.getGlobalVisibleRect(confirmRect)
        val wifiInputViewRect = Rect()
        binding.chooseAndInputWifiView.getGlobalVisibleRect(wifiInputViewRect)
        L.e("TAG", "confirmRect=" + confirmRect.top + " wifiInputRect=" + wifiInputViewRect.top + "  " + wifiInputViewRect.bottom)
        return confirmRect.top < wifiInputViewRect.bottom
    }

    /**
     * The default argument is evaluated on each call, so setSSID() reads the SSID connected at
     * that moment. In pause state a non-empty retry SSID always wins over the argument, and SSID
     * entry is locked.
     */
    private fun setSSID(ssid: String = Wifi.getCurrentSsid()) {
        if (activityViewModel.isPauseState) {
            activityViewModel.retryWifiSsid?.let {
                if (it.isNotEmpty()) {
                    binding.chooseAndInputWifiView.setSsid(it)
                    checkConfirmButton()
                    onNoWifiTip(false)
                    onNoPermissionTip(false)
                    binding.chooseAndInputWifiView.disableInputSsid()
                    return
                }
            }
        }
        if (ssid.isNotEmpty()) {
            binding.chooseAndInputWifiView.setSsid(ssid)
            // Looks up a stored password under a key made of a fixed prefix plus the SSID. If that
            // is empty, it falls back to a second prefix used for auto-scanned networks.
            var password = ThingSecurityPreferenceGlobalUtil.getString(
                "THING_WIFI_PASSWD" + ssid
            )
            logd("InputWifi THING_WIFI_PASSWD :ssid:${ssid}")
            if (TextUtils.isEmpty(password))
                password =
                    ThingSecurityPreferenceGlobalUtil.getString("THING_AUTOSCAN_WIFI_PASSWD" + ssid)
            if (password.isNotEmpty()) {
                isAutoFillPassword = true
                binding.chooseAndInputWifiView.setPassword(password)
            } else
                binding.chooseAndInputWifiView.setPassword("")
            checkConfirmButton()
            onNoWifiTip(false)
            onNoPermissionTip(false)
            // With a known SSID, both tips are cleared and manual SSID entry is disabled, so the
            // field always matches the connected network.
            binding.chooseAndInputWifiView.disableInputSsid()
        } else {
            //input ssid
            binding.chooseAndInputWifiView.enableInputSsid()
            /*
            * 对用户未连接wifi情况进行提示
            * */
            checkWifiEnable()
        }
    }

    /**
     * mIsDispatched is reset before branching. With a non-empty devId, an empty password asks for
     * confirmation and a filled one fetches guide info by product id. A null or empty devId goes
     * through jumpToDispatchNavigation's checks.
     */
    private fun onConfirmClick() {
        closeKeyboard()
        mIsDispatched = false
        val password = binding.chooseAndInputWifiView.getPassword()
        val devId = activityViewModel.devId
        devId?.let {
            if (it.isNotEmpty()) {
                if (TextUtils.isEmpty(password)) {
                    showEmptyPwdDialog()
                } else {
                    judgeGuideInfoByPid()
                }
            } else {
                jumpToDispatchNavigation()
            }
        } ?: let {
            jumpToDispatchNavigation()
        }
        // Sent on every click, whichever branch ran above, with the fixed arguments 0 and
        // "dialog".
        ThingActivatorEventPointsUploadKit.getInstance().clickWifiNextStep(
            hasPermission, isAutoFillPassword, 0, "dialog"
        )
    }

    /**
     * Continue path used by the confirmation dialogs. It skips the 5G and empty-password checks
     * and either fetches guide info (non-empty devId) or quits directly with the entered SSID and
     * password, using "" for null.
     */
    private fun goNext() {
        activityViewModel.devId?.let {
            if (it.isNotEmpty()) {
                judgeGuideInfoByPid()
            } else {
                ActivatorInputWifiManager.quit(requireActivity(), binding.chooseAndInputWifiView.getSsid() ?: "", binding.chooseAndInputWifiView.getPassword() ?: "")
            }
        } ?: let {
            ActivatorInputWifiManager.quit(requireActivity(), binding.chooseAndInputWifiView.getSsid() ?: "", binding.chooseAndInputWifiView.getPassword() ?: "")
        }
    }

    /**
     * Index 0 is treated as "continue anyway" and calls goNext. Any button dismisses the dialog,
     * and touching outside also closes it without continuing.
     */
    private fun showEmptyPwdDialog() {
        activity?.let {
            ThingCommonDialog.Builder(it)
                .setTitle(getString(R.string.thing_add_network_nocode))
                .setPositiveButton(getString(R.string.thing_add_network_nocode_goon))
                .setNegativeButton(getString(R.string.cancel))
                .setOnButtonClickListener(object : IThingCommonDialog.OnClickListener {
                    override fun onClick(dialog: IThingCommonDialog, which: Int) {
                        when (which) {
                            0 -> {
                                goNext()
                            }
                        }
                        dialog.dismiss()
                    }
                })
                .setDoubleButtonsOrientation(LinearLayout.VERTICAL)
                .setDialogType(1)
                .setShowCloseButton(false)
                .setDismissOnTouchOutside(true)
                .show()
        }
    }

    /**
     * Shown when the entered SSID is the connected network and that network needs no password.
     * Confirm continues through goNext, and cancel does nothing more.
     */
    private fun showNoRecommandWifiDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(
            requireActivity(),
            getString(R.string.open_wifi_no_password_title),
            getString(R.string.open_wifi_no_password_content),
            getString(R.string.thing_activator_still_continue),
            getString(R.string.cancel),
            object : BooleanConfirmAndCancelListener {
                override fun onConfirm(data: Any?): Boolean {
                    goNext()
                    return true
                }

                override fun onCancel(data: Any?): Boolean {
                    return true
                }
            })
    }

    /**
     * Checks run in order. First, a 5G connection when the device lacks 5G and the dynamic config
     * allows the prompt goes to the band guide. Next, the connected open network goes to the
     * no-password dialog. Then a non-empty password quits with the credentials. Otherwise, the
     * empty-password dialog is shown.
     */
    private fun jumpToDispatchNavigation() {
        val ssid = binding.chooseAndInputWifiView.getSsid() ?: ""
        val psw = binding.chooseAndInputWifiView.getPassword() ?: ""
        //判断是否为5g网络，如果是 跳转5G提示页面指导用户
        if (NetworkUtils.is5G() && !activityViewModel.support5G && DynmicConfigManager.enable5GWifiBand()) {
            // 向上查找 NavHostFragment 获取 NavController
            var findFragment: Fragment? = this
            var controller: NavController? = null
            // Walks up the fragment tree. At each level it takes the fragment itself if it is a
            // NavHostFragment, else the parent manager's primary navigation fragment, else moves
            // to the parent. If none is found, the controller stays null and no navigation
            // happens.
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
                findFragment = findFragment.parentFragment
            }
            controller?.navigateAction(
                R.id.action_go_wifi_freq, bundleOf(
                    "ssid" to ssid,
                    "password" to psw
                )
            )
        } else if(TextUtils.equals(Wifi.currentSSID(), ssid) && !Wifi.needPassword()) {
            showNoRecommandWifiDialog()
        } else if(!TextUtils.isEmpty(psw)) {
            ActivatorInputWifiManager.quit(requireActivity(), ssid, psw)
        } else {
            showEmptyPwdDialog()
        }
    }

    // 展示显示太长的 dialog
    private fun showOverMaxLengthTip() {
        // context!! throws if this runs while the fragment is detached. Both buttons only return
        // true and take no further action.
        context!!.apply {
            FamilyDialogUtils.showConfirmAndCancelDialog(
                this, "",
                R.string.thing_config_dev_pwd_length_over_tip.res2String(this),
                R.string.config_wifi_continue.res2String(this),
                R.string.cancel.res2String(this),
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

    /**
     * Callers reach this only with a non-empty devId, which the !! relies on. If the SDK has no
     * device bean, the flow backs out through BaseActivityUtils.back with 4 and stops. Otherwise
     * the product id drives an asynchronous guide-info request.
     */
    private fun judgeGuideInfoByPid() {
        val devBean =
            SDKOperateManager.getDeviceBean(activityViewModel.devId!!)
                ?: let {
                    BaseActivityUtils.back(activity, 4)
                    return
                }
        val pid = devBean.productId

        ThingActivatorCoreKit.getCommonBizOpt().getGuideInfoByPid(
            pid,
            object : Business.ResultListener<ThingPidGuideInfoBean> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    result: ThingPidGuideInfoBean?,
                    apiName: String?
                ) {
                    // The response can arrive after the fragment has detached. Without a host
                    // activity nothing is done.
                    val host = activity ?: return
                    if (result != null) {
                        // Only a non-empty guide list forwards the result bean. Any other success,
                        // and every failure, quits with a null guideInfoBean.
                        if (!result.guideInfo.isNullOrEmpty() && result.guideInfo.size != 0) {
                            ActivatorInputWifiManager.quit(
                                activity = host, ssid = binding.chooseAndInputWifiView.getSsid()
                                    ?: "",
                                password = binding.chooseAndInputWifiView.getPassword() ?: "",
                                guideInfoBean = result
                            )
                            return
                        }
                    }
                    ActivatorInputWifiManager.quit(
                        activity = host, ssid = binding.chooseAndInputWifiView.getSsid()
                            ?: "", password = binding.chooseAndInputWifiView.getPassword() ?: "",
                        guideInfoBean = null
                    )
                }

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: ThingPidGuideInfoBean?,
                    apiName: String?
                ) {
                    val host = activity ?: return
                    ActivatorInputWifiManager.quit(
                        activity = host, ssid = binding.chooseAndInputWifiView.getSsid()
                            ?: "", password = binding.chooseAndInputWifiView.getPassword() ?: "",
                        guideInfoBean = null
                    )
                }
            }
        )
    }

    /**
     * Enabled when the SSID is not "" and either differs from the connected SSID or the password
     * meets Wi-Fi's minimum length. For example, with "Home" connected and a minimum of 8, "Home"
     * with 5 characters is disabled, while "Other" with an empty password is enabled.
     */
    private fun checkConfirmButton() {
        binding.chooseAndInputWifiView.let {
            binding.tvConfirm.isEnabled =
                (!TextUtils.equals(it.getSsid(), "")
                        && (!TextUtils.equals(Wifi.currentSSID(), it.getSsid())
                        || it.getPassword()?.length!! >= Wifi.getPasswordMinLength()))
        }
    }

    /**
     * 对用户未连接wifi情况进行提示
     */
    private fun checkWifiEnable() {
        if (!Wifi.isEnabled()) {
            showOpenWifiDialog()
            onNoWifiTip(true)
        }
    }

    private fun onNoWifiTip(isShow: Boolean) {
        binding.chooseAndInputWifiView.showNoWifiTip(isShow)
    }

    private fun onNoPermissionTip(isShow: Boolean) {
        binding.chooseAndInputWifiView.showNoPermissionTip(isShow)
    }

    /**
     * Opens system location settings for a result with request code 4097.
     */
    private fun openLocationSettingPage() {
        val intent =
            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)

        ActivityUtils.startActivityForResult(
            this.requireActivity(),
            intent, 4097, 0,
            false
        )
    }

    /**
     * Runs on each connectivity broadcast. When Wi-Fi is enabled, it re-syncs the permission tip
     * with hasPermission and closes any open no-Wi-Fi dialog.
     */
    private fun checkWifiNetworkStatus() {
        if (Wifi.isEnabled()) {
            updateNoPermissionTip(!hasPermission)
            onWifiConnected()
        }
    }

    /**
     * Resets mIsDialogShowing after dismissing, so showOpenWifiDialog can open the dialog again
     * later.
     */
    private fun onWifiConnected() {
        noWifiDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                mIsDialogShowing = false
            }
        }
    }

    /**
     * A location provider change re-runs the same permission check used at startup, which calls
     * setSSID again when permission is held.
     */
    private fun onGpsStatusChanged() {
        checkPermission(this.activity!!.javaClass.simpleName, true)
    }

    /**
     * Guard shared by the two location dialogs, so only one of them is shown at a time.
     */
    private var mDialogShow = false

    // 获取实况定位并非使用后台定位权限
    private inline fun PermissionUtil.checkLocationPermission(
        context: Context,
        crossinline onSuccess: () -> Unit,
        crossinline onFail: () -> Unit
    ) {
        val fineLocation = PermissionUtil.checkSinglePermission(
            Manifest.permission.ACCESS_FINE_LOCATION,
            context
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val coarseLocation = PermissionUtil.checkSinglePermission(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                context
            )
            if (fineLocation && coarseLocation) {
                onSuccess()
            } else {
                onFail()
            }
        } else {
            if (fineLocation) {
                onSuccess()
            } else {
                onFail()
            }
        }
    }

    /**
     * Hides the soft keyboard using the decor view's window token, so the confirm flow's dialogs
     * are not covered.
     */
    private fun closeKeyboard() {
        val imm =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(activity?.window?.decorView?.windowToken, 0)
    }


    /**
     * Opens this app's details page in system settings, identified by a package URI, for a result
     * with request code 4098.
     */
    fun openAppSettingPage() {
        val intent =
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", requireContext().packageName, null)
        intent.data = uri
        ActivityUtils.startActivityForResult(
            this.requireActivity(),
            intent, 4098, 0,
            false
        )
    }

    /**
     * Does nothing while detached. If permission is already held, the SSID is read at once.
     * Otherwise a request is shown, and a grant ends in the same onPermissionGrant path.
     */
    private fun checkPermission(scene: String = "", isFilter: Boolean = false) {
        activity?.let { activity ->
            PermissionUtil.getInstance().checkLocationPermission(
                activity,
                {
                    onPermissionGrant()
                },
                {
                    // 申请定位权限
                    PermissionUtil.requestLocationPermission(
                        activity, scene, isFilter,
                        object : PermissionUIListener {
                            override fun onGranted(permissions: List<String>?, byUser: Boolean) {
                                onPermissionGrant()
                            }

                            // The no-permission tip is shown only when the rationale check returns
                            // true. Otherwise a denial leaves the tip and hasPermission unchanged.
                            override fun onDenied(permissions: List<String>?) {
                                if (PermissionUtil.shouldShowLocationRequestPermissionRationale(
                                        this@InputWifiHomeFragment.activity
                                    )
                                ) {
                                    updateNoPermissionTip(true)
                                }
                            }

                            override fun onPermissionOriginResult(
                                permissions: Array<out String>,
                                grantResults: IntArray
                            ) {
                            }

                        },
                        object : PermissionUIDismissListener {},
                        {}
                    )
                }
            )

        }
    }

    /**
     * Reading the connected SSID needs location permission on current Android versions, so the
     * form is filled only after the grant.
     */
    private fun onPermissionGrant() {
        hasPermission = true
        setSSID()
    }

    /**
     * Keeps hasPermission as the inverse of the tip: showing the tip marks permission as missing.
     */
    private fun updateNoPermissionTip(isShow: Boolean) {
        onNoPermissionTip(isShow)
        hasPermission = !isShow
    }

    /**
     * Shows the connect-failure message with an empty title. The message is resolved only when an
     * activity is attached.
     */
    private fun showWifiConnectFailDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(
            activity,
            "",
            activity?.let { R.string.config_wifi_connect_fail_tip.res2String(it) }
        )
    }

    /**
     * mIsDialogShowing stops stacked no-Wi-Fi dialogs. The dialog is stored in noWifiDialog so
     * onWifiConnected can close it, and both buttons clear the flag and record analytics.
     */
    private fun showOpenWifiDialog() {
        if (mIsDialogShowing) {
            return
        }
        requireContext()?.let {
            mIsDialogShowing = true
            ThingActivatorEventPointsUploadKit.getInstance()
                .exposeWifiNotConnectDialog()
            noWifiDialog = FamilyDialogUtils
                .showConfirmAndCancelDialog(
                    activity,
                    getString(R.string.thing_ez_current_no_wifi),
                    getString(R.string.thing_activator_no_wifi_content),
                    getString(R.string.thing_ap_connect_go),
                    getString(R.string.cancel),
                    object : FamilyDialogUtils.ConfirmAndCancelListener {
                        override fun onConfirmClick() {
                            ThingActivatorEventPointsUploadKit.getInstance()
                                .clickWifiNotConnectDialogConfirm()
                            //跳转到wifi设置界面
                            Wifi.openWifiSetting()
                            mIsDialogShowing = false
                        }

                        override fun onCancelClick() {
                            ThingActivatorEventPointsUploadKit.getInstance()
                                .clickWifiNotConnectDialogCancel()
                            mIsDialogShowing = false
                        }
                    })
        }

    }

    /**
     * Asks the user to turn on location services, and confirming opens the location settings page.
     * Cancelling shows the no-permission tip and marks permission as missing.
     */
    private fun showOpenLocationInfoDialog() {
        if (mDialogShow) return
        mDialogShow = true
        activity?.apply {
            FamilyDialogUtils
                .showConfirmAndCancelDialog(
                    this,
                    R.string.thing_simple_confirm_title.res2String(this),
                    R.string.thing_notify_location_setup.res2String(this),
                    R.string.setup.res2String(this),
                    R.string.thing_cancel.res2String(this),
                    object : FamilyDialogUtils.ConfirmAndCancelListener {
                        override fun onConfirmClick() {
                            openLocationSettingPage()
                            mDialogShow = false
                        }

                        override fun onCancelClick() {
                            updateNoPermissionTip(true)
                            mDialogShow = false
                        }
                    })
        }
    }

    /**
     * Shown only when no other location dialog is open and the rationale check is false. Confirm
     * opens the app details page, and cancel shows the no-permission tip.
     */
    private fun showReopenLocationInfoDialog() {
        if (mDialogShow || PermissionUtil.shouldShowLocationRequestPermissionRationale(activity)) {
            return
        }
        mDialogShow = true
        activity?.apply {
            FamilyDialogUtils
                .showConfirmAndCancelDialog(
                    this,
                    R.string.thing_simple_confirm_title.res2String(this),
                    R.string.wifi_to_reopen_permission_location.res2String(this),
                    R.string.setup.res2String(this),
                    R.string.thing_cancel.res2String(this),
                    object : FamilyDialogUtils.ConfirmAndCancelListener {
                        override fun onConfirmClick() {
                            openAppSettingPage()
                            mDialogShow = false
                        }

                        override fun onCancelClick() {
                            updateNoPermissionTip(true)
                            mDialogShow = false
                        }
                    })
        }
    }

    /**
     * Runs after returning from the Wi-Fi, location or app settings screens, so the form reflects
     * the network connected now.
     */
    override fun onResume() {
        super.onResume()
        setSSID();
    }

    /**
     * Wifi.init runs before the callback is added, and only while attached to an activity.
     * remoteWifiCallback removes the same callback object.
     */
    private fun addWifiCallback() {
        activity?.let {
            Wifi.init()
            Wifi.addWifiCallback(mWifiCallback)
        }
    }

    private fun remoteWifiCallback() {
        Wifi.removeWifiCallback(mWifiCallback)
    }

    /**
     * A single receiver instance, so the object unregistered in onDestroyView is the one that was
     * registered.
     */
    private val mLocationReceiver = MyReceiver()

    /**
     * Set when the user leaves for system Wi-Fi settings. onWifiChanged reads it to decide whether
     * to clear the password error.
     */
    private var isClickChangeWiFi = false

    /**
     * Listens for connectivity changes and location provider changes on the fragment's context. It
     * must be paired with unRegisterBroadcastReceiver.
     */
    private fun registerBroadcastReceiver() {
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        filter.addAction("android.location.PROVIDERS_CHANGED")
        context?.registerReceiver(mLocationReceiver, filter)
    }

    private fun unRegisterBroadcastReceiver() {
        context?.unregisterReceiver(mLocationReceiver)
    }

    /**
     * Each registration made in initEvent is undone here. The keyboard listener is removed from
     * the same content view it was added to, then cleared.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The listeners are removed with the view because their handlers touch binding.
        unRegisterBroadcastReceiver()
        remoteWifiCallback()
        keyboardLayoutListener?.let {
            activity?.window?.decorView?.findViewById<View>(android.R.id.content)
                ?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
        }
        keyboardLayoutListener = null
    }

    /**
     * Connectivity changes re-check Wi-Fi state, and location provider changes re-check
     * permission. Other actions and null intents are ignored.
     */
    inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            intent?.let {
                val action = it.action
                if (ConnectivityManager.CONNECTIVITY_ACTION == action) {
                    //表示连接状态发生改变
                    checkWifiNetworkStatus()
                } else if ("android.location.PROVIDERS_CHANGED" == action) {
                    onGpsStatusChanged()
                }
            }
        }
    }

    /**
     * Reset to false on each confirm click and set to true after a connect success or failure
     * callback. While false, a connect success also closes the no-Wi-Fi dialog.
     */
    private var mIsDispatched = false

    /**
     * Every callback ends in setSSID, so the form follows network changes. In pause state, setSSID
     * keeps showing the retry SSID instead.
     */
    private val mWifiCallback = object : Wifi.WifiCallback {
        override fun onWifiChanged(ssid: String) {
            logd("InputWifi onWifiChanged:${ssid} +  ${Wifi.getCurrentSsid()}")
            ssid.apply {
                // The password error is hidden only when the user went to change Wi-Fi and the new
                // non-empty SSID differs from the retry SSID.
                if (isNotEmpty() && !TextUtils.equals(this, activityViewModel.retryWifiSsid)) {
                    if (isClickChangeWiFi) {
                        binding.chooseAndInputWifiView.hidePwdTipError()
                    }
                }
            }
            setSSID(ssid)
        }

        override fun onWifiConnectSuccess(ssid: String) {
            logd("InputWifi onWifiConnectSuccess:${ssid}")
            if (!mIsDispatched) {
                onWifiConnected()
            }
            setSSID(ssid)
            mIsDispatched = true
        }

        // Shows the failure dialog, then reloads the form with whichever SSID is connected now
        // rather than the failed one.
        override fun onWifiConnectFail(ssid: String) {
            logd("InputWifi onWifiConnectFail:${ssid}")
            showWifiConnectFailDialog()
            mIsDispatched = true
            setSSID()
        }
    }

    /**
     * Guard for the no-Wi-Fi dialog. It is cleared by either dialog button or by onWifiConnected.
     */
    private var mIsDialogShowing = false

    /**
     * Last no-Wi-Fi dialog shown. It is kept so that a later connection can dismiss it.
     */
    private var noWifiDialog: Dialog? = null
}
