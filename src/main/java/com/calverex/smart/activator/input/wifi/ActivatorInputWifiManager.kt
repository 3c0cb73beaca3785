/*
 * Keeps the Wi-Fi input page's result callback and an optional refresh handler in process-wide
 * fields. It starts InputWifiActivity with the parameters serialized into its extras. When the
 * page quits, it either routes to the device guide or hands the SSID, password and click type to
 * the stored callback, then clears that callback and closes the page. A launch method must run
 * before any quit so there is a callback to reach.
 */
package com.calverex.smart.activator.input.wifi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.activator.core.kit.bean.ThingPidGuideInfoBean
import com.calverex.smart.activator.input.wifi.bean.InputWifiParams
import com.calverex.smart.activator.input.wifi.inter.InputWifiCallback
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.input.wifi.inter.InputWifiRefreshRequest
import com.calverex.smart.activator.input.wifi.inter.WifiRequestCallback
import com.calverex.smart.activator.ui.kit.route.RouterOperator
import com.calverex.smart.api.router.UrlRouter
import com.calverex.stencil.utils.BaseActivityUtils

object ActivatorInputWifiManager {

  private var inputWifiCallback: InputWifiCallback? = null

  private var inputRefreshRequest: InputWifiRefreshRequest? = null

  fun getInputWifiRefreshRequest(): InputWifiRefreshRequest? {
    return inputRefreshRequest
  }

  /**
   * Does nothing unless a handler was registered through the four-argument launchInputWifi.
   */
  fun requestInputWifiRefresh(type: String, callback: WifiRequestCallback) {
    inputRefreshRequest?.request(type, callback)
  }

  fun launchInputWifi(
    context: Context,
    wifiInfo: InputWifiParams = InputWifiParams(),
    wifiCallback: InputWifiCallback?
  ) {
    // The callback is stored before the activity starts because quit reads it from this field. The
    // cast below requires the context to be an Activity.
    this.inputWifiCallback = wifiCallback
    Intent(context, InputWifiActivity::class.java).apply {

      val bundle = Bundle()
      bundle.putSerializable("wifiInfoParam", wifiInfo)
      this.putExtras(bundle)
      BaseActivityUtils.startActivityForResult(
        context as Activity,
        this,
        0,
        3,
        false
      )
    }
  }

  fun launchInputWifi(
    context: Context,
    wifiInfo: InputWifiParams = InputWifiParams(),
    refreshRequest: InputWifiRefreshRequest?,
    wifiCallback: InputWifiCallback?
  ) {
    this.inputRefreshRequest = refreshRequest
    launchInputWifi(context, wifiInfo, wifiCallback)
  }

  fun launchWifiFreqList(
    context: Context,
    wifiInfo: InputWifiParams? = InputWifiParams(),
    wifiCallback: InputWifiCallback?
  ) {
    this.inputWifiCallback = wifiCallback
    Intent(context, InputWifiActivity::class.java).apply {
      // With a null wifiInfo no extras are attached, so the page gets neither wifiInfoParam nor
      // the showWifiFreq flag, and its view model keeps its defaults.
      if (wifiInfo != null) {
        val bundle = Bundle()
        bundle.putSerializable("wifiInfoParam", wifiInfo)
        bundle.putBoolean("showWifiFreq", true)
        this.putExtras(bundle)
      }
      BaseActivityUtils.startActivityForResult(
        context as Activity,
        this,
        0,
        3,
        false
      )
    }

  }

  internal fun quit(context: Activity, ssid: String?, pwd: String = "") {
    quit(context, null, ssid, pwd)
  }

  internal fun quit(
    context: Activity,
    ssid: String?,
    pwd: String? = "",
    clickTypeEnum: InputWifiClickTypeEnum
  ) {
    quit(context, null, ssid, pwd, clickTypeEnum)
  }

  /**
   * 返回上一页
   *
   * guideInfoBean不为空 就跳转设备引导页，否则回调wifi信息
   */
  fun quit(
    activity: Activity,
    guideInfoBean: ThingPidGuideInfoBean?,
    ssid: String?,
    password: String? = "",
    clickTypeEnum: InputWifiClickTypeEnum = InputWifiClickTypeEnum.CONFIRM
  ) {
    // A guide bean takes precedence: in that case the callback is never invoked, only cleared
    // below.
    if (guideInfoBean != null) {
      UrlRouter.execute(
        UrlRouter.makeBuilder(
          activity,
          "activator-device-guide",
          null
        )
      )
      RouterOperator.goToDeviceGuide(
        activity, guideInfoBean, ssid, password
      )

    } else {

      inputWifiCallback?.wifiInfo(ssid, password, clickTypeEnum)
    }
    // Clearing after delivery means a second quit for the same launch reaches no callback, for
    // example from onBackPressed after a confirm.
    this.inputWifiCallback = null
    BaseActivityUtils.back(activity, 4)
  }


  /**
   * Used for exits without a chosen network: the callback gets a null SSID and password together
   * with the given click type.
   */
  internal fun quit(activity: Activity, type: InputWifiClickTypeEnum) {
    quit(activity, null, null, null, type)
  }
}
