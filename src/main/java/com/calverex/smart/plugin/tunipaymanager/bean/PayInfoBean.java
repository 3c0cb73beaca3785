package com.calverex.smart.plugin.tunipaymanager.bean;

/**
 * The app's in-app billing kind (2 Google Play, 0 none) and whether the user may choose another billing.
 */
public class PayInfoBean {
    public int iapType;
    public boolean googleIapEnableUserChoice;
}
