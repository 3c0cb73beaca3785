/*
 * Lets the code behind the pairing result list read the list's rows, the Wi-Fi name and password
 * the user entered, and whether the user tapped skip. It changes how rows look through the item
 * effect calls, each taking the rows it applies to. Three default methods only add a fixed last
 * argument and pass on to the full overload.
 */
package com.calverex.smart.activator.search.result.ui.inter;

import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean;
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean;
import com.calverex.smart.sdk.bean.WiFiScanResult;

import java.util.List;

public interface ISearchDeviceListView {
    ThingDeviceActiveModeEnum getCurrentBlueToothActiveModeType();
    List<ThingDisplayActiveBean> getAllData();
    List<ThingDisplayActiveBean> getSuccessData();
    List<ThingDisplayActiveBean> getAllAvailableData();
    void itemStartEffect(List<ThingDisplayActiveBean> beanList);
    void itemWifiQueryEffect(List<ThingDisplayActiveBean> beanList);

    /**
     * The timeout goes to the view as given; the one-argument overload below always passes 120.
     */
    void itemProcessEffect(List<ThingDisplayActiveBean> beanList, int timeout);

    default void itemProcessEffect(List<ThingDisplayActiveBean> beanList) {
        itemProcessEffect(beanList, 120);
    }

    void itemRetryEffect(List<ThingDisplayActiveBean> beanList);
    void itemRetryWifiEffect(List<ThingDisplayActiveBean> beanList);
    void itemFailureEffect(List<ThingDisplayActiveBean> beanList);
    void itemPauseEffect(List<ThingDisplayActiveBean> beanList);
    void itemCancelEffect(List<ThingDisplayActiveBean> beanList);
    void itemSuccessEffect(ThingDisplayActiveBean bean);
    void updateData(ThingDisplayActiveBean bean);
    /**
     * isRetryPwd is a boxed Boolean, so callers may pass null; the two-argument overload passes
     * false.
     */
    void retryWiFiInput(ThingDisplayActiveBean dev, List<ThingActiveWifiInfoBean> list, Boolean isRetryPwd);

    default void retryWiFiInput(ThingDisplayActiveBean dev, List<ThingActiveWifiInfoBean> list) {
        retryWiFiInput(dev, list, false);
    }

    String wifiName();
    String wifiPassword();
    void resetWifiInfo();
    boolean isClickSkip();
    void openWifiChoose(List<WiFiScanResult> wifiList, boolean isPlugPlay);
    void itemInfoEdit(ThingDisplayActiveBean bean);

    void findDevice(ThingDisplayActiveBean bean);
    String getToken();

    /**
     * bluetooth wired device
     */
    void requestWifiInfo(boolean isPnp, boolean is5G, boolean isBlueWiredDevice);

    /**
     * Callers that name no wired flag get false, the non-wired path.
     */
    default void requestWifiInfo(boolean isPnp, boolean is5G) {
        requestWifiInfo(isPnp, is5G, false);
    }

    void chooseBleWiredConnectType();
}
