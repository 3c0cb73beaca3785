/*
 * Runs the automatic device search screen. On view creation it picks one of two result views,
 * depending on whether the view model supports the BLE template, then starts scanning, registers
 * observers and builds the menu list. Scan-state changes, hardware module changes and the shared
 * gateway and sticky-bar args all end in reloadMenuList, which rebuilds the RecyclerView rows from
 * the view model's menu items. The fields isScanAlreadyFinish and mCurStickyBarState hold
 * fragment-side state that gates rescans and reloads, while all scan state itself lives in the
 * activity-scoped view model.
 */
package com.calverex.smart.activator.home.entrance.autoscan.fragment

import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.home.entrance.R
import com.calverex.smart.activator.home.entrance.autoscan.action.AutoScanActionDispatcher
import com.calverex.smart.activator.home.entrance.autoscan.enums.AutoSearchState
import com.calverex.smart.activator.home.entrance.autoscan.items.AutoScanBleSearchErrorUIDelegate
import com.calverex.smart.activator.home.entrance.autoscan.items.AutoScanCommonTabUIDelegate
import com.calverex.smart.activator.home.entrance.autoscan.items.AutoScanFailureUIDelegate
import com.calverex.smart.activator.home.entrance.autoscan.items.AutoScanSearchingTitleUIDelegate
import com.calverex.smart.activator.home.entrance.autoscan.items.OnAutoScanFailureItemAction
import com.calverex.smart.activator.home.entrance.autoscan.items.StatusTextBean
import com.calverex.smart.activator.home.entrance.autoscan.itemview.AutoScanBleSearchItemView
import com.calverex.smart.activator.home.entrance.autoscan.itemview.AutoScanSearchResultItemView
import com.calverex.smart.activator.home.entrance.autoscan.viewmodel.AutoScanViewModel
import com.calverex.smart.activator.home.entrance.bean.AutoScanArgs
import com.calverex.smart.activator.home.entrance.bean.StickyBarState
import com.calverex.smart.activator.home.entrance.livedata.AutoScanLiveData
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.activator.ui.kit.data.dataFetch.DataFetchManager
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState
import com.calverex.smart.activator.ui.kit.utils.AutoScanActivatorHelper
import com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.calverex.smart.activator.ui.kit.widgets.DialogBleTip
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.manager.RecyclerViewManager
import com.calverex.stencil.base.fragment.BaseFragment

class AutoScanFragment : BaseFragment() {

    private var rvAutoScanConfigs: RecyclerView? = null
    /**
     * Only one of this view and mBleSearchResultItemView is looked up, chosen by
     * isSupportBleTemplate in onViewCreated. The other stays null, so every ?. call on it does
     * nothing.
     */
    private var mAutoScanSearchResultItemView: AutoScanSearchResultItemView? = null
    private var mBleSearchResultItemView: AutoScanBleSearchItemView? = null
    /**
     * Scoped to the host activity, so the scan state and its LiveData outlive this fragment's view
     * and are shared with other fragments of that activity.
     */
    private val mViewModel: AutoScanViewModel by activityViewModels()
    /**
     * Assigned only in initView, so reloadMenuList throws if it runs before initView.
     */
    private lateinit var mRecyclerViewManager: RecyclerViewManager
    /**
     * Lazy, so requireActivity is first called on first use, when the fragment is already
     * attached.
     */
    private val mActionDispatcher by lazy {
        AutoScanActionDispatcher(requireActivity())
    }
    /**
     * Set when Finished is observed. While true, a Start emission does not restart the scan; only
     * the two retry buttons in generateDelegate set it back to false.
     */
    private var isScanAlreadyFinish = false
    /**
     * Last sticky bar state accepted by the args observer. Only Expanded is ever stored here.
     */
    private var mCurStickyBarState: StickyBarState? = null
    /**
     * Created on the first bluetooth_config tap and reused after that. It is set to null when
     * dismissed on an Available module state or when the view is destroyed.
     */
    private var mBlePermissionDialog: DialogBleTip? = null
    /**
     * Written at the end of every searchingState emission.
     */
    private var mPreviousScanState: AutoSearchState? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.activator_auto_scan_fragment,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvAutoScanConfigs = view.findViewById(R.id.rvAutoScanConfigs)
        if (mViewModel.isSupportBleTemplate()) {
            mBleSearchResultItemView =
                view.findViewById(R.id.bleScanSearchResultItemView)
            // The clicked item is passed to the view model for BLE-template activation, and then
            // the view's shown data is cleared.
            mBleSearchResultItemView?.setOnAddDeviceClickListener {
                mViewModel.handleBleTemplateDevActivator(requireActivity(), it)
                mBleSearchResultItemView?.clearData()
            }
            // Stops the view model's countdown; countdown text arrives through
            // autoJumpTextInfoLiveData and is shown by updateTipContent.
            mBleSearchResultItemView?.setOnCancelAutoJumpListener {
                mViewModel.stopCountDown()
            }
        } else {
            mAutoScanSearchResultItemView =
                view.findViewById(R.id.autoScanSearchResultItemView)
            mAutoScanSearchResultItemView?.setOnAddDeviceClickListener {
                mViewModel.dispatchActivatorNavigation(requireActivity())
                mAutoScanSearchResultItemView?.clearData()
            }
        }
        // Observers are registered before initView creates mRecyclerViewManager. This works
        // because LiveData delivers only once viewLifecycleOwner is STARTED, which comes after
        // onViewCreated returns, so reloadMenuList never meets an unassigned manager.
        startAutoSearching()
        initObservers()
        initView()
    }

    private fun startAutoSearching() {
        // initialize runs before the first startScan. This first call passes true, while most
        // later calls from observers use the single-argument form.
        mViewModel.initialize()
        mViewModel.startScan(requireActivity(), true)
    }

    private fun initObservers() {
        mViewModel.hardwareModuleState.observe(viewLifecycleOwner) {
            logi("receive hardware module changed: $it")
            // The state, which may be null, goes to dispatchModuleState, which ignores null and
            // any module type other than 101.
            dispatchModuleState(it)
        }
        mViewModel.searchingState.observe(viewLifecycleOwner) {
            logi("auto scan status changed to: $it", TAG)
            when (it) {
                AutoSearchState.Start -> {
                    // Example: after Finished sets the flag, a later Start is ignored until a
                    // retry button clears it.
                    if (!isScanAlreadyFinish) {
                        mViewModel.startScan(requireActivity())
                    }
                }
                is AutoSearchState.Failure -> {
                    mActionDispatcher.dispatchScanFailure(it.errorCode)
                }
                is AutoSearchState.Success -> {
                    val result = it.result
                    // The result is serialized with fastjson only to build the debug log line.
                    logd("search succeed, result: ${JSON.toJSONString(result)}")
                    // Rebuilds the menu and pushes the view model's full searched-device list into
                    // whichever result view is in use.
                    refreshDeviceFindItem()
                }
                is AutoSearchState.Finished -> {
                    isScanAlreadyFinish = true
                    // Rows are rebuilt first, then the result view is told that nothing was found.
                    reloadMenuList()
                    if (mViewModel.isSupportBleTemplate()) {
                        mBleSearchResultItemView?.unfindDevice()
                    } else {
                        mAutoScanSearchResultItemView?.unfindDevice()
                    }
                }
                is AutoSearchState.WaitForStart -> {
                    reloadMenuList()
                }
                is AutoSearchState.InProgress -> {
                    reloadMenuList()
                }
                is AutoSearchState.Stop -> {
                    if (mViewModel.isSupportBleTemplate()) {
                        // Stop only clears the result view; the menu rows are left as they were.
                        mBleSearchResultItemView?.clearData()
                    } else {
                        mAutoScanSearchResultItemView?.clearData()
                    }
                }
                else -> {
                    logi("Auto scan status not be processed.")
                }
            }
            // Recorded for every state, including those handled by the else branch.
            mPreviousScanState = it
        }
        AutoScanLiveData.observe(viewLifecycleOwner) {
            // A null value from the shared AutoScanLiveData is skipped.
            it?.let { args ->
                when (args.behaveType) {
                    // gateway info changed
                    0 -> {
                        // Args pass only when both gwId and gwName are non-null. Example: gwId ""
                        // with gwName "Hub" passes and stops the gateway scan; gwId null skips the
                        // whole branch with no reload.
                        if (checkForGwInfoLegitimacy(args)) {
                            logi("Gateway info changed: ${args.gwId}")
                            if (TextUtils.isEmpty(args.gwId)) {
                                mViewModel.stopGatewayScan()
                            } else {
                                mViewModel.startScan(requireActivity())
                            }
                            reloadMenuList()
                        }
                    }
                    // sticky bar state changed
                    1 -> {
                        // Only a state that differs from mCurStickyBarState is considered, and
                        // only Expanded is acted on and stored. So once Expanded is stored, later
                        // Expanded emissions are ignored even after some other state arrives in
                        // between.
                        if (isStickyBarStateChanged(args.stickyState)) {
                            // Sticky bar has been expanded by hand
                            if (args.stickyState == StickyBarState.Expanded) {
                                logi("Sticky bar has been expanded by hand， state: ${mViewModel.searchingState.value}.")
                                mCurStickyBarState = args.stickyState
                                reloadMenuList()
                            }
                        }
                    }
                    else -> {
                        loge("Auto scan args changes, unknown behavior.")
                    }
                }
            }
        }
        mViewModel.autoJumpTextInfoLiveData.observe(viewLifecycleOwner) {
            // When the pair's first value is 3, activator navigation is dispatched with an empty
            // string and true. Any other value passes the whole pair to the BLE result view as tip
            // text.
            if (it.first == 3) {
                //activator
                mViewModel.dispatchActivatorNavigation(requireActivity(), "", true)
            } else {
                //update content text
                mBleSearchResultItemView?.updateTipContent(it)
            }
        }
    }

    private fun initView() {
        mRecyclerViewManager = RecyclerViewManager()
        // The delegate list built by generateDelegate decides which row types the manager can
        // render.
        mRecyclerViewManager.init(
            rvAutoScanConfigs,
            generateDelegate(),
            LinearLayoutManager(requireContext())
        )
        // The first rows come from the same getMenuItemList and convertToMenuUIBeans path that
        // reloadMenuList uses later.
        mRecyclerViewManager.updateDataNotify(
            mViewModel.convertToMenuUIBeans(mViewModel.getMenuItemList(requireContext()))
        )
        if (mViewModel.isSupportBleTemplate()) mBleSearchResultItemView?.startAnimation()
    }

    private fun generateDelegate(): List<BaseUIDelegate<*, *>> {
        // The BLE search-error delegate is added only in BLE-template mode; the searching, tab and
        // failure delegates are always added.
        val delegateList = ArrayList<BaseUIDelegate<*, *>>()
        // search failure
        if (mViewModel.isSupportBleTemplate()) {
            delegateList.add(
                AutoScanBleSearchErrorUIDelegate(requireContext()).apply {
                    this.setItemActionClickListener(object : OnAutoScanFailureItemAction {
                        override fun onActionButtonClicked() {
                            // The flag is cleared before the forced rescan, so Start emissions
                            // after it are no longer ignored. The BLE result animation is then
                            // restarted.
                            isScanAlreadyFinish = false
                            mViewModel.startScan(requireActivity(), true)
                            mBleSearchResultItemView?.startAnimation()
                        }

                        override fun onHelpTextClicked() {
                            mActionDispatcher.jumpSearchFailureUrl()
                        }
                    })
                }
            )
        }
        // searching
        delegateList.add(
            AutoScanSearchingTitleUIDelegate(
                requireContext()
            ).apply {
                // Opens the search help link and stops scanning through stopBeforeGoActivator.
                setHighlightTextClickListener {
                    mActionDispatcher.jumpSearchHelpUrl()
                    mViewModel.stopBeforeGoActivator()
                }
            }
        )
        // config tabs
        delegateList.add(
            AutoScanCommonTabUIDelegate(
                requireContext()
            ).apply {
                // The holder view callback is registered with an empty body.
                this.setHolderViewListener { viewRoot, tabItem ->
                }
                this.setOnTabClickListener {
                    when (it) {
                        is StatusTextBean -> {
                            // Only StatusTextBean rows are handled; a tag that matches none of the
                            // three below does nothing.
                            when (it.tag) {
                                "gateway_config" -> {
                                    // The gateway picker dialog opens for any status except 10.
                                    if (it.status != 10) {
                                        mActionDispatcher.showChooseGatewayDialogAndNotify(
                                            requireContext()
                                        )
                                    }
                                }
                                "bluetooth_config" -> {
                                    if (mBlePermissionDialog == null) {
                                        mBlePermissionDialog = DialogBleTip(requireContext())
                                    }
                                    // show comes before updateBlueState, so the dialog refreshes
                                    // its state each time it opens. A click event is also
                                    // uploaded.
                                    mBlePermissionDialog?.show()
                                    mBlePermissionDialog?.updateBlueState()
                                    ThingActivatorEventPointsUploadKit.getInstance()
                                        .clickAutoScanBleConfig()
                                }
                                "wifi_config" -> {
                                    // Status 10 opens the system Wi-Fi settings; any other status
                                    // opens the Wi-Fi input page. Both cases upload a click event.
                                    if (it.status == 10) {
                                        mActionDispatcher.jumpSysWifiSetting()
                                    } else {
                                        mActionDispatcher.jumpWifiInput()
                                    }
                                    ThingActivatorEventPointsUploadKit.getInstance()
                                        .clickAutoScanWifiConfig()
                                }
                            }
                        }
                    }
                }
            }
        )
        // scan failure
        delegateList.add(
            AutoScanFailureUIDelegate(requireContext()).apply {
                this.setItemActionClickListener(object : OnAutoScanFailureItemAction {
                    override fun onActionButtonClicked() {
                        // Same retry as the BLE error row, but here the flag is cleared after
                        // startScan instead of before it.
                        mViewModel.startScan(requireActivity(), true)
                        isScanAlreadyFinish = false
                    }

                    override fun onHelpTextClicked() {
                        mActionDispatcher.jumpSearchFailureUrl()
                    }
                })
            }
        )
        return delegateList
    }

    private fun reloadMenuList() {
        // update status matrix
        val updateMenuItemList = mViewModel.getMenuItemList(
            requireContext()
        )
        mRecyclerViewManager.updateDataNotify(
            mViewModel.convertToMenuUIBeans(updateMenuItemList)
        )
    }

    private fun refreshDeviceFindItem() {
        reloadMenuList()
        if (mViewModel.isSupportBleTemplate()) {
            // The BLE view receives the list through notifyInsertData, while the other view
            // receives it through notifyDataChanged. Both get the whole searched-device list.
            mBleSearchResultItemView?.notifyInsertData(mViewModel.getSearchedDeviceList())
        } else {
            mAutoScanSearchResultItemView?.notifyDataChanged(mViewModel.getSearchedDeviceList())
        }
    }

    /**
     * The gateway information is legal.
     */
    private fun checkForGwInfoLegitimacy(
        args: AutoScanArgs
    ) = args.gwId != null && args.gwName != null

    /**
     * Sticky bar has been pulled by hand.
     */
    private fun isStickyBarStateChanged(state: StickyBarState?) =
        state != null && mCurStickyBarState != state

    private fun dispatchModuleState(moduleState: HardwareModuleState?) {
        // Only module type 101 is handled. Available dismisses an open BLE dialog and restarts the
        // scan unless the search state is Finished. Any other state stops the BLE scan and
        // refreshes an open dialog.
        moduleState?.let {
            when (it.moduleType) {
                101 -> {
                    reloadMenuList()
                    if (it is HardwareModuleState.Available) {
                        // The dialog is cleared only when it was showing; a hidden dialog is kept
                        // for reuse.
                        if (mBlePermissionDialog != null && mBlePermissionDialog!!.isShowing) {
                            mBlePermissionDialog?.dismiss()
                            mBlePermissionDialog = null
                        }
                        if (mViewModel.searchingState.value != AutoSearchState.Finished) {
                            mViewModel.startScan(requireActivity())
                        }
                    } else {
                        mViewModel.stopBleScan()
                        if (mBlePermissionDialog != null && mBlePermissionDialog!!.isShowing) {
                            mBlePermissionDialog?.updateBlueState()
                        }
                    }
                }
                else -> {
                    loge("dispatchModuleState, unknown behavior.")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A gateway is chosen automatically only when the list holds exactly one gateway and that
        // gateway is online.
        val gatewayList = DataFetchManager.getCurrentGatewayList()
        if (gatewayList.size == 1 && gatewayList.first().isOnline) {
            DataFetchManager.getCurrentGatewayList().first().let {
                // This changes fields of the current args object in place instead of setting a new
                // value, so it does not notify the AutoScanLiveData observer.
                AutoScanLiveData.value?.gwId = it.devId
                AutoScanLiveData.value?.gwName = it.devName
            }
        }
        // Once an activator flow has run, the flag is reset and a forced rescan starts. Otherwise
        // the location state is read again and passed to the view model.
        if (mViewModel.isActivatorBehaved()) {
            mViewModel.resetActivatorBehaved()
            // If a non-empty THING_WIFI_PASSWD entry exists for the current SSID, the matching
            // THING_AUTOSCAN_WIFI_PASSWD entry is set to an empty string.
            if (!TextUtils.isEmpty(ThingSecurityPreferenceGlobalUtil.getString("THING_WIFI_PASSWD" + Wifi.getCurrentSsid()))) {
                ThingSecurityPreferenceGlobalUtil.set("THING_AUTOSCAN_WIFI_PASSWD" + Wifi.getCurrentSsid(), "")
            }
            mViewModel.startScan(requireActivity(), true)
            if (mViewModel.isSupportBleTemplate()) mBleSearchResultItemView?.startAnimation()
        } else {
            AutoScanActivatorHelper.obtainLocationState(requireContext()).also {
                mViewModel.dispatchHardwareModuleUIState(it)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 274 is handled, and only the first grant result is checked. On a
        // grant, an Available state with module type 101 is handed to the view model.
        if (requestCode == 274) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val permissionState = HardwareModuleState.Available().apply {
                    moduleType = 101
                }
                mViewModel.dispatchHardwareModuleUIState(permissionState)
            }
        }
    }

    override fun onDestroyView() {
        // The dialog is dismissed and dropped before the view is destroyed, so it does not outlive
        // the view it was created for.
        if (mBlePermissionDialog != null && mBlePermissionDialog!!.isShowing) {
            mBlePermissionDialog?.dismiss()
        }
        mBlePermissionDialog = null
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "AutoScanFragment"
    }

    override fun getPageName() = "AutoScanFragment"
}
