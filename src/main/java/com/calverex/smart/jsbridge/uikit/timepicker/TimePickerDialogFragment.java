package com.calverex.smart.jsbridge.uikit.timepicker;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;

import java.util.Calendar;

/**
 * The time picker a page opens (plugin.ui.timePicker): starts on "hour" and "minute" of its
 * arguments, in 24-hour form when "is24Hour", and tells the listener the time chosen.
 */
public class TimePickerDialogFragment extends DialogFragment {
    private TimePickerDialog.OnTimeSetListener mOnTimeSetListener;

    public void setOnTimeSetListener(TimePickerDialog.OnTimeSetListener listener) {
        mOnTimeSetListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        return new TimePickerDialog(getActivity(), mOnTimeSetListener,
                args.getInt("hour", now.get(Calendar.HOUR_OF_DAY)),
                args.getInt("minute", now.get(Calendar.MINUTE)),
                args.getBoolean("is24Hour", true));
    }
}
