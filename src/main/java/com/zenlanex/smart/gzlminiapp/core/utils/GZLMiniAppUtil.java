/*
 * Static helpers for the mini-app container. They turn launch links into Bundle entries, delete
 * downloaded package and framework directories, resolve capsule menu items and i18n strings for a
 * MiniApp, relaunch a mini app, and measure the screen. Most methods keep no state and delegate to
 * GZLWrapper, GZLStorageManager, GZLSandboxMiniApp and GZLMiniAppManager. The shared static state
 * is the click-debounce timestamp, a cached app id and the two user markers. Page paths pass
 * through getRealPagePath before config lookups, and screen sizes flow from getRealDisplayMetrics
 * through getScreenWHPx to getScreenWHDp.
 */
package com.zenlanex.smart.gzlminiapp.core.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.api.pullrefresh.IUniScrollManagerSpec;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.CustomBoardItem;
import com.zenlanex.smart.gzlminiapp.core.bean.GZLMiniAppConfig;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppPageConfig;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniFunctionApp;
import com.zenlanex.smart.gzlminiapp.core.config.GZLMiniAppConfigManager;
import com.zenlanex.smart.gzlminiapp.core.constants.MiniAppType;
import com.zenlanex.smart.gzlminiapp.core.constants.ResourceDownloadType;
import com.zenlanex.smart.gzlminiapp.core.db.GZLStorageManager;
import com.zenlanex.smart.gzlminiapp.core.event.MiniAppExternalRestartEvent;
import com.zenlanex.smart.gzlminiapp.core.event.MiniAppExternalRestartModel;
import com.zenlanex.smart.gzlminiapp.core.i18n.GZLContainerI18n;
import com.zenlanex.smart.gzlminiapp.core.more.GZLBasicInfoDialogManager;
import com.zenlanex.smart.gzlminiapp.core.more.GZLMoreSettingActivity;
import com.zenlanex.smart.gzlminiapp.core.more.GZLMoreSettingHDActivity;
import com.zenlanex.smart.gzlminiapp.core.pad.GZLPadUtil;
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp;
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.core.version.GZLMiniAppVersion;
import com.zenlanex.smart.gzlminiapp.core.view.GZLActivity;
import com.zenlanex.smart.gzlminiapp.core.view.GZLExternalFragment;
import com.zenlanex.smart.gzlminiapp.core.view.GZLInnerFragment;
import com.zenlanex.smart.gzlminiapp.core.view.GZLTabActivity;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;
import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.android.universal.base.TUNIContext;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.JvmStatic;

/**
 * 小程序工具类
 */
public class GZLMiniAppUtil {
    private static String TAG = GZLMiniAppUtil.class.getSimpleName();

    /**
     * Same value as the prefix that the two parse methods prepend to bare links, though those
     * methods write the literal rather than using this constant.
     */
    public static final String MINI_APP_SCHEME = "godzilla://";

    /**
     * One timestamp is shared by every isClickValid caller, whatever window length it passes, so a
     * click accepted anywhere starts a new window for all callers. The initial 0 lets the first
     * call pass.
     */
    private static long lastClickTime = 0;
    /**
     * The value -1 means "not loaded yet". getAppId replaces it with the resource value on first
     * success and keeps retrying while loading fails.
     */
    private static int appId = -1;

    /**
     * Explicit marker set through setUserMarker. A null argument is stored as "", which
     * getUserMarker treats as unset.
     */
    private static String userMarker;
    /**
     * Fallback marker, either set directly or computed lazily from the uid hash in
     * getDefaultUserMarker.
     */
    private static String defaultUserMarker;


    /**
     * Every Application and context lookup in this class goes through the wrapper singleton, so it
     * must be initialised before these helpers run.
     */
    @JvmStatic
    public static Application getApplication(){
        return GZLWrapper.INSTANCE.getApplication();
    }

    @JvmStatic
    public static Context getAppContext(){
        return getApplication().getApplicationContext();
    }

    /**
     * 解析渠道链接，将其中的参数写入bundle并返回uniqueCode
     */
    public static String parseMiniAppParamsByChannelUrl(String url, Bundle bundle) {
        String uniqueCode = null;
        if (TextUtils.isEmpty(url)) {
            return uniqueCode;
        }
        // The prefix makes a bare link such as "abc?uniqueCode=7" parse as a hierarchical URI, so
        // its query parameters can be read.
        if (!url.startsWith("godzilla://")) {
            url = "godzilla://" + url;
        }
        Uri uri = Uri.parse(url);
        if (uri != null) {
            //channel
            uniqueCode = uri.getQueryParameter("uniqueCode");
            // Every query name is copied into the bundle as a string. For a repeated name,
            // Uri.getQueryParameter yields the first value, so later duplicates are dropped.
            Set<String> names = uri.getQueryParameterNames();
            if (names != null) {
                for (String name : names) {
                    bundle.putString(name, uri.getQueryParameter(name));
                }
            }
            GZLLog.d(TAG, "parseMiniAppParamsByChannelUrl uniqueCode=" + uri.getQueryParameter("uniqueCode") + "a=" + uri.getQueryParameter("a") + "b=" + uri.getQueryParameter("b"));
        }
        // This is null when the link is empty or has no uniqueCode parameter; the bundle is still
        // filled in the second case.
        return uniqueCode;
    }


    /**
     * 根据url解析miniAppId、miniAppParam等参数
     */
    public static void parseMiniAppParamsByUrl(String url, Bundle bundle) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String uriPath = url;
        if (!url.startsWith("godzilla://")) {
            uriPath = "godzilla://" + url;
        }
        Uri uri = Uri.parse(uriPath);
        if (uri != null) {
            //host
            String miniAppId = uri.getHost();
            bundle.putString("miniAppId", miniAppId);
            //path
            String miniAppParam = uri.getPath();
            // The path loses one leading slash, and the raw query text is re-appended. The example
            // gives path "pages/index?x=1". A link with no path, such as "abc123?x=1", gives path
            // "?x=1".
            if (!TextUtils.isEmpty(miniAppParam)) {
                if (miniAppParam.startsWith("/")) {
                    miniAppParam = miniAppParam.substring(1);
                }
                if (uriPath.contains("?")) {
                    miniAppParam += uriPath.substring(uriPath.indexOf("?"));
                }
                bundle.putString("path", miniAppParam);
            } else if (uriPath.contains("?")) {
                bundle.putString("path", uriPath.substring(uriPath.indexOf("?")));
            }
            //query
            Set<String> names = uri.getQueryParameterNames();
            // Query parameters are also stored as separate keys after miniAppId and path. A query
            // parameter literally named miniAppId or path therefore overwrites the values derived
            // above.
            if (names != null) {
                for (String name : names) {
                    bundle.putString(name, uri.getQueryParameter(name));
                }
            }
        } else {
            bundle.putString("miniAppId", url);
        }
    }

    /**
     * 获取本地pac已存在时的miniAppInfo
     */
    public static MiniAppInfo getLocalMiniAppInfoWhenExist(String miniAppId, String channel) {
        // The stored record is returned only when its config package is also present on disk. A
        // record whose files are gone yields null, just like a missing record.
        MiniAppInfo miniAppInfo = GZLStorageManager.getLocalMiniAppInfo(miniAppId, channel);
        if (miniAppInfo != null) {
            boolean isExistPac = GZLMiniAppConfigManager.isExistConfig(miniAppInfo);
            if (isExistPac) {
                return miniAppInfo;
            }
        }
        return null;
    }

    /**
     * A null throwable raises inside the try and yields "". Closing the PrintWriter flushes it
     * before the StringWriter is read.
     */
    public static String getStackTraceInfo(Throwable throwable) {
        Writer writer = new StringWriter();
        PrintWriter printWriter = null;
        try {
            printWriter = new PrintWriter(writer);
            throwable.printStackTrace(printWriter);
        } catch (Exception e) {
            return "";
        } finally {
            if (printWriter != null) {
                printWriter.close();
            }
        }
        return writer.toString();
    }

    public static String getUid() {
        return GZLWrapper.INSTANCE.getUid();
    }

    public static boolean isAppDebug() {
        return GZLWrapper.INSTANCE.isAppDebug();
    }

    /**
     * 判断手机的系统主版本号是否不高于7
     */
    public static boolean isLessThanAndroid7() {
        // This reads the release string, not SDK_INT. "7.1.2" gives 7 and returns true, "6.0"
        // returns true, and "8.1" returns false. A release with no dot, such as "10", skips
        // parsing and returns false. An unparsable major part is caught and also returns false.
        String version_bean = Build.VERSION.RELEASE;//获得手机系统版本号
        try {
            if (!TextUtils.isEmpty(version_bean) && version_bean.contains(".")) {
                String version[] = version_bean.split("\\.");
                int version_int = Integer.parseInt(version[0]);
                if (version_int <= 7) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 清除所有小程序缓存
     */
    public static void deleteAllMiniAppPackages() {
        // Downloaded pac resources and stored records are cleared first, then the preview cache is
        // cleared.
        deleteProductMiniAppPackages();
        MiniAppPreviewUtil.INSTANCE.clearAll();
    }
    /**
     * 清除已下载的小程序pac包
     */
    public static void deleteProductMiniAppPackages() {
        // For each child of the pac root, only its "Resources" subdirectory is deleted, for
        // example root/app1/Resources. Other files inside each child remain.
        String cachPath = GZLSandboxMiniApp.getInstance().getMiniAppPacRootDir();
        if (!TextUtils.isEmpty(cachPath)) {
            File cache = new File(cachPath);
            if (cache.exists()) {
                File[] files = cache.listFiles();
                if(null != files) {
                    for (File temp : files) {
                        if (null != temp) {
                            cachPath = temp.getAbsolutePath() + File.separator + "Resources";
                            GZLFileUtils.deleteFile(cachPath);
                        }
                    }
                }
            }
        }
        // Stored mini-app data is cleared even when the root path is empty or missing, so records
        // never outlive a delete request.
        GZLStorageManager.clearAllMiniAppData();
    }
    /**
     * 清除已下载的小程序frameworkPac包
     */
    public static void deleteMiniAppFramework() {
        // Unlike the pac cleanup, the whole framework root directory is removed, and then the
        // stored framework info is cleared.
        String cachPath = GZLSandboxMiniApp.getInstance().getMiniAppFrameworkRootDir();
        File cache = new File(cachPath);
        if (cache.exists()) {
            GZLFileUtils.deleteFile(cache);
        }
        GZLStorageManager.clearLocalFrameworkInfo();
    }
    /**
     * 清除已下载的小程序webViewResource包
     */
    public static void deleteMiniAppPackageById(String miniAppId, int versionType) {
        // An empty path from the sandbox makes this a no-op. The same rule holds for the widget
        // and typed-package variants below.
        String cachPath = GZLSandboxMiniApp.getInstance().getMiniAppResourceDir(miniAppId, versionType);
        if (!TextUtils.isEmpty(cachPath)) {
            GZLFileUtils.deleteFile(cachPath);
        }
    }

    /**
     * 清除已下载的小程序小部件webViewResource包
     */
    public static void deleteMiniWidgetPackageById(String miniAppId, int versionType) {
        String cachPath = GZLSandboxMiniApp.getInstance().getMiniWidgetResourceRootDir(miniAppId, versionType);
        if (!TextUtils.isEmpty(cachPath)) {
            GZLFileUtils.deleteFile(cachPath);
        }
    }

    /**
     * 清除已下载的小程序中对应的某个包
     */
    public static void deletePackageById(ResourceDownloadType type, String name, int versionType) {
        // The sandbox resolves the directory from the resource type, package name and version
        // type; that whole directory is deleted.
        String cachPath = GZLSandboxMiniApp.getInstance().getPkgRootDirByPkgType(type, name, versionType);
        if (!TextUtils.isEmpty(cachPath)) {
            GZLFileUtils.deleteFile(cachPath);
        }
    }

    /**
     * 容器版本变化时，若主版本（去掉最后一段）不同，则清除小程序包和框架包
     */
    public static void deleteFrameworkAndPacsWhenUpdate() {
        // The stored value is the container version at which cleanup was last evaluated. When it
        // equals the current version, the method does nothing.
        String curDeletedVersion = GZLStorageManager.getContainerDeletedVersion();
        String containerNewVersion = GZLMiniAppVersion.getContainerVersion();
        if (!TextUtils.equals(curDeletedVersion, containerNewVersion)) {
            boolean isSameLargeVersion = false;
            if (!TextUtils.isEmpty(curDeletedVersion)) {
                try {
                    // The "large" version is everything before the last dot. "3.2.1" to "3.2.5"
                    // compares "3.2" with "3.2" and keeps the files, while "3.2.1" to "3.3.0"
                    // deletes them. A version with no dot throws on substring, is caught, and
                    // counts as different.
                    String curLargeVersion = curDeletedVersion.substring(0, curDeletedVersion.lastIndexOf("."));
                    String newLargeVersion = containerNewVersion.substring(0, containerNewVersion.lastIndexOf("."));
                    isSameLargeVersion = TextUtils.equals(curLargeVersion, newLargeVersion);
                } catch (Exception e) { //兼容异常：小版本号格式非可解析模式
                    e.printStackTrace();
                }
            }
            // An empty stored version, as on first run, also leaves isSameLargeVersion false, so
            // the framework and pacs are deleted.
            if (!isSameLargeVersion) { // 删除framework 和 已加载包
                deleteMiniAppFramework();
                deleteProductMiniAppPackages();
            }
            // The new version is recorded even when nothing was deleted, so this check runs at
            // most once per container version change.
            GZLStorageManager.setContainerDeletedVersion(containerNewVersion);// 仅版本更新后，记录删除版本
        }
    }


    // ---------------------------- 自定义区域 ----------------------------

    /**
     * 获取当前page设置的自定义胶囊菜单项
     */
    public static List<CustomBoardItem> getCustomBoardItems(MiniApp miniApp, String path) {
        // Null means "no custom menu" and is returned for an empty path, a null mini app, a
        // missing config, or a page without an entry.
        if (TextUtils.isEmpty(path) || miniApp == null) {
            return null;
        }
        // 1. 读取应用内设置的菜单栏（动态设置最优先）
        List<CustomBoardItem> customBoardItems = miniApp.getBoardMenuManager().getCustomBoardManager().getBoardMenus(path);
        // Menus set at runtime for this path take priority. Only when that list is empty does the
        // page config from the package apply.
        int customMenuLen = customBoardItems.size();
        // 2. 读取config中设置的菜单栏
        if (customMenuLen > 0) {
            return customBoardItems;
        } else {
            if(miniApp.getConfig() == null || miniApp.getConfig().getPages() == null) {
                return null;
            }
            GZLMiniAppConfig miniAppConfig = miniApp.getConfig();
            MiniAppPageConfig pageConfig = null;
            if (miniAppConfig != null) {
                // Config pages are keyed by the normalised path, so "/pages/home?id=3" is looked
                // up as "pages/home".
                pageConfig = miniAppConfig.getPages().get(getRealPagePath(path));
            }
            customBoardItems = pageConfig != null ? pageConfig.getBoardMenus() : null;
        }
        return customBoardItems;
    }

    /**
     * 获取当前page设置的胶囊系统菜单项
     */
    public static List<CustomBoardItem> getSystemBoardItems(MiniApp miniApp, String path) {
        if (TextUtils.isEmpty(path) || miniApp == null) {
            return null;
        }
        // 1. 读取应用内设置的菜单栏（动态设置最优先）
        List<CustomBoardItem> customBoardItems = miniApp.getBoardMenuManager().getSystemBoardManager().getBoardMenus(path);
        // This follows the same precedence as getCustomBoardItems, but it reads the system board
        // manager and the page's system menus instead of custom ones.
        int customMenuLen = customBoardItems.size();
        // 2. 读取config中设置的胶囊菜单栏
        if (customMenuLen > 0) {
            return customBoardItems;
        } else {
            if(miniApp.getConfig() == null || miniApp.getConfig().getPages() == null) {
                return null;
            }
            GZLMiniAppConfig miniAppConfig = miniApp.getConfig();
            MiniAppPageConfig pageConfig = null;
            if (miniAppConfig != null) {
                pageConfig = miniAppConfig.getPages().get(getRealPagePath(path));
            }
            customBoardItems = pageConfig != null ? pageConfig.getSystemMenus() : null;
        }
        return customBoardItems;
    }

    /**
     * 获取config中真实的path
     */
    public static String getRealPagePath(String pagePath) {
        // The query is cut first, then one leading slash. "/pages/home?id=3" becomes "pages/home",
        // and "//a" becomes "/a". Null or empty input is returned unchanged.
        if (!TextUtils.isEmpty(pagePath)) {
            String realPagePath = pagePath;
            if (pagePath.contains("?")) {
                realPagePath = pagePath.substring(0, pagePath.indexOf("?"));
            }
            if (realPagePath.startsWith("/")) {
                realPagePath = realPagePath.substring(1);
            }
            pagePath = realPagePath;
        }
        return pagePath;
    }

    // 新国际化key值
    private static final String I18_TAG1 = "@I18n.t('";
    /**
     * These are the two accepted wrappers around a translation key, with single or double quotes.
     * Any other string is returned as it is.
     */
    private static final String I18_TAG2 = "@I18n.t(\"";
    @JvmStatic
    public static String getLangStringByI18nKey(MiniApp miniApp, String originKey){
        if (TextUtils.isEmpty(originKey)) {
            GZLLog.w(TAG, "getLangStringByI18nKey key is null");
            return originKey;
        }
        if(null == miniApp) {
            GZLLog.w(TAG, "getLangStringByI18nKey miniApp==null");
            return originKey;
        }
        String key;
        // In "@I18n.t('power_on')", indexOf("('") is 6 and the key starts at 8. lastIndexOf("')")
        // marks its end, which yields "power_on".
        if (originKey.startsWith(I18_TAG1)) {
            int start = originKey.indexOf("('");
            int end = originKey.lastIndexOf("')");
            key = originKey.substring(start+2, end);
        } else if (originKey.startsWith(I18_TAG2)) {
            int start = originKey.indexOf("(\"");
            int end = originKey.lastIndexOf("\")");
            key = originKey.substring(start+2, end);
        } else {
            GZLLog.w(TAG, "getLangStringByI18nKey key is illegal:" + originKey);
            return originKey;
        }
        // Key lookup is delegated, so a key with no translation comes back as the bare key, not
        // the original wrapped text.
        return getLangStringByKey(miniApp, key);
    }

    @JvmStatic
    public static String getLangStringByKey(MiniApp miniApp, String key) {
        if (TextUtils.isEmpty(key)) {
            GZLLog.w(TAG, "getLangStringByKey key==null: " + key);
            return key;
        }
        if(null == miniApp) {
            GZLLog.w(TAG, "getLangStringByKey miniApp==null");
            return key;
        }
        JSONObject langMiniApp = miniApp.getLangContentData();
        JSONObject langContainer = GZLContainerI18n.INSTANCE.getRealContentMap();
        // The container map is merged after the mini app's own map, so on a duplicate key the
        // container text wins.
        JSONObject langMerge = new JSONObject();
        if (langMiniApp != null) {
            langMerge.putAll(langMiniApp);
        }
        if (langContainer != null) {
            langMerge.putAll(langContainer);
        }
        if (langMerge.containsKey(key)) {
            return langMerge.getString(key);
        }
        try {
            // Keys not found in the merged maps are searched in each function app's language data,
            // which is parsed from JSON on every call.
            if (miniApp.getMiniFunctionAppMap().size() > 0) {
                Map<String, MiniFunctionApp> miniFunctionAppMap = miniApp.getMiniFunctionAppMap();
                for (Map.Entry<String, MiniFunctionApp> entry : miniFunctionAppMap.entrySet()) {
                    MiniFunctionApp miniFunctionApp = entry.getValue();
                    if (null != miniFunctionApp) {
                        if (null != miniFunctionApp.getLangData()) {
                            // Each langData must be a JSON object whose langContent maps language
                            // keys to tables, and whose langKey picks the table to search.
                            JSONObject object = JSON.parseObject(miniFunctionApp.getLangData());
                            JSONObject langContent = (JSONObject) object.get("langContent");
                            String langKey = (String) object.get("langKey");
                            if (null != langContent && !TextUtils.isEmpty(langKey)) {
                                JSONObject functionalLangData = (JSONObject) langContent.get(langKey);
                                if (functionalLangData != null && functionalLangData.containsKey(key)) {
                                    // The first function app in map iteration order that has the
                                    // key supplies the text.
                                    return functionalLangData.getString(key);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or cast failure stops the search and falls through to returning the key
            // itself.
            e.printStackTrace();
        }
        return key;
    }


    /**
     * The localised name comes from the MINI_PLATFORM_NAME entry when present; otherwise the plain
     * name is used. A null mini app gives "".
     */
    public static String getLangMiniAppName(MiniApp miniApp) {
        if (miniApp == null) {
            return "";
        }
        JSONObject jsonObject = miniApp.getLangContentData();
        if (jsonObject != null && jsonObject.containsKey("MINI_PLATFORM_NAME")) {
            return jsonObject.getString("MINI_PLATFORM_NAME");
        } else {
            return miniApp.getMiniAppName();
        }
    }


    /**
     * 去更多设置页面
     */
    public static void goToMoreSetting(Context context, String miniAppId, String extraId) {
        Intent intentMoreSetting;
        // On devices that GZLPadUtil treats as a normal pad, the HD settings screen is opened
        // instead of the phone layout.
        if (GZLPadUtil.showAsNormalPad()) {
            intentMoreSetting = new Intent(context, GZLMoreSettingHDActivity.class);
        } else {
            intentMoreSetting = new Intent(context, GZLMoreSettingActivity.class);
        }
        intentMoreSetting.putExtra("miniAppId", miniAppId);
        intentMoreSetting.putExtra("extraId", extraId);
        context.startActivity(intentMoreSetting);
    }

    /**
     * 设置页面的Lotties动画
     */
    public static void setLottieAnimation(LottieAnimationView lottieAnimationView, boolean isDarkModel) {
        if (null == lottieAnimationView) {
            return;
        }
        // API 24 and below are forced to software rendering for the Lottie view before the asset
        // is set.
        if (Build.VERSION.SDK_INT <= 24) {
            lottieAnimationView.setRenderMode(RenderMode.SOFTWARE);
        }
        // Only the asset file changes with dark mode; both are JSON animation assets loaded by
        // name.
        if (isDarkModel) {
            lottieAnimationView.setAnimation("loading_launchpage_dark.json");
        } else {
            lottieAnimationView.setAnimation("loading_launchpage_light.json");
        }
    }

    /**
     * 重启小程序
     */
    public static void restartMiniApp(MiniApp miniApp) {
        if (miniApp == null) {
            return;
        }
        String miniAppId = miniApp.getMiniAppId();
        String extraId = miniApp.getExtraId();
        // Type 1 mini apps are not relaunched here. They are exited and a restart event carrying
        // the id pair is posted on the live bus for whoever listens.
        if (miniApp.getMiniAppType() == 1) {
            //停止小程序并隐藏
            MiniAppStackUtil.instance(miniAppId, extraId).exitMiniAppNow();
            ThingLiveBus.of(MiniAppExternalRestartEvent.class).onEvent().send(new MiniAppExternalRestartModel(miniAppId, extraId));
        } else {
            Bundle bundle = miniApp.getExtraBundle();
            Activity activity = miniApp.getCurrentActivity();
            // The entrance activity is read and checked before exiting, because the delayed route
            // below launches from that same reference.
            if (null == activity || activity.isDestroyed()) {
                GZLLog.e("launch step", "------ restart miniApp fail, because of entrance activity is not running---"+activity);
                return;
            }
            MiniAppStackUtil.instance(miniAppId, extraId).exitMiniAppNow();
            // The route runs 300 ms after exitMiniAppNow on the main thread, so exit work posted
            // to the main thread before it can run first.
            ThreadPoolManager.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    // An empty routeName falls back to "miniApp". The key is then removed, and
                    // restartMiniApp set to true, directly on the mini app's extra bundle, which
                    // is passed to the route.
                    String routeName = bundle.getString("routeName","");
                    if (TextUtils.isEmpty(routeName)) {
                        routeName = "miniApp";
                    }
                    bundle.putBoolean("restartMiniApp", true);
                    bundle.remove("routeName");
                    GZLWrapper.INSTANCE.route(activity, routeName, bundle);
                }
            }, 300L);
        }
    }

    /**
     * The url is handed to the "thingweb" route unchanged.
     */
    public static void goToH5(Context context, String url){
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        GZLWrapper.INSTANCE.route(context, "thingweb", bundle);
    }


    /**
     * The keyword is matched case-insensitively but cut from the original string up to the next
     * space. "... Chrome/96.0.4664.45 Mobile ..." yields "Chrome/96.0.4664.45". If nothing is
     * extracted, the whole user agent is returned, including null for null input.
     */
    public static String getChromeVersion(String userAgentString) {
        String chromeVer = null;
        if (!TextUtils.isEmpty(userAgentString)) {
            if (userAgentString.toLowerCase().contains("chrome") || userAgentString.toLowerCase().contains("chromium")) {
                String keyWord = userAgentString.toLowerCase().contains("chrome") ? "chrome" : "chromium";
                int chromeIndex = userAgentString.toLowerCase().indexOf(keyWord);
                String ver = "";
                // A keyword at index 0 leaves ver empty, so the full user agent is returned.
                if (chromeIndex > 0) {
                    ver = userAgentString.substring(chromeIndex);
                }
                if (!TextUtils.isEmpty(ver) && ver.contains(" ")) {
                    chromeVer = ver.split(" ")[0];
                } else {
                    chromeVer = ver;
                }
            }
        }
        if(TextUtils.isEmpty(chromeVer)) {
            chromeVer = userAgentString;
        }
        return chromeVer;
    }
    /**
     * 显示小程序详情
     */
    public static void showMiniAppBasicInfoDialog(Activity activity, MiniApp miniApp, String userAgentString) {
        //显示小程序的基本信息
        MiniAppInfo miniAppInfo = miniApp == null ? null : miniApp.getMiniAppInfo();
        MiniAppFrameworkInfo frameworkInfo = miniApp == null ? null : miniApp.getFrameworkInfo();
        String userAgent =  miniApp == null ? null : userAgentString;
        String jsEngineType = miniApp == null ? null : miniApp.getJSEngineType().getCode()+"";
        // When miniApp is null, every info argument is null and the dialog still shows; the debug
        // and function sections then receive null.
        GZLBasicInfoDialogManager.createDialog(activity).addBasicInfo(miniAppInfo, frameworkInfo, userAgent, jsEngineType)
            .addDebugMode(miniApp)
            .addFunctionInfo(miniApp)
            .show();
    }

    public static void showMiniAppBasicInfoDialog(Activity activity, MiniAppInfo miniAppInfo, MiniAppFrameworkInfo frameworkInfo, String userAgent, String jsEngineType) {
        GZLBasicInfoDialogManager.createDialog(activity).addBasicInfo(miniAppInfo, frameworkInfo, userAgent, jsEngineType)
                .show();
    }

    public static String getMimeType(String url) {
        // The extension from the url drives the guessed file name. When the JDK name table has no
        // match for that name, the result is "text/plain".
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        String name = URLUtil.guessFileName(url, null, ext);
        String mime = URLConnection.guessContentTypeFromName(name);
        if(TextUtils.isEmpty(mime)) {
            mime = "text/plain";
        }

        return mime;
    }
    /** 检测点击事件是否有效，在500毫秒内只有第一次的点击，其它点击均无效
     *
     */
    public static boolean isClickValid() {
        return isClickValid(500);
    }

    /**
     * With time 500: a click at 1000 passes (lastClickTime 1000), a click at 1300 fails without
     * moving the timestamp, and a click at 1600 passes because 600 > 500.
     */
    public static boolean isClickValid(int time) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > time) {
            lastClickTime = currentTime;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Get appId from configuration
     * @return appId
     */
    public static int getAppId() {
        // A failed resource read leaves -1, so the lookup is retried on the next call instead of
        // being cached.
        if (appId == -1) {
            try {
                appId = getApplication().getResources().
                        getInteger(R.integer.appId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appId;
    }

    public static void setUserMarker(String mark) {
        userMarker = mark == null ? "" : mark;
    }

    public static String getUserMarker() {
        // A non-empty explicit marker always wins; otherwise the default marker is returned, which
        // may be null.
        if (TextUtils.isEmpty(userMarker)) {
            return getDefaultUserMarker();
        } else {
            GZLLog.e(TAG, "----whiteMark: " + userMarker);
            return userMarker;
        }

    }

    public static void setDefaultUserMarker(String defaultMark) {
        defaultUserMarker = defaultMark;
    }

    public static String getDefaultUserMarker() {
        // The default is computed once from the uppercase MD5 of the uid and then cached. With no
        // uid, it stays unset and the next call tries again.
        if (TextUtils.isEmpty(defaultUserMarker)) {
            String uid = getUid();
            if (!TextUtils.isEmpty(uid)) {
                String md5 = MD5Utils.md5(uid);
                defaultUserMarker = md5 != null ? md5.toUpperCase() : "";
            }
        }
        return defaultUserMarker;
    }

    public static String getEscapeString(String tempString) {
        // The key "#" keeps the prefix fixed: {"#":"a\"b"} minus its first 5 characters and final
        // brace leaves "a\"b", the JSON-quoted string including its quotes.
        JSONObject jsonJSTemp = new JSONObject();
        jsonJSTemp.put("#", tempString);
        String tempJSStr = jsonJSTemp.toJSONString();
        tempJSStr = tempJSStr.substring(5, tempJSStr.length() - 1);
        return tempJSStr;
    }

    /**
     * Preview is checked first, so an experience-state build with versionType 1 maps to 2.
     * Otherwise versionType 1 gives 1, 100 gives 100, and anything else or null gives 0.
     */
    public static int getMiniAppVersionType(MiniAppInfo miniAppInfo) {
        int miniAppVersion = 0;
        if (miniAppInfo != null) {
            if (isPreview(miniAppInfo)) {
                miniAppVersion = 2; // 体验版
            } else if (miniAppInfo.getVersionType() == 1) {
                miniAppVersion = 1; // 正式版
            } else if (miniAppInfo.getVersionType() == 100) {
                miniAppVersion = 100; // 调试版
            }
        }
        return miniAppVersion;
    }

    public static boolean isPreview(MiniAppInfo miniAppInfo) {
        if (miniAppInfo != null) {
            int versionType = miniAppInfo.getVersionType();
            // For example, versionType 1 with experienceState 1 is a preview, but versionType 2 or
            // 3 never is, whatever its experience state.
            return versionType != 2
                    && versionType != 3
                    && miniAppInfo.getExperienceState() == 1;
        } else {
            return false;
        }
    }

    // ---------------------------- 获取分辨率区域 ----------------------------

    /**
     * 获取屏幕真实的宽高值 - 单位dp
     */
    public static int[] getScreenWHDp(Context context) {
        // The defaults ask for the usable area rather than the true screen, with pad detection
        // from GZLPadUtil.
        return getScreenWHDp(context, false);
    }

    public static int[] getScreenWHDp(Context context, boolean needTrueScreenWH) {
        return getScreenWHDp(context, needTrueScreenWH, GZLPadUtil.isPadOrSplit());
    }

    public static int[] getScreenWHDp(Context context, boolean needTrueScreenWH, boolean hookIsPad) {
        int[] size = getScreenWHPx(context, needTrueScreenWH, hookIsPad);
        // Each pixel dimension is converted separately with DPUtils, so rounding follows px2dip
        // for width and height independently.
        int[] sizedp = {DPUtils.px2dip(context, size[0]), DPUtils.px2dip(context, size[1])};
        return sizedp;
    }

    /**
     * 获取屏幕真实的宽高值 - 单位px
     */
    public static int[] getScreenWHPx(Context context) {
        return getScreenWHPx(context, false);
    }

    public static int[] getScreenWHPx(Context context, boolean needTrueScreenWH) {
        return getScreenWHPx(context, needTrueScreenWH, GZLPadUtil.isPadOrSplit());
    }

    public static int[] getScreenWHPx(Context context, boolean needTrueScreenWH, boolean hookInPad) {
        // A null context falls back to the Application, which getRealDisplayMetrics then handles
        // through its non-activity branch.
        if (context == null) {
            context = getApplication();
        }
        int screenWidth = 0;
        int screenHeight = 0;
        // On pads, unless the true size is requested, the safe-area size is used. A null result
        // leaves {0, 0}.
        if (!needTrueScreenWH && hookInPad) {
            // 获取可用窗口尺寸大小（通常不代表全屏的真实宽高）
            int[] size = GZLPadUtil.getSafeAreaSize(context);
            if (size != null) {
                screenWidth = size[0];
                screenHeight = size[1];
            }
            GZLLog.i(TAG, "getScreenWHPx - by safe area size");
        } else {
            DisplayMetrics metrics = getRealDisplayMetrics(context);
            if (metrics != null) {
                int maxWidth = metrics.widthPixels;
                int minHeight = metrics.heightPixels;
                screenWidth = maxWidth;
                screenHeight = minHeight;
                // Sides are swapped to match the system orientation. For metrics of 2400×1080 in
                // portrait the result is {1080, 2400}, and for 1080×2400 in landscape it is {2400,
                // 1080}.
                if (Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (maxWidth > minHeight) {
                        screenWidth = minHeight;
                        screenHeight = maxWidth;
                    }
                } else {
                    if (maxWidth < minHeight) {
                        screenWidth = minHeight;
                        screenHeight = maxWidth;
                    }
                }
            }
            GZLLog.i(TAG, "getScreenWHPx - by real display metrics");
        }

        return new int[]{screenWidth, screenHeight};
    }

    /**
     * 获取设备的显示分辨率，单位为px；非Activity且无当前小程序时取默认Display的尺寸，否则取当前Activity的真实物理尺寸
     */
    public static DisplayMetrics getRealDisplayMetrics(Context context) {
        try {
            // A non-activity context with no running mini app uses the default display via
            // getMetrics. Otherwise the current mini app's activity, if any, replaces the context
            // and getRealMetrics is read.
            if (!(context instanceof Activity)
                    && GZLMiniAppManager.getInstance().getCurMiniApp() == null) {
                GZLLog.i(TAG, "getRealDisplayMetrics-context");
                // Resource 与机型及Configuration有关
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                DisplayMetrics screenDisplayMetrics = new DisplayMetrics();
                // 获取分辨率
                screenDisplayMetrics.setTo(displayMetrics);
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                display.getMetrics(screenDisplayMetrics);
                return screenDisplayMetrics;
            }
            if (GZLMiniAppManager.getInstance().getCurMiniApp() != null) {
                Context activity = GZLMiniAppManager.getInstance().getCurMiniApp().getCurrentActivity();
                context = activity != null ? activity : context;
            }
            GZLLog.i(TAG, "getRealDisplayMetrics-activity");
            // Resource 与机型及Configuration有关
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            DisplayMetrics screenDisplayMetrics = new DisplayMetrics();
            // 获取分辨率
            screenDisplayMetrics.setTo(displayMetrics);
            ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(screenDisplayMetrics);
            return screenDisplayMetrics;
        } catch (Exception e) {
            return Resources.getSystem().getDisplayMetrics();
        }
    }


    /**
     * 0:not mini app, 1: NORMAL_MINIAPP, 2: TAB_MINIAPP / TAB_MINIAPP_FRAGMENT
     */
    public static int getMiniAppFragmentType(Activity activity, String miniAppId) {
        // Both tab variants collapse to 2, a normal mini app to 1, and NOT_MINIAPP to 0.
        MiniAppType miniAppType = getMiniAppType(activity, miniAppId);
        switch (miniAppType) {
            case TAB_MINIAPP_FRAGMENT:
            case TAB_MINIAPP:
                return 2;
            case NORMAL_MINIAPP:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * 判断activity所承载的小程序容器类型
     */
    public static MiniAppType getMiniAppType(Activity activity, String miniAppId) {
        // The container activity classes are checked first. Only other FragmentActivities have
        // their top-level support fragments scanned.
        if (activity instanceof GZLActivity) {
            return MiniAppType.NORMAL_MINIAPP;
        } else if (activity instanceof GZLTabActivity) {
            return MiniAppType.TAB_MINIAPP;
        } else if (activity instanceof FragmentActivity) {
            List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof IUniScrollManagerSpec) {
                    IUniScrollManagerSpec uniScrollManager = (IUniScrollManagerSpec) fragment;
                    // A fragment must report that it hosts this miniAppId. The first such fragment
                    // that is inner or external decides the type; a match of any other class keeps
                    // the scan going.
                    final boolean isCurrentMiniApp = uniScrollManager.isCurrentMiniAppFragment(miniAppId);
                    if (isCurrentMiniApp) {
                        if (fragment instanceof GZLInnerFragment) {
                            return MiniAppType.NORMAL_MINIAPP;
                        } else if (fragment instanceof GZLExternalFragment) {
                            return MiniAppType.TAB_MINIAPP_FRAGMENT;
                        }
                    }
                }
            }
        }

        return MiniAppType.NOT_MINIAPP;
    }


    /**
     * 当前设备是否支持vConsole
     */
    public static boolean isVConsoleSupport(MiniApp miniApp) {
        // 功能开关开启
        boolean isJsDebugOpen = GZLStorageManager.getConfigCacheManager().getJSConsoleEnable();
        // miniApp must be non-null. Support is granted by the stored JS console switch, a debug
        // app build, or any version type other than 0.
        return isJsDebugOpen || isAppDebug() || getMiniAppVersionType(miniApp.getMiniAppInfo()) != 0;
    }


    /**
     * 当前设备是否支持查看断点、Log
     */
    public static boolean isDebugSupport(MiniApp miniApp) {
        // This is the same as the vConsole check without the stored console switch; miniApp must
        // be non-null.
        return isAppDebug() || getMiniAppVersionType(miniApp.getMiniAppInfo()) != 0;
    }

    public static String getVConsoleDebugOnJS(MiniApp miniApp) {
        if (isVConsoleSupport(miniApp)) {
            boolean isVConsoleTriggerByEnable =  GZLStorageManager.getConfigCacheManager().isVConsoleDebugOn(miniApp.getMiniAppId());
            // The snippet aliases window to globalThis when window is undefined, creates
            // gzlConstant if needed, and sets debugOn from the per-mini-app stored flag.
            // Unsupported devices get null.
            String jsGlobalParam = "if(typeof window == 'undefined'){\n    window = globalThis;\n}\n" +
                                            "if(window.gzlConstant == undefined) {\n    window.gzlConstant = {};\n}\n" +
                                    "window.gzlConstant.debugOn = " + isVConsoleTriggerByEnable + ";";
            return jsGlobalParam;
        }else {
            return null;
        }
    }

    public static String getMiniAppExtraId(TUNIContext tyUniContext) {
        Bundle bundle = null;
        if (tyUniContext != null) {
            bundle = tyUniContext.getExtraBundle();
        }
        // A null context, missing bundle or absent key each give null.
        return bundle != null ? bundle.getString("extraId", null) : null;
    }

    /**
     * Missing parts count as 0 and parts are compared numerically: "1.2" equals "1.2.0", and
     * "1.10" is greater than "1.9". A non-numeric part throws NumberFormatException.
     */
    public static int compareVersion(String version1, String version2) {
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");

        int length = Math.max(parts1.length, parts2.length);

        for (int i = 0; i < length; i++) {
            int num1 = i < parts1.length ? Integer.parseInt(parts1[i]) : 0;
            int num2 = i < parts2.length ? Integer.parseInt(parts2[i]) : 0;

            if (num1 < num2) {
                return -1;
            } else if (num1 > num2) {
                return 1;
            }
        }
        return 0;
    }

    public static Map<String, String> parseParseHalfScreenData(String data) {
        Map<String, String> paramMap = new HashMap<>();

        // Each match is a name without & or =, followed by an optional value. "a=1&b=x%20y&c="
        // gives a→1, b→"x y", c→"", while a bare "flag" segment is skipped.
        String pattern = "([^&=]+)=([^&]*)";
        Pattern regex = Pattern.compile(pattern);
        Matcher matcher = regex.matcher(data);

        try {
            // Names and values are URL-decoded, so "+" also becomes a space. A repeated name keeps
            // its last value.
            while (matcher.find()) {
                String key = URLDecoder.decode(matcher.group(1), "UTF-8");
                String value = URLDecoder.decode(matcher.group(2), "UTF-8");
                paramMap.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramMap;
    }
}
