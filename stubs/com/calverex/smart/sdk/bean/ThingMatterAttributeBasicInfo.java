// Stand-in for the Matter SDK's basic information cluster of a device (its vendor name).
package com.calverex.smart.sdk.bean;

public class ThingMatterAttributeBasicInfo {
    public String vendorName;

    public String getVendorName() { return vendorName; }
}
