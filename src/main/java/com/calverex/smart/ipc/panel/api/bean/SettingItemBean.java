package com.calverex.smart.ipc.panel.api.bean;

/**
 * A settings row supplied from outside the panel; its subclass says which kind of row it is.
 */
public abstract class SettingItemBean {
}
