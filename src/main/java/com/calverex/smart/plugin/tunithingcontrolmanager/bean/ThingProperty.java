package com.calverex.smart.plugin.tunithingcontrolmanager.bean;

import java.util.Map;

/** A property of a thing model: access mode (rw, ro, wr), default value and type spec. */
public class ThingProperty {
    public int abilityId;
    public String code;
    public String accessMode;
    public Object defaultValue;
    public Map<String, Object> typeSpec;
}
