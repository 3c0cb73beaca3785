/*
 * Builds local file paths for React Native UI bundles and i18n text files under the app's
 * deletable cache directory, checks whether those files exist, and deletes non-empty temporary UI
 * folders. Bundle folders live under <cache>rn/<dir>, where dir is either a raw id or
 * id_rnVersion_uiVersion from generateRNFileDirName. i18n files live under
 * <cache><TYRCT_I18N_PATH>/<key>/<version>.txt. Existence checks only build a path with these
 * helpers and test it, so they create nothing on disk.
 */
package com.calverex.stencil.utils;

import android.text.TextUtils;

import com.calverex.smart.utils.FileUtil;
import com.calverex.stencil.provider.ThingGWDetailContentProvider;

import java.io.File;

/**
 * RN 用户界面文件工具类
 */
@Deprecated
public class ThingRCTFileUtil {

    /**
     * Name of the entry bundle looked for inside a UI folder; isRNSplitUIExists checks for
     * SPLIT_BUNDLE instead.
     */
    public static final String BUNDLE = "main.jsbundle";
    public static final String SPLIT_BUNDLE = "android.busi.jsbundle";
    private static final String TAG = "ThingRCTFileUtil";
    private static final String ICONFONT = "iconfont.ttf";
    private static final String MAIN = "main";
    private static final String I18N = ".txt";

    private ThingRCTFileUtil() {

    }

    /**
     * 指定的 dashBoard UI 是否存在于 RN 位置
     *
     * @param uuId
     * @return 如果 RN UI 在指定位置存在，则为 true
     */
    @Deprecated
    public static boolean isRNUIExists(String uuId) {
        // Here uuId itself is the folder name, with no version suffix.
        String strPath = RNUIStoragePath(uuId);
        File file = new File(strPath);
        String strMainJS = RNUIStartPath(strPath);
        File fileMainJs = new File(strMainJS);
        // A zero-length bundle counts as missing, as does a bundle whose folder is absent.
        return (file.exists() && fileMainJs.exists() && fileMainJs.length() > 0);
    }

    /**
     * 指定的 dashBoard UI 是否存在于 RN 位置
     *
     * @param uuId
     * @return 如果 RN UI 在指定位置存在，则为 true
     */
    public static boolean isRNUIExists(String uuId, String ver, String appVersion) {
        // ver becomes the UI version and appVersion the RN version, so ("abc", "1.0", "5.2")
        // checks the folder abc_5.2_1.0.
        return isBundleExists(uuId, ver, appVersion, BUNDLE);
    }

    public static boolean isRNSplitUIExists(String uuId, String ver, String appVersion) {
        return isBundleExists(uuId, ver, appVersion, SPLIT_BUNDLE);
    }

    public static boolean isBundleExists(String uuId, String ver, String appVersion, String bundle) {
        String fileDirName = generateRNFileDirName(uuId, ver, appVersion);
        String strPath = rnUIStoragePath(fileDirName);
        File file = new File(strPath);
        String strMainJS = rnUIStartPath(strPath, bundle);
        File fileMainJs = new File(strMainJS);
        return (file.exists() && fileMainJs.exists() && fileMainJs.length() > 0);
    }

    /**
     * 删除指定 UI 在 tmp 中的非空缓存目录
     *
     * @param uuId
     */
    public static void checkRNsUI(String uuId) {
        // Only the tmp copy is touched. listFiles gives null for a missing path or a plain file,
        // and an empty array for an empty folder; in both cases the disk is left unchanged.
        String strPath = rnUIStoragePath("tmp/" + uuId);
        File file = new File(strPath);
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            FileUtil.delete(new File(strPath));
        }
    }

    /**
     * 获取指定 UI 的 RN 存储位置
     *
     * @param uuId 要获取位置的 dashBoard UI 的 ID
     * @return RN 路径（此路径不保证指定的 RN UI 存在）
     */
    public static String rnUIStoragePath(String uuId) {
        // Produces the same string as RNUIStoragePath(String); neither checks that the folder
        // exists.
        StringBuilder bFilePath = new StringBuilder(localHtmlStoragePath());
        bFilePath.append(File.separator);
        bFilePath.append(uuId);
        return bFilePath.toString();
    }

    /**
     * 获取指定 UI 中 RN 的入口 bundle 路径
     *
     * @param uuId 指定 UI 的 RN 目录
     * @return 入口 bundle 路径（不保证该文件存在）
     */
    public static String rnUIStartPath(String uuId) {
        return rnUIStartPath(uuId, BUNDLE);
    }

    public static String rnUIStartPath(String uuId,String bundle) {
        StringBuilder bFilePath = new StringBuilder(uuId);
        bFilePath.append(File.separator);
        bFilePath.append(bundle);
        return bFilePath.toString();
    }

    /**
     * 获取 RN 本地文件夹的位置
     *
     * @return RN 文件夹的位置
     */
    public static String localHtmlStoragePath() {
        // rn is appended without a separator, so the cache directory string is expected to end
        // with one.
        StringBuilder bFilePath = new StringBuilder(StorageUtil.getThingDeletableCacheDirectory());
        bFilePath.append("rn");
        return bFilePath.toString();
    }

    public static String RNUIStoragePath(String uuId) {
        StringBuilder bFilePath = new StringBuilder(localHtmlStoragePath());
        bFilePath.append(File.separator);
        bFilePath.append(uuId);
        return bFilePath.toString();
    }

    public static String RNUIStoragePath() {
        return  localHtmlStoragePath();
    }
    /**
     * Gives <cache>rn/<uuId>/main.jsbundle, whereas RNUIJSMainPath ends in a bare main with no
     * bundle extension.
     */
    public static String RNUIMainPath(String uuId) {
        StringBuilder bFilePath = new StringBuilder(localHtmlStoragePath());
        bFilePath.append(File.separator);
        bFilePath.append(RNUIStartPath(uuId));
        return bFilePath.toString();
    }


    public static String RNUIJSMainPath(String uuId) {
        StringBuilder bFilePath = new StringBuilder(localHtmlStoragePath());
        bFilePath.append(File.separator);
        bFilePath.append(uuId);
        bFilePath.append(File.separator);
        bFilePath.append(MAIN);
        return bFilePath.toString();
    }

    /**
     * 删除指定ui在tmp中的非空缓存目录
     *
     * @param ui ui信息
     */
    public static void checkTheUi(String ui, boolean isRN) {
        // Only the text before the first underscore is used, so a folder name such as abc_5.2_1.0
        // maps to tmp/abc; ui must not be null.
        String[] uis = ui.split("_");
        String uiId = uis[0];
        String strPath;
        if (isRN) {
            strPath = RNUIStoragePath("tmp/" + uiId);
        } else {
            // Non-RN UIs use the H5 storage root from WebViewUtils, with the same tmp layout.
            strPath = WebViewUtils.h5UIStoragePath("tmp/" + uiId);
        }
        File file = new File(strPath);
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            FileUtil.delete(new File(strPath));
        }
    }

    /**
     * 获取本UI的目录名，通过组合UIId、RN版本和ui版本。
     *
     * @param uiId   UIId参数
     * @param uiVer  ui版本
     * @param rnVer  RN版本
     * @return 目录名
     */
    public static String generateRNFileDirName(String uiId, String uiVer, String rnVer) {
        // The RN version comes before the UI version, the reverse of the parameter order: ("abc",
        // "1.0", "5.2") gives abc_5.2_1.0.
        return uiId + "_" + rnVer + "_" + uiVer;
    }
    
    /**
     * Same result as rnUIStartPath(String): the given folder path plus main.jsbundle.
     */
    public static String RNUIStartPath(String uuId) {
        StringBuilder bFilePath = new StringBuilder(uuId);
        bFilePath.append(File.separator);
        bFilePath.append(BUNDLE);
        return bFilePath.toString();
    }

    /**
     * 判定i18n文件名是否存在
     *
     * @param gw
     */

    public static boolean isI18nExists(String gw, long version) {
        String strPath = getI18nFileName(gw, version);
        File file = new File(strPath);
        // Only existence is checked, so an empty file still counts.
        return (file.exists());
    }

    /**
     * 获取本地I18N文件的完整路径。
     *
     * @param gw 网关
     * @return 本地路径
     */

    public static String getI18nFileName(String gw, long version) {
        // The folder path already ends with a separator, so gw g1 with version 7 gives
        // <cache><TYRCT_I18N_PATH>/g1/7.txt.
        StringBuilder bFilePath = new StringBuilder(getI18nPath(gw));
        bFilePath.append(version);
        bFilePath.append(I18N);
        return bFilePath.toString();
    }

    /**
     * 获取本地I18N文件的路径。
     *
     * @param gw 网关
     * @return 本地路径
     */

    public static String getI18nPath(String gw) {
        StringBuilder bFilePath = new StringBuilder(StorageUtil.getThingDeletableCacheDirectory());
        bFilePath.append(ThingGWDetailContentProvider.TYRCT_I18N_PATH);
        bFilePath.append(File.separator);
        bFilePath.append(gw);
        bFilePath.append(File.separator);
        return bFilePath.toString();
    }

    /**
     * 获取本地rn缓存根路径
     *
     * @param gw 网关
     * @return 本地路径
     */
    public static String getRNTempDir(String gw) {
        // Same rn root as localHtmlStoragePath, with the gateway folder and a trailing separator
        // appended.
        StringBuilder bFilePath = new StringBuilder(StorageUtil.getThingDeletableCacheDirectory());
        bFilePath.append("rn");
        bFilePath.append(File.separator);
        bFilePath.append(gw);
        bFilePath.append(File.separator);
        return bFilePath.toString();
    }

    /**
     * 判定i18n文件名是否存在
     *
     * @param productKey
     * @param productVer
     */

    public static boolean isI18nExists(String productKey, String productVer, long version) {
        String strPath = getI18nFileName(productKey, productVer, version);
        File file = new File(strPath);
        return (file.exists());
    }

    /**
     * 获取本地I18N文件的完整路径。
     *
     * @param productKey
     * @param productVer
     * @return 本地路径
     */

    public static String getI18nFileName(String productKey, String productVer, long version) {
        StringBuilder bFilePath = new StringBuilder(getI18nPath(productKey, productVer));
        bFilePath.append(version);
        bFilePath.append(I18N);
        return bFilePath.toString();
    }

    /**
     * 获取本地I18N文件的路径。
     *
     * @param productKey
     * @param productVer
     * @return 本地路径
     */

    public static String getI18nPath(String productKey, String productVer) {
        StringBuilder bFilePath = new StringBuilder(StorageUtil.getThingDeletableCacheDirectory());
        bFilePath.append(ThingGWDetailContentProvider.TYRCT_I18N_PATH);
        bFilePath.append(File.separator);
        // The product folder is productKey alone or productKey_productVer, which keeps i18n files
        // for different product versions apart.
        bFilePath.append(getProductKey(productKey, productVer));
        bFilePath.append(File.separator);
        return bFilePath.toString();
    }

    /**
     * 获取最终产品key。
     *
     * @param productKey
     * @param productVer
     * @return productVer为空时返回productKey，否则返回productKey_productVer
     */
    public static String getProductKey(String productKey, String productVer) {
        // TextUtils.isEmpty treats null and empty alike, so ("pk", null) gives pk and ("pk",
        // "2.0") gives pk_2.0.
        if (TextUtils.isEmpty(productVer)) {
            return productKey;
        }
        return productKey + "_" + productVer;
    }
}
