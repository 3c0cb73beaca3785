/*
 * Draws the map bitmap at level 0, transformed by the current map matrix, and recycles the bitmap
 * on release. It does not use the origin, so it draws as soon as a bitmap is set.
 */
package com.calverex.reactnativesweeper.view.laserMap.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.calverex.smart.android.common.utils.L;

public class MapLayer extends LaserBaseLayer {

    private static final int MAP_LEVEL = 0;
    private Bitmap laserMapBitmap;
    private Paint mMapPaint = new Paint();

    public MapLayer() {
        super(MAP_LEVEL);
        mMapPaint.setAntiAlias(true);
        // Filtering is off so scaled map pixels keep hard edges instead of being blurred.
        mMapPaint.setFilterBitmap(false);
    }

    @Override
    public void draw(Canvas canvas, Matrix currentMatrix ,Matrix outMatrix) {
        if (laserMapBitmap == null) {
            L.w(TAG, "MapLayer draw laserMapBitmap is null");
            return;
        }
        canvas.save();
        canvas.drawBitmap(laserMapBitmap, currentMatrix,mMapPaint);
        canvas.restore();
    }

    public void setBitmap(Bitmap mapBitmap) {
        this.laserMapBitmap = mapBitmap;
    }

    public Bitmap getBitmap() {
        return this.laserMapBitmap;
    }


    @Override
    public void release() {
        if (laserMapBitmap != null && !laserMapBitmap.isRecycled()) {
            // Clearing the field after recycling makes draw log and skip rather than touch a
            // recycled bitmap.
            laserMapBitmap.recycle();
            laserMapBitmap = null;
        }
    }


}
