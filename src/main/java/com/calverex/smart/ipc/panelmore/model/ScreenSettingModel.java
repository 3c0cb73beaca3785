package com.calverex.smart.ipc.panelmore.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.ipc.camera.ui.R;

/**
 * The screen of a doorbell's indoor unit: the screen switch, turning it off by itself, and its
 * brightness. 101 asks for the list again, 102 carries whether a change was sent.
 */
public class ScreenSettingModel extends DpListSettingModel {

    public ScreenSettingModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler, 101, 102);
        addSwitch("screen_switch", R.string.ipc_screen_switch);
        addSwitch("screen_auto_off", R.string.turn_off_the_screen_automatically);
        addSlider("screen_brightness", R.string.ipc_screen_brightness);
    }
}
