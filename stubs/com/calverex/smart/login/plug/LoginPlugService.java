// Stand-in for the login bundle's service to other bundles (sign-in is not rebuilt; the bundle is not
// carried): the stand-in SDK signs in registered accounts only, never a temporary (experience) one, so
// nobody is temporary; the bundle's pages that complete or log out a temporary account open nothing.
package com.calverex.smart.login.plug;

import android.content.Context;

import com.calverex.smart.login.plug.api.AbsLoginPlugService;

public class LoginPlugService extends AbsLoginPlugService {

    @Override
    public boolean isTemporaryUser() {
        return false;
    }

    @Override
    public void gotoCompleteUserInfoViewController(Context context) {
    }

    @Override
    public void gotoLogoutTemporaryUser(Context context) {
    }

    @Override
    public void gotoLogoutUser(Context context) {
    }
}
