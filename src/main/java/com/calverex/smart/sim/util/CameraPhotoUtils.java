/*
 * Launches the system camera from a fragment and writes the photo or video to a fixed file under a
 * cache directory. It also returns that file's path and a Uri the camera app can write to.
 * openCamera deletes any earlier file at that path, makes sure the directory exists, and starts
 * capture with PHOTO_REQUEST or VIDEO_REQUEST. The caller's onActivityResult matches that code and
 * rebuilds the same path through getPicFilename.
 */
package com.calverex.smart.sim.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.calverex.commonFileProvider.ThingUniFileProvider;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.utils.FileUtil;
import com.calverex.stencil.provider.ThingGWDetailContentProvider;
import com.calverex.stencil.utils.StorageUtil;

import java.io.File;

public class CameraPhotoUtils {

    public static final String TAG          = "CameraPhotoUtils";
    public static final String TEMP_PHOTO_FILE_NAME  = "img.jpeg";
    public static final String TEMP_VIDEO_FILE_NAME  = "temp.mp4";

    /**
     * Request codes returned through onActivityResult; the fragment accepts capture results only
     * for these two.
     */
    public static final int PHOTO_REQUEST  = 34;
    public static final int VIDEO_REQUEST  = 35;


    /**
     *打开相机
     *
     * @param isVideo 是否是视频类型
     */
    public static void openCamera(Fragment fragment, boolean isVideo) {
        if (fragment == null || fragment.requireContext() == null) {
            return;
        }
        L.d(TAG, "openCamera.");

        Context context = fragment.requireContext();
        Intent openCameraIntent = new Intent();

        if (isVideo) {
            openCameraIntent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
            // Recording is capped at 10 seconds.
            openCameraIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
            openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        } else {
            openCameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        }

        // Lets the camera app read the output Uri.
        openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Each media kind has a fixed file name, so the previous capture is deleted and each new
        // one replaces it.
        File temp = new File(getPicFilename(context, isVideo));
        if (temp.exists()) {
            FileUtil.deleteFileSafely(temp);
        }
        mkPicDirs(context);

        Uri imageUri = getCaptureImageOutputUri(context, temp);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Without a camera app nothing is started and only a log line is written.
        if (openCameraIntent.resolveActivity(context.getPackageManager()) != null) {
            L.d(TAG, "start to call camera.");
            fragment.startActivityForResult(openCameraIntent, isVideo? VIDEO_REQUEST : PHOTO_REQUEST);
        } else {
            L.d(TAG, "failed to call system camera.");
        }
    }

    //创建图片存放路径
    private static boolean mkPicDirs(Context context) {
        File tempPath = new File(getPicPath(context));
        if (!tempPath.exists()) {
            return tempPath.mkdirs();
        }
        return true;
    }

    //头像文件存放目录
    private static String getPicPath(Context context) {
        return StorageUtil.getThingDeletableCacheDirectory() +
            ThingGWDetailContentProvider.CACHE_HEADPIC_PATH +
            File.separator;
    }

    public static String getPicFilename(Context context, boolean isVideo){
        // The directory from getPicPath followed by temp.mp4 for video or img.jpeg for a photo.
        return getPicPath(context) + (isVideo? TEMP_VIDEO_FILE_NAME: TEMP_PHOTO_FILE_NAME);
    }

    /**
     * A plain file Uri is the default; when the app has an external cache directory, a content Uri
     * from the file provider is returned instead.
     */
    public static Uri getCaptureImageOutputUri(Context context, File fileSave) {
        Uri outputFileUri = Uri.fromFile(fileSave);
        File getImage = context.getExternalCacheDir();
        if (getImage != null) {
            outputFileUri = ThingUniFileProvider.getUriForFileWithDefaultAuthor(context, fileSave);
        }
        return outputFileUri;
    }
}
