/*
 * Holds the data for one home-page card: how its entrance opens (one of the four
 * CARD_ENTRANCE_TYPE constants), its code and pid, styling in a UiInfo, a link, a list of
 * data-point cards and the ipcDeviceInfo text. It is a plain serializable holder. Setters store
 * what they are given and getters return it unchanged, with no validation or copying, so callers
 * share any list they pass in. code, pid and link start as empty strings, while uiinfo,
 * dataPointList and ipcDeviceInfo start null.
 */
package com.calverex.smart.home.adv.api.bean;

import com.calverex.smart.home.adv.api.bean.datadashboard.DeviceDpDataCardBean;
import com.calverex.smart.sdk.bean.UiInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 首页Card事件类
 */
public class CardInfoBean implements Serializable {

    /**
     * 入口跳转类型-小程序
     */
    public static final int CARD_ENTRANCE_TYPE_MINI_APP = 0;
    /**
     * 入口跳转类型-react native
     */
    public static final int CARD_ENTRANCE_TYPE_RN = 1;
    /**
     * 入口跳转类型-生活app
     */
    public static final int CARD_ENTRANCE_TYPE_APP = 2;
    /**
     * 入口跳转类型-H5
     */
    public static final int CARD_ENTRANCE_TYPE_H5 = 3;
    /**
     * 0-小程序，1-原生，2-生活app，3-H5
     */
    private int entranceType;
    /**
     * 1.默认枚举卡片：HOME_CENTER_LEAGUE_RN_CARD 2.小程序卡片：小程序
     */
    private String code = "";
    /**
     * code=小程序卡片,则为小程序ID
     */
    private String pid = "";
    /**
     * Starts at 0. In this class it is only read by its getter and by toString.
     */
    private long i18nTime = 0;
    /**
     * 样式信息存储
     */
    private UiInfo uiinfo = null;

    /**
     * link url
     */
    private String link = "";

    /**
     * Null until setDataPointList is called. The setter keeps the caller's list reference, so
     * later changes to that list show through the getter.
     */
    private List<DeviceDpDataCardBean> dataPointList;

    /**
     * 推案卡信息
     */
    private String ipcDeviceInfo;

    /**
     * Returns the stored int as is. Nothing checks that it is one of the four CARD_ENTRANCE_TYPE
     * values, so any number set here is kept.
     */
    public int getEntranceType() {
        return entranceType;
    }

    public void setEntranceType(int entranceType) {
        this.entranceType = entranceType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public long getI18nTime() {
        return i18nTime;
    }

    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }

    public UiInfo getUiinfo() {
        return uiinfo;
    }

    public void setUiinfo(UiInfo uiinfo) {
        this.uiinfo = uiinfo;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setDataPointList(List<DeviceDpDataCardBean> dataPointList) {
        this.dataPointList = dataPointList;
    }

    public List<DeviceDpDataCardBean> getDataPointList() {
        return dataPointList;
    }

    public String getIpcDeviceInfo() {
        return ipcDeviceInfo;
    }

    public void setIpcDeviceInfo(String ipcDeviceInfo) {
        this.ipcDeviceInfo = ipcDeviceInfo;
    }

    @Override
    public String toString() {
        // Every field is printed. uiinfo and dataPointList use their own toString, and any field
        // still unset prints as "null".
        return "CardInfoBean{" +
                "entranceType=" + entranceType +
                ", code='" + code + '\'' +
                ", pid='" + pid + '\'' +
                ", i18nTime=" + i18nTime +
                ", uiinfo=" + uiinfo +
                ", link='" + link + '\'' +
                ", dataPointList=" + dataPointList +
                ", ipcDeviceInfo=" + ipcDeviceInfo +
                '}';
    }
}
