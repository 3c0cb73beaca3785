/*
 * Holds one row's state for the network check list behind plain getters and setters; the adapter
 * reads the names, tip, icons and finished flag to draw the row.
 */
package com.calverex.netdiagnosis.panel.bean;

/** A row of the device network check: the step's name, its result, a tip and its icons. */
public class NetworkCheckBean {

    private String checkName;
    /**
     * Shown instead of checkName once finishedCheck is true and this is non-empty.
     */
    private String resultCheckName;
    /**
     * Drawn only when the adapter is in result mode and this is non-empty.
     */
    private String checkTips;
    /** The result icon (0: none). */
    private int resId;
    /** The running step's turning icon (0: none). */
    private int resBackId;
    private boolean checked;
    /**
     * Besides choosing the result title, a finished row whose icon ids are both 0 gets the
     * adapter's success icon.
     */
    private boolean finishedCheck;
    private boolean showLeft;

    public NetworkCheckBean(String checkName) {
        this.checkName = checkName;
    }

    public String getCheckName() {
        return checkName;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public String getResultCheckName() {
        return resultCheckName;
    }

    public void setResultCheckName(String resultCheckName) {
        this.resultCheckName = resultCheckName;
    }

    public String getCheckTips() {
        return checkTips;
    }

    public void setCheckTips(String checkTips) {
        this.checkTips = checkTips;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getResBackId() {
        return resBackId;
    }

    public void setResBackId(int resBackId) {
        this.resBackId = resBackId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isFinishedCheck() {
        return finishedCheck;
    }

    public void setFinishedCheck(boolean finishedCheck) {
        this.finishedCheck = finishedCheck;
    }

    public boolean isShowLeft() {
        return showLeft;
    }

    public void setShowLeft(boolean showLeft) {
        this.showLeft = showLeft;
    }
}
