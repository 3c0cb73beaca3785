/*
 * Builds the on-disk layout for mini-app data under one base directory, the app cache directory
 * plus "Godzilla". A single lazily created instance fixes that base path when it is constructed.
 * Each getter appends path segments to it, hashing mini-app ids and user ids with MD5 so they can
 * serve as directory names. Per-app resources are split first by a version-type folder and then by
 * version or package name, and per-user data lives under Users. Many getters create their
 * directory before returning it; a failure is only logged and the path is still returned.
 */
package com.zenlanex.smart.gzlminiapp.core.sandbox;

import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.constants.ResourceDownloadType;
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.EncryptUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFileUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.TYPathUtils;

import java.io.File;

public class GZLSandboxMiniApp {

    private final String TAG = GZLSandboxMiniApp.class.getSimpleName();

    /**
     * Ends with a separator, so child names are appended to it directly.
     */
    private final String baseDirPath;


    private GZLSandboxMiniApp() {
        // If the cache directory is unavailable, the root is "", and the base becomes a path
        // starting at the filesystem root.
        baseDirPath = getAppRootCacheDirPath() + File.separator + "Godzilla" + File.separator;
        GZLLog.e("launch step", "--mini app root path: " + baseDirPath);
    }

    /**
     * volatile so that a thread reading the field after the unlocked check sees a fully
     * constructed instance.
     */
    private static volatile GZLSandboxMiniApp instance;


    public static GZLSandboxMiniApp getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two racing threads from both constructing it.
        if (instance == null) {
            synchronized (GZLSandboxMiniApp.class) {
                if (instance == null) {
                    instance = new GZLSandboxMiniApp();
                }
            }
        }
        return instance;
    }

    public String getAppRootCacheDirPath() {
        File file = TYPathUtils.getCacheDirectory(GZLMiniAppUtil.getApplication(), null);
        // Returns an empty string rather than null when no cache directory is available.
        return file != null ? file.getAbsolutePath() : "";
    }


    public final String getMiniAppFrameworkRootDir() {
        // Creates the directory on every call, and ignores the result of that creation.
        String path = baseDirPath + "JSSdk";
        GZLFileUtils.createFileDirs(path);
        return path;
    }

    public final String getMiniAppCloudConfigDir() {
        String path = baseDirPath + "CodeConfig";
        GZLFileUtils.createFileDirs(path);
        return path;
    }

    public final String getMiniAppPacRootDir() {
        String path = baseDirPath + "MiniApp";
        GZLFileUtils.createFileDirs(path);
        return path;
    }

    public final IGZLOfflineSandboxManager getOfflineSandboxManager() {
        // The offline sandbox manager is rooted at the same base path as every directory here.
        return GZLOfflineSandboxUtils.instance(baseDirPath);
    }

    public final String getPacRootDirByType(ResourceDownloadType type) {
        // The folder name comes from the download type, so each type gets its own sibling root
        // under the base.
        String path = baseDirPath + type.getDirName();
        GZLFileUtils.createFileDirs(path);
        return path;
    }

    public String getMiniAppIdRootDir(String miniAppId) {
        // Does not create the directory itself; the callers below create deeper paths under it.
        return getMiniAppPacRootDir() + File.separator + EncryptUtil.toMd5(miniAppId);
    }

    public String getMiniAppResourceDir(String miniAppId, int type) {
        String dirName = getDirNameByType(type);
        // For example, type 2 gives <base>MiniApp/<md5 id>/Preview.
        String path = getMiniAppIdRootDir(miniAppId) + File.separator + dirName;
        if (!GZLFileUtils.createFileDirs(path)) {
            GZLLog.e(TAG, "create dirs fail at path: " + path);
        }
        return path;
    }


    // 2: 预览版，1: 开发版，100: IDE，其余为正式资源
    private String getDirNameByType(int type) {
        String dirName = "Resources";
        if (type == 2) {
            dirName = "Preview";
        } else if (type == 1) {
            dirName = "Develop";
        } else if (type == 100) {
            dirName = "IDE";
        }
        return dirName;
    }


    private String getResourceDirWithName(String miniAppId, int type, String dirName) {
        // Shared by the version and Temp getters; the version string is used as the folder name
        // unchanged.
        String path = getMiniAppResourceDir(miniAppId, type) + File.separator + dirName;
        if (!GZLFileUtils.createFileDirs(path)) {
            GZLLog.e(TAG, "create dirs fail at path: " + path);
        }
        return path;
    }


    public String getResourceVersionDir(String miniAppId, int type, String version) {
        return getResourceDirWithName(miniAppId, type, version);
    }

    public String getResourceI18nStringJson(String miniAppId, int type, String version) {
        // Only the version directory is created; the strings.json path is returned without
        // checking that the file exists.
        return getResourceDirWithName(miniAppId, type, version) + "/i18n/strings.json";
    }

    public String getResourceTempDir(String miniAppId, int type) {
        return getResourceDirWithName(miniAppId, type, "Temp");
    }

    public String getUserPathRoot(String miniAppId) {
        // If the uid is empty or the directory cannot be created, the literal "uid_not" is
        // returned. The Temp, Cache and Data getters then yield names such as "uid_not/Temp".
        String uid = GZLMiniAppUtil.getUid();
        if (!TextUtils.isEmpty(uid)) {
            uid = EncryptUtil.toMd5(uid);
            String path = getMiniAppIdRootDir(miniAppId) + File.separator + "Users" + File.separator + uid;
            if (GZLFileUtils.createFileDirs(path)) {
                return path;
            }
        }
        return "uid_not";
    }

    public String getUserTempPath(String miniAppId) {
        // None of these three user subfolders is created here.
        return getUserPathRoot(miniAppId) + File.separator + "Temp";
    }

    public String getUserCachePath(String miniAppId) {
        return getUserPathRoot(miniAppId) + File.separator + "Cache";
    }

    public String getUserDataPath(String miniAppId) {
        return getUserPathRoot(miniAppId) + File.separator + "Data";
    }

    public String getCommonDir(String miniAppId) {
        // Common sits beside the version-type folders, so it is shared by all version types of one
        // app.
        String path = getMiniAppIdRootDir(miniAppId) + File.separator + "Common";
        if (!GZLFileUtils.createFileDirs(path)) {
            GZLLog.e(TAG, "create dirs fail at path: " + path);
        }
        return path;
    }

    public String getCommonImageDir(String miniAppId) {
        String path = getCommonDir(miniAppId) + File.separator + "Image";
        if (!GZLFileUtils.createFileDirs(path)) {
            GZLLog.e(TAG, "create dirs fail at path: " + path);
        }
        return path;
    }


    public String getI18nDir(String miniAppId) {
        String path = getCommonDir(miniAppId) + File.separator + "I18N";
        if (!GZLFileUtils.createFileDirs(path)) {
            // A failure is also sent to tracking as a language error, in addition to the log.
            TrackUtil.eventLangError(null, "langError:3-- " + "create dirs fail at path: ");
            GZLLog.e(TAG, "create dirs fail at path: " + path);
        }
        return path;
    }

    public String getI18nDir(ResourceDownloadType resourceDownloadType, String miniAppId) {
        // Builds Common/I18N under the download type's own root instead of under MiniApp, for
        // example <base><type dir>/<md5 id>/Common/I18N.
        String resourceDir = getPacRootDirByType(resourceDownloadType) + File.separator + EncryptUtil.toMd5(miniAppId) + File.separator + "Common";
        String path = resourceDir + File.separator + "I18N";
        if (!GZLFileUtils.createFileDirs(path)) {
            TrackUtil.eventLangError(null, "langError:3-- " + "create dirs fail at path: ");
            GZLLog.e(TAG, "create dirs fail at path: " + path);
        }
        return path;
    }

    public String getFrameworkDirWithVersion(String version) {
        // Framework versions are stored as JSSdk/<version>.
        String path = getMiniAppFrameworkRootDir() + File.separator + version;
        if (!GZLFileUtils.createFileDirs(path)) {
            GZLLog.e(TAG, "create dirs fail at path: " + path);
        }
        return path;
    }

    public String getFrameworkTempPath() {
        String path = getMiniAppFrameworkRootDir() + File.separator + "Temp";
        if (!GZLFileUtils.createFileDirs(path)) {
            GZLLog.e(TAG, "create dirs fail at path: " + path);
        }
        return path;
    }

    public String getMiniWidgetRootDir() {
        String path = baseDirPath + "MiniWidget";
        GZLFileUtils.createFileDirs(path);
        return path;
    }

    /**
     * @param miniAppInfo 小程序信息
     * @return 小组件在对应版本类型下的资源根目录
     */
    public String getMiniWidgetResourceRootDir(MiniAppInfo miniAppInfo) {
        // 获取小程序版本类型
        int type = GZLMiniAppUtil.getMiniAppVersionType(miniAppInfo);
        return getMiniWidgetResourceRootDir(miniAppInfo.getMiniProgramId(), type);
    }

    public String getMiniWidgetResourceRootDir(String miniAppId, int type) {
        // Gives MiniWidget/<md5 id>/<type folder>, and does not create it.
        return getMiniWidgetRootDir() + File.separator + EncryptUtil.toMd5(miniAppId) + File.separator + getDirNameByType(type);
    }

    public String getMiniWidgetResourceDir(MiniAppInfo miniAppInfo) {
        String dirName = getMiniWidgetPackageDirName(miniAppInfo);
        // The last folder combines the version code with the widget's random number, when there is
        // one.
        String path = getMiniWidgetResourceRootDir(miniAppInfo) + File.separator + dirName;
        if (!GZLFileUtils.createFileDirs(path)) {
            GZLLog.e(TAG, "mini widget path is null,create fail.");
        }
        return path;
    }

    public static String getMiniWidgetPackageDirName(MiniAppInfo miniAppInfo) {
        // For example, version "1.0.2" with random number "88" gives "1.0.2_88". With no widget
        // info or an empty random number, the result is "1.0.2".
        String version = miniAppInfo.getVersionCode();
        String randomNumber = "";
        if (miniAppInfo.getWidgetInfoVO() != null){
            randomNumber = miniAppInfo.getWidgetInfoVO().getRandomNumber();
        }
        if(TextUtils.isEmpty(randomNumber)){
            return version;
        }
        return version + "_"+ randomNumber;
    }

    public static String getPkgDirName(String version, String randomNumber) {
        // Same naming rule as the widget variant, but from explicit inputs; a null or empty random
        // number leaves only the version.
        if(TextUtils.isEmpty(randomNumber)){
            return version;
        }
        return version + "_"+ randomNumber;
    }

    /**
     * 按离线包类型获取包资源目录
     * @param pkgType 离线包类型
     * @param miniAppInfo 小程序信息
     * @param randomNumber 包随机数，可为空
     * @return 包资源目录
     */
    public String getResourceDirByPkgType(ResourceDownloadType pkgType, MiniAppInfo miniAppInfo, String randomNumber) {
        String dirName = getPkgDirName(miniAppInfo.getVersionCode(), randomNumber);
        // The version type of miniAppInfo selects the type folder inside the package root.
        String path = getPkgRootDirByPkgType(pkgType,miniAppInfo) + File.separator + dirName;
        if (!GZLFileUtils.createFileDirs(path)) {
            GZLLog.e(TAG, "mini widget path is null,create fail.");
        }
        return path;
    }

    /**
     * 获取包资源目录的父目录，即后面可以拼上包名目录
     * @param pkgType 离线包类型
     * @param miniAppInfo 小程序信息
     * @return 包资源目录的父目录
     */
    public String getPkgRootDirByPkgType(ResourceDownloadType pkgType, MiniAppInfo miniAppInfo) {
        String rootName = pkgType.getDirName();
        // An empty folder name is rejected with a RuntimeException rather than placing packages
        // directly in the base directory.
        if(TextUtils.isEmpty(rootName)){
            throw new RuntimeException("unacceptable params for getPkgRootDirByPkgType pkgType: " + pkgType);
        }
        // Reads baseDirPath through the singleton, which holds the same value as this instance.
        // The result is not created on disk.
        return getInstance().baseDirPath + rootName + File.separator + EncryptUtil.toMd5(miniAppInfo.getMiniProgramId()) + File.separator + getDirNameByType(GZLMiniAppUtil.getMiniAppVersionType(miniAppInfo));
    }

    /**
     * 获取包资源目录的父目录，即后面可以拼上包名目录
     * @param pkgType 离线包类型
     * @param appId 小程序appId
     * @param versionType 小程序版本类型
     * @return 包资源目录的父目录
     */
    public String getPkgRootDirByPkgType(ResourceDownloadType pkgType, String appId, int versionType) {
        String rootName = pkgType.getDirName();
        if(TextUtils.isEmpty(rootName)){
            throw new RuntimeException("unacceptable params for getPkgRootDirByPkgType pkgType: " + pkgType);
        }
        return getInstance().baseDirPath + rootName + File.separator + EncryptUtil.toMd5(appId) + File.separator + getDirNameByType(versionType);
    }

    public static String getMiniAppPackageDirName(MiniAppInfo miniAppInfo) {
        String version = miniAppInfo.getVersionCode();
        // Reads the random number from the check info, where the widget variant reads it from the
        // widget info.
        String randomNumber = miniAppInfo.getCheckInfoVO().getRandomNumber();
        if(TextUtils.isEmpty(randomNumber)){
            return version;
        }
        return version + "_"+ randomNumber;
    }

    public String getMiniWidgetImageCacheDir() {
        // The clear-cache service always lists this folder for deletion.
        String path = getMiniWidgetRootDir() + File.separator + "Cache";
        if (!GZLFileUtils.createFileDirs(path)) {
            GZLLog.e(TAG, "mini wisget path is create fail.");
        }
        return path;
    }

}
