/*
 * Exposes file-system operations to a plugin host, most in both a callback form (results go to a
 * success or error channel) and a synchronous form that returns a ThingPluginResult. Each call
 * checks its parameters first, then usually whether external storage is mounted, and only then
 * touches the disk, mapping each failure to a TUNIPluginError code. Reads go through one shared
 * helper, and the save calls turn relative target paths into paths under a cached temp directory.
 * Shared state is the context, that temp directory path (set at construction and refreshed by
 * getTempDirectory) and a list of in-flight save requests keyed by fileId.
 */
package com.calverex.smart.plugin.tunifilemanager;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.base.utils.ThingEncodeUtils;
import com.calverex.smart.base.utils.ThingFileUtils;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunifilemanager.bean.AccessFileParams;
import com.calverex.smart.plugin.tunifilemanager.bean.FileInfoParams;
import com.calverex.smart.plugin.tunifilemanager.bean.FileInfoRes;
import com.calverex.smart.plugin.tunifilemanager.bean.FileReadFileReqBean;
import com.calverex.smart.plugin.tunifilemanager.bean.FileStats;
import com.calverex.smart.plugin.tunifilemanager.bean.FileStatsParams;
import com.calverex.smart.plugin.tunifilemanager.bean.FileStatsResponse;
import com.calverex.smart.plugin.tunifilemanager.bean.LogFileParams;
import com.calverex.smart.plugin.tunifilemanager.bean.MakeDirParams;
import com.calverex.smart.plugin.tunifilemanager.bean.ReadFileBean;
import com.calverex.smart.plugin.tunifilemanager.bean.RemoveDirParams;
import com.calverex.smart.plugin.tunifilemanager.bean.RemoveFileParams;
import com.calverex.smart.plugin.tunifilemanager.bean.SaveFileSyncCallback;
import com.calverex.smart.plugin.tunifilemanager.bean.SaveFileSyncParams;
import com.calverex.smart.plugin.tunifilemanager.bean.TempDirectoryResponse;
import com.calverex.smart.plugin.tunifilemanager.bean.WriteFileParams;
import com.calverex.smart.plugin.tunifilemanager.manager.FileUtils;
import com.calverex.stencil.utils.StorageUtil;
import com.calverex.utilscore.logger.ThingLogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TUNIFileManager extends ThingBaseUniPlugin implements ITUNIFileManagerSpec {

    /**
     * Stays null when the constructor receives a null TUNIContext; the save methods check for that
     * case before falling back to getUniContext().
     */
    private Context mContext;

    /**
     * Save requests currently being handled; an entry is added before a copy starts and removed by
     * fileId afterwards, so a second request with an equal fileId is rejected meanwhile.
     * TextUtils.equals treats two null ids as equal, so requests without a fileId collide with
     * each other.
     */
    private List<SaveFileSyncParams> mSaveFileTasks = new ArrayList<>();

    /**
     * Cache directory used as the base for relative save targets, e.g. "a/b.png" becomes
     * "<mTempDirectory>/a/b.png"; getTempDirectory overwrites it with the current context's cache
     * path.
     */
    private String mTempDirectory;

    private static final String TAG = "TUNIFileManager";

    /**
     * Both fields are filled only when a context is given; otherwise later calls must get the
     * context from getUniContext().
     */
    public TUNIFileManager(TUNIContext context) {
        super(context);

        if(context != null){
            mContext = context.getContext();
            mTempDirectory = context.getContext().getCacheDir().getPath();
        }
    }

    /**
     * Reports success only if the path is non-null, storage is mounted and the path exists;
     * nothing is returned beyond the success signal.
     */
    @Override
    public void access(final AccessFileParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        String fileName = params.path;
        // Only null is rejected here; an empty string moves on to the mount check and the
        // existence check.
        if (null == fileName) {
            TUNIResultUtil.error(error, TUNIPluginError.INCORRECT_PARAM);
            return;
        }

        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
            return;
        }

        String filePath=fileName;
        boolean isFileExist = ThingFileUtils.isFileExists(filePath);
        if (!isFileExist) {
            TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_FILE_NOT_EXIST);
            return;
        }

        TUNIResultUtil.success(success);
    }

    /**
     * Callback form of readFileSync; both delegate to readFileCommon and only differ in how the
     * ReadFileResult is delivered.
     */
    @Override
    public void readFile(FileReadFileReqBean req, ITUNIChannelCallback<ThingPluginResult<ReadFileBean>> success, ITUNIChannelCallback<ThingPluginResult> error) {
        ReadFileResult readFileResult = readFileCommon(req);
        if (readFileResult.isSuccess()) {
            TUNIResultUtil.success(success, readFileResult.data);
        } else {
            TUNIResultUtil.error(error, readFileResult.error, readFileResult.errorDesc);
        }
    }

    @Override
    public ThingPluginResult readFileSync(FileReadFileReqBean req) {
        ReadFileResult readFileResult = readFileCommon(req);
        if (readFileResult.isSuccess()) {
            return TUNIResultUtil.syncSuccess(readFileResult.data);
        } else {
            return TUNIResultUtil.syncError(readFileResult.error, readFileResult.errorDesc);
        }
    }

    /**
     * Reads the requested byte range and turns it into a string according to req.encoding. For
     * example, encoding "BASE64" matches case-insensitively and yields base64 text, "utf8" or
     * "UTF-8" decode as UTF-8, and any other value, including null, gives
     * BASEKIT_READ_FILE_ENCODING_INVALID. No mount check is done here, unlike most other calls.
     */
    private ReadFileResult readFileCommon(FileReadFileReqBean req) {
        String filePath = req.filePath;
        // Checked before reading so a missing file gives BASEKIT_FILE_NOT_EXIST rather than an
        // IOException and a generic read error.
        boolean isFileExist = ThingFileUtils.isFileExists(filePath);
        if (!isFileExist) {
            return ReadFileResult.error(TUNIPluginError.BASEKIT_FILE_NOT_EXIST);
        }

        try {
            // position and length are passed through unchecked; how out-of-range values behave
            // depends on FileUtils.readFileBytes.
            byte[] bytes = FileUtils.readFileBytes(filePath, req.position, req.length);
            ReadFileBean readFileBean = new ReadFileBean();
            if (Encoding.BASE64.equalsIgnoreCase(req.encoding)) {
                readFileBean.data = ThingEncodeUtils.base64Encode2String(bytes);
                return ReadFileResult.success(readFileBean);
            } else if (Encoding.UTF8.equalsIgnoreCase(req.encoding)
                    || Encoding.UTF_8.equalsIgnoreCase(req.encoding)) {
                    readFileBean.data = new String(bytes, "utf-8");
                return ReadFileResult.success(readFileBean);
            } else if (Encoding.ASCII.equalsIgnoreCase(req.encoding)) {
                readFileBean.data = new String(bytes, "ascii");
                return ReadFileResult.success(readFileBean);
            } else {
                // The bytes have already been read when an unknown encoding is found; they are
                // discarded.
                return ReadFileResult.error(TUNIPluginError.BASEKIT_READ_FILE_ENCODING_INVALID);
            }
        } catch (IOException e) {
            // The exception message goes into the error description so the caller sees the I/O
            // cause.
            return ReadFileResult.error(TUNIPluginError.BASEKIT_READ_FILE_ERROR, e.getMessage());
        }
    }

    /**
     * Does no work beyond logging and signalling success with no payload.
     */
    @Override
    public void getFileSystemManager(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        ThingLogUtil.e(TAG,"invoke getFileSystemManager");
        TUNIResultUtil.success(success);

    }

    /**
     * Copies the file at tempFilePath to filePath and returns the final path. A relative filePath
     * is resolved against mTempDirectory. The order is: validate both paths, check the mount,
     * reject a duplicate fileId, register the task, copy, then unregister it.
     */
    @Override
    public void saveFile(SaveFileSyncParams params, ITUNIChannelCallback<ThingPluginResult<SaveFileSyncCallback>> success, ITUNIChannelCallback<ThingPluginResult> error) {
        if(TextUtils.isEmpty(params.tempFilePath)){
            TUNIResultUtil.error(error,TUNIPluginError.INCORRECT_PARAM,"tempFilePath is invalid");
            return;
        }

        if(TextUtils.isEmpty(params.filePath)){
            TUNIResultUtil.error(error,TUNIPluginError.INCORRECT_PARAM,"filePath is invalid");
            return;
        }

        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
            return;
        }

        // Duplicate check runs before the add below; an equal fileId from a request still in
        // progress ends here with INCORRECT_PARAM.
        for(SaveFileSyncParams task : mSaveFileTasks){
            if(task != null && TextUtils.equals(task.fileId,params.fileId)){
                ThingLogUtil.e(TAG,"saveFileSync taskId already exit");
                TUNIResultUtil.error(error,TUNIPluginError.INCORRECT_PARAM,"filePath is invalid");
                return;
            }
        }

        mSaveFileTasks.add(params);

        // Runs only when the constructor had no context, so the temp directory was never set; it
        // then reads the cache path from the plugin's own context.
        if(TextUtils.isEmpty(mTempDirectory) && mContext == null){
            mTempDirectory = getUniContext().getContext().getCacheDir().getPath();
        }

        ThingLogUtil.e(TAG,"saveFileSync tempPath : "+params.tempFilePath);
        ThingLogUtil.e(TAG,"saveFileSync filePath : "+params.filePath);

        if(ThingFileUtils.isFileExists(params.tempFilePath)){

            File file = new File(params.filePath);
            String targetPath = params.filePath;
            // Relative target, e.g. mTempDirectory "/x/cache" and filePath "img/a.png" gives
            // "/x/cache/img/a.png"; the startsWith check avoids a double slash.
            if(!file.isAbsolute()){
                ThingLogUtil.e(TAG,"is not absolute file");
                StringBuilder sb = new StringBuilder();
                if(params.filePath.startsWith("/")){
                    sb.append(mTempDirectory).append(params.filePath);
                }else{
                    sb.append(mTempDirectory).append("/").append(params.filePath);
                }

                targetPath = sb.toString();
            }

            ThingLogUtil.e(TAG,"saveFileSync targetPath: "+targetPath);
            // savedFilePath reports the resolved target, which differs from params.filePath
            // whenever the path was relative.
            if(FileUtils.copyFile(params.tempFilePath,targetPath)){
                SaveFileSyncCallback saveFileSyncCallback = new SaveFileSyncCallback();
                saveFileSyncCallback.savedFilePath = targetPath;
                ThingLogUtil.e(TAG,"saveFileSync success");
                TUNIResultUtil.success(success,saveFileSyncCallback);
            }else{
                ThingLogUtil.e(TAG,"saveFileSync false");
                TUNIResultUtil.error(error,TUNIPluginError.BASEKIT_FILE_NOT_EXIST,"save failure");
            }

        }else{
            // The cleanup loop below still runs after this error, so the fileId is released on
            // every path that reached the add.
            TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_FILE_NOT_EXIST,"tempFilePath is not exit");
        }

        //end task
        for(SaveFileSyncParams task : mSaveFileTasks){
            if(task != null && TextUtils.equals(task.fileId,params.fileId)){
                mSaveFileTasks.remove(task);
                break;
            }
        }

    }

    /**
     * Synchronous save with the same validation, duplicate check and path resolution as saveFile.
     * The mount check comes first here, and the task entry is removed before the copy, so the copy
     * result does not affect it.
     */
    @Override
    public ThingPluginResult saveFileSync(SaveFileSyncParams params) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
        }

        if(TextUtils.isEmpty(params.tempFilePath)){
            return TUNIResultUtil.syncError(TUNIPluginError.INCORRECT_PARAM,"tempFilePath is invalid");
        }

        if(TextUtils.isEmpty(params.filePath)){
            return TUNIResultUtil.syncError(TUNIPluginError.INCORRECT_PARAM,"filePath is invalid");
        }

        for(SaveFileSyncParams task : mSaveFileTasks){
            if(task != null && TextUtils.equals(task.fileId,params.fileId)){
                ThingLogUtil.e(TAG,"saveFileSync taskId already exit");
                return TUNIResultUtil.syncError(TUNIPluginError.INCORRECT_PARAM,"filePath is invalid");
            }
        }

        mSaveFileTasks.add(params);

        // Same fallback as in saveFile: used only when neither the temp directory nor the stored
        // context was set at construction.
        if(TextUtils.isEmpty(mTempDirectory) && mContext == null){
            mTempDirectory = getUniContext().getContext().getCacheDir().getPath();
        }

        ThingLogUtil.e(TAG,"saveFileSync tempPath : "+params.tempFilePath);
        ThingLogUtil.e(TAG,"saveFileSync filePath : "+params.filePath);

        if(ThingFileUtils.isFileExists(params.tempFilePath)){
            File file = new File(params.filePath);
            String targetPath = params.filePath;
            if(!file.isAbsolute()){
                ThingLogUtil.e(TAG,"is not absolute file");
                StringBuilder sb = new StringBuilder();
                if(params.filePath.startsWith("/")){
                    sb.append(mTempDirectory).append(params.filePath);
                }else{
                    sb.append(mTempDirectory).append("/").append(params.filePath);
                }

                targetPath = sb.toString();
            }

            ThingLogUtil.e(TAG,"saveFileSync targetPath: "+targetPath);

            //end task
            for(SaveFileSyncParams task : mSaveFileTasks){
                if(task != null && TextUtils.equals(task.fileId,params.fileId)){
                    mSaveFileTasks.remove(task);
                    break;
                }
            }

            if(FileUtils.copyFile(params.tempFilePath,targetPath)){
                SaveFileSyncCallback saveFileSyncCallback = new SaveFileSyncCallback();
                saveFileSyncCallback.savedFilePath = targetPath;

                return TUNIResultUtil.syncSuccess(saveFileSyncCallback);
            }else{
                ThingLogUtil.e(TAG,"saveFileSync false");
                return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_FILE_NOT_EXIST,"save failure");
            }

        }

        // Reached only when the temp file does not exist; the resolved path is never computed in
        // this case.
        return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_FILE_NOT_EXIST,"tempFilePath is not exit");
    }

    /**
     * Returns the context's cache directory and also stores it in mTempDirectory, so later
     * relative saves resolve under this path.
     */
    @Override
    public void getTempDirectory(ITUNIChannelCallback<ThingPluginResult<TempDirectoryResponse>> success, ITUNIChannelCallback<ThingPluginResult> error) {
        ThingLogUtil.e(TAG,"invoke getTempDirectory");
        Context context = null;
        if(getUniContext() != null){
            context = getUniContext().getContext();
        }
        // Without a context there is no cache directory to return, so CONTEXT_IS_INVALID is sent
        // and mTempDirectory is left unchanged.
        if(context != null){
            TempDirectoryResponse callback = new TempDirectoryResponse();
            callback.tempDirectory = context.getCacheDir().getPath();
            mTempDirectory = callback.tempDirectory;
            ThingLogUtil.e(TAG,"mTempDirectory:"+mTempDirectory);
            TUNIResultUtil.success(success,callback);
        }else{
            TUNIResultUtil.error(error, TUNIPluginError.CONTEXT_IS_INVALID);
        }
    }

    /**
     * Returns a list of FileStats: with recursive set, whatever FileUtils.getStats collects for
     * the file; otherwise a one-element list for the path itself. Any exception while collecting
     * becomes BASEKIT_GET_FILE_STATS_ERROR with its message.
     */
    @Override
    public void stat(FileStatsParams params, ITUNIChannelCallback<ThingPluginResult<FileStatsResponse>> success, ITUNIChannelCallback<ThingPluginResult> error) {

        if (TextUtils.isEmpty(params.path)) {
            TUNIResultUtil.error(error, TUNIPluginError.INCORRECT_PARAM, "Path is empty");
            return;
        }

        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
            return;
        }

        File file = ThingFileUtils.getFileByPath(params.path);
        // Existence is checked before collecting stats so a missing path gives
        // BASEKIT_FILE_NOT_EXIST instead of a stats error.
        if (!file.exists()) {
            TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_FILE_NOT_EXIST);
            return;
        }

        FileStatsResponse fileStatsResponse = new FileStatsResponse();
        ArrayList<FileStats> statsList = new ArrayList<>();
        try {
            if (params.recursive) {
                statsList.addAll(FileUtils.getStats(file));
            } else {
                statsList.add(FileUtils.getFileStats(file));
            }
            fileStatsResponse.fileStatsList = statsList;
            TUNIResultUtil.success(success, fileStatsResponse);
        } catch (Exception e) {
            e.printStackTrace();
            TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_GET_FILE_STATS_ERROR, e.getMessage());
        }
    }

    /**
     * Synchronous twin of stat with the same checks and order, returning the result instead of
     * calling back.
     */
    @Override
    public ThingPluginResult statSync(FileStatsParams params) {

        if (TextUtils.isEmpty(params.path)) {
            return TUNIResultUtil.syncError(TUNIPluginError.INCORRECT_PARAM, "Path is empty");
        }

        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
        }

        File file = ThingFileUtils.getFileByPath(params.path);
        if (!file.exists()) {
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_FILE_NOT_EXIST);
        }

        FileStatsResponse fileStatsResponse = new FileStatsResponse();
        ArrayList<FileStats> statsList = new ArrayList<>();
        try {
            if (params.recursive) {
                statsList.addAll(FileUtils.getStats(file));
            } else {
                statsList.add(FileUtils.getFileStats(file));
            }
            fileStatsResponse.fileStatsList = statsList;
            return TUNIResultUtil.syncSuccess(fileStatsResponse);
        } catch (Exception e) {
            e.printStackTrace();
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_GET_FILE_STATS_ERROR, e.getMessage());
        }
    }

    /**
     * With recursive set, success depends only on ThingFileUtils.createOrExistsDir returning true.
     * Without it, exactly one directory level is created, and the call fails if the path already
     * exists or has no parent component.
     */
    @Override
    public void mkdir(MakeDirParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        if (TextUtils.isEmpty(params.dirPath)) {
            TUNIResultUtil.error(error, TUNIPluginError.INCORRECT_PARAM, "DirPath is empty");
            return;
        }

        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
            return;
        }


        try {
            if (params.recursive) {
                //recursive create
                if (ThingFileUtils.createOrExistsDir(params.dirPath)) {
                    TUNIResultUtil.success(success);
                } else {
                    TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_MKDIR_ERROR);
                }
            } else {
                File dirFile = ThingFileUtils.getFileByPath(params.dirPath);
                // An existing path is an error even when it is already a directory, unlike the
                // recursive branch.
                if (dirFile.exists()) {
                    TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_MKDIR_ERROR, "File already exists");
                    return;
                }

                // getParentFile is null for a single-segment relative path such as "logs", so such
                // a path is refused here.
                if (null == dirFile.getParentFile()) {
                    TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_MKDIR_ERROR, "The parent directory does not exist");
                    return;
                }
                // File.mkdir creates only the last segment; e.g. "/a/b/c" when "/a/b" is missing
                // returns false and ends in BASEKIT_MKDIR_ERROR.
                if (dirFile.mkdir()) {
                    TUNIResultUtil.success(success);
                } else {
                    TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_MKDIR_ERROR);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_MKDIR_ERROR, e.getMessage());
        }
    }

    /**
     * Synchronous twin of mkdir with the same branch rules and error codes.
     */
    @Override
    public ThingPluginResult mkdirSync(MakeDirParams params) {
        if (TextUtils.isEmpty(params.dirPath)) {
            return TUNIResultUtil.syncError(TUNIPluginError.INCORRECT_PARAM, "DirPath is empty");
        }

        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
        }


        try {
            if (params.recursive) {
                //recursive create
                if (ThingFileUtils.createOrExistsDir(params.dirPath)) {
                    return TUNIResultUtil.syncSuccess();
                } else {
                    return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_MKDIR_ERROR);
                }
            } else {
                File dirFile = ThingFileUtils.getFileByPath(params.dirPath);
                if (dirFile.exists()) {
                    return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_MKDIR_ERROR, "File already exists");
                }

                if (null == dirFile.getParentFile()) {
                    return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_MKDIR_ERROR, "The parent directory does not exist");
                }
                if (dirFile.mkdir()) {
                    return TUNIResultUtil.syncSuccess();
                } else {
                    return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_MKDIR_ERROR);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_MKDIR_ERROR, e.getMessage());
        }
    }

    /**
     * Removes a directory. With recursive set it calls ThingFileUtils.delete on the path and
     * reports success. Otherwise it deletes only an empty directory. A path that is missing or is
     * not a directory is refused first with BASEKIT_RMDIR_ERROR.
     */
    @Override
    public void rmdir(RemoveDirParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        if (TextUtils.isEmpty(params.dirPath)) {
            TUNIResultUtil.error(error, TUNIPluginError.INCORRECT_PARAM, "DirPath is empty");
            return;
        }

        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
            return;
        }

        try {
            boolean exist = ThingFileUtils.isFileExists(params.dirPath);
            if (!exist || !ThingFileUtils.isDir(params.dirPath)) {
                TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_RMDIR_ERROR, "No such directory");
                return;
            }

            if (params.recursive) {
                ThingFileUtils.delete(params.dirPath);
                TUNIResultUtil.success(success);
            } else {
                File dirFile = ThingFileUtils.getFileByPath(params.dirPath);
                // listFiles returns null if the directory cannot be listed; that case is not
                // treated as non-empty, and the delete below decides the result.
                File[] listFile = dirFile.listFiles();
                if (listFile != null && listFile.length > 0) {
                    TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_RMDIR_ERROR, "Directory not empty");
                    return;
                }
                // File.delete on a directory only succeeds if it is empty, which the check above
                // has just confirmed.
                boolean success2 = dirFile.delete();
                if (success2) {
                    TUNIResultUtil.success(success);
                } else {
                    TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_RMDIR_ERROR);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_RMDIR_ERROR, e.getMessage());
        }
    }

    /**
     * Synchronous twin of rmdir; only the "not found" message text differs.
     */
    @Override
    public ThingPluginResult rmdirSync(RemoveDirParams params) {
        if (TextUtils.isEmpty(params.dirPath)) {
            return TUNIResultUtil.syncError(TUNIPluginError.INCORRECT_PARAM, "DirPath is empty");
        }

        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
        }

        try {
            boolean exist = ThingFileUtils.isFileExists(params.dirPath);
            if (!exist || !ThingFileUtils.isDir(params.dirPath)) {
                return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_RMDIR_ERROR, "No such file or directory");
            }

            if (params.recursive) {
                ThingFileUtils.delete(params.dirPath);
                return TUNIResultUtil.syncSuccess();
            } else {
                File dirFile = ThingFileUtils.getFileByPath(params.dirPath);
                File[] listFile = dirFile.listFiles();
                if (listFile != null && listFile.length > 0) {
                    return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_RMDIR_ERROR, "Directory not empty");
                }
                boolean success = dirFile.delete();
                if (success) {
                    return TUNIResultUtil.syncSuccess();
                } else {
                    return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_RMDIR_ERROR);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_RMDIR_ERROR, e.getMessage());
        }
    }

    /**
     * Writes params.data to filePath using params.encoding, creating the file if needed. The
     * parent check refuses a bare file name with no directory part, such as "a.txt". The file is
     * created before writing, so the write helper receives a path that exists.
     */
    @Override
    public void writeFile(WriteFileParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        if (TextUtils.isEmpty(params.filePath)) {
            TUNIResultUtil.error(error, TUNIPluginError.INCORRECT_PARAM, "FilePath is empty");
            return;
        }

        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
            return;
        }

        File file = ThingFileUtils.getFileByPath(params.filePath);
        if (null == file.getParentFile()) {
            TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_WRITE_FILE_ERROR, "No such Directory");
            return;
        }

        if (!ThingFileUtils.createOrExistsFile(file)) {
            TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_WRITE_FILE_ERROR, "create file error");
            return;
        }

        // This overload takes no append flag, so append-versus-overwrite is whatever
        // FileUtils.writeFileFromStringWithEncoding does by default.
        if (FileUtils.writeFileFromStringWithEncoding(params.filePath, params.data, params.encoding)) {
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_WRITE_FILE_ERROR);
        }
    }

    /**
     * Synchronous twin of writeFile; only the casing of the "Create file error" text differs.
     */
    @Override
    public ThingPluginResult writeFileSync(WriteFileParams params) {
        if (TextUtils.isEmpty(params.filePath)) {
            return TUNIResultUtil.syncError(TUNIPluginError.INCORRECT_PARAM, "FilePath is empty");
        }

        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
        }

        File file = ThingFileUtils.getFileByPath(params.filePath);
        if (null == file.getParentFile()) {
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_WRITE_FILE_ERROR, "No such Directory");
        }

        if (!ThingFileUtils.createOrExistsFile(file)) {
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_WRITE_FILE_ERROR, "Create file error");
        }

        if (FileUtils.writeFileFromStringWithEncoding(params.filePath, params.data, params.encoding)) {
            return TUNIResultUtil.syncSuccess();
        } else {
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_WRITE_FILE_ERROR);
        }
    }

    /**
     * Deletes a single regular file; a directory path is refused with BASEKIT_FILE_NOT_EXIST, so
     * directories must go through rmdir.
     */
    @Override
    public void removeSavedFile(RemoveFileParams param, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        if (TextUtils.isEmpty(param.filePath)) {
            TUNIResultUtil.error(error, TUNIPluginError.INCORRECT_PARAM, "FilePath is empty");
            return;
        }

        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
            return;
        }

        try {
            boolean exist = ThingFileUtils.isFileExists(param.filePath);
            if (!exist || ThingFileUtils.isDir(param.filePath)) {
                TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_FILE_NOT_EXIST);
                return;
            }
            // Reached only for an existing non-directory path, so a false result here means the
            // delete itself failed.
            boolean deleteResult = ThingFileUtils.delete(param.filePath);
            if (deleteResult) {
                TUNIResultUtil.success(success);
            } else {
                TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_REMOVE_SAVED_FILE_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_REMOVE_SAVED_FILE_ERROR, e.getMessage());
        }
    }

    /**
     * Appends or overwrites a per-resource panel log named "<resId>_panel.log" in a "Log/RN"
     * folder under the deletable cache directory. Writes are refused once the file reaches 5 MiB.
     */
    @Override
    public void writeLogFile(LogFileParams param, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        if (TextUtils.isEmpty(param.resId)) {
            TUNIResultUtil.error(error, TUNIPluginError.INCORRECT_PARAM, "resId is empty");
            return;
        }

        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
            return;
        }

        // The cache directory string is joined to "Log" with no separator in between, so the
        // result depends on how StorageUtil's path ends.
        String filePath = StorageUtil.getThingDeletableCacheDirectory() + "Log" + File.separator + "RN" + File.separator + param.resId + "_panel.log";
        File file = ThingFileUtils.getFileByPath(filePath);
        if (null == file.getParentFile()) {
            TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_WRITE_FILE_ERROR, "No such Directory");
            return;
        }

        // The file is created before the size check, so a first write sees a length of zero and
        // passes.
        if (!ThingFileUtils.createOrExistsFile(file)) {
            TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_WRITE_FILE_ERROR, "create file error");
            return;
        }

        if (ThingFileUtils.isFileExists(filePath)) {
            // Integer division by 1048576 rounds down, so 5242879 bytes gives 4 and is still
            // allowed, while 5242880 bytes gives 5 and is refused.
            long st = ThingFileUtils.getFileLength(filePath) / (1024L * 1024L);
            if (st >= 5L) {
                TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_WRITE_FILE_ERROR, "The file size exceeds 5M");
                return;
            }
        }
        // The encoding is always UTF-8 here; param.append picks appending to or replacing the
        // existing log.
        if (FileUtils.writeFileFromStringWithEncoding(filePath, param.data, "utf-8", param.append)) {
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_WRITE_FILE_ERROR);
        }
    }

    /**
     * Returns the file's size and a digest computed by FileUtils.calculateFileDigest.
     * digestAlgorithm defaults to "md5" when null or empty, and only lowercase "sha256", "sha1"
     * and "md5" are accepted. There is no mount check in this method.
     */
    @Override
    public void getFileInfo(FileInfoParams param, ITUNIChannelCallback<ThingPluginResult<FileInfoRes>> success, ITUNIChannelCallback<ThingPluginResult> error) {
        if (TextUtils.isEmpty(param.filePath)) {
            TUNIResultUtil.error(error, TUNIPluginError.INCORRECT_PARAM, "FilePath is empty");
            return;
        }

        boolean exist = ThingFileUtils.isFileExists(param.filePath);
        if (!exist) {
            TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_FILE_NOT_EXIST);
            return;
        }

        File file = ThingFileUtils.getFileByPath(param.filePath);
        try {
            FileInfoRes fileInfoRes = new FileInfoRes();
            fileInfoRes.size = file.length();
            String digestAlgorithm = TextUtils.isEmpty(param.digestAlgorithm) ? "md5" : param.digestAlgorithm;
            // String switch is case-sensitive: "SHA256" or "MD5" fall to default and end with
            // INCORRECT_PARAM, even though the size was already read.
            switch (digestAlgorithm) {
                case "sha256":
                    fileInfoRes.digest = FileUtils.calculateFileDigest(file, "SHA-256");
                    break;
                case "sha1":
                    fileInfoRes.digest = FileUtils.calculateFileDigest(file, "SHA-1");
                    break;
                case "md5":
                    fileInfoRes.digest = FileUtils.calculateFileDigest(file, "MD5");
                    break;
                default:
                    TUNIResultUtil.error(error, TUNIPluginError.INCORRECT_PARAM, "digestAlgorithm is incorrect");
                    return;
            }
            // A null or empty digest from the helper is reported as BASEKIT_GET_FILE_INFO_ERROR
            // rather than sent back as a success with no digest.
            if (!TextUtils.isEmpty(fileInfoRes.digest)) {
                TUNIResultUtil.success(success, fileInfoRes);
            } else {
                TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_GET_FILE_INFO_ERROR, "get digest error");
            }
        } catch (Exception e) {
            e.printStackTrace();
            TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_GET_FILE_INFO_ERROR, e.getMessage());
        }
    }


    /**
     * Encoding names accepted by readFileCommon, compared with equalsIgnoreCase; UTF8 and UTF_8
     * both select UTF-8 decoding.
     */
    static final class Encoding {

        static final String BASE64 = "base64";
        static final String UTF8 = "utf8";
        static final String UTF_8 = "utf-8";
        static final String ASCII = "ascii";

    }
}
