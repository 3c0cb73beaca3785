/*
 * Watches configuration changes and ends the process when the system locale disagrees with the app
 * locale in a way the app does not already account for. Before killing its own process, it
 * finishes all tracked activities. Activities are tracked in a static list of weak references,
 * added on creation and removed on destruction through activity lifecycle callbacks;
 * finishAllActivity walks that list. appInnerLanguageChanged decides, from the follow-system
 * setting or an in-app language service, whether the new locale is already handled, in which case
 * nothing happens.
 */
package com.calverex.smart.dynamic.string;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.dynamic.resource.AppConfigurationSwitchUtil;
import com.calverex.smart.dynamic.string.api.AbsLanguageDebugStatusService;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

public class LanguageSwitchMonitor {

    /**
     * Weak references let tracked activities be garbage collected. Entries whose referent has been
     * cleared stay in the list and are skipped by the loops below.
     */
    private static LinkedList<WeakReference<Activity>> activityStack = new LinkedList();

    /**
     * Registers both callbacks on every call and does nothing when no application is available;
     * DynamicStartPipeLine calls it once, after initialization.
     */
    public static void registerConfigurationChangedListener() {
        final Application app = MicroContext.getApplication();
        if (app != null) {
            app.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    // appLocale is the first locale of the app's current configuration, and
                    // updateLocale is the first locale of the system configuration.
                    Locale appLocale = getLocale(app.getResources().getConfiguration());
                    Locale updateLocale = getLocale(Resources.getSystem().getConfiguration());
                    // The process is ended only when appInnerLanguageChanged returns false and
                    // either the languages or the countries disagree. For example, the app follows
                    // the system, the system switches to fr_FR, French is supported and the app is
                    // still en_US. Then appInnerLanguageChanged is false and the languages differ,
                    // so restartApp runs. If the app were already fr_FR, it would return true and
                    // nothing would happen.
                    if (updateLocale != null && (
                            !appInnerLanguageChanged(app, appLocale, updateLocale)
                                    && (
                                    !TextUtils.equals(Locale.getDefault().getLanguage(), updateLocale.getLanguage())
                                            || !TextUtils.equals(appLocale.getLanguage(), updateLocale.getLanguage())
                                            || !TextUtils.equals(appLocale.getCountry(), updateLocale.getCountry())
                            )
                    )) {
                        restartApp();
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                        attachActivity(activity);
                }
                @Override
                public void onActivityStarted(Activity activity) {

                }
                @Override
                public void onActivityResumed(Activity activity) {

                }
                @Override
                public void onActivityPaused(Activity activity) {

                }
                @Override
                public void onActivityStopped(Activity activity) {

                }
                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }
                @Override
                public void onActivityDestroyed(Activity activity) {
                    detachActivity(activity);
                }
            });
        }

    }

    private static void attachActivity(Activity activity) {
        WeakReference<Activity> act= new WeakReference<>(activity);
        if(activityStack.indexOf(act) == -1){
            activityStack.add(act);
        }
    }

    /**
     * Removes every entry whose live referent is this exact activity instance, compared by
     * identity.
     */
    private static void detachActivity(Activity activity) {
        Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
        while(iterator.hasNext()) {
            WeakReference<Activity> ref = iterator.next();
            if(ref != null && ref.get() != null) {
                if(ref.get() == activity){
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Skips cleared references and activities that are already finishing or destroyed. Each
     * remaining activity gets RESULT_CANCELED and finishAffinity, which also finishes activities
     * below it in its task that share its affinity.
     */
    private static void finishAllActivity(){
        Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> ref = iterator.next();
            if (ref != null && ref.get() != null) {
                if (!ref.get().isFinishing() && !ref.get().isDestroyed()) {
                    ref.get().setResult(Activity.RESULT_CANCELED);
                    ref.get().finishAffinity();
                }
            }
        }
    }

    /**
     * Activities are finished before the process is killed; System.exit(0) runs only if the
     * process is still alive after killProcess.
     */
    private static void restartApp() {
        finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private static Locale getLocale(Configuration configuration) {
        // Takes index 0 of the configuration's locale list, which is the top-priority locale.
        return configuration.getLocales().get(0);
    }

    /**
     * Returns true when the new system locale is already matched by the app. When following the
     * system with a supported locale, it is true if the languages match; for zh the countries must
     * also match ignoring case, so zh_CN against zh_TW gives false. When following the system with
     * an unsupported locale, it is true only if the app is in English. When not following the
     * system, it is true if the in-app locale's language equals the app's or the default locale's
     * language, and false if the debug status service is absent.
     */
    private static boolean appInnerLanguageChanged(Context app, Locale appLocale, Locale updateLocale) {
        boolean supportLang = AppConfigurationSwitchUtil.supportSystemLang(updateLocale, app);
        if (AppConfigurationSwitchUtil.isFollowSystem()) {
            if (supportLang) {
                boolean languageSame = updateLocale.getLanguage().equals(appLocale.getLanguage());
                if (languageSame && "zh".equals(appLocale.getLanguage())) {
                    return appLocale.getCountry().equalsIgnoreCase(updateLocale.getCountry());
                }
                return languageSame;
            } else {
                return Locale.ENGLISH.getLanguage().equalsIgnoreCase(appLocale.getLanguage());
            }
        } else {
            AbsLanguageDebugStatusService debugStatusService = (AbsLanguageDebugStatusService) MicroContext.getServiceManager()
                    .findServiceByInterface(AbsLanguageDebugStatusService.class.getName());

            if (debugStatusService != null) {
                Locale innerSettingLocale = debugStatusService.getAppLocale(app);
                if (innerSettingLocale.getLanguage().equals(appLocale.getLanguage())
                        || innerSettingLocale.getLanguage().equals(Locale.getDefault().getLanguage())) {
                    return true;
                }
            }
        }
        return false;
    }
}
