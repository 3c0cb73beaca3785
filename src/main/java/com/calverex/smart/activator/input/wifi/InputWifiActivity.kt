/*
 * Hosts the Wi-Fi input flow as a full-size, bottom-anchored window whose fragments come from a
 * navigation graph. On creation it copies the serialized InputWifiParams from the intent into a
 * shared view model. It then uses those values to pick the graph's start destination, so the
 * bundle must be read before navigation is set up. Back presses report through
 * ActivatorInputWifiManager, which owns the callback and closes the page. Some activity results
 * that arrive without data are dropped before they reach the base class.
 */
package com.calverex.smart.activator.input.wifi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.navigation.findNavController
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.input.wifi.bean.InputWifiParams
import com.calverex.smart.activator.input.wifi.databinding.ActivatorActivityInputWifiNewBinding
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.utils.DynmicConfigManager
import com.calverex.smart.activator.ui.kit.utils.hkLogi
import com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.BaseActivityUtils

class InputWifiActivity : BaseActivity() {

    private lateinit var binding: ActivatorActivityInputWifiNewBinding

    private val mInputWifiHomeViewModel: InputWifiHomeViewModel by viewModels()

    override fun getPageName(): String {
        return InputWifiActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content must be set before initNavigation, because the nav host fragment is looked
        // up from this layout.
        binding = ActivatorActivityInputWifiNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initBundle()
        reSize()
        initNavigation()
    }

    override fun initSystemBarColor() {
        // On API level 35 the base class's system bar colouring is skipped; every other level uses
        // it.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            super.initSystemBarColor()
        }
    }

    /**
     * If the extra is missing or is not an InputWifiParams, nothing is assigned and every view
     * model field keeps its default. That includes showWifiFreqList, which is only read inside
     * this block.
     */
    private fun initBundle() {
        (intent.getSerializableExtra("wifiInfoParam") as? InputWifiParams)?.let {
            hkLogi("wifiInfoParam  $it")
            mInputWifiHomeViewModel.fullScreenStyle = it.applyFullScreenStyle
            mInputWifiHomeViewModel.isMatter = it.isMatter
            mInputWifiHomeViewModel.needSkip = it.showSkip
            mInputWifiHomeViewModel.isPlugPlay = it.isPlugPlay
            mInputWifiHomeViewModel.isPauseState = it.isPauseState
            mInputWifiHomeViewModel.goSettingConnectWifi = it.isGoSettingConnectWifi

            mInputWifiHomeViewModel.support5G = it.support5G
            mInputWifiHomeViewModel.showWifiFreqList = this.intent.getBooleanExtra("showWifiFreq", false)
            mInputWifiHomeViewModel.devId = it.devId
            mInputWifiHomeViewModel.retryWifiSsid = it.retryWifiSSid
            mInputWifiHomeViewModel.matterWifiList = it.getMatterWifiList()
            mInputWifiHomeViewModel.connectResult = it.getConnectResult()
            // A null list becomes empty, so the isEmpty checks in initNavigation never meet null.
            mInputWifiHomeViewModel.wifiList = it.wifiInfoList ?: emptyList()
            mInputWifiHomeViewModel.openManualPage = it.getOpenManualPage()
            mInputWifiHomeViewModel.configModeEnum = it.configModeEnum
            mInputWifiHomeViewModel.forceSelectWifi = it.forceSelect
        }
    }


    /**
     * Zeroes the decor padding and stretches the window to match its parent in both directions,
     * anchored to the bottom edge.
     */
    private fun reSize() {
        val view = window.decorView
        view.setPadding(0, 0, 0, 0)
        val wlp: WindowManager.LayoutParams = window.attributes
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT
        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT
        wlp.gravity = Gravity.BOTTOM
        window.attributes = wlp
    }


    private fun initNavigation() {
        val host = findNavController(R.id.nav_host_wifiinput_fragment)
        val graphInflater = host.navInflater
        val navGraph = graphInflater.inflate(R.xml.activator_wifi_input_navigation)
        // Opening the manual page wins over every other flag in this tree, though the 5G check
        // after the tree can still replace it.
        if (mInputWifiHomeViewModel.openManualPage) {
            navGraph.setStartDestination(R.id.fragment_manual_input)
        } else {
            // In the paused state a non-empty wifiList shows the frequency list. With an empty
            // list, only an isPlugPlay flow with no retry SSID gets the failure tip; everything
            // else opens the input home page.
            if (mInputWifiHomeViewModel.isPauseState) {
                if (mInputWifiHomeViewModel.wifiList.isEmpty()) {
                    if (mInputWifiHomeViewModel.isPlugPlay) {
                        if (mInputWifiHomeViewModel.retryWifiSsid.isNullOrEmpty()) {
                            navGraph.setStartDestination(R.id.fragment_wifilist_failure_tip)
                        } else {
                            navGraph.setStartDestination(R.id.fragment_wifiinput_home)
                        }
                    } else {
                        navGraph.setStartDestination(R.id.fragment_wifiinput_home)
                    }
                } else {
                    navGraph.setStartDestination(R.id.fragment_wifi_freq_list)
                }
            } else {
                if (mInputWifiHomeViewModel.isMatter) {
                    if (mInputWifiHomeViewModel.matterWifiList.isNotEmpty()) {
                        if (mInputWifiHomeViewModel.forceSelectWifi) {
                            navGraph.setStartDestination(R.id.fragment_wifi_freq_list)
                        } else {
                            // Suppose matterWifiList holds two entries and the phone is on the
                            // second one's SSID: find returns that entry and the home page opens.
                            // If the phone is on some third network, find returns null and the
                            // frequency list opens so the user can pick one.
                            val find = mInputWifiHomeViewModel.matterWifiList.find {
                                TextUtils.equals(
                                    it.ssid,
                                    Wifi.getCurrentSsid()
                                )
                            }
                            if (find != null) {
                                navGraph.setStartDestination(R.id.fragment_wifiinput_home)
                            } else {
                                navGraph.setStartDestination(R.id.fragment_wifi_freq_list)
                            }
                        }
                    } else {
                        navGraph.setStartDestination(R.id.fragment_wifiinput_home)
                    }  // matter下 wifi列表为空
                } else {
                    // Outside Matter and the paused state, only AP config mode starts on the
                    // frequency list.
                    if (mInputWifiHomeViewModel.configModeEnum == ConfigModeEnum.AP) {
                        navGraph.setStartDestination(R.id.fragment_wifi_freq_list)
                    } else {
                        navGraph.setStartDestination(R.id.fragment_wifiinput_home)
                    }
                }
            }
        }

        // This check runs last, so when the 5G band setting is enabled and showWifiFreq was
        // passed, the frequency list replaces whatever the branches above chose.
        if (DynmicConfigManager.enable5GWifiBand() && mInputWifiHomeViewModel.showWifiFreqList) {
            navGraph.setStartDestination(R.id.fragment_wifi_freq_list)
        }
        // The intent extras become the start fragment's arguments, so it sees the same
        // wifiInfoParam bundle.
        host.setGraph(navGraph, intent.extras)
    }


    override fun onBackPressed() {
        // The manager call after super delivers CANCEL with a null SSID and password, clears the
        // stored callback and closes the page.
        super.onBackPressed()
        ActivatorInputWifiManager.quit(this, InputWifiClickTypeEnum.CANCEL)
    }

    override fun isDefaultScreenOrientation(): Boolean {
        // On API level 26 only, the requested orientation is reset to unspecified and false is
        // returned; every other level returns true.
        return if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            false
        } else {
            true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // For these two request codes a null data intent returns before super is called, so
            // the result goes no further. REQUEST_OPEN_GPS and all other codes always pass through
            // to super.
            REQUEST_OPEN_APP_DETAIL,
            REQUEST_PERMISSION_LOCATION -> {
                if (data == null) {
                    return
                }
            }

            else -> {}
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {

        private const val TAG = "InputWifiActivity"

        /**
         * 是否需要跳过输入 wifi
         */
        const val IS_NEED_SKIP = "is_need_skip"

        const val REQUESTCODE_WIFI_PWD = 604

        const val REQUEST_OPEN_GPS = 4097
        const val REQUEST_OPEN_APP_DETAIL = 4098
        const val REQUEST_PERMISSION_LOCATION = 4099

        @JvmStatic
        fun actionStart(
            context: Context,
            isNeedSkip: Boolean = false,
            requestCode: Int = REQUESTCODE_WIFI_PWD
        ) {
            // Only the skip flag is attached, not wifiInfoParam, so initBundle assigns nothing and
            // the start destination comes from the view model defaults. The context must be an
            // Activity for the cast below.
            val intent = Intent(context, InputWifiActivity::class.java)
            // 如果已经有 InputWifiActivity，则关闭其上的页面并复用它
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        or Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            intent.putExtra(IS_NEED_SKIP, isNeedSkip)
            BaseActivityUtils.startActivityForResult(
                context as Activity,
                intent,
                requestCode,
                3,
                false
            )
        }
    }

}
