/*
 * Runs the single-device firmware upgrade screen. It reads the device id and the theme flag from
 * the launching intent, builds an OtaUpgradePresenter that fetches firmware and auto-upgrade data,
 * and shows the presenter's results through the view contract callbacks. The info card's button
 * either opens a master-online BLE dialog or calls startUpgrade, which cancels a waiting upgrade
 * or asks the presenter to start one. Status callbacks drive a per-second Timer countdown held in
 * timer and countdownTask, and when it runs out a timeout tip with a refresh link replaces the
 * waiting tip. initData must set mDeviceId before initView reads the lazy auto-upgrade flag, and
 * finishActivity returns the presenter's current status to a caller that used the request code.
 */
package com.calverex.smart.ota.ui.kit.view.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.alibaba.fastjson.JSON
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.contract.OtaUpgradeContract
import com.calverex.smart.ota.ui.kit.presenter.OtaUpgradePresenter
import com.calverex.smart.ota.ui.kit.stat.OTALogRecorder
import com.calverex.smart.ota.ui.kit.util.DeviceUtils
import com.calverex.smart.ota.ui.kit.util.OtaDialogUtils
import com.calverex.smart.ota.ui.kit.view.list.DeviceOtaListActivity
import com.calverex.smart.ota.ui.kit.widget.FirmwareInfoCard
import com.calverex.smart.uispecs.component.SwitchButton
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.ActivityUtils

import java.io.Serializable
import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * This activity shows firmware upgrade details.
 */

class FirmwareUpgradeDetailsActivity : BaseActivity(), OtaUpgradeContract.IFirmwareUpgradeView {

    /**
     * Device id from the "devId" intent extra, or an empty string when the extra is absent. It is
     * assigned in initData, which must run before any lazy flag or presenter call reads it.
     */
    private lateinit var mDeviceId: String

    private lateinit var mFirmwareInfoCard: FirmwareInfoCard

    private lateinit var mOtaTopTipLayout: LinearLayout

    private lateinit var mOtaTopTipText: TextView

    /**
     * Its change listener is attached in initView, and onAutoUpgradeStatusChanged also sets its
     * checked state.
     */
    internal lateinit var mOtaAutoUpgradeSwitcher: SwitchButton

    /**
     * Created in initData and set to null in onDestroy, so every later call made through ?. does
     * nothing once the page is torn down.
     */
    internal var mPresenter: OtaUpgradeContract.IOtaPresenter? = null

    private lateinit var mSwitchDescText: TextView

    /**
     * judge if device supports auto upgrade or not.
     */
    private val isSupportAutoUpgrade: Boolean by lazy {
        // Evaluated once, on first read. An empty id and a device the lookup cannot find both give
        // false. Reading it before initData assigns mDeviceId would throw, because that field is
        // lateinit.
        return@lazy if (TextUtils.isEmpty(mDeviceId)) {
            false
        } else {
            DeviceUtils.getDeviceBean(mDeviceId)?.isSupportAutoUpgrade ?: false
        }
    }

    /**
     * Whether the page was opened from the upgrade device list.
     */
    private val isFromUpgradeDevList: Boolean by lazy {
        // Cached for the life of the activity. It changes back handling, notifications on stop,
        // the success toast and the batch warning.
        return@lazy intent.getBooleanExtra(INTENT_KEY_FROM_DEV_LIST, false);
    }

    private lateinit var llAutoUpgradeFooter: LinearLayout

    /**
     * While true, the next checked-change event from the switch is swallowed instead of opening
     * the confirm dialog or writing the setting. It starts true and is reset by
     * onAutoUpgradeStatusChanged.
     */
    private var mSwitchInitial = true

    /**
     * Last batch count given to showBatchOtaWarning, kept when a later call passes null.
     */
    private var mBatchOtaCount = 0

    private lateinit var llBatchOtaWarning: LinearLayout

    private lateinit var tvBatchOtaTip: TextView

    /**
     * Last otaStatus received. showOTATimeOutView reads it to choose the preparing text (status
     * 100) or the upgrading timeout text.
     */
    private var currentOTAStatus: Int = 0

    /**
     * Remaining seconds of the countdown, 180 by default. Status callbacks overwrite it with a
     * device timeout plus 30, and each timer tick decrements it by one.
     */
    private var countdownTimer = 3 * 60L

    private lateinit var llTimeOutTip: LinearLayout

    private lateinit var ivOTATimeOut: ImageView

    private lateinit var tvOTATimeOut: TextView

    /**
     * The Timer and its task are created and cleared together, and only when both are null can
     * startCountdownTimer begin a new countdown.
     */
    private var timer: Timer? = null

    private var countdownTask: TimerTask? = null

    companion object {

        const val TAG = "firmware_ota_FirmwareUpgradeDetailsActivity"

        /**
         * intent key marking that the page was opened from the device list
         */
        const val INTENT_KEY_FROM_DEV_LIST = "from_dev_list"

        /**
         * intent key to pass the upgrading status
         */
        const val INTENT_KEY_OTA_UPGRADE_STATE = "ota_upgrade_state"

        /**
         * activity forResult request code
         */
        const val REQUEST_CODE_OTA_UPGRADE_FINISHED = 1002

        /**
         * Firmware upgrade activity jumper.
         *
         * If u are opening this activity from fragment or some other background process, please pass the activity context
         * for the startActivityForResult.
         *
         * For detecting if firmware has finished upgrading in [onActivityResult] for [REQUEST_CODE_OTA_UPGRADE_FINISHED]
         *
         * @param context Use activity context to startActivityForResult
         * @param bundle Bundle that contains various params
         */
        @JvmStatic
        fun gotoFirmwareUpgradeActivity(context: Context, bundle: Bundle?) {
            // A null bundle opens the page without extras, so devId falls back to an empty string
            // and isNight to false.
            val intent = Intent(context, FirmwareUpgradeDetailsActivity::class.java)
            bundle?.let {
                intent.putExtras(bundle)
            }
            // Only an Activity context can receive the result that carries
            // INTENT_KEY_OTA_UPGRADE_STATE. Other contexts need FLAG_ACTIVITY_NEW_TASK to start an
            // activity at all, and they get no result back.
            if (context is Activity) {
                ActivityUtils.startActivityForResult(
                    context,
                    intent,
                    REQUEST_CODE_OTA_UPGRADE_FINISHED,
                    0, false
                )
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate.")
        setContentView(R.layout.ota_activity_firmware_upgrade_details)
        // initData runs before initView because initView reads isSupportAutoUpgrade, which needs
        // mDeviceId.
        initData()
        initToolbar()
        hideTitleBarLine()
        initView()
    }

    //使用OTA升级页面时候禁用息屏，退出页面允许息屏。
    private fun keepScreenON() {
        // Setting keepScreenOn on a view in this window keeps the display awake only while that
        // view is visible, so the effect ends when the page leaves the screen. A missing toolbar
        // or title view skips it.
        mToolBar?.let {
            val tvTitle = it.findViewById<TextView>(R.id.toolbar_title)
            tvTitle?.keepScreenOn = true
        }
    }

    private fun initData() {
        mDeviceId = intent.getStringExtra("devId") ?: ""
        mPresenter = OtaUpgradePresenter(this, mDeviceId, this)
        mPresenter?.requestFirmwareInfo()
        // The switch status is fetched only for devices that report auto-upgrade support; for the
        // others initView keeps the footer hidden.
        if (isSupportAutoUpgrade) {
            mPresenter?.fetchAutoUpgradeSwitchStatus()
        }
    }

    private fun initView() {
        setTitle(R.string.check_firmware_update)

        mFirmwareInfoCard = findViewById(R.id.info_card_ota)
        mOtaTopTipLayout = findViewById(R.id.ll_ota_top_tip)
        mOtaTopTipText = findViewById(R.id.tvOtaTipText)
        mOtaAutoUpgradeSwitcher = findViewById(R.id.ota_sb_auto_update)
        mSwitchDescText = findViewById(R.id.tv_ota_switch_desc)
        val llPageContainer = findViewById<LinearLayout>(R.id.ll_ota_upgrade_page_container)
        llAutoUpgradeFooter = findViewById<LinearLayout>(R.id.ll_update_footer)
        val rlAutoUpgradeContainer = findViewById<RelativeLayout>(R.id.rl_ota_switch_box)
        val tvAutoUpgradeTitle = findViewById<TextView>(R.id.tv_ota_switch_title)
        val tvAutoUpgradeDesc = findViewById<TextView>(R.id.tv_ota_switch_desc)
        llBatchOtaWarning = findViewById(R.id.batch_ota_warning)
        tvBatchOtaTip = findViewById(R.id.batch_ota_warning_text)
        llTimeOutTip = findViewById(R.id.llTimeOutTip)
        ivOTATimeOut = findViewById(R.id.ivOTATimeOut)
        tvOTATimeOut = findViewById(R.id.tvOTATimeOut)

        // firmware upgrade info card and dark theme colors
        mFirmwareInfoCard.apply {
            // The card and the footer both follow the same lazy flag, so they agree on whether the
            // auto-upgrade controls exist.
            setSupportAutoUpgrade(isSupportAutoUpgrade)
            // Dark colors apply only when the launching intent set "isNight"; otherwise the
            // layout's default colors stay.
            if (isUseCustomTheme()) {
                applyCustomDarkTheme()
                llPageContainer.setBackgroundColor(
                    ContextCompat.getColor(
                        this@FirmwareUpgradeDetailsActivity,
                        R.color.ota_ipc_bg_color_dark
                    )
                )
                rlAutoUpgradeContainer.setBackgroundColor(
                    ContextCompat.getColor(
                        this@FirmwareUpgradeDetailsActivity,
                        R.color.ota_update_firmware_item_bg_dark
                    )
                )
                mOtaAutoUpgradeSwitcher.setBackDrawable(
                    ContextCompat.getDrawable(
                        this@FirmwareUpgradeDetailsActivity,
                        R.drawable.ota_dark_switch_bg
                    )
                )
                tvAutoUpgradeDesc.setTextColor(
                    ContextCompat.getColor(
                        this@FirmwareUpgradeDetailsActivity,
                        R.color.ota_update_firmware_text_color2_dark
                    )
                )
                tvAutoUpgradeTitle.setTextColor(
                    ContextCompat.getColor(
                        this@FirmwareUpgradeDetailsActivity,
                        R.color.ota_update_firmware_text_color1_dark
                    )
                )
            }
        }
        llAutoUpgradeFooter.visibility = if (isSupportAutoUpgrade) View.VISIBLE else View.GONE

        mOtaAutoUpgradeSwitcher.setOnCheckedChangeListener { _, isChecked ->
            if (mSwitchInitial) {
                mSwitchInitial = false
                return@setOnCheckedChangeListener
            }
            // Turning the switch on needs confirmation: confirm writes true and records an event
            // with position "auto", and cancel turns the switch back off. Turning it off is
            // written at once, with no dialog.
            if (isChecked) {
                FamilyDialogUtils.showConfirmAndCancelDialog(this, "", getString(
                    R.string.thing_firmware_auto_upgrade_switch_open_tip
                ), getString(R.string.thing_confirm), getString(R.string.thing_cancel), false, object :
                    BooleanConfirmAndCancelListener {
                    override fun onConfirm(data: Any): Boolean {
                        mPresenter?.modifyAutoUpgradeSwitchStatus(true)
                        val maps = HashMap<String, Any>().apply {
                            this["position"] = "auto"
                        }
                        OTALogRecorder.getInstance().recordOtaEventV2(
                            "thing_q0hmmdlvzzhf4k42c07071h09v5fexv4", maps
                        )
                        return true
                    }

                    override fun onCancel(data: Any): Boolean {
                        mOtaAutoUpgradeSwitcher.isChecked = false
                        return true
                    }
                })
            } else {
                mPresenter?.modifyAutoUpgradeSwitchStatus(false)
            }
        }

        mFirmwareInfoCard.apply {
            handleUpgradeClick {
                // A missing BLE plugin or manager counts as not online. When the device is locally
                // online through its master, the dialog is shown instead of starting an upgrade
                // here.
                val isBleOnline = getBleManager()?.isBleLocalOnlineByMaster(mDeviceId) ?: false
                L.i(TAG, "handleUpgradeClick  bleLocalOnlineByMaster=${isBleOnline}")
                if (isBleOnline) {
                    showSlaveDevUpgradeDialog()
                } else {
                    startUpgrade()
                }
            }
        }
    }

    private fun showLeaveActivityWarnDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(
            this, "",
            getString(R.string.ota_single_upgrade_alert_content),
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                    toBatchOtaListView()
                }

                override fun onCancelClick() {
                }
            })
    }

    private fun toBatchOtaListView() {
        // relationId comes from the device's ownerId and is null when the device is not found. The
        // list opens with batch mode requested.
        val devBean = DeviceUtils.getDeviceBean(mDeviceId)
        val relationId = devBean?.ownerId
        val intent = Intent(this, DeviceOtaListActivity::class.java)
        intent.putExtra("devId", mDeviceId)
        intent.putExtra("relationId", relationId)
        intent.putExtra("isShowBatchOta", true)
        ActivityUtils.startActivity(this, intent, 0, false)
    }

    fun startUpgrade() {
        // The button also acts as cancel while the card reports a cancelable wait, so a tap during
        // waking cancels instead of starting again.
        if (mFirmwareInfoCard.isWaitingCancelable) {
            mPresenter?.cancelForWaking()
            OTALogRecorder.getInstance().recordOtaEventV2("thing_2btrz77fzedhwq6phad2fiw4thing3vfqxc")
        } else {
            // Beacon devices need an online gateway. Showing the tip returns early, which also
            // skips the animation update below.
            if (notUpgradeBeaconDevice(mDeviceId)) {
                val tipMsg = getString(R.string.thing_ota_require_gateway)
                val confirm = getString(R.string.thing_confirm)
                OtaDialogUtils.showTipDialog(this, tipMsg, confirm)
                return
            }
            mPresenter?.startUpgrade()
            OTALogRecorder.getInstance().recordOtaEventV2(
                "thing_q0hmmdlvzzhf4k42c07071h09v5fexv4", hashMapOf<String, Any>("position" to "mannul")
            )
        }
        // Runs after either branch; with a null presenter it passes false.
        mFirmwareInfoCard.applyAnimationInProgress(mPresenter?.isSupportAnimationInProgress() ?: false)
    }

    private fun notUpgradeBeaconDevice(devId: String): Boolean {
        val devBean = DeviceUtils.getDeviceBean(devId)
        // Returns true only for a beacon whose parent id is null, whose parent cannot be found, or
        // whose parent is offline. Non-beacons and unknown devices return false. For example, a
        // beacon whose parent gateway is online gives false, and the upgrade goes ahead.
        if (devBean != null && devBean.isBeacon) {
            if (devBean.parentDevId == null) {
                return true
            } else {
                val parentDevId = devBean.parentDevId
                val getwayBean = DeviceUtils.getDeviceBean(parentDevId ?: "")
                if (getwayBean == null) {
                    return true
                } else {
                    return !getwayBean.isOnline
                }
            }
        }
        return false
    }

    override fun initToolbar() {
        super.initToolbar()
        setDisplayHomeAsUpEnabled()
        hideTitleBarLine()
        // Uses the same isNight flag as initView: the toolbar gets the dark item background, a
        // white title and a white back icon.
        if (isUseCustomTheme()) {
            mToolBar.setBackgroundColor(
                resources.getColor(
                    R.color.ota_update_firmware_item_bg_dark
                )
            )
            val titleText = mToolBar.findViewById<TextView>(R.id.toolbar_title)
            titleText.setTextColor(
                ContextCompat.getColor(this, R.color.white)
            )
            mToolBar.setNavigationIcon(R.drawable.thingsmart_back_white)
        }
        // Called from initToolbar, so the screen stays awake as soon as the toolbar exists.
        keepScreenON()
    }

    override fun initSystemBarColor() {
        // In night mode setStatusBarColor replaces the base status bar handling entirely.
        if (isUseCustomTheme()) {
            setStatusBarColor(
                this,
                resources.getColor(R.color.ota_update_status_bar_night_mode_color)
            )
        } else {
            super.initSystemBarColor()
        }
    }

    override fun onUpgradeStatusChanged(
        otaStatus: Int,
        firmwareType: Int,
        list: List<UpgradeInfoBean>
    ) {

        // The body runs on the main dispatcher because it touches views. currentOTAStatus is set
        // first so that any timeout tip shown later uses this status.
        GlobalScope.launch(Dispatchers.Main) {
            currentOTAStatus = otaStatus
            L.i(TAG, "otaStatusOtaStatus = $otaStatus; firmwareType = $firmwareType；list = ${JSON.toJSONString(list)}")
            val securityVersion = mPresenter?.getSecurityVersion()
            mFirmwareInfoCard.notifyData(otaStatus, firmwareType, list, securityVersion = securityVersion)

            when (otaStatus) {
                // upgrading
                2 -> {
                    // For status 2, the first entry with upgradeStatus 1 or 2 sets the countdown;
                    // a timeout of 120 gives 150 seconds, and with no match the previous value
                    // stays. A countdown that is already running continues with the new value,
                    // because startCountdownTimer does nothing while a task exists. The tip stays
                    // hidden meanwhile.
                    for (info in list) {
                        if (info.upgradeStatus == 1 || info.upgradeStatus == 2) {
                            countdownTimer = info.timeout + 30L
                            L.i(TAG, "IN_PROGRESS countdownTimer = $countdownTimer")
                            break
                        }
                    }
                    startCountdownTimer()
                    llTimeOutTip.visibility = View.GONE
                }
                // upgrade started, waiting
                100 -> {
                    // Status 100 matches only upgradeStatus 1, then shows the waiting tip, which
                    // also starts the countdown.
                    for (info in list) {
                        if (info.upgradeStatus == 1) {
                            countdownTimer = info.timeout + 30L
                            L.i(TAG, "START countdownTimer = $countdownTimer")
                            break
                        }
                    }
                    showOTATimeOutView(2)
                }
                else -> {
                    // Any other status hides the tip and stops the countdown.
                    showOTATimeOutView(0)
                }
            }
        }
    }

    override fun showBatchOtaWarning(count: Int?, isShow: Boolean) {
        val fromUpgradeDeviceList = isFromUpgradeDeviceList()
        // Opened from the device list, the banner is never shown. A false isShow always hides it,
        // while a true isShow from the list leaves it as it was.
        if (fromUpgradeDeviceList || !isShow) {
            if (!isShow) {
                llBatchOtaWarning.visibility = View.GONE
            }
            return
        }
        // A null count reuses the last stored count.
        count?.let {
            mBatchOtaCount = it
        }
        val tips = getString(R.string.ota_single_upgrade_tips, mBatchOtaCount)
        val action = getString(R.string.ota_single_upgrade_tips_action)

        val ssb = SpannableStringBuilder(tips + action)

        val click = object : ClickableSpan() {
            override fun onClick(widget: View) {
                showLeaveActivityWarnDialog()
            }

            override fun updateDrawState(tp: TextPaint) {
                super.updateDrawState(tp)
                tp.color = ContextCompat.getColor(this@FirmwareUpgradeDetailsActivity, R.color.thing_theme_color_m4)
                tp.bgColor = Color.TRANSPARENT
            }
        }

        // The clickable span covers only the appended action text, from the length of tips to the
        // end.
        ssb.setSpan(click, tips.length, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvBatchOtaTip.apply {
            this.text = ssb
            // LinkMovementMethod lets the span receive clicks, and the transparent highlight
            // leaves no tint after a tap.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
        llBatchOtaWarning.visibility = View.VISIBLE
    }

    /**
     * Check if the entrance is from the upgrade list
     */
    override fun isFromUpgradeDeviceList(): Boolean {
        return isFromUpgradeDevList
    }

    private fun getBleManager(): IThingBleManager? {
        // Returns null when the BLE plugin service is absent; otherwise returns whatever manager
        // the service holds.
        val service = PluginManager.service(IThingBlePlugin::class.java)
        var getwayBleMgr: IThingBleManager? = null
        if (service == null) {
            return null
        } else {
            getwayBleMgr = service.thingBleManager
        }
        return getwayBleMgr
    }

    override fun onBackPressed() {
        // from device list, finish directly
        if (isFromUpgradeDevList) {
            finishActivity()
            return
        }
        // Otherwise leaving is handed to the presenter, so this path does not finish the page by
        // itself.
        mPresenter?.handleBackPressed()
    }

    override fun displayUpgrading(progress: Int, remainTime: Int) {
        L.v(TAG, "displayUpgrading: $progress")
        mFirmwareInfoCard.remainTime = remainTime
        mFirmwareInfoCard.upgradingProcess = progress
    }

    /**
     * Display top warning notification
     * @param remind Notification content
     * @param hidden Hide the notification layout or not
     */
    override fun displayTopNotification(remind: String, hidden: Boolean) {
        if (hidden) {
            mOtaTopTipLayout.visibility = View.GONE
        } else {
            mOtaTopTipLayout.visibility = View.VISIBLE
            mOtaTopTipText.text = remind
        }
    }

    /**
     * Update auto upgrade switch status
     */
    override fun onAutoUpgradeStatusChanged(isOpen: Boolean) {
        // The flag is set to isOpen before the switch changes, so when the status is on the
        // listener treats the next event as initial and does not write it back.
        mSwitchInitial = isOpen
        mOtaAutoUpgradeSwitcher.isChecked = isOpen
    }

    override fun hideAutoUpgradeSwitchTab() {
        llAutoUpgradeFooter.visibility = View.GONE
    }

    override fun disableUpgradeClick() {
        mFirmwareInfoCard.disableUpgradeButton()
    }

    /**
     * Display auto upgrade switch description
     */
    override fun displaySwitchDescText(desc: String) {
        mSwitchDescText.text = desc
    }

    override fun showUpgradeSuccess() {
        // The toast is skipped when the page was opened from the device list or the presenter is
        // already cleared. Progress is still forced to 100 with 0 remaining, and the tip and
        // countdown are cleared.
        if (!isFromUpgradeDeviceList() && mPresenter != null) {
            ThingToast.show(
                this,
                getString(R.string.thing_device_upgrade_success)
            )
            L.i(TAG, "thing_device_upgrade_success")
        }
        displayUpgrading(100, 0)
        showOTATimeOutView(0)
    }

    override fun exitPage() {
        finishActivity()
    }

    override fun updateConfirmButtonText(text: String) {
        mFirmwareInfoCard.updateUpgradeButtonText(text)
    }

    override fun updateFailInfo(text: String) {
        mFirmwareInfoCard.updateFailInfo(text)
    }

    override fun updateUpgradeInfo() {
        mPresenter?.requestFirmwareInfo()
    }

    /**
     * @param type 1: time out tip, 2: waiting countdown tip, others: hide tip
     */
    override fun showOTATimeOutView(type: Int) {
        // runOnUiThread runs the block at once when already on the UI thread, as it is from a
        // timer tick, and posts it otherwise. Hiding the tip first gives every type the same
        // starting state.
        runOnUiThread {
            llTimeOutTip.visibility = View.GONE
            when(type) {
                1 -> {
                    llTimeOutTip.visibility = View.VISIBLE
                    llTimeOutTip.setBackgroundColor(resources.getColor(R.color.thing_theme_color_m2_alpha_10))
                    tvOTATimeOut.setTextColor(resources.getColor(R.color.thing_theme_color_m2))
                    ivOTATimeOut.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ota_icon_error_tip))
                    // The prefix depends on whether the last status was 100; two spaces and the
                    // refresh label follow it.
                    val ssb: SpannableStringBuilder = if (currentOTAStatus == 100) {
                        SpannableStringBuilder(getString(R.string.ota_upgrading_preparing_time_out_tip) + "  " + getString(R.string.refresh_ota_status))
                    } else {
                        SpannableStringBuilder(getString(R.string.ota_upgrading_upgrading_time_out_tip) + "  " + getString(R.string.refresh_ota_status))
                    }

                    val click = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            mPresenter?.requestFirmwareInfo()
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = resources.getColor(R.color.thing_theme_color_m4)
                            ds.isUnderlineText = false
                        }
                    }
                    // The span covers the trailing refresh label. With a 7-character label in a
                    // 40-character text it spans 33 to 40, and a tap asks the presenter for fresh
                    // firmware info.
                    ssb.setSpan(click, ssb.length - getString(R.string.refresh_ota_status).length, ssb.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    tvOTATimeOut.text = ssb
                    tvOTATimeOut.highlightColor = Color.TRANSPARENT
                    tvOTATimeOut.movementMethod = LinkMovementMethod.getInstance()
                    // A timeout ends the countdown, and a later status callback can start a new
                    // one.
                    stopCountdownTimer()
                }
                2 -> {
                    llTimeOutTip.visibility = View.VISIBLE
                    ivOTATimeOut.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ota_icon_tip))
                    llTimeOutTip.setBackgroundColor(resources.getColor(R.color.thing_theme_color_m4_alpha_10))
                    tvOTATimeOut.setTextColor(resources.getColor(R.color.thing_theme_color_m4))
                    // The remaining seconds are written once here; later ticks change
                    // countdownTimer but not this text.
                    tvOTATimeOut.text = getString(R.string.ota_upgrading_time_out_remind) + countdownTimer +
                            getString(R.string.scene_time_unit_second)
                    L.i(TAG, "countdownTimer = $countdownTimer")
                    // Starts the countdown only if none is running.
                    startCountdownTimer()
                }
                else -> {
                    stopCountdownTimer()
                }
            }
        }
    }

    private fun startCountdownTimer() {
        // The guard keeps repeated status callbacks from stacking two timers.
        if (timer == null && countdownTask == null) {
            timer = Timer()
            countdownTask = object : TimerTask() {
                override fun run() {
                    // The task keeps a reference to itself so the UI-thread block can check
                    // whether it is still the current task.
                    val task = this
                    runOnUiThread {
                        // A task that was stopped or replaced leaves the current countdown alone.
                        if (countdownTask !== task) return@runOnUiThread
                        countdownTimer--
                        L.i(TAG, "countdownTimer last$countdownTimer")
                        // The timeout is shown once the value reaches 0 or below.
                        if (countdownTimer <= 0L) {
                            showOTATimeOutView(1)
                            // Cancelling here stops further runs of this task.
                            stopCountdownTimer()
                        }
                    }
                }
            }
            // With a delay of 0 the first tick fires at once, so a 150-second countdown drops to
            // 149 right away and reaches 0 about 149 seconds later.
            timer?.schedule(countdownTask, 0, 1000L)
        }
    }

    private fun stopCountdownTimer() {
        // With nothing running this does nothing. Each field is cancelled and then cleared, so
        // startCountdownTimer can create a fresh pair, and exceptions from cancel are printed
        // rather than rethrown.
        try {
            if (timer != null) {
                timer?.cancel()
                timer = null
            }
            if (countdownTask != null) {
                countdownTask?.cancel()
                countdownTask = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun finishActivity() {
        val intent = Intent().apply {
            // The presenter's current status goes back to the caller under
            // INTENT_KEY_OTA_UPGRADE_STATE; with no presenter the extra is null.
            putExtra(INTENT_KEY_OTA_UPGRADE_STATE, mPresenter?.getCurrentStatus() as Serializable?)
        }
        setResult(Activity.RESULT_OK, intent)
        // Above API 33 the page ends with finish(); at or below it, the base finishActivity is
        // used.
        if (Build.VERSION.SDK_INT > 33) {
            finish()
        } else {
            super.finishActivity()
        }
    }

    override fun onStop() {
        super.onStop()
        // Pages opened from the device list never ask the presenter for a notification on stop.
        if (isFromUpgradeDeviceList()) {
            return
        }
        mPresenter?.checkShowNotification()
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy.")
        // The presenter is destroyed and cleared, then the countdown is stopped. Ticks already
        // posted find countdownTask changed and return without touching views.
        mPresenter?.destroy()
        mPresenter = null
        stopCountdownTimer()
        super.onDestroy()
    }

    override fun isUseCustomTheme(): Boolean {
        // The "isNight" extra selects every dark-theme branch on this page; when it is absent the
        // value is false.
        return intent.getBooleanExtra("isNight", false)
    }

    /**
     * 设置状态栏的背景色
     * @param activity Activity
     * @param statusColor 状态栏的背景色
     */
    private fun setStatusBarColor(activity: Activity, statusColor: Int) {
        // Called only in night mode, from initSystemBarColor. The first child of the content view
        // is also told not to fit system windows, and insets are requested again so it lays out
        // with the new setting.
        val window: Window = activity.window
        //取消设置透明状态栏，使 ContentView 内容不再覆盖状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = statusColor
        //设置系统状态栏处于可见状态
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        //让 view 不根据 system window 来调整自己的布局
        val mContentView = window.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT)
        val mChildView = mContentView.getChildAt(0)
        if (null != mChildView) {
            ViewCompat.setFitsSystemWindows(mChildView, false)
            ViewCompat.requestApplyInsets(mChildView)
        }
    }

    /**
     * show alert msg when the device is upgraded through its master
     */
    private fun showSlaveDevUpgradeDialog() {
        // The cancel label is empty. Confirming closes the page with finish(), which skips
        // finishActivity and so sets no result.
        FamilyDialogUtils.showConfirmAndCancelDialog(
            this, "", getString(R.string.thing_ota_auto_slave_dev_upgrade_tip),
            getString(R.string.thing_confirm), "", false, object : BooleanConfirmAndCancelListener {
                override fun onConfirm(data: Any?): Boolean {
                    finish()
                    return true
                }

                override fun onCancel(data: Any?): Boolean {
                    return true
                }
            }
        )
    }

    override fun getPageName(): String {
        // A fixed name that does not depend on the runtime class name.
        return "FirmwareUpgradeDetailsActivity"
    }
}
