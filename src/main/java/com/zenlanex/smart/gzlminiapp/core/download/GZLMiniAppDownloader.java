/*
 * Downloads the framework, mini-app and widget archives into a temp directory, checks each
 * archive's signature, unpacks it into a destination directory and returns an integer result code.
 * The download entry points check connectivity first. They then call DownloadUtil directly, or use
 * its job-based path when the release rule enables it. Each package method follows the same order:
 * download, record size and tracking steps, isLegalEncrypt, unTargzFile into the destination, then
 * delete the downloaded archive. A failed signature still allows unpacking when GZLMiniAppManager
 * reports verification closed, and 90909090 is the success code in every method.
 */
package com.zenlanex.smart.gzlminiapp.core.download;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppPackage;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.CheckInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniWidgetInfo;
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil;
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp;
import com.zenlanex.smart.gzlminiapp.core.tangram.GZLMiniAppReleaseRule;
import com.zenlanex.smart.gzlminiapp.core.track.StartStepTrack;
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil;
import com.zenlanex.smart.gzlminiapp.core.track.WidgetStepTrack;
import com.zenlanex.smart.gzlminiapp.core.utils.EncryptUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFileUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppLinkUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppPerformanceDataUtil;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;

import java.io.File;

public class GZLMiniAppDownloader {

    private final static String TAG = GZLMiniAppDownloader.class.getSimpleName();

    /**
     * Fixed id passed to isLegalEncrypt in place of a mini-app id when the framework archive is
     * checked, so both the IDE-debug test and EncryptUtil receive this value.
     */
    private final static String JS_FRAMEWORK_ID = "78GtYP7eTHM6mSFH";

    public static String download(String urlStr, String tempDirPath, String fileName) throws Exception {
        return download(urlStr, tempDirPath, fileName, null);
    }

    /**
     * Throws NetworkErrorException before any request when isNetworkAvailable is false; otherwise
     * returns DownloadUtil's result, which callers use as the downloaded file path and test for
     * emptiness.
     */
    public static String download(String urlStr, String tempDirPath, String fileName, String referer) throws Exception {
        if (!isNetworkAvailable()) {
            throw new NetworkErrorException("Network error");
        }

        return DownloadUtil.get().download(urlStr, tempDirPath, fileName, referer);
    }

    public static String downloadByJob(String urlStr, String tempDirPath, String fileName) throws Exception {
        return downloadByJob(urlStr, tempDirPath, fileName, false);
    }

    /**
     * isLan is forwarded only on the job path; when the release rule disables jobs, the call falls
     * back to the plain download with no referer and isLan is not used.
     */
    public static String downloadByJob(String urlStr, String tempDirPath, String fileName, boolean isLan) throws Exception {
        if (!isNetworkAvailable()) {
            throw new NetworkErrorException("Network error");
        }

        boolean jobEnable = GZLMiniAppReleaseRule.isDownloadJobEnable();
        GZLLog.i(TAG, "jobEnable: " + jobEnable);

        if (!jobEnable) {
            return download(urlStr, tempDirPath, fileName);
        }

        return DownloadUtil.get().downloadByJob(urlStr, tempDirPath, fileName, isLan);
    }

    /**
     * Returns false when there is no application context, no ConnectivityManager, no active
     * network, or an active network that reports itself unavailable; true only when all of these
     * checks pass.
     */
    private static boolean isNetworkAvailable() {
        Context context = GZLMiniAppUtil.getApplication();
        if (context == null) return false;

        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;

        NetworkInfo networkinfo = cm.getActiveNetworkInfo();
        if (networkinfo == null || !networkinfo.isAvailable()) {
            return false;
        }

        return true;
    }


    /**
     * @param destPath     目标路径
     * @param tempDirPath  临时路径
     */
    public static int downloadFramework(MiniAppFrameworkInfo miniAppFrameworkInfo, String tempDirPath, String destPath) throws Exception {
        // Returns 90909090 when the archive passes the check, or verification is closed, and it
        // unpacks. Returns 10002 when the signature fails with verification on, and 10003 when
        // unpacking fails; throws on null info or on an empty URL or path.
        if (miniAppFrameworkInfo == null) {
            throw new Exception("miniAppFrameworkInfo  must not be null");
        }
        GZLWrapper engineWrapper = GZLWrapper.INSTANCE;
        StartStepTrack.INSTANCE.frameworkStartDownload();
        StartStepTrack.INSTANCE.frameworkStartDownloadTEST();
        String urlStr = miniAppFrameworkInfo.getJssdkUrl();
        TrackUtil.eventStartFrameworkDownload();
        // The file name is fixed as "framework", so repeated framework downloads reuse the same
        // name inside tempDirPath.
        String absFilePath = downloadByJob(urlStr, tempDirPath, "framework");
        if (TextUtils.isEmpty(urlStr) || TextUtils.isEmpty(absFilePath)) {
            throw new Exception("url=" + urlStr + ",absFilePath=" + absFilePath + ",  must not be null");
        }
        TrackUtil.eventEndFrameworkDownload(miniAppFrameworkInfo.getJssdkVersion());

        // Size is reported in kilobytes, for example a 2048-byte file gives 2048 / 1024.00 = 2.0;
        // an exception while reading the length leaves it at 0.
        double packageSize = 0;
        try {
            File file = new File(absFilePath);
            if (file != null) {
                long length = file.length();
                packageSize = length / 1024.00;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        StartStepTrack.INSTANCE.frameworkDownloadSuccess(miniAppFrameworkInfo.getJssdkVersion(), packageSize);

        // The framework's signing data (public key, random number, sign) is copied from the
        // framework info into a fresh CheckInfo, whereas mini-app packages supply a ready
        // CheckInfo.
        CheckInfo checkInfo = new CheckInfo();
        checkInfo.setPublicKey(miniAppFrameworkInfo.getPublicKey());
        checkInfo.setRandomNumber(miniAppFrameworkInfo.getRandomNumber());
        checkInfo.setSign(miniAppFrameworkInfo.getSign());

        boolean unZipSuccess = false;
        boolean isSignOk = isLegalEncrypt(JS_FRAMEWORK_ID, checkInfo, absFilePath);
        // This default stands for a rejected signature with verification on; it is replaced only
        // when an unpack is attempted.
        int rs = 10002;
        if (isSignOk) {
            StartStepTrack.INSTANCE.frameworkVerifySignSuccess();
            unZipSuccess = engineWrapper.unTargzFile(absFilePath, destPath);
            if (unZipSuccess) {
                rs = 90909090;
            } else {
                rs = 10003;
            }
        } else {
            // With verification closed, a bad signature is still tracked as a verify success and
            // the archive is unpacked; the SIGN_BASE_JS_LIB stop step is recorded either way
            // because it sits outside this inner branch.
            boolean isCloseVerifySign = GZLMiniAppManager.isIsCloseVerifySign();
            if (isCloseVerifySign) {
                StartStepTrack.INSTANCE.frameworkVerifySignSuccess();
                unZipSuccess = engineWrapper.unTargzFile(absFilePath, destPath);
                if (unZipSuccess) {
                    rs = 90909090;
                } else {
                    rs = 10003;
                }
            }

            MiniAppLinkUtil.getInstance().stopOnStep(null, MiniAppLinkUtil.StopStep.SIGN_BASE_JS_LIB);
        }
        // A failed or skipped unpack deletes the destination directory, so no partial extraction
        // stays behind, and records the unzip stop step.
        if (!unZipSuccess) {
            GZLFileUtils.deleteFile(destPath);
            MiniAppLinkUtil.getInstance().stopOnStep(null, MiniAppLinkUtil.StopStep.UN_ZIP_BASE_JS_LIB);
        } else {
            StartStepTrack.INSTANCE.frameworkUnzipSuccess();
        }
        // The downloaded archive is removed whenever execution reaches this point, whether
        // unpacking succeeded or not.
        GZLFileUtils.deleteFile(absFilePath);

        return rs;
    }


    public static int downloadMiniAppPackage(MiniApp miniApp, MiniAppInfo miniAppInfo) throws Exception {
        return downloadMiniAppPackage(miniApp, miniAppInfo, false);
    }

    /**
     * Same verify-and-unpack flow as the framework, with these codes: 10004 for an empty
     * downloaded path, 10005 for a rejected signature with verification on, 10006 for an unpack
     * failure and 90909090 for success. The temp and destination directories are derived from the
     * mini-app id, its version type and the info.
     */
    public static int downloadMiniAppPackage(MiniApp miniApp, MiniAppInfo miniAppInfo, boolean isLan) throws Exception {

        if (miniAppInfo == null) throw new Exception("miniAppInfo must not be null");
        GZLWrapper engineWrapper = GZLWrapper.INSTANCE;

        StartStepTrack.INSTANCE.packageStartDownload(miniApp);
        String miniAppId = miniAppInfo.getMiniProgramId();
        String version = miniAppInfo.getVersionCode();
        String urlStr = miniAppInfo.getCodeDownloadUrl();

        if (TextUtils.isEmpty(miniAppId) || TextUtils.isEmpty(urlStr)) {
            GZLLog.e(TAG, "--miniAppId: " + miniAppId + " --version: " + version + " --url: " + urlStr);
            throw new Exception("miniAppId=" + miniAppId + ",version=" + version + ",url=" + urlStr + ",  must not be null");
        }

        int versionType = GZLMiniAppUtil.getMiniAppVersionType(miniAppInfo);
        String tempDirPath = GZLSandboxMiniApp.getInstance().getResourceTempDir(miniAppId, versionType);
        String destPath = GZLMiniAppPackage.getMiniAppPackageDirPath(miniAppInfo);

        TrackUtil.eventStartMiniAppZipDownload();

        // The start and end timestamps, keyed by mini-app id, surround only the download call, so
        // the recorded duration excludes verification and unpacking.
        MiniAppPerformanceDataUtil.Companion.getInstanceInternal().setMiniAppPackageDownloadStartTime(
                miniAppId, System.currentTimeMillis());
        GZLLog.i("GZLMiniAppDownloader", "start downloadMiniAppPackage: " + urlStr);

        String absFilePath = downloadByJob(urlStr, tempDirPath, "miniAppBundle", isLan);
        GZLLog.i("GZLMiniAppDownloader", "end downloadMiniAppPackage: " + urlStr);

        TrackUtil.eventEndMiniAppZipDownload(miniApp);
        MiniAppPerformanceDataUtil.Companion.getInstanceInternal().setMiniAppPackageDownloadEndTime(
                miniAppId, System.currentTimeMillis());

        double packageSize = 0;
        try {
            File file = new File(absFilePath);
            if (file != null) {
                long length = file.length();
                packageSize = length / 1024.00;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        StartStepTrack.INSTANCE.packageDownloadSuccess(miniApp, packageSize, miniAppInfo);

        // Size and the download-success step are recorded before this check, so an empty path
        // still produces a tracking event, with a size of 0 when no length can be read.
        if (TextUtils.isEmpty(absFilePath))
            return 10004;

        boolean unZipSuccess = false;
        CheckInfo checkInfo = miniAppInfo.getCheckInfoVO();
        boolean isSignOk = isLegalEncrypt(miniAppId, checkInfo, absFilePath);

        int rs = 10005;
        if (isSignOk) {
            StartStepTrack.INSTANCE.packageVerifySignSuccess(miniApp);
            unZipSuccess = engineWrapper.unTargzFile(absFilePath, destPath);
            if (unZipSuccess) {
                rs = 90909090;
            } else {
                rs = 10006;
            }
        } else {
            boolean isCloseVerifySign = GZLMiniAppManager.isIsCloseVerifySign();
            if (isCloseVerifySign) {
                StartStepTrack.INSTANCE.packageVerifySignSuccess(miniApp);
                unZipSuccess = engineWrapper.unTargzFile(absFilePath, destPath);
                if (unZipSuccess) {
                    rs = 90909090;
                } else {
                    rs = 10006;
                }
            }

            MiniAppLinkUtil.getInstance().stopOnStep(miniApp, MiniAppLinkUtil.StopStep.SIGN_MINIAPP_PACKAGE);
        }

        // Unlike downloadFramework, a failed unpack here leaves destPath in place and only records
        // the UN_ZIP_MINIAPP_PACKAGE stop step.
        if (unZipSuccess) {
            StartStepTrack.INSTANCE.packageUnzipSuccess(miniApp);
        } else {
            MiniAppLinkUtil.getInstance().stopOnStep(miniApp, MiniAppLinkUtil.StopStep.UN_ZIP_MINIAPP_PACKAGE);
        }
        GZLFileUtils.deleteFile(absFilePath);
        return rs;
    }

    /**
     * IDE-debug ids pass before any null check, so even a null CheckInfo is accepted for them;
     * otherwise a null id or CheckInfo yields false, and the rest is delegated to EncryptUtil with
     * the file path.
     */
    protected static boolean isLegalEncrypt(String miniAppId, CheckInfo checkInfo, String filePath) {
        if (GZLDebugUtil.INSTANCE.isIDEDebug(miniAppId)) {
            return true;
        }
        if (miniAppId == null || checkInfo == null) {
            return false;
        }
        return EncryptUtil.isLegalBundle(miniAppId, checkInfo, filePath);
    }


    /**
     * Widget variant: the URL, random number and sign come from the widget info, but the public
     * key comes from the mini-app's CheckInfo. It uses the plain download with no job path or
     * isLan, records only download timing, and returns the same codes as downloadMiniAppPackage.
     */
    public static int downloadMiniWidgetPackage(MiniAppInfo miniAppInfo) throws Exception {
        if (miniAppInfo == null) throw new Exception("miniAppInfo must not be null");
        GZLWrapper engineWrapper = GZLWrapper.INSTANCE;

        String miniAppId = miniAppInfo.getMiniProgramId();
        String version = miniAppInfo.getVersionCode();

        String urlStr = null;
        MiniWidgetInfo miniWidgetInfo = miniAppInfo.getWidgetInfoVO();
        if (miniWidgetInfo != null) {
            urlStr = miniWidgetInfo.getCodeDownloadUrl();
        }
        if (miniWidgetInfo == null || TextUtils.isEmpty(miniAppId) || TextUtils.isEmpty(urlStr)) {
            GZLLog.e(TAG, "--miniAppId: " + miniAppId + " --version: " + version + " --url: " + urlStr);
            throw new Exception("miniAppId=" + miniAppId + ",version=" + version + ",url=" + urlStr + ",  must not be null");
        }

        int versionType = GZLMiniAppUtil.getMiniAppVersionType(miniAppInfo);
        // The millisecond suffix gives each widget download its own file name in the temp
        // directory shared with the mini-app package, for example "miniWidgetBundle" followed by
        // the current time in millis.
        String fileName = "miniWidgetBundle" + System.currentTimeMillis();
        String tempDirPath = GZLSandboxMiniApp.getInstance().getResourceTempDir(miniAppId, versionType);
        String destPath = GZLSandboxMiniApp.getInstance().getMiniWidgetResourceDir(miniAppInfo);

        WidgetStepTrack.timeStartMiniWidgetZipDownload();
        String absFilePath = download(urlStr, tempDirPath, fileName);
        WidgetStepTrack.timeEndMiniWidgetZipDownload(miniAppInfo);

        if (TextUtils.isEmpty(absFilePath))
            return 10004;

        boolean unZipSuccess = false;
        CheckInfo checkInfo = new CheckInfo(miniWidgetInfo.getRandomNumber(), miniWidgetInfo.getSign(),
                miniAppInfo.getCheckInfoVO().getPublicKey());
        boolean isSignOk = isLegalEncrypt(miniAppId, checkInfo, absFilePath);
        int rs = 10005;
        if (isSignOk) {
            unZipSuccess = engineWrapper.unTargzFile(absFilePath, destPath);
            if (unZipSuccess) {
                rs = 90909090;
            } else {
                rs = 10006;
            }
        } else {
            boolean isCloseVerifySign = GZLMiniAppManager.isIsCloseVerifySign();
            if (isCloseVerifySign) {
                unZipSuccess = engineWrapper.unTargzFile(absFilePath, destPath);
                if (unZipSuccess) {
                    rs = 90909090;
                } else {
                    rs = 10006;
                }
            }
        }

        // Only the downloaded archive is deleted; the widget resource directory stays even when
        // verification or unpacking failed.
        GZLFileUtils.deleteFile(absFilePath);
        return rs;
    }
}
