/*
 * Holds one scene or automation for the list as plain fields behind getters and setters. It makes
 * no checks and sets no defaults.
 */
package com.calverex.smart.rnplugin.trctscenepanelmanager;

import com.calverex.smart.rnplugin.trctscenepanelmanager.utils.SceneIcon;

import java.util.List;

/** A scene or automation as the React Native scene panel lists it. */
public class SceneAndAutoBean {
    private String id;
    private String name;
    private String displayColor;
    private String displayIcon;
    /**
     * The row's icons, kept in the list's own order. The field stays null until set, because no
     * default list is made.
     */
    private List<SceneIcon> sceneIcons;
    /**
     * Reads false until set, since it is a primitive boolean.
     */
    private boolean enabled;

    /**
     * Setters store values as given, with no null or empty checks.
     */
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDisplayColor() { return displayColor; }
    public void setDisplayColor(String displayColor) { this.displayColor = displayColor; }
    public String getDisplayIcon() { return displayIcon; }
    public void setDisplayIcon(String displayIcon) { this.displayIcon = displayIcon; }
    public List<SceneIcon> getSceneIcons() { return sceneIcons; }
    public void setSceneIcons(List<SceneIcon> sceneIcons) { this.sceneIcons = sceneIcons; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
