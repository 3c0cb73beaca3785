/*
 * Map keys for link records: DefaultLinkInterceptor uses them to read the landmark list and each
 * landmark's timestamp, and to write the begin and end times.
 */
package com.calverex.smart.statsdk.bean;

public final class LinkKey {


    /**
     * Landmark集合的key
     */
    public static final String KEY_APM = "list";

    /**
     * LandMark中时间戳的key
     */
    public static final String KEY_TIMESTAMP = "timestamp";

    /**
     * 起始LandMark时间的key
     */
    public static final String KEY_BEGIN_TIME = "beginTime";

    /**
     * 最后LandMark时间的key
     */
    public static final String KEY_END_TIME = "endTime";


}
