/*
 * Holds one icon of a scene's row. It can be built empty and filled by setters, or built with all
 * six fields at once. Both ways store values as given.
 */
package com.calverex.smart.rnplugin.trctscenepanelmanager.utils;

/**
 * One icon of a scene's row: a condition, the arrow or an action, with its picture's url, the
 * local drawable in its place, and whether its device was removed.
 */
public class SceneIcon {
    private String type;
    private String url;
    /**
     * The boolean is read through getIsRemoved and setIsRemoved, not isRemoved(). By the JavaBeans
     * naming rule, that makes its property name "isRemoved".
     */
    private boolean isRemoved;
    private String defaultIconName;
    private String removeIconName;
    /**
     * An int that is 0 when unset. 0 is also Android's null resource id, Resources.ID_NULL.
     */
    private int localResId;

    public SceneIcon() {
    }

    /**
     * Arguments are stored in the order given, with no null checks.
     */
    public SceneIcon(String type, String url, boolean isRemoved, String defaultIconName, String removeIconName, int localResId) {
        this.type = type;
        this.url = url;
        this.isRemoved = isRemoved;
        this.defaultIconName = defaultIconName;
        this.removeIconName = removeIconName;
        this.localResId = localResId;
    }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public boolean getIsRemoved() { return isRemoved; }
    public void setIsRemoved(boolean isRemoved) { this.isRemoved = isRemoved; }
    public String getDefaultIconName() { return defaultIconName; }
    public void setDefaultIconName(String defaultIconName) { this.defaultIconName = defaultIconName; }
    public String getRemoveIconName() { return removeIconName; }
    public void setRemoveIconName(String removeIconName) { this.removeIconName = removeIconName; }
    public int getLocalResId() { return localResId; }
    public void setLocalResId(int localResId) { this.localResId = localResId; }
}
