package com.calverex.smart.ipc.panelmore.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.ipc.camera.ui.R;

/**
 * The recording settings of a camera with a screen: recording on the SD card, recording without
 * sound, and the playback volume. 101 asks for the list again, 102 carries whether a change was sent.
 */
public class PlayBackSettingModel extends DpListSettingModel {

    public PlayBackSettingModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler, 101, 102);
        addSwitch("record_switch", R.string.ipc_sdcard_record_switch);
        addSwitch("record_mute", R.string.ipc_playback_record_mute);
        addSlider("playback_volume", R.string.ipc_playback_volume);
    }
}
