package com.calverex.reactnativesweeper.bean;

import android.graphics.Matrix;
import android.graphics.PointF;

import java.util.List;

/**
 * A room's label as the room property view draws it: the room's info and where the label stands
 * (the room's centre in the map bitmap, with the matrix that places that bitmap in the view).
 */
public class RoomPropertyInfo {
    private final String roomId;
    private final RoomColorInfo info;
    private final PointF location;
    private final Matrix matrix;

    public RoomPropertyInfo(String roomId, RoomColorInfo info, PointF location, Matrix matrix) {
        this.roomId = roomId;
        this.info = info;
        this.location = location;
        this.matrix = matrix;
    }

    public String getRoomId() {
        return roomId;
    }

    public PointF getLocation() {
        return location;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public String getName() {
        return info.getName();
    }

    public int getDefaultOrder() {
        return info.getDefaultOrder();
    }

    public List<RoomPropertyPanelBean.RoomPropertyBean> getRoomProperty() {
        return info.getRoomProperty();
    }

    public String getRoomPropertyBgColor() {
        return info.getRoomPropertyBgColor();
    }

    public String getRoomPropertyTextColor() {
        return info.getRoomPropertyTextColor();
    }

    public String getRoomNameTextColor() {
        return info.getRoomNameTextColor();
    }

    public String getRoomPropertyStyle() {
        return info.getRoomPropertyStyle();
    }

    public boolean isFoldable() {
        return info.isFoldable();
    }
}
