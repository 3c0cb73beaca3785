package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;

import com.calverex.smart.ipc.camera.ui.R;

import java.util.HashMap;
import java.util.List;

/**
 * The siren sounds of a camera (enum dp siren_sound): each value of the dp's range is named
 * "Sound n" by its value.
 */
public class FuncSelectSirenSounds {

    public static final String DP_SIREN_SOUND = "siren_sound";

    public static String getRingtoneName(Context context, Object value) {
        return value == null ? "" : context.getString(R.string.ipc_settings_siren_sound_item, String.valueOf(value));
    }

    /** The names of the sounds of the dp's range, by value. */
    public static HashMap<String, String> getRingtoneNames(Context context, List<String> range) {
        HashMap<String, String> names = new HashMap<>();
        if (range != null) {
            for (String value : range) {
                names.put(value, getRingtoneName(context, value));
            }
        }
        return names;
    }
}
