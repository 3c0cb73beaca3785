package com.calverex.smart.personal_menu_config_api.util;

/**
 * The menu lists of a menu config JSON: each names the array key that MenuParseHelper.jsonParse reads.
 */
public enum MenuTypeEnum {
    MENU_ENTRY_LIST("menu_entry_list");

    private final String menuType;

    MenuTypeEnum(String menuType) {
        this.menuType = menuType;
    }

    public String getMenuType() {
        return menuType;
    }
}
