/*
 * Times operations with a stopwatch keyed by string. startTimeCost records a wall-clock start
 * under a key, and endTimeCost returns the elapsed milliseconds and removes the key, so each start
 * pairs with one end. Keys are either TimeConst values or a TimeConst value with ids appended, so
 * that measurements of the same kind for different apps or pages don't overwrite each other. The
 * map is a plain static HashMap shared by every caller.
 */
package com.zenlanex.smart.gzlminiapp.core.track;

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 打点计时工具类
 */
public class TimeConstUtil {
    /**
     * Values are System.currentTimeMillis readings, so a change of the device clock between start
     * and end shifts the measured cost.
     */
    private static final Map<String, Long> mapTimes = new HashMap<>();

    /**
     * 开始计时
     */
    public static void startTimeCost(String flag) {
        // Starting again with the same flag replaces the earlier start, so only the latest start
        // is measured.
        mapTimes.put(flag, System.currentTimeMillis());
    }

    /**
     * Drops a start without logging or returning a duration.
     */
    public static void cleanStartTimeByFlag(String flag) {
        mapTimes.remove(flag);
    }

    /**
     * 结束计时并返回计算的毫秒值
     */
    public static long endTimeCost(String flag) {
        // Stays -1 when no start is recorded, for example when end is called a second time for the
        // same flag.
        long costTime = -1;
        if (mapTimes.containsKey(flag)) {
            Long time = mapTimes.get(flag);
            // For example, a start at 1000 and an end at 1350 give 350. A null start counts as 0.
            costTime = System.currentTimeMillis() - (time == null ? 0 : time);
            mapTimes.remove(flag);
        }
        // Logged even when the result is -1.
        GZLLog.d("timeCost", flag + ":" + costTime + " ms");
        return costTime;
    }

    public static boolean containsKey(String key) {
        return mapTimes.containsKey(key);
    }

    /**
     * Holds timer key names. The string value, not the field name, is the stored key:
     * miniapp_start_load_js_time stores "miniapp_app_service_json_time" and
     * miniwidget_render_cost_time stores "miniwidget_allready_cost_time".
     */
    public static class TimeConst {
        public static final String miniapp_network_time = "miniapp_network_time";
        public static final String miniapp_zip_start_download_time = "miniapp_zip_start_download_time";
        public static final String miniapp_start_load_js_time = "miniapp_app_service_json_time";
        public static final String miniapp_view_js_inject_time = "miniapp_view_js_inject_time";
        public static final String miniapp_start_first_render_time = "miniapp_start_first_render_time";
        public static final String miniapp_close_loading_page_cost_time = "miniapp_close_loading_page_cost_time";
        public static final String miniapp_page_switch_time = "miniapp_page_switch_time"; // 页面切换耗时
        public static final String miniapp_page_attach_time = "miniapp_page_attach_time";

        public static final String miniapp_difflayer_createview_cost_time = "miniapp_difflayer_createview_cost_time";
        public static final String miniapp_difflayer_change_props_cost_time = "miniapp_difflayer_change_props_cost_time";

        public static final String miniapp_base_lib_time = "miniapp_base_lib_time";
        public static final String miniapp_base_lib_down_time = "miniapp_base_lib_down_time";
        public static final String miniapp_rn_load_time = "miniapp_rn_load_time";

        // 小部件
        public static final String miniwidget_launch_cost_time = "miniwidget_launch_cost_time";
        /**
         * WidgetStepTrack appends a widgetId to the launch, resource and render keys. It appends
         * appId plus pagePath to the total-load key and uses the download key bare, so only one
         * widget download is timed at a time.
         */
        public static final String miniwidget_resource_cost_time = "miniwidget_resource_cost_time";
        public static final String miniwidget_render_cost_time = "miniwidget_allready_cost_time";
        public static final String miniwidget_download_package_cost_time = "miniwidget_download_package_cost_time";
        public static final String miniwidget_start_load_total_cost_time = "miniwidget_start_load_total_cost_time";

        public static final String miniapp_start_download_time = "miniapp_start_download_time";
        public static final String miniapp_start_total_time = "miniapp_start_total_time";
        public static final String miniapp_user_stay_time = "miniapp_user_stay_time"; // 用户停留时间

        // 小功能
        public static final String minifunction_resources_cost = "minifunction_resources_cost";
        public static final String minifunction_jsinject_cost = "minifunction_jsinject_cost";
    }
}
