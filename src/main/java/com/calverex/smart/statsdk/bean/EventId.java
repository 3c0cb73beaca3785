/*
 * Holds the string identifiers of the app launch and install analytics events, one constant per
 * kind of event.
 */
package com.calverex.smart.statsdk.bean;

public final class EventId {

    /**
     * App冷启动事件
     */
    public static final String START = "46v1bEhfVLjrv155l08bD";

    /**
     * App热启动事件
     */
    public static final String START_HOT = "6f38b3c41c4702c6aa51db66520ad3c6";

    /**
     * App启动时间
     */
    public static final String START_TIME = "0b2cca8f89350ce0e83ae38c9a8eda54";

    /**
     * App第一次冷启动事件
     */
    public static final String THING_EVENT_APP_LAUNCH =
            "0c8f6addbe9678138904f12722c9a724";
    /**
     * Same value as THING_EVENT_APP_LAUNCH, so both names refer to one event.
     */
    public static final String START_NEW = "0c8f6addbe9678138904f12722c9a724";

    /**
     * App安装第一次启动日志
     */
    public static final String INSTALL = "40mTBLAujFV0yh61pShvg";
}
