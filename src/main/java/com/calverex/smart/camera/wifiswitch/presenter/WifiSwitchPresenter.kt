/*
 * getWifiList ends any earlier request and sends the list query through WifiMqttRequest. The page
 * gets at most one updateList per request, an empty list when no answer comes.
 */
package com.calverex.smart.camera.wifiswitch.presenter

import android.content.Context
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.camera.wifiswitch.bean.WifiValueBean
import com.calverex.smart.camera.wifiswitch.utils.WifiSwitchUtils
import com.calverex.smart.camera.wifiswitch.view.IWifiSwitchView

/**
 * Asks the camera for the networks it sees ("wifiList") and hands them to the page.
 */
class WifiSwitchPresenter(
    context: Context,
    private val mView: IWifiSwitchView,
    private val mDevId: String,
) : BasePresenter(context) {
    private var request: WifiMqttRequest? = null

    fun getWifiList() {
        request?.finish()
        val tId = WifiSwitchUtils.generateTId(mDevId, System.currentTimeMillis())
        request = WifiMqttRequest(mDevId) { reply ->
            if (reply == null) {
                mView.updateList(mutableListOf())
                true
            } else {
                // A reply that does not parse to a list is skipped and the request keeps waiting;
                // null entries are dropped from a list that does parse.
                val list = WifiSwitchUtils.parseLoadGetListJson(reply)
                if (list != null) mView.updateList(list.filterNotNull().toMutableList<WifiValueBean>())
                list != null
            }
        }.also { it.send(WifiSwitchUtils.parseUpGetListJson(mDevId, tId)) }
    }

    override fun onDestroy() {
        // Stops the timeout and the listener so no update reaches a destroyed view.
        request?.finish()
        super.onDestroy()
    }
}
