package com.calverex.smart.uispecs.component.dialog.bean;

import java.io.Serializable;

/**
 * What one page of a shortcut dialog shows: its position among the pages, and the value the user
 * chose on it (null while it is unchanged).
 */
public abstract class AbsContentTypeViewBean implements Serializable {
    private int position;
    private Object currentObject;

    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public Object getCurrentObject() { return currentObject; }
    public void setCurrentObject(Object currentObject) { this.currentObject = currentObject; }
}
