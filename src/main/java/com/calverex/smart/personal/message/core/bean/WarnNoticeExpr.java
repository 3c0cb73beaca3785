/*
 * Groups a gid, a server type and a device id with a list of UpdateDeviceConfig entries in one
 * object. It is built whole through the constructor and can then be changed field by field through
 * plain setters.
 */
package com.calverex.smart.personal.message.core.bean;

import java.util.List;

public class WarnNoticeExpr {

    private String gid;
    private String serverType;
    private String deviceId;
    private List<UpdateDeviceConfig> noticeRuleList;

    /**
     * Stores the given list reference unchanged, so later changes to the caller's list show
     * through getNoticeRuleList; null arguments are accepted without checks.
     */
    public WarnNoticeExpr(String gid, String serverType, String deviceId,
                          List<UpdateDeviceConfig> noticeRuleList) {
        this.gid = gid;
        this.serverType = serverType;
        this.deviceId = deviceId;
        this.noticeRuleList = noticeRuleList;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public List<UpdateDeviceConfig> getNoticeRuleList() {
        return noticeRuleList;
    }

    public void setNoticeRuleList(List<UpdateDeviceConfig> noticeRuleList) {
        this.noticeRuleList = noticeRuleList;
    }
}
