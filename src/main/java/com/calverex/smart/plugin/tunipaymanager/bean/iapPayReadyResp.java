package com.calverex.smart.plugin.tunipaymanager.bean;

/**
 * Billing ready or not.
 */
public class iapPayReadyResp {
    public boolean result;
}
