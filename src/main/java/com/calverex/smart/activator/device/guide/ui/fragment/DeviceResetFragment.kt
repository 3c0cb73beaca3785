/*
 * Shows the device-reset guide step of activation and decides which child guide fragment fills the
 * placeholder, based on the guide info passed in and the current link mode. When more than one
 * link mode is offered, a popup lets the user switch modes. Most of the behavior is driven by the
 * fragment view model's LiveData. Each emission becomes a dialog, a loading view, an error tip or
 * the launch of the next activity, chosen by link mode. Link mode, ssid, password, token and
 * security config are kept in the activity-scoped view model, so other screens of the same
 * activity share them. A MainScope and a screen-size listener both live only as long as the view.
 */
package com.calverex.smart.activator.device.guide.ui.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.calverex.basic.ISafeSizeScreenOnChangeListener
import com.calverex.basic.split.LargeScreen
import com.calverex.smart.activator.core.kit.bean.ThingPidGuideInfoBean
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.device.guide.R
import com.calverex.smart.activator.device.guide.databinding.ActivatorFragmentDeviceResetBinding
import com.calverex.smart.activator.device.guide.ui.activity.DeviceCameraConfigActivity
import com.calverex.smart.activator.device.guide.ui.activity.DeviceMobileScanConfigActivity
import com.calverex.smart.activator.device.guide.ui.activity.HotspotConnectActivity
import com.calverex.smart.activator.device.guide.ui.dialog.SwitchActivatorWayDialog
import com.calverex.smart.activator.device.guide.ui.fragment.scan.MoblieScanDeviceQRCodeFragment
import com.calverex.smart.activator.device.guide.ui.view.SwitchConfigWayWindow
import com.calverex.smart.activator.device.guide.viewmodel.ActivatorResetViewModel
import com.calverex.smart.activator.device.guide.viewmodel.DeviceResetViewModel
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext
import com.calverex.smart.activator.ui.kit.route.RouterOperator
import com.calverex.smart.activator.ui.kit.theme.getActivatorColor
import com.calverex.smart.activator.ui.kit.utils.BluetoothLiveData
import com.calverex.smart.activator.ui.kit.utils.PermissionUtil
import com.calverex.smart.activator.ui.kit.utils.fileprovider.ResetDataRepo
import com.calverex.smart.activator.ui.kit.utils.wifiutil.NetworkUtils
import com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.calverex.smart.activator.ui.kit.widgets.DialogBleTip
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.utils.BLEUtil
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import com.calverex.stencil.base.fragment.BaseFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DeviceResetFragment : BaseFragment() {

    /**
     * Scoped to this fragment; activityViewModel below is scoped to the host activity, so changes
     * to its fields outlive this fragment.
     */
    private val viewModel: DeviceResetViewModel by viewModels()
    private val activityViewModel: ActivatorResetViewModel by activityViewModels()
    private lateinit var binding: ActivatorFragmentDeviceResetBinding

    /**
     * Built on first use in showBlueDialog and then reused, so only one instance ever exists per
     * fragment.
     */
    private var blueDialog: DialogBleTip? = null
    /**
     * Holds the last AP/EZ dialog built, so the screen-size listener can tell whether it is
     * showing and rebuild it.
     */
    private var switchApEzDialog: SwitchActivatorWayDialog? = null

    /**
     * Only its children are cancelled in onDestroyView, so the scope itself stays usable if the
     * view is created again.
     */
    private val scope: CoroutineScope by lazy {
        MainScope()
    }

    /**
     * Stays null until configModeLiveData delivers more than one mode; until then a tap on the
     * change controls does nothing.
     */
    private var switchConfigWayWindow: SwitchConfigWayWindow? = null

    /**
     * Registered when the view is created and unregistered when it is destroyed.
     */
    private var safeSizeListener: ISafeSizeScreenOnChangeListener? = null

    override fun getPageName(): String {
        return javaClass.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ActivatorFragmentDeviceResetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before initView, because switchToTarget reads it to choose the child
        // fragment; it is null when the argument is missing.
        viewModel.guideInfoBean =
            arguments?.getSerializable("guide_Info_bean") as ThingPidGuideInfoBean?

        initView()
        initListener()
    }

    private fun initListener() {
        // Closing finishes the activity first and then reports two analytics events tagged with
        // the current link mode.
        binding.toolbar.addLeftAction(
            ToolbarBean(ToolbarActionType.Icon, ToolbarIcon.CLOSE.resId) {
                finishActivity()
                ThingActivatorEventPointsUploadKit.getInstance()
                    .clickCancelActiveFlow(
                        "guide",
                        activityViewModel.linkmode
                    )
                ThingActivatorEventPointsUploadKit.getInstance()
                    .clickDeviceGuidePageClose(
                        ActivatorContext.targetActivatorCategory,
                        activityViewModel.linkmode
                    )
            }
        ).hideTitleBarLine()
        binding.toolbar.setToolbarBackgroundColor(
            getActivatorColor(
                requireContext()
            )
        )

        binding.apply {
            tvChange.setOnClickListener {
                switchConfigWayWindow?.show(ivChange)
            }
            ivChange.setOnClickListener {
                switchConfigWayWindow?.show(ivChange)
            }
        }

        viewModel.configModeLiveData.observe(
            viewLifecycleOwner
        ) {
            initSwitchConfigWayWindow(it)
        }

        viewModel.stepModelLiveData.observe(
            viewLifecycleOwner
        ) {
            // A false value is ignored; only true opens the step guide as a dialog.
            if (it) {
                showStepModeFragment()
            }
        }

        viewModel.blueTipDialogLiveData.observe(
            viewLifecycleOwner
        ) {
            showBlueDialog(it)
        }


        viewModel.switchWayDialogLiveData.observe(
            viewLifecycleOwner
        ) {
            showEzOrApSelectDialog()
        }

        viewModel.loadingDialogLiveData.observe(
            viewLifecycleOwner
        ) {
            if (it)
                ProgressUtils.showLoadingViewFullPage(requireActivity())
            else
                ProgressUtils.hideLoadingViewFullPage()
        }

        // The pair's first and second values are passed to the error handler unchanged.
        viewModel.errorTipLiveData.observe(
            viewLifecycleOwner
        ) {
            NetworkErrorHandler.showErrorTip(
                context,
                it.first,
                it.second,
            )
        }

        // The emitted value is unused; the Wi-Fi input flow is quit with the shared ssid and
        // password.
        viewModel.finishLiveData.observe(viewLifecycleOwner) {
            ActivatorInputWifiManager.quit(
                requireActivity(),
                null,
                activityViewModel.ssid,
                activityViewModel.pass,
            )
        }

        // After a screen-size change, a showing AP/EZ dialog is dismissed and built again so it
        // lays out for the new size. The listener is kept so onDestroyView can unregister it.
        LargeScreen.registerSafeSizeOnChange(object : ISafeSizeScreenOnChangeListener {
            override fun onSafeSizeScreenChange(size: IntArray, size2: IntArray) {
                logi("onSafeSizeScreenChange size = $size")
                switchApEzDialog?.let {
                    if (it.isShowing) {
                        switchApEzDialog?.dismiss()
                        showEzOrApSelectDialog()
                    }
                }
            }
        }.also { safeSizeListener = it })
        // The pair is (token, security config). Both are stored in the activity view model before
        // the hotspot screen opens, so later screens can read them.
        viewModel.apLaunchLiveData.observe(viewLifecycleOwner) {
            activityViewModel.securityConfig = it.second
            activityViewModel.token = it.first
            HotspotConnectActivity.actionStart(
                context = requireContext(),
                ssid = activityViewModel.ssid,
                pass = activityViewModel.pass,
                token = it.first,
                uuid = activityViewModel.uuid,
                securityConfig = it.second,
                linkMode = activityViewModel.linkmode,
                configModel = 0,
                isFinishActivity = true,
            )
        }
        // The emitted value is the token, and the target screen depends on the shared link mode.
        // For example, QC_NO_WIFI opens camera config, QRCODE opens mobile scan, and a mode not
        // listed, such as EZ or BT, goes to search results.
        viewModel.launchLiveData.observe(viewLifecycleOwner) {
            when (activityViewModel.linkmode) {
                ConfigModeEnum.ROUTER_BOARDBAND.type,
                ConfigModeEnum.THING_4G_GW.type,
                ConfigModeEnum.AP.type -> {
                    // Unlike the apLaunch path, this reuses the security config already stored in
                    // the activity view model.
                    HotspotConnectActivity.actionStart(
                        context = requireContext(),
                        ssid = activityViewModel.ssid,
                        pass = activityViewModel.pass,
                        token = it,
                        uuid = activityViewModel.uuid,
                        securityConfig = activityViewModel.securityConfig,
                        linkMode = activityViewModel.linkmode,
                        configModel = 0,
                        isFinishActivity = true,
                    )
                }

                ConfigModeEnum.QC_NO_WIFI.type -> {
                    DeviceCameraConfigActivity.actionStart(
                        context = context,
                        ssid = activityViewModel.ssid,
                        pass = activityViewModel.pass,
                        token = it,
                        configModel = 0,
                        isFinishActivity = true,
                    )
                }

                ConfigModeEnum.GPRS.type,
                ConfigModeEnum.NB.type,
                ConfigModeEnum.BT_QRCODE.type,
                ConfigModeEnum.QRCODE.type -> {
                    // The token is not passed on this path; only the link mode is.
                    DeviceMobileScanConfigActivity.actionStart(
                        context,
                        activityViewModel.linkmode,
                        0,
                        true,
                    )
                }

                else -> {
                    // The fallback for every mode not matched above, and the only branch that
                    // passes gwId.
                    RouterOperator.goToSearchResult(
                        requireContext(),
                        activityViewModel.linkmode,
                        activityViewModel.ssid,
                        activityViewModel.pass,
                        it,
                        activityViewModel.gwId,
                    )
                }
            }

        }

    }


    /**
     * Runs after guideInfoBean is set and before the observers in initListener are attached.
     */
    private fun initView() {
        binding.ivChange.setImageResource(
            R.drawable.thing_activator_linkmode_change,
            getActivatorColor(
                requireContext(),
                5
            )
        )
        // Walk up the fragment hierarchy looking for a NavHostFragment; null if none is found
        var navController: NavController? = null
        var findFragment: Fragment? = this
        while (findFragment != null) {
            if (findFragment is NavHostFragment) {
                navController = findFragment.navController
                break
            }
            // The primary navigation fragment of the parent manager is checked as well, so a
            // NavHostFragment set as primary there is found even when it is not an ancestor.
            val primaryNavFragment = findFragment.parentFragmentManager.primaryNavigationFragment
            if (primaryNavFragment is NavHostFragment) {
                navController = primaryNavFragment.navController
                break
            }
            findFragment = findFragment.parentFragment
        }
        // Stays null when the walk reaches the top without finding a NavHostFragment.
        viewModel.navController = navController
        // The child fragment is chosen from the link mode held before initConfigModeInfo runs; the
        // mode list it loads later arrives through configModeLiveData.
        switchToTarget()
        viewModel.initConfigModeInfo()
        registerBlueReceiver()
    }

    private fun initSwitchConfigWayWindow(list: List<SwitchConfigWayWindow.ConfigMode>) {

        // With zero or one mode there is nothing to switch to, so the controls are left as they
        // are and no window is built.
        if (list.size <= 1) return
        binding.tvChange.isVisible = true
        binding.ivChange.isVisible = true

        // Ends at the last index whose linkMode matches the shared mode, or 0 if none match. For
        // example, with [EZ, AP, BT] and link mode AP it is 1.
        var selectPosition = 0

        list.forEachIndexed { index, mode ->
            if (mode.linkMode == activityViewModel.linkmode) {
                selectPosition = index
            }
        }

        switchConfigWayWindow =
            SwitchConfigWayWindow(requireContext(), list, selectPosition).apply {
                // A pick updates the shared link mode and the label, shows the switch tip,
                // rebuilds the child fragment for the new mode and reports the choice.
                setOnClickListener { position ->
                    activityViewModel.linkmode = list[position].linkMode
                    binding.tvChange.text = list[position].title
                    switchConfigWayWindowTip(list[position].title)
                    switchToTarget()
                    ThingActivatorEventPointsUploadKit.getInstance()
                        .clickDeviceGuideChangeLinkModeDialogItem(
                            activityViewModel.linkmode,
                        )
                }
            }

        binding.tvChange.text = list[selectPosition].title
    }

    private fun registerBlueReceiver() {

        // Only BT, EZ and AP watch Bluetooth state; each change rechecks whether the Bluetooth tip
        // dialog can close.
        if (activityViewModel.linkmode == ConfigModeEnum.BT.type
            || activityViewModel.linkmode == ConfigModeEnum.EZ.type
            || activityViewModel.linkmode == ConfigModeEnum.AP.type
        ) {
            BluetoothLiveData.instance
                .observe(viewLifecycleOwner) {
                    checkBlueDialog()
                }
        }
    }

    private fun showBlueDialog(result: Pair<ConfigModeEnum, Boolean>) {
        val mode = result.first
        val isAutoGoNext = result.second
        // The dialog is built only once. Its dismiss listener is refreshed on every call with the
        // current mode and auto-next choice.
        if (blueDialog == null)
            blueDialog = DialogBleTip(requireActivity())
        // The listener is replaced on each call, so only the latest mode and auto-next flag apply.
        // A dismissal from checkBlueDialog, once BLE is on, then continues the flow through
        // goNext.
        blueDialog?.setOnDismissListener {
            if (isAutoGoNext)
                goNext(mode.type)
        }
        if (blueDialog?.isShowing == false) {
            blueDialog?.show()
        }
        // The state is refreshed even when the dialog was already showing.
        blueDialog?.updateBlueState()
    }

    private fun showEzOrApSelectDialog() {
        ThingActivatorEventPointsUploadKit.getInstance().exposeEzAndApWifiDialog()
        // A new dialog is built on each call and replaces the old reference. Titles and icons for
        // AP and EZ come from the view model's data provider.
        switchApEzDialog =
            SwitchActivatorWayDialog.Builder(requireActivity())
                .setSelectClickListener(object : SwitchActivatorWayDialog.SelectClickListener {
                    override fun onSelectClickListener(dialog: Dialog, mode: ConfigModeEnum) {
                        // The mode is checked before the dialog is dismissed; for EZ without
                        // usable Wi-Fi this opens the tips dialog instead of proceeding.
                        checkModeAfterShowSelectDialog(mode)
                        dialog.dismiss()
                    }
                })
                .setApTitle(viewModel.dataProvider.getStatusTitle(ConfigModeEnum.AP.type))
                .setApIcon(viewModel.dataProvider.getStatusIconUrl(ConfigModeEnum.AP.type))
                .setEzTitle(viewModel.dataProvider.getStatusTitle(ConfigModeEnum.EZ.type))
                .setEzIcon(viewModel.dataProvider.getStatusIconUrl(ConfigModeEnum.EZ.type))
                .createDialog()
        switchApEzDialog!!.show()
    }


    private fun checkBlueDialog() {
        // Does nothing unless the Bluetooth tip dialog is currently showing.
        if (blueDialog?.isShowing != true)
            return
        if (PermissionUtil.isBleSupported(requireActivity())
            && BLEUtil.checkBLEEnabled(requireActivity())
        ) {
            // Dismissing fires the listener set in showBlueDialog, which may move on to the next
            // step.
            blueDialog?.dismiss()
        } else {
            blueDialog?.updateBlueState()
        }
    }

    private fun switchConfigWayWindowTip(text: String) {
        scope.launch {
            // The tip appears 200 ms after the mode is selected and is hidden 2000 ms after that,
            // so it ends about 2.2 s after the tap, or sooner when the view is destroyed.
            delay(200)
            ProgressUtils.showSuccView(
                requireContext(),
                getString(
                    R.string.config_switch_mode,
                    text,
                ),
            )
            // If cancellation happens during the 200 ms wait, nothing is shown. If it happens
            // during this wait, the finally block still hides the tip.
            try {
                delay(2000)
            } finally {
                ProgressUtils.hideSuccAndFailView()
            }
        }
    }

    private fun switchToTarget() {

        // Both views are reset first, so a later switch to a supported mode hides the
        // not-supported card again.
        binding.flPlaceHolder.visibility = View.VISIBLE
        binding.cvNotSupport.isVisible = false

        // The full-mode guide is the default when no other rule picks a fragment.
        var fragment: Fragment? = DeviceResetFullModeFragment.getFragment()

        viewModel.guideInfoBean?.let {
            // Guide info takes priority over link mode. One entry gives the full guide and several
            // give the step guide; for example, 3 entries select step mode.
            if (it.guideInfo.isEmpty().not()) {
                if (it.guideInfo.size > 1) {
                    fragment = DeviceResetStepModeFragment.getFragment()
                }
                fragment?.let { fm ->
                    switchFragment(fm)
                }
                // Returning here skips the link-mode checks below; an empty guide list falls
                // through to them.
                return
            }
        }

        // A link mode that ConfigModeEnum does not know shows the not-supported card instead of
        // any guide.
        val isSupport = ConfigModeEnum.getFromType(activityViewModel.linkmode) != null
        if (isSupport) {
            if (activityViewModel.linkmode == ConfigModeEnum.QRCODE.type && viewModel.dataProvider.isScanActiveShowNewGuideData(
                    ConfigModeEnum.QRCODE.type
                ).not()
            ) {
                // 扫码激活
                fragment =
                    MoblieScanDeviceQRCodeFragment.newInstance(activityViewModel.linkmode)
            } else if (ResetDataRepo.dataProvider().isUseFullReset(activityViewModel.linkmode).not()) {
                // Modes the reset data provider does not mark as full reset get the step guide;
                // the rest keep the full-mode default.
                fragment = DeviceResetStepModeFragment.getFragment()
            }

            fragment?.let {
                switchFragment(it)
            }
        } else {
            binding.flPlaceHolder.isVisible = false
            binding.cvNotSupport.isVisible = true
        }

    }

    private fun showStepModeFragment() {
        // Shown as a dialog with showNow, so it is added at once rather than replacing the
        // placeholder content.
        DeviceResetStepModeFragment.getFragment()
            .showNow(childFragmentManager, TAG_STEP_FRAGMENT)
    }

    private fun switchFragment(fragment: Fragment) {
        // Using replace removes whichever child guide occupied the placeholder before.
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_place_holder, fragment)
            .commit()
    }


    private fun checkModeAfterShowSelectDialog(mode: ConfigModeEnum) {

        if (mode == ConfigModeEnum.EZ) {
            // EZ needs Wi-Fi enabled and connected. Either failure opens the tips dialog and stops
            // here, and the user decides from there.
            if (!NetworkUtils.isEnabled()) {
                showEzTipsDialog()
                return
            } else if (isAdded && !NetworkUtils.hasConnectedWifi(requireContext())) {
                showEzTipsDialog()
                return
            }
        }

        if (mode == ConfigModeEnum.EZ) ThingActivatorEventPointsUploadKit.getInstance()
            .clickEzAndApWifiDialogEz() else ThingActivatorEventPointsUploadKit.getInstance()
            .clickEzAndApWifiDialogAp()

        // Reached for AP always, and for EZ only after both Wi-Fi checks pass.
        goNext(mode.type)
    }

    private fun goNext(linkMode: Int) {
        // The shared link mode is updated before jumping, so the launch observers read the chosen
        // mode.
        activityViewModel.linkmode = linkMode
        viewModel.jumpNext(activityViewModel.linkmode)
    }

    private fun showEzTipsDialog() {

        val tipsDialog = FamilyDialogUtils.showConfirmAndCancelDialog(requireActivity(),
            getString(R.string.thing_activator_notice_title),
            getString(R.string.thing_activator_notice_ez_tips),
            getString(R.string.thing_ap_connect_go),
            getString(R.string.thing_activator_still_continue),
            object : BooleanConfirmAndCancelListener {
                override fun onCancel(value: Any?): Boolean {
                    // The cancel action continues with EZ even without a connected network, while
                    // confirm sends the user to system Wi-Fi settings.
                    goNext(ConfigModeEnum.EZ.type)
                    return true
                }

                override fun onConfirm(value: Any?): Boolean {
                    Wifi.openWifiSetting()
                    return true
                }

            })
        tipsDialog?.setOnDismissListener { }
    }

    override fun onResume() {
        super.onResume()
        // Rechecks on return, for example from system Bluetooth settings, so the tip dialog closes
        // once BLE is enabled.
        checkBlueDialog()
    }

    override fun onDestroyView() {
        // Cancels a pending mode-switch tip, which hides it through its finally block, and
        // unregisters the size listener before the view goes away.
        scope.coroutineContext.cancelChildren()
        safeSizeListener?.let { LargeScreen.unregisterSafeSizeOnChange(it) }
        super.onDestroyView()
    }

    companion object {
        /**
         * Tag used when the step guide is shown as a dialog.
         */
        private const val TAG_STEP_FRAGMENT = "DeviceResetStepModeFragment"
    }


}
