package com.calverex.smart.activator.ui.kit.eventbus.model;

import java.util.List;

/**
 * Asks pairing pages to close: the pages named in the list, or all pages of a type.
 */
public class ActivityCloseEventModel {

    private List<String> classNameList;

    private String type;

    public ActivityCloseEventModel(List<String> classNameList) {
        this.classNameList = classNameList;
    }

    public ActivityCloseEventModel(String type) {
        this.type = type;
    }

    public List<String> getClassNameList() {
        return classNameList;
    }

    public String getType() {
        return type;
    }
}
