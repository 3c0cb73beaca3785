package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.ipc.camera.ui.R;

/**
 * Entry row of the door bell's voice library (dp voice_manager): a click sends the row's message,
 * which opens the library page.
 */
public class VoiceManagerFun extends DevFunc {
    private final boolean isSupport;

    public VoiceManagerFun(int msgClick, boolean isSupport) {
        super(msgClick);
        this.isSupport = isSupport;
    }

    @Override
    public boolean isSupport() {
        return isSupport;
    }

    @Override
    public int getNameResId() {
        return R.string.doorbell_vmsg_library_conf;
    }
}
