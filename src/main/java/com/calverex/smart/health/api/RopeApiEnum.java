package com.calverex.smart.health.api;

/**
 * The health-centre requests a panel can make, by API name ("thing.m.health." and the constant's
 * words in lower case, dot-separated).
 */
public enum RopeApiEnum {
    ROPE_CALCULATE("thing.m.health.rope.calculate"),
    ROPE_JUMP_DATA_QUERY("thing.m.health.rope.jump.data.query"),
    ROPE_JUMP_CHALLENGE_REPORT("thing.m.health.rope.jump.challenge.report"),
    ROPE_JUMP_HONOR_DATA_QUERY("thing.m.health.rope.jump.honor.data.query");

    private final String api;

    RopeApiEnum(String api) {
        this.api = api;
    }

    public String getApi() {
        return api;
    }

    /**
     * The request of that API name; null for a name of another group.
     */
    public static RopeApiEnum getItem(String api) {
        for (RopeApiEnum item : values()) {
            if (item.api.equals(api)) {
                return item;
            }
        }
        return null;
    }
}
