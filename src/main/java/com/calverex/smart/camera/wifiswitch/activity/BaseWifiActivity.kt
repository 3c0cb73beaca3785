package com.calverex.smart.camera.wifiswitch.activity

import com.calverex.smart.camera.base.activity.BaseCameraActivity

/**
 * The base of the camera's Wi-Fi pages: a camera page (theme, the camera's id in mDevId) whose
 * toolbar is the included camera_wifi_toolbar_top_view.
 */
abstract class BaseWifiActivity : BaseCameraActivity()
