package com.calverex.reactnativesweeper.view.sweepercommon.polygon.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.calverex.reactnativesweeper.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A polygon area: the rectangle area's sticker whose corners can be moved, added (from an edge's
 * middle) and removed one by one while its state is 1. Its state says what a touch edits
 * (0 nothing, 1 the corners, 2 turning, 3 resizing, 4 and 5 the corner icons).
 */
public class Sticker extends com.calverex.reactnativesweeper.view.sweepercommon.sticker.Sticker {
    /** removeSelectedPoint: the corner is removed. */
    public static final int REMOVE_OK = 0;
    /** removeSelectedPoint: no corner is selected. */
    public static final int REMOVE_NONE_SELECTED = 1;
    /** removeSelectedPoint: a polygon keeps at least three corners. */
    public static final int REMOVE_TOO_FEW = 2;

    private final float pointRadius;
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentState;
    private int selectedIndex = -1;
    private boolean edit;

    public Sticker(Context context) {
        pointRadius = SizeUtils.dip2px(context, 4);
        pointPaint.setStyle(Paint.Style.FILL);
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setState(int state) {
        currentState = state;
        if (state != 1) {
            selectedIndex = -1;
        }
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /** The middle of each edge; the one at index i lies between corner i - 1 and corner i. */
    public List<PointF> getMiddlePointList() {
        List<PointF> middles = new ArrayList<>();
        int size = currentPointList.size();
        for (int i = 0; i < size; i++) {
            PointF previous = currentPointList.get((i + size - 1) % size);
            PointF point = currentPointList.get(i);
            middles.add(new PointF((previous.x + point.x) / 2, (previous.y + point.y) / 2));
        }
        return middles;
    }

    public int removeSelectedPoint() {
        if (selectedIndex < 0 || selectedIndex >= currentPointList.size()) {
            return REMOVE_NONE_SELECTED;
        }
        if (currentPointList.size() <= 3) {
            return REMOVE_TOO_FEW;
        }
        currentPointList.remove(selectedIndex);
        selectedIndex = -1;
        return REMOVE_OK;
    }

    /** Whether moving corner index to (x, y) keeps a simple polygon (no two edges cross). */
    public boolean checkPolygon(int index, int x, int y) {
        List<PointF> points = new ArrayList<>(currentPointList);
        points.set(index, new PointF(x, y));
        int size = points.size();
        for (int i = 0; i < size; i++) {
            PointF a1 = points.get(i);
            PointF a2 = points.get((i + 1) % size);
            for (int j = i + 1; j < size; j++) {
                if (j == i + 1 || (j + 1) % size == i) {
                    continue;
                }
                if (crosses(a1, a2, points.get(j), points.get((j + 1) % size))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static float cross(PointF o, PointF a, PointF b) {
        return (a.x - o.x) * (b.y - o.y) - (a.y - o.y) * (b.x - o.x);
    }

    private static boolean crosses(PointF a1, PointF a2, PointF b1, PointF b2) {
        return cross(a1, a2, b1) * cross(a1, a2, b2) < 0 && cross(b1, b2, a1) * cross(b1, b2, a2) < 0;
    }

    /** Resizes the rectangle so its right-bottom corner is at the point, its left-top staying. */
    public void scalePoints(PointF rightBottom) {
        if (currentPointList.size() < 4) {
            return;
        }
        PointF leftTop = getLeftTopPoint();
        currentPointList.get(1).set(rightBottom.x, leftTop.y);
        currentPointList.get(2).set(rightBottom.x, rightBottom.y);
        currentPointList.get(3).set(leftTop.x, rightBottom.y);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (edit && currentState == 1) {
            for (int i = 0; i < currentPointList.size(); i++) {
                PointF point = currentPointList.get(i);
                pointPaint.setColor(i == selectedIndex ? Color.parseColor("#FF5A28") : Color.WHITE);
                canvas.drawCircle(point.x, point.y, pointRadius, pointPaint);
            }
        }
    }
}
