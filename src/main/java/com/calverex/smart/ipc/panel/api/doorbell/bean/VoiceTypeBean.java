package com.calverex.smart.ipc.panel.api.doorbell.bean;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * A voice changer effect of the door bell's intercom (the camera's audio effect type, 0 the plain
 * voice).
 */
public class VoiceTypeBean {
    private final int type;

    public VoiceTypeBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The voice's icon: 1 man, 2 uncle, 3 robot, 4 girl, any other the plain voice. */
    public int getDrawable() {
        switch (type) {
            case 1:
                return R.drawable.man_icon;
            case 2:
                return R.drawable.uncle_icon;
            case 3:
                return R.drawable.robot_icon;
            case 4:
                return R.drawable.girl_icon;
            default:
                return R.drawable.default_voice_icon;
        }
    }
}
