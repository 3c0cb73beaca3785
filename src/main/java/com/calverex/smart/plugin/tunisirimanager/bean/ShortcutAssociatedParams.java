package com.calverex.smart.plugin.tunisirimanager.bean;

/**
 * A voice shortcut call's shortcut associated params; the plugin answers none of these calls on this platform.
 */
public class ShortcutAssociatedParams {
}
