/*
 * Maps route target strings to Activity or Fragment classes and opens them. The singleton fills
 * its maps once, at construction, from one of two config sources chosen by useClassCache. Either
 * ready Class objects go straight into mLoadedTargetMap, or class names go into mTargetClassMap
 * and are loaded into mLoadedTargetMap on first use. jump2Target moves to the main thread if
 * needed, then doRealJump builds an instance to decide between starting an Activity and returning
 * a Fragment with its arguments set. resolvePath uses the same lazy cache to report whether a path
 * can be routed.
 */
package com.calverex.smart.framework.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.framework.config.ModuleConfigClazzCache;
import com.calverex.smart.framework.config.ModuleConfigLoader;
import com.calverex.smart.framework.config.PageRouteModel;
import com.calverex.smart.framework.config.RoutePageModel;
import com.calverex.smart.framework.util.AppUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

class PageRouteDispatcher {

    /**
     * Maps a target path to a fully qualified class name; it is filled only when the class cache
     * is off, and each name is loaded on demand.
     */
    private HashMap<String, String> mTargetClassMap;

    /**
     * Maps a target path to its loaded class and is shared by doRealJump and resolvePath; it is
     * prefilled when the class cache is on and otherwise grows as names are loaded.
     */
    private HashMap<String, Class<?> > mLoadedTargetMap;

    private static final String TAG = "PageRouteDispatcher";

    /**
     * Holder idiom: the instance, and so initRouteRes, is created on the first getInstance call,
     * and JVM class initialization ensures it is constructed once.
     */
    private static class InstanceHolder {
        private static final PageRouteDispatcher INSTANCE = new PageRouteDispatcher();
    }

    private boolean isInit;

    private PageRouteDispatcher() {
        mTargetClassMap = new HashMap<>(40);
        mLoadedTargetMap = new HashMap<>(20);
        // Both maps must exist before initRouteRes fills them.
        initRouteRes();
    }

    static PageRouteDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Off the main thread the jump is posted to the UI executor and a new placeholder Object is
     * returned at once, so such callers never get the Fragment; on the main thread the real result
     * (a Fragment or null) comes back.
     */
    Object jump2Target(UrlBuilder urlBuilder) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            ThreadEnv.ui().execute(() -> doRealJump(urlBuilder));
            return new Object();
        } else {
            return doRealJump(urlBuilder);
        }
    }

    private Object doRealJump(UrlBuilder urlBuilder) {
        String tarClazz = null;
        // With the class cache on, only mLoadedTargetMap is consulted; tarClazz stays null, so no
        // class is loaded below.
        if (ModuleConfigClazzCache.getInstance().useClassCache()) {
            if (mLoadedTargetMap.get(urlBuilder.target) == null) {
                LogUtil.w(TAG, " no Activity or Fragment be found to resolve this path : " + urlBuilder.target);
                return null;
            }
        } else {
            tarClazz = mTargetClassMap.get(urlBuilder.target);

            if (tarClazz == null) {
                LogUtil.w(TAG, " no Activity or Fragment be found to resolve this path : " + urlBuilder.target);
                return null;
            }
        }
        try {

            // A cache hit skips loading; on a miss the name from mTargetClassMap is loaded once
            // and stored, so later jumps reuse the class.
            Class<?> c = mLoadedTargetMap.get(urlBuilder.target);
            if (c == null && tarClazz != null) {
                c = AppUtils.getClassLoader().loadClass(tarClazz);
                mLoadedTargetMap.put(urlBuilder.target, c);
            }

            if (c == null) {
                LogUtil.w(TAG, " no Activity or Fragment be found to resolve this path : " + urlBuilder.target);
                return null;
            }
            // The public no-arg constructor runs only to test the type; for an Activity this
            // instance is discarded, and the Intent names the class to start.
            Object o = c.getConstructor().newInstance();
            Context context = urlBuilder.context;
            if (o instanceof Activity) {
                Intent intent = new Intent(context, c);
                intent.putExtras(urlBuilder.params);

                // Starting an Activity from a non-Activity context, such as the Application, needs
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                startActivity(intent, urlBuilder);
            } else if (o instanceof Fragment) {
                // The Fragment is not shown here; the caller gets the instance with params as its
                // arguments and must attach it.
                Fragment frag = (Fragment) o;
                frag.setArguments(urlBuilder.params);
                return frag;
            }
        } catch (ClassNotFoundException e) {
            LogUtil.d(TAG, e.toString());
        } catch (IllegalAccessException e) {
            LogUtil.d(TAG, e.toString());
        } catch (InstantiationException e) {
            LogUtil.d(TAG, e.toString());
        } catch (NoSuchMethodException e) {
            LogUtil.d(TAG, e.toString());
        } catch (InvocationTargetException e) {
            LogUtil.d(TAG, e.toString());
        }

        // Activity launches also end here, so a successful Activity start returns null.
        return null;
    }

    /**
     * A requestCode of -1 means a plain start; any other value asks for a result, which needs an
     * Activity context.
     */
    void startActivity(Intent intent, UrlBuilder urlBuilder) {
        if (urlBuilder.requestCode != -1) {
            if (urlBuilder.context instanceof Activity) {
                // A result request goes to the current Fragment while it is still alive, so that
                // Fragment receives the result; the weak reference is cleared after use so a later
                // jump cannot reuse it.
                WeakReference<Fragment> fragmentWkf = urlBuilder.getCurrentFragment();
                if (fragmentWkf != null && fragmentWkf.get() != null) {
                    fragmentWkf.get().startActivityForResult(intent, urlBuilder.requestCode, urlBuilder.params);
                    fragmentWkf.clear();
                } else {
                    // Without a live Fragment the Activity itself starts for result, with a null
                    // options bundle, whereas the Fragment path passes params as options.
                    ActivityCompat.startActivityForResult(
                            (Activity) urlBuilder.context, intent, urlBuilder.requestCode, null);
                }
            } else {
                // A non-Activity context with a request code starts nothing and only logs a
                // warning.
                LogUtil.w(TAG, "!!! startActivityForResult caller context must be Activity");
            }
        } else {
            ActivityCompat.startActivity(urlBuilder.context, intent, null);
        }
    }

    /**
     * Called once from the constructor; a null or empty config leaves both maps empty, so every
     * path resolves to null.
     */
    private void initRouteRes() {
        if (ModuleConfigClazzCache.getInstance().useClassCache()) {
            Map<String, RoutePageModel> routePageMap = ModuleConfigClazzCache.getInstance().getPageRouteMap();
            if (routePageMap == null || routePageMap.isEmpty()) {
                return;
            }
            for (Map.Entry<String, RoutePageModel> entry : routePageMap.entrySet()) {
                // In this config the name field already holds a Class, so it goes straight into
                // the loaded map.
                mLoadedTargetMap.put(entry.getKey(), entry.getValue().name);
            }
        } else {
            Map<String, PageRouteModel> pageRouteMap = ModuleConfigLoader.getInstance().getPageRouteMap();
            if (pageRouteMap == null || pageRouteMap.isEmpty()) {
                return;
            }
            for (Map.Entry<String, PageRouteModel> entry : pageRouteMap.entrySet()) {
                mTargetClassMap.put(entry.getKey(), entry.getValue().name);
            }
        }
    }

    /**
     * Returns the class for a path without building an instance, loading and caching it from its
     * configured name if needed; null when the path is unknown or the class cannot be loaded.
     */
    Class<?> resolvePath(String path) {
        if (mLoadedTargetMap.containsKey(path)) {
            return mLoadedTargetMap.get(path);
        }
        // With the class cache on, mLoadedTargetMap already holds every known path, so a miss
        // there is final.
        if (!ModuleConfigClazzCache.getInstance().useClassCache() && mTargetClassMap.containsKey(path)) {
            try {
                Class<?> c = AppUtils.getClassLoader().loadClass(mTargetClassMap.get(path));
                mLoadedTargetMap.put(path, c);
                return c;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
