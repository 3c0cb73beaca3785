package com.calverex.smart.intelligence.api.bean;

import java.io.Serializable;

/**
 * Where an entrance card leads: an RN panel (pid, i18nTime, uiInfo) or a link.
 */
public class RouteInfo implements Serializable {
    public int entranceType;
    public String pid;
    public Long i18nTime;
    public String uiInfo;
    public String link;

    public RouteInfo(int entranceType, String pid, Long i18nTime, String uiInfo, String link) {
        this.entranceType = entranceType;
        this.pid = pid;
        this.i18nTime = i18nTime;
        this.uiInfo = uiInfo;
        this.link = link;
    }
}
