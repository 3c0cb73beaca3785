/*
 * Carries one log entry as plain fields with getters and setters. Nothing is checked or derived
 * here.
 */
package com.calverex.smart.rnplugin.trctscenepanelmanager.bean;

/** One run of a scene in the log the React Native scene panel shows. */
public class SceneLog {
    private String eventId;
    private String ruleId;
    private String ruleName;
    private String ownerId;
    private String uid;
    /**
     * execResult is an int, so it reads 0 when never set, while execResultMsg reads null.
     */
    private int execResult;
    private String execResultMsg;
    /**
     * failureCode is an Integer, unlike the int fields, so it can be null when no code was set.
     * Unboxing it into an int without a null check throws NullPointerException.
     */
    private Integer failureCode;
    private String failureCause;
    /**
     * execTime is a long. This class fixes no unit for it.
     */
    private long execTime;
    /**
     * sceneType is an int and reads 0 when unset.
     */
    private int sceneType;

    public String getEventId() { return eventId; }
    public void setEventId(String eventId) { this.eventId = eventId; }
    public String getRuleId() { return ruleId; }
    public void setRuleId(String ruleId) { this.ruleId = ruleId; }
    public String getRuleName() { return ruleName; }
    public void setRuleName(String ruleName) { this.ruleName = ruleName; }
    public String getOwnerId() { return ownerId; }
    public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public int getExecResult() { return execResult; }
    public void setExecResult(int execResult) { this.execResult = execResult; }
    public String getExecResultMsg() { return execResultMsg; }
    public void setExecResultMsg(String execResultMsg) { this.execResultMsg = execResultMsg; }
    public Integer getFailureCode() { return failureCode; }
    public void setFailureCode(Integer failureCode) { this.failureCode = failureCode; }
    public String getFailureCause() { return failureCause; }
    public void setFailureCause(String failureCause) { this.failureCause = failureCause; }
    public long getExecTime() { return execTime; }
    public void setExecTime(long execTime) { this.execTime = execTime; }
    public int getSceneType() { return sceneType; }
    public void setSceneType(int sceneType) { this.sceneType = sceneType; }
}
