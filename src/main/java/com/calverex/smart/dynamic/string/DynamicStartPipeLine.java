/*
 * Startup step that runs only in the main process. It configures and initializes DynamicResource
 * with the string loader, DynamicInterceptor, the debug tool and ThingResourceApi. It then decides
 * whether to refresh dynamic data right away, and finally registers LanguageSwitchMonitor. The
 * refresh follows init and happens only when requestLanguagePatch allows it, which depends on
 * login state and the region declared in the manifest meta-data.
 */
package com.calverex.smart.dynamic.string;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.smart.api.start.AbstractPipeLineRunnable;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.dynamic.resource.DynamicResource;
import com.calverex.smart.dynamic.resource.DynamicResourceConfig;
import com.calverex.smart.dynamic.string.debug.DebugTool;
import com.calverex.smart.dynamic.string.loader.ThingStringLoader;
import com.calverex.utilscore.config.ThingRegionEnum;

import java.util.Locale;

public class DynamicStartPipeLine extends AbstractPipeLineRunnable {

    @Override
    public void run() {
        if (LauncherApplicationAgent.getInstance().isMainProcess()) {
            DynamicResourceConfig.Builder builder = new DynamicResourceConfig.Builder()
                    .stringsLoader(new ThingStringLoader())
                    .interceptor(new DynamicInterceptor())
                    .debugModeManager(DebugTool.getInstance());

            // 启用业务层资源获取能力
            builder.customResource(ThingResourceApi.getInstance());

            DynamicResource.init(LauncherApplicationAgent.getInstance().getApplication(), builder.build());

            // requestLanguagePatch is false for a logged-in user and for any recognised region
            // other than INTERNATION, and then no refresh is made here.
            if (requestLanguagePatch(LauncherApplicationAgent.getInstance().getApplication())) {
                DynamicResource.refreshData();
            }
            //动态化语言切换监听
            LanguageSwitchMonitor.registerConfigurationChangedListener();
        }
    }

    /**
     * Returns false when a user is logged in. Otherwise it reads the manifest meta-data key
     * "region". An empty or absent value gives true. A value matching a ThingRegionEnum value,
     * ignoring case, gives true only for INTERNATION. An unmatched value or a failed package
     * lookup also gives true.
     */
    private boolean requestLanguagePatch(Application application) {
        if (isLogin()) {
            return false;
        }
        try {
            ApplicationInfo sAppInfo = application.getPackageManager().getApplicationInfo(
                    application.getApplicationContext().getPackageName(),
                    PackageManager.GET_META_DATA);
            String currentRegion = sAppInfo.metaData.getString("region");
            if (TextUtils.isEmpty(currentRegion)) {
                return true;
            }
            // Both sides are lowercased with the same locale, so a value that differs from an enum
            // value only in case still matches.
            currentRegion = currentRegion.toLowerCase(Locale.CHINA);
            for (ThingRegionEnum item : ThingRegionEnum.values()) {
                if (item.getValue().toLowerCase(Locale.CHINA).equals(currentRegion)) {
                    return ThingRegionEnum.INTERNATION == item;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Counts as logged in only when the user plugin exists, its core manager exists and that
     * manager's isLogin returns true; a missing plugin or manager counts as logged out.
     */
    private boolean isLogin() {
        IThingUserAggregationPlugin iThingUserAggregationPlugin =
                PluginManager.service(IThingUserAggregationPlugin.class);
        return iThingUserAggregationPlugin != null
                && iThingUserAggregationPlugin.getUserCoreManager() != null
                && iThingUserAggregationPlugin.getUserCoreManager().isLogin();
    }
}
