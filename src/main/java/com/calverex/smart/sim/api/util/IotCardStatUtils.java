/*
 * Reports which entrance a user took into the cellular card recharge flow as a statistics event.
 * The event carries the source, one of the STAT_TYPE constants, and the product id.
 */
package com.calverex.smart.sim.api.util;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

/**
 * <p> description：蜂窝卡数据埋点 <br>
  */
public class IotCardStatUtils {

    /**
     * 设备设置页面
     */
    public static final String STAT_TYPE_DEVICE_SETTING = "1";
    /**
     *  首页面板弹窗
     */
    public static final String STAT_TYPE_PANEL_DIALOG = "2";

    /**
     * 用户点击入口来源
     * @param source
     * @param pid
     */
    public static void uploadRechargeEntranceSource(String source, String pid) {
        // When StatService is not registered, the event is dropped without error.
        StatService statService = (StatService) MicroContext.findServiceByInterface(StatService.class.getName());
        if (statService == null) return;
        Map<String, String> statArgsMap = new HashMap<>();
        // HashMap accepts null values, so a null source or pid is passed through as is.
        statArgsMap.put("source", source);
        statArgsMap.put("pid", pid);
        if (statService != null) {
            statService.event("thing_K64ruIODXOqSXyrRoVGsBvAVB7KjoyOE", statArgsMap);
        }
    }
}
