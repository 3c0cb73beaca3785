package com.calverex.smart.plugin.tunisirimanager.bean;

/**
 * A voice shortcut call's siri enabled response; the plugin answers none of these calls on this platform.
 */
public class SiriEnabledResponse {
}
