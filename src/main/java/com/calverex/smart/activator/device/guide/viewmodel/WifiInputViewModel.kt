/*
 * Drives the Wi-Fi credential page that comes before device activation, reporting every outcome
 * through LiveData flags that the page observes. The page stores the typed network with
 * setSsid/setPass and then calls confirmClick. confirmClick checks the connection, the 5G band,
 * spaces at the ends of the SSID and an empty password, and then either asks for a recheck dialog
 * or calls goNext. goNext leads to requestToken, which picks how to get a config token, and every
 * successful path ends in jumpNext. jumpNext either navigates with navController or posts the
 * token to launchLiveData.
 */
package com.calverex.smart.activator.device.guide.viewmodel

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.device.guide.R
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext
import com.calverex.smart.activator.ui.kit.extension.navigateAction
import com.calverex.smart.activator.ui.kit.utils.PermissionUtil
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager
import com.calverex.smart.activator.ui.kit.utils.fileprovider.NetworkResetDataProvider
import com.calverex.smart.activator.ui.kit.utils.fileprovider.ResetDataRepo
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.activator.ui.kit.utils.wifiutil.NetworkUtils
import com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.calverex.smart.android.common.utils.NetworkUtil
import com.calverex.smart.sdk.ThingBaseSdk
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.uispecs.component.toast.ThingToast

class WifiInputViewModel : ViewModel() {
    private val TAG = javaClass.simpleName
    /**
     * In QC mode this caps the SSID and the password alike. For example, a 21-character SSID with
     * a short password still shows the QC dialog and stops the flow.
     */
    private val MAX_QC_PASSWORD_LEN = 20

    val wifiTipLiveData = MutableLiveData<Boolean>()
    val locationTipLiveData = MutableLiveData<Boolean>()

    val loadingDialogLiveData = MutableLiveData<Boolean>()
    val emptyDialogLiveData = MutableLiveData<Boolean>()
    val containsBlankDialogLiveData = MutableLiveData<Boolean>()
    val qcLongTipDialogLiveData = MutableLiveData<Boolean>()

    private val dataProvider: NetworkResetDataProvider = ResetDataRepo.dataProvider()

    val launchLiveData = MutableLiveData<String>()
    val show5GWarnDialogLiveData = MutableLiveData<Boolean>()

    val recheckWifiInfoDialogLiveData = MutableLiveData<Boolean>()

    // the page hands the typed network over with setSsid/setPass (as a Java bean's setters)
    var ssid = ""
        private set
    var pass = ""
        private set

    /**
     * Null becomes an empty string, so the later length and isEmpty checks never have to handle
     * null.
     */
    fun setSsid(ssid: String?) {
        this.ssid = ssid ?: ""
    }

    fun setPass(pass: String?) {
        this.pass = pass ?: ""
    }

    /**
     * Posts false to wifiTip only when Wi-Fi is enabled. locationTip is posted only as true, and
     * only when location permission is missing, so nothing here ever clears it.
     */
    fun checkWifiState() {

        if (!NetworkUtils.isEnabled()) {
            wifiTipLiveData.postValue(true)
        } else {
            wifiTipLiveData.postValue(false)
            if (!PermissionUtil.checkOneLocationPermission(ThingSdk.getApplication())) {
                locationTipLiveData.postValue(true)
            }
        }
    }

    /**
     * Appends the help text and spans it. With wifiContent "Abc" and help "Help", the text becomes
     * "Abc Help " (length 9) and the span covers indices 3 to 8, which is " Help" without the
     * added trailing space.
     */
    fun getWifiContent(wifiContent: String): SpannableString {
        val help = getString(R.string.config_wifi_set_router_help)

        val tip = wifiContent + " " + help
        val index = wifiContent.length
        val spanStr = SpannableString(tip.trim() + " ")
        spanStr.setSpan(WifiContentSpan(), index, spanStr.length - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        return spanStr
    }

    /**
     * The QC length limit is enforced here, before any token request, so an overlong value never
     * reaches the network.
     */
    fun goNext(linkmode: Int) {
        if (linkmode == ConfigModeEnum.QC.type) {
            if (pass.length > MAX_QC_PASSWORD_LEN ||
                ssid.length > MAX_QC_PASSWORD_LEN) {
                qcLongTipDialogLiveData.postValue(true)
                return
            }
        }

        requestToken(linkmode)
    }

    /**
     * Turns the loading dialog on. jumpNext or a token error callback turns it off again.
     */
    fun requestToken(linkmode: Int) {

        logi("requestToken linkmode = $linkmode")
        loadingDialogLiveData.postValue(true)

        val targetActivatorCategory = ActivatorContext.getTargetActivatorCategory()
        val linkModeSize = targetActivatorCategory?.linkModes?.size ?: 0
        val pid = targetActivatorCategory?.pid ?: ""
        logi("pid = $pid, linkModeSize = $linkModeSize")

        // The pid-scoped token is used only in AP mode, when the target category has exactly one
        // link mode and a non-empty pid. Otherwise a wifi-only provider skips the token and calls
        // jumpNext with an empty token, and every remaining case asks for a token for the current
        // space.
        if (linkmode == ConfigModeEnum.AP.type && linkModeSize == 1 && !TextUtils.isEmpty(pid)) {
            getDevConfigTokenByPid(linkmode, pid)
        } else if (dataProvider.onlySupportWifi()) {
            jumpNext(linkmode)
        } else {
            getDevConfigToken(linkmode)
        }
    }

    private fun getDevConfigToken(linkmode: Int) {
        logi("getDevConfigToken ")
        // On error the callback hides the loading dialog and toasts the server message. On success
        // the callback hands the token to jumpNext, which also hides the dialog.
        ThingActivatorCoreKit.getCommonBizOpt().getTokenByRelation(getCurSpaceId(), object : IResultResponse<String> {
            override fun onError(errorCode: String?, errorMessage: String?) {
                loge("getTokenByRelation failure , errorcode = $errorCode,errorMsg = $errorMessage")
                loadingDialogLiveData.postValue(false)
                ThingToast.show(ThingSdk.getApplication(), errorMessage)

            }

            override fun onSuccess(result: String) {
                logi("getDevConfigToken success", TAG)
                jumpNext(linkmode, result)
            }
        })
    }

    private fun getDevConfigTokenByPid(linkmode: Int, pid: String) {
        logi("getDevConfigTokenByPid")
        // Same callback contract as getDevConfigToken, but the request also carries the product
        // pid.
        ThingActivatorCoreKit.getCommonBizOpt().getTokenByRelation(getCurSpaceId(), pid, object : IResultResponse<String> {
            override fun onError(errorCode: String?, errorMessage: String?) {
                loadingDialogLiveData.postValue(false)
                ThingToast.show(ThingSdk.getApplication(), errorMessage)
            }

            override fun onSuccess(result: String) {
                logd("getDevConfigTokenByPid::success", TAG)
                jumpNext(linkmode, result);
            }

        })
    }

    private fun getCurSpaceId(): Long {
        return SDKOperateManager.getSpaceId()
    }

    /**
     * The checks run in order and the first match wins: no network, 5G without support, SSID with
     * spaces at its ends, then the current open network. An open network that matches the current
     * SSID posts false to emptyDialog, while an empty password posts true. Only the final branch
     * can reach goNext or the recheck dialog.
     */
    fun confirmClick(linkmode: Int, support5G: Boolean, isSHowWifiCheckDialog: Boolean) {
        if (!NetworkUtil.networkAvailable(ThingBaseSdk.getApplication())) {
            showNoWifiConnectedDialogLiveData.postValue(true)
            return
        }
        if (support5G.not() && NetworkUtils.is5G()) {
            show5GWarnDialogLiveData
                .postValue(true)
        } else if (checkSsidContainsBlank()) {

        } else if (TextUtils.equals(Wifi.currentSSID(), ssid) && !Wifi.needPassword()) {
            emptyDialogLiveData.postValue(false)
        } else if (TextUtils.isEmpty(pass)) {
            emptyDialogLiveData.postValue(true)
        } else {
            if (isSHowWifiCheckDialog) {
                recheckWifiInfoDialogLiveData.postValue(true)
            } else {
                goNext(linkmode)
            }
        }
    }

    /**
     * Only a leading or trailing space counts, so spaces inside the SSID pass. A match also posts
     * the blank dialog as a side effect.
     */
    fun checkSsidContainsBlank(): Boolean {
        if (ssid.startsWith(" ") || ssid.endsWith(" ")) {
            containsBlankDialogLiveData.postValue(true)
            return true
        }
        return false
    }

    /**
     * Repeats only the 5G check from confirmClick and skips the other input checks before goNext.
     */
    fun checkWifiFrequency(linkmode: Int, support5G: Boolean) {
        if (support5G.not() && NetworkUtils.is5G()) {
            show5GWarnDialogLiveData
                .postValue(true)
        } else {
            goNext(linkmode)
        }
    }

    /**
     * The token defaults to "" when the wifi-only branch of requestToken calls this method. When
     * the provider supports only Wi-Fi, the method navigates and ignores any token; otherwise it
     * posts the token to launchLiveData.
     */
    private fun jumpNext(linkmode: Int, token: String = "") {
        loadingDialogLiveData.postValue(false)
        logi("jumpNext , linkmode=$linkmode", TAG)
        if (dataProvider.onlySupportWifi()) {
            navController?.navigateAction(R.id.action_wifi_to_reset)
        } else {
            launchLiveData.postValue(token)
        }
    }

    /**
     * This is declared below confirmClick, which uses it, but property initializers run at
     * construction, so it exists before any method call.
     */
    val showNoWifiConnectedDialogLiveData = MutableLiveData<Boolean>()

    /**
     * The page must set this before a wifi-only jumpNext. While it is null, the safe call skips
     * navigation without any error.
     */
    var navController: NavController? = null
}
