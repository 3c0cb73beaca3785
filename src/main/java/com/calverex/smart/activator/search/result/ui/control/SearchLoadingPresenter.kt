/*
 * Drives the loading screen shown while a device is being searched for and paired. It runs a
 * per-second countdown, fills a flipper with tips chosen by the pairing mode, reveals a Bluetooth
 * "not found" card with a help link, stores the Wi-Fi password, asks for location permission and
 * pops a gateway over-limit dialog. countDownJob is shared: startProgress replaces it and
 * popUpGwSubOverLimitTip cancels it. mGatewayDialog stops a second over-limit dialog from
 * stacking. The host should call destroy when leaving, to close the permission UI and dialogs and,
 * in AP mode, release the Wi-Fi connection.
 */
package com.calverex.smart.activator.search.result.ui.control

import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.ui.fragment.BlueScanNotFindTipFragment
import com.calverex.smart.activator.search.result.viewmodel.SearchActiveViewModel
import com.calverex.smart.activator.search.result.viewmodel.SearchLoadingViewModel
import com.calverex.smart.activator.ui.kit.data.dataFetch.DataFetchManager
import com.calverex.smart.activator.ui.kit.utils.formatToMinute
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.activator.ui.kit.utils.PermissionUtil
import com.calverex.smart.android.common.connecthelper.WifiConnectHelper
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.permission.ui.callback.PermissionUIDismissListener
import com.calverex.smart.permission.ui.callback.PermissionUIListener
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The caller supplies scope, which runs both the countdown and the Bluetooth tip timer. The
 * fragment gives the activity for assets, permission requests, finishing and its fragment manager.
 */
class SearchLoadingPresenter(
    val scope: CoroutineScope,
    val viewModel: SearchLoadingViewModel,
    private val activityViewModel: SearchActiveViewModel,
    val fragment: Fragment,
) {

    /**
     * Holds the running countdown so that a restart or the over-limit dialog can cancel it.
     */
    var countDownJob: Job? = null
    var dialog: Dialog? = null
    /**
     * Non-null while an over-limit dialog is in use; both dialog buttons and destroy set it back
     * to null.
     */
    private var mGatewayDialog: Dialog? = null

    /**
     * The Bluetooth tip loop runs this many one-second steps and shows the card on the last one,
     * so the card appears after about ten seconds.
     */
    private val BT_NOT_FIND_TIP_TIME = 11

    var startBt = false

    private var pskWarningTip = ""

    /**
     * Builds the tip text from a localized string, a space and the ssid from the view model.
     */
    init {
        pskWarningTip =
            getString(R.string.thing_activator_linkmode_ap_psk_cycle_tip_wifi) + " " + viewModel.ssid
    }

    /**
     * Start the timing and then execute  the current progress according to the timeout
     */
    fun startProgress(tvProgress: TextView) {
        // Loads the bold font from the app assets and applies it to the countdown text.
        val typeface = Typeface.createFromAsset(
            fragment.requireActivity().assets, "Manrope-Bold.ttf",
        )
        if (typeface != null) {
            tvProgress.setTypeface(typeface)
        }

        // Cancelling any earlier countdown keeps two loops from writing to the same TextView.
        countDownJob?.cancel()

        // A timeOut of zero or less falls back to 120 seconds.
        val timeout = if (viewModel.timeOut > 0) viewModel.timeOut else 120L
        logd("startProgress timeout = ${timeout}")
        countDownJob = scope.launch {
            // With timeout 90 the loop shows 90, 89 and so on down to 1, one value per second; 0
            // is never shown.
            for (i in 0 until timeout.toInt()) {
                val time = timeout - i
                // Decrementing the shared timeOut means a later startProgress resumes from the
                // remaining seconds. Once it reaches 0, the next start uses 120 again.
                viewModel.timeOut--
                tvProgress.text = formatToMinute(time)
                delay(1000L)
            }
        }
    }

    /**
     * Start the marquee animation
     */
    fun startMarqueeAnimation(flipper: ViewFlipper) {
        // Each tip stays on screen for 3000 ms before the flipper moves on.
        flipper.flipInterval = 3000
        //Open sub-device control and automatically determine whether the gateway is online.
        if (activityViewModel.linkmode == ConfigModeEnum.ZIGSUB.type || activityViewModel.linkmode == ConfigModeEnum.SUB433.type) {
            // For sub-device modes the tips depend on the current gateway: whether it is active,
            // and its name, looked up by gwid.
            val allGatewayList = DataFetchManager.getCurrentAllGatewayList()
            val gwState =
                DataFetchManager.isActiveGateway(allGatewayList, viewModel.gwid)
            val gwName = DataFetchManager.getGateWayNameById(allGatewayList, viewModel.gwid)
            val tipList = getMarqueeList(activityViewModel.linkmode, gwName, gwState)
            // An active gateway gives three tips. An inactive one gives a single tip, drawn in the
            // M2 theme color, so the flipper does not rotate.
            if (gwState) {
                applyTextView2Flipper(flipper, tipList)
            } else {
                //The first tip uses the M2 theme color
                applyTextView2Flipper(flipper, tipList, ThingTheme.m2)
            }
        } else {
            val tipList = getMarqueeList(activityViewModel.linkmode)
            applyTextView2Flipper(flipper, tipList)
        }
    }

    /**
     * Inflates one TextView per tip and adds them in list order. Only the first view can take the
     * override color; when index1Color is null, every view keeps the layout color.
     */
    private fun applyTextView2Flipper(flipper: ViewFlipper, list: List<String>, index1Color: Int? = null) {
        list.forEachIndexed { index, s ->
            val textView = LayoutInflater.from(flipper.context)
                .inflate(R.layout.item_carousel_textview, null)
            textView as TextView
            // Only index 0 is tinted, whatever the list length.
            if (index == 0 && index1Color != null) {
                textView.setTextColor(index1Color)
            }
            textView.text = s
            flipper.addView(textView)
        }
        // Flipping starts only with two or more tips; one tip stays static and an empty list
        // leaves the flipper untouched.
        if (list.size > 1) {
            flipper.startFlipping()
        }
    }

    /**
     * Show the tip that no Bluetooth device was found, with a link to more help
     */
    fun showBlueNotFindTip(cdNoDeviceFind: CardView, tvNoDeviceFind: TextView) {
        //Pick the background according to the theme's darkness
        if (ThingTheme.isDarkColor(ThingTheme.b4)) {
            //Dark background
            cdNoDeviceFind.setBackgroundResource(R.drawable.popup_switch_activator_way_bg_night)
        } else {
            //Light background
            cdNoDeviceFind.setBackgroundResource(R.drawable.popup_switch_activator_way_bg)
        }

        val textStr = getString(R.string.thing_activator_pairing_not_found_device)
        val moreStr = getString(R.string.thing_activator_pairing_more_device)
        val sb = SpannableStringBuilder()
        sb.append(textStr)
        sb.append(moreStr)
        // The "more" part runs from the end of the first string to the end of the whole text. For
        // example, texts of 20 and 8 chars give the range 20 to 28.
        val logStartPosition = textStr.length
        val logEndPosition = textStr.length + moreStr.length
        val foregroundColorSpan =
            ForegroundColorSpan(ThingTheme.m4)
        // The color span ends one char before the click span does. The click span's own
        // updateDrawState also paints the link in M4.
        sb.setSpan(
            foregroundColorSpan,
            logStartPosition,
            textStr.length + moreStr.length - 1,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE,
        )
        // Tapping the "more" text opens the help fragment right away with showNow on the parent
        // fragment's manager.
        val clickSpan: ClickableSpan = object : ClickableSpan() {
            //Modify text style
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                //Set font color
                ds.color = ThingTheme.m4
                //Set not to display underline
                ds.isUnderlineText = false
            }

            //Click event
            override fun onClick(widget: View) {
                val tipFragment = BlueScanNotFindTipFragment()
                tipFragment.showNow(this@SearchLoadingPresenter.fragment.parentFragmentManager,
                    "BlueScanNotFindTipFragment")
            }
        }

        sb.setSpan(clickSpan, logStartPosition, logEndPosition, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        // LinkMovementMethod is needed for the ClickableSpan to get taps. The transparent
        // highlight hides the press color.
        tvNoDeviceFind.movementMethod = LinkMovementMethod.getInstance()
        tvNoDeviceFind.highlightColor = Color.TRANSPARENT
        tvNoDeviceFind.text = sb

        // Launched in scope without keeping the job, so this timer ends only when it finishes or
        // when scope is cancelled.
        scope.launch {
            for (i in 0 until BT_NOT_FIND_TIP_TIME) {
                // Visibility is set on the last step, i == 10, after ten one-second delays.
                if (i == BT_NOT_FIND_TIP_TIME - 1) {
                    cdNoDeviceFind.visibility = View.VISIBLE
                }
                delay(1000L)
            }
        }
    }

    /**
     * For the Wi-Fi based pairing modes, store the password under a key made from the ssid
     */
    fun saveWifiInfo() {
        // Only the EZ, AP, QC, BLE_WIFI and MESH_GW modes store a password; other modes do
        // nothing.
        if (activityViewModel.linkmode == ConfigModeEnum.EZ.type
            || activityViewModel.linkmode == ConfigModeEnum.AP.type
            || activityViewModel.linkmode == ConfigModeEnum.QC.type
            || activityViewModel.linkmode == ConfigModeEnum.BLE_WIFI.type
            || activityViewModel.linkmode == ConfigModeEnum.MESH_GW.type
        ) {
            // The key is a fixed prefix joined directly to the ssid, so each network gets its own
            // entry and saving again for the same ssid overwrites it.
            ThingSecurityPreferenceGlobalUtil.set(
                "THING_WIFI_PASSWD" +
                        viewModel.ssid,
                viewModel.password,
            )
        }
    }

    /**
     * Get a list of animation texts
     */
    private fun getMarqueeList(
        linkmode: Int,
        gatewayName: String?= null,
        gatewayActive: Boolean? = false,
    ): MutableList<String> {
        // Returns an empty list for a link mode not matched below; the flipper then shows nothing.
        val tipList = mutableListOf<String>()
        if (linkmode == ConfigModeEnum.EZ.type
            || linkmode == ConfigModeEnum.AP.type
            || linkmode == ConfigModeEnum.ROUTER_BOARDBAND.type
            || linkmode == ConfigModeEnum.QC.type
        ) {
            tipList.add(getString(R.string.thing_activator_keep_power_on))
            //To maintain network stability
            tipList.add(getString(R.string.thing_activator_keep_network_stability))
            //Confirm that the device is close to the router
            tipList.add(getString(R.string.thing_activator_confirm_device_near_router))
        } else if (linkmode == ConfigModeEnum.QC_NO_WIFI.type
            || linkmode == ConfigModeEnum.BT_QRCODE.type
            || linkmode == ConfigModeEnum.QRCODE.type
            ) {
            //Keep the device powered on
            tipList.add(getString(R.string.thing_activator_keep_power_on))
        } else if (linkmode == ConfigModeEnum.ZIGSUB.type || linkmode == ConfigModeEnum.SUB433.type) {
            //If the gateway is offline, you are required to ensure that the gateway is online and connected to the network.
            if (gatewayActive == false) {
                //To keep the gateway online
                val keepOnline = getString(R.string.thing_activator_keep_gateway_online)
                // In the inactive-gateway case gatewayName fills the format string. A null name is
                // passed to String.format as is.
                tipList.add(String.format(keepOnline, gatewayName))
            } else {
                //To keep the gateway online
                val keepOnline = getString(R.string.thing_activator_keep_gateway_online)
                tipList.add(String.format(keepOnline, gatewayName))
                //To ensure that the gateway is powered on
                val keepPowerOn = getString(R.string.thing_activator_keep_gateway_power_on)
                tipList.add(String.format(keepPowerOn, gatewayName))
                //Confirm that the gateway is close to the router
                val confirmNearRouter =
                    getString(R.string.thing_activator_confirm_gateway_near_router)
                tipList.add(String.format(confirmNearRouter, gatewayName))
            }
        } else if (linkmode == ConfigModeEnum.WN.type) {
            //Keep the device powered on
            tipList.add(getString(R.string.thing_activator_keep_power_on))
            //Make sure the device is connected to the router
            tipList.add(getString(R.string.thing_activator_keep_device_connect_router))
        } else if (linkmode == ConfigModeEnum.BT.type) {
            //Keep the device powered on
            tipList.add(getString(R.string.thing_activator_keep_power_on))
            //Confirm whether the device is close to the mobile phone
            tipList.add(getString(R.string.thing_activator_confirm_device_near_phone))
        } else if (linkmode == ConfigModeEnum.MATTER.type) {
            //Keep the device powered on
            tipList.add(getString(R.string.thing_activator_keep_power_on))
            //Confirm that the device is close to the router
            tipList.add(getString(R.string.thing_activator_confirm_device_near_router))
            //To maintain network stability
            tipList.add(getString(R.string.thing_activator_keep_network_stability))
        }
        // Order in the list is the order the flipper shows the tips.
        return tipList
    }

    /**
     * Request location permission
     */
    fun requestLocationPermission(result: () -> Unit) {
        // Closing the permission UI, or cancelling after a denial, closes the permission UI and
        // finishes the activity, ending the pairing screen. Confirming after a denial does nothing
        // here.
        val dismissListener = object : PermissionUIDismissListener {
            override fun onDismiss() {
                PermissionUtil.dismissPermission()
                fragment.requireActivity().finish()
            }

            override fun onDenyCancelClick() {
                PermissionUtil.dismissPermission()
                fragment.requireActivity().finish()
            }

            override fun onDenyConfirmClick() {
            }

        }

        // Only onPermissionOriginResult reports back. result runs once the system result arrives,
        // whether the permission was granted or not, so the caller must check the grant itself.
        PermissionUtil.requestLocationPermission(
            fragment.requireActivity(),
            "",
            false,
            object : PermissionUIListener {
                override fun onGranted(permissions: List<String>, isAllGranted: Boolean) {
                }

                override fun onDenied(permissions: List<String>) {
                }

                override fun onPermissionOriginResult(
                    permissions: Array<out String>?,
                    grantResults: IntArray?,
                ) {
                    result.invoke()
                }
            },
            dismissListener,
            null
        )
    }

    /**
     * Pop up a tip that the gateway's sub-devices are over the limit
     */
    fun popUpGwSubOverLimitTip() {
        // Returns early while a dialog is already showing, so repeated over-limit events produce
        // only one dialog.
        if (mGatewayDialog != null && mGatewayDialog!!.isShowing) {
            loge("  GwSubOverLimitTip dialog is Showing")
            return
        }
        // fragment.activity may be null here; every use goes through a safe call.
        val activity: FragmentActivity? = fragment.activity
        loge("popUpGwSubOverLimitTip")
        // Both buttons clear the reference and finish the activity, so the dialog always ends the
        // pairing screen.
        mGatewayDialog = FamilyDialogUtils.showConfirmDialog(activity, "",
            activity?.getString(R.string.current_sub_devices_over_the_limit),
            activity?.getString(R.string.got_it),
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                    mGatewayDialog = null
                    activity?.finish()
                }

                override fun onCancelClick() {
                    mGatewayDialog = null
                    activity?.finish()
                }
            })
        mGatewayDialog?.show()

        // Stops the countdown once the over-limit dialog is up, so the timer no longer runs behind
        // it.
        countDownJob?.cancel()
    }

    /**
     * Dismiss the popover
     */
    fun dismissDialog() {
        // Only dismisses a dialog that is showing; the reference itself is kept.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    /**
     * Dismiss the permission UI
     */
    fun destroyPermissionUI() {
        PermissionUtil.dismissPermission()
    }

    /**
     * Closes the permission UI first, then the general dialog. In AP mode it releases the Wi-Fi
     * held by WifiConnectHelper, then closes the gateway dialog.
     */
    fun destroy() {
        destroyPermissionUI()
        dismissDialog()
        if (activityViewModel.linkmode == ConfigModeEnum.AP.type) {
            WifiConnectHelper.getInstance().releaseWifi()
        }
        if (mGatewayDialog != null && mGatewayDialog!!.isShowing) {
            mGatewayDialog!!.dismiss()
        }
        // Cleared even when the dialog was not showing, so a later popUpGwSubOverLimitTip builds a
        // new one.
        mGatewayDialog = null
    }
}
