package com.calverex.smart.activator.ui.kit.eventbus.model;

/**
 * A web page of the pairing flow (by its activity's name) asks the flow to go on.
 */
public class JsBridgeEventModel {

    private final String activityName;

    public JsBridgeEventModel(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityName() {
        return activityName;
    }

    /** The action the page asks for (e.g. "pushActivatorEZModeView"): the name it sends. */
    public String getAction() {
        return activityName;
    }
}
