package com.calverex.smart.plugin.tunisirimanager.bean;

/**
 * A voice shortcut call's shortcut operation response; the plugin answers none of these calls on this platform.
 */
public class ShortcutOperationResponse {
}
