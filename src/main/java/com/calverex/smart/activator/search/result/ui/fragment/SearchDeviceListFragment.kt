/*
 * Shows the devices found by a device search and drives their activation from one screen. Launch
 * arguments supply Wi-Fi credentials, a token, a gateway id and the initial device list. The
 * presenter holds the activation logic and reports back through the ISearchDeviceListView methods
 * here, which change each row's state in the adapter. Wi-Fi input pages write the chosen SSID and
 * password into fields that the presenter reads back through wifiName() and wifiPassword().
 * onViewCreated must build the adapter before initData, because initData creates the presenter and
 * then fills the adapter with rows.
 */
package com.calverex.smart.activator.search.result.ui.fragment

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.core.kit.bean.SuccessDeviceMoreInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.core.kit.builder.ThingActivatorScanBuilder
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.utils.isSupportObtainWifiListBeforeActive
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.logw
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.bean.InputWifiParams
import com.calverex.smart.activator.input.wifi.inter.InputWifiCallback
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.input.wifi.inter.InputWifiRefreshRequest
import com.calverex.smart.activator.input.wifi.inter.WifiRequestCallback
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.databinding.ActivatorFragmentSearchDeviceListBinding
import com.calverex.smart.activator.search.result.plug.api.enums.ThingDeviceStateEnum
import com.calverex.smart.activator.search.result.ui.BleWiredWifiChooseTypeActivity
import com.calverex.smart.activator.search.result.ui.adapter.SearchDeviceListAdapter
import com.calverex.smart.activator.search.result.ui.control.SearchDeviceListPresenter
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import com.calverex.smart.activator.search.result.util.ScanState
import com.calverex.smart.activator.search.result.util.d
import com.calverex.smart.activator.search.result.util.e
import com.calverex.smart.activator.search.result.util.i
import com.calverex.smart.activator.search.result.viewmodel.SearchActiveViewModel
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.activator.ui.kit.constant.blueScanDefaultTypeList
import com.calverex.smart.activator.ui.kit.theme.getActivatorColor
import com.calverex.smart.activator.ui.kit.utils.DynmicConfigManager
import com.calverex.smart.activator.ui.kit.utils.getString as getGlobalString
import com.calverex.smart.activator.ui.kit.utils.hkLogi
import com.calverex.smart.android.ble.api.ScanType
import com.calverex.smart.base.utils.ThingBarUtils
import com.calverex.smart.sdk.bean.WiFiScanResult
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon
import com.calverex.smart.uispecs.component.util.Utils
import com.calverex.smart.utils.CommonUtil
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import com.calverex.stencil.base.fragment.BaseFragment
import com.calverex.stencil.utils.PreferencesUtil
import kotlinx.coroutines.launch

/**
 * Implements ISearchDeviceListView so the presenter can push row state changes, Wi-Fi prompts and
 * list additions into this screen.
 */
class SearchDeviceListFragment : BaseFragment(), ISearchDeviceListView {

    /**
     * Scoped to the activity, so other screens of the same activity share the link mode, source,
     * scan state, scan starts and activation starts held here.
     */
    internal val mSearchViewModel: SearchActiveViewModel by activityViewModels()

    /**
     * Set in onCreateView and cleared in onDestroyView; null whenever no view exists.
     */
    private var _binding: ActivatorFragmentSearchDeviceListBinding? = null

    /**
     * The non-null assertion throws NullPointerException if this is read before onCreateView or
     * after onDestroyView.
     */
    internal val binding get() = _binding!!

    /**
     * Created in initData. Toolbar, adapter and back-press callbacks all call into it, and
     * onDestroyView destroys it.
     */
    internal lateinit var mSearchPresenter: SearchDeviceListPresenter

    /**
     * Created by initView before initData runs. findDevice checks isInitialized because the
     * presenter may report devices before this is set.
     */
    internal lateinit var mDeviceListAdapter: SearchDeviceListAdapter

    /**
     * Read from the preference "default_active_device", which defaults to true. When true, every
     * device starts at once and the add-all button is never shown.
     */
    private var isAutoStartActiveAll = false

    /**
     * Start with the launch arguments. The Wi-Fi input callbacks overwrite them, resetWifiInfo
     * sets them to empty strings, and startBluetoothScan copies them into the scan builder when
     * they are not null.
     */
    private var mWifiName : String? = null
    private var mWifiPwd : String? = null

    /**
     * Only tested for emptiness when deciding whether a lone zigbee device is pre-bound into the
     * gateway.
     */
    private var mInstallCode: String? = null

    /**
     * Becomes true once the user picks Skip on any Wi-Fi input page. Nothing in this class sets it
     * back to false, and the presenter reads it through isClickSkip.
     */
    private var mClickSkip = false

    /**
     * Holds an empty string rather than null when the argument is absent, so one TextUtils.isEmpty
     * check covers both cases.
     */
    private var mAutoActiveSelectedId: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching, because the fragment manager adds the returned root to the
        // container.
        _binding = ActivatorFragmentSearchDeviceListBinding.inflate(inflater, container, false)

        return binding.root
    }

    /**
     * The order matters: initView creates the adapter that initData fills, and initObserver uses
     * the presenter that initData creates.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initSystemBar()

        initView()

        initData()

        initObserver()
    }

    /**
     * 修改导航条颜色
     */
    fun initSystemBarColor() {
        // The b1 theme colour is applied to both the system bars and the status bar. The flag
        // passed is true when the colour is not dark.
        val b1Color = ContextCompat.getColor(requireContext(), R.color.thing_theme_color_b1)
        CommonUtil.initSystemBarColor(
            requireActivity(), b1Color, true,
            !ThingTheme.isDarkColor(b1Color)
        )
        logi("initSystemBarColor : b1 = $b1Color, activatorColor =  ${getActivatorColor(requireContext())} ")
        ThingBarUtils.setStatusBarColor(requireActivity(), b1Color)
        ViewCompat.getFitsSystemWindows(binding.root)
    }

    private fun initSystemBar() {
        initSystemBarColor()
        binding.toolbar.apply {
            // The close icon hands closing to the presenter, then uploads a cancel-activation
            // event and a quit-search event, both tagged with the link mode.
            addLeftAction(ToolbarBean(ToolbarActionType.Icon, ToolbarIcon.CLOSE.resId) {
                mSearchPresenter.onClickClosePage()
                ThingActivatorEventPointsUploadKit.getInstance().clickCancelActiveFlow("activing", mSearchViewModel.linkmode)
                ThingActivatorEventPointsUploadKit.getInstance().clickQuitSearchResult(mSearchViewModel.linkmode)
            })
            hideTitleBarLine()
            setTitle(R.string.thing_activator_home_title)
        }
    }

    private fun initData() {
        isAutoStartActiveAll = PreferencesUtil.getBoolean("default_active_device", true)
        mWifiName = arguments?.getString("config_ssid")
        mWifiPwd = arguments?.getString("config_pass")

        logi("sourceFrom = ${mSearchViewModel.sourceFrom}")

        mAutoActiveSelectedId = arguments?.getString("ble_template_auto_config_id") ?: ""
        mInstallCode = arguments?.getString("config_install_code")
        d("isAutoStartActiveAll = $isAutoStartActiveAll")
        // The gateway id may be null. initAdapterData queries the presenter about gateway support,
        // so the presenter must exist before that call.
        mSearchPresenter = SearchDeviceListPresenter(
            requireActivity(), mSearchViewModel, this,
            arguments?.getString("config_gwid")
        )
        mSearchPresenter.startObserver()

        initAdapterData()
        // Only one start policy runs: start every device, start the row whose uniqueId matches the
        // selected id, or start the first waiting device when the is_auto_start_first argument is
        // set. For example, with auto-start off and id "abc" but no row carrying that uniqueId,
        // nothing starts.
        if (isAutoStartActiveAll) {
            mSearchPresenter.startAllDevice()
        } else if (!TextUtils.isEmpty(mAutoActiveSelectedId)) {
            // The search covers the rows that initAdapterData added to the adapter just before.
            val selectDev =
                mDeviceListAdapter.mDataList.find { TextUtils.equals(it.uniqueId, mAutoActiveSelectedId) }
            i("Auto activate dev: $selectDev")
            if (selectDev != null) {
                mSearchPresenter.startActiveByDevice(selectDev)
            }
        } else {
            val isAutoStartFirst = arguments?.getBoolean("is_auto_start_first", false) ?: false
            if (isAutoStartFirst) {
                // getAllData() skips title rows and completed devices, so its first element is
                // the first device still waiting. With none waiting, nothing starts.
                getAllData().firstOrNull()?.let { mSearchPresenter.startActiveByDevice(it) }
            }
        }

        // Starts an extra Bluetooth scan with the default type list, using whatever credentials,
        // token and gateway id are present.
        if (arguments?.getBoolean("is_open_result_page_search_ble") == true) {
            logi("--- is_open_result_page_search_ble --- ")
            startBluetoothScan()
        }

        if (arguments?.getBoolean("is_open_mqtt") == true) {
            logi("--- is_open_mqtt --- ")
            mSearchViewModel.registerMqtt()
        }

        // The ipc entrance starts two things side by side: a single-type Bluetooth scan tagged
        // with the device type "ipc", and a token-based activation. The activation carries a
        // compensationDetection flag nested under the CFG_EXTENDS_ACTIVATOR_PARAMS key and a
        // timeout value of 120.
        if (TextUtils.equals(mSearchViewModel.sourceFrom, "ipc_entrance")) {
            val extensionsMap = HashMap<String, Any>()
            val map = HashMap<String, Any>()
            map["compensationDetection"] = true
            extensionsMap["CFG_EXTENDS_ACTIVATOR_PARAMS"] = map
            logi("ipc entrance, start ipc token check")
            startBluetoothScan(scanTypeList = arrayListOf(ScanType.SINGLE), deviceType = "ipc")
            val builder = ThingDeviceActiveBuilder()
                .setContext(requireActivity())
                .setToken(arguments?.getString("config_token"))
                .setSsid(arguments?.getString("config_ssid"))
                .setPassword(arguments?.getString("config_pass"))
                .setActiveModel(getCurrentActiveModel())
                .setTimeOut(120L)
                .setExtensions(extensionsMap)
            mSearchViewModel.startActive(builder)
        }
    }

    /**
     * Any link mode other than the QC type, including null, maps to QC_NO_WIFI.
     */
    private fun getCurrentActiveModel(): ThingDeviceActiveModeEnum {
        return if (mSearchViewModel.linkmode == ConfigModeEnum.QC.type) {
            ThingDeviceActiveModeEnum.QC
        } else {
            ThingDeviceActiveModeEnum.QC_NO_WIFI
        }
    }

    private fun initAdapterData(){
        // The safe cast gives null when the argument is missing or is not a list. In both cases
        // the adapter falls back to a lone title row.
        val disPlayList = arguments?.getSerializable("display_device_list") as? MutableList<ThingDisplayActiveBean>
        if (DynmicConfigManager.enableWifiQueryBeforeActivator() && disPlayList != null) {
            // Moves the first device that can query Wi-Fi lists to the front, so it is listed
            // first and chosen by the start-first rule. For example, [A, B, C] where only B
            // qualifies becomes [B, A, C]. A qualifying device already at index 0 is left in
            // place.
            val listSupperWifiquery = disPlayList.firstOrNull { isSupportObtainWifiListBeforeActive(it.scanDeviceBean) }
            if (listSupperWifiquery != null) {
                logi("dataList: find wifi query device, index: ${disPlayList.indexOf(listSupperWifiquery)}" +
                        ",uniqueId: ${listSupperWifiquery.uniqueId}")
                if (disPlayList.indexOf(listSupperWifiquery) != 0) {
                    disPlayList.remove(listSupperWifiquery)
                    disPlayList.add(0, listSupperWifiquery)
                }
            }
        }
        logi("dataList = $disPlayList")
        // With no devices, the adapter shows just the normal title row, and the Done and add-all
        // controls stay untouched.
        if (disPlayList == null || disPlayList.isEmpty()) {
            mDeviceListAdapter.mDataList = mutableListOf(
                ThingDisplayActiveBean(ThingDisplayActiveBean.DeviceItemType.NORMAL_TITLE_ITEM_TYPE))
        } else {
            // When the gateway does not support plug-and-play, zigbee-sub devices are limited to
            // the SUB mode only. The presenter is then told which scan beans changed so it can
            // reset them.
            if (!mSearchPresenter.getGatewayIsSupportPlugPlay()) {
                val filterSub = disPlayList.filter {
                    it.isSupport(ThingDeviceActiveModeEnum.ZIGBEE_SUB)
                }
                filterSub.forEach {
                    it.scanDeviceBean.supprotActivatorTypeList = mutableListOf(ThingDeviceActiveModeEnum.SUB)
                }
                mSearchPresenter.resetZigbeeSub2OldActiveMode(filterSub.map { it.scanDeviceBean }.toList())
            }

            // 网关支持安装码，且使用的是安装码激活时，预绑定子设备
            if (disPlayList.size == 1) {
                // Pre-binding needs all of these at once: exactly one device, a gateway that
                // supports install codes, a scan started from zigbeeInstallCode, and a non-empty
                // install code. The bind is skipped when the device has no successDevId, but the
                // analytics event is still uploaded.
                if (mSearchPresenter.isGatewaySupportInstallCode()
                        && TextUtils.equals(mSearchViewModel.scanFrom, "zigbeeInstallCode")
                        && !TextUtils.isEmpty(mInstallCode)) {
                    disPlayList.first().successDevId?.let { mSearchPresenter.preBindSubDevIntoGwSpace(it) }
                    ThingActivatorEventPointsUploadKit.getInstance()
                        .eventUpload("thing_di1ibpfuj3egnjtapqgv7h2hbrjdykmx")
                }
            }

            //初始化数据
            if (disPlayList.size >= 2 && !isAutoStartActiveAll) {
                // Two or more devices with auto-start off show the add-all button. findDevice
                // repeats this test later, counting only rows still pending.
                mDeviceListAdapter.isShowAllActiveBtn(true)
            }
            // Devices that already succeeded get their product info and go under the success
            // title, which also enables Done. The rest go through findDevice, which fills in
            // missing error text.
            val successDevList = disPlayList.filter { it.isActiveSuccess}
            // Runs on the fragment's lifecycleScope, so the loading is cancelled if the fragment
            // is destroyed.
            lifecycleScope.launch {
                loadSuccessDeviceMoreInfo(successDevList)
            }

            // Every non-successful device goes through findDevice, so failed rows get default
            // error text before they are added.
            disPlayList.filter { !it.isActiveSuccess }.forEach{
                findDevice(it)
            }
        }
    }

    private fun initView() {
        initRecyclerView()
        // The Done button starts disabled until a success arrives, and itemSuccessEffect enables
        // it. The presenter decides what finishing means.
        binding.btnDone.setOnClickListener {
            mSearchPresenter.onClickDoneLogic()
        }
    }

    private fun initRecyclerView() {
        mDeviceListAdapter = SearchDeviceListAdapter(this)
        binding.rvDeviceList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Adds 10 dp below every row, including the last.
        binding.rvDeviceList.addItemDecoration(
            SpaceItemDecoration(
                Utils.convertDpToPixel(context,10.0f)
            )
        )
        binding.rvDeviceList.adapter = mDeviceListAdapter

        // Both the activate and the retry buttons call startActiveByDevice, so retrying just
        // starts activation again from the row's current data.
        mDeviceListAdapter.setOnDeviceItemListener(object :
            SearchDeviceListAdapter.OnDeviceItemListener {
            override fun manualInputClick(itemBean: ThingDisplayActiveBean) {
                openWifiManualInputChoose(itemBean)
            }

            override fun onEditInfoClick(itemBean: ThingDisplayActiveBean) {
                mSearchPresenter.editDeviceInfo(itemBean)
            }

            override fun cancelClick(itemBean: ThingDisplayActiveBean) {
                mSearchPresenter.cancelActiveDevice(itemBean)
            }

            override fun activeClick(itemBean: ThingDisplayActiveBean) {
                mSearchPresenter.startActiveByDevice(itemBean)
            }

            override fun retryClick(itemBean: ThingDisplayActiveBean) {
                mSearchPresenter.startActiveByDevice(itemBean)
            }

            override fun failureClick(itemBean: ThingDisplayActiveBean) {
                mSearchPresenter.failureJump(itemBean)
            }

            override fun itemTimeOut(itemBean: ThingDisplayActiveBean) {
                mSearchPresenter.itemTimeOut(itemBean)
            }

            // Shows the start-all toast before starting, so the message appears even if starting
            // fails.
            override fun addAllClick() {
                mSearchPresenter.startAllDeviceToast()
                mSearchPresenter.startAllDevice()
            }

            override fun goProductMoreUse(successMoreInfoBean: SuccessDeviceMoreInfoBean) {
                mSearchViewModel.productMoreInfoGetter.showAssistInfo(requireContext(), successMoreInfoBean)
            }
        })
    }

    /**
     * Leaves out finished devices and both kinds of title row. For example, [normal title, A
     * pending, B complete, success title, C failed] gives [A, C].
     */
    override fun getAllData(): List<ThingDisplayActiveBean> {
        val list = mDeviceListAdapter.mDataList.filter {
            it.deviceState != ThingDeviceStateEnum.DEVICE_COMPLETE_STATE
                    && it.deviceItemType != ThingDisplayActiveBean.DeviceItemType.NORMAL_TITLE_ITEM_TYPE
                    && it.deviceItemType != ThingDisplayActiveBean.DeviceItemType.SUCCESS_TITLE_ITEM_TYPE
        }
        return list
    }

    /**
     * get all addable or activatable devices
     */
    override fun getAllAvailableData(): List<ThingDisplayActiveBean> {
        // A row counts as available when it is either addable or activatable. Title rows are not
        // excluded explicitly.
        val list = mDeviceListAdapter.mDataList.filter{
            it.isAddible || it.isActivatable
        }
        return list
    }

    /**
     * Returns the first listed activation mode of the first Bluetooth device being activated, or
     * null when no Bluetooth device is activating.
     */
    override fun getCurrentBlueToothActiveModeType(): ThingDeviceActiveModeEnum? {
        val activiongBeans = mDeviceListAdapter.mDataList.filter {
            it.isActiving && it.isBlueToothTypeDevice
        }
        if (activiongBeans.isEmpty()) {
            return null
        }
        i("getCurrentBlueToothActiveModeType --- " + activiongBeans.map { it.deviceName }.toList())

        return activiongBeans[0].scanDeviceBean.supprotActivatorTypeList[0]
    }

    /**
     * Filters on the success flag rather than on the row state, so it matches a different set from
     * the one getAllData leaves out.
     */
    override fun getSuccessData(): List<ThingDisplayActiveBean> {
        val list = mDeviceListAdapter.mDataList.filter{
            it.isActiveSuccess
        }
        return list
    }

    /**
     * Pauses the row's progress before opening the input page. The SSID is pre-filled only for a
     * password retry; otherwise the default is an empty string.
     */
    override fun retryWiFiInput(dev: ThingDisplayActiveBean, list: List<ThingActiveWifiInfoBean>?, isRetryPwd: Boolean?) {
        itemPauseEffect(arrayListOf(dev))
        var ssid: String? = ""
        if (isRetryPwd == true) {
            ssid = wifiName()
        }
        logd("InputWifiActivity retryWiFiInput:$ssid , ${dev.isPlugPlay}")

        ActivatorInputWifiManager.launchInputWifi(requireContext(),
            InputWifiParams(showSkip = dev.isPlugPlay, plugPlay = dev.isPlugPlay,
                isRetryPwd = true, select5GScanList = list, defaultSsid = ssid), object : InputWifiCallback {
                override fun wifiInfo(ssid: String?, password: String?, clickType: InputWifiClickTypeEnum) {
                    // Empty values keep the previous credentials. For example, an empty SSID with
                    // password "x" leaves mWifiName as it was and sets mWifiPwd to "x". The
                    // presenter still receives the raw values it was given.
                    if ((ssid?.length ?: 0) > 0) {
                        mWifiName = ssid
                    }

                    if ((password?.length ?: 0) > 0) {
                        mWifiPwd = password
                    }

                    if (clickType == InputWifiClickTypeEnum.SKIP) {
                        mClickSkip = true
                    }
                    mSearchPresenter.restartActiveNeedWifiDevice(ssid, password)
                }
            })
    }

    /**
     * 设备列表界面 手动输入 WiFi信息
     */
    private fun openWifiManualInputChoose(itemBean: ThingDisplayActiveBean) {
        // Hands the tapped row to the presenter before the manual input page opens.
        mSearchPresenter.updateCurrentItem(itemBean)

        ActivatorInputWifiManager.launchInputWifi(requireContext(),
            InputWifiParams().apply {
                openManualPage = true
                // Plug-and-play input is offered only when the device supports the multi-mode
                // activation.
                plugPlay = itemBean.isSupport(ThingDeviceActiveModeEnum.MULT_MODE)
            }, object :
                InputWifiCallback {
                override fun wifiInfo(ssid: String?, password: String?, clickType: InputWifiClickTypeEnum) {
                    hkLogi("wifiInfo ---- $ssid,$clickType")

                    if (clickType == InputWifiClickTypeEnum.SKIP) {
                        mClickSkip = true
                    }

                    // Cancel keeps the stored credentials, while Skip or confirm overwrite them,
                    // even with null. The presenter is told about every click type, including
                    // cancel.
                    if (clickType != InputWifiClickTypeEnum.CANCEL) {
                        mWifiName = ssid
                        mWifiPwd = password
                    }

                    mSearchPresenter.restartActiveAfterChooseWifi(clickType, ssid, password)

                }
            })
    }

    /**
     * 刷新列表 输入 WiFi信息
     */
    override fun openWifiChoose(wifiList: List<WiFiScanResult>?, isPlugPlay: Boolean) {

        // Opens a forced selection from the given network list, with a null list shown as empty.
        // Refresh requests ask the presenter for the device's SSID list again. The credentials are
        // overwritten whatever the user clicks.
        ActivatorInputWifiManager.launchInputWifi(requireContext(),
            InputWifiParams().apply {
                showSkip = false
                isMatter = true
                matterWifiList = wifiList ?: listOf()
                configModeEnum = ConfigModeEnum.BLE_WIFI
                forceSelect = true
                plugPlay = isPlugPlay
            }, object : InputWifiRefreshRequest {
                override fun request(type: String, callback: WifiRequestCallback) {
                    mSearchPresenter.fetchDeviceSsidListByRefresh(callback)
                }
            }, object : InputWifiCallback {
                override fun wifiInfo(ssid: String?, password: String?, clickType: InputWifiClickTypeEnum) {
                    hkLogi("wifiInfo ---- $ssid,$password,$clickType")
                    mWifiName = ssid
                    mWifiPwd = password

                    if (clickType == InputWifiClickTypeEnum.SKIP) {
                        mClickSkip = true
                    }

                    mSearchPresenter.restartActiveAfterChooseWifi(clickType, ssid, password)
                }
            })
    }

    /**
     * 选择网络配网信息，包括蓝牙非蓝牙应区分
     */
    override fun requestWifiInfo(isPnp: Boolean, is5G: Boolean, isBlueWiredDevice: Boolean) {
        // Uploads the Wi-Fi page exposure event before showing the page. The stored credentials
        // are replaced by whatever comes back, even on cancel.
        ThingActivatorEventPointsUploadKit.getInstance().exposeWifiConnectPage(mSearchViewModel.linkmode)
        ActivatorInputWifiManager.launchInputWifi(requireContext(),
            InputWifiParams(showSkip = isPnp, plugPlay = isPnp, is5G = is5G),
            object :
                InputWifiCallback {
                override fun wifiInfo(ssid: String?, password: String?, clickType: InputWifiClickTypeEnum) {
                    mWifiName = ssid
                    mWifiPwd = password
                    if (clickType == InputWifiClickTypeEnum.SKIP) {
                        mClickSkip = true
                    }
                    // For Bluetooth-wired devices, cancel resets their status and any other click
                    // restarts them. Other devices restart with the returned SSID and password.
                    if (isBlueWiredDevice) {
                        if (clickType == InputWifiClickTypeEnum.CANCEL) {
                            mSearchPresenter.resetBlueWiredDeviceStatus()
                        } else {
                            mSearchPresenter.restartActiveBleWiredDevice(false)
                        }
                    } else {
                        mSearchPresenter.restartActiveNeedWifiDevice(ssid, password)
                    }
                }
            })
    }

    override fun getToken(): String? {
        // Gives an empty string when the key is absent, and null when the fragment has no
        // arguments.
        return arguments?.getString("config_token", "")
    }

    /**
     * 开启蓝牙扫描
     */
    private fun startBluetoothScan(scanTypeList: List<ScanType> = blueScanDefaultTypeList,
                                deviceType: String? = null) {
        // The scan is limited to Bluetooth with the given device types. Credentials, token and
        // gateway id are added only when present. device_type may be null, and the timeout is 120
        // × 1000 = 120000 ms.
        val builder = ThingActivatorScanBuilder()
        builder.setContext(requireActivity())
        mWifiName?.let {
            builder.ssid = it
        }
        mWifiPwd?.let {
            builder.pwd = it
        }
        arguments?.getString("config_token")?.let {
            builder.setToken(it)
        }
        arguments?.getString("config_gwid")?.let {
            builder.gwId = it
        }
        builder.scanTypeList = arrayListOf(ThingActivatorScanType.BLUETOOTH)
        builder.blueScanDeviceTypeList = scanTypeList
        builder.extensions = mapOf("device_type" to deviceType)
        builder.millisTimeOut = 120 * 1000L
        mSearchViewModel.startScan(builder)
    }

    override fun itemStartEffect(beanList: List<ThingDisplayActiveBean>) {
        mDeviceListAdapter.changeItemToState(beanList, ThingDeviceStateEnum.DEVICE_PROCESS_STATE)
    }

    /**
     * 暂停进度
     */
    override fun itemPauseEffect(beanList: List<ThingDisplayActiveBean>) {
        mDeviceListAdapter.changeItemToState(beanList, ThingDeviceStateEnum.DEVICE_PAUSE_STATE)
    }

    /**
     * The adapter animates progress over the timeout given by the presenter.
     */
    override fun itemProcessEffect(beanList: List<ThingDisplayActiveBean>, timeout: Int) {
        mDeviceListAdapter.startItemProgress(beanList, timeout)
    }

    /**
     * Uploads one cancel event per device, tagged with its uniqueId, then returns the rows to the
     * add state.
     */
    override fun itemCancelEffect(beanList: List<ThingDisplayActiveBean>) {
        beanList.forEach {
            ThingActivatorEventPointsUploadKit.getInstance().clickCancelActive(mSearchViewModel.linkmode, it.uniqueId)
        }
        mDeviceListAdapter.changeItemToState(beanList, ThingDeviceStateEnum.DEVICE_ADD_STATE)
    }

    override fun itemFailureEffect(beanList: List<ThingDisplayActiveBean>) {
        // When the fragment is leaving, the rows are updated without touching binding, which may
        // already be null. Otherwise the update waits for any layout pass in progress, because
        // changing a RecyclerView adapter while it computes layout throws IllegalStateException.
        if (isRemoving || activity == null || requireActivity().isFinishing || requireActivity().isDestroyed) {
            mDeviceListAdapter.changeItemToState(beanList, ThingDeviceStateEnum.DEVICE_FAIL_STATE)
        } else {
            // 判断当前是否能刷新
            if (!binding.rvDeviceList.isComputingLayout) {
                mDeviceListAdapter.changeItemToState(beanList, ThingDeviceStateEnum.DEVICE_FAIL_STATE)
            } else {
                // Posting defers the change until after the current layout pass.
                binding.rvDeviceList.post {
                    logw("--- itemFailureEffect recyclerview post ---")
                    mDeviceListAdapter.changeItemToState(beanList, ThingDeviceStateEnum.DEVICE_FAIL_STATE)
                }
            }
        }
    }

    override fun itemSuccessEffect(bean: ThingDisplayActiveBean) {
        // The adapter handles moving the row to success. The first success also enables Done.
        mDeviceListAdapter.successItem(bean)

        if (!binding.btnDone.isEnabled) {
            binding.btnDone.isEnabled = true
        }
    }

    override fun findDevice(bean: ThingDisplayActiveBean) {
        if (!this::mDeviceListAdapter.isInitialized) {
            e("mDeviceListAdapter -------- is not Initialized ")
            return
        }
        // Failed rows without a message get a text chosen from the error code by
        // failureDefaultDisplayTitle.
        if (bean.isFailure && TextUtils.isEmpty(bean.errorMsg)) {
            bean.errorMsg = failureDefaultDisplayTitle(bean.errorCode)
        }
        mDeviceListAdapter.addData(bean)

        // Counts only rows still pending, so after some devices finish, the add-all button appears
        // only if at least two are left.
        if (getAllData().size >= 2 && !isAutoStartActiveAll) {
            mDeviceListAdapter.isShowAllActiveBtn(true)
        }
    }

    override fun updateData(bean: ThingDisplayActiveBean) {
        mDeviceListAdapter.updateDeviceInfo(bean)
    }

    override fun itemInfoEdit(bean: ThingDisplayActiveBean) {
        mDeviceListAdapter.itemInfoChanged(bean)
    }

    private fun failureDefaultDisplayTitle(errorCode: String?): String {
        // Unknown or null codes fall back to the timeout text. For example, "DEVICE_ALREADY_BIND"
        // gives the bound-to-another-account text, and "device_double_scan_check_failure" gives
        // the weak-signal text.
        var title: String = getGlobalString(R.string.thing_activator_add_device_timeout)

        if (errorCode == ThingDeviceActiveErrorCode.WIFI_PASSWORD_ERROR.errorCode) {
            title = getGlobalString(R.string.thing_activator_wifi_password_error)
        } else if (errorCode == ThingDeviceActiveErrorCode.NOT_FOUND_ROUTER.errorCode) {
            title = getGlobalString(R.string.thing_activator_not_find_wifi)
        } else if (errorCode == ThingDeviceActiveErrorCode.CANNOT_NOT_CONNECT_ROUTER.errorCode) {
            title = getGlobalString(R.string.config_ble_wifi_connot_connect_router)
        } else if (errorCode == "GUEST_NOT_SUPPORT_STRONG_BIND") {
            title = getGlobalString(R.string.thing_activator_pair_not_complete_account)
        } else if (errorCode == "DEVICE_ALREADY_BIND") {
            title = getGlobalString(R.string.thing_activator_pair_bind_other)
        } else if (errorCode == "device_double_scan_check_failure") {
            title = getGlobalString(R.string.thing_activator_pair_weak_signal)
        }
        return title
    }

    override fun itemRetryEffect(beanList: List<ThingDisplayActiveBean>) {
        mDeviceListAdapter.changeItemToState(beanList, ThingDeviceStateEnum.DEVICE_RETRY_STATE)
    }

    override fun itemWifiQueryEffect(beanList: List<ThingDisplayActiveBean>) {
        mDeviceListAdapter.changeItemToState(beanList, ThingDeviceStateEnum.DEVICE_FETCH_WIFI_STATE)
    }

    override fun itemRetryWifiEffect(beanList: List<ThingDisplayActiveBean>) {
        mDeviceListAdapter.changeItemToState(beanList, ThingDeviceStateEnum.DEVICE_WIFI_RETRY_STATE)
    }

    /**
     * 重置 WiFi 信息
     */
    override fun resetWifiInfo() {
        // Sets empty strings rather than null, so startBluetoothScan still copies them into the
        // builder afterwards.
        mWifiName = ""
        mWifiPwd = ""
    }

    override fun isClickSkip(): Boolean {
        return mClickSkip
    }

    /**
     * Becomes true once the user presses either button, after which the dialog is skipped and the
     * choose-type page opens directly.
     */
    private var isAlreadyShowWiredDialog = false

    override fun chooseBleWiredConnectType() {
        if (!isAlreadyShowWiredDialog) {
            ThingCommonDialog.Builder(requireContext())
                .setTitle(getString(R.string.network_cable_connect_check_dialog_title))
                .setPositiveButton(getString(R.string.continue_retry))
                .setNegativeButton(getString(R.string.cancel))
                .setOnButtonClickListener(object : IThingCommonDialog.OnClickListener {
                    override fun onClick(dialog: IThingCommonDialog, which: Int) {
                        // Button index 0 opens the wired/Wi-Fi choice page, and index 1 resets the
                        // wired device's status. Either way the dialog is dismissed and the flag
                        // is set.
                        if (which == 0) {
                            BleWiredWifiChooseTypeActivity.openPage(activity)
                        }
                        if (which == 1) {
                            mSearchPresenter.resetBlueWiredDeviceStatus()
                        }
                        isAlreadyShowWiredDialog = true
                        dialog.dismiss()
                    }
                }).setDoubleButtonsOrientation(LinearLayout.HORIZONTAL) // 水平
                .setDialogType(1)
                .setShowCloseButton(false)
                .setDismissOnTouchOutside(false)
                .show()
        } else {
            BleWiredWifiChooseTypeActivity.openPage(activity)
        }
    }

    private fun initObserver() {
        // Shows scanning at once when a scan started before this view existed.
        if (mSearchViewModel.scanState.value == ScanState.START_SCAN) {
            logi("is Already start scan !")
            mDeviceListAdapter.scanStateChanged(true)
        }
        // Failure and finish both end the scanning indicator. Any other state leaves it unchanged.
        mSearchViewModel.scanState.observe(viewLifecycleOwner) {
            i("scanState changed -------- $it")
            when (it) {
                ScanState.FAILURE_SCAN, ScanState.FINISH_SCAN -> {
                    mDeviceListAdapter.scanStateChanged(false)
                }
                ScanState.START_SCAN -> {
                    mDeviceListAdapter.scanStateChanged(true)
                }
                else -> {
                    // nothing
                }
            }
        }

        // 显示成功设备的更多配置引导入口
        mSearchPresenter.successDeviceMoreInfoGuideLiveData.observe(requireActivity()) { itemBean ->
            if (!itemBean.moreConfigGuide?.guideEntranceText.isNullOrEmpty()){
                // Shown only when guide text exists: one line, with text auto-sized between the
                // t2_f and t6 dimensions in 1 px steps and ellipsized at the end. Nothing here
                // hides it again.
                binding.btnProductUse.apply {
                    isSingleLine = true
                    maxLines = 1
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                        this,
                        resources.getDimensionPixelOffset(R.dimen.thing_theme_dimen_t2_f),
                        resources.getDimensionPixelOffset(R.dimen.thing_theme_dimen_t6),
                        1, TypedValue.COMPLEX_UNIT_PX
                    )
                    ellipsize = TextUtils.TruncateAt.END

                    visibility = View.VISIBLE
                    text = itemBean.moreConfigGuide.guideEntranceText
                    setOnClickListener {
                        mSearchViewModel.productMoreInfoGetter.showProductInfo(requireContext(), itemBean)
                    }
                }
            }else{
                loge("successGuideBean is null or guideEntranceText is null !!")
            }
        }

        // Tied to the view lifecycle, so the callback is removed when the view is destroyed. Back
        // press closes the page through the presenter, just like the close icon.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    mSearchPresenter.onClickClosePage()
                }
            })

        // Collects results from the shared view model for as long as the fragment's lifecycleScope
        // is active.
        lifecycleScope.launch {
            mSearchViewModel.activityResult.collect(InitObserverCollector(this@SearchDeviceListFragment))
        }
    }

    /**
     * Gives the presenter the latest stored SSID, which may be null, empty, or whatever an input
     * page last returned.
     */
    override fun wifiName(): String? {
        return mWifiName
    }

    override fun wifiPassword(): String? {
        return mWifiPwd
    }

    override fun getPageName(): String {
        return javaClass.simpleName
    }

    /**
     * The presenter is destroyed before binding is cleared. After this, any read of binding
     * throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mSearchPresenter.onDestroy()
        _binding = null
    }

    /**
     * Gives each row a bottom offset of mSpace pixels and leaves the other sides at the default.
     */
    class SpaceItemDecoration(var mSpace: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.bottom = mSpace
        }
    }
}
