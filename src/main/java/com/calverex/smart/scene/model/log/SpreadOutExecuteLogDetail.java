package com.calverex.smart.scene.model.log;

/**
 * One action of a logged run as the log list spreads it out: the text shown for it and how it went
 * (an {@code ExecuteDetailStatus} value).
 */
public class SpreadOutExecuteLogDetail {
    private String actionDisplay;
    private int execStatus;

    public String getActionDisplay() {
        return actionDisplay;
    }

    public void setActionDisplay(String actionDisplay) {
        this.actionDisplay = actionDisplay;
    }

    public int getExecStatus() {
        return execStatus;
    }

    public void setExecStatus(int execStatus) {
        this.execStatus = execStatus;
    }
}
