/*
 * Holds one room's display settings as plain mutable data, with a getter and setter for each field
 * and no checks. Colours are kept as strings and nothing here parses them, so a malformed colour
 * only surfaces where it is read. Most fields start at Java defaults (null, false, 0), while the
 * three label colours start with values of their own.
 */
package com.calverex.reactnativesweeper.bean;

import java.util.List;

/**
 * A room of the map as JS describes it (keyed by the room's pixel value in the map): its name and
 * colours, its cleaning order, its label's properties and style, and extras JS gets back.
 */
public class RoomColorInfo {
    private String name;
    /**
     * Both room colours stay null until set.
     */
    private String normalColor;
    private String highlightColor;
    /**
     * False until set, so a room starts unselected.
     */
    private boolean defaultSelected;
    /**
     * Zero until set, and this class cannot tell an unset order from an order of 0 that was set.
     */
    private int defaultOrder;
    private String extend;
    /**
     * Kept by reference, not copied; it uses the same property type as RoomPropertyPanelBean.
     */
    private List<RoomPropertyPanelBean.RoomPropertyBean> roomProperty;
    private String roomPropertyStyle;
    private boolean foldable;
    /**
     * The label background starts white and the property and name text start black; passing null
     * to a setter replaces the default with null.
     */
    private String roomPropertyBgColor = "#FFFFFF";
    private String roomPropertyTextColor = "#000000";
    private String roomNameTextColor = "#000000";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(String normalColor) {
        this.normalColor = normalColor;
    }

    public String getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(String highlightColor) {
        this.highlightColor = highlightColor;
    }

    public boolean isDefaultSelected() {
        return defaultSelected;
    }

    public void setDefaultSelected(boolean defaultSelected) {
        this.defaultSelected = defaultSelected;
    }

    public int getDefaultOrder() {
        return defaultOrder;
    }

    public void setDefaultOrder(int defaultOrder) {
        this.defaultOrder = defaultOrder;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public List<RoomPropertyPanelBean.RoomPropertyBean> getRoomProperty() {
        return roomProperty;
    }

    public void setRoomProperty(List<RoomPropertyPanelBean.RoomPropertyBean> roomProperty) {
        this.roomProperty = roomProperty;
    }

    public String getRoomPropertyStyle() {
        return roomPropertyStyle;
    }

    public void setRoomPropertyStyle(String roomPropertyStyle) {
        this.roomPropertyStyle = roomPropertyStyle;
    }

    public boolean isFoldable() {
        return foldable;
    }

    public void setFoldable(boolean foldable) {
        this.foldable = foldable;
    }

    public String getRoomPropertyBgColor() {
        return roomPropertyBgColor;
    }

    public void setRoomPropertyBgColor(String roomPropertyBgColor) {
        this.roomPropertyBgColor = roomPropertyBgColor;
    }

    public String getRoomPropertyTextColor() {
        return roomPropertyTextColor;
    }

    public void setRoomPropertyTextColor(String roomPropertyTextColor) {
        this.roomPropertyTextColor = roomPropertyTextColor;
    }

    public String getRoomNameTextColor() {
        return roomNameTextColor;
    }

    public void setRoomNameTextColor(String roomNameTextColor) {
        this.roomNameTextColor = roomNameTextColor;
    }
}
