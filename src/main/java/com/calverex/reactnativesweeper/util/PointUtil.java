package com.calverex.reactnativesweeper.util;

import android.graphics.Matrix;
import android.graphics.PointF;

import java.util.Arrays;
import java.util.List;

/** Point maths of the sweeper's map: distances, moving a point between transforms, map filtering. */
public class PointUtil {
    private static final PointUtil INSTANCE = new PointUtil();

    public static PointUtil getInstance() {
        return INSTANCE;
    }

    public float getPointsDistance(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    /**
     * A point drawn under the transform from, as it stands under the transform to: back through
     * from's inverse, then through to.
     */
    public PointF transformPointWithM(PointF point, Matrix from, Matrix to) {
        Matrix inverse = new Matrix();
        if (from != null) {
            from.invert(inverse);
        }
        float[] xy = {point.x, point.y};
        inverse.mapPoints(xy);
        if (to != null) {
            to.mapPoints(xy);
        }
        return new PointF(xy[0], xy[1]);
    }

    /**
     * The map's pixels (row by row, width x height) through a 3x3 median filter, which takes out
     * single stray pixels; the border rows and columns are kept as they are.
     */
    public int[] medianFiltering(List<Integer> data, int width, int height) {
        int[] pixels = new int[data.size()];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = data.get(i);
        }
        int[] result = pixels.clone();
        int[] window = new int[9];
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                int n = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        window[n++] = pixels[(y + dy) * width + x + dx];
                    }
                }
                Arrays.sort(window);
                result[y * width + x] = window[4];
            }
        }
        return result;
    }
}
