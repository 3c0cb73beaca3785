/*
 * Runs the screen that checks readiness before a Matter device is commissioned. It takes the setup
 * payload, device name and gateway id from its own launch extras, or from a Google Home share
 * intent, and stores them in MatterGuideViewModel while a looping search animation plays. The view
 * model's permissionState drives the page: while items are missing they are listed, and once the
 * list is empty enterCache latches, hardware monitoring stops and connect starts. After that,
 * view-model LiveData and flows open the Wi‑Fi input page, a gateway list, a system commissioning
 * intent, the search result page or the failure page.
 */
package com.calverex.smart.activator.matter.ui.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieDrawable
import com.calverex.matter.support.api.MatterGo
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.matter.activator.SetupPayload
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.logw
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.bean.InputWifiParams
import com.calverex.smart.activator.input.wifi.inter.InputWifiCallback
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.matter.ui.R
import com.calverex.smart.activator.matter.ui.adapter.OnPermissionItemClickListener
import com.calverex.smart.activator.matter.ui.adapter.PermissionDisplayAdapter
import com.calverex.smart.activator.matter.ui.adapter.PermissionDisplayInfo
import com.calverex.smart.activator.matter.ui.constant.MatterSharedInfoMemory
import com.calverex.smart.activator.matter.ui.databinding.ActivatorActivityMatterDeviceGuideBinding
import com.calverex.smart.activator.matter.ui.viewmodel.MatterGuideViewModel
import com.calverex.smart.activator.ui.kit.adapter.InfoDisplayAdapter
import com.calverex.smart.activator.ui.kit.listener.HardwareModuleStateListener
import com.calverex.smart.activator.ui.kit.monitor.HardwareModuleStateManager
import com.calverex.smart.activator.ui.kit.route.RouterOperator
import com.calverex.smart.activator.ui.kit.theme.getActivatorColor
import com.calverex.smart.activator.ui.kit.theme.isDarkActivatorColor
import com.calverex.smart.activator.ui.kit.utils.hkLogi
import com.calverex.smart.activator.ui.kit.utils.PermissionUtil
import com.calverex.smart.activator.ui.kit.widgets.DialogBleTip
import com.calverex.smart.api.MicroContext
import com.calverex.smart.base.utils.ThingBarUtils
import com.calverex.smart.commonbiz.api.login.AbsLoginEventService
import com.calverex.smart.interior.api.IThingUserPlugin
import com.calverex.smart.permission.ui.callback.PermissionUIDismissListener
import com.calverex.smart.permission.ui.callback.PermissionUIListener
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.sdk.bean.WiFiScanResult
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.uispecs.component.util.DrawableUtils
import com.calverex.smart.utils.CommonUtil
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.BaseActivityUtils
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * @desc : 配网引导 和 预校验页面
 * 1.权限状态
 * 2.wifi 权限 和 网络
 * 3.code码合法性
 * 4.网关在线情况
 *
 */
class MatterDeviceGuideActivity : BaseActivity() {
    /**
     * Used as the log tag, as the page name and as the tag for the location permission request.
     */
    private val TAG = "MatterDeviceGuideActivity"

    /**
     * Intent extra keys that actionStart writes and initData reads; both sides must use the same
     * constants.
     */
    companion object {
        private const val MATTER_QRCODE_BEAN = "matter_qrcode_bean"
        private const val GATEWAY_ID = "gateway_id"
        private const val DEVICE_NAME = "device_name"
        private const val iS_FROME_QRCODE = "isFromQrCode"

        private const val SOURCE_FROM = "source_from"

        /**
         * A non-null qrCodeBean is cast to Serializable, so its runtime class must implement
         * Serializable or the cast throws ClassCastException. A null payload passes through.
         * isFromQrCode and isClose default to true and false.
         */
        @JvmStatic
        fun actionStart(
            activity: Context,
            qrCodeBean: SetupPayload?,
            gwId: String?, deviceName: String?,
            openSourceFrom: String?,
            isFromQrCode: Boolean = true,
            isClose: Boolean = false
        ) {
            val intent = Intent(activity, MatterDeviceGuideActivity::class.java)
            intent.putExtra(MATTER_QRCODE_BEAN, qrCodeBean as Serializable?)
            intent.putExtra(GATEWAY_ID, gwId)
            intent.putExtra(DEVICE_NAME, deviceName)
            intent.putExtra(SOURCE_FROM, openSourceFrom)
            intent.putExtra(iS_FROME_QRCODE, isFromQrCode)
            BaseActivityUtils.startActivity(activity as? Activity, intent, 0, isClose)
        }
    }

    /**
     * Inflated in onCreate before any view is touched.
     */
    internal lateinit var binding: ActivatorActivityMatterDeviceGuideBinding

    internal val mViewModel by viewModels<MatterGuideViewModel>()

    private var mLocationGuideDialog : Dialog?  = null

    /**
     * One-way latch: once true, permissions are no longer rechecked in onResume and the permission
     * list is never shown again. Only the permissionState collector in initPermission sets it.
     */
    internal val enterCache = AtomicBoolean()

    /**
     * Registered in initObserver during onCreate and unregistered in onDestroy.
     */
    private lateinit var commissionDeviceLauncher : ActivityResultLauncher<IntentSenderRequest>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivatorActivityMatterDeviceGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // For a share intent the view model is filled from MatterSharedInfoMemory, so initData and
        // its gateway-online check run only for normal launches.
        var isGoogleAction = fromGoogleHomeMatterShareLogic(intent)

        if(!isGoogleAction){
            initData()
        }

        // Order matters: permission monitoring starts collecting state before initObserver
        // registers the error flow, the LiveData observers and the commissioning launcher.
        MatterGo.init()
        initLottieAnimation()
        initPermission()

        // The back button both closes the page and stops any work running in the view model.
        binding.ivBack.setOnClickListener {
            this.finishActivity()
            mViewModel.stopAllAction()
        }

        initObserver()
    }

    /**
     * Colors the status bar with the activator theme color. The last flag passed to CommonUtil
     * depends on whether that color is dark.
     */
    override fun initSystemBarColor() {
        CommonUtil.initSystemBarColor(
            this, getActivatorColor(this),
            true, !isDarkActivatorColor(this)
        )
        ThingBarUtils.setStatusBarColor(this, getActivatorColor(this))
        ViewCompat.getFitsSystemWindows(binding.root)

    }

    /**
     * Re-parses a new intent. The boolean result is ignored, so initData does not run again; a
     * non-share intent only clears the shared memory.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        fromGoogleHomeMatterShareLogic(intent)
    }

    /**
     * Returns true only for the commission-device action. The manual pairing code is validated
     * through checkMatterCodeInvalid and stored with the device name in MatterSharedInfoMemory.
     * Both values are then copied into the view model, the flag marking third-party sharing is
     * set, and the memory is cleared. The stored data therefore lives only for the length of this
     * call.
     */
    private fun fromGoogleHomeMatterShareLogic(intent: Intent?) : Boolean{
        // 通过  Google home share 跳转到包名下
        var action = intent?.action
        if("com.google.android.gms.home.matter.ACTION_COMMISSION_DEVICE" == action){
            // 第三方解析
            val deviceName = intent?.getStringExtra(
                "com.google.android.gms.home.matter.EXTRA_DEVICE_NAME"
            )
            logi("google home share deviceName = $deviceName",TAG)
            val setUpCode = intent?.getStringExtra(
                "com.google.android.gms.home.matter.EXTRA_MANUAL_PAIRING_CODE"
            )

            // An empty or missing pairing code skips the create step; the problem is only logged.
            if (!TextUtils.isEmpty(setUpCode)) {
                val setUpCodeCheck = ThingActivatorCoreKit.getMatterOperateManager()
                    .checkMatterCodeInvalid(setUpCode!!)
                logi("google home share setUpCode = $setUpCodeCheck",TAG)
                MatterSharedInfoMemory.create(deviceName, setUpCodeCheck)
            }else {
                loge(
                    "com.google.android.gms.home.matter.EXTRA_MANUAL_PAIRING_CODE is null!!!!",
                    TAG
                )

            }

            // 账户 登录逻辑  logout
             val userPlugin = PluginManager.service(IThingUserPlugin::class.java)
             // The login check runs after the code has been cached. finish() does not return from
             // this method, so for a logged-out user the view model fields are still filled and
             // true is returned.
             if (userPlugin != null
                 && !userPlugin.getUserInstance().isLogin
             ) {
                 logi("is logout", TAG)
                 val loginEventService =
                     MicroContext.findServiceByInterface<AbsLoginEventService>(AbsLoginEventService::class.java.name)
                 loginEventService.reLogin(this@MatterDeviceGuideActivity, false)
                 finish()
            }

            // 统一 清洗
            mViewModel.deviceName = MatterSharedInfoMemory.getDevName()
            mViewModel.matterQrCodeBean = MatterSharedInfoMemory.getPairCode()
            mViewModel.isThirdPartyShared = true
            MatterSharedInfoMemory.clear()
            return true
        }else{
            // Any other action clears the memory, so data left over from an earlier share cannot
            // leak into a normal launch.
            loge(" --- intent is not google share"+",current action  = "+intent?.action, TAG)
            // 切换 信息 清除
            MatterSharedInfoMemory.clear()
        }
        return false
    }

    /**
     * System back also stops view-model work, the same as the ivBack button.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        mViewModel.stopAllAction()
    }

    /**
     * Every path that closes the page through finishActivity also removes the hardware listener
     * registered in initPermission.
     */
    override fun finishActivity() {
        super.finishActivity()
        HardwareModuleStateManager.unregisterModuleStateCallback(mViewModel as HardwareModuleStateListener)
    }


    /**
     * isFromQrCode defaults to true when the extra is absent. An empty gwId skips the gateway
     * check entirely.
     */
    private fun initData() {
         mViewModel.matterQrCodeBean = intent.getSerializableExtra(MATTER_QRCODE_BEAN) as SetupPayload?
         mViewModel.sourceFrom = intent.getStringExtra(SOURCE_FROM)
         mViewModel.deviceName = intent.getStringExtra(DEVICE_NAME)
         mViewModel.isFromQrCode = intent.getBooleanExtra(iS_FROME_QRCODE, true)
         val gwId = intent.getStringExtra(GATEWAY_ID)
         if (!TextUtils.isEmpty(gwId)) {
             // A gateway that is not online locally sends "notLocalOnlineGateway" through the view
             // model, and the method returns before gwId is stored. The errorState collector then
             // opens the failure page.
             if (!mViewModel.isLocalOnlineMatterGateway(gwId)) {
                 logw("step ---- isLocalOnlineMatterGateway = false")
                 mViewModel.sendErrorInfo("notLocalOnlineGateway")
                 return
             }
             logw("step ---- isLocalOnlineMatterGateway = true")
             // An online gateway id is written both into the payload and into the view model,
             // because later routes read each of them.
             mViewModel.matterQrCodeBean?.gwId = gwId
             mViewModel.gwId = gwId
         }

    }

    /**
     * Each time the page resumes, for example after returning from system settings, permissions
     * are rechecked until the connection phase has started.
     */
    override fun onResume() {
        super.onResume()
        if(!enterCache.get()){
            mViewModel.checkPermissonState(this@MatterDeviceGuideActivity)
        }
    }

    /**
     * Relies on initObserver having run in onCreate; otherwise this lateinit access throws
     * UninitializedPropertyAccessException.
     */
    override fun onDestroy() {
        super.onDestroy()
        //注销 ActivityResultLauncher
        commissionDeviceLauncher.unregister()
    }

    override fun getPageName() = TAG


    /*
        lottie 动画 逻辑
     */
    private fun initLottieAnimation() {
        // The PackConfig entry wins when present; the bundled R.bool.matter_certified resource is
        // the fallback.
        val isMatterCertified : Boolean = PackConfig.getBoolean(
            "matter_certified",
            ThingSdk.getApplication().getResources()
                .getBoolean(R.bool.matter_certified)
        );
        logi("isMatterCertified = $isMatterCertified")

        // The certified build plays the Matter animation and other builds play the generic search
        // one. It loops until showFailurePage or the error collector clears it.
        binding.lottieAnimator.setAnimation(if (isMatterCertified) "matter_lottie.json" else "activator_search_lottie.json")
        binding.lottieAnimator.setRepeatCount(LottieDrawable.INFINITE)
        binding.lottieAnimator.playAnimation()
    }

    /*
        permission start 逻辑
     */
    private fun initPermission() {
        // Starts hardware monitoring with the view model as the listener. The listener is removed
        // when the connection phase starts or when the page closes.
        HardwareModuleStateManager.initializeAndStart(this@MatterDeviceGuideActivity)
        HardwareModuleStateManager.registerModuleStateCallback(mViewModel as HardwareModuleStateListener)
        // launchWhenResumed suspends this collector whenever the page is not in the resumed state.
        lifecycleScope.launchWhenResumed {
            // 监听 权限状况 ， 当前正在连接中 状态监听
            mViewModel.permissionState.collect {
                // An empty list means nothing is missing, so the latch is set. Once it is set,
                // every later emission takes the connect branch.
                if(it.isEmpty() && !enterCache.get()){
                    enterCache.getAndSet(true)
                }
                if(enterCache.get()){
                    HardwareModuleStateManager.unregisterModuleStateCallback(mViewModel as HardwareModuleStateListener)
                    binding.rvInfo.visibility =  View.INVISIBLE
                    binding.tvSearchContent.text = this@MatterDeviceGuideActivity.getString(R.string.matter_search_ing_title)
                    binding.tvSearchInfo.visibility = View.VISIBLE
                    // From here on the UI shows the searching title and the view model drives the
                    // next steps through nextStep, showWifiLiveData and the other observers.
                    mViewModel.connect()
                }else {
                    showPermissionView(it)
                }
            }
        }
    }

    /**
     * result.first says whether the device is a Thing device and result.second holds the scanned
     * networks. A null list is passed on as empty.
     */
    private fun openWifi(result: Pair<Boolean, List<WiFiScanResult>?>) {
        val isThingDevice = result.first

        val wifiList = result.second

        val params = InputWifiParams().apply {
            // The skip option is offered only for devices that are not Thing devices.
            showSkip = !isThingDevice
            isMatter = true
            matterWifiList = wifiList?: emptyList()
            connectResult = mViewModel.connectResult
        }

        ActivatorInputWifiManager.launchInputWifi(this@MatterDeviceGuideActivity,params, object : InputWifiCallback {
            override fun wifiInfo(ssid: String?, password: String?, clickType: InputWifiClickTypeEnum) {
                hkLogi("wifiInfo ---- $ssid,$clickType")
                mViewModel.ssid = ssid
                mViewModel.pwd = password

                // Only a cancel with an empty SSID closes the page. A cancel with an SSID already
                // entered falls through to the last branch and continues discovery.
                if (clickType == InputWifiClickTypeEnum.CANCEL && TextUtils.isEmpty(mViewModel.ssid)) {
                    // 取消配网
                    mViewModel.stopAllAction()
                    finishActivity()
                } else if (clickType == InputWifiClickTypeEnum.NOT_FIND_WIFI) {
                    // 没有找到 WIFI
                    if (isThingDevice) {
                        // A Thing device that found no Wi‑Fi gets the in-page failure view; any
                        // other device closes the page.
                        showFailurePage()
                    }else {
                        mViewModel.stopAllAction()
                        finishActivity()
                    }

                } else {
                    // 填入了 wifi 信息 || skip
                    mViewModel.isWifiShowed = true
                    // Marks the Wi‑Fi step as done before discovery resumes with the entered or
                    // skipped values.
                    mViewModel.discoverLogic()
                }
            }
        })
    }

    /**
     * Swaps the animation for a tinted failure icon and lists three hints; the last hint is a
     * clickable link to manual Wi‑Fi entry.
     */
    private fun showFailurePage() {
          binding.ivFailure.visibility = View.VISIBLE
          binding.ivFailure.background = DrawableUtils.tintDrawable(
              ContextCompat.getDrawable(this, R.drawable.activator_matter_search_failure)!!, ThingTheme.B3().n6
          )
          binding.lottieAnimator.clearAnimation()
          binding.lottieAnimator.visibility = View.GONE
          binding.tvSearchInfo.visibility = View.INVISIBLE

          searchFailure(getString(R.string.matter_device_wifi_not_support),
            mutableListOf(
                  getString(R.string.please_check_nearby_router),
                  getString(R.string.no_wifi_solution_tip_3),
                  getManualEnter()
              )
          )
    }

    /**
     * Builds the text "hint label " and makes a span from the end of the hint up to, but not
     * including, the trailing space. For example, a hint of length 10 and a label of length 6 give
     * an 18-character string, and the span covers 10..17, which is the separating space plus the
     * label. The trim touches only the ends of the whole string, so leading whitespace in the hint
     * would shift the offsets.
     */
    private fun getManualEnter(): SpannableString {
        val wifiContent = getString(R.string.hidden_wifi_ssid_tip)
        var helpText = wifiContent.toString() + " " + getString(R.string.activator_manual_input)
        val index = wifiContent.length
        val spanStr = SpannableString(helpText.trim() + " ")
        spanStr.setSpan(
            object : ClickableSpan() {
                // The link uses the theme color m4 and no underline, so it is set apart by color
                // alone.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ThingTheme.m4
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    this@MatterDeviceGuideActivity?.let {
                        val params = InputWifiParams().apply {
                            openManualPage = true
                            isMatter = true
                        }

                        ActivatorInputWifiManager.launchInputWifi(this@MatterDeviceGuideActivity,
                            params, object : InputWifiCallback {
                            override fun wifiInfo(ssid: String?, password: String?, clickType: InputWifiClickTypeEnum) {
                                hkLogi("manual enter : wifiInfo ---- $ssid,$clickType")
                                // On the manual page, a cancel, or both SSID and password empty,
                                // closes the whole guide page. Any other result follows the same
                                // discovery path as openWifi.
                                if (clickType == InputWifiClickTypeEnum.CANCEL || (TextUtils.isEmpty(ssid) && TextUtils.isEmpty(password))) {
                                    // 退出了，整个配网页面都应该退出
                                    mViewModel.stopAllAction()
                                    this@MatterDeviceGuideActivity.finishActivity()
                                } else {
                                    mViewModel.ssid = ssid
                                    mViewModel.pwd = password
                                    mViewModel.isWifiShowed = true
                                    mViewModel.discoverLogic()
                                }
                            }
                        })
                    }
                }
            }, index, spanStr.length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return spanStr
    }

    private fun initObserver() {

        // Each nextStep value leads to the search result page, and this page then closes.
        mViewModel.nextStep.observe(this) {
            goNext(it)
        }

        // The emitted value is ignored; any emission opens the gateway list.
        mViewModel.checkThreadGateway.observe(this){
            mViewModel.showGatewayList(this)
        }

        // A Thing device with no scanned networks goes straight to the failure view instead of the
        // Wi‑Fi input page.
        mViewModel.showWifiLiveData.observe(this){result->
            if(result.second.isNullOrEmpty() && mViewModel.isThingDevice){
                showFailurePage()
            } else{
                openWifi(result)
            }
        }

        // The emitted value is ignored; any update switches the title to the connecting text.
        mViewModel.stateUpdate.observe(this){
            binding.tvSearchContent.text = this@MatterDeviceGuideActivity.getString(R.string.matter_connect_ing_title)
        }

        lifecycleScope.launchWhenResumed {
            // "clickCancel" closes the page without a failure screen. Every other value, including
            // "notLocalOnlineGateway" from initData, opens the failure page.
            mViewModel.errorState.collect {
                binding.lottieAnimator.clearAnimation()
                binding.lottieAnimator.visibility = View.GONE
                if("clickCancel" == it){
                    finishActivity()
                }else {
                    goFailureView(it)
                }
            }
        }

        //创建 ActivityResultLauncher ， 并且设置回调
        //MATTER 逻辑
        commissionDeviceLauncher = this.registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) {
            // The raw result goes to the view model callback first. Only RESULT_OK with a non-null
            // matterSupportDeviceBean opens the search result page, and the page is not finished
            // in that case. Every other result closes the page and stops work.
            logi("registerForActivityResult --- it = $it")
            mViewModel.iThingMatterSupportIntentCallback?.onResult(it.resultCode == RESULT_OK,it.data)
            if(it.resultCode == RESULT_OK && mViewModel.matterSupportDeviceBean != null){
                mViewModel.matterSupportDeviceBean?.let {
                    RouterOperator.goToSearchResult(this@MatterDeviceGuideActivity,it)
                }
            }else{
                finishActivity()
                mViewModel.stopAllAction()
            }
        }

        // Each emission launches the system commissioning intent sender through the launcher
        // registered above.
        mViewModel.stateMatterSupportIntent.observe(
            this@MatterDeviceGuideActivity
        ) {
            logi("commissionDeviceLauncher launch: ",TAG)
            //使用启动，commissionDeviceLauncher
            commissionDeviceLauncher.launch(it)
        }
    }

    /**
     * Passes the gateway, the source and the third-party flag so the failure page can offer the
     * right follow-up, then closes this page.
     */
    internal fun goFailureView(errorCode: String?) {
        RouterOperator.goToMatterFailurePage(
            this@MatterDeviceGuideActivity,
            ConfigModeEnum.MATTER.type,
            errorCode,
            mViewModel.gwId, mViewModel.sourceFrom, mViewModel.isThirdPartyShared
        )
        finishActivity()
    }

    /**
     * type is only logged. The call is positional, so the null placeholders must stay in their
     * exact slots for each value to reach the right parameter.
     */
    private fun goNext(type: String?) {
        logi("goNext --- type = $type")
        RouterOperator.goToSearchResult(
            this@MatterDeviceGuideActivity,
            ConfigModeEnum.MATTER.type,
            mViewModel.ssid,
            mViewModel.pwd,
            mViewModel.token,
            null,
            null,
            mViewModel.gwId,
            mViewModel.deviceName,
            null,
            180,
            null,
            null,
            null,
            null,
            null,
            mViewModel.matterQrCodeBean,
            mViewModel.connectResult,
            mViewModel.sourceFrom,
            mViewModel.matterDeviceType,
            null,null,
            null, mViewModel.isThirdPartyShared
        )
        finishActivity()
    }


    /**
     * Called on every emission that still has missing items. Each call creates a new adapter
     * holding the latest list.
     */
    internal fun showPermissionView(list: List<PermissionDisplayInfo>){
        binding.tvSearchContent.text = this@MatterDeviceGuideActivity.getString(R.string.thing_activator_matter_search_lack_permission_title)
        binding.rvInfo.visibility =  View.VISIBLE
        binding.rvInfo.layoutManager = LinearLayoutManager(this@MatterDeviceGuideActivity, RecyclerView.VERTICAL,false)
        val mAdatper = PermissionDisplayAdapter(this@MatterDeviceGuideActivity)
        mAdatper.mDataList = list
        binding.rvInfo.adapter = mAdatper
        mAdatper.setOnPermissionItemClickListener(object :OnPermissionItemClickListener{
            override fun onClickBluetoothPermissionRequest() {
                logd("onClickBluetoothPermissionRequest --- ")
                // The Bluetooth tip dialog dismisses itself when its item is clicked, and it
                // refreshes its Bluetooth state once it is shown.
                val mBlePermissionDialog = DialogBleTip(
                    this@MatterDeviceGuideActivity
                )
                mBlePermissionDialog.setOnPermissionItemClickListener {
                    mBlePermissionDialog.dismiss()
                }
                mBlePermissionDialog.show()
                mBlePermissionDialog.updateBlueState()
            }

            override fun onClickWifiPermissionRequest() {
                logd("onClickWifiPermissionRequest --- ")
                // Opens the system Wi‑Fi settings; onResume rechecks the permission state when the
                // user returns.
                this@MatterDeviceGuideActivity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))

            }

            override fun onClickLocationPermissionRequest() {
                this@MatterDeviceGuideActivity.showLocationRequestDialog()
            }
        })
    }

    /**
     * Dismisses an existing dialog that is still showing. The permission callbacks are empty, so
     * this method does not react to the outcome itself, and the last lambda only logs whether the
     * location check was hit.
     */
    private fun showLocationRequestDialog() {
        if(mLocationGuideDialog != null){
            if(mLocationGuideDialog!!.isShowing){
                mLocationGuideDialog?.dismiss()
            }
        }
        PermissionUtil.requestLocationPermission(this@MatterDeviceGuideActivity,TAG,false,object : PermissionUIListener{
            override fun onGranted(permissions: MutableList<String>, isAllGranted: Boolean) {

            }

            override fun onDenied(deniedPermissions: MutableList<String>) {

            }

            override fun onPermissionOriginResult(permissions: Array<out String>, grantResults: IntArray) {

            }
        },
        object : PermissionUIDismissListener {},
            // locationTest 过滤 - locationHit
            { hasHit: Boolean -> logi("hasHit $hasHit ," ,"locationTest ---")})
    }

    /**
     * An empty content list, which is also the default, hides the list view and leaves only the
     * title.
     */
    private fun searchFailure( title: String, contentList: List<CharSequence> = emptyList<CharSequence>()) {
        binding.tvSearchContent.text = title
        if(contentList.isEmpty()){
            binding.rvInfo.visibility =  View.INVISIBLE
        }else{
            binding.rvInfo.visibility =  View.VISIBLE
            binding.rvInfo.layoutManager = LinearLayoutManager(this@MatterDeviceGuideActivity, RecyclerView.VERTICAL,false)
            val mAdatper = InfoDisplayAdapter()
            mAdatper.setMDataList(contentList)
            binding.rvInfo.adapter = mAdatper
        }

    }


}
