// Stand-in for the home SDK's need-login listener (the cloud SDK layer is not part of this app).
package com.calverex.smart.home.sdk.api;

import android.content.Context;

public interface INeedLoginListener {
    void onNeedLogin(Context context);
}
