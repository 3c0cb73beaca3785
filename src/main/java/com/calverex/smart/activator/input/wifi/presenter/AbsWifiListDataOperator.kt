/*
 * Defines the shared base for presenters that feed a WiFi list screen. It holds the context, view
 * model and fragment, declares the list item bean, and gives default answers to the IViewStatus
 * visibility and title queries, which subclasses override as needed. Subclasses must supply the
 * initial list, the refresh path, item clicks and teardown. Refresh results come back only through
 * the success or error callbacks passed to refreshWifiList.
 */
package com.calverex.smart.activator.input.wifi.presenter

import android.content.Context
import androidx.fragment.app.Fragment
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.activator.ui.kit.utils.openWebPage

/**
 * @Description WiFi 信息提供者基类
 */
abstract class AbsWifiListDataOperator(
    val mContext: Context,
    val mViewModel: InputWifiHomeViewModel,
    val mFragment: Fragment
) : IViewStatus {
    /**
     * All fields are mutable. noFindWifi, isFirst and isBottom default to false and wifiType
     * defaults to 1, while ssid, needWifiPwd and signalStrengthLevel have no defaults, so every
     * construction must pass them.
     */
    data class WifiListItemBean(
        var noFindWifi: Boolean = false,
        var isFirst: Boolean = false,
        var isBottom: Boolean = false,
        var ssid: String,
        var needWifiPwd: Boolean,
        var wifiType: Int = 1,
        var signalStrengthLevel: Int,
    )

    // 获取初始化的 WIFI 列表数据
    abstract fun getInitListData(): List<WifiListItemBean>

    // 刷新 WIFI 列表数据
    abstract fun refreshWifiList(
        successCb: (List<WifiListItemBean>) -> Unit,
        errorCb: (String, String) -> Unit
    )

    abstract fun onClickWifiItem(item: WifiListItemBean)

    //点击输入手动输入 WiFi
    open fun onClickManualInput() {

    }

    override fun refreshButtonVisible(): Boolean {
        return true
    }

    //没有找到我的 WIFI 按钮的可见性
    override fun notFindMyWifiVisible(): Boolean {
        return false
    }

    //没有找到我的 WIFI
    open fun onClickNotFindMyWiFi() {
        openWebPage(mContext, "")
    }

    //跳过 WIFI 配网按钮的可见性
    override fun skipWifiInputVisible(): Boolean {
        // The skip button is shown only while the view model reports isPlugPlay.
        return mViewModel.isPlugPlay
    }

    //手动输入 WIFI 按钮的可见性
    override fun manualInputVisiable(): Boolean {
        return true
    }

    //工具栏左边按钮
    override fun toolBarLeftActionButtonVisible(): Boolean {
        return false
    }

    //工具栏右边按钮
    override fun toolBarRightActionButtonVisible(): Boolean {
        return true
    }

    //副标题文案
    override fun secondTitleName(): String {
        return getString(R.string.thing_activator_input_wifi_title)
    }

    //选择其他 WIFI 热点的按钮的可见性
    override fun chooseOtherHotSpotVisible(): Boolean {
        return false
    }

    //选择其他 WIFI 热点按钮点击回调
    open fun onClickChooseOtherHotspot() {

    }

    //配网失败场景，刷新按钮显示的文案,需要的地方重写该方法
    override fun refreshFinishTitleName(): String? {
        // Null means no replacement text is given; subclasses override this to supply one.
        return null
    }

    /**
     * Subclasses release what they registered here, as ApHotSpotListPresenter does with its scan
     * listener and callbacks.
     */
    abstract fun onDestory()
}
