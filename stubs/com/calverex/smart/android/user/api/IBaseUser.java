// Stand-in for the user SDK's base user interface (the cloud SDK layer is not part of this app): who is signed in.
package com.calverex.smart.android.user.api;

import com.calverex.smart.android.user.bean.User;

public interface IBaseUser {
    User getUser();

    boolean isLogin();
}
