package com.calverex.smart.outdoor.outdoor.plugin.values.add.api;

import android.app.Activity;
import android.app.AlertDialog;

import com.calverex.smart.api.service.MicroService;
import com.ty.treeow.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The outdoor device's value-added services: the channels an alarm goes out on (push, phone call,
 * SMS), picked by the user in a list that starts from the panel's current choice.
 */
public class ValuesAddService extends MicroService {
    private static final String[] MODES = {"choosePush", "choosePhone", "chooseSms"};

    /**
     * A device's value-added services as this phone last kept them (SmartServiceInfoBean as JSON),
     * or "" when none are kept.
     */
    public String getDeviceValuesAddLocalStatus(String devId) {
        return com.calverex.stencil.utils.PreferencesUtil.getString("values_add_status_" + devId);
    }

    /** Answers the picked channels once the user confirms; nothing when the list is cancelled. */
    public void selectAlarmMode(Activity activity, Map<String, Boolean> modes, ValuesAddCallback callback) {
        final boolean[] checked = new boolean[MODES.length];
        for (int i = 0; i < MODES.length; i++) {
            checked[i] = Boolean.TRUE.equals(modes.get(MODES[i]));
        }
        String[] labels = {activity.getString(R.string.outdoor_alarm_push), activity.getString(R.string.outdoor_alarm_phone),
                activity.getString(R.string.outdoor_alarm_sms)};
        new AlertDialog.Builder(activity)
                .setTitle(R.string.outdoor_alarm_mode)
                .setMultiChoiceItems(labels, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Map<String, Boolean> picked = new HashMap<>();
                    for (int i = 0; i < MODES.length; i++) {
                        picked.put(MODES[i], checked[i]);
                    }
                    callback.onCallback(picked);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
