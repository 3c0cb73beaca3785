/*
 * Always-supported help and feedback row. A fixed string resource names it, the constructor's
 * message is passed to DevFunc, and DynamicSettingItemName.FEEDBACK places it in the dynamic
 * order.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The help and feedback row: a click opens the help centre.
 */
public class FuncFeedback extends DevFunc {


    public FuncFeedback(int msg) {
        super(msg);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_feedback;
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.FEEDBACK.getName();
    }
}
