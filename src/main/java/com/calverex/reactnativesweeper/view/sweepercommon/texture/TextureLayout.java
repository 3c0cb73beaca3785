/*
 * Paints a colour over the laser map for each room that has a texture. From the map data grid held
 * by SweeperMapStateManager it builds one bitmap with a pixel for each map cell, and draws that
 * bitmap through the matrix last passed to onMatrixChanged. Textures pile up with each
 * addAllTexture call, and every call rebuilds the whole bitmap. removeAllTexture drops both the
 * textures and the bitmap. The gesture callbacks only ask for a redraw.
 */
package com.calverex.reactnativesweeper.view.sweepercommon.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calverex.reactnativesweeper.bean.TextureData;
import com.calverex.reactnativesweeper.manager.SweeperMapStateManager;
import com.calverex.reactnativesweeper.view.lasermap.callback.LaserMapStateListener;
import com.calverex.reactnativesweeper.view.sweepercommon.MatrixView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rooms' textures over the laser map: each texture paints the map cells of its room (the
 * room's pixel value in the map data) in its colour, drawn through the map's current transform.
 */
public class TextureLayout extends FrameLayout implements MatrixView, LaserMapStateListener {
    /**
     * Keeps every texture across calls to addAllTexture until removeAllTexture clears it,
     * duplicates included.
     */
    private final List<TextureData> textures = new ArrayList<>();
    private Bitmap textureBitmap;
    /**
     * Holds the same Matrix object that onMatrixChanged hands in, not a copy of it.
     */
    private Matrix currentMatrix = new Matrix();

    public TextureLayout(Context context) {
        this(context, null);
    }

    public TextureLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A FrameLayout skips its own onDraw unless this flag is cleared, and the bitmap is drawn
        // in onDraw.
        setWillNotDraw(false);
    }

    public void removeAllTexture() {
        textures.clear();
        textureBitmap = null;
        postInvalidate();
    }

    /** The textures over the map's current data; null adds none. */
    public void addAllTexture(List<TextureData> list) {
        if (list != null) {
            textures.addAll(list);
        }
        // The bitmap is rebuilt from all stored textures against the map data as it stands now, so
        // a texture added before the map data exists will only show after another add.
        textureBitmap = buildBitmap();
        postInvalidate();
    }

    private Bitmap buildBitmap() {
        int[][] data = SweeperMapStateManager.getInstance().getDataArray();
        // A null bitmap means onDraw draws nothing.
        if (textures.isEmpty() || data == null || data.length == 0) {
            return null;
        }
        int height = data.length;
        // The height is the number of rows and the width is the length of the first row.
        int width = data[0].length;
        // The new array is all zeros, which is fully transparent in ARGB, so cells that match no
        // texture show the map beneath.
        int[] pixels = new int[width * height];
        for (TextureData texture : textures) {
            if (TextUtils.isEmpty(texture.getPixel()) || TextUtils.isEmpty(texture.getColor())) {
                continue;
            }
            // A pixel value that is not a decimal integer throws NumberFormatException out of
            // addAllTexture, and so does a colour that Color.parseColor rejects.
            int room = Integer.parseInt(texture.getPixel());
            int color = Color.parseColor(texture.getColor());
            for (int row = 0; row < height; row++) {
                for (int column = 0; column < width; column++) {
                    // For example, with data[2][5] == 7 and a texture with pixel "7", cell index
                    // 2*width+5 takes that colour. A later texture with the same pixel value
                    // overwrites an earlier one.
                    if (data[row][column] == room) {
                        pixels[row * width + column] = color;
                    }
                }
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (textureBitmap != null) {
            // Each bitmap pixel is one map cell, so the map's matrix scales and places it just as
            // it does the map.
            canvas.drawBitmap(textureBitmap, currentMatrix, null);
        }
    }

    @Override
    public void onMatrixChanged(Matrix currentMatrix, Matrix initMatrix) {
        this.currentMatrix = currentMatrix;
        postInvalidate();
    }

    @Override
    public void onOriginPointChanged(PointF originPoint) {
        postInvalidate();
    }

    /** The map's own transform (onMatrixChanged) already carries the gesture. */
    @Override
    public void postTranslate(float dx, float dy) {
        postInvalidate();
    }

    @Override
    public void postScale(float scale, PointF center) {
        postInvalidate();
    }
}
