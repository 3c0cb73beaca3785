/*
 * Fresco postprocessor that rotates each decoded bitmap by a fixed number of degrees before it is
 * shown. process leaves the bitmap to the base class when no turn is needed. Otherwise it draws a
 * rotated, filtered copy through the pipeline's bitmap factory. getPostprocessorCacheKey makes the
 * cached result depend on both the URI and the angle, so different angles never share an entry.
 */
package com.calverex.smart.gallery.imageprocess;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Turns a decoded picture upright by its stored orientation (degrees).
 */
public class ImageRotateProcessor extends BasePostprocessor {
    private final Uri mUri;
    private final int mOrientation;

    public ImageRotateProcessor(Uri uri, int orientation) {
        mUri = uri;
        mOrientation = orientation;
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap source, PlatformBitmapFactory bitmapFactory) {
        // Any multiple of 360, including 0, needs no rotation.
        if (mOrientation % 360 == 0) {
            return super.process(source, bitmapFactory);
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(mOrientation);
        return bitmapFactory.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        return new SimpleCacheKey(mUri + "#rotate" + mOrientation);
    }
}
