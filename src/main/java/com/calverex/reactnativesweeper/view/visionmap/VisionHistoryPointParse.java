package com.calverex.reactnativesweeper.view.visionmap;

import android.graphics.Path;

import com.calverex.reactnativesweeper.bean.PointInfo;

import java.util.List;

/** The vision map's cleaning history as one path: a line through the history's points, dia pixels a cell. */
public class VisionHistoryPointParse {
    public static Path parsePoint(List<PointInfo> points, float dia) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            float x = points.get(i).getX() * dia;
            float y = points.get(i).getY() * dia;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        return path;
    }
}
