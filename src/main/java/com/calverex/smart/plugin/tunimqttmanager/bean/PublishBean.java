package com.calverex.smart.plugin.tunimqttmanager.bean;

/**
 * A message to publish on a topic.
 */
public class PublishBean extends ClientBean {
    public String topic;
    public String message;
}
