package com.calverex.reactnativesweeper.bean;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * A room's tick icon in the split editor: the room (its pixel value as id), where the icon stands
 * (the room's centre in the map bitmap, with the matrix that placed that bitmap), and whether it
 * shows (the room is selected).
 */
public class MergeInfoBean {
    private final String id;
    private final String extend;
    private final PointF location;
    private final Matrix matrix;
    private final Bitmap bitmap;
    private boolean showing;

    public MergeInfoBean(String id, String extend, PointF location, Matrix matrix, Bitmap bitmap) {
        this.id = id;
        this.extend = extend;
        this.location = location;
        this.matrix = matrix;
        this.bitmap = bitmap;
    }

    public String getId() {
        return id;
    }

    public String getExtend() {
        return extend;
    }

    public PointF getLocation() {
        return location;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }
}
