package com.calverex.smart.plugin.tunithingcontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** An action of a thing model with its input and output parameters. */
public class ThingAction {
    public int abilityId;
    public String code;
    public List<Map<String, Object>> inputParams;
    public List<Map<String, Object>> outputParams;
}
