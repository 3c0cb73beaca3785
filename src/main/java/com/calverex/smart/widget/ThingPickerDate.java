/*
 * Shows up to three wheels for year, month and day, fills them from a nested year list that
 * DateUtils builds, and reports the chosen numbers through a CallBack. setData turns the current
 * date into selectYear, selectMonth and selectDay, builds mData and hides wheels by fields. It
 * then fills the wheels top-down: the years, the months of the selected year, then the days of the
 * selected month. Each wheel move calls onValueChange, which refills the lower wheels from mData,
 * reads the numbers back from the parallel value arrays and calls the CallBack. Parts hidden by
 * fields are reported as zero.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.widget.bean.ThingPickerDateBean;
import com.calverex.smart.widget.bean.ThingPickerDateDaysBean;
import com.calverex.smart.widget.bean.ThingPickerDateListBean;
import com.calverex.smart.widget.bean.ThingPickerDateMonthBean;
import com.calverex.smart.widget.bean.ThingPickerDateYearBean;
import com.calverex.smart.widget.type.ThingPickerDateFields;
import com.calverex.smart.widget.utils.DateUtils;

import java.util.List;

public class ThingPickerDate extends LinearLayout implements ThingPicker.OnValueChangeListener {
    private static final String TAG = "ThingPickerTime";
    private String thingThemeID;

    private ThingPicker viewYear;
    private ThingPicker viewMonth;
    private ThingPicker viewDay;

    /**
     * Parallel to the names each wheel shows: index i holds the numeric value string for wheel
     * position i, which onValueChange parses with Integer.parseInt.
     */
    private String[] selectYearList;
    private String[] selectMothList;
    private String[] selectDayList;

    /**
     * The last chosen numeric date parts. setData seeds them from DateUtils and onValueChange
     * overwrites them after every move; the show methods match list values against them to find
     * the starting index.
     */
    private int selectYear;
    private int selectMonth;
    private int selectDay;

    private ThingPickerDateFields fields;
    private CallBack callBack;
    /**
     * The year list, with months and days nested inside. It stays null until setData runs, and
     * showMonthList and showDaysList read it without a null check, so setData must come before any
     * wheel can change.
     */
    private ThingPickerDateListBean mData;

    //需要显示的条目的个数
    private int showItemCount = 3;


    public interface CallBack {
        void run(int selectYear, int selectMonth, int selectDay);
    }


    /**
     * Uses a null theme id and the default item count of 3, since no attributes are read.
     */
    public ThingPickerDate(Context context) {
        super(context);
        init();
    }

    public ThingPickerDate(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The item count is read before setThingThemeID because init passes the showItemCount
        // field, not the default, to each wheel.
        setAttributeSet(context, attrs, 0);
        setThingThemeID(ThingThemeUtil.getThingThemeID(context, attrs));

    }

    public ThingPickerDate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttributeSet(context, attrs, defStyleAttr);
        setThingThemeID(ThingThemeUtil.getThingThemeID(context, attrs));

    }

    private void setAttributeSet(Context context, AttributeSet attrs, int defStyleAttr) {
        // Reads showItemCount from the NumberPicker styleable and falls back to 3 when the
        // attribute is absent; the TypedArray must be recycled after use.
        TypedArray attributesArray = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker, defStyleAttr, 0);
        showItemCount = attributesArray.getInteger(R.styleable.NumberPicker_showItemCount, 3);
        attributesArray.recycle();
    }

    /**
     * Constructor.
     *
     * @param context       The app context.
     * @param thingThemeID Theme id (theme manager is enable).
     */
    public ThingPickerDate(Context context, String thingThemeID) {
        // Skips setAttributeSet, so showItemCount stays at 3.
        super(context);
        setThingThemeID(thingThemeID);
    }

    public String getThingThemeID() {
        return thingThemeID;
    }

    /**
     * Every call runs init, which inflates the layout into this view on the first run only and
     * rebinds the three wheels.
     */
    public void setThingThemeID(String thingThemeID) {
        this.thingThemeID = thingThemeID;
        init();
    }

    /**
     * @param number 需要显示的条目的个数
     */
    public void setShowItemCount(int number) {
        // Only forwards to the wheels and leaves the showItemCount field unchanged, so a later
        // setThingThemeID call, which runs init, brings back the field's value.
        viewYear.setShowItemCount(number);
        viewMonth.setShowItemCount(number);
        viewDay.setShowItemCount(number);
    }

    /**
     * 中间选中的条目的上下横线是否显示
     *
     * @param isShowLine true表示显示，false表示不显示
     */
    public void setSelectLine(boolean isShowLine) {
        viewYear.setSelectLine(isShowLine);
        viewMonth.setSelectLine(isShowLine);
        viewDay.setSelectLine(isShowLine);
    }

    private void init() {
        if (viewYear == null)
            LayoutInflater.from(getContext()).inflate(R.layout.widget_thing_picker_date, this);
        viewYear = (ThingPicker) findViewById(R.id.picker_year);
        viewYear.setShowItemCount(showItemCount);
        viewYear.setThingThemeID(thingThemeID);
        viewYear.setOnValueChangedListener(this);
        viewMonth = (ThingPicker) findViewById(R.id.picker_month);
        viewMonth.setShowItemCount(showItemCount);
        viewMonth.setThingThemeID(thingThemeID);
        viewMonth.setOnValueChangedListener(this);
        viewDay = (ThingPicker) findViewById(R.id.picker_day);
        viewDay.setShowItemCount(showItemCount);
        viewDay.setThingThemeID(thingThemeID);
        viewDay.setOnValueChangedListener(this);
        setShowItemCount(showItemCount);
    }


    //根据fields类型显示年、月、日
    private void setFields(ThingPickerDateFields fields) {

        // A null or unknown fields value changes no visibility and leaves the layout's defaults.
        if (fields == ThingPickerDateFields.YEAR) {    //年
            viewYear.setVisibility(View.VISIBLE);
            viewMonth.setVisibility(View.GONE);
            viewDay.setVisibility(View.GONE);
        } else if (fields == ThingPickerDateFields.MONTH) {  //年月
            viewYear.setVisibility(View.VISIBLE);
            viewMonth.setVisibility(View.VISIBLE);
            viewDay.setVisibility(View.GONE);
        } else if (fields == ThingPickerDateFields.DAY) {   //年月日
            viewYear.setVisibility(View.VISIBLE);
            viewMonth.setVisibility(View.VISIBLE);
            viewDay.setVisibility(View.VISIBLE);
        }
    }

    public void setData(ThingPickerDateBean data, CallBack callBack) {
        this.callBack = callBack;
        fields = data.fields;
        // DateUtils returns the parts as strings, with the year at index 0, the month at 1 and the
        // day at 2; parseInt throws NumberFormatException if one is not numeric.
        String[] selectDatas = DateUtils.getSelectDate(data.currentDate, data.startDate);
        selectYear = Integer.parseInt(selectDatas[0]);
        selectMonth = Integer.parseInt(selectDatas[1]);
        selectDay = Integer.parseInt(selectDatas[2]);
        mData = DateUtils.getData(data);

        setFields(data.fields);//日期装过来后先根据fields显隐UI
        // The order matters because showMonthList and showDaysList read viewYear.getValue(), so
        // the year wheel must be positioned first. Passing true makes them move their wheels to
        // selectMonth and selectDay.
        showYearList(mData, selectYear);
        showMonthList(true);
        showDaysList(true);
        // The callback gets the starting selection once. showNumData overwrites the fields
        // themselves, so the hidden parts stay zero afterwards.
        if (callBack != null) {
            showNumData();
            callBack.run(selectYear, selectMonth, selectDay);
        }
    }

    private void showNumData() {
        // Zeroes the parts that fields hides. For example, with MONTH the year and month are kept
        // and the day becomes 0.
        if (fields == ThingPickerDateFields.YEAR) {    //年
            selectMonth = 0;
            selectDay = 0;
        } else if (fields == ThingPickerDateFields.MONTH) {  //年月
            selectDay = 0;
        }
    }

    //是否循环
    public void setWrapSelectorWheel(boolean isWrap) {
        viewYear.setWrapSelectorWheel(isWrap);
        viewMonth.setWrapSelectorWheel(isWrap);
        viewDay.setWrapSelectorWheel(isWrap);
    }

    private void showYearList(ThingPickerDateListBean mListBean, int selectYear) {

        // Returns without touching the year wheel when the list is missing.
        if (mListBean == null || mListBean.yearList == null || mListBean.yearList.size() < 0)
            return;

        //显示年份
        int selectYearIndex = 0;
        // Wheel positions are list indexes from 0 to size-1; with an empty list the max value is
        // left as it was.
        viewYear.setMinValue(0);
        if (mListBean.yearList.size() > 0) {
            viewYear.setMaxValue(mListBean.yearList.size() - 1);
        }
        String[] showYear = new String[mListBean.yearList.size()];
        selectYearList = new String[mListBean.yearList.size()];
        for (int i = 0; i < mListBean.yearList.size(); i++) {
            if (mListBean.yearList.get(i) != null) {

                showYear[i] = mListBean.yearList.get(i).yearName;
                selectYearList[i] = mListBean.yearList.get(i).yearValue;
                // If no year matches, index 0 stays selected. If several match, the last one wins.
                if (Integer.parseInt(mListBean.yearList.get(i).yearValue) == selectYear) {
                    selectYearIndex = i;
                }
            }
        }
        viewYear.setValue(selectYearIndex);
        viewYear.setDisplayedValues(showYear);

    }

    private void showMonthList(boolean isInit) {
        // The year wheel's current position picks the year whose months are listed.
        if (mData.yearList == null || mData.yearList.size() <= viewYear.getValue()) {
            return;
        }
        ThingPickerDateYearBean mYearBean = mData.yearList.get(viewYear.getValue());

        if (mYearBean == null || mYearBean.monthList == null || mYearBean.monthList.size() < 0)
            return;

        //显示月份
        int selectMonthIndex = 0;
        viewMonth.setMinValue(0);
        if (mYearBean.monthList.size() > 0) {
            viewMonth.setMaxValue(mYearBean.monthList.size() - 1);
        }
        String[] showMonth = new String[mYearBean.monthList.size()];
        selectMothList = new String[mYearBean.monthList.size()];
        for (int i = 0; i < mYearBean.monthList.size(); i++) {
            if (mYearBean.monthList.get(i) != null) {

                showMonth[i] = mYearBean.monthList.get(i).monthName;
                selectMothList[i] = mYearBean.monthList.get(i).monthValue;
                if (Integer.parseInt(mYearBean.monthList.get(i).monthValue) == selectMonth) {
                    selectMonthIndex = i;
                }
            }
        }
        // Only on init does the month wheel move to the matched month. After a year change it
        // keeps its position index among the new year's months.
        if (isInit) {
            viewMonth.setValue(selectMonthIndex);
        }
        viewMonth.setDisplayedValues(showMonth);

    }

    private void showDaysList(boolean isInit) {

        if (mData.yearList == null || mData.yearList.size() <= viewYear.getValue()) {
            return;
        }

        ThingPickerDateYearBean mYearBean = mData.yearList.get(viewYear.getValue());

        if (mYearBean.monthList == null || mYearBean.monthList.size() <= 0)
            return;

        //显示日期
        int selectMonthIndex = 0;
        // On init, finds the month equal to selectMonth by comparing strings, so a monthValue of
        // "03" would not match 3 and index 0 would stay selected.
        for (int i = 0; i < mYearBean.monthList.size(); i++) {
            ThingPickerDateMonthBean mMonthBean = mYearBean.monthList.get(i);

            if (isInit) {
                if (TextUtils.equals(mMonthBean.monthValue, String.valueOf(selectMonth))) {
                    selectMonthIndex = i;
                }
            }
        }
        L.d(TAG, "currentMonth: " + selectMonthIndex);


        ThingPickerDateMonthBean mMonthBean;
        // On init the month comes from selectMonth; otherwise it comes from the month wheel's
        // position, clamped to the last month. For example, position 11 with six months uses index
        // 5.
        if (isInit) {
            mMonthBean = mYearBean.monthList.get(selectMonthIndex);
        } else {
            if (mYearBean.monthList.size() > viewMonth.getValue()) {
                mMonthBean = mYearBean.monthList.get(viewMonth.getValue());
            } else {
                mMonthBean = mYearBean.monthList.get(mYearBean.monthList.size() - 1);
            }
        }

        if (mMonthBean == null || mMonthBean.daysList == null || mMonthBean.daysList.size() < 0)
            return;

        List<ThingPickerDateDaysBean> days = mMonthBean.daysList;

        int selectDayIndex = 0;
        viewDay.setMinValue(0);
        if (days.size() > 0) {
            viewDay.setMaxValue(days.size() - 1);
        }

        String[] showDay = new String[days.size()];
        selectDayList = new String[days.size()];
        for (int j = 0; j < days.size(); j++) {
            if (days.get(j) != null) {
                showDay[j] = days.get(j).dayName;
                selectDayList[j] = days.get(j).dayValue;
                // An unmatched day leaves index 0 selected, as with years and months.
                if (Integer.parseInt(days.get(j).dayValue) == selectDay) {
                    selectDayIndex = j;
                }
            }
        }
        // Only on init is the day wheel moved. After a year or month change it keeps its index.
        if (isInit) {
            viewDay.setValue(selectDayIndex);
        }
        viewDay.setDisplayedValues(showDay);

    }

    @Override
    public void onValueChange(ThingPicker picker, int oldVal, int newVal) {
        // A year move refills months and then days, because the days depend on the month wheel. A
        // month move refills only the days, and a day move refills nothing.
        if (picker.getId() == R.id.picker_year) {
            showMonthList(false);
            showDaysList(false);
        } else if (picker.getId() == R.id.picker_month) {
            showDaysList(false);
        }
        // Reads the numbers at each wheel's position, including hidden wheels; showNumData then
        // zeroes the hidden parts before the callback.
        selectYear = Integer.parseInt(selectYearList[viewYear.getValue()]);
        selectMonth = Integer.parseInt(selectMothList[viewMonth.getValue()]);
        selectDay = Integer.parseInt(selectDayList[viewDay.getValue()]);
        if (callBack != null) {
            showNumData();
            callBack.run(selectYear, selectMonth, selectDay);
        }
    }
}
