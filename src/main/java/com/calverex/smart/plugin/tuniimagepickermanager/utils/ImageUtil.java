package com.calverex.smart.plugin.tuniimagepickermanager.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/** A picture's dimensions, and a frame kept as a JPEG file. */
public class ImageUtil {

    /** {width, height} of the picture file, read from its header only (-1 each when it is none). */
    public static int[] getImageDimensions(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /** The bitmap saved as a JPEG in the app's cache. */
    public static File getFile(Context context, Bitmap bitmap) {
        return com.calverex.smart.gallery.util.ImageUtil.getFile(context, bitmap);
    }
}
