/*
 * Guides the user through joining a device's hotspot for AP pairing, then routes to the search
 * result screen. The activity-scoped HotspotConnectViewModel is shared state: it holds ssid,
 * password, token and security config, and its scanDevice LiveData feeds the found-device dialog.
 * onViewCreated builds the toolbar, the list of suitable AP names and the listeners. The first
 * onResume may run a Wi-Fi prefix scan that opens a hotspot picker. Later resumes compare the
 * current SSID and the host-limit flags to decide whether to move on or show reconnect hints.
 * Every route forward goes through jumpNext, which calls destroy on the view model before
 * navigating.
 */
package com.calverex.smart.activator.device.guide.ui.fragment

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.device.guide.R
import com.calverex.smart.activator.device.guide.databinding.ActivatorFragmentHotspotConnectBinding
import com.calverex.smart.activator.device.guide.ui.presenter.HotspotConnectPresenter
import com.calverex.smart.activator.device.guide.viewmodel.HotspotConnectViewModel
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.bean.InputWifiParams
import com.calverex.smart.activator.input.wifi.inter.InputWifiCallback
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.activator.ui.kit.dialog.ActivatorFindBlueDialog
import com.calverex.smart.activator.ui.kit.route.RouterOperator
import com.calverex.smart.activator.ui.kit.utils.BindDeviceUtils
import com.calverex.smart.activator.ui.kit.utils.DynmicConfigManager
import com.calverex.smart.activator.ui.kit.utils.getApPrefixMatchList
import com.calverex.smart.activator.ui.kit.utils.getSuitableAPList
import com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.calverex.smart.android.common.scanhelper.WifiScanHelper
import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean
import com.calverex.smart.android.common.utils.HostPrefixSources
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import com.calverex.stencil.adapter.TextAdapter
import com.calverex.stencil.base.fragment.BaseFragment

/**
 * @description Ap Hotspot Fragment
 *
 */
class HotspotConnectFragment : BaseFragment() {
    /**
     * Takes no arguments, so all pairing data reaches the fragment through the shared activity
     * view model.
     */
    companion object {
        fun newInstance() : HotspotConnectFragment{
            return HotspotConnectFragment()
        }
    }

    /**
     * Assigned in onCreateView; because it is lateinit, reading it before the view is created
     * throws.
     */
    private lateinit var binding: ActivatorFragmentHotspotConnectBinding
    /**
     * Built once in showBlueDialog and then reused, so later scan results are added to the open
     * dialog instead of opening a second one.
     */
    private var blueDialog: ActivatorFindBlueDialog? = null
    /**
     * Set when the user leaves the hotspot picker without confirming, so the next onResume skips
     * checkWifiState exactly once.
     */
    private var isOutFromHotSpotList  = false
    /**
     * Only non-null when initWifiScanBuried found its switch on; otherwise the ignoreBuried call
     * in the ignore listener does nothing.
     */
    private var mPresenter: HotspotConnectPresenter?=null

    /**
     * 获取页面名称
     */
    override fun getPageName(): String {
        return this::class.java.simpleName
    }

    /**
     * activityViewModels shares one instance across the host activity, so values such as ssid and
     * token set elsewhere are read here.
     */
    private val activityViewModel: HotspotConnectViewModel by activityViewModels()

    /**
     * Stays true until the first onPause; onResume uses it to choose between the prefix scan and
     * the Wi-Fi state check.
     */
    private var firstShow = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivatorFragmentHotspotConnectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar and adapter must exist before the listeners and before the first onResume
        // touches binding views.
        initToolbar()
        initView()
        initListener()
        initWifiScanBuried()
    }


    private fun initToolbar() {
        binding.toolbar. addLeftAction(
            ToolbarBean(
                ToolbarActionType.Icon,
                ToolbarIcon.CLOSE.resId,
                {
                    finishActivity()
                    ThingActivatorEventPointsUploadKit.getInstance().clickCancelActiveFlow("hotspot_connect",ConfigModeEnum.AP.type)
                }
            )
        ).hideTitleBarLine()
        binding.toolbar.findViewById<View>(R.id.main_content).setBackgroundColor(Color.TRANSPARENT)
    }

    private fun initView() {
        ThingActivatorEventPointsUploadKit.getInstance().exposeHotspotPage()
        setContentTip()
        initAdapter()
        // When the prefix feature is on, scanning is started later from checkWifiPrefix's
        // callbacks: on error, on an empty result, or when the picker is left.
        if (!DynmicConfigManager.enableApHotspotPrefix()) {
            activityViewModel.startScanEnable()
        }

    }

    private fun setContentTip() {
        logd("securityConfig is enable: ${activityViewModel.securityConfig}", "HotspotConnectFragment")
        val tip1 = resources.getString(R.string.thing_activator_linkmode_AP_hotspot_caption_connect)
        val tip2 = resources.getString(R.string.thing_activator_linkmode_AP_hotspot_caption_back_app)
        binding.tvTipOne.text = "\u278A $tip1"
        binding.tvTipTwo.text = "\u278B $tip2"
        // The security config is fetched only when it is missing; jumpNext later passes whatever
        // value is held.
        if (activityViewModel.securityConfig == null){
            activityViewModel.getSecurityConfig_2()
        }
    }

    private fun initAdapter() {
        val adapter = TextAdapter(requireActivity()).apply {
            layoutResId = R.layout.activator_item_hotspot_connect
            // The list is filled once, when the view is created, and is not refreshed on later
            // resumes.
            data = getSuitableAPList(requireContext())
        }
        binding.rv.layoutManager = LinearLayoutManager(requireContext())
        binding.rv.adapter = adapter
    }

    private fun initListener() {
        binding.tvIgnore.setOnClickListener {
            mPresenter?.ignoreBuried()
            jumpNext()
        }

        binding.btnNext.setOnClickListener {
            //跳转埋点
            val string = resources.getString(R.string.config_reconnect)
            // The button text works as state: checkWifiState sets it to config_reconnect, so a
            // match means the user has already come back once. Both branches then open the system
            // Wi-Fi settings.
            if(TextUtils.equals(string,binding.btnNext.text)) {
                ThingActivatorEventPointsUploadKit.getInstance().clickHotspotPageReconnect()
            }else {
                ThingActivatorEventPointsUploadKit.getInstance().clickHotspotPageGoConnectBtn()
            }
            val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
            requireActivity().startActivity(intent)
        }

        // Each emitted device goes to showBlueDialog, and the observer is bound to the view
        // lifecycle.
        activityViewModel.scanDevice.observe(viewLifecycleOwner) {
            showBlueDialog(it)
        }

        activityViewModel.loadingLiveData.observe(viewLifecycleOwner) { isShow ->
            if(isShow) {
                ProgressUtils.showLoadingViewFullPage(requireActivity())
            }else {
                ProgressUtils.hideLoadingViewFullPage()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Example: the first resume after creation runs checkWifiPrefix. The user then opens Wi-Fi
        // settings, onPause clears firstShow, and on return checkWifiState runs instead.
        if (firstShow) {
            checkWifiPrefix()
        } else {
            checkWifiState()
        }
    }

    private fun checkWifiPrefix() {
        if (!DynmicConfigManager.enableApHotspotPrefix()) {
            return
        }

        // The loading view is hidden in both callbacks below, so it cannot stay up after either
        // scan outcome.
        ProgressUtils.showLoadingViewFullPage(context)
        WifiScanHelper.getInstance().startScanWithType(
            requireContext(),
            5, true,
            object : IThingDataCallback<List<WifiScanBean>> {
                override fun onSuccess(result: List<WifiScanBean>?) {
                    logd("startScanWithType onSuccess result = $result")
                    ProgressUtils.hideLoadingViewFullPage()
                    wifiPrefixMatch(result)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    loge("startScanWithType onError ,errorCode = $errorCode, errorMsg:$errorMessage")
                    ProgressUtils.hideLoadingViewFullPage()
                    // On failure the device scan is still started, so the page stays usable
                    // without the prefix match.
                    activityViewModel.startScanEnable()
                }

            })
    }

    /**
     * Every exit either calls startScanEnable or opens the picker. In the picker, CONFIRM moves on
     * through jumpNext; any other click type restarts scanning and marks the return.
     */
    private fun wifiPrefixMatch(wifiScanBeans: List<WifiScanBean>?) {
        if (wifiScanBeans.isNullOrEmpty()) {
            activityViewModel.startScanEnable()
            return
        }
        // An empty result means no scanned network matched the configured AP prefixes, so the
        // normal scan path is taken.
        val wifiSSIDs = getApPrefixMatchList(requireContext(), wifiScanBeans)
        if (wifiSSIDs.isEmpty()) {
            activityViewModel.startScanEnable()
            return
        }
        //曝光埋点
        ThingActivatorEventPointsUploadKit.getInstance().exposeHotspotChooseList()
        ActivatorInputWifiManager.launchInputWifi(
            requireContext(),
            InputWifiParams(
                wifiSSIDs = wifiSSIDs,
                configMode = ConfigModeEnum.AP,
            ),
            object : InputWifiCallback {
                override fun wifiInfo(
                    ssid: String?,
                    password: String?,
                    clickType: InputWifiClickTypeEnum
                ) {
                    logi("clickType = $clickType")
                    if (clickType == InputWifiClickTypeEnum.CONFIRM) {
                        jumpNext()
                    } else {
                        // Returning from the picker triggers onResume; this flag makes
                        // checkWifiState return early that once.
                        isOutFromHotSpotList = true
                        activityViewModel.startScanEnable()
                    }
                }
            }
        )
    }

    override fun onPause() {
        super.onPause()
        // This also runs when the picker launched by checkWifiPrefix covers the fragment, so the
        // prefix scan happens only on the first resume.
        firstShow = false
    }

    /**
     * Example: the stored ssid is "HomeNet" and the phone is on "Device-AB12". That SSID is
     * non-empty and different, so if isAPMode is true the page moves on at once. If the phone is
     * still on "HomeNet", isSameSSid is true; with AP detection off and hostSameLimit on, the
     * ignore button is hidden and tips are shown.
     */
    private fun checkWifiState() {
        if (isOutFromHotSpotList) {
            isOutFromHotSpotList = false
            return

        }
        val ssid = Wifi.getCurrentSsid()
        // Requiring a non-empty stored ssid keeps two empty SSIDs from counting as the same
        // network.
        val isSameSSid = ssid == activityViewModel.ssid && !TextUtils.isEmpty(activityViewModel.ssid)
        logi("isSameSSid = $isSameSSid, ssid=${activityViewModel.ssid} ,currentSSID$ssid ")
        if (!TextUtils.isEmpty(ssid) && !isSameSSid && BindDeviceUtils.isAPMode(requireContext())) {
            jumpNext()
            return
        }
        // With AP detection enabled, the page shows tips, hides the ignore button and offers
        // reconnect, skipping all host-limit checks below.
        if (DynmicConfigManager.enableApDetect()) {
            binding.tvTips?.visibility = View.VISIBLE
            binding.tvIgnore.visibility = View.GONE
            binding.btnNext.text = resources.getString(R.string.config_reconnect)
            return
        }
        binding.tvTips?.visibility = View.GONE
        if(isSameSSid) {
            binding.tvIgnore.visibility = View.GONE//ssid相同隐藏忽略按钮
        }else {
            binding.tvIgnore.visibility = View.VISIBLE//ssid不同显示忽略按钮
        }
        binding.btnNext.text = resources.getString(R.string.config_reconnect)
        ThingActivatorEventPointsUploadKit.getInstance().exposeHotspotPageReconnect()
        val hostSameLimit = ThingSmartNetWork.isHostSameLimit()
        val hostSuffixLimit = ThingSmartNetWork.isHostSuffixLimit()
        val appHostPoolLimit = ThingSmartNetWork.isAppHostPoolLimit()
        val hostPoolAbnormalLimit = ThingSmartNetWork.isAppHostPoolAbnormalLimit()
        logi("hostSameLimit = $hostSameLimit, hostSuffixLimit = $hostSuffixLimit, appHostPoolLimit = $appHostPoolLimit, hostPoolAbnormalLimit = $hostPoolAbnormalLimit")

        // hostPoolAbnormalLimit is not part of this test. If only that flag is on, the method
        // returns here, keeping the UI set above.
        if (!hostSameLimit && !hostSuffixLimit && !appHostPoolLimit) {
            logi("all limit has closed")
            return
        }

        if (hostSameLimit && isSameSSid) {
            logi("hostSameLimit process")
            binding.tvIgnore.visibility = View.GONE
            binding.tvTips?.visibility = View.VISIBLE
            ThingActivatorEventPointsUploadKit.getInstance().apPageSameNotPass()
            ThingActivatorEventPointsUploadKit.getInstance().showHotspotsErrorBuried()
        } else if (hostSuffixLimit && BindDeviceUtils.isSameSsidRemoveSuffix(ssid, activityViewModel.ssid)) {
            logi("hostSuffixLimit process")
            binding.tvIgnore.visibility = View.GONE
            binding.tvTips?.visibility = View.VISIBLE
            ThingActivatorEventPointsUploadKit.getInstance().apPage5GNotPass()
            ThingActivatorEventPointsUploadKit.getInstance().showHotspotsErrorBuried()
        } else if (appHostPoolLimit) {
            logi("appHostPoolLimit process start")
            // This is a case-insensitive substring test against the built-in hotspot list. A null
            // list or null ssid yields false through the == true comparison.
            var isIn = HostPrefixSources.getBuildHotspots()?.any { ssid?.contains(it, true) == true } == true
            if (!isIn) {
                logi("not in app host pool")
                // The second source is a JSON array string from getDynamicAddHotspots, parsed with
                // fastjson into strings and tested the same way. The two events fire whenever the
                // first source missed, even if this one matches.
                isIn = JSONObject.parseArray(
                    ThingSmartNetWork.getDynamicAddHotspots(),
                    String::class.java
                )?.any { ssid?.contains(it, true) == true } == true
                ThingActivatorEventPointsUploadKit.getInstance().apPageHostPoolNotPass()
                ThingActivatorEventPointsUploadKit.getInstance().showHotspotsErrorBuried()
            }
            if (!isIn) {
                logi("not in ci config host pool")
                // The last fallback is isApTypeInScope, used only when neither list matched.
                isIn = BindDeviceUtils.isApTypeInScope(context)
            }

            // A match from any of the three sources moves on. Otherwise hostPoolAbnormalLimit
            // decides whether the user may still ignore the warning.
            if (isIn) {
                jumpNext()
                return
            } else {
                ThingActivatorEventPointsUploadKit.getInstance().apPageIpNotPass()
                ThingActivatorEventPointsUploadKit.getInstance().showHotspotsErrorBuried()
            }
            if (hostPoolAbnormalLimit) {
                logi("hostPoolAbnormalLimit process")
                binding.tvIgnore.visibility = View.GONE
                binding.tvTips?.visibility = View.VISIBLE
            }else {
                logi("hostPoolAbnormalLimit not open, default....")
                binding.tvIgnore.visibility = View.VISIBLE
                binding.tvTips?.visibility = View.GONE
            }
        }else {
            // Reached when some limit is on but none of the branches applies, for example only
            // hostSuffixLimit is on and the suffix comparison fails.
            jumpNext()
        }

    }

    private fun showBlueDialog(deviceBean: ThingActivatorScanDeviceBean) {
        // A device without an icon or name is dropped, and no event or dialog follows.
        if(deviceBean.icon.isNullOrBlank() || deviceBean.name.isNullOrBlank()) {
            return
        }
        ThingActivatorEventPointsUploadKit.getInstance().exposeHotspotPageBleWifiDialog()
        if (blueDialog == null) {
            blueDialog = ActivatorFindBlueDialog
                .Builder(requireActivity())
                .setDeviceBean(deviceBean)
                .setGetConnectClickListener(object : ActivatorFindBlueDialog.GetConnectClickListener {
                    override fun onGetConnect(
                        dialog: Dialog,
                        list: MutableList<ThingActivatorScanDeviceBean>
                    ) {
                        //获取连接点击埋点
                        ThingActivatorEventPointsUploadKit.getInstance()
                            .clickHotspotPageBleWifiDialog()
                        // Passing the dialog's list makes jumpNext use searchType 2 with that scan
                        // list.
                        jumpNext(list)
                        dialog.dismiss()
                    }
                })
                .createDialog()
        }
        // The first device shows the dialog, and later ones while it is showing are appended.
        // Dismissing removes the scanDevice observers and destroys the view model, so no more
        // devices reach this view after that.
        blueDialog?.run {
            if (!isShowing) {
                setOnDismissListener {
                    activityViewModel.scanDevice.removeObservers(viewLifecycleOwner)
                    activityViewModel.destroy()
                }
                show()
            }
            else {
                addDeviceBean(deviceBean)
            }
        }
    }


    /**
     * Destroys the view model first, then navigates. A null or empty list routes with searchType 1
     * and no scanList; a non-empty list routes with searchType 2 and includes it. The other
     * arguments are identical in both branches.
     */
    private fun jumpNext(list: List<ThingActivatorScanDeviceBean>? = null) {
        activityViewModel.destroy()

        activityViewModel.apnInfoActiveBean?.let {
            logd("apnInfoActiveBean:apnCompany:${it.apnCompany},apnName:${it.apnName},apnUsername:${it.apnUsername}")
        }
        if (!list.isNullOrEmpty()) {
            RouterOperator.goToSearchResult(
                context = requireContext(),
                linkMode = activityViewModel.linkMode!!.type,
                ssid = activityViewModel.ssid,
                password = activityViewModel.pass,
                token = activityViewModel.token,
                uuid = activityViewModel.uuid,
                timeout = activityViewModel.surplusTime,
                scanList = list,
                securityConfig = activityViewModel.securityConfig,
                apnInfo = activityViewModel.apnInfoActiveBean,
                searchType = 2
            )
        } else {
            RouterOperator.goToSearchResult(
                context = requireContext(),
                linkMode = activityViewModel.linkMode!!.type,
                ssid = activityViewModel.ssid,
                password = activityViewModel.pass,
                token = activityViewModel.token,
                uuid = activityViewModel.uuid,
                timeout = activityViewModel.surplusTime,
                securityConfig = activityViewModel.securityConfig,
                apnInfo = activityViewModel.apnInfoActiveBean,
                searchType = 1
            )
        }
    }

    private fun initWifiScanBuried(){
        // 埋点开关
        if(ThingSmartNetWork.getHotspotConnPageBuriedSwitch()){
            // The presenter exists only while this switch is on, and its scan is started right
            // away.
            mPresenter = HotspotConnectPresenter()
            mPresenter?.initScan()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model is activity-scoped and outlives this view, so its work is stopped here as
        // well as in jumpNext and on dialog dismissal.
        activityViewModel.destroy()
    }

}
