// Stand-in for the user SDK's ILoginCallback (the cloud SDK layer is not part of this app).
package com.calverex.smart.android.user.api;

import com.calverex.smart.android.user.bean.User;

public interface ILoginCallback {
    void onSuccess(User user);

    void onError(String code, String error);
}
