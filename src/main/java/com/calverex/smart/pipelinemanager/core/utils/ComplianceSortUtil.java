/*
 * Splits pipeline start lists into the entries that start now and the entries set aside in static
 * gray lists, matching fixed arrays of fully qualified class names. Two parallel families do the
 * same work, one over Class objects (filling graySyncTasks and grayAsyncTasks) and one over name
 * strings (filling graySyncPipes and grayAsyncPipes). In the user-agree scenario only the agree
 * whitelist passes; at app start the sync and async whitelists decide. The gray lists are shared
 * static state that each call appends to and the getters hand out directly, so repeated calls
 * accumulate entries, duplicates included.
 */
package com.calverex.smart.pipelinemanager.core.utils;

import com.calverex.smart.api.logger.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ComplianceSortUtil {

    /**
     * Names here are exempt from the gray lists at app start: a sync entry matching one is neither
     * started nor grayed by getAppStartTasks or getAppStartPipes.
     */
    private static final String[] app_create_pipeline = {
            "com.calverex.smart.pushcenter.PushCenterPipeLine",
            "com.calverex.smart.logupload.LogUploadPipeLine",
            "com.calverex.smart.iot.preview.IoTPreviewPipeline",
            "com.calverex.smart.home.theme.HomeThemePipeline",
            "com.calverex.smart.theme.core.ThemeSyncPipeLine",
            "com.calverex.smart.personal_gesture_password.GestureCheckInitPipeline",
            "com.calverex.smart.stat.StatPipeLine",
    };


    /**
     * Sync entries allowed to start at app start, matched by exact fully qualified name.
     */
    private static final String[] white_list_sync_tasks = {
            "com.calverex.security.armed.pipe.AppHomePipeline",
            "com.calverex.smart.dynamic.string.DynamicStartPipeLine",
            "com.calverex.smart.debugtool.network.locator.IpLocatorPipeLine",
            "com.calverex.smart.thingmall.AppStartPipeLine",

            "com.calverex.smart.antlost.AntiLostAppStartPipeLine",

            "com.calverex.smart.homearmed.base.ApmPipeLine",

            "com.calverex.smart.login.base.LoginPipeLine",

            "com.calverex.smart.uibizcomponents.UiBizComponentLaunchPipeline",
            "com.calverex.smart.native_uibizcomponents.NativeUiBizComponentLaunchPipeline",

            "com.calverex.smart.language.debug.tool.LanguageDebugToolPipeline",


    };


    /**
     * The only entries let through when the scenario type equals AGREE_SCENE; order here doesn't
     * matter, as only contains is used.
     */
    private static final String[] white_list_agree_tasks = {
            "com.calverex.netaudit.NaPipeLine",
            "com.calverex.api.monitor.PrivacyAgreePipeline",
            "com.calverex.smart.dynamic.string.NetworkRequestPipeline",
            "com.calverex.smart.device.list.initializer.DeviceListPipeline",
            "com.calverex.smart.logupload.AppStartPipeLine",
            "com.zenlanex.smart.gzlminiapp.smart.init.GZLMiniAppPipeLine",
            "com.cyrifen.trackcontrol.TrackFilterInitPipeline",
            "com.calverex.sdk.yu.initializer.YuPipeline"
    };




    /**
     * Async entries allowed to start at app start; every other async entry goes to the async gray
     * list.
     */
    private static final String[] white_list_async_tasks = {

            "com.calverex.smart.rntab.loader.ThingRnTabConfigInitPipeLine"
    };


    /**
     * The Class-based lists back getGrayListSyncPipes and getGrayAsyncPipes, the name-based ones
     * getGraySyncPipeTasks and getGrayAsyncPipeTasks; this class never clears any of them.
     */
    private static List<Class<?>> graySyncTasks = new ArrayList<>(8);
    private static List<Class<?>> grayAsyncTasks = new ArrayList<>(2);
    private static List<String> graySyncPipes = new ArrayList<>(8);
    private static List<String> grayAsyncPipes = new ArrayList<>(2);



    /**
     * Compared with equals against the scenarioType argument, so callers must pass this exact
     * string to trigger agree filtering.
     */
    private static final String AGREE_SCENE = "com.calverex.smart.initializer.custompipeline.UserAgreeScenarioType";

    /**
     * Returns the live static list, so anything a caller adds or removes changes what later
     * callers see.
     */
    public static List<Class<?>> getGrayListSyncPipes() {
        return graySyncTasks;
    }

    public static List<Class<?>> getGrayAsyncPipes() {
        return grayAsyncTasks;
    }

    public static List<String> getGrayAsyncPipeTasks() {
        return grayAsyncPipes;
    }

    public static List<String> getGraySyncPipeTasks() {
        return graySyncPipes;
    }

    /**
     * Arrays.asList gives a fixed-size view of the array: add or remove throws
     * UnsupportedOperationException, and set would write into the array itself.
     */
    public static List<String> getAppCreatePipes() {
        return Arrays.asList(app_create_pipeline);
    }


    /**
     * Outside the agree scenario, or for an empty list, the same list object comes back and
     * nothing is grayed. Otherwise, for example, [NaPipeLine, StatPipeLine] returns [NaPipeLine]
     * and appends StatPipeLine to graySyncTasks, with no app-create exemption here.
     */
    public static List<Class<?>> removeGrayListAgreeSyncTasks(List<Class<?>> syncLists, String scenarioType) {
        if (syncLists.isEmpty() || !scenarioType.equals(AGREE_SCENE)) {
            return syncLists;
        }
        List<String> white_lists = Arrays.asList(white_list_agree_tasks);
        List<Class<?>> appTasks = new ArrayList<>(10);
        for (Class<?> taskClazz: syncLists) {
            if (!white_lists.contains(taskClazz.getName())) {
                graySyncTasks.add(taskClazz);
            } else {
                appTasks.add(taskClazz);
                LogUtil.d("ComplianceSortUtil", " app agree white list start : " + taskClazz);
            }
        }
        return appTasks;
    }
    /**
     * Builds a new list with whitelisted sync entries first, then whitelisted async ones. Example:
     * sync [LoginPipeLine, StatPipeLine, Other] and async [ThingRnTabConfigInitPipeLine, X] return
     * [LoginPipeLine, ThingRnTabConfigInitPipeLine]; Other goes to graySyncTasks, X to
     * grayAsyncTasks, and StatPipeLine, an app-create name, lands in neither.
     */
    public static List<Class<?>> getAppStartTasks(List<Class<?>> syncLists, List<Class<?>> asyncLists) {
        List<String> white_sync = Arrays.asList(white_list_sync_tasks);
        List<String> white_async = Arrays.asList(white_list_async_tasks);
        List<String> app_create = Arrays.asList(app_create_pipeline);

        List<Class<?>> appTasks = new ArrayList<>(10);
        for (Class<?> taskClazz: syncLists) {
            if (!white_sync.contains(taskClazz.getName())) {
                // App-create names stay out of the gray list as well as out of the result.
                if (!app_create.contains(taskClazz.getName())) {
                    graySyncTasks.add(taskClazz);
                }
                continue;
            } else {
                if ("com.calverex.smart.iot.preview.IoTPreviewPipeline".equals(taskClazz.getName())) {
                    appTasks.add(0, taskClazz);
                } else if ("com.calverex.smart.home.theme.HomeThemePipeline".equals(taskClazz.getName())) {
                    if (appTasks.size() > 1) {
                        if (appTasks.get(0).getName().equals("com.calverex.smart.theme.core.ThemeSyncPipeLine")) {
                            appTasks.add(0, taskClazz);
                        } else {
                            appTasks.add(1, taskClazz);
                        }
                    } else {
                        if (appTasks.size() == 1) {
                            if (appTasks.get(0).getName().equals("com.calverex.smart.iot.preview.IoTPreviewPipeline")) {
                                appTasks.add(taskClazz);
                            } else {
                                appTasks.add(0, taskClazz);
                            }
                        } else {
                            appTasks.add(taskClazz);
                        }
                    }

                } else {
                    appTasks.add(taskClazz);
                }
                LogUtil.d("ComplianceSortUtil", " app sync start : " + taskClazz);
            }
        }

        // Async entries are appended after every sync entry, keeping their input order at the end
        // of the result.
        for (Class<?> pipClazz: asyncLists) {
            if (!white_async.contains(pipClazz.getName())) {
                grayAsyncTasks.add(pipClazz);
            } else {
                appTasks.add(pipClazz);
                LogUtil.d("ComplianceSortUtil", " app async start : " + pipClazz);
            }
        }
        return appTasks;
    }


    /**
     * Name-based twin of removeGrayListAgreeSyncTasks; rejected names go to graySyncPipes.
     */
    public static List<String> removeNonWhiteListPipes(List<String> allLists, String scenarioType) {
        if (allLists.isEmpty() || !scenarioType.equals(AGREE_SCENE)) {
            return allLists;
        }
        List<String> white_lists = Arrays.asList(white_list_agree_tasks);
        List<String> appTasks = new ArrayList<>(10);
        for (String pipClazz: allLists) {
            if (!white_lists.contains(pipClazz)) {
                graySyncPipes.add(pipClazz);
            } else {
                appTasks.add(pipClazz);
                LogUtil.d("ComplianceSortUtil", " app agree white list start : " + pipClazz);
            }
        }
        return appTasks;

    }

    /**
     * Name-based twin of getAppStartTasks with the same whitelist and app-create rules, filling
     * graySyncPipes and grayAsyncPipes instead.
     */
    public static List<String> getAppStartPipes(List<String> syncLists, List<String> asyncLists) {
        List<String> white_sync = Arrays.asList(white_list_sync_tasks);
        List<String> white_async = Arrays.asList(white_list_async_tasks);
        List<String> app_create = Arrays.asList(app_create_pipeline);
        List<String> appTasks = new ArrayList<String>(10);
        for (String taskClazz: syncLists) {
            if (!white_sync.contains(taskClazz)) {
                if (!app_create.contains(taskClazz)) {
                    graySyncPipes.add(taskClazz);
                }
                continue;
            } else {
                if ("com.calverex.smart.iot.preview.IoTPreviewPipeline".equals(taskClazz)) {
                    appTasks.add(0, taskClazz);
                } else if ("com.calverex.smart.home.theme.HomeThemePipeline".equals(taskClazz)) {
                    if (appTasks.size() > 1) {
                        if (appTasks.get(0).equals("com.calverex.smart.theme.core.ThemeSyncPipeLine")) {
                            appTasks.add(0, taskClazz);
                        } else {
                            appTasks.add(1, taskClazz);
                        }
                    } else {
                        if (appTasks.size() == 1) {
                            if (appTasks.get(0).equals("com.calverex.smart.iot.preview.IoTPreviewPipeline")) {
                                appTasks.add(taskClazz);
                            } else {
                                appTasks.add(0, taskClazz);
                            }
                        } else {
                            appTasks.add(taskClazz);
                        }
                    }

                } else {
                    appTasks.add(taskClazz);
                }
                LogUtil.d("ComplianceSortUtil", " app sync start : " + taskClazz);
            }
        }

        for (String pipClazz: asyncLists) {
            if (!white_async.contains(pipClazz)) {
                grayAsyncPipes.add(pipClazz);
            } else {
                appTasks.add(pipClazz);
                LogUtil.d("ComplianceSortUtil", " app async start : " + pipClazz);
            }
        }
        return appTasks;
    }

}
