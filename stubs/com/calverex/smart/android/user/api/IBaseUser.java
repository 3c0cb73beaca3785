// Stand-in for the user SDK's base user interface (the cloud SDK layer is not part of this app): who is signed in.
package com.calverex.smart.android.user.api;

import com.calverex.smart.android.user.bean.User;

public interface IBaseUser {
    User getUser();

    boolean isLogin();

    /** The signed-in user's id, null when nobody is signed in. */
    default String getUid() {
        User user = getUser();
        return user == null ? null : user.getUid();
    }

    /** The signed-in user's phone country code ("+86"), null when nobody is signed in. */
    default String phoneCode() {
        User user = getUser();
        return user == null ? null : user.getPhoneCode();
    }
}
