/*
 * Declares the settings of the calendar view: which days are enabled, whether time and tags show,
 * how a range may be picked, the tag texts, the bounds on a range's length and the two listeners.
 * The interface keeps no state, and how each setting acts is left to the implementing view.
 */
package com.calverex.smart.message.base.widget.calendar

/**
 * The settings of [ThingToolCalendarView], each returning the view so that calls chain.
 */
interface IThingToolCalendarView {
    fun isEnablePreviousDay(isEnablePreviousDay: Boolean): ThingToolCalendarView
    fun isEnableAfterDay(isEnableAfterDay: Boolean): ThingToolCalendarView
    fun isShowTime(isShowTime: Boolean): ThingToolCalendarView
    /**
     * DataModel carries flags of these names, from isEndDataCanBeBusyDay to isSingleDateOnly, and
     * DayPickerView.onDayClick reads them.
     */
    fun isEndDataCanBeBusyDay(isEndDataCanBeBusyDay: Boolean): ThingToolCalendarView
    fun isAllowSameDay(isAllowSameDay: Boolean): ThingToolCalendarView
    fun isSingleDateOnly(isSingleDateOnly: Boolean): ThingToolCalendarView
    fun isShowTag(isShowTag: Boolean): ThingToolCalendarView
    fun setDefaultTag(defaultTag: String): ThingToolCalendarView
    fun setActivateTag(activateTag: String): ThingToolCalendarView
    fun setStartDateTag(startDateTag: String): ThingToolCalendarView
    fun setEndDateTag(endDateTag: String): ThingToolCalendarView
    fun setTotalDaysTag(totalDaysTag: String): ThingToolCalendarView
    fun setOneDayTag(oneDayTag: String): ThingToolCalendarView
    fun isBusyDayCanSelect(isBusyDayCanSelect: Boolean): ThingToolCalendarView
    fun setLeastDaysNum(leastDaysNum: Int): ThingToolCalendarView
    fun setMostDaysNum(mostDaysNum: Int): ThingToolCalendarView
    fun setOnDaySelectedListener(listener: OnCalendarSelectedListener): ThingToolCalendarView
    fun setOnDayScrolledListener(listener: OnCalendarScrolledListener): ThingToolCalendarView
}
