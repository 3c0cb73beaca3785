/*
 * Holds the device a panel opens for and, when a separate panel UI description was supplied, that
 * description's UI info, i18n time, pid and pid version. The reveal methods choose between the two
 * sources: with a supplied description they return its stored values, otherwise they read the same
 * data from the current device bean. setDeviceBean swaps the device without touching the supplied
 * values.
 */
package com.calverex.smart.panelcaller.bean;

import android.text.TextUtils;

import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.UiInfo;

public class PanelBean {
    private DeviceBean mDeviceBean;
    private UiInfo mUiInfo;
    private boolean isExtraPanelUi;
    private long i18nTime;
    private String pid;
    private String pidVer;

    /**
     * With no supplied description, null is returned when the device has no product bean.
     */
    public UiInfo revealUiInfo() {
        if (isExtraPanelUi()) {
            return mUiInfo;
        }

        if (mDeviceBean.getProductBean() == null)
            return null;
        else
            return mDeviceBean.getProductBean().getUiInfo();
    }

    public String revealPid() {
        if (isExtraPanelUi()) {
            return pid;
        }
        return mDeviceBean.getProductId();
    }

    public String revealPver() {
        if (isExtraPanelUi()) {
            return pidVer;
        }
        return mDeviceBean.getProductVer();
    }

    public long reveralI18nTime() {
        if (isExtraPanelUi()) {
            RNLog.i(RNLog.TAG_PRE, "reveralI18nTime 1 i18nTime = " + i18nTime);
            return i18nTime;
        }
        RNLog.i(RNLog.TAG_PRE, "reveralI18nTime 2 i18nTime = " + mDeviceBean.getI18nTime());
        return mDeviceBean.getI18nTime();
    }

    /**
     * A null panelBean marks the panel as using the device's own data and leaves the four extra
     * fields at null or 0.
     */
    public PanelBean(DeviceBean bean, PanelUiBean panelBean) {
        RNLog.i(RNLog.TAG_PRE, "PanelBean i18nTime = " +  bean.getI18nTime());
        mDeviceBean = bean;
        isExtraPanelUi = (panelBean != null);

        if (panelBean != null) {
            mUiInfo = panelBean.getUiInfo();
            i18nTime = panelBean.getI18nTime();
            pid = panelBean.getPid();
            pidVer = panelBean.getPidVer();
        }
    }

    public void setDeviceBean(DeviceBean bean) {
        mDeviceBean = bean;
        RNLog.i(RNLog.TAG_PRE, "PanelBean setDeviceBean i18nTime = " +  bean.getI18nTime());
    }

    /**
     * Returns true only for a supplied description that lacks UI info or has a null or empty pid;
     * a device-only panel always yields false.
     */
    public boolean deformPanelUiParams() {
        if (isExtraPanelUi) {
            if (mUiInfo == null || TextUtils.isEmpty(pid)) //version null 允许
                return true;
        }
        return false;
    }

    public long getI18nTime() {
        return i18nTime;
    }

    public String getPid() {
        return pid;
    }

    public String getPidVer() {
        return pidVer;
    }

    public DeviceBean getDeviceBean() {
        return mDeviceBean;
    }

    public UiInfo getUiInfo() {
        return mUiInfo;
    }

    public boolean isExtraPanelUi() {
        return isExtraPanelUi;
    }
}
