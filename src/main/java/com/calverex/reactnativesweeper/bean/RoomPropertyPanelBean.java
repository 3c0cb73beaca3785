package com.calverex.reactnativesweeper.bean;

import java.util.List;

/** The properties a room shows in its label on the map (e.g. suction, water, a mode icon). */
public class RoomPropertyPanelBean {
    private List<RoomPropertyBean> roomProperty;

    public List<RoomPropertyBean> getRoomProperty() {
        return roomProperty;
    }

    public void setRoomProperty(List<RoomPropertyBean> roomProperty) {
        this.roomProperty = roomProperty;
    }

    /** One property: its type ("text", "uri" for an icon, "number") and its value. */
    public static class RoomPropertyBean {
        private String propertyType;
        private String value;

        public String getPropertyType() {
            return propertyType;
        }

        public void setPropertyType(String propertyType) {
            this.propertyType = propertyType;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
