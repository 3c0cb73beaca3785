/*
 * Checks a server for a newer offline web template package, downloads it with the Halley
 * downloader, verifies it and unpacks it into the local package directory. A check starts in
 * reqNativeWebDownloadPkg, which sends a request through the manager's callback. The reply comes
 * back to onGetResult, is parsed into the shared updateInfo field, and leads to startDownTask when
 * the server version is higher than the local one. The downloader reports back to this same object
 * as listener; only the completed-subloop event acts, passing the task to handleDownloadCompleted.
 * That method renames the file to webtemplate.zip and checks its MD5 against updateInfo, then
 * either unzips and reloads the configuration or deletes the file and starts a fresh check.
 */
package com.tencent.ai.tvs.offlinewebtemplate;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.halley.common.HalleyInitException;
import com.tencent.halley.downloader.DownloaderFactory;
import com.tencent.halley.downloader.DownloaderTask;
import com.tencent.halley.downloader.DownloaderTaskListener;
import com.tencent.halley.downloader.exceptions.DownloaderAddTaskException;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineWebPkgUpdate
        implements IOfflineWebUniAccessCallback, DownloaderTaskListener {

    /**
     * Holds the most recent parsed check-update reply; it is written in handleNativeWebUpdateInfo
     * and read later when a download finishes, so the MD5 used then is the one from the latest
     * reply.
     */
    private OfflineWebUpdateInfo updateInfo = null;
    private static final String TAG = "OfflineWebPkgUpdate";
    private static volatile OfflineWebPkgUpdate instance;

    /**
     * Lazily creates the shared instance with double-checked locking; the volatile field makes the
     * fully built object visible to threads that skip the lock.
     */
    public static OfflineWebPkgUpdate getInstance() {
        if (instance == null) {
            synchronized (OfflineWebManager.class) {
                if (instance == null) {
                    instance = new OfflineWebPkgUpdate();
                }
            }
        }
        return instance;
    }
    public OfflineWebPkgUpdate() {
        // updateInfo is assigned only here, so later reads in dispatchCheckUpdateRsp and
        // handleDownloadCompleted never see null from this field.
        updateInfo = new OfflineWebUpdateInfo();
    }
    /**
     * nativeweb 更新接口
     *
     * @param localVersionCode
     *            （nativeweb本地的版本号）
     */
    public void reqNativeWebDownloadPkg(String localVersionCode) {
        Log.d(TAG, "localVersionCode =" + localVersionCode);
        JSONObject requestData = new JSONObject();
        try {
            // 根据业务名和渠道号获取升级包
            requestData.put("businessName", "NATIVE_WEB");
            requestData.put("channel", "7001");
            // The version is sent as a number, so localVersionCode must be a decimal integer
            // string such as "100"; a non-numeric value throws NumberFormatException, which the
            // JSONException handler below does not catch.
            requestData.put("version", Long.parseLong(localVersionCode));
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        // 有回调时才发起检查更新请求
        OfflineWebCallback offlineWebCallback =OfflineWebManager.getInstance().getNativeWebCallback();
        // Without a registered callback no request is sent and the check ends here; with one, the
        // reply arrives in onGetResult on this object, and the tag string passed here is what
        // onGetResult matches to route it.
        if (offlineWebCallback != null) {
            Log.d(TAG, "reqNativeWebDownloadPkg call req");
            offlineWebCallback.uniAccess("__app_logic__", "check-update", requestData.toString(),
                    "applogicnativewebupdate", this);
        }
    }

    /**
     * Routes a reply by the protocol code inRetcode first and the business code resultCode second:
     * 204 means no update, 0 with the matching tag goes on to parsing, a negative value is a
     * request or configuration error (also a network error if resultCode is non-zero), and
     * anything else is only logged.
     */
    @Override
    public void onGetResult(int reqId, int resultCode, String errorMsg, String tag, int inRetcode,
            String jsonBlobInfo) {
        Log.i(TAG, "reqId:" + reqId + "resultCode:" + resultCode + ", errorMsg:" + errorMsg + ", tag:" + tag
                + ", jsonBlobInfo:" + jsonBlobInfo);
        Log.d(TAG, "请求协议返回值retCode =" + inRetcode);
        if (inRetcode == 204) {
            Log.d(TAG, "retCode == 204");
            Log.d(TAG, "jsonBlobInfo is null  dispatchCheckUpdateRsp 无更新 !");
        } else if (inRetcode == 0 && !TextUtils.isEmpty(tag)) {
            // Only replies carrying the tag sent by reqNativeWebDownloadPkg are parsed; other tags
            // are dropped without a log line.
            if (tag.equals("applogicnativewebupdate")) {
                handleNativeWebUpdateInfo(resultCode, errorMsg, jsonBlobInfo);
            }
        }
        else  if (inRetcode < 0) {
            Log.d(TAG, "返回值或者参数配置错误");
            if (resultCode != 0) {
                Log.d(TAG, "网络错误");
            }
        }
        else {
            // 其它请求异常
            Log.d(TAG, "其它请求异常 retcode=" + inRetcode);
        }

    }

    /**
     * Copies the reply's updateInfo object into the updateInfo field and hands resultCode to
     * dispatchCheckUpdateRsp; a reply without that object ends the flow with no log line.
     */
    public void handleNativeWebUpdateInfo(int resultCode, String errorMsg, String jsonBlobInfo) {
        if (!"".equals(jsonBlobInfo)) {

            try {
                Log.d(TAG, "jsonBlobInfo=" + jsonBlobInfo);
                // One character is cut from each end of the blob before JSONUtil.unescape: for a
                // blob of length n, characters 1 to n-2 are kept, so a one-character or null blob
                // throws and is caught below.
                String jsonString = JSONUtil.unescape(jsonBlobInfo.substring(1, jsonBlobInfo.length() - 1));
                //解析信息
                JSONObject infoObj = new JSONObject(jsonString);
                Log.d(TAG, "jsonString=" + jsonString);
                JSONObject updateobj = infoObj.optJSONObject("updateInfo");
                if (updateobj != null) {
                    // Missing keys take the opt defaults, 0 for numbers and an empty string for
                    // text, so an absent versionCode reads as 0 and fails the newer-version check
                    // for any non-negative local version.
                    updateInfo.setId(updateobj.optInt("id"));
                    updateInfo.setChannel(updateobj.optString("channel"));
                    updateInfo.setTitle(updateobj.optString("title"));
                    updateInfo.setVersionName(updateobj.optString("versionName"));
                    updateInfo.setVersionCode(updateobj.optLong("versionCode"));
                    updateInfo.setFileName(updateobj.optString("fileName"));
                    updateInfo.setSize(updateobj.optLong("size"));
                    updateInfo.setMd5(updateobj.optString("md5"));
                    updateInfo.setDownloadUrl(updateobj.optString("downloadUrl"));
                    updateInfo.setDescription(updateobj.optString("description"));
                    dispatchCheckUpdateRsp(resultCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "jsonBlobInfo is null error !");

        }

    }

    /**
     * Only resultCode 0 leads anywhere: before asking for a download it looks for a finished
     * download of the same URL whose file is still on disk, and if one is found it installs that
     * file at once instead of downloading again.
     */
    private void dispatchCheckUpdateRsp(int resultCode) {
        if (resultCode == 0) {
            Log.d(TAG, "handleOtaUpdateInfo 有更新");
            try {
                List<?> completedTasks = DownloaderFactory.getDownloader().getCompletedTasks();
                for (Object task : completedTasks) {
                    if (task instanceof DownloaderTask) {
                        DownloaderTask downloaderTask = (DownloaderTask) task;
                        // Every completed task that does not both match the URL and still have its
                        // file is deleted from the downloader, including completed tasks for other
                        // URLs.
                        if (updateInfo.downloadUrl.equals(downloaderTask.getUrl())
                                && OfflineFileUtil.isFileExist(downloaderTask.getSavePath())) {
                            Log.i(TAG, "任务已下载完成，直接解压缩");
                            handleDownloadCompleted(downloaderTask);
                            return;
                        } else {
                            try {
                                Log.i(TAG, "任务已下载完成，但文件不存在，需要删除任务重新下载");
                                DownloaderFactory.getDownloader().deleteTask(downloaderTask, false);
                            } catch (HalleyInitException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (HalleyInitException e) {
                e.printStackTrace();
            }
            // 检查到新版本 存在
            onCheckUpdateHaveUpdate(updateInfo);
        } else if (resultCode == 204) {
            // "无更新"
            Log.i(TAG, "dispatchCheckUpdateRsp 无更新");
        } else if (resultCode == -1001) {
            // QUA校验失败
            Log.i(TAG, "dispatchCheckUpdateRsp QUA校验失败");
        } else {
            Log.i(TAG, "dispatchCheckUpdateRsp result.code error:" + resultCode);
        }
    }
    public void onCheckUpdateHaveUpdate(OfflineWebUpdateInfo updateInfo) {
        if (updateInfo == null) {
            Log.i(TAG, "onCheckUpdateHaveUpdate updateInfo == null, return!");
            return;
        }

        // A download starts only when the server version is strictly greater: local 100 and server
        // 101 downloads, while 101 and 101 does nothing; the local version string must parse as a
        // long or this throws NumberFormatException.
        long oldVerCode =
                Long.parseLong(OfflineWebManager.getInstance().getNativeWebVersion());
        Log.i(TAG, "updateInfo:" + updateInfo + ", oldVerCode = " + oldVerCode);
        if (oldVerCode < updateInfo.versionCode) {
            startDownTask(updateInfo);
        }
    }

    /**
     * Returns the fixed /sdcard/nativeweb/files directory, creating it when absent; the result of
     * mkdirs is not checked.
     */
    public static File getNativeWebDownloadDir() {
        File webUpdateDir = new File("/sdcard/nativeweb/files");
        if (!OfflineFileUtil.isFileExist("/sdcard/nativeweb/files")) {
             webUpdateDir = new File("/sdcard/nativeweb/files");
            if (!webUpdateDir.exists()) {
                webUpdateDir.mkdirs();
            }

        }
        return webUpdateDir;
    }
    /**
     * Avoids duplicate downloads in three stages: an existing task for the same URL is resumed or
     * left alone, a completed download whose file still exists is installed directly, and only
     * otherwise is a new task created.
     */
    public void startDownTask(OfflineWebUpdateInfo updateInfo) {
        String filePath = getNativeWebDownloadDir().getAbsolutePath();
        long taskId = 0;
        // The saved name is the version code plus .zip, for example 101.zip;
        // handleDownloadCompleted later renames it to webtemplate.zip.
        String fileName = updateInfo.versionCode + ".zip";
        Log.i(TAG, "addUpdateTask filePath + fileName:" + filePath + "/" + fileName);
        List<DownloaderTask> tasks = null;
        try {
            tasks = DownloaderFactory.getDownloader().getAllTasks();
            Log.i(TAG, " tasks.length=" + tasks.size());
        } catch (HalleyInitException e) {
            e.printStackTrace();
        }
        if (tasks != null) {
            // 1. 如果任务已经在自已的下载列表里了, 怎么办?
            for (DownloaderTask uf : tasks) {
                Log.i(TAG, " DownloadTask status:" + uf.getStatus());
                // A matching task ends the method whether it was resumed or already complete, so
                // no new task is created for that URL here.
                if (uf.getUrl().equals(updateInfo.downloadUrl)) {
                    //get status
                    if (!uf.isCompleted()) {
                        // 如果任务不是complete状态则让其继续下载
                        try {
                            uf.resume();
                        } catch (DownloaderAddTaskException e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
            }
        }
        // Same completed-task scan as in dispatchCheckUpdateRsp: a matching task with its file
        // present is installed, and every other completed task is deleted.
        try {
            List<?> completedTasks = DownloaderFactory.getDownloader().getCompletedTasks();
            for (Object task : completedTasks) {
                if (task instanceof DownloaderTask) {
                    DownloaderTask downloaderTask = (DownloaderTask) task;
                    Log.d(TAG, "updateInfo.downloadUrl=" + updateInfo.downloadUrl + " downloaderTask.getUrl()=" + downloaderTask.getUrl() + " downloaderTask.getSavePath()=" + downloaderTask.getSavePath());
                    if (updateInfo.downloadUrl.equals(downloaderTask.getUrl())
                            && OfflineFileUtil.isFileExist(downloaderTask.getSavePath())) {
                        Log.i(TAG, "任务已下载完成，直接安装");
                        handleDownloadCompleted(downloaderTask);
                        return;
                    } else {
                        try {
                            Log.i(TAG, "任务已下载完成，但文件不存在，需要删除任务重新下载");
                            DownloaderFactory.getDownloader().deleteTask(downloaderTask, false);
                        } catch (HalleyInitException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }
            }
        } catch (HalleyInitException e) {
            Log.e(TAG, e.getMessage());
        }

       // 2. 如果不在, 重新生成一个task
        DownloaderTask newTask = null;
        try {
            Log.d(TAG, " taskId=" + taskId);
            // The task id is always "0", the file goes to the fixed download directory, this
            // object is the listener so completion reaches onTaskCompletedSubloop, and the
            // expected size comes from updateInfo.
            newTask = DownloaderFactory.getDownloader().createNewTaskForOuterResource(0, String.valueOf(taskId),
                    updateInfo.downloadUrl, filePath, fileName,
                    this,true, updateInfo.size);
            // 3. 添加到自已的下载列表
            DownloaderFactory.getDownloader().addNewTask(newTask);
        } catch (DownloaderAddTaskException e) {
            // On either failure no task is added and nothing retries; the next check must start a
            // new one.
            e.printStackTrace();
        } catch (HalleyInitException e) {
            e.printStackTrace();
        }
    }
    /**
     * This and the other listener callbacks except onTaskCompletedSubloop only log progress.
     */
    @Override
    public void onTaskPendingMainloop(DownloaderTask downloaderTask) {
        Log.d(TAG, "onTaskPendingMainloop()... " + describeTask(downloaderTask));
    }

    @Override
    public void onTaskStartedMainloop(DownloaderTask downloaderTask) {
        Log.d(TAG, "onTaskStartedMainloop()..." + describeTask(downloaderTask));
    }

    @Override
    public void onTaskDetectedMainloop(DownloaderTask downloaderTask) {
        Log.d(TAG, "onTaskDetectedMainloop()..." + describeTask(downloaderTask));
    }

    @Override
    public void onTaskReceivedMainloop(DownloaderTask downloaderTask) {
        Log.d(TAG, "onTaskReceivedMainloop()..." + describeTask(downloaderTask));
    }

    @Override
    public void onTaskPausedMainloop(DownloaderTask downloaderTask) {
        Log.d(TAG, "onTaskPausedMainloop()..." + describeTask(downloaderTask));
    }

    @Override
    public void onTaskFailedMainloop(DownloaderTask downloaderTask) {
        Log.d(TAG, "onTaskFailedMainloop()..." + describeTask(downloaderTask));
    }

    @Override
    public void onTaskCompletedMainloop(DownloaderTask downloaderTask) {
        Log.d(TAG, "onTaskCompletedMainloop()..." + describeTask(downloaderTask));
    }

    @Override
    public void onTaskStartedSubloop(DownloaderTask downloaderTask) {
        Log.d(TAG, "onTaskStartedSubloop()..." + describeTask(downloaderTask));
    }

    @Override
    public void onTaskDetectedSubloop(DownloaderTask downloaderTask) {
        Log.d(TAG, "onTaskDetectedSubloop()..." + describeTask(downloaderTask));
    }

    @Override
    public void onTaskReceivedSubloop(DownloaderTask downloaderTask) {
        Log.d(TAG, "onTaskReceivedSubloop()..." + describeTask(downloaderTask));
    }

    @Override
    public void onTaskPausedSubloop(DownloaderTask downloaderTask) {
        Log.d(TAG, "onTaskPausedSubloop()..." + describeTask(downloaderTask));
    }

    @Override
    public void onTaskFailedSubloop(DownloaderTask downloaderTask) {
        Log.d(TAG, "onTaskFailedSubloop()..." + describeTask(downloaderTask));
    }

    @Override
    public void onTaskCompletedSubloop(DownloaderTask downloaderTask) {
        // Installing is triggered only from here and from the two completed-task scans;
        // onTaskCompletedMainloop only logs.
        Log.d(TAG, "onTaskCompletedSubloop()..." + describeTask(downloaderTask));
        // 下载完成处理机制：
        handleDownloadCompleted(downloaderTask);
    }

    /**
     * Returns an empty string for a null task, so the logging callbacks don't throw on null.
     */
    private String describeTask(DownloaderTask downloaderTask){
        if(downloaderTask != null) {
            return "taskId = " + downloaderTask.getId() + ", name =" + downloaderTask.getRealSaveName()
                    + ", percent = " + downloaderTask.getPercentage();
        }
        return "";
    }
    /**
     * 查看指定升级包是否存在
     *
     * @return true 存在,false不存在
     */
    public static boolean updateZipExists(String sFilePath) {
        // Only existence is checked, so a directory at that path also counts as present.
        File f = new File(sFilePath);
        return f.exists();
    }

    /**
     * 删除指定路径的升级包
     *
     * @param sFilePath
     *            升级包的完整路径
     */
    public static void deleteFile(String sFilePath) {
        File f = new File(sFilePath);
        String inFileName4 = sFilePath;
        // Deletion is attempted only when the path exists; a failed delete is not reported, and
        // the log line is written anyway.
        if (updateZipExists(inFileName4)) {
            f.delete();
            Log.d(TAG, "sFilePath =" + sFilePath + " deleted !!");
        }
    }

    /**
     * 升级包重命名
     *
     * @param updateZipFileName
     *            升级包原名（升级包本身带的名字）
     */
    public static void renameNativeWebPkg(Context mContext, String updateZipFileName) {
        // Moves the downloaded file to the fixed name webtemplate.zip in the same directory, the
        // path handleDownloadCompleted checks and unzips; a failed rename is only logged.
        Log.d(TAG, "renameOtaPkg updateZipFileName=" + updateZipFileName);
        String sFilePath = getNativeWebDownloadDir().getAbsolutePath() + "/" + updateZipFileName;
        File filePath = new File(sFilePath);
        String sFilePath4 = getNativeWebDownloadDir().getAbsolutePath() + "/webtemplate.zip";
        File filePath4 = new File(sFilePath4);
        if (filePath.renameTo(filePath4)) {
            Log.d(TAG, " distPath=" + sFilePath4);
        } else {
            Log.d(TAG, "distPath false !!!");
        }

    }

    /**
     * Installs a finished download only when the MD5 of webtemplate.zip equals the MD5 in
     * updateInfo; TextUtils.equals treats two nulls as equal and null against a value as unequal.
     */
    private void handleDownloadCompleted(DownloaderTask downloaderTask) {
        Log.d(TAG, "downloadCompleted downloaderTask.getRealSaveName()=" + downloaderTask.getRealSaveName()
                + " downloaderTask.getKnownSize()=" + downloaderTask.getKnownSize());
        OfflineWebPkgUpdate.renameNativeWebPkg(OfflineWebManager.getInstance().getContext(),downloaderTask.getRealSaveName());
        String sFilePath2 =
                OfflineWebPkgUpdate.getNativeWebDownloadDir().getAbsolutePath() + "/webtemplate.zip";
        String md5Local = OfflineFileUtil.md5sum(sFilePath2);
        Log.i(TAG, "downloadCompleted md5Local=" + md5Local);
        // On a mismatch the file is removed and a new check is sent with the current local
        // version, which leads back through onGetResult to a new download, so a package that keeps
        // failing the check is fetched again each round.
        if (null == updateInfo || !TextUtils.equals(md5Local, updateInfo.getMd5())) {
            //md5mismatch
            OfflineWebPkgUpdate.deleteFile(sFilePath2);
            //需要重新拉取升级包的信息
            reqNativeWebDownloadPkg(OfflineWebManager.getInstance().getNativeWebVersion());
        } else {
            try {
                String sNativeFilePath = OfflineWebManager.getInstance().getLocalPkgPath() + "/webtemplate/";
                Log.i(TAG, "downloadCompleted sNativeFilePath=" + sNativeFilePath);
                // The old webtemplate directory is removed first so the unpacked archive does not
                // mix with files left there from the previous version.
                OfflineFileUtil.deleteDirectory(sNativeFilePath);
                OfflineFileUtil.unzipFiles(new File(sFilePath2),OfflineWebManager.getInstance().getLocalPkgPath());
            } catch (Exception e) {
                Log.e(TAG, "downloadCompleted unzip failed", e);
                // A failed delete or unzip returns before reloadConfigFile, so the configuration
                // is not reloaded even though the directory may already be partly replaced.
                return;
            }
            //重新加载配置文件
            OfflineWebManager.getInstance().reloadConfigFile();
        }
    }
}
