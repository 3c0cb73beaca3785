/*
 * Builds a row of equal-width wheels for hours, minutes and optionally seconds, holding one time
 * in seconds that is kept between the bean's minimum and maximum. show splits a time onto the
 * wheels, and getData sums the wheels back and clamps the result. A tick posted on the main thread
 * lowers the time by one second per second. reset restarts the tick, and onDestroy has to be
 * called to stop it.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.calverex.smart.dp.parser.api.IDpParser;
import com.calverex.smart.uispecs.component.NumberPicker;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.calverex.smart.uispecs.component.shortcutview.IShortcutContentManager;

/**
 * A countdown page: hour and minute wheels (and seconds for the plain countdown) over the page's
 * range; its value is the time in seconds. When asked to, it counts down while shown.
 */
public class ContentCountDownManager extends IShortcutContentManager {

    private final ContentTypeCountDownBean bean;
    private final NumberPicker hours;
    private final NumberPicker minutes;
    private final NumberPicker seconds;
    private int remaining;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Without a seconds wheel the wheels lose the part below a minute, so the count runs
            // on remaining instead; for example 125 becomes 124, shown as 0 h 2 min. With a
            // seconds wheel it reads the wheels, so the count continues from a turned wheel.
            int left = (seconds == null ? remaining : (int) getData()) - 1;
            // Once the next value would fall under the minimum, no further tick is posted, and the
            // display stays at the minimum.
            if (left >= bean.getMinTime()) {
                show(left);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public ContentCountDownManager(Context context, ContentTypeCountDownBean bean, boolean withSeconds,
                                   NumberPicker.Formatter formatter) {
        super(context, new LinearLayout(context));
        this.bean = bean;
        LinearLayout row = (LinearLayout) mContentView;
        row.setGravity(Gravity.CENTER);
        // The hour wheel's top is the number of whole hours in the maximum, so 7200 s gives a
        // range of 0 to 2. A negative maximum still gives 0.
        hours = wheel(context, row, Math.max(0, bean.getMaxTime() / 3600), formatter);
        minutes = wheel(context, row, 59, formatter);
        seconds = withSeconds ? wheel(context, row, 59, formatter) : null;
        // A wheel the user turns sets the time the count goes on from.
        NumberPicker.OnValueChangeListener picked = (picker, oldVal, newVal) -> remaining = (int) getData();
        hours.setOnValueChangedListener(picked);
        minutes.setOnValueChangedListener(picked);
        show(bean.getTime());
        if (bean.isNeedStartCounting()) {
            handler.postDelayed(tick, 1000);
        }
    }

    private static NumberPicker wheel(Context context, LinearLayout row, int max, NumberPicker.Formatter formatter) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        if (formatter != null) {
            picker.setFormatter(formatter);
        }
        row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void show(int time) {
        // For example, 3725 is shown as 1 h, 2 min (125 / 60) and 5 s.
        int clamped = Math.max(bean.getMinTime(), Math.min(bean.getMaxTime(), time));
        remaining = clamped;
        hours.setValue(clamped / 3600);
        minutes.setValue(clamped % 3600 / 60);
        if (seconds != null) {
            seconds.setValue(clamped % 60);
        }
    }

    /** Shows the given seconds, counting down from them if the page counts. */
    public void reset(int time) {
        // The pending tick is dropped first so that only one chain runs; two chains would count
        // down twice a second.
        handler.removeCallbacks(tick);
        show(time);
        if (bean.isNeedStartCounting()) {
            handler.postDelayed(tick, 1000);
        }
    }

    @Override
    public Object getData() {
        int time = hours.getValue() * 3600 + minutes.getValue() * 60 + (seconds == null ? 0 : seconds.getValue());
        // The wheels can hold more than the maximum, such as 2 h 59 min against a maximum of 7200
        // s. In that case this returns 7200.
        return Math.max(bean.getMinTime(), Math.min(bean.getMaxTime(), time));
    }

    @Override
    public void setData(Object data, IDpParser dpParseBean) {
        if (data instanceof Number) {
            reset(((Number) data).intValue());
        }
    }

    @Override
    public void onDestroy() {
        // This removes the pending tick; without it, the handler keeps posting every second while
        // the count lasts.
        handler.removeCallbacks(tick);
    }
}
