/*
 * Reads typed configuration values for one colon-separated path through a ConfigManager and falls
 * back to caller defaults when a value is missing or cannot be parsed. The static path(...)
 * factories take the ConfigManager from the application context. On the main thread, with an
 * Activity or Fragment, they bind a PathRegister to that owner; otherwise they use the manager's
 * plain register. Every getter fetches a ConfigValue via queryConfigValue(this, path, key). Parse
 * and convert failures go to reportState, which rethrows in debuggable apps and otherwise sends a
 * stat event naming the path and key.
 */
package com.calverex.smart.android.tangram.api;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.android.tangram.impl.TangramCoreDependence;
import com.calverex.smart.android.tangram.inner.ConfigToken;
import com.calverex.smart.android.tangram.manager.ConfigManager;
import com.calverex.smart.android.tangram.model.ConfigKey;
import com.calverex.smart.android.tangram.model.ConfigPath;
import com.calverex.smart.android.tangram.model.ConfigValue;
import com.calverex.smart.android.tangram.reflect.ValueConvert;
import com.calverex.smart.android.tangram.utils.AppUtils;
import com.calverex.smart.android.tangram.utils.Util;
import com.calverex.smart.thingtangramapi.TangramCoreDependenceInterface;

import java.util.HashMap;
import java.util.Map;

public final class ThingConfig extends ConfigToken implements ConfigValueGetter {

    private String path;

    /**
     * Last colon segment of path; the getters without a key read this key, e.g. path
     * "home:banner:title" gives "title".
     */
    private String defaultKey;

    private ConfigManager mImpl;

    /**
     * Receives the listeners passed to value(key, default, ValueChanged). It is set on every
     * constructor path, owner-bound or plain.
     */
    private ConfigManager.PathRegister mPathRegister;

    private ThingConfig(String path, ConfigManager impl) {
        initForContextLifecycle(path, impl);
    }

    /**
     * Only on the main thread is the activity checked and used for the register. Off the main
     * thread the activity is ignored and the instance behaves like the context-only one.
     */
    private ThingConfig(String path, ConfigManager impl, Activity activity) {
        if (Util.isOnMainThread()) {
            assertNotDestroyed(activity);
            mPathRegister = impl.getPathRegister(activity);
            init(path, impl, activity.getApplicationContext());
        } else {
            initForContextLifecycle(path, impl);
        }
    }


    private ThingConfig(String path, ConfigManager impl, Fragment fragment) {
        if (Util.isOnMainThread()) {
            // A null activity means the fragment is detached, so this throws before any register
            // is requested for it.
            if (fragment.getActivity() == null) {
                throw new IllegalArgumentException("You cannot get a ThingConfig on a fragment before it is attached or after it is destroyed");
            }
            mPathRegister = impl.getPathRegister(fragment);
            init(path, impl, fragment.getActivity().getApplicationContext());
        } else {
            initForContextLifecycle(path, impl);
        }
    }

    private ThingConfig(String path, ConfigManager impl, FragmentActivity activity) {
        if (Util.isOnMainThread()) {
            assertNotDestroyed(activity);
            mPathRegister = impl.getPathRegister(activity);
            init(path, impl, activity.getApplicationContext());
        } else {
            initForContextLifecycle(path, impl);
        }
    }

    private ThingConfig(String path, ConfigManager impl, androidx.fragment.app.Fragment fragment) {
        if (Util.isOnMainThread()) {
            if (fragment.getActivity() == null) {
                throw new IllegalArgumentException("You cannot get a ThingConfig on a fragment before it is attached or after it is destroyed");
            }
            mPathRegister = impl.getPathRegister(fragment);
            init(path, impl, fragment.getActivity().getApplicationContext());
        } else {
            initForContextLifecycle(path, impl);
        }
    }

    /**
     * The context comes from TangramCoreDependence rather than a caller, so its
     * MicroContextInterface must already be installed.
     */
    private void initForContextLifecycle(String path, ConfigManager impl) {
        Context context = TangramCoreDependence.getInstance().getMicroContextInterface().getContext();
        init(path, impl, context);
        mPathRegister = impl.getPathRegister();
    }

    private void init(String path, ConfigManager impl, Context context){
        mImpl = impl;
        this.path = path;
        // A path needs at least one colon: "home" yields one segment and throws. "home:" also
        // throws, because split drops trailing empty strings, while "home:banner" passes with
        // defaultKey "banner".
        String[] keys = path.split(":");
        if (keys == null || keys.length < 2)
            throw new IllegalArgumentException("The path is illegal");
        defaultKey = keys[keys.length - 1];
    }

    @Deprecated
    public static ThingConfig path(String path) {
        return new ThingConfig(path, ConfigManager.get(AppUtils.getApplication()));
    }

    public static ThingConfig path(String path, Context context) {
        return new ThingConfig(path, ConfigManager.get(context.getApplicationContext()));
    }

    public static  ThingConfig path(Activity activity, String path) {
        return new ThingConfig(path, ConfigManager.get(activity.getApplicationContext()), activity);
    }

    public static  ThingConfig path(Fragment fragment, String path) {
        // For a detached fragment the manager comes from AppUtils.getApplication(), but on the
        // main thread the constructor still throws for it.
        return new ThingConfig(path, ConfigManager.get(fragment.getActivity() != null ? fragment.getActivity().getApplicationContext() : AppUtils.getApplication()), fragment);
    }

    public static  ThingConfig path(FragmentActivity fragmentActivity, String path) {
        return new ThingConfig(path, ConfigManager.get(fragmentActivity.getApplicationContext()), fragmentActivity);
    }

    public static  ThingConfig path(androidx.fragment.app.Fragment fragment, String path) {
        return new ThingConfig(path, ConfigManager.get(fragment.getActivity() != null ? fragment.getActivity().getApplicationContext() : AppUtils.getApplication()), fragment);
    }

    private static void assertNotDestroyed(Activity activity) {
        if (activity.isDestroyed()) {
            throw new IllegalArgumentException("You cannot start a config for a destroyed activity");
        }
    }

    @Override
    public <T> T value(String key, T defaultValue, ValueChanged<T> valueChanged) {
        // The default is stored on the listener so later change callbacks convert a missing new
        // value to it. Registration happens on every call, under the ConfigKey parsed from path
        // plus key. The returned current value goes through ValueConvert, and conversion failures
        // are reported with this key.
        ConfigValue configValue = mImpl.queryConfigValue(this, path, key);
        valueChanged.defaultValue = defaultValue;
        mPathRegister.registerValueChange(new ConfigKey(ConfigPath.parse(path), key), valueChanged);
        return ValueConvert.convert(configValue, valueChanged.typeGetter.getGenericType(), defaultValue, new ReportCallback(key));
    }

    @Override
    public <T> T value(String key, T defaultValue, TypeWrapper<T> typeWrapper) {
        ConfigValue configValue = mImpl.queryConfigValue(this, path, key);
        // Same conversion as the listener variant, but nothing is registered, so later changes are
        // not observed.
        return ValueConvert.convert(configValue, typeWrapper.typeGetter.getGenericType(), defaultValue, new ReportCallback(key));
    }



    @Override
    public String valueString(String key, String defaultValue) {
        ConfigValue value = mImpl.queryConfigValue(this, path, key);
        // Any existing value is returned as is, including an empty string; the default is used
        // only when the value is absent.
        return value.exist() ? value.rawData() : defaultValue;
    }

    @Override
    public boolean valueBoolean(String key, boolean defaultsValue) {
        ConfigValue value = mImpl.queryConfigValue(this, path, key);
        if (value.exist()) {
            try {
                // Boolean.parseBoolean does not throw. Any text other than "true" (ignoring case),
                // including an empty string, gives false rather than the default.
                return Boolean.parseBoolean(value.rawData());
            } catch (Exception e) {
                reportState(key, e);
                return defaultsValue;
            }
        }
        return defaultsValue;
    }

    @Override
    public int valueInt(String key, int defaultValue) {
        ConfigValue value = mImpl.queryConfigValue(this, path, key);
        if (value.exist() && !TextUtils.isEmpty(value.rawData())) {
            try {
                // The integer part before the first dot is used, e.g. "12.7" gives 12. ".5" gives
                // 0, not the default. "abc", an overflow such as "2147483648", or "." (which
                // splits to an empty array, so datas[0] throws) is reported and falls back to the
                // default.
                String[] datas = value.rawData().split("\\.");
                if(TextUtils.isEmpty(datas[0]))
                    return 0;
                return Integer.parseInt(datas[0]);
            } catch (Exception e) {
                reportState(key, e);
                return defaultValue;
            }

        }
        return defaultValue;
    }

    @Override
    public long valueLong(String key, long defaultValue) {
        ConfigValue value = mImpl.queryConfigValue(this, path, key);
        if (value.exist() && !TextUtils.isEmpty(value.rawData())) {
            try {
                // Same truncation rules as valueInt, within long range, e.g. "9.99" gives 9.
                String[] datas = value.rawData().split("\\.");
                if(TextUtils.isEmpty(datas[0]))
                    return 0l;
                return Long.parseLong(datas[0]);
            } catch (Exception e) {
                reportState(key, e);
                return defaultValue;
            }
        }
        return defaultValue;
    }

    @Override
    public float valueFloat(String key, float defaultValue) {
        ConfigValue value = mImpl.queryConfigValue(this, path, key);
        if (value.exist() && !TextUtils.isEmpty(value.rawData())) {
            try {
                // The whole text is parsed, so "1.5" gives 1.5f; text Float cannot parse is
                // reported and the default returned.
                return Float.parseFloat(value.rawData());
            } catch (Exception e) {
                reportState(key, e);
                return defaultValue;
            }
        }
        return defaultValue;
    }


    @Override
    public Double valueDouble(String key, Double defaultValue) {
        // Returns a boxed Double, so a null default can come back when the value is missing or
        // invalid.
        ConfigValue value = mImpl.queryConfigValue(this, path, key);
        if (value.exist() && !TextUtils.isEmpty(value.rawData())) {
            try {
                return Double.parseDouble(value.rawData());
            } catch (Exception e) {
                reportState(key, e);
                return defaultValue;
            }
        }
        return defaultValue;
    }


    /**
     * The overloads without a key delegate to the keyed versions using defaultKey.
     */
    @Override
    public <T> T value(T defaultValue, ValueChanged<T> valueChanged) {
        return value(defaultKey, defaultValue, valueChanged);
    }

    @Override
    public <T> T value(T defaultValue, TypeWrapper<T> typeWrapper) {
        return value(defaultKey, defaultValue, typeWrapper);
    }

    @Override
    public String valueString(String defaultValue) {
        return valueString(defaultKey, defaultValue);
    }

    @Override
    public boolean valueBoolean(boolean defaultsValue) {
        return valueBoolean(defaultKey, defaultsValue);
    }

    @Override
    public int valueInt(int defaultValue) {
        return valueInt(defaultKey, defaultValue);
    }

    @Override
    public long valueLong(long defaultValue) {
        return valueLong(defaultKey, defaultValue);
    }

    @Override
    public float valueFloat(float defaultValue) {
        return valueFloat(defaultKey, defaultValue);
    }


    @Override
    public Double valueDouble(Double defaultValue) {
        return valueDouble(defaultKey, defaultValue);
    }

    @Override
    public String toString() {
        // Prints the token held by the ConfigToken base when there is one, otherwise "{}".
        Object object = getToken();
        if (object != null) {
            return object.toString();
        }
        return "{}";
    }


    public void loadContent() {
        // Passes this instance as the token along with the path.
        mImpl.loadByPath(this, path);
    }

    private void reportState(String key, Exception e) {
        // In a debuggable app a bad value is rethrown as a RuntimeException, so getters throw
        // instead of returning the default. In other builds nothing is thrown, and no event is
        // sent if no stat interface is installed.
        if (isAppInDebugMode(mImpl.getCtx())) {
            throw new RuntimeException(e);
        } else{
            TangramCoreDependenceInterface.StatServiceInterface api = TangramCoreDependence.getInstance().getStatServiceInterface();
            if(api != null) {
                Map<String,String> p = new HashMap<>();
                p.put("path",path);
                p.put("key",key);
                api.event("thing_i0zroga2hwchfxbvxvcwyhuwek30i4qi", p);
            }
        }

    }

    /**
     * A null context counts as not debuggable; otherwise the FLAG_DEBUGGABLE bit of the
     * application flags decides.
     */
    public static boolean isAppInDebugMode(Context context) {
        if (context == null) {
            return false;
        }
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Binds the key so that conversion failures inside ValueConvert are reported through the
     * enclosing instance's reportState with the right path and key.
     */
    private class ReportCallback implements ValueConvert.ExceptionCallback {

        private String key;

        ReportCallback(String key) {
            this.key = key;
        }

        @Override
        public void exception(Exception e) {
            ThingConfig.this.reportState(key, e);
        }
    }
}
