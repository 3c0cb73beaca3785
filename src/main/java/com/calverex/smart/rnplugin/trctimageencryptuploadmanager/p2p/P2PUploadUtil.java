/*
 * Static helpers for the P2P upload flow. They resolve content URIs to file paths, write upload
 * history rows for images and videos into DbHelper's history DAO, make and delete image
 * thumbnails, and provide small number, date and id utilities. Each history writer fills a
 * P2PHistoryInfo with a random UUID id, the current time, and the logged-in user's uid when one is
 * available. The image writers also build a rotated thumbnail under the app's external Image
 * directory, and they skip the insert when a matching row was written in the last three seconds.
 * The error variants differ only in also storing an error code.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.p2p;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean.ImageOldBean;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean.VideoBean;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.db.DbHelper;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.db.P2PHistoryInfo;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils.ImageUtil;
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils.RealPathUtil;
import com.calverex.utilscore.logger.ThingLogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class P2PUploadUtil {

    private final static String TAG = "P2PUploadUtil";
    private static final int THUMB_IMAGE_WIDTH = 300;
    private static final int THUMB_IMAGE_HEIGHT = 300;

    /**
     * Starts at 1 and is shared by all callers. getAndIncrement gives each call a distinct value
     * across threads until the int wraps.
     */
    private static final AtomicInteger UNIQUE_ID_GENERATOR = new AtomicInteger(1);


    protected static String getImagePath(ReactApplicationContext context, Uri uri) {
        return RealPathUtil.getRealPathFromURI(context, uri);
    }

    /**
     * video
     */
    public static void saveVideoFileInDb(VideoBean videoBean, File file, String devId) {
        ThingLogUtil.i(TAG, "saveVideoFileInDb file:" + file);
        P2PHistoryInfo historyInfo = new P2PHistoryInfo();

        //消息类型 等于video
        historyInfo.setType("video");
        historyInfo.setThumbPath(Uri.fromFile(new File(videoBean.getVideoThumb().getVideoThumbUriToPath())).toString());
        historyInfo.setTimestamp(System.currentTimeMillis());
        historyInfo.setPath(Uri.fromFile(file).toString());
        historyInfo.setSize(videoBean.getSize());

        historyInfo.setDuration(videoBean.getDuration());
        historyInfo.setWidth(videoBean.getVideoWidth());
        historyInfo.setHeight(videoBean.getVideoHeight());
        historyInfo.setDeviceId(devId);
        historyInfo.setTitle(videoBean.getName());

        //设置UId
        IThingUserPlugin iThingUserPlugin = PluginManager.service(IThingUserPlugin.class);
        if (null != iThingUserPlugin) {
            User user = iThingUserPlugin.getUserInstance().getUser();
            if (user != null) historyInfo.setUId(user.getUid());
        }

        // A fresh random UUID per call means repeated saves of the same video produce separate
        // rows; unlike the image writers, there is no recent-duplicate check.
        String uuid = UUID.randomUUID().toString();
        historyInfo.setId(uuid);

        //写入数据库
        DbHelper.INSTANCE.getDb().getHistoryInfoDao().insertHistoryInfo(historyInfo);

    }

    public static void saveVideoFileAndErrorInDb(VideoBean videoBean, File file, String devId, String errorCode) {
        // Writes the same row as saveVideoFileInDb, plus the error code.
        ThingLogUtil.i(TAG, "saveVideoFileAndErrorInDb file:" + file);
        P2PHistoryInfo historyInfo = new P2PHistoryInfo();

        //消息类型 等于video
        historyInfo.setType("video");
        historyInfo.setThumbPath(Uri.fromFile(new File(videoBean.getVideoThumb().getVideoThumbUriToPath())).toString());
        historyInfo.setTimestamp(System.currentTimeMillis());
        historyInfo.setPath(Uri.fromFile(file).toString());
        historyInfo.setSize(videoBean.getSize());

        historyInfo.setDuration(videoBean.getDuration());
        historyInfo.setWidth(videoBean.getVideoWidth());
        historyInfo.setHeight(videoBean.getVideoHeight());
        historyInfo.setDeviceId(devId);
        historyInfo.setTitle(videoBean.getName());
        historyInfo.setErrorCode(errorCode);

        //设置UId
        IThingUserPlugin iThingUserPlugin = PluginManager.service(IThingUserPlugin.class);
        if (null != iThingUserPlugin) {
            User user = iThingUserPlugin.getUserInstance().getUser();
            if (user != null) historyInfo.setUId(user.getUid());
        }
        String uuid = UUID.randomUUID().toString();
        historyInfo.setId(uuid);

        DbHelper.INSTANCE.getDb().getHistoryInfoDao().insertHistoryInfo(historyInfo);

    }

    /**
     * image
     */
    public static String saveImageFileInDb(ReactApplicationContext mContext, ImageOldBean imageOldBean, File file, String devId) {
        // Returns the id of the history row that describes this upload, either a newly inserted
        // row or one already written for the same path.
        ThingLogUtil.i(TAG, "saveImageFileInDb file:" + file);
        String path = Uri.fromFile(file).toString();
        long currentTime = System.currentTimeMillis();
        P2PHistoryInfo historyInfo = new P2PHistoryInfo();

        //消息类型 等于image
        historyInfo.setType("image");

        //图片需要生成的一张缩略图显示

        String thumb = saveThumbImage(mContext, file);
        // Without a thumbnail, which happens when the Image directory does not exist, the row is
        // stored with no thumbPath.
        if (!TextUtils.isEmpty(thumb)) {
            historyInfo.setThumbPath(Uri.fromFile(new File(thumb)).toString());
        }

        historyInfo.setTimestamp(currentTime);
        historyInfo.setPath(path);
        historyInfo.setSize(imageOldBean.fileSize);
        historyInfo.setTitle(imageOldBean.title);
        historyInfo.setDeviceId(devId);


        String uuid = UUID.randomUUID().toString();
        historyInfo.setId(uuid);
        //设置UId
        IThingUserPlugin iThingUserPlugin = PluginManager.service(IThingUserPlugin.class);
        if (iThingUserPlugin != null) {
            User user = iThingUserPlugin.getUserInstance().getUser();
            if (user != null) historyInfo.setUId(user.getUid());
        }

        // Looks for a row with the same file URI whose timestamp falls in the three seconds up to
        // now; at currentTime 10,000 the window is 7,000 to 10,000. If such a row exists, its id
        // is returned and nothing is inserted, although the thumbnail has already been written.
        P2PHistoryInfo oldData = DbHelper.INSTANCE.getDb().getHistoryInfoDao().getUploadHistoryByFileAndTime(path, currentTime - 3000, currentTime);
        if (oldData != null){
            ThingLogUtil.w(TAG, "already have data");
            return oldData.getId();
        } else {
            //存储起来数据库
            DbHelper.INSTANCE.getDb().getHistoryInfoDao().insertHistoryInfo(historyInfo);
            return uuid;
        }

    }

    public static String saveImageFileAndErrorInDb(ReactApplicationContext mContext, ImageOldBean imageOldBean, File file, String devId, String errorCode) {
        // Because the duplicate check runs the same way, an error save within three seconds of a
        // success save for the same file returns the earlier row's id, and errorCode is not
        // recorded.
        ThingLogUtil.i(TAG, "saveImageFileAndErrorInDb file:" + file);
        String path = Uri.fromFile(file).toString();
        long currentTime = System.currentTimeMillis();
        P2PHistoryInfo historyInfo = new P2PHistoryInfo();

        //消息类型 等于image
        historyInfo.setType("image");

        //图片需要生成的一张缩略图显示

        String thumb = saveThumbImage(mContext, file);
        if (!TextUtils.isEmpty(thumb)) {
            historyInfo.setThumbPath(Uri.fromFile(new File(thumb)).toString());
        }

        historyInfo.setTimestamp(currentTime);
        historyInfo.setPath(path);
        historyInfo.setSize(imageOldBean.fileSize);
        historyInfo.setTitle(imageOldBean.title);
        historyInfo.setDeviceId(devId);
        historyInfo.setErrorCode(errorCode);

        String uuid = UUID.randomUUID().toString();
        historyInfo.setId(uuid);
        //设置UId
        IThingUserPlugin iThingUserPlugin = PluginManager.service(IThingUserPlugin.class);
        if (iThingUserPlugin != null) {
            User user = iThingUserPlugin.getUserInstance().getUser();
            if (user != null) historyInfo.setUId(user.getUid());
        }

        P2PHistoryInfo oldData = DbHelper.INSTANCE.getDb().getHistoryInfoDao().getUploadHistoryByFileAndTime(path, currentTime - 3000, currentTime);
        if (oldData != null){
            ThingLogUtil.w(TAG, "already have data");
            return oldData.getId();
        } else {
            //存储起来数据库
            DbHelper.INSTANCE.getDb().getHistoryInfoDao().insertHistoryInfo(historyInfo);
            return uuid;
        }
    }

    /**
     * Writes a rotated copy of the image, named thumb_ plus the original file name, inside the
     * app's external Image directory, using ImageUtil.rotaingDegreeImage. Returns its path, or an
     * empty string when that directory does not exist.
     */
    private static String saveThumbImage(ReactApplicationContext mContext, File file) {

        File mImageCacheFile = mContext.getExternalFilesDir("Image");

        if (mImageCacheFile.exists()) {
            //图片文件压缩后做旋转;
            File filePath = ImageUtil.rotaingDegreeImage(file.getPath(), mImageCacheFile.getAbsolutePath() + "/thumb_" + file.getName());
            return filePath.getPath();
        }
        return "";
    }

    /**
     * Rebuilds the same thumb_ path that saveThumbImage uses and deletes that file. Returns false
     * when the directory or the file is missing, or when the delete fails.
     */
    public static boolean deleteThumbImage(ReactApplicationContext mContext, File file) {
        File mImageCacheFile = mContext.getExternalFilesDir("Image");

        if (mImageCacheFile.exists()) {
            String path = mImageCacheFile.getAbsolutePath() + "/thumb_" + file.getName();
            File thumb = new File(path);
            if (thumb.isFile() && thumb.exists()) {
                return thumb.delete();
            }
        }
        return false;
    }

    /**
     * Returns true only when path names an existing regular file and the delete succeeds. Empty
     * paths and directories return false.
     */
    public static boolean deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File thumb = new File(path);
            if (thumb.isFile() && thumb.exists()) {
                return thumb.delete();
            }
        }
        return false;
    }

    /**
     * Writes the bitmap at quality 100, as PNG when the path ends in .png and as JPEG otherwise.
     * The stream is closed again in finally, and failures are only printed.
     */
    private static void saveFile(Bitmap bm, String filePath) {
        FileOutputStream outStream = null;
        try {
            String absFilePath = filePath;
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            if (!absFilePath.toLowerCase().endsWith(".png") && !absFilePath.toLowerCase().endsWith(".jpg") && absFilePath.toLowerCase().endsWith(".jpeg")) {
                absFilePath += ".jpg";
            } else if (absFilePath.toLowerCase().endsWith(".png")) {
                format = Bitmap.CompressFormat.PNG;
            }
            File myCaptureFile = new File(absFilePath);
            outStream = new FileOutputStream(myCaptureFile);

            boolean compress = bm.compress(format, 100, outStream);

            outStream.flush();
            outStream.close();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                if(outStream != null){
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares calendar year, month and day in the default time zone, then the titles. For
     * example, 23:59 and 00:01 on the next day give false even with equal titles. TextUtils.equals
     * treats two null titles as equal.
     */
    public static boolean isSameDayAndTitle(P2PHistoryInfo thing1, P2PHistoryInfo thing2) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(thing1.getTimestamp());
        int year1 = calendar.get(Calendar.YEAR);
        int month1 = calendar.get(Calendar.MONTH);
        int day1 = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.setTimeInMillis(thing2.getTimestamp());
        int year2 = calendar.get(Calendar.YEAR);
        int month2 = calendar.get(Calendar.MONTH);
        int day2 = calendar.get(Calendar.DAY_OF_MONTH);

        if (year1 == year2 && month1 == month2 && day1 == day2) {
            //title
            if (TextUtils.equals(thing1.getTitle(), thing2.getTitle())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a whole percentage: finish/count is rounded to two decimals with HALF_DOWN, then
     * multiplied by 100. So 1 of 3 gives 0.3333 to 0.33 to 33, 2 of 3 gives 67, and an exact half
     * such as 1 of 8 (0.125) rounds down to 12. When count is 0 the quotient is infinite or NaN,
     * the BigDecimal constructor throws, and the catch returns finish unchanged.
     */
    public static int getProgress(int finish, int count) {
        double pro = finish / (count * 1.0f);

        try {

            ThingLogUtil.i(TAG, String.valueOf(pro));
            BigDecimal bigDecimal = new BigDecimal(pro);
            BigDecimal scale = bigDecimal.setScale(2, RoundingMode.HALF_DOWN);
            BigDecimal multiply = scale.multiply(new BigDecimal(100));
            return multiply.intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finish;
    }


    /**
     * Clears the sign bit of a random UUID's high 64 bits, so the id is never negative. Uniqueness
     * rests only on randomness.
     */
    public static long generateId() {

        UUID uuid = UUID.randomUUID();

        return uuid.getMostSignificantBits() & Long.MAX_VALUE;

    }
    /**
     * Sequential ids from the shared counter, starting at 1.
     */
    public static int getUniqueId() {
        return UNIQUE_ID_GENERATOR.getAndIncrement();
    }
}
