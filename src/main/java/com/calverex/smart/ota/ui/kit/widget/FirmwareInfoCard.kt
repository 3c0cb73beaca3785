/*
 * Shows a device firmware update card with two panels: one while a newer version exists or an
 * update is running, and one when the firmware is current. A caller first binds data through
 * notifyData, passing a status code, an OTA type, the firmware list, the method and an optional
 * security version. notifyData stores that state, picks a panel with setHasNewVersion, and then
 * fills the panel through showUpgradingPanelInfo, showNewVersionPanelInfo or
 * showLatestVersionPanelInfo. The public setters and button helpers (progress, remaining time,
 * failure text, button styling) change the views those methods filled, so a later notifyData call
 * overwrites what they set.
 */
package com.calverex.smart.ota.ui.kit.widget

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.calverex.sdk.device.enums.UpgradeModeEnum
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.drawable.builder.DrawableBuilder
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.bean.MeshMethod
import com.calverex.smart.ota.ui.kit.bean.OtaMethod
import com.calverex.smart.ota.ui.kit.bean.SingleBleMethod
import com.calverex.smart.ota.ui.kit.bean.WifiMethod
import com.calverex.smart.ota.ui.kit.util.OtaDataWrapper
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.core.extension.asColorWithAlpha

/**
 * Control card layout
 *
 */
class FirmwareInfoCard @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr) {

    companion object {
        const val TAG: String = "firmware_ota_FirmwareInfoCard"
    }

    private var hasNewVersion = false

    private var isSupportAutoUpgrade = false

    /**
     * Set on each accepted notifyData call to the status it received; it starts at -1 before any
     * data is bound.
     */
    private var mOtaStatus = -1

    //had new version panel
    private lateinit var mUpdatingPanel: ConstraintLayout

    //not had new version panel
    private lateinit var mLatestVersionPanel: LinearLayout

    private lateinit var mTvTitle: TextView
    private lateinit var mTvDescription: TextView
    private lateinit var mTvUpgradingLeftDesc: TextView
    private lateinit var mTvUpgradingRightDesc: TextView
    private lateinit var mTvBottomRemind: TextView

    private lateinit var mUpgradingProgressBar: DynamicProgressBar
    private lateinit var mElectionProgressBar: DynamicProgressBar

    private lateinit var mBtnUpgrade: TextView
    private lateinit var mTvLatestVersionTitle: TextView
    private lateinit var mTvLatestVersionDesc: TextView

    /**
     * Nullable because the inflated views are cast to nullable types, so a layout without these
     * ids leaves them null and every use below is a safe call.
     */
    private var mRlUpgradeLoading: RelativeLayout? = null
    private var mIvUpgradeLoading: ImageView? = null

    /**
     * Lateinit and set only by notifyData; isDataInitialized guards the reads that can run before
     * the first bind.
     */
    private lateinit var mFirmwareList: List<UpgradeInfoBean>

    private var mSecurityVersion: String? = null

    /**
     * The setter also rewrites the left progress text, so assign this only after the upgrading
     * panel has been filled, or notifyData will replace the text.
     */
    var remainTime: Int = 0 // Update Remaining Time
        set(value) {
            field = value
            setRemainTimeText(value)
        }

    /**
     * Stores the flag and switches which of the two panels is visible; every branch of notifyData
     * calls this before filling a panel.
     */
    private fun setHasNewVersion(value: Boolean) {
        hasNewVersion = value
        // Adjust the layout based on whether a new version is available
        showPanelByStatus(value)
    }

    /**
     * Assigning pushes the value straight to the upgrading bar; showUpgradingPanelInfo sets it to
     * 90 itself for PID-mode firmware.
     */
    var upgradingProcess = 0 // Update Progress
        set(value) {
            field = value
            mUpgradingProgressBar.setCurrentProgress(field)
        }

    /**
     * Only the last callback passed to handleUpgradeClick is kept; the button listener calls it if
     * it is non-null.
     */
    private var mClickCallback: (() -> Unit)? = null // Button Click Event

    private val mLeftFirmwareCount: Int
        // Get the number of firmware updates that are not completed
        get() {
            val uncompletedList: MutableList<UpgradeInfoBean> = ArrayList()
            if (isDataInitialized()) {
                if (mFirmwareList.isNotEmpty()) {
                    uncompletedList.addAll(
                        OtaDataWrapper.getTargetStatusFirmwares(
                            mFirmwareList,
                            1,
                            13,
                            100,
                            2,
                            5
                        )
                    )
                }
            }
            return uncompletedList.size
        }


    init {
        // Inflation must run before any setter touches the view fields, because the lateinit views
        // are assigned only here.
        initializeView()
    }

    private fun initializeView() {
        // Attaching to this FrameLayout returns the card itself, so the lookups below search the
        // inflated children.
        val rootView = LayoutInflater
            .from(mContext)
            .inflate(
                R.layout.ota_card_info_layout,
                this,
                true
            )

        mUpdatingPanel = rootView.findViewById<View>(R.id.rl_ota_update) as ConstraintLayout
        mLatestVersionPanel = rootView.findViewById<View>(R.id.ll_latest_version) as LinearLayout

        mTvTitle = rootView.findViewById<View>(R.id.tv_sub_title) as TextView
        mTvDescription = rootView.findViewById<View>(R.id.tv_description) as TextView
        mTvUpgradingLeftDesc = rootView.findViewById<View>(R.id.tv_progress_left_text) as TextView
        mTvUpgradingRightDesc = rootView.findViewById<View>(R.id.tv_progress_right_text) as TextView
        mTvBottomRemind = rootView.findViewById<View>(R.id.tv_bottom_message) as TextView

        mUpgradingProgressBar = rootView.findViewById<View>(R.id.pb_progress) as DynamicProgressBar
        mElectionProgressBar = rootView.findViewById<View>(R.id.pb_election) as DynamicProgressBar

        mBtnUpgrade = rootView.findViewById<View>(R.id.tv_operation) as TextView

        mTvLatestVersionTitle = rootView.findViewById<View>(R.id.tv_latest_version_title) as TextView
        mTvLatestVersionDesc = rootView.findViewById<View>(R.id.tv_latest_version_info) as TextView

        mRlUpgradeLoading = rootView.findViewById<View>(R.id.rl_upgrade_loading) as RelativeLayout?
        mIvUpgradeLoading = rootView.findViewById<View>(R.id.iv_upgrade_loading) as ImageView?

        mBtnUpgrade.setOnClickListener {
            mClickCallback?.invoke()
        }
    }

    private fun showPanelByStatus(withNewVersion: Boolean) {
        if (withNewVersion) {
            mLatestVersionPanel.visibility = View.GONE
            mUpdatingPanel.visibility = View.VISIBLE
        } else {
            mLatestVersionPanel.visibility = View.VISIBLE
            mUpdatingPanel.visibility = View.GONE
        }
    }

    private fun showUpgradingPanelInfo(status: Int, otaType: Int) {
        // Returns early when OtaDataWrapper finds no firmware for otaType, leaving the texts from
        // the previous call on screen.
        mRlUpgradeLoading?.visibility = View.GONE

        //0.find the firmware of the given type
        val currentFirmware =
            OtaDataWrapper.extractFirmwareByType(mFirmwareList, otaType) ?: return

        // whether it's waiting to be upgraded
        val isLineUpStatus = status == 5

        // Status 11 gets the full election bar; status 5 is the waiting state that offers a cancel
        // button.
        val isElectionStatus = status == 11

        if (isLineUpStatus) {
            // The cancel label matters beyond display: isWaitingCancelable compares the button
            // text with this string.
            mBtnUpgrade.visibility = View.VISIBLE
            mBtnUpgrade.text = mContext.getString(R.string.cancel)
            mBtnUpgrade.background =
                ContextCompat.getDrawable(context, R.drawable.ota_btn_upgrade_normal)
            mBtnUpgrade.setTextColor(mContext.resources.getColor(R.color.thing_theme_color_m4))
            mBtnUpgrade.isEnabled = true
        } else {
            mBtnUpgrade.visibility = View.GONE
        }

        //1.when firmware common description changed.
        if (!isDataInitialized()) {
            throw IllegalStateException("You haven't initialize ota data now, please call #bindFirmwareList first.")
        }

        // title
        val versionPrefix = mContext.getString(
            if (isLineUpStatus) R.string.ota_update_waiting_for_upgrading else R.string.ota_upgrading_to
        )
        // Produces, for example, "<prefix>:V1.2.3" when the firmware version is "1.2.3".
        mTvTitle.text = "$versionPrefix:V${currentFirmware.version}"

        // description
        val firmwareUpdatingDesc = if (isLineUpStatus) {
            currentFirmware.waitingDesc
        } else if (status == 102) {
            mContext.getString(R.string.thing_direct_connection_transferring_tip)
        } else {
            currentFirmware.upgradingDesc
        }
        mTvDescription.text = firmwareUpdatingDesc

        mTvUpgradingLeftDesc.visibility = View.VISIBLE

        //3.set common UI
        val tintColor = ThingTheme.B3().n2
        // Reapplying the theme tint undoes the failure colour that updateFailInfo may have set on
        // the same view.
        mTvUpgradingLeftDesc.setTextColor(tintColor)

        // progress bar left tips
        mTvUpgradingLeftDesc.text = if (isLineUpStatus) {
            mContext.getString(R.string.ota_update_waiting_wake_up)
        } else if (isElectionStatus || status == 100) {
            mContext.getString(R.string.galaxy_link_ota_upgrading_firmware_preparation)
        } else if (status == 102) {
            mContext.getText(R.string.thing_direct_connection_ota_transferring)
        } else {
            mContext.getString(R.string.ota_upgrading_firmware)
        }

        // One is subtracted from the count of unfinished firmwares: with 3 matching entries the
        // right text reads 2; with 1, or while waiting, it is hidden.
        if (mLeftFirmwareCount - 1 > 0 && !isLineUpStatus) {
            mTvUpgradingRightDesc.visibility = View.VISIBLE
            // It is currently being updated.
            mTvUpgradingRightDesc.text = String.format(
                mContext.getString(R.string.ota_need_upgrade_count), mLeftFirmwareCount - 1
            )
        } else {
            mTvUpgradingRightDesc.visibility = View.GONE
        }

        //4.progress bar bottom tips
        val tipPair =
            OtaDataWrapper.getFirmwareTipSpanStringPair(mContext, true, currentFirmware)
        val tipSpannableString = SpannableStringBuilder(tipPair.first)
        // Bolds the first tipPair.second.length characters of tipPair.first, so that string's
        // length must not exceed the first string's length.
        tipSpannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            tipPair.second.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        mTvBottomRemind.text = tipSpannableString

        // This filter uses statuses 1, 2, 13 and 100. Unlike mLeftFirmwareCount it leaves out
        // status 5.
        val uncompletedList = mFirmwareList.filter { firmware ->
            (firmware.upgradeStatus == 1 ||
                    firmware.upgradeStatus == 2 ||
                    firmware.upgradeStatus == 13 ||
                    firmware.upgradeStatus == 100)
        }
        // The unavailable tip appears when auto-upgrade is supported and no unfinished firmware
        // has autoSwitch set, which includes the case where no firmware is unfinished.
        if (isSupportAutoUpgrade) {
            val autoUpgradeOn = uncompletedList.firstOrNull { firmware ->
                firmware.autoSwitch
            }
            if (autoUpgradeOn == null) {
                // Inserting at index 0 shifts the existing bold span right with its text. The red
                // span then covers only the tip and not the added newline.
                tipSpannableString.insert(
                    0,
                    resources.getString(R.string.thing_ota_auto_upgrade_unavailable_tip) + "\n"
                )
                tipSpannableString.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.thing_theme_color_m4)),
                    0,
                    resources.getString(R.string.thing_ota_auto_upgrade_unavailable_tip).length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                mTvBottomRemind.text = tipSpannableString
            }
        }

        //5. use complete progress bar，reset progress bar styles
        if (isElectionStatus) {
            mUpgradingProgressBar.visibility = View.GONE
            mElectionProgressBar.visibility = View.VISIBLE
            mElectionProgressBar.setCurrentProgress(100)
        } else {
            mElectionProgressBar.visibility = View.GONE
            mUpgradingProgressBar.visibility = View.VISIBLE
            mUpgradingProgressBar.setDefaultBackgroundPaint()
        }

        // PID-mode firmware jumps straight to 90 through the upgradingProcess setter.
        if (currentFirmware.upgradeMode == UpgradeModeEnum.PID) {
            upgradingProcess = 90
        }
    }

    //show single firmware info
    private fun showNewVersionPanelInfo(
        otaMethod: OtaMethod,
        canUpgrade: Boolean,
        isReady: Boolean,
    ) {
        // All progress views are hidden, since this panel announces an available update and has no
        // running progress.
        mElectionProgressBar.visibility = View.GONE
        mUpgradingProgressBar.visibility = View.GONE
        mTvUpgradingLeftDesc.visibility = View.GONE
        mTvUpgradingRightDesc.visibility = View.GONE

        mRlUpgradeLoading?.visibility = View.GONE
        //1.hide and display the upgrade button
        if (isReady) {
            mBtnUpgrade.visibility = View.VISIBLE
            mBtnUpgrade.text = mContext.getString(R.string.ota_upgrade)
        } else {
            mBtnUpgrade.visibility = View.GONE
        }

        // Disabling only restyles the button; it stays visible if isReady showed it.
        if (!canUpgrade) {
            disableUpgradeButton()
        }


        // 2.update upgrade ota
        val newVersionSize = mLeftFirmwareCount
        // With two or more unfinished firmwares the title stays generic; with one or none it
        // appends that firmware's version. If OtaDataWrapper returns no firmware, the method stops
        // and the description and hint are left unchanged.
        if (newVersionSize > 1) {
            mTvTitle.text = mContext.getString(R.string.ota_has_new_version)
        } else {
            val singleVersionFirmware =
                OtaDataWrapper.getFirmwareInfo(mFirmwareList) ?: return
            mTvTitle.text =
                mContext.getString(R.string.ota_has_new_version) + ":" + "V" + singleVersionFirmware.version
        }

        // SingleBleMethod and MeshMethod get their own text; every other method, including the
        // WifiMethod default, shows the total package size from OtaDataWrapper.
        val description: CharSequence = when (otaMethod) {
            SingleBleMethod -> {
                // Native Bluetooth OTA
                mContext.getString(R.string.thing_ota_ble_content)
            }

            MeshMethod -> {
                // MESH Upgrade
                val firmwareInfo = OtaDataWrapper.getFirmwareInfo(mFirmwareList)
                // Falls back to an empty description when no firmware info is found.
                firmwareInfo?.upgradingDesc ?: ""
            }

            else -> {
                //wifi update
                OtaDataWrapper.getReadyFirmwarePackagesTotalSize(mFirmwareList)
            }
        }
        mTvDescription.text = description

        // 3.progress line tips
        val remind = OtaDataWrapper.getFirmwaresUpgradeSpanStringBuilder(
            mContext,
            newVersionSize,
            mFirmwareList
        )
        mTvBottomRemind.text = remind

        // Same auto-upgrade check as the upgrading panel, applied to the builder returned by
        // OtaDataWrapper.
        val uncompletedList = mFirmwareList.filter { firmware ->
            (firmware.upgradeStatus == 1 ||
                    firmware.upgradeStatus == 2 ||
                    firmware.upgradeStatus == 13 ||
                    firmware.upgradeStatus == 100)
        }
        if (isSupportAutoUpgrade) {
            val autoUpgradeOn = uncompletedList.firstOrNull { firmware ->
                firmware.autoSwitch
            }
            if (autoUpgradeOn == null) {
                remind.insert(
                    0,
                    resources.getString(R.string.thing_ota_auto_upgrade_unavailable_tip) + "\n"
                )
                remind.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.thing_theme_color_m4)),
                    0,
                    resources.getString(R.string.thing_ota_auto_upgrade_unavailable_tip).length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                mTvBottomRemind.text = remind
            }
        }
    }

    //show already firmware info
    private fun showLatestVersionPanelInfo() {
        // Only the description is filled; the title view of this panel keeps its layout text.
        val currentVersion =
            OtaDataWrapper.getLatestVersionTips(mFirmwareList, mSecurityVersion)
        mTvLatestVersionDesc.text = currentVersion
    }

    private fun isDataInitialized(): Boolean {
        // Checks the lateinit backing field without reading it, because reading it before
        // notifyData throws.
        return ::mFirmwareList.isInitialized
    }

    fun handleUpgradeClick(click: () -> Unit) {
        mClickCallback = click
    }

    /**
     * A disabled, queued-style button for status 13. It uses fixed drawable and colour resources,
     * so it replaces dark-theme or reset styling.
     */
    private fun pendingButton() {
        mRlUpgradeLoading?.visibility = View.GONE
        mBtnUpgrade.visibility = View.VISIBLE

        mBtnUpgrade.background =
            ContextCompat.getDrawable(context, R.drawable.ota_btn_upgrade_line_up)
        mBtnUpgrade.setTextColor(mContext.resources.getColor(R.color.ota_line_up_color))
        mBtnUpgrade.text = mContext.getText(R.string.ota_in_queue)
        mBtnUpgrade.isEnabled = false
    }

    private fun showLoadingButton() {
        // The spinner container replaces the button while a status 14 or 100 is being prepared.
        mRlUpgradeLoading?.visibility = View.VISIBLE
        mBtnUpgrade.visibility = View.GONE
        // Rotates from 0 to 360 degrees around the image centre, once per 1000 ms, repeating
        // forever; the next notifyData call clears it.
        val rotateAnimation =
            RotateAnimation(
                0f,
                360f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
        rotateAnimation.duration = 1000L
        rotateAnimation.repeatCount = Animation.INFINITE
        mIvUpgradeLoading?.startAnimation(rotateAnimation)
    }

    fun disableUpgradeButton() {
        // Builds a grey theme-coloured background with the theme corner radius and disables
        // clicks, so mClickCallback cannot fire until resetUpgradeButton or a fresh panel
        // re-enables it.
        val normalDrawable = DrawableBuilder()
            .shape(0)
            .cornerRadius(
                context.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_c1_1)
            )
            .solidColor(ThingTheme.B3().n9).build()
        mBtnUpgrade.background = normalDrawable
        mBtnUpgrade.setTextColor(ThingTheme.B3().n6)
        mBtnUpgrade.isEnabled = false
    }

    fun resetUpgradeButton() {
        // Restores a clickable button tinted with the theme colour m4 at 10% background and 70%
        // text opacity, and forces it visible even where the current panel had hidden it.
        val normalDrawable = DrawableBuilder()
            .shape(0)
            .cornerRadius(
                context.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_c1_1)
            )
            .solidColor(ThingTheme.m4.asColorWithAlpha(0.1f)).build()
        mBtnUpgrade.background = normalDrawable
        mBtnUpgrade.setTextColor(ThingTheme.m4.asColorWithAlpha(0.7f))
        mBtnUpgrade.visibility = VISIBLE
        mBtnUpgrade.isEnabled = true

        // Marks whichever progress bar is currently shown with the error background: the upgrading
        // bar when the election bar is gone.
        if (mElectionProgressBar.visibility == GONE) {
            mUpgradingProgressBar.setErrorBackground()
        } else {
            mElectionProgressBar.setErrorBackground()
        }
    }

    /**
     * Main entry point that must run before most other calls. It binds the data and redraws the
     * card; otaMethod defaults to WifiMethod.
     */
    fun notifyData(
        status: Int, otaType: Int, list: List<UpgradeInfoBean>,
        otaMethod: OtaMethod = WifiMethod,
        securityVersion: String?,
    ) {
        //1.filter out unnecessary devices status
        if (status != 1
            && status != 2
            && status != 5
            && status != 0
            && status != 100
            && status != 11
            && status != 102
            && status != 13
            && status != 14
        ) {
            // Any status outside 0, 1, 2, 5, 11, 13, 14, 100 and 102 is dropped before any state
            // is stored, so the card keeps its previous contents.
            return
        }
        mOtaStatus = status
        mFirmwareList = list
        mSecurityVersion = securityVersion
        // Clears any spinner left from a previous status 14 or 100 before the new state decides
        // whether to show it again.
        mRlUpgradeLoading?.visibility = View.GONE
        mIvUpgradeLoading?.clearAnimation()

        //2.check if can upgrade
        val canUpgrade = OtaDataWrapper.checkIfCanUpgrade(list)

        //3.update device status
        if (OtaDataWrapper.isUpgrading(status)) {
            //update status
            setHasNewVersion(true)
            // The OtaDataWrapper.isUpgrading check runs first, so the when branches below apply
            // only to statuses it does not report as upgrading.
            showUpgradingPanelInfo(status, otaType)
        } else when (status) {

            // The panel is filled without the upgrade button, then the spinner replaces it.
            14, 100 -> {
                setHasNewVersion(true)
                showNewVersionPanelInfo(otaMethod, canUpgrade, false)
                showLoadingButton()
            }

            // The panel is filled without the upgrade button, then a disabled queued button is
            // shown.
            13 -> {
                setHasNewVersion(true)
                showNewVersionPanelInfo(otaMethod, canUpgrade, false)
                pendingButton()
            }

            // Status 0 means no pending update here, so the latest-version panel is shown.
            0 -> {
                setHasNewVersion(false)
                showLatestVersionPanelInfo()
            }

            // Election status uses the upgrading panel with the full election bar.
            11 -> {
                setHasNewVersion(true)
                showUpgradingPanelInfo(status, otaType)
            }

            else -> {
                // Remaining accepted statuses show the new-version panel with a ready upgrade
                // button, disabled when checkIfCanUpgrade returned false.
                setHasNewVersion(true)
                showNewVersionPanelInfo(otaMethod, canUpgrade, true)
            }


        }
    }

    /**
     * Is the waiting state cancelable?
     */
    val isWaitingCancelable: Boolean
        get() {
            // Depends on the button label, so renaming the cancel text or calling
            // updateUpgradeButtonText with that string changes the result.
            return TextUtils.equals(
                mBtnUpgrade.text.toString(),
                getContext().getString(R.string.cancel)
            )
        }

    /**
     * In dark mode
     */
    fun applyCustomDarkTheme() {
        // -0x1 is the ARGB int 0xFFFFFFFF, opaque white. Later panel refreshes restyle the button
        // and the left progress text, so call this after notifyData if those colours must stay
        // dark.
        mBtnUpgrade.setBackgroundResource(R.drawable.ota_dark_blue_color)
        mBtnUpgrade.setTextColor(-0x1)

        mUpdatingPanel.setBackgroundColor(
            ContextCompat.getColor(
                mContext,
                R.color.ota_update_firmware_item_bg_dark
            )
        )
        mTvTitle.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.ota_update_firmware_text_color1_dark
            )
        )
        mTvDescription.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.ota_update_firmware_text_color1_dark
            )
        )

        mTvUpgradingLeftDesc.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.ota_update_firmware_text_color1_dark
            )
        )
        mTvUpgradingRightDesc.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.ota_update_firmware_text_color2_dark
            )
        )
        mTvBottomRemind.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.ota_update_firmware_text_color2_dark
            )
        )

        mLatestVersionPanel.setBackgroundColor(
            ContextCompat.getColor(
                mContext,
                R.color.ota_update_firmware_item_bg_dark
            )
        )
        mTvLatestVersionTitle.setTextColor(-0x1)
        mTvLatestVersionDesc.setTextColor(
            ContextCompat.getColor(
                mContext,
                R.color.ota_update_firmware_text_color2_dark
            )
        )
    }

    /**
     * set the progress bar animation
     * true，indicate the upgrade pack has begun downloading，it's normal for the progress to jump
     * false, indicate the upgrade begins with ~90%, no need for jumping
     *
     * @param applyAnimation
     */
    fun applyAnimationInProgress(applyAnimation: Boolean) {
        // Passed straight to the upgrading bar; the election bar is not affected.
        mUpgradingProgressBar.setSupportAnim(applyAnimation)
    }

    /**
     * modify upgrade button text
     *
     * @param content
     */
    fun updateUpgradeButtonText(content: String) {
        // Sets the label only; a later notifyData or updateFailInfo call replaces it.
        mBtnUpgrade.text = content
    }

    /**
     * Read only when a panel is filled, so set it before notifyData for the auto-upgrade tip to
     * appear.
     */
    fun setSupportAutoUpgrade(support: Boolean) {
        this.isSupportAutoUpgrade = support
    }

    private fun setRemainTimeText(time: Int) {
        // Zero or negative times leave the current left text in place.
        if (time <= 0) {
            return
        }
        // For example, 125 seconds gives "2" plus the minute unit and "5" plus the second unit; 45
        // gives only "45" plus the second unit; 120 gives "2" minutes and "0" seconds, because the
        // seconds part is added for every positive time.
        val minute: String =
            if (time / 60 > 0) ((time / 60).toString() + getContext().getString(R.string.scene_time_unit_minute)) else ""
        val second: String =
            if (time % 60 >= 0) ((time % 60).toString() + getContext().getString(R.string.scene_time_unit_second)) else ""

        val notice =
            getContext().getString(R.string.ota_upgrading_remain_time, minute + second)
        mTvUpgradingLeftDesc.text = notice
    }

    /**
     * Shows the failure text in the theme colour m2 at 70% opacity and relabels the button as
     * retry. resetUpgradeButton then re-enables the button and puts the error background on the
     * visible bar.
     */
    fun updateFailInfo(text: String) {
        val tintColor = ThingTheme.m2.asColorWithAlpha(0.7f)
        mTvUpgradingLeftDesc.setTextColor(tintColor)
        mTvUpgradingLeftDesc.text = text
        mTvUpgradingLeftDesc.visibility = VISIBLE
        mBtnUpgrade.text = getContext().getText(R.string.thing_device_upgrade_action_retry)
        resetUpgradeButton()
    }


}
