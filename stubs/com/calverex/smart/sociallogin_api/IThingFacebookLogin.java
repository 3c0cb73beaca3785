/*
 * Stand-in for the social login SDK's Facebook sign-in API: no Facebook SDK is in this app.
 */
package com.calverex.smart.sociallogin_api;

public interface IThingFacebookLogin {
    void logout();
}
