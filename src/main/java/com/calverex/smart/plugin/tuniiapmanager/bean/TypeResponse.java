package com.calverex.smart.plugin.tuniiapmanager.bean;

/**
 * The billing kind: 0 no billing service, 2 Google Play billing, 3 Google Play with the user's
 * choice of billing.
 */
public class TypeResponse {
    public Integer data;
}
