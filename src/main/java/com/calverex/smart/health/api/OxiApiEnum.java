package com.calverex.smart.health.api;

/**
 * The health-centre requests a panel can make, by API name ("thing.m.health." and the constant's
 * words in lower case, dot-separated).
 */
public enum OxiApiEnum {
    OXI_DATA_REPORT("thing.m.health.oxi.data.report"),
    OXI_DATA_DETAIL("thing.m.health.oxi.data.detail"),
    OXI_DATA_DELETE("thing.m.health.oxi.data.delete"),
    OXI_DATA_EXPORT("thing.m.health.oxi.data.export"),
    OXI_DATA_HIS_CHART("thing.m.health.oxi.data.his.chart"),
    OXI_DATA_LATEST_DETAIL("thing.m.health.oxi.data.latest.detail"),
    OXI_DATA_LIST("thing.m.health.oxi.data.list"),
    OXI_DATA_TREND_CHART("thing.m.health.oxi.data.trend.chart");

    private final String api;

    OxiApiEnum(String api) {
        this.api = api;
    }

    public String getApi() {
        return api;
    }

    /**
     * The request of that API name; null for a name of another group.
     */
    public static OxiApiEnum getItem(String api) {
        for (OxiApiEnum item : values()) {
            if (item.api.equals(api)) {
                return item;
            }
        }
        return null;
    }
}
