/*
 * Hosts the device search-result flow in a navigation host. The first screen is chosen from the
 * launching intent's extras, and those extras are also copied into an activity-scoped
 * SearchActiveViewModel. onCreate inflates the layout, builds the navigation graph, then observes
 * the view model's close signal, which raises an exit confirmation dialog. AP-mode launches that
 * already carry devices also start a timed Bluetooth scan through the view model. Activity results
 * are forwarded to that view model, and scanning and pending activations are stopped in onDestroy.
 */
package com.calverex.smart.activator.search.result.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.navigation.findNavController
import com.calverex.smart.activator.core.kit.builder.ThingActivatorScanBuilder
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.databinding.ActivatorActivitySearchResultBinding
import com.calverex.smart.activator.search.result.plug.api.enums.SearchResultNavEnum
import com.calverex.smart.activator.search.result.viewmodel.SearchActiveViewModel
import com.calverex.smart.activator.ui.kit.theme.getActivatorColor
import com.calverex.smart.activator.ui.kit.theme.isDarkActivatorColor
import com.calverex.smart.activator.ui.kit.utils.getString as getGlobalString
import com.calverex.smart.android.ble.api.ScanType
import com.calverex.smart.base.utils.ThingBarUtils
import com.calverex.smart.utils.CommonUtil
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog
import com.calverex.stencil.base.activity.BaseActivity

class SearchResultActivity : BaseActivity() {

    private lateinit var binding: ActivatorActivitySearchResultBinding

    /**
     * Scoped to this activity by the viewModels delegate, so it survives configuration changes and
     * keeps the link mode and scan state copied in from the intent.
     */
    private val mSearchViewModel by viewModels<SearchActiveViewModel>()

    override fun getPageName(): String = this::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivatorActivitySearchResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must follow setContentView, because findNavController looks up nav_host_fragment in the
        // inflated layout.
        initNavigation()
        initObserver()
    }

    override fun initSystemBarColor() {
        CommonUtil.initSystemBarColor(this, getActivatorColor(this), true, !isDarkActivatorColor(this))
        ThingBarUtils.setStatusBarColor(this, getActivatorColor(this))
        ViewCompat.getFitsSystemWindows(binding.root)
    }

    private fun initNavigation() {
        val navController = findNavController(R.id.nav_host_fragment)
        val navGraph =
            navController.navInflater.inflate(R.xml.activator_search_result_navigation)
        // Default start screen, kept when the intent has no extras or when none of the rules below
        // overrides it.
        navGraph.setStartDestination(R.id.fragment_search_loading)

        // 获取Activity传递过来的参数
        intent.extras?.let {
            // getInt returns 0 when the extra is absent, so a missing config mode matches no mode
            // whose type is not 0.
            mSearchViewModel.linkmode = it.getInt("config_mode")
            mSearchViewModel.sourceFrom =
                it.getString("extra_source_from", "") ?: ""
            mSearchViewModel.productMoreInfoGetter.isNeedMoreProductInfo =
                it.getBoolean("more_product_info")
            mSearchViewModel.matterDeviceType = it.getString("matter_device_type", "")
            logi("current matterDeviceType is ${mSearchViewModel.matterDeviceType}")
            // The start rules run in order and later ones win: WA mode selects failure, a
            // non-empty device list selects the list, and a recognised nav_type overrides both.
            // For example, WA mode with two devices and nav_type LOADING opens the loading screen.
            if (mSearchViewModel.linkmode == ConfigModeEnum.WA.type) {
                navGraph.setStartDestination(R.id.fragment_search_failure)
            }
            // The safe cast yields null when the extra is missing or is not a List, and null is
            // then treated the same as an empty list.
            val deviceList = (it.getSerializable("display_device_list") as? List<*>)
            if (!deviceList.isNullOrEmpty()) {
                navGraph.setStartDestination(R.id.fragment_search_device_list)
            }
            // A scan is only started for AP mode when devices were already passed in.
            if (mSearchViewModel.linkmode == ConfigModeEnum.AP.type && !deviceList.isNullOrEmpty()) {
                startScanBleWifi()
            }

            // If the value matches none of the three nav types, the start screen chosen above is
            // kept.
            val nav = it.getInt("nav_type", 0)
            logi("the nav is $nav")
            logi(" linkMode: ${mSearchViewModel.linkmode}")
            if (nav == SearchResultNavEnum.LOADING.type) {
                navGraph.setStartDestination(R.id.fragment_search_loading)
            } else if (nav == SearchResultNavEnum.LIST.type) {
                navGraph.setStartDestination(R.id.fragment_search_device_list)
            } else if (nav == SearchResultNavEnum.FAILURE.type) {
                // Matter failures open the activator failure screen instead of the search failure
                // screen.
                if (mSearchViewModel.linkmode == ConfigModeEnum.MATTER.type) {
                    navGraph.setStartDestination(R.id.fragment_activator_failure)
                } else {
                    navGraph.setStartDestination(R.id.fragment_search_failure)
                }
            }
        }
        // Must come after every setStartDestination call. The extras are passed as the start
        // destination's arguments.
        navController.setGraph(navGraph, intent.extras)
    }

    private fun initObserver() {
        // Each emission only shows the confirmation dialog, and the page closes only if the user
        // confirms.
        mSearchViewModel.closePageLiveData.observe(this) {
            closePage()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logi("onActivityResult : requestCode = $requestCode , resultCode = $resultCode")
        // Forwarded unchanged so the view model receives every result.
        mSearchViewModel.onActivityResult(requestCode, resultCode, data)
    }

    private fun startScanBleWifi() {
        // A missing extra gives 0, which skips scanning entirely.
        val scanTime = intent.extras?.getLong("active_timeout", 0L)
        if (scanTime!! > 0) {
            // Limits the scan to Bluetooth single-device advertisements. For example,
            // active_timeout 90 becomes a 90000 ms timeout.
            val builder = ThingActivatorScanBuilder().apply {
                setContext(this@SearchResultActivity)
                val scanType = arrayListOf<ThingActivatorScanType>(ThingActivatorScanType.BLUETOOTH)
                setScanTypeList(scanType)

                val bleScanTypeList = arrayListOf<ScanType>(ScanType.SINGLE)
                setBlueScanDeviceTypeList(bleScanTypeList)
                // timeout extra is in seconds
                setMillisTimeOut(scanTime * 1000)
            }
            // The builder is passed with four activation modes, and the view model runs the scan
            // itself.
            mSearchViewModel.startScan(
                builder,
                arrayListOf(
                    ThingDeviceActiveModeEnum.BLE_WIFI,
                    ThingDeviceActiveModeEnum.MULT_MODE,
                    ThingDeviceActiveModeEnum.BLE_WIFI_BLE_FIRST,
                    ThingDeviceActiveModeEnum.BLE_CAT1
                )
            )
        }
    }

    private fun closePage() {
        // The positive button shows the cancel text and has no listener. Only the negative button,
        // which shows the confirm text, finishes the activity.
        ThingCommonDialog.Builder(this)
            .setTitle(getGlobalString(R.string.thing_activator_progress_exit_alert_title))
            .setMessage(getGlobalString(R.string.thing_activator_progress_exit_alert_message))
            .setPositiveButton(getGlobalString(R.string.thing_activator_progress_exit_alert_cancel))
            .setNegativeButton(
                getGlobalString(R.string.thing_activator_progress_exit_alert_confirm),
                object : IThingCommonDialog.OnClickListener {
                    override fun onClick(dialog: IThingCommonDialog, which: Int) {
                        finishActivity()
                        dialog.dismiss()
                    }
                })
            .setDismissOnTouchOutside(false)
            .setDoubleButtonsOrientation(1)
            .setDialogType(1)
            .setShowCloseButton(false)
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops scanning first, then cancels all pending activations held by the view model.
        mSearchViewModel.stopScan()
        mSearchViewModel.cancelAllActive()
    }
}
