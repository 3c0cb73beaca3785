package com.calverex.smart.health.api;

/**
 * The health-centre requests a panel can make, by API name ("thing.m.health." and the constant's
 * words in lower case, dot-separated).
 */
public enum ScaleApiEnum {
    SCALE_DATA_REPORT("thing.m.health.scale.data.report"),
    SCALE_DATA_UNALLOCATED("thing.m.health.scale.data.unallocated"),
    SCALE_DATA_DELETE("thing.m.health.scale.data.delete"),
    SCALE_DATA_ALLOCATE("thing.m.health.scale.data.allocate"),
    SCALE_VISITOR_MODE_ENABLE("thing.m.health.scale.visitor.mode.enable"),
    SCALE_VISITOR_MODE_DISABLE("thing.m.health.scale.visitor.mode.disable"),
    SCALE_VISITOR_MODE_CHECK("thing.m.health.scale.visitor.mode.check"),
    SCALE_VISITOR_REPORT("thing.m.health.scale.visitor.report"),
    SCALE_DATA_LATEST_CHANGE("thing.m.health.scale.data.latest.change"),
    SCALE_DATA_LATEST_DETAIL("thing.m.health.scale.data.latest.detail"),
    SCALE_DATA_TREND_DAY("thing.m.health.scale.data.trend.day"),
    SCALE_DATA_TREND_WEEK("thing.m.health.scale.data.trend.week"),
    SCALE_DATA_TREND_MONTH("thing.m.health.scale.data.trend.month"),
    SCALE_DATA_HISTORY("thing.m.health.scale.data.history");

    private final String api;

    ScaleApiEnum(String api) {
        this.api = api;
    }

    public String getApi() {
        return api;
    }

    /**
     * The request of that API name; null for a name of another group.
     */
    public static ScaleApiEnum getItem(String api) {
        for (ScaleApiEnum item : values()) {
            if (item.api.equals(api)) {
                return item;
            }
        }
        return null;
    }
}
