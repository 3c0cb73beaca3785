package com.calverex.reactnativesweeper.view.sweepercommon;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Pair;

import com.calverex.reactnativesweeper.bean.RoomColorInfo;
import com.calverex.reactnativesweeper.manager.SweeperMapStateManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Rooms of the laser map: the map's cells hold colours, and each room is drawn in its own colour
 * (the state manager's room id to colour map).
 */
public class SelectAreaUtil {
    private static boolean sameColor(String color, int value) {
        try {
            return !TextUtils.isEmpty(color) && (Color.parseColor(color.trim()) & 0xFFFFFF) == (value & 0xFFFFFF);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** The room drawn in the colour, with its info (null when the map has no info of it); null for no room. */
    public static Pair<String, RoomColorInfo> getRoomIdByColor(int color, HashMap<String, RoomColorInfo> roomInfo) {
        if (color == -1) {
            return null;
        }
        HashMap<String, String> roomIdColorMap = SweeperMapStateManager.getInstance().getRoomIdColorMap();
        if (roomIdColorMap != null) {
            for (Map.Entry<String, String> entry : roomIdColorMap.entrySet()) {
                if (sameColor(entry.getValue(), color)) {
                    return new Pair<>(entry.getKey(), roomInfo == null ? null : roomInfo.get(entry.getKey()));
                }
            }
        }
        return null;
    }

    /** The colour a room is drawn in, or -1 when the room has none. */
    public static int getColorOfRoom(String roomId) {
        HashMap<String, String> roomIdColorMap = SweeperMapStateManager.getInstance().getRoomIdColorMap();
        if (roomIdColorMap == null || TextUtils.isEmpty(roomIdColorMap.get(roomId))) {
            return -1;
        }
        return Color.parseColor(roomIdColorMap.get(roomId).trim());
    }

    /** The cells of the colour in the map (map coordinates), or null when there are none. */
    public static RectF getBounds(int[][] data, int color) {
        RectF bounds = null;
        if (data == null) {
            return null;
        }
        for (int row = 0; row < data.length; row++) {
            for (int column = 0; column < data[row].length; column++) {
                if ((data[row][column] & 0xFFFFFF) == (color & 0xFFFFFF) && (data[row][column] >>> 24) != 0) {
                    if (bounds == null) {
                        bounds = new RectF(column, row, column + 1, row + 1);
                    } else {
                        bounds.union(column, row, column + 1, row + 1);
                    }
                }
            }
        }
        return bounds;
    }

    /** The middle of the colour's cells (map coordinates), or null when there are none. */
    public static PointF getCenter(int[][] data, int color) {
        float sumX = 0;
        float sumY = 0;
        int count = 0;
        if (data == null) {
            return null;
        }
        for (int row = 0; row < data.length; row++) {
            for (int column = 0; column < data[row].length; column++) {
                if ((data[row][column] & 0xFFFFFF) == (color & 0xFFFFFF) && (data[row][column] >>> 24) != 0) {
                    sumX += column + 0.5f;
                    sumY += row + 0.5f;
                    count++;
                }
            }
        }
        return count == 0 ? null : new PointF(sumX / count, sumY / count);
    }
}
