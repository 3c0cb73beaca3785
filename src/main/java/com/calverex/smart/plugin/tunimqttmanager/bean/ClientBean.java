package com.calverex.smart.plugin.tunimqttmanager.bean;

/**
 * The page's task that a client call belongs to.
 */
public class ClientBean {
    public String taskId;
}
