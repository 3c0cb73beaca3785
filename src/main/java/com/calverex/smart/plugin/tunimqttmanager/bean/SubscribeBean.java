package com.calverex.smart.plugin.tunimqttmanager.bean;

/**
 * A topic to subscribe to or leave.
 */
public class SubscribeBean extends ClientBean {
    public String topic;
}
