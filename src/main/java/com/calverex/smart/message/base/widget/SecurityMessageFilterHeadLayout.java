/*
 * A header bar with date, event and device tabs that reports each tab tap as a FILTER_TYPE
 * constant through FilterTypeClickListener. The same constants drive
 * SecurityMessageFilterContentLayout's selectFilterType and its confirm and reset handling. The
 * three setters rewrite each tab's label from the current selection, falling back to a default
 * string resource when nothing is selected.
 */
package com.calverex.smart.message.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calverex.smart.message.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SecurityMessageFilterHeadLayout extends FrameLayout implements View.OnClickListener{

    public static final int FILTER_TYPE_DATE = 0;
    public static final int FILTER_TYPE_EVENT = 1;
    public static final int FILTER_TYPE_DEVICE = 2;
    /**
     * NONE is the state of SecurityMessageFilterContentLayout when no panel is open; it is never
     * reported by a tap here.
     */
    public static final int FILTER_TYPE_NONE = -1;

    private FilterTypeClickListener filterTypeClickListener;

    private TextView date_selector_tv;
    private TextView class_selector_tv;
    private TextView device_selector_tv;

    public SecurityMessageFilterHeadLayout(Context context) {
        super(context);
        initView();
    }

    public SecurityMessageFilterHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SecurityMessageFilterHeadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SecurityMessageFilterHeadLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.security_message_alarm_filter_layout, this);

        view.findViewById(R.id.ll_date_select).setOnClickListener(this);
        view.findViewById(R.id.ll_class_select).setOnClickListener(this);
        view.findViewById(R.id.ll_device_select).setOnClickListener(this);

        date_selector_tv = view.findViewById(R.id.date_selector_tv);
        class_selector_tv = view.findViewById(R.id.class_selector_tv);
        device_selector_tv = view.findViewById(R.id.device_selector_tv);

    }

    public void setFilterTypeClickListener(FilterTypeClickListener filterTypeClickListener) {
        this.filterTypeClickListener = filterTypeClickListener;
    }

    public void setDateFilter(Date startDate, Date endDate) {
        // Missing either bound shows the default date label instead of a partial range.
        if(startDate == null || endDate == null){
            date_selector_tv.setText(getResources().getText(R.string.ipc_ai_fr_detect_time));
            return;
        }

        //设置时间展示格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");

        // Formats with the device's default locale and time zone, as year.month.day.
        String startForm = format.format(startDate);
        String endForm = format.format(endDate);

        // Strings are compared after formatting, so two times on the same calendar day show as one
        // date; otherwise the start and end are joined with "-".
        if(TextUtils.equals(startForm, endForm)){
            date_selector_tv.setText(startForm);
        }else{
            date_selector_tv.setText(startForm + "-" + endForm);
        }
    }

    public void setEventFilter(String eventStr) {
        // Null or empty text, such as an empty selection string from
        // getSelectedEventsOrDeviceStrs, restores the default label.
        if(!TextUtils.isEmpty(eventStr)){
            class_selector_tv.setText(eventStr);
        }else{
            class_selector_tv.setText(getResources().getText(R.string.push_alarm_event_type));
        }
    }

    public void setDeviceFilter(String deviceStr) {
        if(!TextUtils.isEmpty(deviceStr)){
            device_selector_tv.setText(deviceStr);
        }else{
            device_selector_tv.setText(getResources().getText(R.string.device_title));
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, tab taps are ignored.
        if(filterTypeClickListener == null){
            return;
        }

        if(v.getId() == R.id.ll_date_select){
            filterTypeClickListener.onSelected(SecurityMessageFilterHeadLayout.FILTER_TYPE_DATE);
        }else if(v.getId() == R.id.ll_class_select) {
            filterTypeClickListener.onSelected(SecurityMessageFilterHeadLayout.FILTER_TYPE_EVENT);
        }else if(v.getId() == R.id.ll_device_select) {
            filterTypeClickListener.onSelected(SecurityMessageFilterHeadLayout.FILTER_TYPE_DEVICE);
        }
    }

    public interface FilterTypeClickListener {
        /**
         * Receives FILTER_TYPE_DATE, FILTER_TYPE_EVENT or FILTER_TYPE_DEVICE for the tapped tab.
         */
        void onSelected(int type);
    }
}
