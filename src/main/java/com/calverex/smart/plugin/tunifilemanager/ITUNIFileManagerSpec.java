/*
 * Declares the file-manager plugin operations. The asynchronous forms report through a success
 * callback and a fail callback. mkdir, readFile, rmdir, saveFile, stat and writeFile each also
 * have a Sync twin that returns a ThingPluginResult directly. access, getFileInfo,
 * getFileSystemManager, getTempDirectory, removeSavedFile and writeLogFile exist only in callback
 * form.
 */
package com.calverex.smart.plugin.tunifilemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunifilemanager.bean.AccessFileParams;
import com.calverex.smart.plugin.tunifilemanager.bean.FileInfoParams;
import com.calverex.smart.plugin.tunifilemanager.bean.FileInfoRes;
import com.calverex.smart.plugin.tunifilemanager.bean.FileReadFileReqBean;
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

public interface ITUNIFileManagerSpec {

    /**
     * The success callback is untyped, so a passing access check carries no payload type at this
     * level.
     */
    void access(AccessFileParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void getFileInfo(FileInfoParams params, ITUNIChannelCallback<ThingPluginResult<FileInfoRes>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes no parameters, and its success result is untyped, unlike getTempDirectory, which
     * declares a TempDirectoryResponse payload.
     */
    void getFileSystemManager(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void getTempDirectory(ITUNIChannelCallback<ThingPluginResult<TempDirectoryResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void mkdir(MakeDirParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Sync variants return a raw ThingPluginResult, so callers get no compile-time payload type,
     * unlike the generic success callback of the async form.
     */
    ThingPluginResult mkdirSync(MakeDirParams params);

    /**
     * Success carries a ReadFileBean, the same type that ReadFileResult wraps on its success path.
     */
    void readFile(FileReadFileReqBean params, ITUNIChannelCallback<ThingPluginResult<ReadFileBean>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    ThingPluginResult readFileSync(FileReadFileReqBean params);

    void removeSavedFile(RemoveFileParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void rmdir(RemoveDirParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    ThingPluginResult rmdirSync(RemoveDirParams params);

    /**
     * The same SaveFileSyncParams type feeds both saveFile and saveFileSync, and the async success
     * payload is SaveFileSyncCallback.
     */
    void saveFile(SaveFileSyncParams params, ITUNIChannelCallback<ThingPluginResult<SaveFileSyncCallback>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    ThingPluginResult saveFileSync(SaveFileSyncParams params);

    /**
     * Success is typed as FileStatsResponse, while statSync returns it inside an untyped
     * ThingPluginResult.
     */
    void stat(FileStatsParams params, ITUNIChannelCallback<ThingPluginResult<FileStatsResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    ThingPluginResult statSync(FileStatsParams params);

    void writeFile(WriteFileParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    ThingPluginResult writeFileSync(WriteFileParams params);

    /**
     * Uses its own LogFileParams type instead of WriteFileParams, and it has no sync twin.
     */
    void writeLogFile(LogFileParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

}
