// Stand-in for the user SDK's account region bean (the cloud SDK layer is not part of this app).
package com.calverex.smart.android.user.bean;

public class Domain {
    private String regionCode;

    public String getRegionCode() { return regionCode; }
    public void setRegionCode(String regionCode) { this.regionCode = regionCode; }

    private String mobileApiUrl;

    /** The account's API address: the cloud's (ThingSmartNetWork.getServiceHostUrl) unless set. */
    public String getMobileApiUrl() {
        return mobileApiUrl != null ? mobileApiUrl : com.calverex.smart.android.network.ThingSmartNetWork.getServiceHostUrl();
    }
    public void setMobileApiUrl(String mobileApiUrl) { this.mobileApiUrl = mobileApiUrl; }
}
