/*
 * Produces a JPEG thumbnail of an image or video file and reports the written path, or an error
 * message with code -1, through two Kotlin function callbacks. fetchThumbnail checks both paths,
 * reads mediaType, width and height from the options map, then schedules the work on the ThreadEnv
 * io executor. Images are decoded with subsampling, scaled and center-cropped to the box, then
 * turned upright from their EXIF orientation; videos use a mini-kind frame. For both media types,
 * saveThumbnail writes the file, recycles the bitmap and answers the callbacks. The class has no
 * fields, so separate calls share no state.
 */
package com.calverex.smart.plugin.tuniimagepickermanager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.calverex.smart.asynclib.schedulers.ThreadEnv;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class ImageGalleryFetchThumbnail {

    /**
     * @param thumbnailPath    保存的文件路径
     * @param options          参数，包括 ： width 缩略图最大宽度; height 缩略图最大高度
     * @param success           成功结果回调，othersType 0成功，其他失败。
     * @param fail               失败回调，othersType 0成功，其他失败。
     */
  public void fetchThumbnail(
          final String srcPath,
          final String thumbnailPath,
          HashMap<String, Object> options,
          Function2<? super String, ? super Integer, Unit> success,
          Function2<? super String, ? super Integer, Unit> fail
  ) {

    // Empty or null paths fail at once on the calling thread; every later outcome is reported from
    // the io thread instead.
    if (TextUtils.isEmpty(thumbnailPath) || TextUtils.isEmpty(srcPath)) {
      fail.invoke("invalid path", -1);
      return;
    }

    // Defaults are mediaType 1 and a 100 by 100 box. options must be non-null, and a value
    // overrides its default only if it is an Integer, so e.g. a Long width of 200 is ignored and
    // 100 stays.
    int mediaType = 1;
    int width = 100;
    int height = 100;

    if (options.containsKey("mediaType")) {
      Object object = options.get("mediaType");
      if (object instanceof Integer) {
        mediaType = (int) object;
      }
    }

    if (options.containsKey("width")) {
      Object object = options.get("width");
      if (object instanceof Integer) {
        width = (int) object;
      }
    }

    if (options.containsKey("height")) {
      Object object = options.get("height");
      if (object instanceof Integer) {
        height = (int) object;
      }
    }

    // mediaType 3 takes a video frame, 1 decodes an image, and anything else fails.
    if (3 == mediaType) {
        ThreadEnv.io().execute(new Runnable() {
        @Override
        public void run() {
            // width and height are not used for videos; MINI_KIND decides the size, and a null
            // frame ends in saveThumbnail's failure path.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(srcPath,
                    MediaStore.Video.Thumbnails.MINI_KIND);
            saveThumbnail(bitmap, thumbnailPath, success, fail);
        }
      });

    } else if (1 == mediaType) {
        // These copies are effectively final, so the anonymous Runnable can capture the sizes that
        // were reassigned above.
        int finalWidth = width;
        int finalHeight = height;
        ThreadEnv.io().execute(new Runnable() {
        @Override
        public void run() {
            Bitmap bitmap = getImageThumbnail(srcPath, finalWidth, finalHeight);
            saveThumbnail(bitmap, thumbnailPath, success, fail);
        }
      });
    } else {
      // Any other value, e.g. 2, fails on the calling thread without scheduling any work.
      fail.invoke("invalid mediaType", -1);
    }

  }


  /**
   * Decodes in two passes, so the full-size image is never loaded into memory when a smaller
   * sample will do; returns null when the file cannot be decoded.
   */
  private Bitmap getImageThumbnail(String imagePath, int width, int height) {
    Bitmap bitmap = null;
    BitmapFactory.Options options = new BitmapFactory.Options();
    // This pass fills in only outWidth and outHeight and allocates no pixels.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(imagePath, options);
    int h = options.outHeight;
    int w = options.outWidth;
    // The smaller of the two whole-number ratios is used, so the decoded image still covers the
    // box in both directions. For example, 4000x3000 into 100x100 gives ratios 40 and 30, so be is
    // 30. width and height must be non-zero here, or the division throws.
    int beWidth = w / width;
    int beHeight = h / height;
    int be;
    if (beWidth < beHeight) {
      be = beWidth;
    } else {
      be = beHeight;
    }
    // An image smaller than the box gives a ratio of 0, and unreadable bounds of -1 give a
    // negative one; both become 1, which decodes at full size.
    if (be <= 0) {
      be = 1;
    }
    // The decoder may round the sample size down to a power of two, e.g. 30 to 16, which still
    // leaves the bitmap at least as large as the box.
    options.inSampleSize = be;
    options.inJustDecodeBounds = false;
    Bitmap img_bitmap = BitmapFactory.decodeFile(imagePath, options);
    if(img_bitmap == null){
      return null;
    }
    // Scales and center-crops to exactly width by height, and may recycle the input itself.
    Bitmap bitmap1 = ThumbnailUtils.extractThumbnail(img_bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    // When the same bitmap comes back, it is the thumbnail and must be kept.
    if (bitmap1!= img_bitmap) {
      img_bitmap.recycle();
    }
    // Rotation is applied after cropping, so the box turns with it, e.g. a 90-degree photo cropped
    // to 100x60 ends up 60x100.
    int rotation = getExifRotation(imagePath);
    bitmap = rotateBitmap(bitmap1, rotation);
    return bitmap;
  }


  /**
   * Maps only the three plain rotation tags to degrees; mirrored, normal or missing orientation,
   * and an unreadable file, all give 0.
   */
  private int getExifRotation(String imagePath) {
    int rotation = 0;
    try {
      ExifInterface exif = new ExifInterface(imagePath);
      int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
      switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          rotation = 90;
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          rotation = 180;
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          rotation = 270;
          break;
        default:
          break;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return rotation;
  }


  /**
   * Returns the input unchanged for a rotation of 0 or a null bitmap. On success, the old bitmap
   * is recycled and the rotated one is returned; on OutOfMemoryError, the unrotated bitmap is
   * returned.
   */
  private Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
    if (rotation != 0 && bitmap != null) {
      Matrix matrix = new Matrix();
      matrix.postRotate(rotation);
      try {
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (bitmap != rotatedBitmap) {
          bitmap.recycle();
          bitmap = rotatedBitmap;
        }
      } catch (OutOfMemoryError ex) {
        ex.printStackTrace();
      }
    }
    return bitmap;
  }

  /**
   * Writes the thumbnail and answers success with its path, or fail when there is no bitmap or
   * the write fails.
   */
  private static void saveThumbnail(Bitmap bitmap, String thumbnailPath,
                                    Function2<? super String, ? super Integer, Unit> success,
                                    Function2<? super String, ? super Integer, Unit> fail) {
    // A null bitmap covers both an undecodable image and a missing video frame, and both are
    // reported with the same message.
    if (bitmap == null) {
      fail.invoke("invalid path", -1);
      return;
    }
    boolean saved = saveBitmap(thumbnailPath, bitmap);
    // The bitmap is recycled right after writing, whether or not the write worked, so it must not
    // be used afterwards.
    bitmap.recycle();
    if (saved) {
      success.invoke(thumbnailPath, 0);
    } else {
      fail.invoke("save failed", -1);
    }
  }

  /**
   * Writes a JPEG at quality 100 and returns the result of compress. An IOException, such as a
   * missing parent folder when the stream is opened, returns false instead.
   */
  private static boolean saveBitmap(String targetPath, Bitmap bm) {
    File saveFile = new File(targetPath);
    FileOutputStream saveImgOut;
    try {
      saveImgOut = new FileOutputStream(saveFile);
      boolean written = bm.compress(Bitmap.CompressFormat.JPEG, 100, saveImgOut);
      saveImgOut.flush();
      saveImgOut.close();
      return written;
    } catch (IOException ex) {
      ex.printStackTrace();
      return false;
    }
  }


}
