/*
 * Reads the x or y scale entry of a Matrix and returns 1 for null. The entry equals the true scale
 * only without rotation or skew; a 90-degree rotation reads 0.
 */
package com.calverex.reactnativesweeper.view.laserMap;

import android.graphics.Matrix;

public class MatrixUtils {

    /**
     * 分离X轴的缩放比例
     *
     * @param matrix 图像的矩阵，包括缩放和位移
     */
    public static float getScaleX(Matrix matrix) {

        if (matrix == null) {
            return 1.0f;
        }

        float[] tempFloat = new float[9];
        matrix.getValues(tempFloat);
        return tempFloat[Matrix.MSCALE_X];
    }

    /**
     * 分离Y轴的缩放比例
     *
     * @param matrix 图像的矩阵，包括缩放和位移
     */
    public static float getScaleY(Matrix matrix) {

        if (matrix == null) {
            return 1.0f;
        }

        float[] tempFloat = new float[9];
        matrix.getValues(tempFloat);
        return tempFloat[Matrix.MSCALE_Y];
    }
}
