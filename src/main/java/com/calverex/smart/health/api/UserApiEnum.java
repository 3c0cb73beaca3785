package com.calverex.smart.health.api;

/**
 * The health-centre requests a panel can make, by API name ("thing.m.health." and the constant's
 * words in lower case, dot-separated).
 */
public enum UserApiEnum {
    USER_ADD_BRAND("thing.m.health.user.add.brand"),
    USER_ADD_PRODUCT("thing.m.health.user.add.product"),
    USER_ADD_OXI("thing.m.health.user.add.oxi"),
    USER_UPDATE("thing.m.health.user.update"),
    USER_LIST_BRAND("thing.m.health.user.list.brand"),
    USER_DELETE("thing.m.health.user.delete"),
    USER_DELETE_BPG("thing.m.health.user.delete.bpg"),
    USER_LIST_BPG("thing.m.health.user.list.bpg"),
    USER_ACCOUNT_GET("thing.m.health.user.account.get"),
    USER_LIST_OXI("thing.m.health.user.list.oxi"),
    USER_INFO_GET("thing.m.health.user.info.get"),
    USER_INFO_SAVE("thing.m.health.user.info.save");

    private final String api;

    UserApiEnum(String api) {
        this.api = api;
    }

    public String getApi() {
        return api;
    }

    /**
     * The request of that API name; null for a name of another group.
     */
    public static UserApiEnum getItem(String api) {
        for (UserApiEnum item : values()) {
            if (item.api.equals(api)) {
                return item;
            }
        }
        return null;
    }
}
