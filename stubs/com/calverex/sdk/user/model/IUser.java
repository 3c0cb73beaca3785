// Stand-in for the SDK's user core manager interface.
package com.calverex.sdk.user.model;

import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.android.user.bean.User;

public interface IUser extends IBaseUser {
    boolean isLogin();

    User getUser();

    /** Keeps the given user as the signed-in user's cached data. */
    void saveUser(User user);
}
