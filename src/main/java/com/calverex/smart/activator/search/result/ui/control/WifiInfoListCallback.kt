/*
 * Receives the Wi-Fi info list for one device: a device that is not plug-and-play with an empty
 * list has its resumed activation cancelled, otherwise the view asks for Wi-Fi input again.
 */
package com.calverex.smart.activator.search.result.ui.control

import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean

internal class WifiInfoListCallback(
    private val dev: ThingDisplayActiveBean,
    private val presenter: SearchDeviceListPresenter
): (List<ThingActiveWifiInfoBean>)->Unit{
    override fun invoke(beanList: List<ThingActiveWifiInfoBean>) {
        if (!dev.isPlugPlay && beanList.isEmpty()) {
            presenter.cancelResumeActiveDevice(dev)
        } else {
            presenter.mView.retryWiFiInput(dev, beanList)
        }
    }
}
