package com.calverex.smart.plugin.tuniauthorizemanager.bean;

/**
 * An agreement as the cloud publishes it: its document link, version, name and the user's state (sign 2: agreed).
 */
public class AuthorizePolicyStatusRespBean {
    public String link;
    public String version;
    public String name;
    public int sign;
}
