package com.calverex.smart.scene.construct.extension.iconstyledialog.bean;

/** One page's content in the icon style dialog: the choice it starts with (a colour or an icon). */
public abstract class SceneAbsContentTypeViewBean {
    private String currentObject;

    public String getCurrentObject() {
        return currentObject;
    }

    public void setCurrentObject(String currentObject) {
        this.currentObject = currentObject;
    }
}
