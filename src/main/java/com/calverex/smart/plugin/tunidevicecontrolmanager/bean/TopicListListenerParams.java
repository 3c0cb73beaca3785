package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** The MQTT topics the page hears. */
public class TopicListListenerParams {
    public List<String> topicList;
}
