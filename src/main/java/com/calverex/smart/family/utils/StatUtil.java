/*
 * Static helpers that report analytics events through whatever StatService the micro-service
 * manager provides, plus the event keys the family screens pass to them. Each helper looks the
 * service up again on every call and quietly drops the event when none is registered, so callers
 * need no setup or null checks. The three helpers differ only in payload: none, a string map, or a
 * home and member id pair sent as an object map.
 */
package com.calverex.smart.family.utils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public final class StatUtil {
    /**
     * The private constructor keeps the class from being instantiated; only its static members are
     * meant to be used.
     */
    private StatUtil() {

    }
    /**
     * 点击创建家庭
     */
    public static final String EVENT_CREATE_FAMILY_CLICK = "thing_21291jh99cg5opfe7jdo6se0r3l1mq69";
    /**
     * 创建家庭成功
     */
    public static final String EVENT_CREATE_FAMILY_SUCCESS = "thing_iwrj2fpc8y1mn49max21u1vzriyy9mgm";
    /**
     * 点击加入家庭
     */
    public static final String EVENT_JOIN_FAMILY_CLICK = "thing_hbynwql4piraz4etyrr7h22ksr46p8rl";
    /**
     * 加入家庭成功
     */
    public static final String EVENT_FAMILY_JOIN_SUCCESS = "thing_4lh9xqtbggw0wlucuae7drpj4ceynq38";

    /**
     * 点击添加房间
     */
    public static final String EVENT_ROOM_ADD_CLICK = "thing_or4a7c10x6ns3pakavtqk2ep6maraakt";
    /**
     * 房间添加成功
     */
    public static final String EVENT_ROOM_ADD_SUCCESS = "thing_67ep9g3qd5hwkbtb8kkuy8zvxciasuv6";
    /**
     * 添加成员
     */
    public static final String EVENT_FAMILY_ADD_MEMBER = "thing_03ibzmg7mbbzrgwiyjelnndggpk0w6p7";


    /**
     * Event keys without a descriptive comment; like the others, these strings are opaque
     * identifiers handed to the stat service unchanged.
     */
    public static final String EVENT_FAMILY_INVITED_MEMBER = "thing_uqjgwnncs7v9e1olcwe819bve583y1yc";
    public static final String EVENT_REMOVE_FAMILY = "169621c7b598485c8527d59ae0e6f323";
    public static final String EVENT_TRANSFER_OWNER = "5b4d42aad6c52fb01da95477eb5eefe1";
    public static final String EVENT_TRANSFER_OWNER_CONFITM = "6f3307b1614db9d2ce7f610b5af60d7d";


    public static void setStatEvent(String event) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.event(event);
        }
    }

    public static void setStatEvent(String event, Map<String, String> map) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.event(event, map);
        }
    }

    /**
     * Wraps the two ids into an object map under the keys homeId and memberId and reports it
     * through eventObjectMap; null ids go into the map as they are, since HashMap accepts null
     * values.
     */
    public static void setFamilyStatEvent(String event, Long value, Long value2) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("homeId", value);
            map.put("memberId", value2);
            statService.eventObjectMap(event, map);
        }
    }
}
