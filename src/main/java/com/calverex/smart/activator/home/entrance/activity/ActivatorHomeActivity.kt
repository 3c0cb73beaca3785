/*
 * Runs the device-pairing entry screen. It hosts a manual device list fragment and, when auto scan
 * is supported, an auto-scan fragment inside a sticky scroll layout, and it keeps a small top icon
 * with a found-device count in step with that layout. onCreate reads the room id and checks
 * location and Bluetooth first, then wires the observers, then binds the views; LiveData observers
 * only fire once the activity is started, so the lateinit views are set by then. Sticky bar
 * changes, search results and hardware monitor states all meet in curStickyBarState and the icon
 * animations, which decide when the count badge and the new-device tip appear. Location and
 * Bluetooth dialogs are driven both by the monitor's LiveData and by re-checks in onResume after
 * the user returns from system settings.
 */
package com.calverex.smart.activator.home.entrance.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.home.entrance.R
import com.calverex.smart.activator.home.entrance.autoscan.enums.AutoSearchState
import com.calverex.smart.activator.home.entrance.autoscan.fragment.AutoScanFragment
import com.calverex.smart.activator.home.entrance.autoscan.viewmodel.AutoScanViewModel
import com.calverex.smart.activator.home.entrance.autoscan.widget.FindNewDeviceTipView
import com.calverex.smart.activator.home.entrance.bean.StickyBarState
import com.calverex.smart.activator.home.entrance.devicelist.ui.fragment.ActivatorDeviceListFragment
import com.calverex.smart.activator.home.entrance.livedata.AutoScanLiveData
import com.calverex.smart.activator.home.entrance.ui.HikScrollParentView
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState
import com.calverex.smart.activator.ui.kit.eventbus.model.ActivityCloseEventModel
import com.calverex.smart.activator.ui.kit.monitor.HardwareModuleStateManager
import com.calverex.smart.activator.ui.kit.route.RouterOperator
import com.calverex.smart.activator.ui.kit.theme.getActivatorColor
import com.calverex.smart.activator.ui.kit.theme.isDarkActivatorColor
import com.calverex.smart.activator.ui.kit.utils.ActivatorStateFromConstant
import com.calverex.smart.activator.ui.kit.utils.AutoScanActivatorHelper
import com.calverex.smart.activator.ui.kit.utils.PermissionUtil
import com.calverex.smart.activator.ui.kit.utils.getCommonServices
import com.calverex.smart.activator.ui.kit.widgets.DialogBleTip
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.user.api.ICommonConfigCallback
import com.calverex.smart.permission.ui.callback.PermissionUIDismissListener
import com.calverex.smart.permission.ui.callback.PermissionUIListener
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.utils.CommonUtil
import com.calverex.stencil.base.activity.BaseActivity
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 配网入口页
 */
class ActivatorHomeActivity : BaseActivity() {

    /**
     * Shared view model scoped to this activity. It supplies the searched device list, the scan
     * state, the countdown and the navigation used by the tip and the icon.
     */
    private val mAutoScanViewModel by viewModels<AutoScanViewModel>()

    private lateinit var mContainerManualDevList: FrameLayout // 手动配网设备列表
    private lateinit var mContainerAutoScan: FrameLayout // 自动扫描区域
    private lateinit var mIvQrScan: ImageView // 顶部扫码icon
    private lateinit var mRlTopScanResult: RelativeLayout // 顶部扫描结果APP icon
    private lateinit var mIvTopScanDevIcon: ImageView // 顶部扫描结果APP icon
    private lateinit var mTvTopScanDevCount: TextView
    private lateinit var mTopStickyLayout: HikScrollParentView
    /**
     * Created lazily by showBlueDialog and set back to null by handleBlueChanged once Bluetooth is
     * available, so the next request builds a fresh dialog.
     */
    private var blueDialog: DialogBleTip? = null
    /**
     * Holds the location dialog shown last; handleLocationChanged dismisses and clears it when
     * location becomes available.
     */
    private var mLocationGuideDialog: Dialog? = null

    /**
     * Last sticky bar state seen from AutoScanLiveData. It stays null until the first event, and
     * null is treated like Expanded when deciding whether to show the count badge.
     */
    private var curStickyBarState : StickyBarState ?= null

    /**
     * Starts true so that the first onResume, which follows onCreate's own checks, is skipped;
     * compareAndSet flips it exactly once.
     */
    private val mFirstLoading = AtomicBoolean(true)

    /**
     * Both scale animations are built on first use and reused afterwards, being cancelled before
     * each restart.
     */
    private var mTopScanIconEnterInAnimation: Animation? = null
    private var mTopScanIconEnterOutAnimation: Animation? = null

    /**
     * Set only when the user taps the settings button of the GPS guide dialog; onResume consumes
     * it to re-check location once after the user returns.
     */
    private var haveSetGPS: Boolean = false
    /**
     * Set from the tip view's callback. Once true, showFindNewDeviceTip does nothing for the rest
     * of this activity instance, since the flag is not saved.
     */
    private var isClickNoMoreShowTip = false
    private var newDeviceTipPopupWindow : FindNewDeviceTipView ?= null

    companion object{
        private const val TAG = "ActivatorHomeActivity"
        /**
         * Milliseconds used for both the grow and the shrink animation of the top icon.
         */
        private const val DEFAULT_DURATION_ICON_ANIM = 640L
    }

    override fun initSystemBarColor() {
        // Uses light system bar content only when the activator theme color is not dark.
        CommonUtil.initSystemBarColor(this, getActivatorColor(), true, !isDarkActivatorColor())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activator_avtivity_entrance)
        // initData may open location or Bluetooth dialogs before any view is bound, which works
        // because handleLocationChanged and showBlueDialog touch no lateinit views.
        initData()
        initObservers()
        initView(savedInstanceState)
    }

    private fun initView(savedInstanceState: Bundle?) {
        mIvQrScan = findViewById(R.id.iv_scan)
        mRlTopScanResult = findViewById(R.id.rl_scan_result)
        mIvTopScanDevIcon = findViewById(R.id.iv_scan_result)
        mTvTopScanDevCount = findViewById(R.id.tv_scan_result_num)
        mTopStickyLayout = findViewById(R.id.styContent)
        mContainerManualDevList = findViewById(R.id.rlManualConfig)
        mContainerAutoScan = findViewById(R.id.rlAutoConfig)
        initTipView()
        // Notifying AutoScanLiveData first lets the observer in initObservers dismiss the tip and
        // shrink the icon; the layout then shows its top view.
        mIvTopScanDevIcon.setOnClickListener {
            //移动布局为展开，并且切换发现新设备icon为不闪烁状态
            AutoScanLiveData.notifyStickyBarState(StickyBarState.Expanded)
            mTopStickyLayout.setTopViewVisable(true)

            // Reports whether any device had been found at the time of the tap.
            ThingActivatorEventPointsUploadKit.getInstance()
                .clickAutoScanIcon(mAutoScanViewModel.getSearchedDeviceList().size != 0)

        }
        mIvQrScan.visibility = if (ActivatorStateFromConstant.isSupportCameraScan()) View.VISIBLE else View.GONE
        // 手动配网设备列表
        if (savedInstanceState == null) {
            // On recreation the fragment manager restores the existing fragment, so adding it only
            // when savedInstanceState is null avoids two copies in the container.
            supportFragmentManager
                .beginTransaction().replace(R.id.rlManualConfig, ActivatorDeviceListFragment())
                .commit()
        }
        loadViewByConfigs(savedInstanceState)
    }


    private fun initTipView() {
        // The popup is created once and reused by show and dismiss. Its first callback stops
        // further tips, and the second stops the view model's auto-jump countdown.
        newDeviceTipPopupWindow = FindNewDeviceTipView(this@ActivatorHomeActivity,
            callback = {
                isClickNoMoreShowTip = true
            },
            cancelAutoJumpCb = {
                mAutoScanViewModel.stopCountDown()
            }
        ).apply {
            // Clicking the tip itself hands navigation to the view model, with this activity as
            // context.
            setOnClickListener {
                // 点击tip进入配网
                mAutoScanViewModel.dispatchActivatorNavigation(this@ActivatorHomeActivity)
            }
        }
    }

    /**
     * When auto scan is off, the scan container and the top result area are hidden and no scroll
     * listener is set, so the sticky bar state stays null.
     */
    private fun loadViewByConfigs(savedInstanceState: Bundle?) {
        // 自动配网扫描列表
        if (ActivatorStateFromConstant.isSupportAutoScan()) {
            mContainerAutoScan.visibility = View.VISIBLE
            if (savedInstanceState == null) {
                supportFragmentManager
                    .beginTransaction().replace(R.id.rlAutoConfig, AutoScanFragment())
                    .commit()
            }
            // The scroll parent reports both scroll activity and whether its top view is visible.
            // Visibility becomes Expanded or Collapsed and is published through AutoScanLiveData,
            // which the observer in initObservers then handles.
            mTopStickyLayout.setOnViewStatusListener(object :
                HikScrollParentView.OnViewStatusListener {
                // 监听是否发生滑动，滑动时降低tip透明度。
                override fun onScrollStatusChanged(isScrolling: Boolean) {
                    notifyFindDeviceTipWindowChanged(isScrolling)
                }


                override fun onVisiableChanged(isVisiable: Boolean) {
                    AutoScanLiveData.notifyStickyBarState(if (isVisiable) StickyBarState.Expanded else StickyBarState.Collapsed)
                }

            })
        } else {
            mContainerAutoScan.visibility = View.GONE
            mRlTopScanResult.visibility = View.GONE
        }
        mIvTopScanDevIcon.visibility = if (ActivatorStateFromConstant.isSupportCameraScan()) View.VISIBLE else View.GONE
    }

    private fun notifyFindDeviceTipWindowChanged(scrolling: Boolean) {
        // For example, during a scroll the tip drops to 0.2 alpha and returns to fully opaque when
        // scrolling stops; nothing happens if the tip was never created.
        newDeviceTipPopupWindow?.alpha = if (scrolling) 0.2f else 1f
    }

    private fun initData() {
        // 有roomId透传的情况，需要暂存
        if (intent.hasExtra("roomId")) {
            // A room id passed in the intent is stored in the shared ActivatorContext. Without it
            // the shared value is reset to 0, so a room from an earlier visit does not remain.
            val roomId: Long = intent.getLongExtra("roomId", 0L)
            ActivatorContext.mCurrentRoomId = roomId
            logd("Home roomId:$roomId")
        } else {
            ActivatorContext.mCurrentRoomId = 0L
            logd("Home roomId:0 reset")
        }
        // The registration is undone in onDestroy; close events arrive in onEvent.
        ThingSmartSdk.getEventBus().register(this)

        // Called with an empty callback, so any result is ignored here.
        getCommonServices(object : ICommonConfigCallback {})
        //触发以下状态变化
        AutoScanActivatorHelper.obtainLocationState(this).let { state ->
            handleLocationChanged(state)
            // Bluetooth is checked only when location is available. The dialog appears if
            // Bluetooth is unsupported or not enabled.
            if (state is HardwareModuleState.Available) {
                val hasblePermission = if (PermissionUtil.isBleSupported(this) && PermissionUtil.checkBLEEnabled(this)) {
                    true
                } else {
                    false
                }
                if (!hasblePermission) {
                    showBlueDialog()
                }
            }
        }
    }

    private fun showBlueDialog() {
        // Reuses one dialog: it is shown only if not already showing, and its Bluetooth state is
        // refreshed on every call either way.
        if (blueDialog == null) blueDialog = DialogBleTip(this)
        if (blueDialog?.isShowing == false) blueDialog?.show()
        blueDialog?.updateBlueState()
    }

    /**
     * 监听定位/蓝牙状态及自动扫描状态变化
     * @see AutoScanViewModel.hardwareModuleState
     */
    private fun initObservers() {
        //初始化并开始监听硬件模块状态
        HardwareModuleStateManager.initializeAndStart(this)

        // Events with any other module type, or a null value, are ignored.
        mAutoScanViewModel.hardwareModuleState.observe(this) { mainState ->
            mainState?.let {
                // 100：定位，101：蓝牙
                when (it.moduleType) {

                    100 -> handleLocationChanged(mainState)
                    101 -> handleBlueChanged(mainState)
                }
            }
        }
        // The search and sticky bar observers are only set up when auto scan is supported,
        // matching loadViewByConfigs.
        if(ActivatorStateFromConstant.isSupportAutoScan()) {
            mAutoScanViewModel.searchingState.observe(this) {
                logi("AutoScanLiveData observe searchingState: $it , curStickyBarState: $curStickyBarState")
                // 搜索成功且处于收起状态时，显示图标动画和新设备提示
                if (it is AutoSearchState.Success) {
                    if (curStickyBarState == StickyBarState.Collapsed) {
                        showSearchIconAnim()
                        val tipView = mIvTopScanDevIcon
                        showFindNewDeviceTip(tipView)
                    }
                }
            }
            AutoScanLiveData.observe(this) { bean ->
                // sticky bar 状态发生变化
                bean?.let {
                    it.stickyState?.let { updatedState ->
                        if (curStickyBarState != updatedState) {
                            logi("AutoScanLiveData observe stickyState: $updatedState")
                            curStickyBarState = updatedState
                            //收起时显示图标动画，展开时关闭提示并隐藏图标
                            if(updatedState == StickyBarState.Collapsed){
                                showSearchIconAnim()
                            }else if(updatedState == StickyBarState.Expanded){
                                dismissFindNewDeviceTip()
                                hideSearchIconAnim()
                            }
                        }
                    }
                }
            }
        }
        //提示可见性变化时关闭新设备提示
        mAutoScanViewModel.autoScanTipViewVisibleLiveData.observe(this){
            // Any value posted here closes the tip, whatever the value is.
            dismissFindNewDeviceTip()
        }
        mAutoScanViewModel.autoJumpTextInfoLiveData.observe(this) {
            // Pushes the latest auto-jump text into the tip, if the tip exists.
            newDeviceTipPopupWindow?.updateTipContent(it)
        }

    }

    private fun handleBlueChanged(moduleState: HardwareModuleState) {
        // Only the Available state matters here; other Bluetooth states leave the dialog as it is.
        if (moduleState is HardwareModuleState.Available) {
            if (blueDialog != null && blueDialog?.isShowing == true) {
                blueDialog?.dismiss()
                blueDialog = null
            }
        }
    }

    private fun handleLocationChanged(moduleState: HardwareModuleState) {
        when (moduleState) {
            is HardwareModuleState.Unavailable -> {
                // 11：定位权限不足
                if (moduleState.errorCode == 11) {
                    // Unavailable with any other error code shows nothing.
                    showLocationRequestDialog()
                }
            }

            is HardwareModuleState.Closed -> {
                // showGuideOpenGpsDialog returns early if its dialog is already showing, so
                // repeated Closed events do not stack dialogs.
                showGuideOpenGpsDialog()
            }

            is HardwareModuleState.Available -> {
                // Dismissing and clearing the reference lets the next Closed state create a new
                // dialog.
                if (mLocationGuideDialog?.isShowing == true) {
                    mLocationGuideDialog?.dismiss()
                    mLocationGuideDialog = null
                }
            }
        }
    }

    /**
     * 开始扫描
     */
    private fun showSearchIconAnim() {
        // 显示顶部自动搜索图标
        mRlTopScanResult.visibility = View.VISIBLE
        // The icon is made visible before animating, since hideSearchIconAnim may have left it
        // scaled to zero.
        mIvTopScanDevIcon.visibility = View.VISIBLE
        //放大动画
        if (mTopScanIconEnterInAnimation == null) {
            // Grows the icon from full size to 1.3 times around its centre. Without fillAfter it
            // returns to normal size when done.
            mTopScanIconEnterInAnimation = ScaleAnimation(
                1f, 1.3f, 1f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
            )
        } else {
            mTopScanIconEnterInAnimation?.cancel()
        }
        mTopScanIconEnterInAnimation?.duration = DEFAULT_DURATION_ICON_ANIM
        mTopScanIconEnterInAnimation?.interpolator = AccelerateDecelerateInterpolator()
        // The listener is replaced on every call, and the count badge is refreshed from
        // onAnimationEnd, after the growth finishes.
        mTopScanIconEnterInAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                //动画执行完毕后，进行数字更新
                updateTopSearchResultLayout()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

        })
        // Starting a new animation on the view replaces any shrink animation still applied to it.
        mIvTopScanDevIcon.startAnimation(mTopScanIconEnterInAnimation)
    }

    private fun showFindNewDeviceTip(showAnchorView: View) {
        // Once the user has opted out through the tip, no later search success shows it again.
        if (isClickNoMoreShowTip) return
        // The tip is anchored on the given view and also receives the first child of the window's
        // content frame, which is the root of this activity's layout.
        newDeviceTipPopupWindow?.show(
            showAnchorView,
            findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        )
    }

    private fun dismissFindNewDeviceTip() {
        newDeviceTipPopupWindow?.dismiss()
    }

    private fun hideSearchIconAnim() {
        // The count is hidden at once while the icon itself shrinks.
        mTvTopScanDevCount.visibility = View.GONE
        if (mTopScanIconEnterOutAnimation == null) {
            // Shrinks the icon to nothing around its centre. fillAfter keeps it at zero size after
            // the 640 ms, so it stays hidden until showSearchIconAnim runs again.
            mTopScanIconEnterOutAnimation = ScaleAnimation(
                1f, 0f, 1f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
            )
        } else {
            mTopScanIconEnterOutAnimation?.cancel()
        }

        mTopScanIconEnterOutAnimation?.duration = DEFAULT_DURATION_ICON_ANIM
        mTopScanIconEnterOutAnimation?.fillAfter = true
        mIvTopScanDevIcon.startAnimation(mTopScanIconEnterOutAnimation)
    }

    /**
     * 请求开启定位
     */
    private fun showGuideOpenGpsDialog() {
        // Cleared first so that a dialog closed with cancel does not trigger the onResume
        // re-check.
        haveSetGPS = false
        if (mLocationGuideDialog?.isShowing == true) {
            return
        }
        mLocationGuideDialog = FamilyDialogUtils.showConfirmAndCancelDialog(this,
            getString(com.calverex.smart.activator.home.entrance.R.string.thing_simple_confirm_title),
            getString(R.string.open_gps_tip),
            getString(R.string.setup),
            getString(com.calverex.smart.activator.home.entrance.R.string.thing_cancel),
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                    // Opens the system location settings; onResume sees haveSetGPS and re-checks
                    // location once the user comes back.
                    haveSetGPS = true
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startActivity(intent)
                }

                override fun onCancelClick() {
                }

            })
    }

    /**
     * 请求开启定位权限
     */
    private fun showLocationRequestDialog() {
        // The GPS guide dialog is closed so it does not sit behind the permission request. The
        // reference is kept, and handleLocationChanged clears it later.
        if (mLocationGuideDialog?.isShowing == true) {
            mLocationGuideDialog?.dismiss()
        }
        // Requests location and Bluetooth permissions. Only the granted path acts, and only when
        // every permission was granted.
        PermissionUtil.requestLocationAndBluePermission(
            this,
            TAG,
            false,
            object : PermissionUIListener {
                override fun onGranted(permissions: MutableList<String>, isAllGranted: Boolean) {
                    if (isAllGranted) {
                        // After a full grant, location is read again, and the same Bluetooth check
                        // as in initData runs when location is available.
                        val state = AutoScanActivatorHelper.obtainLocationState(this@ActivatorHomeActivity)
                        if (state is HardwareModuleState.Available) {
                            val hasblePermission =
                                if (PermissionUtil.isBleSupported(this@ActivatorHomeActivity) && PermissionUtil.checkBLEEnabled(
                                        this@ActivatorHomeActivity
                                    )
                                ) {
                                    true
                                } else {
                                    false
                                }
                            if (!hasblePermission) {
                                showBlueDialog()
                            }
                        }
                    }
                }

                override fun onDenied(permissions: MutableList<String>) {
                }

                override fun onPermissionOriginResult(
                    permissions: Array<out String>,
                    grantResults: IntArray
                ) {
                }
            },
            object : PermissionUIDismissListener {},
            { hasDontShowAgain ->

            }
        )
    }

    /**
     * 更新顶部APP图标 发现设备的数量
     */
    private fun updateTopSearchResultLayout() {
        // Any state other than Collapsed, including null, hides the whole result area.
        if (curStickyBarState != StickyBarState.Collapsed) {
            mRlTopScanResult.visibility = View.GONE
        } else {
            val curDevSize = mAutoScanViewModel.getSearchedDeviceList().size
            // Reports whether the icon was shown with at least one found device.
            ThingActivatorEventPointsUploadKit.getInstance().exposeAutoScanIcon(curDevSize != 0)
            val tvCount = mTvTopScanDevCount
            // Example: 0 devices hides the badge, 7 shows "7" at the thing_theme_dimen_t1 size,
            // and 150 shows "99+" at the thing_dp_9 size.
            if (curDevSize == 0) {
                //无数据情况，隐藏。
                mTvTopScanDevCount.visibility = View.GONE
            } else{
                if (curDevSize > 99) {
                    mTvTopScanDevCount.visibility = View.VISIBLE
                    tvCount.text = "99+"
                    tvCount.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        tvCount.resources.getDimensionPixelSize(R.dimen.thing_dp_9).toFloat()
                    )
                } else {
                    mTvTopScanDevCount.visibility = View.VISIBLE
                    tvCount.text = curDevSize.toString()
                    tvCount.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        tvCount.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_t1)
                            .toFloat()
                    )
                }
            }
        }
    }

    /**
     * 打开配网相机扫码页 openCameraScan
     */
    fun openCameraScan(view: View) {
        // Records the entry type, opens the QR scan route, then calls stopBeforeGoActivator on the
        // view model.
        ThingActivatorEventPointsUploadKit.getInstance().eventEntryTypeUpload("scan")
        RouterOperator.openScanQrCode(this)
        mAutoScanViewModel.stopBeforeGoActivator()
    }

    fun goBack(view: View) {
        // Goes through onBackPressed so that the same scan and animation cleanup runs.
        onBackPressed()
    }

    fun onEvent(event: ActivityCloseEventModel?) {
        // Finishes this screen when the event's action list contains "activity_all_dms" or its
        // type is "close_all". A null event, a null list or a null type simply fails that test.
        event?.let {
            val finishActivityList: List<String>? =
                event.actionList
            if (finishActivityList != null && finishActivityList.contains("activity_all_dms") || TextUtils.equals(
                    event.type,
                    "close_all"
                )
            ) {
                finish()
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // The first resume comes right after onCreate, which already checked location and
        // Bluetooth, so only later resumes re-check.
        if(mFirstLoading.compareAndSet(true,false)) {
            return
        }
        // Refreshes the count badge in case the device list changed while the screen was away,
        // then lets the view model re-check permissions and modules.
        updateTopSearchResultLayout()
        mAutoScanViewModel.checkPermissionAndModuleState(this)
        val locationState = AutoScanActivatorHelper.obtainLocationState(this)
        // Runs only after the user went to location settings from the guide dialog. Still
        // unavailable re-runs the location handling, still closed is only logged, and available
        // moves on to the Bluetooth check.
        if (haveSetGPS) {
            haveSetGPS = false
            if (locationState is HardwareModuleState.Unavailable) {
                handleLocationChanged(locationState)
            } else if (locationState is HardwareModuleState.Closed) {
                logd("ActivatorHomeActivity", "onResume: GPS is closed")
            } else if (locationState is HardwareModuleState.Available) {
                val hasblePermission =
                    if (PermissionUtil.isBleSupported(this) && PermissionUtil.checkBLEEnabled(this)) {
                        true
                    } else {
                        false
                    }
                if (!hasblePermission) {
                    showBlueDialog()
                }
            }
        }

    }

    override fun onBackPressed() {
        // Stops the scan and resets the shared room id to 0, the same default initData uses when
        // no room is passed.
        mAutoScanViewModel.closeAutoScan()
        cancelAnimations()
        ActivatorContext.mCurrentRoomId = 0L
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Undoes the registration from initData and the start from initObservers. The scan is
        // closed here too, since the activity can be destroyed without going through back.
        ThingSmartSdk.getEventBus().unregister(this)
        mAutoScanViewModel.closeAutoScan()
        cancelAnimations()
        HardwareModuleStateManager.onDestroy()
        super.onDestroy()
    }

    private fun cancelAnimations(){
        // Cancels whichever icon animations were ever created; ones never built are skipped.
        mTopScanIconEnterInAnimation?.let {
            if(mTopScanIconEnterInAnimation != null) {
                mTopScanIconEnterInAnimation?.cancel()
            }
        }
        mTopScanIconEnterOutAnimation?.let {
            if(mTopScanIconEnterOutAnimation != null) {
                mTopScanIconEnterOutAnimation?.cancel()
            }
        }
    }

    override fun getPageName(): String {
        // Reports TAG as the page name.
        return TAG
    }

}
