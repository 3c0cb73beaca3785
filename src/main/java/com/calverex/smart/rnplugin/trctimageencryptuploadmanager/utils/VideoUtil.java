/*
 * Fills in missing metadata of a VideoBean from a MediaMetadataRetriever that the caller has
 * already pointed at the video: the duration in seconds, a cover image taken from the first frame,
 * and the file size. Each property is filled only while it is still zero or empty. Each step sits
 * in its own try block, so a failure in one still lets the others run.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean.VideoBean;

import java.io.File;

public class VideoUtil {
    private static final String TAG = "VideoUtil";

    /**
     * 填充时长、封面图片和文件大小
     */
    public static void putNecessaryProperty(Context context, MediaMetadataRetriever metadataRetriever, VideoBean videoBean) {
        try {
            if (videoBean.getDuration() == 0) {
                String scale = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);  //影片总长度，毫秒
                // Milliseconds are truncated to whole seconds, so "90500" becomes 90. A missing
                // value makes Long.valueOf throw, which leaves the duration at 0.
                long duration = Long.valueOf(scale) / 1000;
                videoBean.setDuration((int) duration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // 封面图
            if (TextUtils.isEmpty(videoBean.getVideoThumb().getImageUri())) {
                // Cover frames are written as IMG_<millis>.jpg under the app's private files
                // directory, and the bitmap is recycled once it has been saved.
                File frameDir = new File(context.getFilesDir(), "cloud_photo_frame");
                if (!frameDir.exists()) {
                    frameDir.mkdirs();
                }
                File tempFile = new File(frameDir, "IMG_" + System.currentTimeMillis() + ".jpg");
                Bitmap frame = metadataRetriever.getFrameAtTime(0);
                ImageUtil.saveBitmapFile(frame, tempFile.getAbsolutePath());
                if (!frame.isRecycled()) {
                    frame.recycle();
                }

                videoBean.getVideoThumb().setImageUri(Uri.fromFile(tempFile).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (videoBean.getSize() == 0) {
                // The path of the video URI is read as a local file, and File.length gives 0 for a
                // missing file, so the size then stays 0.
                String filePath = Uri.parse(videoBean.getVideoUri()).getPath();
                File videoFile = new File(filePath);
                long size = videoFile.length();
                videoBean.setSize((int) size);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
