/*
 * Shows a bottom-anchored dialog around a DayPickerView month list, for picking one date or a
 * start and end range, configured through the nested Builder. The private constructor copies the
 * Builder values into fields, then builds the picker's DataModel and sets the initial button
 * states. Picker callbacks write startDate, endDate, selectedDay and mSelectedDays. The confirm
 * button, or the first tap when that button is hidden, calls onDaySelect, which reports a range if
 * mSelectedDays has entries and a single day otherwise, then dismisses. setBusyDaysAndEmptyDays,
 * setStartDate and setEndDate only change fields, so updateDayPickerView must follow them before
 * the picker shows the change.
 */
package com.calverex.smart.message.base.widget.calendar;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.message.R;
import com.calverex.smart.message.base.widget.calendar.bean.AuthTimeBean;
import com.calverex.smart.message.base.widget.calendar.bean.CalendarDay;
import com.calverex.smart.message.base.widget.calendar.bean.DataModel;
import com.calverex.smart.message.base.widget.calendar.bean.SelectedDays;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.theme.config.util.ColorUtil;
import com.calverex.smart.widget.ThingTextView;
import com.calverex.smart.widget.common.button.ThingCommonButton;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbarIcon;
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType;
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BottomCalendarDialog extends Dialog {
    private static final String TAG = "BottomCalendarDialog";
    private ThingCommonButton tvConfirm;
    private ThingCommonButton tvResume;
    private ThingCommonToolbar toolbar;
    private ThingTextView tvSubTitle;
    private ThingTextView tvWarningTitle;
    private DayPickerView dayPickerView;
    /**
     * Filled only by the picker's range callback; while it has entries, onDaySelect reports its
     * first and last day as a range instead of selectedDay.
     */
    private List<CalendarDay> mSelectedDays = new ArrayList<>();
    private List<AuthTimeBean> authTimeBeans = new ArrayList<>();
    private boolean confirmBtnVisible = false;
    private boolean allowSameDay = false;
    private boolean isShowTime = false;
    private boolean busyDayCanSelect = false;
    /**
     * Values below zero tell initDatePick to use the current year or month, so the Builder default
     * of -1 opens on today's month.
     */
    private int yearStart = -1, monthStart = -1;
    /**
     * Both values go through ThingThemeUtil.dp2px before use: one as the root view's top margin,
     * the other as the radius of the two top corners.
     */
    private int marginTop = 0,topRoundCornerSiza = 0;

    /**
     * Only inflates and styles the layout. initDatePick and updateView run only on the Builder
     * path, so the picker model, button texts and click handlers exist only for dialogs built
     * through newBuilder.
     */
    public BottomCalendarDialog(Context context) {
        super(context,R.style.bottom_dialog);
        init(context,0,0);
    }

    public BottomCalendarDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context,0,0);
    }
    /**
     * Field initializers have already run, so marginTop and topRoundCornerSiza are still 0 here.
     * This dialog gets no top margin and square corners.
     */
    public BottomCalendarDialog(Context context,List<AuthTimeBean> item){
        super(context,R.style.bottom_dialog);
        this.authTimeBeans.clear();
        this.authTimeBeans.addAll(item);
        init(context,marginTop,topRoundCornerSiza);

    }

    /**
     * Order matters. init must run first because the setters below use the views it finds. The
     * fields must be copied before initDatePick, which reads them. updateView comes last because
     * it reads the selection that initDatePick put into the picker's model.
     */
    private BottomCalendarDialog(Builder builder) {
        super(builder.context, R.style.bottom_dialog);
        this.marginTop = builder.marginTop;
        this.topRoundCornerSiza = builder.topRoundCornerSiza;
        init(builder.context,marginTop,topRoundCornerSiza);
        confirmBtnVisible = builder.confirmBtnVisible;
        setTitle(builder.title);
        setSubTitle(builder.subTitle);
        setWarningTitle(builder.warningTitle);
        setSubTitleColor(builder.subTitleColor);
        singleDateOnly = builder.singleDateOnly;
        selectEndDateOnly = builder.selectEndDateOnly;
        busyDayCanSelect = builder.busyDayCanSelect;
        startDate = builder.startDate;
        endDate = builder.endDate;
        busyDays = builder.busyDays;
        emptyDays = builder.emptyDays;
        busyDaysList = builder.busyDaysList;
        isDisplayTag = builder.isDisplayTag;
        defaultTag = builder.defaultTag;
        activateTag = builder.activateTag;
        startDateTag = builder.startDateTag;
        endDateTag = builder.endDateTag;
        allowSameDay = builder.allowSameDay;
        isShowTime = builder.isShowTime;
        isEnablePreviousDay = builder.isEnablePreviousDay;
        isEnableAfterDay = builder.isEnableAfterDay;
        btnStartDateTip = builder.btnStartDateTip;
        btnEndDateTip = builder.btnEndDateTip;
        btnDoneTip = builder.btnDoneTip;
        isCanReset = builder.isCanReset;
        topRoundCornerSiza = builder.topRoundCornerSiza;
        yearStart = builder.yearStart;
        monthStart = builder.monthStart;
        isEndDataCanBeBusyDay = builder.isEndDataCanBeBusyDay;
        setOnDaySelectedListener(builder.onDaySelectedListener);
        initDatePick(builder.context);
        updateView(builder.context);
    }

    /**
     * Uses the two-argument constructor, so only init runs before show; the dialog appears without
     * picker data or button handlers.
     */
    public static BottomCalendarDialog show(Context context) {
        BottomCalendarDialog picker = new BottomCalendarDialog(context,R.style.bottom_dialog);
        picker.show();
        return picker;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    private void init(Context context,int marginTop,int topRoundCornerSize) {

        // Inflating with a null parent drops the layout params of the XML root, so they are
        // replaced by the FrameLayout params built below.
        View v = LayoutInflater.from(context).inflate(R.layout.merchant_calendar_dialog, null);
        setContentView(setViewRoundCorner(v,topRoundCornerSize));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = ThingThemeUtil.dp2px(context,marginTop);
        v.setLayoutParams(params);
        tvConfirm = v.findViewById(R.id.tv_confirm);
        tvResume = v.findViewById(R.id.tv_resume);
        toolbar = v.findViewById(R.id.toolbar);
        tvSubTitle = v.findViewById(R.id.tv_sub_title);
        tvWarningTitle = v.findViewById(R.id.tv_warning_title);
        dayPickerView =  v.findViewById(R.id.dpv_calendar);
        // 去掉导航下的灰色长线
        toolbar.hideTitleBarLine();
        Window dialogWindow = getWindow();
        // A fully transparent window background lets the rounded GradientDrawable of the content
        // view show, instead of the window's own rectangle.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams window = dialogWindow.getAttributes();
        window.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.gravity = Gravity.BOTTOM;
        window.windowAnimations = R.style.ThingCommonDialogBottomAnimation;
        // The alpha channel of the theme's N8 color is divided by 255f into the 0 to 1 range that
        // dimAmount takes. For example, an alpha of 51 gives a dim of 0.2.
        window.dimAmount = ColorUtil.INSTANCE.alpha(ThingTheme.INSTANCE.B1().getN8()) / 255f;
        dialogWindow.setAttributes(window);
    }

    private View setViewRoundCorner(View v,int topRoundCornerSize) {
        ColorStateList backgroundColors = ColorStateList.valueOf(getContext().getResources().getColor(R.color.thing_theme_color_b3));
        //设置上方圆角，如果有特殊需求，可以更改列表中的值来设置各个角的角度
        float[] pX = new float[]{ThingThemeUtil.dp2px(getContext(),topRoundCornerSize),ThingThemeUtil.dp2px(getContext(),topRoundCornerSize),ThingThemeUtil.dp2px(getContext(),topRoundCornerSize),ThingThemeUtil.dp2px(getContext(),topRoundCornerSize),0,0,0,0};
        GradientDrawable gradientDrawable;
        // The layout's own GradientDrawable is reused when present so its other settings stay;
        // either way its color is replaced by theme color b3.
        if (v.getBackground() instanceof GradientDrawable)
            gradientDrawable = (GradientDrawable) v.getBackground();
        else
            gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(backgroundColors);
        gradientDrawable.setCornerRadii(pX);

        v.setBackground(gradientDrawable);
        return v;
    }

    /**
     * Sets the reset and confirm buttons from the selection that initDatePick placed in the model,
     * then wires the close, confirm and reset actions.
     */
    private void updateView(Context context) {
        if (isCanReset){
            tvResume.setVisibility(View.VISIBLE);
        }else { tvResume.setVisibility(View.GONE);}

        if (confirmBtnVisible) {
            tvConfirm.setVisibility(View.VISIBLE);
        } else {
            tvConfirm.setVisibility(View.GONE);
        }


        if (singleDateOnly) {
            tvConfirm.setText(btnDoneTip);
            // In single mode the button starts enabled only when the model already has a first
            // day, which comes from a non-null startDate.
            if (dayPickerView.getDataModel().getSelectedDays().getFirst() != null){
                tvConfirm.setEnabled(true);
            }else tvConfirm.setEnabled(false);

        } else if (selectEndDateOnly) {
            // End-date-only mode always starts disabled, with the end-date prompt.
            tvConfirm.setText(btnEndDateTip);
            tvConfirm.setEnabled(false);
        } else {
            // Range mode needs both ends. getDayPickViewSelectDays leaves the last day null when
            // either date was rejected, or when the range contains a busy day.
            if (dayPickerView.getDataModel().getSelectedDays().getFirst() != null
                    && dayPickerView.getDataModel().getSelectedDays().getLast() != null) {
                tvConfirm.setText(btnDoneTip);
                tvConfirm.setEnabled(true);
            }else {
                tvConfirm.setText(btnStartDateTip);
                tvConfirm.setEnabled(false);
            }
        }
        // Each call adds one more left action to the toolbar; updateView runs once, from the
        // Builder constructor.
        toolbar.addLeftAction(new ToolbarBean(ToolbarActionType.Icon, ThingCommonToolbarIcon.CLOSE.getResId(), v -> dismiss()));
        tvConfirm.setOnClickListener(v -> onDaySelect(context));
        tvResume.setOnClickListener(v ->  resetDayPickerView());
    }

    private void initDatePick(Context context) {
        DataModel dataModel = new DataModel();
        // The default comes from Calendar.MONTH, which is zero-based, so a monthStart passed to
        // the Builder is read on the same scale (0 is January).
        dataModel.setYearStart(yearStart < 0 ? Calendar.getInstance().get(Calendar.YEAR) : yearStart);     // 默认为当前年份
        dataModel.setMonthStart(monthStart < 0 ? Calendar.getInstance().get(Calendar.MONTH) : monthStart); // 默认为当前月份
        // 120 months gives ten years of pages, counted from the start month.
        dataModel.setMonthCount(120);           // 默认往后120个月
        // Whatever this branch sets is replaced by the unconditional setDefaultTag(defaultTag)
        // call below, so the model ends up with defaultTag in both cases.
        if (isDisplayTag){
            dataModel.setDefaultTag("");
        }else {
            dataModel.setDefaultTag(defaultTag);// 显示弹窗传的标签
        }
        dataModel.setLeastDaysNum(2);             // 可选择的最少天数
        dataModel.setMostDaysNum(3650);             // 可选择的最多天数
        dataModel.setSelectEndDateOnly(selectEndDateOnly);     // 只选择结束时间
        dataModel.setSingleDateOnly(singleDateOnly);           // 只选择单日期
        dataModel.setBusyDayCanSelect(busyDayCanSelect);   // 占有的日期是否可被点击
        dataModel.setBusyDays(busyDays);                 // 占有的日期
        dataModel.setEmptyDays(emptyDays);                 // 空置的日期

        dataModel.setBusyDaysList(busyDaysList);
        dataModel.setDisplayTag(isDisplayTag);
        dataModel.setDefaultTag(defaultTag);
        dataModel.setActivateTag(activateTag);
        dataModel.setStartDateTag(startDateTag);
        dataModel.setEndDateTag(endDateTag);
        dataModel.setAllowSameDay(allowSameDay);
        dataModel.setEnablePreviousDay(isEnablePreviousDay);
        dataModel.setEnableAfterDay(isEnableAfterDay);
        dataModel.setShowTime(isShowTime);
        dataModel.setEndDataCanBeBusyDay(isEndDataCanBeBusyDay);
        // Built from startDate and endDate after checkDate filtering, so a preset date that falls
        // on a busy day starts out unselected.
        dataModel.setSelectedDays(getDayPickViewSelectDays());

        // onDayOfMonthSelected fires for each tapped day and drives the button through
        // updateConfirmBtn. onDateRangeSelected delivers the list of selected days.
        dayPickerView.setParameter(dataModel, new DatePickerController() {
            @Override
            public void onDayOfMonthSelected(CalendarDay calendarDay) {
                updateConfirmBtn(context,calendarDay);
            }
            @Override
            public void onDateRangeSelected(List<CalendarDay> selectedDays) {
                // The list is cleared and refilled rather than replaced, so the field keeps the
                // same list instance.
                mSelectedDays.clear();
                mSelectedDays.addAll(selectedDays);
                // Clearing selectedDay makes the next tap in updateConfirmBtn count as a new
                // start, not a repeat of the old one.
                selectedDay = null;
                // With two or more days, the first and last become the range; for example, a list
                // of 3, 4 and 5 March gives a start of 3 March and an end of 5 March. A one-day
                // list sets both ends only when same-day ranges are allowed in range mode;
                // otherwise the earlier start and end stay.
                if (selectedDays.size()>=2){
                    startDate = selectedDays.get(0).getDate();
                    endDate = selectedDays.get(selectedDays.size()-1).getDate();
                }else if (selectedDays.size() == 1 && allowSameDay && !singleDateOnly){ // 允许同一天,且为选择时间段情况
                    startDate = selectedDays.get(0).getDate();
                    endDate = selectedDays.get(0).getDate();
                }

                // The button is enabled after any range callback, whatever the list size.
                tvConfirm.setText(btnDoneTip);
                tvConfirm.setEnabled(true);
            }

            @Override
            public void alertSelectedFail(FailEven fail) {

            }
        });
        dayPickerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so the work runs once each time scrolling
                // stops, not on every frame.
                if (newState == 0){
                    // The cast needs the picker to use a LinearLayoutManager.
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int position = linearLayoutManager.findFirstVisibleItemPosition();
                    Calendar calendar = Calendar.getInstance();
                    // The adapter position is added as a month offset to today's month. For
                    // example, position 3 while today is in May gives August.
                    calendar.add(Calendar.MONTH,position);
                    int actualMinimum = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
                    // This moves the date to the first day of that month; the time of day stays at
                    // the current time.
                    calendar.set(Calendar.DAY_OF_MONTH,actualMinimum);
                    L.d(TAG, String.valueOf(position));
                    L.d(TAG, calendar.getTime() .toString());

                    // The listener receives the month's first day, not nearestDay; nearestDay only
                    // decides whether the callback fires at all.
                    CalendarDay nearestDay = getNearestDay(new CalendarDay(calendar));
                    if (onDayScrolledListener != null && nearestDay != null){
                        onDayScrolledListener.onDayScrolled(calendar.getTime());
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Builds the picker's initial selection. In single mode only the first day is set, from the
     * unfiltered startDate. In range mode both dates go through checkDate first, and the results
     * are written back into the fields.
     */
    private SelectedDays<CalendarDay> getDayPickViewSelectDays(){
        CalendarDay firstDay = null;
        CalendarDay lastDay = null;
        if (singleDateOnly){
            if (startDate != null){
                firstDay = new CalendarDay(startDate.getTime());
            }
        }else {
            // 将不可用部分移除，选择集合中剩下的就是符合要求的
            startDate = checkDate(startDate);
            endDate = checkDate(endDate);
            if (startDate != null){
                firstDay = new CalendarDay(startDate.getTime());
            }
            // An end is kept only when CalendarUtils.isContainSpecialDays returns false for the
            // range checked against busyDays, so a range across a busy day opens with just its
            // start selected.
            if (startDate!=null && endDate != null && !CalendarUtils.isContainSpecialDays(startDate,endDate,busyDays)){
                lastDay = new CalendarDay(endDate.getTime());
            }
        }
        return new SelectedDays<>(firstDay,lastDay);
    }
    private Date startDate,endDate;

    /**
     * Returns the date unchanged in single mode, for null, or when both busy lists are empty.
     * Otherwise it returns null when the date equals any busyDays entry under CalendarDay.equals.
     * busyDaysList only affects the early return and is never matched against the date.
     */
    private Date checkDate(Date date){
        if (singleDateOnly || date==null) return date;
        // 跨天选择的情况
        if (busyDays==null || busyDays.isEmpty())
            if (busyDaysList == null || busyDaysList.isEmpty())
                return date;
        if (busyDays != null && !busyDays.isEmpty()){
            // 所选日期是占用的日期
            CalendarDay calendarDay = new CalendarDay(date.getTime());
            for (CalendarDay day:busyDays){
                if (calendarDay.equals(day)){return null;}
            }
        }

        return date;
    }

    // 寻找最接近的日期
    private CalendarDay getNearestDay(CalendarDay calendarDay){
        List<CalendarDay> sortList = new ArrayList<>();
        if (busyDays!=null&&!busyDays.isEmpty()) sortList.addAll(busyDays);
        if (emptyDays!=null&&!emptyDays.isEmpty()) sortList.addAll(emptyDays);
        if (sortList.isEmpty()) return calendarDay;
        Collections.sort(sortList);
        if (calendarDay.compareTo(sortList.get(sortList.size()-1))>0) return calendarDay;
        if (calendarDay.compareTo(sortList.get(0))<0) return null;
        if (calendarDay.compareTo(sortList.get(0))>0 && calendarDay.compareTo(sortList.get(sortList.size()-1))<0){
            return sortList.get(sortList.size()-1);
        }
        return null;
    }

    /**
     * 合并更新业务相关需要展示的日期
     */
    public void setBusyDaysAndEmptyDays(List<CalendarDay> busyDays, List<CalendarDay> emptyDays){
        updateBusyDays(busyDays);
        updateEmptyDays(emptyDays);
    }

    /**
     * 设置展示的开始时间
     */
    public void setStartDate(Date startDate){
        this.startDate = checkDate(startDate);
    }

    /**
     * 设置展示的结束时间
     */
    public void setEndDate(Date endDate){
        this.endDate = checkDate(endDate);
    }

    /**
     * 更新当前的进度天数展示
     */
    public void updateDayPickerView(){
        DataModel dataModel = dayPickerView.getDataModel();
        dataModel.setBusyDays(busyDays);
        dataModel.setEmptyDays(emptyDays);
        dataModel.setSelectedDays(getDayPickViewSelectDays());
        dayPickerView.updateDataModel(dataModel);
    }

    /**
     * 重置
     */
    public void resetDayPickerView(){
        startDate = null;
        endDate = null;
        DataModel dataModel = dayPickerView.getDataModel();
        dataModel.setSelectedDays(new SelectedDays<>(null,null));
        dayPickerView.setDataModel(dataModel);
    }

    /**
     * An empty argument is a no-op, and an empty field simply takes all entries. Otherwise the
     * union goes through a HashSet, which drops duplicates by CalendarDay equality and loses the
     * order. For example, days 1 and 2 merged with days 2 and 3 leave three days. The field may be
     * the same list the caller gave the Builder, and that list is changed in place.
     */
    private void updateBusyDays(List<CalendarDay> business){
        if (business.isEmpty()) return;
        if (busyDays==null){busyDays= new ArrayList<>();}
        if (busyDays.isEmpty()){busyDays.addAll(business);return;}
        List<CalendarDay> calendarDays = new ArrayList<>();
        calendarDays.addAll(busyDays);
        calendarDays.addAll(business);
        HashSet<CalendarDay>             calendarDayHashSet = new HashSet<>(calendarDays);
        busyDays.clear();
        busyDays.addAll(calendarDayHashSet);
    }


    /**
     * Same merge as updateBusyDays, applied to the empty-day list; the parameter hides the field,
     * so the field is reached through this.
     */
    private void updateEmptyDays(List<CalendarDay> emptyDays){
        if (emptyDays.isEmpty()) return;
        if (this.emptyDays==null){this.emptyDays= new ArrayList<>();}
        if (this.emptyDays.isEmpty()){this.emptyDays.addAll(emptyDays);return;}
        List<CalendarDay> calendarDays = new ArrayList<>();
        calendarDays.addAll(this.emptyDays);
        calendarDays.addAll(emptyDays);
        Set<CalendarDay> calendarDayHashSet = new HashSet<>(calendarDays);
        this.emptyDays.clear();
        this.emptyDays.addAll(calendarDayHashSet);
    }

    /**
     * Holds the tapped start of a range, or the chosen single day; onDaySelect reports it only
     * while mSelectedDays is empty.
     */
    private CalendarDay selectedDay;
    private void updateConfirmBtn(Context context,CalendarDay day){
        // Without a confirm button, every tap reports at once and dismisses the dialog.
        if (!confirmBtnVisible){
            // 不需要确定按钮的情况,选一个日期就可以了
            this.selectedDay = day;
            onDaySelect(context);
            return;
        }
        if (!singleDateOnly){
            // 不是单选的情况
            if (selectedDay == null || selectedDay.getDate().getTime()!= day.getDate().getTime()){
                // 第一次选择或者与第一次选择的不是同一天
                this.selectedDay = day;
                startDate = day.getDate();
                endDate = null;
                tvConfirm.setEnabled(false);
                tvConfirm.setText(btnEndDateTip);
                return;
            }else if (!allowSameDay || !day.equals(selectedDay)){
                // 再次点击同一天,取消已选日期
                this.selectedDay = null;
                startDate = null;
                endDate = null;
                tvConfirm.setEnabled(false);
                tvConfirm.setText(btnStartDateTip);
                return;
            }
        }else {
            // 是单选的情况
            // 如果是单选则默认选择一天的数据
            this.selectedDay = day;
            startDate = day.getDate();

            tvConfirm.setText(btnDoneTip);
            tvConfirm.setEnabled(true);
            return;
        }
    }

    /**
     * Without a listener it returns before dismissing, so the dialog stays open. With one, it
     * always dismisses, even when neither a range nor a single day was reported.
     */
    private void onDaySelect(Context context) {
        if (onDaySelectedListener == null)return;

        if (!mSelectedDays.isEmpty()){
            L.d(TAG,mSelectedDays.get(0).getDate().toString());
            L.d(TAG,mSelectedDays.get(mSelectedDays.size()-1).getDate().toString());
            onDaySelectedListener.onDaysSelected(mSelectedDays.get(0).getDate(),mSelectedDays.get(mSelectedDays.size()-1).getDate());
        }else {
            if (selectedDay!=null){
                L.d(TAG,selectedDay.getDate().toString());
                onDaySelectedListener.onDaySelected(selectedDay.getDate());
            }
        }
        dismiss();
    }


    // 抬头标题
    private void setTitle(String title) {
        // An empty title keeps whatever title the toolbar already has.
        if (!TextUtils.isEmpty(title)){
            toolbar.setTitle(title);
        }
    }

    // 副标题
    private void setSubTitle(String subTitle) {
        if (TextUtils.isEmpty(subTitle)){
            tvSubTitle.setVisibility(View.GONE);
        }else {
            tvSubTitle.setText(subTitle);
            tvSubTitle.setVisibility(View.VISIBLE);
        }
    }

    // 副标题颜色
    private void setSubTitleColor(int subTitleColor) {
        // The value is applied as given, so the Builder's default of 0 reaches setTextColor
        // unchanged.
        tvSubTitle.setTextColor(subTitleColor);
    }

    // 普通提示语
    private void setWarningTitle(String tip) {
        if (TextUtils.isEmpty(tip)){
            tvWarningTitle.setVisibility(View.GONE);
        }else {
            tvWarningTitle.setVisibility(View.VISIBLE);
            tvWarningTitle.setText(tip);
        }
    }

    // 是否只选择单个日期
    private boolean singleDateOnly = false;
    // 是否可以单独选择结束日期
    private boolean selectEndDateOnly = false;
    /**
     * Read by checkDate, getNearestDay and the range check, and handed to the picker model as the
     * same reference.
     */
    private List<CalendarDay> busyDays;
    private List<CalendarDay> emptyDays;
    /**
     * Passed to the model, and here only consulted in checkDate's early-return test.
     */
    private List<SelectedDays<CalendarDay>> busyDaysList;
    private boolean isDisplayTag = false;
    private String defaultTag;
    private String activateTag;
    private String startDateTag;
    private String endDateTag;

    /**
     * These default to false here but to true in the Builder; only the Builder path assigns them.
     */
    private boolean isEnablePreviousDay;
    private boolean isEnableAfterDay;
    // 按钮文案
    private String btnStartDateTip;
    private String btnEndDateTip;
    private String btnDoneTip;

    private boolean isCanReset = false;
    private boolean isEndDataCanBeBusyDay = false;

    private OnDaySelectedListener onDaySelectedListener;
    private OnDayScrolledListener onDayScrolledListener;

    public void setOnDaySelectedListener(OnDaySelectedListener onDaySelectedListener) {
        this.onDaySelectedListener = onDaySelectedListener;
    }
    public void setOnDayScrolledListener(OnDayScrolledListener onDayScrolledListener) {
        this.onDayScrolledListener = onDayScrolledListener;
    }


    /**
     * onDaySelected carries a single date, and onDaysSelected carries the first and last dates of
     * a range.
     */
    public interface OnDaySelectedListener {
        void onDaySelected(Date date);
        void onDaysSelected(Date startDate, Date endDate);
    }

    /**
     * Receives the first day of the month shown first when scrolling stops, and only when
     * getNearestDay returns non-null.
     */
    public interface OnDayScrolledListener {
        void onDayScrolled(Date date);
    }

    public void clear() {
    }

    /**
     * Each value is copied into the dialog once, by build; changing the Builder afterwards does
     * not affect an existing dialog.
     */
    public static final class Builder {
        private Context context;
        // 抬头标题
        private String title;
        private String subTitle;
        private int subTitleColor;
        private String warningTitle;
        // 是否显示确定按钮
        private boolean confirmBtnVisible = false;
        // 是否只选择单个日期
        private boolean singleDateOnly = false;
        // 是否可以单独选择结束日期
        private boolean selectEndDateOnly = false;
        // 是否可以选中占用的日期
        private boolean busyDayCanSelect = false;
        private Date startDate;
        private Date endDate;
        private List<CalendarDay> busyDays;
        private List<CalendarDay> emptyDays;
        private List<SelectedDays<CalendarDay>> busyDaysList;
        // 初始化显示日期，默认显示系统日期
        private int yearStart = -1, monthStart = -1;
        private OnDaySelectedListener onDaySelectedListener;

        private boolean isDisplayTag = false;
        private String defaultTag;
        private String activateTag;
        private String startDateTag;
        private String endDateTag;

        private boolean allowSameDay = false;
        /**
         * Both day-direction switches are on unless turned off; the dialog's own fields would
         * otherwise default to off.
         */
        private boolean isEnablePreviousDay = true;
        private boolean isEnableAfterDay = true;
        private boolean isShowTime = false;

        private String btnStartDateTip;
        private String btnEndDateTip;
        private String btnDoneTip;

        /**
         * Passed through ThingThemeUtil.dp2px to become the content view's top margin.
         */
        private int marginTop;
        private boolean isCanReset;
        private int topRoundCornerSiza;
        private boolean isEndDataCanBeBusyDay = false;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setDefaultTag(String defaultTag) {
            this.defaultTag = defaultTag;
            return this;
        }
        public Builder setActivateTag(String activateTag) {
            this.activateTag = activateTag;
            return this;
        }
        public Builder setStartDateTag(String startDateTag) {
            this.startDateTag = startDateTag;
            return this;
        }
        public Builder setEndDateTag(String endDateTag) {
            this.endDateTag = endDateTag;
            return this;
        }
        public Builder setDisplayTag(boolean isDisplayTag) {
            this.isDisplayTag = isDisplayTag;
            return this;
        }

        public Builder confirmBtnVisible(boolean val) {
            confirmBtnVisible = val;
            return this;
        }
        public Builder title(String val) {
            title = val;
            return this;
        }
        public Builder subTitle(String val) {
            subTitle = val;
            return this;
        }
        public Builder warningTitle(String val) {
            warningTitle = val;
            return this;
        }
        public Builder subTitleColor(int val) {
            subTitleColor = val;
            return this;
        }

        public Builder singleDateOnly(boolean val) {
            singleDateOnly = val;
            return this;
        }

        public Builder selectEndDateOnly(boolean val) {
            selectEndDateOnly = val;
            return this;
        }

        public Builder busyDayCanSelect(boolean val) {
            busyDayCanSelect = val;
            return this;
        }

        public Builder startDate(Date val) {
            startDate = val;
            return this;
        }

        public Builder endDate(Date val) {
            endDate = val;
            return this;
        }
        public Builder busyDays(List<CalendarDay> val) {
            busyDays = val;
            return this;
        }
        public Builder emptyDays(List<CalendarDay> val) {
            emptyDays = val;
            return this;
        }
        public Builder busyDaysList(List<SelectedDays<CalendarDay>> val) {
            busyDaysList = val;
            return this;
        }

        public Builder onDaySelectedListener(OnDaySelectedListener val) {
            onDaySelectedListener = val;
            return this;
        }

        public Builder setAllowSameDay(boolean allowSameDay) {
            this.allowSameDay = allowSameDay;
            return this;
        }

        public Builder setEnablePreviousDay(boolean enablePreviousDay) {
            isEnablePreviousDay = enablePreviousDay;
            return this;
        }

        public Builder setEnableAfterDay(boolean enableAfterDay) {
            isEnableAfterDay = enableAfterDay;
            return this;
        }

        public Builder setShowTime(boolean showTime) {
            isShowTime = showTime;
            return this;
        }

        public Builder setBtnStartDateTip(String btnStartDateTip) {
            this.btnStartDateTip = btnStartDateTip;
            return this;
        }

        public Builder setBtnEndDateTip(String btnEndDateTip) {
            this.btnEndDateTip = btnEndDateTip;

            return this;
        }

        public Builder setBtnDoneTip(String btnDoneTip) {
            this.btnDoneTip = btnDoneTip;
            return this;
        }

        public Builder setMarginTop(int margin) {
            this.marginTop = margin;
            return this;
        }

        public Builder setCanReset(boolean canset) {
            this.isCanReset = canset;
            return this;
        }
        public Builder setTopRoundCornerSiza(int size) {
            this.topRoundCornerSiza = size;
            return this;
        }
        public Builder setYearStart(int yearStart) {
            this.yearStart = yearStart;
            return this;
        }
        public Builder setMonthStart(int monthStart) {
            this.monthStart = monthStart;
            return this;
        }

        public Builder setEndDataCanBeBusyDay(boolean isEndDataCanBeBusyDay) {
            this.isEndDataCanBeBusyDay = isEndDataCanBeBusyDay;
            return this;
        }


        /**
         * Each call creates and fully configures a new dialog without showing it; the caller must
         * call show.
         */
        public BottomCalendarDialog build() {
            return new BottomCalendarDialog(this);
        }
    }
}
