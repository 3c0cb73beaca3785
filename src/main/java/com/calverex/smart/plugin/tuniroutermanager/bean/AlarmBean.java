package com.calverex.smart.plugin.tuniroutermanager.bean;

import java.util.Map;

/**
 * The alarm (timer) page to open: for a device or group, its dps, the task category, repeat mode,
 * filter switch and the page's title colour.
 */
public class AlarmBean {
    public String deviceId;
    public String groupId;
    public Map<String, Object> data;
    public String category;
    public Number repeat;
    public boolean enableFilter;
    public TimerConfig timerConfig;

    /** How the alarm page looks: its title background colour (#RRGGBB). */
    public static class TimerConfig {
        public String background;
    }
}
