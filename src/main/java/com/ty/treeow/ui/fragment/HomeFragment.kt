/*
 * Runs the smart-home home screen. It picks and remembers the current family, lists that family's
 * devices by room tab in a list or a two-column grid, toggles and opens devices, starts device
 * activation and QR scanning, and shows local weather. Data flows from onResume through the view
 * model: the family-list observer chooses the current home and requests its detail, the detail
 * observer rebuilds the room tabs, and tab selection fills both device adapters. Location is
 * requested once from onCreate, and its result stores the coordinates and city and then reruns the
 * weather request. That request runs on a background thread and posts its parsed values back
 * through mHandler.
 */
package com.ty.treeow.ui.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.google.android.material.tabs.TabLayout
import com.show.api.ShowApiRequest
import com.calverex.smart.activator.plug.mesosphere.ThingDeviceActivatorManager
import com.calverex.smart.activator.plug.mesosphere.api.IThingDeviceActiveListener
import com.calverex.smart.activator.scan.qrcode.ScanManager
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService
import com.calverex.smart.family.bean.FamilyBean
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.bean.RoomBean
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback
import com.calverex.smart.panelcaller.api.AbsPanelCallerService
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.bean.DeviceBean
import com.ty.treeow.R
import com.ty.treeow.base.BaseFragment
import com.ty.treeow.databinding.FragmentHomePageBinding
import com.ty.treeow.databinding.RoomListTextBackgroundBinding
import com.ty.treeow.ui.activity.device.RoomDeviceManagerActivity
import com.ty.treeow.ui.activity.me.AccountSecurityActivity
import com.ty.treeow.ui.dialog.AddDevTipsDialog
import com.ty.treeow.ui.dialog.LogOutTipsDialog
import com.ty.treeow.ui.pop.FamilyListPopupWindow
import com.ty.treeow.ui.pop.HomeMenuPopWindow
import com.ty.treeow.ui.pop.HomeMoreOperatePopWindow
import com.ty.treeow.ui.pop.PopMoreOpCallBlack
import com.ty.treeow.ui.pop.PopOpCallBlack
import com.ty.treeow.utlis.Constant
import com.ty.treeow.utlis.SharedPreferencesUtil
import com.ty.treeow.utlis.ToastTools
import com.ty.treeow.utlis.showVisible
import com.ty.treeow.viewmodel.HomeDevViewModel
import org.json.JSONException
import org.json.JSONObject

/**
 * The fragment is the listener for its own location client, so that client has to be unhooked and
 * destroyed along with the fragment, which onDestroy does.
 */
class HomeFragment : BaseFragment<HomeDevViewModel, FragmentHomePageBinding>(FragmentHomePageBinding::inflate),
    AMapLocationListener {

    /**
     * Both are created in initAmap; the client is released and set to null in onDestroy.
     */
    var mlocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null

    /**
     * Both stay 0.0 until the first successful fix, so the weather request started from onCreate
     * sends zeros and only requests started after onLocationChanged send real coordinates.
     */
    private var longitude: Double = 0.0
    private var latitude: Double = 0.0

    /**
     * Holds the latest non-empty family list; popup positions and the default choice index into
     * it, so it is refilled before the popup is re-initialized.
     */
    val homeBeansList = mutableListOf<HomeBean>()
    var familyListPopupWindow: FamilyListPopupWindow? = null
    /**
     * The family service is looked up once, when the fragment is constructed, and is used to
     * switch the current family whenever the selection changes.
     */
    val service = MicroServiceManager.getInstance().findServiceByInterface<AbsBizBundleFamilyService>(
        AbsBizBundleFamilyService::class.java.name
    )

    /**
     * deviceAdapter backs the list style and deviceAdapter1 backs the grid style. setDeviceData
     * always gives both the same list, so changing style needs no reload.
     */
    val deviceAdapter = DeviceAdapter()
    val deviceAdapter1 = DeviceAdapter1()

    override fun initViewModel(): HomeDevViewModel {
        return ViewModelProvider(this)[HomeDevViewModel::class.java]
    }

    override fun initListener() {
        getRootBinding().llFamily.setOnClickListener {
            // Opening the family popup needs loaded families; with none, the tap opens the account
            // security screen instead.
            if (!homeBeansList.isNullOrEmpty()) {
                familyListPopupWindow?.showPopupWindow(getRootBinding().llFamily)
            } else {
                val intent = Intent(context, AccountSecurityActivity::class.java)
                startActivity(intent)
            }
        }

        // Tapping a device row opens its panel; the child-view listeners below toggle the device
        // switch.
        deviceAdapter.setOnItemClickListener { adapter, view, position ->
            val item = deviceAdapter.getItem(position)
            doControl(item)
        }

        deviceAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = deviceAdapter1.getItem(position)
            swichDev(item)

        }


        deviceAdapter1.setOnItemClickListener { adapter, view, position ->
            val item = deviceAdapter1.getItem(position)
            doControl(item)
        }

        deviceAdapter1.setOnItemChildClickListener { adapter, view, position ->
            val item = deviceAdapter1.getItem(position)
            swichDev(item)
        }

        getRootBinding().addDevice.setOnClickListener {
            toAddDevice()
        }

        // The button is disabled for 1000 ms while it spins, so taps in that window are ignored.
        // The weather request starts at once and is not tied to the animation.
        getRootBinding().icWeatherFresh.setOnClickListener {
            val rotateAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.rotate_animation)
            getRootBinding().icWeatherFresh.startAnimation(rotateAnimation)
            getRootBinding().icWeatherFresh.isEnabled = false
            getRootBinding().icWeatherFresh.postDelayed({
                getRootBinding().icWeatherFresh.clearAnimation()
                getRootBinding().icWeatherFresh.isEnabled = true
            }, 1000)
            Weather()
        }
        getRootBinding().addEquipments.setOnClickListener {
            Log.d("hh", "点击添加按钮")
            showMenu(it)
        }
        // Tab 0 stands for the whole home and tab n for room n-1, matching the order in which
        // addRoomtab builds the tabs.
        getRootBinding().tlRoom.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    setDeviceData(it.position)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        getRootBinding().tvMore.setOnClickListener {
            showMoreMenu(it)
        }
    }

    /**
     * Hands item.devId to the panel caller service, which is looked up on every call; devices are
     * not filtered by online state here.
     */
    private fun doControl(item: DeviceBean) {
        item.isOnline
        val service =
            MicroContext.getServiceManager().findServiceByInterface<AbsPanelCallerService>(
                AbsPanelCallerService::class.java.name
            ) as AbsPanelCallerService

        service.goPanelWithCheckAndTip(requireActivity(), item.devId)
    }

    /**
     * Toggles data point "1" for online devices only; an offline device is ignored without
     * feedback.
     */
    private fun swichDev(item: DeviceBean) {
        if (!item.isOnline) {
            return
        }
        // A new device handle is created for every toggle.
        val mdevManager: IThingDevice = ThingHomeSdk.newDeviceInstance(item.devId)

        var dps = HashMap<String, Any>()
        // The new value is the negation of the current one, with a missing value treated as off:
        // true becomes false, and false or null becomes true.
        dps["1"] = item.dps["1"] != true

        // The map is sent as JSON, for example {"1":true}.
        mdevManager.publishDps(JSON.toJSONString(dps), object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                if (error != null) {
                    ToastTools.showToast(error)
                }
            }

            override fun onSuccess() {
                // The local bean changes only after the device confirms. Both adapters then redraw
                // because they hold the same list; on error only the message is shown and the old
                // state stays.
                item.dps["1"] = dps["1"]
                deviceAdapter.notifyDataSetChanged()
                deviceAdapter1.notifyDataSetChanged()
            }
        })
    }

    /**
     * Loads the selected tab's devices into both adapters, then switches between the device area
     * and the id12 empty view.
     */
    private fun setDeviceData(position: Int) {

        // Position 0 uses the whole-home list. A null current home or a null list leaves the
        // adapters as they were.
        if (0 == position) {
            getMViewModel().getCurrentHomeBean()?.deviceList?.let {
                deviceAdapter.setNewInstance(it)
                deviceAdapter1.setNewInstance(it)
            }

            // A null list counts as non-empty here, so only a list known to be empty hides the
            // device area and shows id12.
            getRootBinding().slEquipment.showVisible(!(getMViewModel().getCurrentHomeBean()?.deviceList?.isEmpty() == true))
            getRootBinding().id12.showVisible(getMViewModel().getCurrentHomeBean()?.deviceList?.isEmpty() == true)
        } else {
            // For example, position 2 reads rooms[1], the second room, because the all-devices tab
            // sits before the room tabs.
            getMViewModel().getCurrentHomeBean()?.rooms?.get(position - 1)?.let {
                it.deviceList?.let {
                    deviceAdapter.setNewInstance(it)
                    deviceAdapter1.setNewInstance(it)

                }
            }

            getRootBinding().id12.showVisible(getMViewModel().getCurrentHomeBean()?.rooms?.get(position - 1)?.deviceList?.isEmpty() == true)

            getRootBinding().slEquipment.showVisible(!(getMViewModel().getCurrentHomeBean()?.rooms?.get(position - 1)?.deviceList?.isEmpty() == true))


        }


    }

    /**
     * With families, the avatar is hidden and the name row shows the given name; otherwise the
     * avatar is shown and name is ignored.
     */
    fun changeFamilyView(exitFamilyList: Boolean, name: String) {
        if (exitFamilyList) {
            getRootBinding().avatarStart.visibility = View.GONE
            getRootBinding().llCurrentFamilyName.visibility = View.VISIBLE
            getRootBinding().currentFamilyName.text = name
        } else {
            getRootBinding().avatarStart.visibility = View.VISIBLE
            getRootBinding().llCurrentFamilyName.visibility = View.GONE
        }
    }

    /**
     * Registers both observers. Each getFamilyList result flows through the first, which picks the
     * family and calls getHomeDetail, and then through the second, which rebuilds the room tabs.
     */
    fun observeData() {
        getMViewModel().getFamilyLiveData().observe(this) { homeBeans ->
            if (!homeBeans.isNullOrEmpty()) {
                homeBeansList.clear()
                homeBeansList.addAll(homeBeans)
                // When the shared flag is set, the last family in the list becomes current and is
                // saved, and the flag is cleared so this choice happens only once.
                if (Constant.farmilyChangeBoolean) {
                    getMViewModel().setCurrentFamilyName(homeBeansList[homeBeansList.size - 1].name)
                    getMViewModel().setCurrentFamilyId(homeBeansList[homeBeansList.size - 1].homeId)
                    SharedPreferencesUtil.getInstance().putString(
                        "family_name",
                        getMViewModel().getCurrentFamilyName()
                    )
                    SharedPreferencesUtil.getInstance().putLong(
                        "family_id",
                        getMViewModel().getCurrentFamilyId()
                    )
                    Constant.farmilyChangeBoolean = false
                } else {
                    // Otherwise the saved name and id are restored, with -1 as the id when nothing
                    // was stored.
                    getMViewModel().setCurrentFamilyName(
                        SharedPreferencesUtil.getInstance().getString(
                            "family_name",
                            ""
                        )
                    )
                    getMViewModel().setCurrentFamilyId(
                        SharedPreferencesUtil.getInstance().getLong(
                            "family_id",
                            -1
                        )
                    )
                    // With nothing saved, the first family is chosen and stored; for example,
                    // homes [A, B] with no saved id select A.
                    if (-1L == getMViewModel().getCurrentFamilyId()) {
                        getMViewModel().setCurrentFamilyName(homeBeansList[0].name)
                        getMViewModel().setCurrentFamilyId(homeBeansList[0].homeId)
                        SharedPreferencesUtil.getInstance().putString(
                            "family_name",
                            getMViewModel().getCurrentFamilyName()
                        )
                        SharedPreferencesUtil.getInstance().putLong(
                            "family_id",
                            getMViewModel().getCurrentFamilyId()
                        )
                    }
                }

                // The popup gets the fresh list each time. Its dismiss listener resets the window
                // dimming to 1f.
                familyListPopupWindow?.initView(homeBeansList)

                familyListPopupWindow?.setOnDismissListener {
                    familyListPopupWindow?.darkenBackground(activity?.window, 1f)
                }

                // The service is switched to the chosen family, then the name row is shown and the
                // home detail load starts.
                service.shiftCurrentFamily(
                    getMViewModel().getCurrentFamilyId(),
                    getMViewModel().getCurrentFamilyName()
                )

                changeFamilyView(true, getMViewModel().getCurrentFamilyName())
                getMViewModel().getHomeDetail()
            } else {
                // An empty or null list switches back to the avatar view.
                changeFamilyView(false, "no")
            }
        }

        // A null detail hides the room bar. A non-null one rebuilds the tabs; adding the first tab
        // to an empty TabLayout selects it, which runs setDeviceData(0).
        getMViewModel().getFamilyDetailLiveData().observe(this) {

            getRootBinding().room.showVisible(it != null)
            // The device area stays visible unless the home's device list is known to be empty.
            getRootBinding().slEquipment.showVisible(it?.deviceList?.isEmpty() != true)
            if (it != null) {
                addRoomtab(it.rooms)
            }
        }

    }

    /**
     * Observers, the first weather request and the location start run once per fragment instance
     * here, not once per view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        homeBeansList.clear()

        observeData()
        Weather()

        initAmap()
    }

    /**
     * Marks the privacy notice as shown and agreed before the client is built. A construction
     * failure is rethrown as RuntimeException and fails onCreate.
     */
    fun initAmap() {
        AMapLocationClient.updatePrivacyShow(context, true, true)
        AMapLocationClient.updatePrivacyAgree(context, true)
        try {
            mlocationClient = AMapLocationClient(requireActivity())
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
        mLocationOption = AMapLocationClientOption()
        mlocationClient!!.setLocationListener(this)
        // Low-power single-shot mode: with isOnceLocation the client reports one location to
        // onLocationChanged and then stops.
        mLocationOption!!.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
        mLocationOption!!.isOnceLocation = true
        mlocationClient!!.setLocationOption(mLocationOption)
        mlocationClient!!.startLocation()
    }


    /**
     * Reloads the family list on every resume, so changes made on other screens show up on return.
     */
    override fun onResume() {
        super.onResume()
        getMViewModel().getFamilyList()
    }


    /**
     * Clears and rebuilds every tab: first the all-devices tab, then one tab per room in list
     * order, each with its own inflated text view.
     */
    fun addRoomtab(rooms: MutableList<RoomBean>) {
        getRootBinding().tlRoom.removeAllTabs()
        val allview = RoomListTextBackgroundBinding.inflate(LayoutInflater.from(requireContext()))
        allview.tvRoomList.text = "全部"
        val allTab = getRootBinding().tlRoom.newTab()
        allTab.customView = allview.root
        getRootBinding().tlRoom.addTab(allTab)

        rooms.forEach {
            val view = RoomListTextBackgroundBinding.inflate(LayoutInflater.from(requireContext()))
            view.tvRoomList.text = it.name
            val tab = getRootBinding().tlRoom.newTab()
            tab.customView = view.root
            getRootBinding().tlRoom.addTab(tab)
        }
    }

    /**
     * The popup is created only once and then reused. The saved list style defaults to 1, which
     * changeStyle treats as the grid.
     */
    override fun initView() {
        if (familyListPopupWindow == null) {
            familyListPopupWindow = FamilyListPopupWindow(context)
        }
        val listStyle = SharedPreferencesUtil.getInstance().getInt("DEV_LIST_STYLE", 1)
        changeStyle(listStyle)
        familyListPopupWindow?.setOnItemMyListener(object : FamilyListPopupWindow.OnPopWindowItemListener {
            // Choosing a family switches the service and updates the label, the view model and the
            // saved preferences. It then closes the popup and reloads the detail, which rebuilds
            // the room tabs through the detail observer.
            override fun OnItemListener(position: Int, homeBean: HomeBean?) {
                service.shiftCurrentFamily(
                    homeBeansList[position].homeId,
                    homeBeansList[position].name
                )

                getRootBinding().currentFamilyName.text = homeBeansList[position].name
                getMViewModel().setCurrentFamilyName(homeBeansList[position].name)
                getMViewModel().setCurrentFamilyId(homeBeansList[position].homeId)

                SharedPreferencesUtil.getInstance().putString(
                    "family_name",
                    getMViewModel().getCurrentFamilyName()
                )
                SharedPreferencesUtil.getInstance().putLong(
                    "family_id",
                    getMViewModel().getCurrentFamilyId()
                )
                familyListPopupWindow?.dismiss()
                getMViewModel().getHomeDetail()

            }

            // Routes to family management and closes the popup.
            override fun clickManager() {
                UrlRouter.execute(
                    UrlRouter.makeBuilder(
                        requireActivity(),
                        "family_manage"
                    )
                )
                familyListPopupWindow?.dismiss()
            }

        })

    }

    /**
     * If the current home is loaded and the user is not its admin, a tip dialog is shown and
     * nothing else happens. With no current home this check is skipped.
     */
    private fun toAddDevice() {
        getMViewModel().getCurrentHomeBean()?.let {
            if (!it.isAdmin) {
                AddDevTipsDialog(requireContext()).show()
                return
            }
        }


        // The home list query is asynchronous, and activation starts only once it returns a
        // non-empty list. An empty list shows a toast and a route to family management.
        ThingHomeSdk.getHomeManagerInstance().queryHomeList(object : IThingGetHomeListCallback {
            override fun onSuccess(homeBeans: MutableList<out HomeBean>) {
                if (!homeBeans.isNullOrEmpty()) {
                    // Activation starts first, then a listener is added whose callbacks only log
                    // the opened device id or the added ids.
                    ThingDeviceActivatorManager.startDeviceActiveAction(requireActivity())
                    ThingDeviceActivatorManager.addListener(object : IThingDeviceActiveListener {
                        override fun onRoomDataUpdate() {
                        }

                        fun onExitConfigBiz() {
                        }

                        override fun onOpenDevicePanel(s: String?) {
                            Log.e("wx", s.toString())
                            // 设备控制面板
                        }

                        override fun onDevicesAdd(list: MutableList<String>?) {
                            list?.forEach { Log.d("wx", it.toString()) }
                        }
                    })
                } else {
                    // Tells the user to add a family first, then opens family management.
                    ToastTools.showToast("请先添加家庭")
                    UrlRouter.execute(UrlRouter.makeBuilder(requireActivity(), "family_manage"))
                }
            }

            // Query errors are dropped without any message.
            override fun onError(errorCode: String?, error: String?) {
            }
        })
    }

    /**
     * The popup offers the layout style, device management and room management.
     */
    private fun showMoreMenu(view: View) {
        HomeMoreOperatePopWindow(requireContext()).apply {
            showAsDropDown(view)
            setCallBlack(object : PopMoreOpCallBlack {
                override fun onDevListStyle(style: Int) {
                    changeStyle(style)
                }

                override fun deviceManager() {
                    val devMgrIntent = Intent(requireContext(), RoomDeviceManagerActivity::class.java)
                    // The device manager receives the list adapter's data through a shared static
                    // field rather than the intent.
                    Constant.curRoomDeivces = deviceAdapter.data
                    startActivity(devMgrIntent)
                }

                override fun roomManager() {
                    // Room management gets a family bean with the current id and admin flag; a
                    // null current home counts as non-admin. The route uses request code 1.
                    val familyBean = FamilyBean()
                    familyBean.homeId = getMViewModel().getCurrentFamilyId()
                    familyBean.setFamilyManagerPower(getMViewModel().getCurrentHomeBean()?.isAdmin ?: false)

                    val urlBuilder = UrlBuilder(requireContext(), "room_manage")
                    val mBundle = Bundle()
                    mBundle.putSerializable("familybean", familyBean);
                    urlBuilder.putExtras(mBundle);
                    urlBuilder.requestCode = 1
                    UrlRouter.execute(urlBuilder)
                }
            })
        }

    }

    /**
     * Style 0 uses a vertical list with deviceAdapter; every other value uses a two-column grid
     * with deviceAdapter1.
     */
    private fun changeStyle(style: Int) {
        when (style) {
            0 -> {
                getRootBinding().lvEquipmentList.layoutManager = LinearLayoutManager(requireActivity())
                getRootBinding().lvEquipmentList.adapter = deviceAdapter
            }

            else -> {
                getRootBinding().lvEquipmentList.layoutManager = GridLayoutManager(requireActivity(), 2)
                getRootBinding().lvEquipmentList.adapter = deviceAdapter1
            }
        }

    }

    private fun showMenu(view: View) {
        HomeMenuPopWindow(requireContext()).apply {
            showAsDropDown(view)
            setCallBlack(object : PopOpCallBlack {
                override fun onAddEquipment() {
                    toAddDevice()
                }

                // Opens the scanner only when the camera permission is granted; otherwise one of
                // two explanation dialogs is shown.
                override fun onScan() {

                    if (requireContext().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // When no rationale is due, on a first request or after "don't ask again",
                        // confirming makes a runtime request with code 1001. When a rationale is
                        // due after an earlier denial, confirming opens this app's settings page.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                requireActivity(),
                                Manifest.permission.CAMERA
                            )
                        ) {
                            LogOutTipsDialog(requireContext()).apply {
                                setContent(getString(R.string.str_san_dialog_tips))
                                setSureText(getString(R.string.confirm))
                                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                setConfirmListener {
                                    ActivityCompat.requestPermissions(
                                        requireActivity(),
                                        arrayOf(Manifest.permission.CAMERA),
                                        1001
                                    )
                                }
                                show()
                            }
                        } else {
                            LogOutTipsDialog(requireContext()).apply {
                                setContent(getString(R.string.str_refuse_camera_premission_desc))
                                setSureText(getString(R.string.confirm))
                                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                setConfirmListener {
                                    var intent = Intent()
                                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    val uri =
                                        Uri.fromParts("package", requireContext().packageName, null)
                                    intent.data = uri
                                    startActivity(intent)
                                }
                                show()
                            }
                        }
                    } else {
                        // If the permission is already granted, the scanner opens directly.
                        ScanManager.openScan(requireContext())
                    }
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The location client is stopped, unhooked from this listener and destroyed before
     * super.onDestroy. Setting it to null turns a repeat call into a no-op.
     */
    override fun onDestroy() {
        mlocationClient?.stopLocation()
        mlocationClient?.unRegisterLocationListener(this)
        mlocationClient?.onDestroy()
        mlocationClient = null
        super.onDestroy()
    }

    /**
     * Only code 1001 from the scan flow is handled. An empty result, as when the request is
     * cancelled, counts as a denial and shows a toast.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1001 -> {
                if (!grantResults.isEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ScanManager.openScan(requireContext())
                } else {
                    ToastTools.showShort(getString(R.string.str_sacn_open_tips))
                }
                return
            }

            else -> {}
        }
    }


    /**
     * Fetches weather for the stored coordinates on a new thread because post() blocks on the
     * network, then hands parsing and view updates to mHandler. Each call starts its own thread,
     * so refresh taps and location results can have requests in flight at the same time.
     */
    fun Weather() {
        //首页 天气数据
        object : Thread() {
            override fun run() {
                val appid = "YOUR_SHOWAPI_APP_ID"
                val secret = "YOUR_SHOWAPI_SECRET"
                // The coordinates go as decimal strings in lng and lat, with from set to "3".
                val weather = ShowApiRequest("https://route.showapi.com/9-5", appid, secret)
                    .addTextPara("lng", longitude.toString())
                    .addTextPara("lat", latitude.toString())
                    .addTextPara("from", "3")
                    .post()
                Log.d("wx", "lng = $longitude lat = $latitude")
                Log.d("wx", weather)
                //在主线程中更新UI
                mHandler!!.post(object : Thread() {
                    override fun run() {
                        // The response can arrive after the view is gone, so the update is skipped
                        // when the fragment is detached or has no view.
                        if (!isAdded || this@HomeFragment.view == null) return
                        try {
                            // Reads showapi_res_body, then now, then now.aqiDetail. A missing key
                            // throws JSONException, which is caught below, and the old values stay
                            // on screen.
                            val weatherJsonObject = JSONObject(weather).getString("showapi_res_body")
                            val nowJsonObject = JSONObject(weatherJsonObject).getString("now")
                            val aqiJsonObject = JSONObject(JSONObject(nowJsonObject).getString("aqiDetail"))
                            val tianqi = JSONObject(nowJsonObject).getString("weather") //天气
                            val airQuality = aqiJsonObject.getString("quality") //空气质量
                            val wendu = JSONObject(nowJsonObject).getString("temperature") // 温度
                            val shidu = JSONObject(nowJsonObject).getString("sd") //湿度
                            val o3 = aqiJsonObject.getString("o3") //臭氧
                            val pm2_5 = aqiJsonObject.getString("pm2_5") //PM2.5
                            val air = aqiJsonObject.getString("aqi") //空气质量数值
                            // locality comes from the last successful fix and is empty until one
                            // arrives. In the blocks below, the listed quality and weather labels
                            // choose an icon, and a label not listed leaves the previous icon.
                            getRootBinding().tvCity.setText(locality)
                            getRootBinding().tvAqiNumerical.setText(air)
                            getRootBinding().tvTemperature.setText(wendu + "℃")
                            getRootBinding().tvHumidness.setText(shidu)
                            getRootBinding().tvPm25.setText(pm2_5)
                            getRootBinding().tvO3.setText(o3)
                            //空气质量等级
                            when (airQuality.toString()) {
                                "优", "优质" -> getRootBinding().ivAqiIcon.setImageDrawable(resources.getDrawable(R.drawable.optimal))
                                "良", "良好", "中" -> getRootBinding().ivAqiIcon.setImageDrawable(resources.getDrawable(R.drawable.good))
                                "中度污染", "重度污染", "轻度污染", "严重污染", "较差", "很差" -> getRootBinding().ivAqiIcon.setImageDrawable(
                                    resources.getDrawable(R.drawable.poor)
                                )
                            }
                            //天气图标
                            when (tianqi.toString()) {
                                "阴", "雾", "霾", "浮尘", "扬沙", "沙尘暴", "强沙尘暴" -> getRootBinding().weatherIcon.setImageDrawable(
                                    resources.getDrawable(
                                        R.drawable.weather_4
                                    )
                                )
                                "多云" -> getRootBinding().weatherIcon.setImageDrawable(
                                    resources.getDrawable(
                                        R.drawable.weather_1
                                    )
                                )
                                "晴" -> getRootBinding().weatherIcon.setImageDrawable(
                                    resources.getDrawable(
                                        R.drawable.weather_2
                                    )
                                )
                                "雷阵雨伴有冰雹", "暴雨到大暴雨", "雨", "中雨", "冻雨", "大雨", "小雨", "暴雨", "阵雨", "大暴雨", "雨夹雪", "雷阵雨", "特大暴雨", "大暴雨到特大暴雨" -> getRootBinding().weatherIcon.setImageDrawable(
                                    resources.getDrawable(
                                        R.drawable.weather_3
                                    )
                                )
                                "雪", "中雪", "大雪", "小雪", "暴雪", "阵雪", "中到大雪", "大到暴雪", "小到中雪" -> getRootBinding().weatherIcon.setImageDrawable(
                                    resources.getDrawable(
                                        R.drawable.weather_5
                                    )
                                )
                                "无数据" -> getRootBinding().weatherIcon.setImageDrawable(
                                    resources.getDrawable(
                                        R.drawable.weather_8
                                    )
                                )
                            }
                            // Logs the parsed values under the tag hh.
                            Log.d(
                                "hh",
                                "   天气：" + tianqi
                                        + "   温度：" + wendu
                                        + "   湿度：" + shidu
                                        + "   空气质量：" + airQuality
                                        + "   pm2_5：" + pm2_5
                                        + "   O3：" + o3
                            )
                        } catch (e: JSONException) {
                            // Only JSON errors are caught here; the views already set keep their
                            // new values.
                            e.printStackTrace()
                        }
                    }
                })
            }
        }.start()
    }


    /**
     * Handler() with no looper binds to the thread that creates the fragment, normally the main
     * thread, and that is what lets Weather's posts update views.
     */
    protected var mHandler: Handler = Handler()
    /**
     * Holds the city from the last successful fix and is shown by Weather.
     */
    var locality: String = ""
    /**
     * errorCode 0 means success. The city and coordinates are then stored before Weather runs, so
     * the new request uses them; a failure only logs the code and its info.
     */
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        if (amapLocation != null) {
            if (amapLocation.errorCode == 0) {
                //可在其中解析amapLocation获取相应内容。
                val country = amapLocation.country
                val province = amapLocation.province
                locality = amapLocation.city
                val latitude = amapLocation.latitude
                val longitude = amapLocation.longitude
                this.longitude = longitude
                this.latitude = latitude


                Weather()
                Log.e("hh", locality)
            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
                Log.e(
                    "AmapError", "location Error, ErrCode:"
                            + amapLocation.errorCode + ", errInfo:"
                            + amapLocation.errorInfo
                )
            }
        }
    }

}
