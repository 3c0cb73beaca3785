package com.calverex.smart.plugin.tunithingcontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** An event of a thing model with its output parameters. */
public class ThingEvent {
    public int abilityId;
    public String code;
    public List<Map<String, Object>> outputParams;
}
