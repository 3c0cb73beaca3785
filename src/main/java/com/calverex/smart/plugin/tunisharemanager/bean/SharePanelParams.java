package com.calverex.smart.plugin.tunisharemanager.bean;

/**
 * The content type a share panel is shown for.
 */
public class SharePanelParams {
    public String contentType;
}
