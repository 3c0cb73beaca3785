/*
 * Shows an editable start–end time period as a compound view: the attribute constructor inflates
 * the layout of hour, minute and AM/PM wheels plus text labels, and setStartEndTime stores two
 * 24-hour "HH:mm" strings and runs initView. initView looks up the children, fills the labels,
 * sets the hour range to 1..12 or 0..23 and attaches a listener to every wheel. Each listener
 * rebuilds the edited time in the picker's own clock (startTimeing/endTimeing), converts it to
 * 24-hour form in sStartTime/sEndTime, refreshes the day label through TimeTransferUtils.judgeDay
 * and reports both times. setStartEndTime must follow inflation, because initView only finds views
 * that the attribute constructor has added.
 */
package com.calverex.smart.uispecs.component.timepicker;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.NumberPicker;
import com.calverex.smart.widget.utils.TimeTransferUtils;
import com.calverex.smart.uispecs.component.util.Utils;

import java.util.Locale;

public class SETimerPicker extends LinearLayout {

    /**
     * Assigned only by the attribute constructor; initView reads the AM/PM strings through it.
     */
    private Context mContext;


    /**
     * The start and end as passed in, in 24-hour form; they pick the initial AM/PM and feed the
     * first day-label computation.
     */
    private String startTime;
    private String endTime;
    private Typeface typeface;

    /**
     * Listeners read this field when they fire, not when they are registered, so it chooses both
     * the hour text format and whether a conversion to 24 hours runs.
     */
    private boolean isTimeMode12Hour = false;

    /**
     * May stay null; every callback checks before reporting.
     */
    private OnTimePickerChangeListener listener;

    /**
     * The AM/PM text now shown for each side; a listener compares it with amPmArray[0] to pass 0
     * for AM or 1 for any other text to twelevTo24.
     */
    private String mStartMode = "";
    private String mEndMode = "";
    /**
     * The time in the picker's own clock; the wheel listeners rebuild it zero-padded, e.g. "03:15"
     * in 12-hour mode.
     */
    private String startTimeing = "";
    private String endTimeing = "";

    /**
     * The 24-hour values handed to the listener; they start as the inputs, so an untouched side is
     * reported unchanged.
     */
    private String sStartTime;
    private String sEndTime;

    /**
     * Does no inflation, so the child views that initView looks up are not added here.
     */
    public SETimerPicker(Context context) {
        super(context);
    }

    /**
     * Inflates the layout before any setStartEndTime call can reach initView.
     */
    public SETimerPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, this);
    }

    /**
     * Shortcut for 24-hour mode.
     */
    public void setStartEndTime(String startTime, String endTime) {
        setStartEndTime(false, startTime, endTime);
    }

    /**
     * Resets the reported values to the inputs and rebuilds every view and listener, so each call
     * replaces the previous state.
     */
    public void setStartEndTime(boolean isTimeMode12Hour, String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.isTimeMode12Hour = isTimeMode12Hour;
        this.sStartTime = startTime;
        this.sEndTime = endTime;
        initView();
    }

    public void setOnTimePickerChangeListener(OnTimePickerChangeListener listener) {
        this.listener = listener;
    }

    private void initView() {
        // The font is loaded again on every initView call and applied to all six time labels.
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/UispecsSansCondensed-Bold.ttf");
        TextView mTvStartHour = (TextView) findViewById(R.id.tv_start_hour);
        TextView mTvStartMinute = (TextView) findViewById(R.id.tv_start_minute);
        TextView mTvStartMH = (TextView) findViewById(R.id.tv_start_mh);
        mTvStartHour.setTypeface(typeface);
        mTvStartMinute.setTypeface(typeface);
        mTvStartMH.setTypeface(typeface);
        mTvStartMH.setText(":");

        TextView mTvEndHour = (TextView) findViewById(R.id.tv_end_hour);
        TextView mTvEndMinute = (TextView) findViewById(R.id.tv_end_minute);
        TextView mTvEndMH = (TextView) findViewById(R.id.tv_end_mh);
        mTvEndHour.setTypeface(typeface);
        mTvEndMinute.setTypeface(typeface);
        mTvEndMH.setTypeface(typeface);
        mTvEndMH.setText(":");

        // Its text always comes from judgeDay, both initially and after every wheel change.
        final TextView mTvday = (TextView) findViewById(R.id.tv_day);

        //NumberPicker
        final NumberPicker mStartHour = (NumberPicker) findViewById(R.id.start_hour);
        final NumberPicker mStartMinute = (NumberPicker) findViewById(R.id.start_minute);
        final NumberPicker startTimeModePicker = (NumberPicker) findViewById(R.id.start_time_mode);
        final TextView mTvStartDayMode = (TextView) findViewById(R.id.tv_start_day_mode);

        final NumberPicker mEndHour = (NumberPicker) findViewById(R.id.end_hour);
        final NumberPicker mEndMinute = (NumberPicker) findViewById(R.id.end_minute);
        NumberPicker endTimeModePicker = (NumberPicker) findViewById(R.id.end_time_mode);

        final TextView mTvEndDayMode = (TextView) findViewById(R.id.tv_end_day_mode);
        // Index 0 is AM and index 1 is PM; the AM/PM wheels use their value as an index into this
        // array.
        final String[] amPmArray = new String[]{mContext.getString(R.string.timer_am), mContext.getString(R.string.timer_pm)};
        String[] startHourMinute;
        String[] endHourMinute;
        if (isTimeMode12Hour) {
            // The converted text must contain a colon, because indexes 0 and 1 of the split are
            // read below.
            startHourMinute = TimeTransferUtils.twentyfourTo12OnlyTime(startTime).split(":");
            endHourMinute = TimeTransferUtils.twentyfourTo12OnlyTime(endTime).split(":");

            mTvStartHour.setText(startHourMinute[0]);
            mTvStartMinute.setText(startHourMinute[1]);
            startTimeing = TimeTransferUtils.twentyfourTo12OnlyTime(startTime);
            mTvEndHour.setText(endHourMinute[0]);
            mTvEndMinute.setText(endHourMinute[1]);
            endTimeing = TimeTransferUtils.twentyfourTo12OnlyTime(endTime);


            startTimeModePicker.setVisibility(VISIBLE);
            startTimeModePicker.setMaxValue(1);
            startTimeModePicker.setMinValue(0);

            // The comparison is on strings, so it needs two-digit hours: "09:30" sorts before
            // "12:00" and gives 0 (AM), while "12:00" and "18:45" give 1 (PM).
            startTimeModePicker.setValue(startTime.compareTo("12:00") < 0 ? 0 : 1);
            startTimeModePicker.disableInput();
            startTimeModePicker.setDisplayedValues(amPmArray);

            mTvStartDayMode.setText(startTime.compareTo("12:00") < 0 ? R.string.timer_am : R.string.timer_pm);
            mStartMode = mTvStartDayMode.getText().toString();

            endTimeModePicker.setVisibility(VISIBLE);
            endTimeModePicker.setMaxValue(1);
            endTimeModePicker.setMinValue(0);
            endTimeModePicker.disableInput();
            endTimeModePicker.setDisplayedValues(amPmArray);

            mTvEndDayMode.setVisibility(VISIBLE);

            endTimeModePicker.setValue(endTime.compareTo("12:00") < 0 ? 0 : 1);
            mTvEndDayMode.setText(endTime.compareTo("12:00") < 0 ? R.string.timer_am : R.string.timer_pm);
            mEndMode = mTvEndDayMode.getText().toString();

            // Removes the end hour's left margin and gives the end minute a 25 dp right margin
            // while the end AM/PM wheel is visible.
            LinearLayout.LayoutParams hourParams = (LinearLayout.LayoutParams) mEndHour.getLayoutParams();
            hourParams.leftMargin = 0;
            mEndHour.setLayoutParams(hourParams);

            LinearLayout.LayoutParams minuteParams = (LinearLayout.LayoutParams) mEndMinute.getLayoutParams();
            minuteParams.rightMargin = Utils.convertDpToPixel(getContext(), 25);
            mEndMinute.setLayoutParams(minuteParams);

            // Final copies let the anonymous listeners capture these locals.
            final NumberPicker finalEndTimeModePicker = endTimeModePicker;

            final TextView finalDayView = mTvday;
            startTimeModePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Guards the array index against a wheel value outside 0..1.
                    if (newVal < amPmArray.length) {
                        mTvStartDayMode.setText(amPmArray[newVal]);
                        mStartMode = amPmArray[newVal];
                    }
                    if (isTimeMode12Hour) {
                        // Only the AM/PM flag changes here; the hour and minute come from
                        // startTimeing, e.g. switching to PM with "03:15" calls twelevTo24(1,
                        // "03:15").
                        sStartTime = TimeTransferUtils.twelevTo24(!TextUtils.equals(mStartMode, amPmArray[0]) ? 1 : 0, startTimeing);
                    }
                    if (listener != null) {
                        listener.onChange(sStartTime, sEndTime);
                    }

                    // Recomputed from the live wheel values and the 12-hour strings, so it follows
                    // the new AM/PM choice.
                    finalDayView.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, startTimeModePicker.getValue(), finalEndTimeModePicker.getValue(), startTimeing, endTimeing));
                }
            });

            endTimeModePicker = finalEndTimeModePicker;
            final NumberPicker finalEndTimeModePicker2 = endTimeModePicker;
            // Mirrors the start AM/PM listener for the end side, updating mEndMode and sEndTime.
            endTimeModePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (newVal < amPmArray.length) {
                        mTvEndDayMode.setText(amPmArray[newVal]);
                        mEndMode = amPmArray[newVal];
                    }
                    if (isTimeMode12Hour) {
                        sEndTime = TimeTransferUtils.twelevTo24(!TextUtils.equals(mEndMode, amPmArray[0]) ? 1 : 0, endTimeing);
                    }
                    if (listener != null) {
                        listener.onChange(sStartTime, sEndTime);
                    }
                    finalDayView.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, startTimeModePicker.getValue(), finalEndTimeModePicker2.getValue(), startTimeing, endTimeing));
                }
            });

            // In 12-hour mode the hour wheels run from 1 to 12, so the converted hour parsed below
            // must fall inside that range.
            mStartHour.setMaxValue(12);
            mStartHour.setMinValue(1);

            mEndHour.setMaxValue(12);
            mEndHour.setMinValue(1);
        } else {
            startHourMinute = startTime.split(":");
            endHourMinute = endTime.split(":");

            // In this branch the AM/PM wheels are left unset, but their values are still passed to
            // judgeDay further down.
            mStartHour.setMaxValue(23);
            mStartHour.setMinValue(0);
            mEndHour.setMaxValue(23);
            mEndHour.setMinValue(0);

            startTimeing = startTime;
            endTimeing = endTime;
            mTvStartHour.setText(startHourMinute[0]);
            mTvStartMinute.setText(startHourMinute[1]);

            mTvEndHour.setText(endHourMinute[0]);
            mTvEndMinute.setText(endHourMinute[1]);
        }
        final NumberPicker finalStartTimeModePicker = startTimeModePicker;
        final NumberPicker finalEndTimeModePicker = endTimeModePicker;
        // The first day label uses the original 24-hour strings, while later updates pass
        // startTimeing/endTimeing.
        mTvday.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, startTimeModePicker.getValue(), endTimeModePicker.getValue(), startTime, endTime));

        // The hour is set before its change listener is attached, so this initial value does not
        // go through the callback.
        mStartHour.setValue(Integer.parseInt(startHourMinute[0]));
        mEndHour.setValue(Integer.parseInt(endHourMinute[0]));
        final TextView finalDayView1 = mTvday;
        final TextView finalSHour = mTvStartHour;
        final TextView finalSMinute = mTvStartMinute;
        final TextView finalEHour = mTvEndHour;
        final TextView finalEMinute = mTvEndMinute;
        // In 12-hour mode hours are unpadded and otherwise two digits, e.g. 7 shows as "7" or
        // "07".
        mStartHour.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                if (isTimeMode12Hour) {
                    return String.valueOf(value);
                }
                return String.format(Locale.US, "%02d", value);
            }
        });

        mStartHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Builds a zero-padded "HH:mm" from the new hour and the current minute, e.g. hour
                // 7 and minute 5 give "07:05"; this is also done in 12-hour mode.
                String st = (newVal < 10 ? "0" + newVal : newVal) + ":" + (mStartMinute.getValue() < 10 ? "0" + mStartMinute.getValue() : mStartMinute.getValue());
                startTimeing = st;
                if (isTimeMode12Hour) {
                    // The 12-hour label drops the padding that st keeps.
                    finalSHour.setText("" + newVal);
                } else {
                    finalSHour.setText((newVal < 10 ? "0" + newVal : newVal + "") + "");
                }
                finalSMinute.setText((mStartMinute.getValue() < 10 ? "0" + mStartMinute.getValue() : mStartMinute.getValue() + "") + "");
                if (isTimeMode12Hour) {
                    // Uses the AM/PM text last stored in mStartMode, so the earlier AM/PM choice
                    // still applies after the hour changes.
                    sStartTime = TimeTransferUtils.twelevTo24(!TextUtils.equals(mStartMode, amPmArray[0]) ? 1 : 0, startTimeing);
                } else {
                    sStartTime = st;
                }
                // The day label uses the new start with the current end.
                finalDayView1.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, finalStartTimeModePicker.getValue(), finalEndTimeModePicker.getValue(), st, endTimeing));

                if (listener != null) {
                    listener.onChange(sStartTime, sEndTime);
                }
            }
        });

        // Range and value are set before the listener is attached, so the initial minute triggers
        // no report.
        mStartMinute.setMaxValue(59);
        mStartMinute.setMinValue(0);
        mStartMinute.setValue(Integer.parseInt(startHourMinute[1]));
        mStartMinute.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Minutes always show two digits, e.g. 5 shows as "05".
                return String.format(Locale.US, "%02d", value);
            }
        });

        mStartMinute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Same rebuild as the start-hour listener, but the minute comes from newVal and
                // the hour from the wheel.
                String st = (mStartHour.getValue() < 10 ? "0" + mStartHour.getValue() : mStartHour.getValue()) + ":" + (newVal < 10 ? "0" + newVal : newVal);
                startTimeing = st;
                // The hour label is rewritten as well, so both start labels match the wheels after
                // any minute change.
                if (isTimeMode12Hour) {
                    finalSHour.setText("" + mStartHour.getValue());
                } else {
                    finalSHour.setText((mStartHour.getValue() < 10 ? "0" + mStartHour.getValue() : mStartHour.getValue() + "") + "");
                }
                finalSMinute.setText((newVal < 10 ? "0" + newVal : newVal + "") + "");
                if (isTimeMode12Hour) {
                    sStartTime = TimeTransferUtils.twelevTo24(!TextUtils.equals(mStartMode, amPmArray[0]) ? 1 : 0, startTimeing);
                } else {
                    sStartTime = st;
                }
                finalDayView1.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, finalStartTimeModePicker.getValue(), finalEndTimeModePicker.getValue(), st, endTimeing));

                if (listener != null) {
                    listener.onChange(sStartTime, sEndTime);
                }
            }
        });

        // Same hour format as the start side: unpadded in 12-hour mode, two digits otherwise.
        mEndHour.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                if (isTimeMode12Hour) {
                    return String.valueOf(value);
                }
                return String.format(Locale.US, "%02d", value);
            }
        });

        mEndHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Builds "HH:mm" for the end from the new hour and the current end minute, e.g. 11
                // and 0 give "11:00".
                String st = (newVal < 10 ? "0" + newVal : newVal) + ":" + (mEndMinute.getValue() < 10 ? "0" + mEndMinute.getValue() : mEndMinute.getValue());
                endTimeing = st;
                if (isTimeMode12Hour) {
                    finalEHour.setText("" + newVal);
                } else {
                    finalEHour.setText((newVal < 10 ? "0" + newVal : newVal + "") + "");
                }
                finalEMinute.setText((mEndMinute.getValue() < 10 ? "0" + mEndMinute.getValue() : mEndMinute.getValue() + "") + "");
                if (isTimeMode12Hour) {
                    // Converts with the end side's own AM/PM text in mEndMode.
                    sEndTime = TimeTransferUtils.twelevTo24(!TextUtils.equals(mEndMode, amPmArray[0]) ? 1 : 0, endTimeing);
                } else {
                    sEndTime = st;
                }
                // Passes the current startTimeing and the new end.
                finalDayView1.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, finalStartTimeModePicker.getValue(), finalEndTimeModePicker.getValue(), startTimeing, st));
                if (listener != null) {
                    listener.onChange(sStartTime, sEndTime);
                }
            }
        });

        // The end minute is configured before its listener, as on the start side.
        mEndMinute.setMaxValue(59);
        mEndMinute.setMinValue(0);
        mEndMinute.setValue(Integer.parseInt(endHourMinute[1]));
        mEndMinute.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });

        mEndMinute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The end hour comes from the wheel and the minute from newVal; the result
                // replaces endTimeing.
                String st = (mEndHour.getValue() < 10 ? "0" + mEndHour.getValue() : mEndHour.getValue()) + ":" + (newVal < 10 ? "0" + newVal : newVal);
                endTimeing = st;
                if (isTimeMode12Hour) {
                    finalEHour.setText("" + mEndHour.getValue());
                } else {
                    finalEHour.setText((mEndHour.getValue() < 10 ? "0" + mEndHour.getValue() : mEndHour.getValue() + "") + "");
                }
                finalEMinute.setText((newVal < 10 ? "0" + newVal : newVal + "") + "");
                if (isTimeMode12Hour) {
                    // Same 12-hour to 24-hour conversion as the end-hour listener.
                    sEndTime = TimeTransferUtils.twelevTo24(!TextUtils.equals(mEndMode, amPmArray[0]) ? 1 : 0, endTimeing);
                } else {
                    sEndTime = st;
                }
                // Every end change reports the stored sStartTime together with the new sEndTime.
                finalDayView1.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, finalStartTimeModePicker.getValue(), finalEndTimeModePicker.getValue(), startTimeing, st));

                if (listener != null) {
                    listener.onChange(sStartTime, sEndTime);
                }
            }
        });
    }

    /**
     * Passing this view as the root attaches the inflated children directly under the
     * LinearLayout, which is where initView's findViewById calls look.
     */
    private void init(final Context context, ViewGroup container) {
        LayoutInflater.from(context).inflate(R.layout.uispecs_effective_period, container);
    }
}
