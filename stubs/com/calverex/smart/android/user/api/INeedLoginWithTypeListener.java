// Stand-in for the user SDK's callback that the cloud session has ended, with why (the cloud session
// layer is not part of this app).
package com.calverex.smart.android.user.api;

import com.calverex.smart.android.user.bean.LoginOutBean;

public interface INeedLoginWithTypeListener {
    void onNeedLogin(LoginOutBean bean);
}
