package com.calverex.smart.activator.device.guide.viewmodel;

import androidx.lifecycle.ViewModel;

import com.calverex.smart.activator.ui.kit.utils.fileprovider.NetworkResetDataProvider;
import com.calverex.smart.activator.ui.kit.utils.fileprovider.ResetDataRepo;

/**
 * The device reset page's state that its fragments share (ActivatorResetActivity fills it from the
 * intent): the pairing way, the gateway of a sub-device, the router network the user chose, and the
 * pairing token with its security config once the cloud gave them.
 */
public class ActivatorResetViewModel extends ViewModel {
    private int linkmode = -1;
    private String gwId = "";
    private String ssid = "";
    private String pass = "";
    private String token;
    private String securityConfig;
    private String uuid;
    private String mac;
    private boolean isSupport5G;
    private final NetworkResetDataProvider dataProvider = ResetDataRepo.dataProvider();

    public int getLinkmode() {
        return linkmode;
    }

    public void setLinkmode(int linkmode) {
        this.linkmode = linkmode;
    }

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecurityConfig() {
        return securityConfig;
    }

    public void setSecurityConfig(String securityConfig) {
        this.securityConfig = securityConfig;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public boolean isSupport5G() {
        return isSupport5G;
    }

    public void setSupport5G(boolean support5G) {
        isSupport5G = support5G;
    }

    public NetworkResetDataProvider getDataProvider() {
        return dataProvider;
    }
}
