/*
 * Process-wide holder of the selected login environment, stored in SharedPreferences, that
 * notifies registered listeners when it changes. init must run first. It starts shared SDK
 * services, opens the preferences file and restores the stored environment. setEnv and
 * getUserCenterBaseUrl depend on the prefs and env that init sets up. setEnv saves the new value
 * as an ordinal and then tells every listener about the old and new environment.
 */
package com.tencent.ai.tvs.env;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.report.NewReportManager;
import com.tencent.ai.tvs.base.util.NetworkDiagnosis;
import com.tencent.ai.tvs.base.util.Validator;

import java.util.ArrayList;
import java.util.List;

import qrom.component.config.PackageNameHolder;

/**
 * 环境配置类
 *
 */

public class EnvManager {
    private ELoginEnv env;
    private SharedPreferences prefs;
    private boolean initialized = false;

    private final List<EnvChangedListener> envChangedListeners = new ArrayList<>();

    /**
     * 获取单例
     */
    public static EnvManager getInstance() {
        return EnvManager.SingletonHolder.INSTANCE;
    }

    /**
     * SDK初始化
     */
    public void init(Context context) {
        // Later calls are ignored. The flag is set before the work below, so even a call with
        // another context never reloads anything.
        if (initialized) {
            return;
        }

        DMLog.i("EnvManager", "init: context = [" + context + "]");

        initialized = true;

        // The application context is kept because this singleton outlives any single component.
        context = context.getApplicationContext();
        context.getExternalCacheDir();

        PackageNameHolder.setPackageName(context.getPackageName());
        NetworkDiagnosis.getInstance().init(context);
        NewReportManager.getInstance().init(context);

        prefs = context.getSharedPreferences("netenvdata", Context.MODE_PRIVATE);

        // Keys are tried in order (loginenv, usercenterenv, then ddqrenv), and the first value
        // that is not -1 wins. Stored values are ELoginEnv ordinals.
        int envOrd = prefs.getInt("loginenv", -1);
        if (envOrd == -1) { //兼容usercenter的env
            envOrd = prefs.getInt("usercenterenv", -1);
        }
        if (envOrd == -1) { //兼容ddqr的env
            envOrd = prefs.getInt("ddqrenv", -1);
        }

        // When nothing is stored (-1), the result is FORMAL. A stored TEST ordinal restores TEST.
        // Because env is still null here, setEnv always proceeds and writes the value under
        // loginenv, which carries values from the older keys over to it.
        if (envOrd == ELoginEnv.FORMAL.ordinal() || envOrd == -1) {
            setEnv(ELoginEnv.FORMAL);
        } else if (envOrd == ELoginEnv.TEST.ordinal()) {
            setEnv(ELoginEnv.TEST);
        } else if (envOrd == ELoginEnv.EX.ordinal()) {
            setEnv(ELoginEnv.EX);
        } else if (envOrd == ELoginEnv.INNER_DEV.ordinal()) {
            setEnv(ELoginEnv.INNER_DEV);
        } else {
            // An ordinal that matches no constant also falls back to FORMAL.
            DMLog.w("EnvManager", "init: Invalid env [" + envOrd + "], set env to FORMAL");
            setEnv(ELoginEnv.FORMAL);
        }
    }

    /**
     * Reverses init. It drops listeners, synchronously wipes every stored preference with commit,
     * then nulls prefs and env so init can run again.
     */
    private void uninit() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }

        initialized = false;
        envChangedListeners.clear();
        prefs.edit().clear().commit();

        prefs = null;
        env = null;
    }

    public void setEnv(ELoginEnv env) {
        Validator.mustNotBeNull(env, "env must not be null");

        DMLog.i("EnvManager", "setEnv: env = [" + env + "], pre = [" + this.env + "]");

        // Setting the current environment again does nothing: nothing is written and no listener
        // fires.
        if (this.env == env) {
            return;
        }

        ELoginEnv pre = this.env;
        this.env = env;
        // Needs prefs from init. apply saves in the background.
        prefs.edit().putInt("loginenv", this.env.ordinal()).apply();

        // The loop runs over a copy, so a listener may add or remove listeners inside its
        // callback. On the first call from init, pre is null.
        for (EnvChangedListener listener : new ArrayList<>(envChangedListeners)) {
            listener.onEnvChanged(pre, this.env);
        }
    }

    public ELoginEnv getEnv() {
        return env;
    }

    public String getUserCenterBaseUrl() {
        DMLog.i("EnvManager", "getUserCenterBaseUrl");
        // Each environment has its own host. The final return covers any value the switch does not
        // match.
        switch (getEnv()) {
            case FORMAL:
                return "https://ddsdk.html5.qq.com";
            case INNER_DEV:
                return "https://sdkdev.sparta.html5.qq.com";
            case TEST:
                return "https://sdk.sparta.html5.qq.com";
            case EX:
                return "https://ddsdkgray.html5.qq.com";
        }
        return "https://ddsdk.html5.qq.com";//默认是正式环境
    }

    public void addEnvChangedListener(EnvChangedListener listener) {
        DMLog.i("EnvManager", "addEnvChangedListener: listener = [" + listener + "]");
        // Duplicates are kept, so a listener added twice is notified twice. remove drops only one
        // occurrence.
        envChangedListeners.add(listener);
    }

    public void removeEnvChangedListener(EnvChangedListener listener) {
        DMLog.i("EnvManager", "removeEnvChangedListener: listener = [" + listener + "]");
        envChangedListeners.remove(listener);
    }

    public interface EnvChangedListener {
        void onEnvChanged(ELoginEnv oldEnv, ELoginEnv newEnv);
    }

    private static class SingletonHolder {
        /**
         * Created when getInstance first loads this holder class. JVM class initialization
         * guarantees it is created only once.
         */
        private static EnvManager INSTANCE = new EnvManager();
    }
}
