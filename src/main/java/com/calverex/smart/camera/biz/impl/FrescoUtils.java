package com.calverex.smart.camera.biz.impl;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;

/**
 * The image pipeline's caches of a local file.
 */
final class FrescoUtils {
    private FrescoUtils() {
    }

    /**
     * Drops the file's decoded and encoded images, so that it is read again when shown next
     * (a snapshot written again under the same name). Nothing happens before Fresco is set up.
     */
    static void evictFromCache(String path) {
        if (path == null || !Fresco.hasBeenInitialized()) {
            return;
        }
        Fresco.getImagePipeline().evictFromCache(Uri.fromFile(new File(path)));
    }
}
