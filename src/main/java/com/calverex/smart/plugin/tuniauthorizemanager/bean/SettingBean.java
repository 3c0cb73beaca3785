package com.calverex.smart.plugin.tuniauthorizemanager.bean;

import java.util.Map;

/**
 * The scopes the page is authorized for (scope -> granted).
 */
public class SettingBean {
    public Map<String, Boolean> authSetting;
}
