package com.calverex.smart.plugin.tuniauthorizemanager.bean;

/**
 * Whether the user now agrees to the agreement.
 */
public class AuthorizePolicyRespBean {
    public boolean agreed;
}
