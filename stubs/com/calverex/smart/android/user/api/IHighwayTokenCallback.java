// Stand-in for the SDK's highway token callback.
package com.calverex.smart.android.user.api;

import com.calverex.smart.android.user.bean.HighwayTokenBean;

public interface IHighwayTokenCallback {
    void onSuccess(HighwayTokenBean highwayTokenBean);

    void onError(String code, String error);
}
