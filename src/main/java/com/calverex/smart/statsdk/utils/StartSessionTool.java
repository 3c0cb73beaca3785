/*
 * Keeps one identifier per app launch: a UUID created on demand, held in memory and saved in
 * preferences under "app_start_id".
 */
package com.calverex.smart.statsdk.utils;

import android.text.TextUtils;

import com.calverex.smart.android.base.utils.PreferencesUtil;

/**
 * App每次启动会话内的唯一标识
 *
 */
public class StartSessionTool {

    private static final String APP_START_ID = "app_start_id";

    private String APP_LAUNCH_ID = null;

    private StartSessionTool() {

    }

    public static StartSessionTool getInstance() {
        return INSTANCE_HOLDER.INSTANCE;
    }

    /**
     * A null id makes a new one, and an empty id is reloaded from preferences; otherwise the
     * in-memory value is returned.
     */
    public String getAppStartId() {
        if (APP_LAUNCH_ID == null) {
            createAppStartId();
        } else if (TextUtils.isEmpty(APP_LAUNCH_ID)) {
            APP_LAUNCH_ID = PreferencesUtil.getString(APP_START_ID);
        }
        return APP_LAUNCH_ID;
    }

    public void createAppStartId() {
        APP_LAUNCH_ID = ThingUUID.createUUID();
        PreferencesUtil.set(APP_START_ID, APP_LAUNCH_ID);
    }

    /**
     * After this, the next getAppStartId creates and saves a new id.
     */
    public void resetAppStartId() {
        APP_LAUNCH_ID = null;
    }

    private static final class INSTANCE_HOLDER {
        private static final StartSessionTool INSTANCE = new StartSessionTool();

        private INSTANCE_HOLDER() {
        }
    }
}
