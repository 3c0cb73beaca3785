package com.calverex.smart.health.api;

/**
 * The health-centre requests a panel can make, by API name ("thing.m.health." and the constant's
 * words in lower case, dot-separated).
 */
public enum BPGApiEnum {
    BPG_DATA_ADD("thing.m.health.bpg.data.add"),
    BPG_DATA_ALLOCATED("thing.m.health.bpg.data.allocated"),
    BPG_DATA_DAYS("thing.m.health.bpg.data.days"),
    BPG_DATA_DELETE("thing.m.health.bpg.data.delete"),
    BPG_DATA_UNALLOCATED_DELETE("thing.m.health.bpg.data.unallocated.delete"),
    BPG_DATA_DETAIL("thing.m.health.bpg.data.detail"),
    BPG_DATA_HISTORY("thing.m.health.bpg.data.history"),
    BPG_DATA_LATEST("thing.m.health.bpg.data.latest"),
    BPG_DATA_REMARK("thing.m.health.bpg.data.remark"),
    BPG_DATA_REPORT("thing.m.health.bpg.data.report"),
    BPG_DATA_TREND("thing.m.health.bpg.data.trend"),
    BPG_DATA_UNALLOCATED_LIST("thing.m.health.bpg.data.unallocated.list");

    private final String api;

    BPGApiEnum(String api) {
        this.api = api;
    }

    public String getApi() {
        return api;
    }

    /**
     * The request of that API name; null for a name of another group.
     */
    public static BPGApiEnum getItem(String api) {
        for (BPGApiEnum item : values()) {
            if (item.api.equals(api)) {
                return item;
            }
        }
        return null;
    }
}
