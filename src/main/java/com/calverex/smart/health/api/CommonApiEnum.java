package com.calverex.smart.health.api;

/**
 * The health-centre requests a panel can make, by API name ("thing.m.health." and the constant's
 * words in lower case, dot-separated).
 */
public enum CommonApiEnum {
    COMMON_COUNT_LIST("thing.m.health.common.count.list"),
    COMMON_COUNT_REPORT("thing.m.health.common.count.report"),
    COMMON_DATA_QUERY("thing.m.health.common.data.query"),
    COMMON_DATA_DAY_HAS("thing.m.health.common.data.day.has"),
    COMMON_DETAIL_LIST("thing.m.health.common.detail.list"),
    COMMON_DATA_DELETE("thing.m.health.common.data.delete");

    private final String api;

    CommonApiEnum(String api) {
        this.api = api;
    }

    public String getApi() {
        return api;
    }

    /**
     * The request of that API name; null for a name of another group.
     */
    public static CommonApiEnum getItem(String api) {
        for (CommonApiEnum item : values()) {
            if (item.api.equals(api)) {
                return item;
            }
        }
        return null;
    }
}
