package com.calverex.smart.plugin.tuniminiprogrammanager.bean;

/**
 * The auth code of the mini program's sign-in.
 */
public class LoginResult {
    public String code;
}
