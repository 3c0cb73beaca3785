package com.calverex.reactnativesweeper.view.laserMap.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

import java.util.HashMap;

/**
 * The charging pile's layer: its icon centred on the pile's position (map coordinates, offset by
 * the origin), grown with the map's zoom.
 */
public class PileLayer extends LaserBaseLayer {
    private static final int PILE_LAYER = 3;

    private Bitmap pileIcon;
    private PointF pilePoint;
    private float scale = 1;

    public PileLayer() {
        super(PILE_LAYER);
    }

    public void setPileIcon(Bitmap pileIcon) {
        this.pileIcon = pileIcon;
    }

    public void setPilePosition(PointF pilePoint) {
        this.pilePoint = pilePoint;
    }

    /** The position from JS's map ({x, y}); null or a map without both clears it. */
    public void setPilePosition(HashMap<String, Object> data) {
        if (data == null || !(data.get("x") instanceof Number) || !(data.get("y") instanceof Number)) {
            pilePoint = null;
            return;
        }
        pilePoint = new PointF(((Number) data.get("x")).floatValue(), ((Number) data.get("y")).floatValue());
    }

    /** The map's zoom; the icon grows with it. */
    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public void draw(Canvas canvas, Matrix currentMatrix, Matrix outMatrix) {
        if (!isInit() || pileIcon == null || pilePoint == null) {
            return;
        }
        float[] point = {pilePoint.x + getOriginPoint().x, pilePoint.y + getOriginPoint().y};
        currentMatrix.mapPoints(point);
        Matrix drawMatrix = new Matrix();
        drawMatrix.postTranslate(-pileIcon.getWidth() / 2f, -pileIcon.getHeight() / 2f);
        drawMatrix.postScale(scale, scale);
        drawMatrix.postTranslate(point[0], point[1]);
        canvas.drawBitmap(pileIcon, drawMatrix, null);
    }
}
