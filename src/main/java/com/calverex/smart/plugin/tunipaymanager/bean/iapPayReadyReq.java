package com.calverex.smart.plugin.tunipaymanager.bean;

/**
 * Whether billing is ready for a product kind (subscription 1).
 */
public class iapPayReadyReq {
    public Integer subscription;
}
