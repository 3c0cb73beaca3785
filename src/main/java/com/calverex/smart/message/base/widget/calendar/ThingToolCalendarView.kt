/*
 * A calendar date picker that wraps a DayPickerView and takes its options from XML attributes and
 * from fluent setters. It reports a chosen day or range to an OnCalendarSelectedListener. The
 * constructor inflates the layout and reads the attributes into fields, then copies those fields
 * into a DataModel that it hands to the picker with a DatePickerController. Picker callbacks
 * record either a single selectedDay or a selectedDays range, and onDaySelect later reports
 * whichever is set. When scrolling stops, a scroll listener reports the first day of the month at
 * the top of the list, filtered through getNearestDay.
 */
package com.calverex.smart.message.base.widget.calendar

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.message.R
import com.calverex.smart.message.base.widget.calendar.bean.CalendarDay
import com.calverex.smart.message.base.widget.calendar.bean.DataModel
import com.calverex.smart.message.base.widget.calendar.bean.SelectedDays

import java.util.Calendar
import java.util.Collections
import java.util.Date

class ThingToolCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr), IThingToolCalendarView {

    private val TAG = "ThingToolCalendarView"

    /**
     * Assigned in initView right after inflation; every use is null-safe except in resetDate.
     */
    private var dayPickerView: DayPickerView? = null


    /**
     * View 标题
     */
    private var title: String? = null

    /**
     * 是否可以选择历史日期
     */
    private var isEnablePreviousDay: Boolean = true
    /**
     * 是否可以选择未来日期，包含今天
     */
    private var isEnableAfterDay: Boolean = true
    /**
     * 是否显示时分秒
     */
    private var isShowTime: Boolean = false
    /**
     * 是否显示选中日期的 tag
     */
    private var isDisplayTag: Boolean = false
    /**
     * 默认 tag
     */
    private var defaultTag: String? = null
    /**
     * 激活 tag
     */
    private var activateTag: String? = null
    /**
     * 开始时间 tag
     */
    private var startDateTag: String? = null
    /**
     * 结束时间 tag
     */
    private var endDateTag: String? = null
    /**
     * 选择时间 总共天数 tag
     */
    private var totalDaysTag: String? = null
    /**
     * 选中一天 tag
     */
    private var oneDayTag: String? = null

    /**
     * 是否允许有繁忙日期的范围选择
     */
    private var isBusyDayCanSelect: Boolean = false
    /**
     *  是否结束日期可以是繁忙日期
     */
    private var isEndDataCanBeBusyDay: Boolean = false
    /**
     * 是否允许开始和结束日期在同一天
     */
    private var isAllowSameDay: Boolean = false
    /**
     * 是否是单选
     */
    private var isSingleDateOnly: Boolean = true
    /**
     * 至少选择几天(多选时)
     */
    private var leastDaysNum = 1
    /**
     * 最多选择几天(多选时)
     */
    private var mostDaysNum = 3650


    /**
     * 起始日期
     */
    private var startDate: Date? = Calendar.getInstance().time
    /**
     * 选中的终止日期
     */
    private var endDate: Date? = Calendar.getInstance().time

    /**
     * Range-shaped busy entries handed to the DataModel; checkDate only tests whether this list is
     * empty.
     */
    private var busyDaysList = ArrayList<SelectedDays<CalendarDay>>()
    /**
     * Individual busy days: checkDate rejects a start or end date that falls on one, and
     * getNearestDay merges them with emptyDays.
     */
    private var busyDays = ArrayList<CalendarDay>()

    /**
     * Merged with busyDays by getNearestDay and passed to the picker's DataModel.
     */
    private val emptyDays = ArrayList<CalendarDay>()
    /**
     * Filled by the range callback and cleared by a single-day pick and by resetDate; onDaySelect
     * reports only its first and last entries.
     */
    private var selectedDays = ArrayList<CalendarDay>()

    /**
     * Kotlin runs initializers in declaration order, so properties declared below this block
     * (selectedDay and both listeners) are set to null only after it runs; anything initView wrote
     * to them would be overwritten.
     */
    init {
        initView(context, attrs)
    }


    private fun initView(context: Context, attrs: AttributeSet?) {
        // Inflation must come before findViewById, or dayPickerView stays null and every later
        // picker call is skipped.
        LayoutInflater.from(context).inflate(R.layout.thing_tool_calendar, this)
        dayPickerView = findViewById(R.id.dpv_calendar)
        context?.apply {
            val typedArray: TypedArray =
                obtainStyledAttributes(
                    attrs,
                    R.styleable.ThingToolCalendarView
                )
            title = typedArray.getString(R.styleable.ThingToolCalendarView_thing_tool_calendar_title)
            // The XML default here matches the field, so an attribute-less view allows past days.
            isEnablePreviousDay = typedArray.getBoolean(R.styleable.ThingToolCalendarView_thing_tool_calendar_isEnablePreviousDay, isEnablePreviousDay)
            // These defaults match the field initializers, so a view with no attributes keeps the
            // same options as one built in code.
            isEnableAfterDay = typedArray.getBoolean(R.styleable.ThingToolCalendarView_thing_tool_calendar_isEnableAfterDay, true)
            isShowTime = typedArray.getBoolean(R.styleable.ThingToolCalendarView_thing_tool_calendar_isShowTime, false)
            isAllowSameDay = typedArray.getBoolean(R.styleable.ThingToolCalendarView_thing_tool_calendar_isAllowSameDay, false)
            isSingleDateOnly = typedArray.getBoolean(R.styleable.ThingToolCalendarView_thing_tool_calendar_isSingleDateOnly, true)
            isDisplayTag = typedArray.getBoolean(R.styleable.ThingToolCalendarView_thing_tool_calendar_isDisplayTag, false)
            defaultTag = typedArray.getString(R.styleable.ThingToolCalendarView_thing_tool_calendar_defaultTag)
            activateTag = typedArray.getString(R.styleable.ThingToolCalendarView_thing_tool_calendar_activateTag)
            startDateTag = typedArray.getString(R.styleable.ThingToolCalendarView_thing_tool_calendar_startDateTag)
            endDateTag = typedArray.getString(R.styleable.ThingToolCalendarView_thing_tool_calendar_endDateTag)
            totalDaysTag = typedArray.getString(R.styleable.ThingToolCalendarView_thing_tool_calendar_totalDaysTag)
            oneDayTag = typedArray.getString(R.styleable.ThingToolCalendarView_thing_tool_calendar_oneDayTag)
            isBusyDayCanSelect = typedArray.getBoolean(R.styleable.ThingToolCalendarView_thing_tool_calendar_isHolidaysCanSelect, false)
            isEndDataCanBeBusyDay = typedArray.getBoolean(R.styleable.ThingToolCalendarView_thing_tool_calendar_isEndDataCanBeBusyDay, false)

            // Every attribute is read before the recycle, because a TypedArray must not be used
            // after it is recycled.
            typedArray.recycle()

            // When no title attribute is given, a string resource is used, so title is non-null
            // after construction.
            if (title == null) {
                title = resources.getString(R.string.thing_ui_tool_clanedar_calendar_select_day)
            }
        }

        // This must run after the attribute reads, because initDatePick copies the fields into the
        // DataModel at this moment.
        initUI(attrs)
        initListener()
    }


    private fun initUI(attrs: AttributeSet?) {
        initDatePick(attrs)
    }

    private fun initListener() {

    }

    /**
     * Builds the picker's DataModel once from the current field values, registers the selection
     * and scroll callbacks, then passes the picker its own styled attributes.
     */
    private fun initDatePick(attrs: AttributeSet?) {
        val dataModel = DataModel()
        dataModel.yearStart = 2016
        dataModel.monthStart = 0
        // Counts the months from the start year's January up to the current month. Example: two
        // years later, in March (MONTH index 2), this gives 2*12 + 2 = 26.
        dataModel.monthCount = (Calendar.getInstance().get(Calendar.YEAR) - 2016) * 12 + Calendar.getInstance().get(Calendar.MONTH)

        // Hidden tags are set to empty strings instead of the possibly null configured values.
        if (isDisplayTag) {
            dataModel.defaultTag = defaultTag
            dataModel.activateTag = activateTag
            dataModel.startDateTag = startDateTag
            dataModel.endDateTag = endDateTag
        } else {
            dataModel.defaultTag = ""
            dataModel.activateTag = ""
            dataModel.startDateTag = ""
            dataModel.endDateTag = ""
        }
        dataModel.isDisplayTag = isDisplayTag
        dataModel.leastDaysNum = leastDaysNum
        dataModel.mostDaysNum = mostDaysNum

        dataModel.isSingleDateOnly = isSingleDateOnly
        dataModel.isBusyDayCanSelect = isBusyDayCanSelect
        dataModel.busyDays = busyDays
        dataModel.emptyDays = emptyDays
        dataModel.busyDaysList = busyDaysList
        dataModel.isShowTime = isShowTime
        dataModel.isAllowSameDay = isAllowSameDay
        dataModel.isEnablePreviousDay = isEnablePreviousDay
        dataModel.isEnableAfterDay = isEnableAfterDay
        dataModel.isEndDataCanBeBusyDay = isEndDataCanBeBusyDay
        // In range mode this call also rewrites startDate and endDate through checkDate.
        dataModel.selectedDays = getDayPickViewSelectDays()

        dayPickerView?.setParameter(dataModel, object : DatePickerController {
            override fun onDayOfMonthSelected(calendarDay: CalendarDay) {
                // A single-day pick discards any earlier range, so a day toggled off later cannot
                // leave a stale range for onDaySelect to report.
                selectedDays.clear()
                updateDate(calendarDay)
            }

            override fun onDateRangeSelected(selectedDays: List<CalendarDay>) {
                this@ThingToolCalendarView.selectedDays.clear()
                this@ThingToolCalendarView.selectedDays.addAll(selectedDays)
                // Clearing selectedDay is required because onDaySelect checks the single day first
                // and would otherwise hide the range.
                selectedDay = null
            }

            override fun alertSelectedFail(even: DatePickerController.FailEven) {
            }
        })

        dayPickerView?.addOnScrollListener(object: RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when(newState){
                    // Only the settled position is reported, not each intermediate scroll step.
                    RecyclerView.SCROLL_STATE_IDLE->{
                        // If the layout manager is null, position is null and the current month is
                        // used. With no items, findFirstVisibleItemPosition returns NO_POSITION
                        // (-1), which moves one month back.
                        val position: Int? = (recyclerView.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition()
                        val instance: Calendar = Calendar.getInstance()
                        position?.apply {
                            // Offsets the current month by the top item's index. Example: position
                            // 3 gives the month three months after the current one.
                            instance.add(Calendar.MONTH, this)
                        }
                        // getActualMinimum for DAY_OF_MONTH is 1 on the Gregorian calendar, so
                        // this moves to the first day of that month.
                        val dayOfMonth = instance.getActualMinimum(Calendar.DAY_OF_MONTH)
                        instance.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                        L.d(TAG, position.toString())
                        L.d(TAG, instance.time.toString())

                        // nearestDay only decides whether the listener fires; the listener is
                        // always given the month's first day, not nearestDay.
                        var nearestDay = getNearestDay(CalendarDay(instance))
                        nearestDay?.apply {
                            onDayScrolledListener?.onDayScrolled(instance.time)
                        }
                    }
                    else->{

                    }
                }
            }
        })

        // The DayPickerView styleable is read from the same attribute set that configured this
        // view.
        val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.DayPickerView)
        dayPickerView?.setTypedArray(typedArray)
    }

    /**
     * Converts startDate and endDate into the picker's SelectedDays. In single mode only a start
     * is given. In range mode, busy dates are cleared first, and an end is kept only when
     * CalendarUtils.isContainSpecialDays(start, end, busyDays) returns false. Both dates default
     * to the construction instant.
     */
    private fun getDayPickViewSelectDays(): SelectedDays<CalendarDay> {
        var start: CalendarDay? = null
        var end: CalendarDay? = null
        if (isSingleDateOnly) {
            startDate?.let { start = CalendarDay(it.time) }
        } else {
            // Writes back into the fields, so a busy start or end date is cleared for good, not
            // just for this call.
            startDate = checkDate(startDate)
            endDate = checkDate(endDate)
            startDate?.let {
                start = CalendarDay(it.time)
                if (endDate != null && !CalendarUtils.isContainSpecialDays(it, endDate!!, busyDays)) {
                    end = CalendarDay(endDate!!.time)
                }
            }
        }
        return SelectedDays<CalendarDay>(start, end)
    }

    /**
     * Re-pushes only the busy days, empty days and selection into the picker's existing DataModel;
     * other options keep the values copied during construction.
     */
    private fun updateDayPickerView() {
        val dataModel = dayPickerView?.dataModel
        dataModel?.busyDays = busyDays
        dataModel?.emptyDays = emptyDays
        dataModel?.selectedDays = getDayPickViewSelectDays()
        dayPickerView?.updateDataModel(dataModel)


    }

    /**
     * Sorts a merged copy of busyDays and emptyDays and classifies the given day against it. With
     * no entries it returns the day itself. Example with entries {5th, 10th}: the 12th returns the
     * 12th, the 3rd returns null, the 7th returns the 10th, and the 5th or 10th falls to the final
     * branch and returns null.
     */
    private fun getNearestDay(calendarDay: CalendarDay): CalendarDay? {
        val days = ArrayList<CalendarDay>()
        if (!busyDays.isNullOrEmpty()) {
            days.addAll(busyDays)
        }
        if (!emptyDays.isNullOrEmpty()) {
            days.addAll(emptyDays)
        }
        if (days.isNullOrEmpty()) {
            return calendarDay
        }
        // Sorting the local copy leaves the order of busyDays untouched; the sort relies on
        // CalendarDay's natural ordering.
        Collections.sort(days)

        return when {
            calendarDay > days[days.size - 1] -> {
                calendarDay
            }
            calendarDay < days[0] -> {
                null
            }
            calendarDay > days[0] && calendarDay < days[days.size - 1] -> {
                days[days.size - 1]
            }
            else -> {
                null
            }
        }
    }

    /**
     * Set by the single-day callback and cleared by a range selection or by resetDate.
     */
    private var selectedDay: CalendarDay? = null
    /**
     * In range mode, tapping the same instant again toggles the day off (day A, then A again,
     * gives null), while a different day replaces it. Single mode always keeps the latest tap.
     */
    private fun updateDate(calendarDay: CalendarDay){
        if (!isSingleDateOnly) {
            if (selectedDay != null && selectedDay!!.date.time == calendarDay.date.time) {
                selectedDay = null
            } else {
                selectedDay = calendarDay
            }
        } else {
            selectedDay = calendarDay
        }
    }

    /**
     * Clears the stored dates, the picker's selection and both local selection holders.
     */
    fun resetDate() {
        startDate = null
        endDate = null

        // This dereferences both the view and its DataModel without a null check, so it may only
        // be called once setParameter in initDatePick has given the picker a model.
        var dataModel = dayPickerView!!.dataModel
        dataModel!!.selectedDays = SelectedDays(null, null)
        dayPickerView!!.setDataModel(dataModel)

        selectedDays.clear()
        selectedDay = null
    }

    /**
     * Reports the current choice in priority order: a single day through onDaySelected, else the
     * first and last range days through onDaysSelected, else onDaysSelected(null, null). It does
     * nothing when no listener is set.
     */
    fun onDaySelect() {
        if (onDaySelectedListener == null) {
            return
        }
        if (selectedDay != null) {
            L.d(TAG, selectedDay?.date.toString())
            onDaySelectedListener?.onDaySelected(selectedDay!!.date)
        } else if (!selectedDays.isNullOrEmpty()) {
            L.d(TAG, selectedDays[0].date.toString())
            L.d(TAG, selectedDays[selectedDays.size - 1].date.toString())

            onDaySelectedListener?.onDaysSelected(
                selectedDays[0].date,
                selectedDays[selectedDays.size - 1].date
            )
        } else {
            onDaySelectedListener?.onDaysSelected(null, null)
        }
    }

    /**
     * Returns null for a range-mode date that equals a busy day. Single mode, a null date, or no
     * busy data at all returns the input unchanged. A non-empty busyDaysList with an empty
     * busyDays also returns the date unchanged.
     */
    private fun checkDate(date: Date?): Date? {
        return if (!isSingleDateOnly && date != null) {
            if (busyDays.isNullOrEmpty() && busyDaysList.isNullOrEmpty()) {
                date
            } else {
                if (!busyDays.isNullOrEmpty()) {
                    val calendarDay = CalendarDay(date.time)
                    var hasEvent = false
                    for (event in busyDays) {
                        // Matching uses CalendarDay equality, so a date counts as busy only when
                        // its CalendarDay equals one in busyDays.
                        if (calendarDay == event) {
                            hasEvent = true
                            break
                        }
                    }
                    if (hasEvent) {
                        return null
                    }
                }
                date
            }
        } else date
    }


    /**
     * 开启选择历史时间
     */
    override fun isEnablePreviousDay(isEnablePreviousDay: Boolean): ThingToolCalendarView {
        // Like every setter below, this stores the value and returns the view for chaining. The
        // DataModel was built during construction, so the picker's copy of these options is not
        // refreshed here.
        this.isEnablePreviousDay = isEnablePreviousDay
        return this
    }
    /**
     * 开启选择未来的时间，包含当天
     */
    override fun isEnableAfterDay(isEnableAfterDay: Boolean): ThingToolCalendarView {
        this.isEnableAfterDay = isEnableAfterDay
        return this
    }
    /**
     * 是否显示时分秒
     */
    override fun isShowTime(isShowTime: Boolean): ThingToolCalendarView {
        this.isShowTime = isShowTime
        return this
    }
    /**
     * 结束日期是否可以是繁忙日期
     */
    override fun isEndDataCanBeBusyDay(isEndDataCanBeBusyDay: Boolean): ThingToolCalendarView {
        this.isEndDataCanBeBusyDay = isEndDataCanBeBusyDay
        return this
    }
    /**
     * 开启是否允许出现开始和结束时间在同一天
     */
    override fun isAllowSameDay(isAllowSameDay: Boolean): ThingToolCalendarView {
        this.isAllowSameDay = isAllowSameDay
        return this
    }

    /**
     * 是否是单选
     */
    override fun isSingleDateOnly(isSingleDateOnly: Boolean): ThingToolCalendarView {
        // Unlike most options, updateDate and checkDate read this field each time, so the change
        // affects them right away.
        this.isSingleDateOnly = isSingleDateOnly
        return this
    }
    /**
     * 单选/多选（范围选择）的时候是否启用 Tag
     */
    override fun isShowTag(isShowTag: Boolean): ThingToolCalendarView {
        this.isDisplayTag = isShowTag
        return this
    }
    /**
     * 默认 Tag
     */
    override fun setDefaultTag(defaultTag: String): ThingToolCalendarView {
        this.defaultTag = defaultTag
        return this
    }
    /**
     * 激活 Tag
     */
    override fun setActivateTag(activateTag: String): ThingToolCalendarView {
        this.activateTag = activateTag
        return this
    }
    /**
     * 开始日期Tag
     */
    override fun setStartDateTag(startDateTag: String): ThingToolCalendarView {
        this.startDateTag = startDateTag
        return this
    }
    /**
     * 结束日期 Tag
     */
    override fun setEndDateTag(endDateTag: String): ThingToolCalendarView {
        this.endDateTag = endDateTag
        return this
    }
    /**
     * 选中总天数 Tag
     */
    override fun setTotalDaysTag(totalDaysTag: String): ThingToolCalendarView {
        this.totalDaysTag = totalDaysTag
        return this
    }
    /**
     * 选中一天 Tag
     */
    override fun setOneDayTag(oneDayTag: String) : ThingToolCalendarView{
        this.oneDayTag = oneDayTag
        return this
    }
    /**
     * 繁忙日期能否被选中
     */
    override fun isBusyDayCanSelect(isBusyDayCanSelect: Boolean) : ThingToolCalendarView{
        this.isBusyDayCanSelect = isBusyDayCanSelect
        return this
    }
    /**
     * 至少选择几日
     */
    override fun setLeastDaysNum(leastDaysNum: Int): ThingToolCalendarView {
        // Copied into the DataModel only by initDatePick, which runs in the constructor.
        this.leastDaysNum = leastDaysNum
        return this
    }
    /**
     * 最多选择几日
     */
    override fun setMostDaysNum(mostDaysNum: Int): ThingToolCalendarView {
        this.mostDaysNum = mostDaysNum
        return this
    }

    private var onDaySelectedListener: OnCalendarSelectedListener? = null

    /**
     * onDaySelect returns at once until a listener is set here; setting a new listener replaces
     * the previous one.
     */
    override fun setOnDaySelectedListener(listener: OnCalendarSelectedListener): ThingToolCalendarView {
        this.onDaySelectedListener = listener
        return this
    }


    private var onDayScrolledListener: OnCalendarScrolledListener? = null

    /**
     * Called only from the scroll-idle handler, and only when getNearestDay returns non-null.
     */
    override fun setOnDayScrolledListener(listener: OnCalendarScrolledListener): ThingToolCalendarView {
        this.onDayScrolledListener = listener
        return this
    }
}
