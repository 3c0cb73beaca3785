/*
 * Holds one row of a scene execution log list, with date parts, result state, scene identity and
 * per-action details. The row is either built from an ExecuteLogItem, which derives the date
 * strings and a display result code, or filled field by field through the other constructors.
 * Setters let the list change collapse, last-item and load-more state after the row is built.
 */
package com.calverex.smart.scene.record.list;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.scene.business.util.TimeUtil;
import com.calverex.smart.scene.model.constant.ExecuteResult;
import com.calverex.smart.scene.model.log.ExecuteLogItem;
import com.calverex.smart.scene.model.log.SpreadOutExecuteLogDetail;

import java.util.List;

/**
 * 日志状态
 */
public class LogStatus {
    /**
     * 月
     */
    private String month;
    /**
     * 日
     */
    private String day;
    /**
     * 周
     */
    private String weekend;


    /**
     * Stays at -1 for a row made with the no-argument constructor until setType is called; every
     * other constructor overwrites it.
     */
    private int type = -1;

    /**
     * 执行结果 可选值： 成功 失败 运行中
     */
    private int executeResult;
    /**
     * 失败原因
     */
    private String execResultMsg;

    /**
     * 场景id
     */
    private String sceneId;
    /**
     * 场景名字
     */
    private String executeMessage;
    /**
     * 日期
     */
    private String date;
    /**
     * 执行时间
     */
    private long execTime;
    /**
     * 事件id
     */
    private String eventId;
    /**
     * 执行类型
     */
    private String runMode;
    /**
     * 日志明细
     */
    private List<SpreadOutExecuteLogDetail> actionExecuteLogs;

    /**
     * Rows made with the no-argument constructor start collapsed; the other constructors take the
     * value from their caller.
     */
    private boolean isCollapse = true;

    private boolean isLastData;

    /**
     * No constructor sets this; it is null until setLoadMoreStatus is called.
     */
    private LoadMoreStatus loadMoreStatus;

    private int ruleStatus;

    public LogStatus() {

    }

    /**
     * Copies an ExecuteLogItem into display fields, deriving every date string from the single
     * execTime so they describe the same moment.
     */
    public LogStatus(final ExecuteLogItem item, final int type, final boolean isCollapse, final boolean isLastData) {
        this.sceneId = item.getRuleId();
        this.executeMessage = item.getRuleName();
        // The application context is passed so the year-style date can be formatted for the app,
        // while month and day below use fixed patterns.
        this.date = TimeUtil.INSTANCE.formatY(MicroContext.getApplication(), item.getExecTime());
        this.month = TimeUtil.INSTANCE.format(item.getExecTime(), "MM");
        this.day = TimeUtil.INSTANCE.format(item.getExecTime(), "dd");

        // The year is formatted only as input for the weekday lookup and is not stored. With month
        // "03" and day "07", parseInt gives 3 and 7, so leading zeros do not matter; any pattern
        // that yields non-digits would make parseInt throw.
        final String year = TimeUtil.INSTANCE.format(item.getExecTime(), "yyyy");
        this.weekend = TimeUtil.INSTANCE.formatWeekDayString(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));

        this.type = type;

        // Folds the raw result into three display states. Both failure and partial success become
        // the failure type, so a partly successful run shows as failed. Success maps to success,
        // and any other value, including an unknown one, becomes running.
        if (item.getExecResult() == ExecuteResult.EXECUTE_RESULT_FAILURE.getValue() || item.getExecResult() == ExecuteResult.EXECUTE_RESULT_PART_SUCCESS.getValue()) {
            this.executeResult = ExecuteStatus.EXECUTE_FAILURE_TYPE.getValue();
        } else if (item.getExecResult() == ExecuteResult.EXECUTE_RESULT_SUCCESS.getValue()) {
            this.executeResult = ExecuteStatus.EXECUTE_SUCCESS_TYPE.getValue();
        } else {
            this.executeResult = ExecuteStatus.EXECUTE_RUNNING_TYPE.getValue();
        }
        this.execResultMsg = item.getExecResultMsg();
        this.execTime = item.getExecTime();
        this.eventId = item.getEventId();
        this.runMode = item.getRunMode();
        // Stores the item's action list itself, so changes made through either object are seen by
        // the other.
        this.actionExecuteLogs = item.getActions();
        this.isCollapse = isCollapse;
        this.isLastData = isLastData;
        this.ruleStatus = item.getRuleStatus();
    }


    public LogStatus(String month, String day, String weekend, int type, int executeResult, String execResultMsg, String sceneId, String executeMessage, String date, long execTime, String eventId, String runMode, List<SpreadOutExecuteLogDetail> actionExecuteLogs, boolean isCollapse, boolean isLastData) {
        // Same as the full constructor but with ruleStatus fixed to 0.
        this(month, day, weekend, type, executeResult, execResultMsg, sceneId, executeMessage, date, execTime, eventId, runMode, actionExecuteLogs, isCollapse, isLastData, 0);
    }

    public LogStatus(String month, String day, String weekend, int type, int executeResult, String execResultMsg, String sceneId, String executeMessage, String date, long execTime, String eventId, String runMode, List<SpreadOutExecuteLogDetail> actionExecuteLogs, boolean isCollapse, boolean isLastData, int ruleStatus) {
        this.month = month;
        this.day = day;
        this.weekend = weekend;
        this.type = type;
        this.executeResult = executeResult;
        this.execResultMsg = execResultMsg;
        this.sceneId = sceneId;
        this.executeMessage = executeMessage;
        this.date = date;
        this.execTime = execTime;
        this.eventId = eventId;
        this.runMode = runMode;
        this.actionExecuteLogs = actionExecuteLogs;
        this.isCollapse = isCollapse;
        this.isLastData = isLastData;
        this.ruleStatus = ruleStatus;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getWeekend() {
        return weekend;
    }

    public void setWeekend(String weekend) {
        this.weekend = weekend;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getExecuteResult() {
        return executeResult;
    }

    public void setExecuteResult(int executeResult) {
        this.executeResult = executeResult;
    }

    public String getExecResultMsg() {
        return execResultMsg;
    }

    public void setExecResultMsg(String execResultMsg) {
        this.execResultMsg = execResultMsg;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getExecuteMessage() {
        return executeMessage;
    }

    public void setExecuteMessage(String executeMessage) {
        this.executeMessage = executeMessage;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getExecTime() {
        return execTime;
    }

    public void setExecTime(long execTime) {
        this.execTime = execTime;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getRunMode() {
        return runMode;
    }

    public void setRunMode(String runMode) {
        this.runMode = runMode;
    }

    public List<SpreadOutExecuteLogDetail> getActionExecuteLogs() {
        return actionExecuteLogs;
    }

    public void setActionExecuteLogs(List<SpreadOutExecuteLogDetail> actionExecuteLogs) {
        this.actionExecuteLogs = actionExecuteLogs;
    }

    public boolean isCollapse() {
        return isCollapse;
    }

    public void setCollapse(boolean collapse) {
        isCollapse = collapse;
    }

    public boolean isLastData() {
        return isLastData;
    }

    public void setLastData(boolean lastData) {
        isLastData = lastData;
    }


    public LoadMoreStatus getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public void setLoadMoreStatus(LoadMoreStatus loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getRuleStatus() {
        return ruleStatus;
    }

    public void setRuleStatus(int ruleStatus) {
        this.ruleStatus = ruleStatus;
    }
}
