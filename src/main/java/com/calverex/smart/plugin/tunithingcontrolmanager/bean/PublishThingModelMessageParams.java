package com.calverex.smart.plugin.tunithingcontrolmanager.bean;

import java.util.Map;

/** A message to the device: type 0 property, 1 action, 2 event, and its payload. */
public class PublishThingModelMessageParams {
    public String devId;
    public int type;
    public Map<String, Object> payload;
}
