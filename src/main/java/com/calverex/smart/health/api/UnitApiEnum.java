package com.calverex.smart.health.api;

/**
 * The health-centre requests a panel can make, by API name ("thing.m.health." and the constant's
 * words in lower case, dot-separated).
 */
public enum UnitApiEnum {
    UNIT_SET("thing.m.health.unit.set"),
    UNIT_GET("thing.m.health.unit.get");

    private final String api;

    UnitApiEnum(String api) {
        this.api = api;
    }

    public String getApi() {
        return api;
    }

    /**
     * The request of that API name; null for a name of another group.
     */
    public static UnitApiEnum getItem(String api) {
        for (UnitApiEnum item : values()) {
            if (item.api.equals(api)) {
                return item;
            }
        }
        return null;
    }
}
