package com.calverex.smart.activator.input.wifi.viewmodel;

import androidx.lifecycle.ViewModel;

import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean;
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum;
import com.calverex.smart.activator.input.wifi.presenter.AbsWifiListDataOperator;
import com.calverex.smart.sdk.bean.ConnectResult;
import com.calverex.smart.sdk.bean.WiFiScanResult;

import java.util.Collections;
import java.util.List;

/**
 * The Wi-Fi input page's state that its fragments share: how it was opened (InputWifiActivity copies
 * the InputWifiParams here) and the lists shown.
 */
public class InputWifiHomeViewModel extends ViewModel {
    public boolean fullScreenStyle;
    private boolean isMatter;
    public boolean needSkip;
    private boolean isPlugPlay;
    public boolean isPauseState;
    public boolean goSettingConnectWifi;
    public boolean support5G;
    public boolean showWifiFreqList;
    public boolean openManualPage;
    public boolean forceSelectWifi;
    public String devId;
    public String retryWifiSsid;
    public List<WiFiScanResult> matterWifiList = Collections.emptyList();
    public ConnectResult connectResult;
    public List<ThingActiveWifiInfoBean> wifiList = Collections.emptyList();
    public ConfigModeEnum configModeEnum;
    /** the list a network list page shows again when it resumes (kept across its refreshes; empty until the first scan) */
    public List<AbsWifiListDataOperator.WifiListItemBean> resumeStateDisplayedWifiList = new java.util.ArrayList<>();

    public boolean isMatter() {
        return isMatter;
    }

    public void setMatter(boolean matter) {
        isMatter = matter;
    }

    public boolean isPlugPlay() {
        return isPlugPlay;
    }

    public void setPlugPlay(boolean plugPlay) {
        isPlugPlay = plugPlay;
    }

    public boolean isNeedSkip() {
        return needSkip;
    }

    public boolean isGoSettingConnectWifi() {
        return goSettingConnectWifi;
    }

    public boolean getForceSelectWifi() {
        return forceSelectWifi;
    }

    public ConfigModeEnum getConfigModeEnum() {
        return configModeEnum;
    }

    public List<ThingActiveWifiInfoBean> getWifiList() {
        return wifiList;
    }
}
