package com.calverex.smart.camera.wifiswitch.view

interface IWifiLinkingView {
    /** The camera's answer to a connect request: 0 when it joined the network. */
    fun onLinkResult(resCode: Int)
}
