/*
 * Copies a local image or video file into a public DCIM subfolder through MediaStore, then reports
 * the stored file path back to the caller. Each save runs in three steps. First a MediaStore row
 * is inserted, which works only on Android Q and later. Next a pool thread streams the source
 * bytes into that row's Uri. Last, a main-thread step queries the stored path, optionally deletes
 * the source, and calls the caller's callback. The pool is shared by all saves; cancelAllTask
 * stops it, and the next copy builds a new one.
 */
package com.calverex.smart.ipc.localphotovideo.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.loader.content.CursorLoader;

import com.calverex.smart.camera.utils.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地媒体文件管理类
 */
public final class MediaStoreManager {
    private static final String TAG = "MediaStoreManager";
    /**
     * Used as a separator in the generated display name, and visible to the rest of the package.
     */
    static final String MEDIA_NAME_TAG = "migr";

    /**
     * Failures found before the copy starts are reported at once on the caller's thread. Results
     * after a copy attempt arrive on the main thread.
     */
    public interface ISaveFileIntoDCIMCallback {
        /**
         * 保存文件至DCIM的回调
         * @param isSuccess 执行结果
         * @param mediaUri  如果执行成功和存储在公共文件夹的文件的地址，否则为 null
         */
        void onResult(boolean isSuccess, String mediaUri);
    }

    /**
     * Called on the pool thread that did the copy, before the result is posted to the main thread.
     */
    private interface IMediaStoreCopyCallback {
        /**
         * 文件复制回调
         *@param result 复制是否成功
         */
        void onResult(boolean result);
    }

    /**
     * Moves copy results from worker threads to the main looper before the caller's callback runs.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because copyFile may replace the pool while cancelAllTask reads it; the pool has
     * one thread per available processor.
     */
    private volatile ExecutorService executorService;

    public MediaStoreManager() {
        executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    }

    /**
     * 将 srcFile 拷贝到 DCIM/subDCIMPath 目录，并向 MediaStore 插入图片文件记录
     *
     * @param context         上下文
     * @param absoluteSrcPath 需要拷贝到 DCIM 的图片文件地址
     * @param subDCIMPath     DCIM 目录下的子目录
     * @param mimeType        mimeType
     * @param deleteSrcFile   保存成功后是否需要删除 srcFile
     * @param callback        完成的回调接口
     */
    public void saveImageFileIntoDCIM(final Context context, String absoluteSrcPath, String subDCIMPath, String mimeType, final boolean deleteSrcFile, ISaveFileIntoDCIMCallback callback) {
        // An empty path fails at once, and no MediaStore row is created.
        if (TextUtils.isEmpty(absoluteSrcPath)) {
            if (callback != null) {
                callback.onResult(false, null);
            }
            return;
        }
        File srcFile = new File(absoluteSrcPath);
        // For example, a subDCIMPath of "Camera" gives "DCIM/Camera".
        String relativePath = Environment.DIRECTORY_DCIM + "/" + subDCIMPath;
        // The row is inserted before any bytes are copied, so an empty entry exists until the copy
        // ends. Below Q the Uri is null and the save is reported as failed.
        final Uri uri = insertImageFileIntoMediaStore(context, srcFile, mimeType, relativePath);
        copyFileWithURI(context, srcFile, uri, deleteSrcFile, callback);
    }

    /**
     * 将 srcFile 拷贝到 DCIM/subDCIMPath 目录，并向 MediaStore 插入视频文件记录
     *
     * @param context         上下文
     * @param absoluteSrcPath 需要拷贝到 DCIM 的视频文件地址
     * @param subDCIMPath     DCIM 目录下的子目录
     * @param mimeType        mimeType
     * @param deleteSrcFile   保存成功后是否需要删除 srcFile
     * @param callback        完成的回调接口
     */
    public void saveVideoFileIntoDCIM(final Context context, String absoluteSrcPath, String subDCIMPath, String mimeType, final boolean deleteSrcFile, ISaveFileIntoDCIMCallback callback) {
        if (TextUtils.isEmpty(absoluteSrcPath)) {
            if (callback != null) {
                callback.onResult(false, null);
            }
            return;
        }
        File srcFile = new File(absoluteSrcPath);
        String relativePath = Environment.DIRECTORY_DCIM + "/" + subDCIMPath;
        // Same flow as the image save; only the MediaStore collection differs.
        final Uri uri = insertVideoFileIntoMediaStore(context, srcFile, mimeType, relativePath);
        copyFileWithURI(context, srcFile, uri, deleteSrcFile, callback);
    }

    /**
     * 取消所有沙盒拷贝任务
     */
    public void cancelAllTask() {
        // shutdownNow interrupts the workers. A running copy sees the interrupt at its next chunk and
        // fails. The next copyFile builds a fresh pool, so the manager stays usable.
        if (!executorService.isShutdown()) {
            executorService.shutdownNow();
        }
    }

    /**
     * A null Uri means the insert failed or was skipped, so no copy is tried and no row needs to
     * be removed.
     */
    private void copyFileWithURI(final Context context, final File srcFile, final Uri uri, final boolean deleteSrcFile, final ISaveFileIntoDCIMCallback callback) {
        if (uri == null) {
            if (callback != null) {
                callback.onResult(false, null);
            }
            return;
        }
        try {
            copyFile(context, srcFile.getAbsolutePath(), uri, new IMediaStoreCopyCallback() {
                @Override
                public void onResult(final boolean success) {
                    // The result is posted so that deleting files and calling the caller's
                    // callback both happen on the main thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The stored path is queried on the main thread even when the copy
                            // failed, before success is checked.
                            String realPath = getRealPathFromURI(context, uri);
                            if (success) {
                                if (deleteSrcFile) {
                                    if (srcFile.delete()) {
                                        L.i(TAG, "delete srcFile success");
                                        if (callback != null) {
                                            callback.onResult(true, realPath);
                                        }
                                    } else {
                                        // If the source cannot be deleted, the new DCIM copy is
                                        // deleted by its path and the save is reported as failed,
                                        // so only the source is left.
                                        if (!TextUtils.isEmpty(realPath)) {
                                            boolean deleteRet = new File(realPath).delete();
                                            if (deleteRet) {
                                                L.i(TAG, "deleteRet success");
                                            }
                                        }
                                        if (callback != null) {
                                            callback.onResult(false, null);
                                        }
                                    }
                                } else if (callback != null) {
                                    callback.onResult(true, realPath);
                                }
                            } else {
                                // A failed copy removes the inserted MediaStore row through the
                                // content resolver; the count it returns shows whether anything
                                // was deleted.
                                boolean deleteErrorFile = context.getContentResolver().delete(uri, null, null) > 0;
                                L.i(TAG, "insert media into mediaStore fail, delete error file: " + deleteErrorFile);
                                if (callback != null) {
                                    callback.onResult(false, null);
                                }
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(false, null);
            }
        }
    }

    /**
     * 预备向 MediaStore 的 EXTERNAL_CONTENT_URI 插入数据
     *
     * @param context 上下文
     * @param srcFile 图片文件
     * @param fileRelativePath 插入MediaStore时文件的相对位置
     * @return 插入数据的 Uri
     */
    private Uri insertImageFileIntoMediaStore(Context context, File srcFile, String mimeType, String fileRelativePath) {
        // RELATIVE_PATH only exists in MediaStore from Android Q on, so older versions get no Uri.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }
        if (TextUtils.isEmpty(fileRelativePath)) {
            return null;
        }
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        // The name joins the current time in milliseconds, the tag, the source's last-modified
        // time and the tag again; for example, times 1000 and 500 give "1000migr500migr". It has
        // no file extension.
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, System.currentTimeMillis() + MEDIA_NAME_TAG + srcFile.lastModified() + MEDIA_NAME_TAG);
        // The source file name is kept in the description column.
        contentValues.put(MediaStore.Images.Media.DESCRIPTION, srcFile.getName());
        // MediaStore expects seconds here, while lastModified gives milliseconds; for example,
        // 5500 becomes 5. A missing source gives 0.
        contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, srcFile.lastModified() / 1000);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, fileRelativePath);
        return contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    /**
     * 预备向 MediaStore 的 EXTERNAL_CONTENT_URI 插入数据
     *
     * @param context     上下文
     * @param srcFile     视频文件
     * @param fileRelativePath 插入MediaStore时文件的相对位置
     * @return 插入数据的 Uri
     */
    private static Uri insertVideoFileIntoMediaStore(Context context, File srcFile, String mimeType, String fileRelativePath) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }
        if (TextUtils.isEmpty(fileRelativePath)) {
            return null;
        }
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, System.currentTimeMillis() + MEDIA_NAME_TAG + srcFile.lastModified() + MEDIA_NAME_TAG);
        contentValues.put(MediaStore.Video.Media.DESCRIPTION, srcFile.getName());
        contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, srcFile.lastModified() / 1000);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, fileRelativePath);
        return contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    /**
     * 根据 Uri 获取文件地址
     *
     * @param context    上下文
     * @param contentUri uri
     * @return 文件地址
     */
    private static String getRealPathFromURI(Context context, Uri contentUri) {
        // The DATA column holds the absolute file path of the stored item.
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(context, contentUri, proj, null, null, null);
        // loadInBackground runs the query directly on the calling thread, which here is the main
        // thread.
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // Only the first row is read, since a single-item Uri matches at most one row.
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }

    /**
     * 将文件拷贝到图床之上
     *
     * @param context       上下文
     * @param insertUri     图床内预备插入的 uri
     * @param sourceFilePath 内部存储文件的绝对路径
     * @param callback      执行结果回调
     */
    private void copyFile(Context context, final String sourceFilePath, final Uri insertUri, final IMediaStoreCopyCallback callback) {
        // The callback runs at once on the caller's thread when there is no target Uri.
        if (insertUri == null) {
            callback.onResult(false);
            return;
        }
        // cancelAllTask leaves a shut-down pool; a new one is built here so later saves still run.
        if (executorService.isShutdown()) {
            executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        }
        // Every path inside the task ends by calling the callback from the pool thread: missing
        // output stream, missing source file, an exception, or the result of the copy.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                ContentResolver contentResolver = context.getContentResolver();
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = contentResolver.openOutputStream(insertUri);
                    if (outputStream != null) {
                        File file = new File(sourceFilePath);
                        if (file.exists()) {
                            inputStream = new FileInputStream(file);
                            callback.onResult(copyFileWithStream(outputStream, inputStream));
                        } else {
                            callback.onResult(false);
                        }
                    } else {
                        callback.onResult(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(false);
                } finally {
                    // This close covers paths where copyFileWithStream never ran, such as a
                    // missing source file or an exception while opening the input.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns true only when the whole input was written. Both streams are closed before it
     * returns, on every path where both are non-null.
     */
    private boolean copyFileWithStream(OutputStream outputStream, InputStream inputStream) {
        if (outputStream != null && inputStream != null) {
            try {
                byte[] buffer = new byte[1444];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    // The interrupt from shutdownNow is checked after each read and before the
                    // write, so that chunk is dropped and false is returned, which in turn removes
                    // the MediaStore row.
                    if (Thread.currentThread().isInterrupted()) {
                        L.i(TAG, "ExecutorService is shutdown!!");
                        throw new IOException("ExecutorService is shutdown!!");
                    }
                    outputStream.write(buffer, 0, length);
                    // Flushing after each chunk pushes the bytes to the provider as they are
                    // copied, instead of holding them until close.
                    outputStream.flush();
                }
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                try {
                    outputStream.close();
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A null stream on either side counts as a failed copy.
        return false;
    }
}
