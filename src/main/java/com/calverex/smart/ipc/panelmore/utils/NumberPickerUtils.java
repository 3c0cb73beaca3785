package com.calverex.smart.ipc.panelmore.utils;

import android.os.Build;
import android.widget.EditText;
import android.widget.NumberPicker;

/**
 * Colours the numbers of a platform {@link NumberPicker}: its input field, and the wheel where the
 * platform has a setter for it (Android 10 and later).
 */
public class NumberPickerUtils {

    public static void setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        for (int i = 0; i < numberPicker.getChildCount(); i++) {
            if (numberPicker.getChildAt(i) instanceof EditText) {
                ((EditText) numberPicker.getChildAt(i)).setTextColor(color);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            numberPicker.setTextColor(color);
        }
    }
}
