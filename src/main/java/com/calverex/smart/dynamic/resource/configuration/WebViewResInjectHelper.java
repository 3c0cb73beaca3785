/*
 * Finds the file path of the device's WebView provider APK and adds it to an AssetManager through
 * reflection on hidden framework methods. getWebViewPackageInfo is the main lookup. It returns the
 * cached mRealAssetsPath if set, then a path saved in preferences if that file still exists, then
 * the sourceDir of WebViewFactory's loaded package, and last the getAssetsPath fallbacks. These
 * lookups share the static mRealAssetsPath, and once it is non-null every lookup returns it
 * unchanged. The fallback chain can call back into getWebViewPackageInfo, and sResolvingDefault
 * limits that to one nested call.
 */
package com.calverex.smart.dynamic.resource.configuration;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.dynamic.resource.DynamicResource;

import java.io.File;
import java.lang.reflect.Method;

/**
 * webview资源注入帮助类
 */
public class WebViewResInjectHelper {

    /**
     * Holds the resolved provider path for all lookups. Null means it has not been resolved yet.
     * Every successful branch writes it, so later calls return without reflection.
     */
    private static String mRealAssetsPath = null;

    /**
     * This preference key persists the path across process starts. It is read before the
     * reflective query and written after that query succeeds.
     */
    private static final String WEBVIEW_PATH = "webview_path";

    /**
     * Set while getDefaultWebViewPackage is resolving through getWebViewPackageInfo.
     */
    private static boolean sResolvingDefault = false;

    /**
     * 常见的定制Android系统中，默认的webview包名。
     */
    private static String[] DEFAULT_PACKAGES = {"com.android.chrome", "com.android.webview", "com.google.android.webview"};


    /**
     * Delegates only to the shared-library variant, so addAssets2ManagerBelowN is not reached from
     * here.
     */
    private static AssetManager addAssetsPath2Manager(Context context, String resourcesDir){
        return addAssets2ManagerAboveN(context, resourcesDir);
    }

    /**
     * Adds whatever getWebViewPackageInfo resolves to am as a shared library. Any reflection
     * exception is swallowed, and am is left as it was.
     */
    public static void addAssetsPath(AssetManager am){
        String tempPath = getWebViewPackageInfo();
        try {
            Method method = am.getClass().getDeclaredMethod("addAssetPathAsSharedLibrary", String.class);
            method.setAccessible(true);
            method.invoke(am, tempPath);
        } catch (Exception exception) {
        }
    }

    /**
     * Changes the context's own AssetManager instead of creating a new one. An empty resourcesDir
     * returns the base origin context's assets untouched. If the call returns 0, it is treated as
     * failure and the base context's assets are returned. If reflection throws, the context's
     * manager is returned.
     */
    private static AssetManager addAssets2ManagerAboveN(Context context, String resourcesDir) {
        AssetManager manager = context.getAssets();
        if (TextUtils.isEmpty(resourcesDir)) {
            return DynamicResource.getBaseOriginContext().getAssets();
        }

        try {
            Method addAssetsLibraryMethod = manager.getClass().getDeclaredMethod("addAssetPathAsSharedLibrary", String.class);
            addAssetsLibraryMethod.setAccessible(true);
            int flag = (Integer) (addAssetsLibraryMethod.invoke(manager, resourcesDir));
            if (flag == 0) {
                return DynamicResource.getBaseOriginContext().getAssets();
            }

        } catch (Exception exception) {
        }

        return manager;
    }


    /**
     * Builds a new AssetManager that holds the app's own package path first, taken from the
     * application context when there is one, and then resourcesDir. On any reflection failure it
     * returns the context's existing assets instead.
     */
    private static AssetManager addAssets2ManagerBelowN(Context context, String resourcesDir) {
        AssetManager mAssetManager;
        String BasePkgCodePath = null;
        try {
            if (context.getApplicationContext() != null)
                BasePkgCodePath = context.getApplicationContext().getPackageResourcePath();
            else if (!TextUtils.isEmpty(context.getPackageResourcePath()))
                BasePkgCodePath = context.getPackageResourcePath();

            mAssetManager = AssetManager.class.newInstance();
            Method mAssetsMethod = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            mAssetsMethod.setAccessible(true);
            if (!TextUtils.isEmpty(BasePkgCodePath)) {
                mAssetsMethod.invoke(mAssetManager, BasePkgCodePath);
            }

            if (!TextUtils.isEmpty(resourcesDir)) {
                mAssetsMethod.invoke(mAssetManager, resourcesDir);
            }
        } catch (Exception e) {
            mAssetManager = context.getResources().getAssets();
        }
        return mAssetManager;
    }

    /**
     * 获取默认webview的资源文件路径。
     *
     * @param webViewPkgName 需要查询的WebView包名
     * @return 如果路径存在并且包名对应的应用处于安装状态，则返回路径值；否则返回null
     */
    private static String getDefaultWebViewResourceDir(String webViewPkgName) {
        // Uses the base origin context first and the app context second. Returns null when neither
        // exists or the package is not installed, so the caller can move on to the next candidate.
        try {
            Context context = DynamicResource.getBaseOriginContext();
            if (context == null)
                context = DynamicResource.getAppCtx();
            if (context != null) {
                int flag = PackageManager.GET_META_DATA |
                        PackageManager.GET_SHARED_LIBRARY_FILES;
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(webViewPkgName, flag);
                if (packageInfo != null) {
                    return packageInfo.applicationInfo.sourceDir;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    private static String getAssetsPath() {
        if (mRealAssetsPath != null)
            return mRealAssetsPath;

        return getAssetsPathAboveN();
    }

    /**
     * 获取默认webview包路径（可能是已安装的apk的路径，也有可能是assets）
     *
     * @return 非空字符串则表示此系统的默认webview包路径
     */
    public static String getDefaultWebViewPackage() {
        // Checks DEFAULT_PACKAGES in order and caches the sourceDir of the first installed
        // package. For example, if only the second entry is installed, its path is kept.
        if (mRealAssetsPath != null) {
            return mRealAssetsPath;
        }

        for (String pkg : DEFAULT_PACKAGES) {
            String pkgPath;
            if ((pkgPath = getDefaultWebViewResourceDir(pkg)) != null) {
                mRealAssetsPath = pkgPath;
                break;

            }
        }

        // Runs only when no candidate matched. getWebViewPackageInfo can reach
        // getAssetsPathAboveN, and that method's catch calls this method again. The flag makes the
        // nested call skip this step, which ends the recursion. The return value is discarded, and
        // only what that call stores in mRealAssetsPath is returned.
        if (TextUtils.isEmpty(mRealAssetsPath) && !sResolvingDefault) {
            sResolvingDefault = true;
            try {
                getWebViewPackageInfo();
            } finally {
                sResolvingDefault = false;
            }
        }

        return mRealAssetsPath;
    }

    /**
     * Asks WebViewFactory for the provider package name. If the name is unavailable, it falls back
     * to scanning DEFAULT_PACKAGES. Otherwise it returns that package's sourceDir and caches it
     * only when it was found.
     */
    private static String getAssetsBelowN() {
        String webViewAssets = null;
        String pkg;
        if ((pkg = getWebViewPackageName4Lollipop()) == null) {
            webViewAssets = getDefaultWebViewPackage();
        } else {
            if ((webViewAssets = getDefaultWebViewResourceDir(pkg)) != null) {
                mRealAssetsPath = webViewAssets;
            }
        }
        return webViewAssets;
    }

    /**
     * Calls the static getWebViewContextAndSetProvider. Reflection ignores the receiver passed to
     * a static method. The path is the sourceDir of the returned context's application, and an
     * empty path gives null without caching. Any Throwable, such as the method being absent on
     * this platform, falls back to getDefaultWebViewPackage.
     */
    private static String getAssetsPathAboveN() {
        String webViewAssets = null;

        try {
            Class<?> clazz = Class.forName("android.webkit.WebViewFactory");
            Method method = clazz.getDeclaredMethod("getWebViewContextAndSetProvider");
            method.setAccessible(true);
            Object context = method.invoke(clazz);

            if (context instanceof Context) {
                Context ctx = (Context) context;
                String path = ctx.getApplicationInfo().sourceDir;
                if (!TextUtils.isEmpty(path)) {
                    webViewAssets = path;
                    mRealAssetsPath = webViewAssets;
                }
            }

        } catch (Throwable e) {
            webViewAssets = getDefaultWebViewPackage();
        }
        return webViewAssets;
    }

    public synchronized static String getWebViewPackageInfo() {
        if (mRealAssetsPath != null) {
            return mRealAssetsPath;
        }

        // A path saved by an earlier run takes priority over the live provider query while
        // it still exists.
        String path = ThingSecurityPreferenceGlobalUtil.getString(WEBVIEW_PATH);
        // A saved path whose file no longer exists is ignored, and resolution continues with
        // reflection.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return mRealAssetsPath = path;
        }

        try {
            Class<?> clazz = Class.forName("android.webkit.WebViewFactory");
            Method method = clazz.getDeclaredMethod("getProvider");
            method.setAccessible(true);
            // Calls getProvider first and discards its result. The loaded package info is read
            // only after that call.
            method.invoke(clazz);

            Method method1 = clazz.getMethod("getLoadedPackageInfo");
            method1.setAccessible(true);
            PackageInfo packageInfo = (PackageInfo) method1.invoke(clazz);
            if (packageInfo != null) {
                // Caches the path in memory and also saves it under WEBVIEW_PATH, so a later
                // process start takes the early return above.
                mRealAssetsPath = packageInfo.applicationInfo.sourceDir;
                ThingSecurityPreferenceGlobalUtil.set(WEBVIEW_PATH, mRealAssetsPath);
                return mRealAssetsPath;
            }
        } catch (Throwable e) {
        }

        // Reached when there is no usable saved path and reflection threw or returned null package
        // info.
        return getAssetsPath();
    }

    /**
     * 获取android 5及以上的默认WebView包名。
     *
     * @return 包名
     */
    private static String getWebViewPackageName4Lollipop() {
        // Returns the name from the static getWebViewPackageName, or null if the class or method
        // is missing or the call throws.
        try {
            Class clz = Class.forName("android.webkit.WebViewFactory");
            if (clz != null) {
                Method med = clz.getDeclaredMethod("getWebViewPackageName");
                if (med != null) {
                    med.setAccessible(true);
                    return (String) med.invoke(null);
                }
            }
        } catch (Throwable e) {
            // ignore
        }
        return null;
    }

}
