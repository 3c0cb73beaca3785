package com.calverex.reactnativesweeper.view.sweepercommon.materials;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.calverex.reactnativesweeper.view.lasermap.callback.LaserMapStateListener;

/**
 * The map's materials layer. It follows the map's transform; the materials the state manager keeps
 * for the map (MaterialsData) carry nothing it draws yet, so it shows nothing.
 */
public class MaterialsView extends View implements LaserMapStateListener {
    private String mapId;

    public MaterialsView(Context context) {
        this(context, null);
    }

    public MaterialsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    @Override
    public void onMatrixChanged(Matrix currentMatrix, Matrix initMatrix) {
        postInvalidate();
    }

    @Override
    public void onOriginPointChanged(PointF originPoint) {
        postInvalidate();
    }
}
