package com.calverex.smart.plugin.tunithingcontrolmanager.bean;

import java.util.List;

/** One service of a thing model: its actions, properties and events. */
public class ServiceModel {
    public List<ThingAction> actions;
    public List<ThingProperty> properties;
    public List<ThingEvent> events;
}
