package com.calverex.smart.health.api;

/**
 * The health-centre requests a panel can make, by API name ("thing.m.health." and the constant's
 * words in lower case, dot-separated).
 */
public enum WatchApiEnum {
    WATCH_BO_LIST("thing.m.health.watch.bo.list"),
    WATCH_RATE_LIST("thing.m.health.watch.rate.list"),
    WATCH_TEMPERATURE_LIST("thing.m.health.watch.temperature.list"),
    WATCH_TREND_GET("thing.m.health.watch.trend.get"),
    WATCH_BP_LIST("thing.m.health.watch.bp.list"),
    WATCH_DATA_TAB("thing.m.health.watch.data.tab"),
    WATCH_HOME_GET("thing.m.health.watch.home.get"),
    WATCH_SLEEP_GET("thing.m.health.watch.sleep.get"),
    WATCH_TRAIN_LIST_RECENT("thing.m.health.watch.train.list.recent"),
    WATCH_SPORT_LIST("thing.m.health.watch.sport.list");

    private final String api;

    WatchApiEnum(String api) {
        this.api = api;
    }

    public String getApi() {
        return api;
    }

    /**
     * The request of that API name; null for a name of another group.
     */
    public static WatchApiEnum getItem(String api) {
        for (WatchApiEnum item : values()) {
            if (item.api.equals(api)) {
                return item;
            }
        }
        return null;
    }
}
