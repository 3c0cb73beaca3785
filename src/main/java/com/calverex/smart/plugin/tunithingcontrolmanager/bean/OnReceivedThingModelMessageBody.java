package com.calverex.smart.plugin.tunithingcontrolmanager.bean;

import java.util.Map;

/** A message from the device: type (0 property, 1 action, 2 event) and payload. */
public class OnReceivedThingModelMessageBody {
    public int type;
    public Map<String, Object> payload;
}
