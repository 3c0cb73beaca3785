/*
 * Singleton debug helper for dynamic strings that holds a disk-backed string repository, downloads
 * string packages into it, and tags displayed text with its string code and bucket id. Debug mode,
 * key display and app locale come from an AbsLanguageDebugStatusService that is looked up through
 * the service manager and cached in a static field. Leaving debug mode or switching language first
 * clears or changes state, then restarts the app by relaunching its launch activity and killing
 * the current process.
 */
package com.calverex.smart.dynamic.string.debug;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.dynamic.resource.AppConfigurationSwitchUtil;
import com.calverex.smart.dynamic.resource.DebugModeManager;
import com.calverex.smart.dynamic.string.AppInfoHelper;
import com.calverex.smart.dynamic.string.api.AbsLanguageDebugStatusService;
import com.calverex.smart.dynamic.string.api.LanguageDownloadCallback;
import com.calverex.smart.dynamic.string.loader.StringPackageDownloader;

import java.util.Locale;
import java.util.Map;

public class DebugTool extends DebugModeManager {

    IDebugStringRepository stringRepository;


    private static final String T_PREFIX = "thing_";

    /**
     * Marker strings that stringValueWithCode appends around the code and the bucket id.
     */
    private static final String DEBUG_SPLIT_SYM = "|||";
    private static final String DEBUG_END_SYM = "||_";
    //true:显示stringKey
    private static Boolean showStringKey = null;
    /**
     * Looked up on first use; while the lookup returns null, it is retried on every call.
     */
    private static AbsLanguageDebugStatusService debugStatus = null;
    private static final String SW_SHOW_STRING_KEY_NAME = "sw_language_show_key";

    private DebugTool() {
        // Building the disk repository starts loading saved debug strings in the background.
        stringRepository = new DebugDiskRepository();
    }

    public static DebugTool getInstance() {
        return DebugTool.InstanceHolder.INSTANCE;
    }

    /**
     * The holder class defers creating the instance until getInstance is first called, and JVM
     * class initialization makes that creation happen only once.
     */
    private static final class InstanceHolder {
        private static final DebugTool INSTANCE = new DebugTool();
    }

    public void quitDebugMode() {

        if (null != stringRepository) {
            stringRepository.clearString();
        }
        restartApp();
    }

    public void restartApp() {
        {
            Intent intent = MicroContext.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(MicroContext.getApplication().getPackageName());
            // The clear-task flags start the relaunched activity in a fresh task before this
            // process is killed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            MicroContext.getApplication().startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    public void loadStringResources(String url, LanguageDownloadCallback callback) {

        // Existing strings are cleared before the URL is checked, so an empty URL still leaves the
        // repository empty and reports false.
        if (null != stringRepository) {
            stringRepository.clearString();
        }
        if (TextUtils.isEmpty(url)) {
            if (null != callback)
                callback.onLoadResult(false);
            return;
        }
        // The download runs on an IO thread and reports through the callback, so this method
        // returns at once.
        ThreadEnv.io().execute(() ->{
            StringPackageDownloader.getInstance().downloadPackage(stringRepository, url,callback);
        });
    }

    public Map<String, Map<String, String>> getStringResources() {
        if (null != stringRepository)
            return stringRepository.getStringResources();
        return null;
    }

    @Override
    public boolean isDebugMode() {
        if (null == debugStatus) {
            debugStatus = (AbsLanguageDebugStatusService) MicroContext.getServiceManager().findServiceByInterface(AbsLanguageDebugStatusService.class.getName());
        }
        if (null != debugStatus) {
            return debugStatus.isDebugMode();
        }
        return false;
    }


    @Override
    protected boolean showStringEntryName() {
        if (null == debugStatus) {
            debugStatus = (AbsLanguageDebugStatusService) MicroContext.getServiceManager().findServiceByInterface(AbsLanguageDebugStatusService.class.getName());
        }
        if (null != debugStatus) {
            return debugStatus.showStringEntryName();
        }
        return false;
    }

    @Override
    protected Locale getAppLocale(Context mContext) {
        if (null == debugStatus) {
            debugStatus = (AbsLanguageDebugStatusService) MicroContext.getServiceManager().findServiceByInterface(AbsLanguageDebugStatusService.class.getName());
        }
        if (null != debugStatus) {
            return debugStatus.getAppLocale(mContext);
        }
        // Without the service, the device default locale is used.
        return Locale.getDefault();
    }

    @Override
    protected boolean debugToolShowKey() {
        return false;
    }


    @Override
    protected String transitionStr(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // For example, "thing_home" splits into "" and "home" and becomes "ty_home"; text that
        // contains the prefix again splits into more parts and is returned unchanged.
        if (text.startsWith(T_PREFIX)) {
            String[] afterStr = text.split(T_PREFIX);
            if (afterStr.length == 2) {
                StringBuilder t = new StringBuilder("t");
                t.append("y_");
                t.append(afterStr[1]);
                return t.toString();
            }
        }
        return text;
    }

    @Override
    protected String stringValueWithCode(String origin,String code){
        if (TextUtils.isEmpty(origin)) {
            return origin;
        }
        String bucketId = AppInfoHelper.getInstance().getBucketId();
        StringBuilder text = new StringBuilder(origin);
        String codeStr = transitionStr(code);
        // For origin "Save", code "thing_ok" and bucket "B", the result is "Save|||ty_ok|||B||_".
        text.append(DEBUG_SPLIT_SYM).append(codeStr)
                .append(DEBUG_SPLIT_SYM).append(bucketId)
                .append(DEBUG_END_SYM);
        return text.toString();
    }


    public void switchAppLanguage() {
        // The restart follows the language switch; restartApp ends this process, so nothing after
        // it runs.
        AppConfigurationSwitchUtil.switchLanguage();
        restartApp();
    }

    @Override
    public String getString(String language, String key) {
        if (null != stringRepository) {
            return stringRepository.getString(language, key);
        } else {
            return null;
        }
    }


}
