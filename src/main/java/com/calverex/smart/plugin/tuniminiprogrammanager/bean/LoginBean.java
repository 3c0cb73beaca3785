package com.calverex.smart.plugin.tuniminiprogrammanager.bean;

/**
 * A mini program's sign-in request (it carries nothing; the program is the page's).
 */
public class LoginBean {
    public String timeout;
}
