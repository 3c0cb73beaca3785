package com.calverex.smart.plugin.tunidevicedetailinfomanager.bean;

/**
 * Whether the usability mini app is offered for device detail pages, and its url.
 */
public class CubeConfigRes {
    public boolean isSupport;
    public String miniAppUrl;
}
