// Stand-in for the user SDK's callback told when the user has logged out.
package com.calverex.smart.interior.callback;

public interface ILogoutSuccessListener {
    void logoutSuccess();
}
