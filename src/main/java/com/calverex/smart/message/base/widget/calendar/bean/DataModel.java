/*
 * Serializable holder for a calendar picker's settings and data: selection-mode flags, the month
 * window (start year, start month and month count), lists of invalid, busy, empty and tagged days,
 * busy ranges, the current selection, and day-count limits. Each field has a getter and setter
 * that read or write it directly, with no validation and no link between fields, so they can be
 * set in any order. Setters keep the caller's list and selection references, so later changes to
 * those objects show through the getters. Serializing succeeds only if the stored lists and their
 * elements are serializable.
 */
package com.calverex.smart.message.base.widget.calendar.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 缓存时间数据
 */

public class DataModel implements Serializable {
    /**
     * Starts as null, like every String field here, until its setter runs.
     */
    private String activateTag;
    /**
     * 显示标记
     */
    private boolean displayTag = false;
    /**
     * 是否只能选择截止日期
     */
    private boolean selectEndDateOnly = false;
    /**
     * 是否只能选择一天：只能选择startDate
     */
    private boolean singleDateOnly = false;
    /**
     * 被占用的日期能选择，默认不能选择
     */
    private boolean busyDayCanSelect = false;
    /**
     * 是否优先显示标记
     */
    private boolean isTagfirst=false;

    /**
     * Defaults to false, so a start and end on the same day stay disallowed unless
     * setAllowSameDay(true) is called.
     */
    private boolean allowSameDay=false;
    /**
     * This flag and the next default to true, unlike every other boolean here, so earlier and
     * later days stay selectable unless turned off.
     */
    private boolean isEnablePreviousDay =true;
    private boolean isEnableAfterDay=true;

    /**
     * Defaults to false until setShowTime changes it.
     */
    private boolean isShowTime =false;

    /**
     * Defaults to false until setEndDataCanBeBusyDay changes it.
     */
    private boolean isEndDataCanBeBusyDay =false;

    private String defaultTag;
    /**
     * 开始日期
     */
    private String startDateTag;
    /**
     * 结束日期
     */
    private String endDateTag;
    /**
     * 从什么时候可用
     */
    private int yearStart;
    /**
     * yearStart, monthStart and monthCount default to 0 and are stored without any range check.
     */
    private int monthStart;
    /**
     * 开辟月数
     */
    private int monthCount;
    /**
     * Every list field starts as null and the getters return null until a setter runs. If busyDays
     * or invalidDays is passed to TimeCalendarUtil.getNearestDay, it must not be null, because
     * that method rejects null lists.
     */
    private List<CalendarDay> emptyDays;
    private List<CalendarDay> invalidDays;
    private List<CalendarDay> busyDays;
    /**
     * Busy days as ranges, each a SelectedDays with a first and last day, unlike busyDays which
     * holds single days. TimeCalendarUtil's range checks take this shape and treat null as no
     * ranges.
     */
    private List<SelectedDays<CalendarDay>> busyDaysList;
    /**
     * Held by reference and null until set.
     */
    private SelectedDays<CalendarDay> selectedDays;
    /**
     * Both limits default to 0, and nothing checks that leastDaysNum does not exceed mostDaysNum.
     */
    private int leastDaysNum;
    private int mostDaysNum;

    /**
     * Tagged days, null until setTags runs.
     */
    private List<CalendarDay> tags;

    public String getActivateTag() {
        return activateTag;
    }
    public void setActivateTag(String activateTag){
        this.activateTag=activateTag;
    }

    public String getStartDateTag() {
        return startDateTag;
    }

    public void setStartDateTag(String startDateTag) {
        this.startDateTag = startDateTag;
    }

    public String getEndDateTag() {
        return endDateTag;
    }

    public void setEndDateTag(String endDateTag) {
        this.endDateTag = endDateTag;
    }
    /**
     * 获取显示标记标志位
     */
    public boolean isDisplayTag() {
        return displayTag;
    }
    /**
     * 设置显示标记标志位
     */
    public void setDisplayTag(boolean displayTag) {
        this.displayTag = displayTag;
    }

    /**
     * 获取初始年
     */
    public int getYearStart() {
        return yearStart;
    }

    /**
     * 设置初始年
     */
    public void setYearStart(int yearStart) {
        this.yearStart = yearStart;
    }

    /**
     * 获取初始月份
     */
    public int getMonthStart() {
        return monthStart;
    }

    /**
     * 设置初始月份
     */
    public void setMonthStart(int monthStart) {
        this.monthStart = monthStart;
    }
    /**
     * 获取最大月份数
     */
    public int getMonthCount() {
        return monthCount;
    }
    /**
     * 设置最大月份数
     */
    public void setMonthCount(int monthCount) {
        this.monthCount = monthCount;
    }
    /**
     * 获取不可用天数
     */
    public List<CalendarDay> getInvalidDays() {
        // Returns the stored list itself, not a copy, so a caller that edits it changes this
        // model.
        return invalidDays;
    }
    /**
     * 设置不可用天数
     */
    public void setInvalidDays(List<CalendarDay> invalidDays) {
        // Keeps the caller's reference; passing null puts the field back to its default.
        this.invalidDays = invalidDays;
    }
    /**
     * 获取繁忙天数
     */
    public List<CalendarDay> getBusyDays() {
        return busyDays;
    }
    /**
     * 设置繁忙天数
     */
    public void setBusyDays(List<CalendarDay> busyDays) {
        this.busyDays = busyDays;
    }
    /**
     * 获取被选择天数模型
     */
    public SelectedDays<CalendarDay> getSelectedDays() {
        // Returns the same object that was set, so changing it also changes this model's
        // selection.
        return selectedDays;
    }
    /**
     * 设置选择天数模型
     */
    public void setSelectedDays(SelectedDays<CalendarDay> selectedDays) {
        this.selectedDays = selectedDays;
    }
    /**
     * 获取最小天数
     */
    public int getLeastDaysNum() {
        return leastDaysNum;
    }
    /**
     * 设置最小天数
     */
    public void setLeastDaysNum(int leastDaysNum) {
        this.leastDaysNum = leastDaysNum;
    }
    /**
     * 获取最多天数
     */
    public int getMostDaysNum() {
        return mostDaysNum;
    }
    /**
     * 设置最大天数
     */
    public void setMostDaysNum(int mostDaysNum) {
        this.mostDaysNum = mostDaysNum;
    }
    /**
     * 获取标记天数
     */
    public List<CalendarDay> getTags() {
        return tags;
    }
    /**
     * 设置标记天数
     */
    public void setTags(List<CalendarDay> tags) {
        this.tags = tags;
    }
    /**
     * 获取默认标记
     */
    public String getDefaultTag() {
        return defaultTag;
    }
    /**
     * 设置默认标记
     */
    public void setDefaultTag(String defaultTag) {
        this.defaultTag = defaultTag;
    }

    /**
     * 获取是否只能选择截止日期
     */
    public boolean isSelectEndDateOnly() {
        return selectEndDateOnly;
    }
    /**
     * 设置是否只能选择截止日期
     */
    public void setSelectEndDateOnly(boolean selectEndDateOnly) {
        this.selectEndDateOnly = selectEndDateOnly;
    }
    /**
     * 获取是否只能选一天
     */
    public boolean isSingleDateOnly() {
        return singleDateOnly;
    }
    /**
     * 设置是否只能选一天
     */
    public void setSingleDateOnly(boolean singleDateOnly) {
        this.singleDateOnly = singleDateOnly;
    }
    /**
     * 获取繁忙天数是否可用
     */
    public boolean isBusyDayCanSelect() {
        return busyDayCanSelect;
    }
    /**
     * 设置繁忙是否可用
     */
    public void setBusyDayCanSelect(boolean busyDayCanSelect) {
        this.busyDayCanSelect = busyDayCanSelect;
    }
    /**
     * 获取定制标记是否优先
     */
    public boolean isTagfirst() {
        return isTagfirst;
    }
    /**
     * 设置定制标记是否优先
     */
    public void setTagfirst(boolean tagfirst) {
        isTagfirst = tagfirst;
    }

    public List<CalendarDay> getEmptyDays() {
        return emptyDays;
    }

    public void setEmptyDays(List<CalendarDay> emptyDays) {
        this.emptyDays = emptyDays;
    }

    public List<SelectedDays<CalendarDay>> getBusyDaysList() {
        return busyDaysList;
    }

    public void setBusyDaysList(List<SelectedDays<CalendarDay>> busyDaysList) {
        this.busyDaysList = busyDaysList;
    }

    /**
     * 设置是否可以开始结束是同一天
     */
    public void setAllowSameDay(boolean allowSameDay){
        this.allowSameDay=allowSameDay;
    }

    /**
     * 获取是否可以开始结束是同一天
     */
    public boolean isAllowSameDay(){
        return allowSameDay;
    }

    /**
     * 设置是否可以选择之前的时间
     */
    public void setEnablePreviousDay(boolean enablePreviousDay) {
        // Overrides the default of true; passing false turns earlier days off.
        isEnablePreviousDay = enablePreviousDay;
    }

    /**
     * 是否可以选择之前的时间
     */
    public boolean isEnablePreviousDay() {
        return isEnablePreviousDay;
    }

    /**
     * 设置是否可以选择之后的时间
     */
    public void setEnableAfterDay(boolean enableAfterDay) {
        // Overrides the default of true; passing false turns later days off.
        isEnableAfterDay = enableAfterDay;
    }

    /**
     * 获取是否可以选择之后的时间
     */
    public boolean isEnableAfterDay() {
        return isEnableAfterDay;
    }

    public boolean isShowTime() {
        return isShowTime;
    }

    public void setShowTime(boolean showTime) {
        isShowTime = showTime;
    }

    public boolean isEndDataCanBeBusyDay() {
        return isEndDataCanBeBusyDay;
    }

    public void setEndDataCanBeBusyDay(boolean endDataCanBeBusyDay) {
        isEndDataCanBeBusyDay = endDataCanBeBusyDay;
    }
}
