/*
 * Offers the add-to-desktop entry only when the screen is not treated as a pad layout, and passes
 * its message code up to DevFunc.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.base.utils.LargeScreenUtil;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * 添加到桌面
 */
public class FuncAddDesktop extends DevFunc {

    public FuncAddDesktop(int msg) {
        super(msg);
    }

    @Override
    public boolean isSupport() {
        // Hidden when the large-screen check reports a pad layout; null is passed as its argument.
        return !LargeScreenUtil.showAsPad(null);
    }

    @Override
    public int getNameResId() {
        return R.string.speech_add_to_desktop;
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.ADD_TO_HOME.getName();
    }
}
