/*
 * Carries one action of a logged run, with its own result fields and a list of Detail entries for
 * the targets the action reached. Both classes are plain fields with getters and setters. Nothing
 * is checked, copied or derived.
 */
package com.calverex.smart.rnplugin.trctscenepanelmanager.bean;

import java.util.List;

/** One action of a scene run in the log's detail, with the devices it reached. */
public class SceneLogDetailBean {
    private String actionId;
    private String actionEntityId;
    private String actionEntityName;
    private String actionExecutor;
    private String actionEntityUrl;
    /**
     * executeTime is a long. This class fixes no unit for it.
     */
    private long executeTime;
    /**
     * errorCode is a String while execStatus is an int. An unset status therefore reads 0, but an
     * unset code or message reads null.
     */
    private String errorCode;
    private int execStatus;
    private String errorMsg;
    /**
     * The list is stored as given, so later changes the caller makes to it show through getDetail.
     * It is null until set.
     */
    private List<Detail> detail;

    public String getActionId() { return actionId; }
    public void setActionId(String actionId) { this.actionId = actionId; }
    public String getActionEntityId() { return actionEntityId; }
    public void setActionEntityId(String actionEntityId) { this.actionEntityId = actionEntityId; }
    public String getActionEntityName() { return actionEntityName; }
    public void setActionEntityName(String actionEntityName) { this.actionEntityName = actionEntityName; }
    public String getActionExecutor() { return actionExecutor; }
    public void setActionExecutor(String actionExecutor) { this.actionExecutor = actionExecutor; }
    public String getActionEntityUrl() { return actionEntityUrl; }
    public void setActionEntityUrl(String actionEntityUrl) { this.actionEntityUrl = actionEntityUrl; }
    public long getExecuteTime() { return executeTime; }
    public void setExecuteTime(long executeTime) { this.executeTime = executeTime; }
    public String getErrorCode() { return errorCode; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
    public int getExecStatus() { return execStatus; }
    public void setExecStatus(int execStatus) { this.execStatus = execStatus; }
    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
    public List<Detail> getDetail() { return detail; }
    /**
     * The setter keeps the caller's list itself rather than a copy.
     */
    public void setDetail(List<Detail> detail) { this.detail = detail; }

    /** A device or group an action reached, and how it answered. */
    public static class Detail {
        /**
         * Inside Detail, status is an int and reads 0 when unset, while code, msg and icon read
         * null. Detail's code is a String, like the outer errorCode.
         */
        private String detailId;
        private String detailName;
        private int status;
        private String code;
        private String msg;
        private String icon;

        public String getDetailId() { return detailId; }
        public void setDetailId(String detailId) { this.detailId = detailId; }
        public String getDetailName() { return detailName; }
        public void setDetailName(String detailName) { this.detailName = detailName; }
        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        public String getCode() { return code; }
        public void setCode(String code) { this.code = code; }
        public String getMsg() { return msg; }
        public void setMsg(String msg) { this.msg = msg; }
        public String getIcon() { return icon; }
        public void setIcon(String icon) { this.icon = icon; }
    }
}
