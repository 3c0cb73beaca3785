// Stand-in for the SDK's broadband router discovery listener: a router found in the LAN, or none in time.
package com.calverex.smart.sdk.api;

import com.calverex.smart.android.hardware.bean.HgwBean;

public interface IThingRouterDiscoverListener {
    void onDevFind(HgwBean hgwBean);

    void onError(String errorCode, String errorMessage);
}
