package com.calverex.smart.activator.ui.kit.eventbus.model;

import java.util.List;

/**
 * Asks pairing pages to close: the pages (actions) named in the list, or all pages of a type.
 */
public class ActivityCloseEventModel {

    private List<String> actionList;

    private String type;

    public ActivityCloseEventModel(List<String> actionList) {
        this.actionList = actionList;
    }

    public ActivityCloseEventModel(String type) {
        this.type = type;
    }

    public List<String> getActionList() {
        return actionList;
    }

    public String getType() {
        return type;
    }
}
