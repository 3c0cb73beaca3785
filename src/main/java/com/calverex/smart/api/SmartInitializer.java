/*
 * Configures and starts the SDK. Each init overload can install a logger and an executor, then
 * hands the host Application to the shared LauncherApplicationAgent. Separate static calls switch
 * service redirection on MicroServiceManager, set a global debug flag, and start the app-create
 * and splash pipelines through PipeLineManager.
 */
package com.calverex.smart.api;

import android.app.Application;

import com.calverex.smart.api.logger.ILogger;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.api.start.PipeLineManager;
import com.calverex.smart.framework.pipeline.SmartExecutor;

import java.util.concurrent.Executor;

/**
 * 智能SDK启动器
 */
public class SmartInitializer {

    /**
     * Public and mutable, so both setDebug and direct assignment change it; it stays false until
     * one of them does.
     */
    public static boolean isDebug = false;

    /**
     * 单独初始化SDK
     * 不包含 pipeline
     *
     * @param app 宿主app
     */
    public static void init(Application app) {
        LauncherApplicationAgent.getInstance().onCreate(app);
    }

    public static void init(Application app, ILogger logger) {
        // The logger is installed before onCreate so it is already in place while startup runs.
        LogUtil.setLogger(logger);
        LauncherApplicationAgent.getInstance().onCreate(app);
    }

    public static void init(Application app, ILogger logger, Executor executor) {
        LogUtil.setLogger(logger);
        SmartExecutor.getInstance().setExecutor(executor);
        LauncherApplicationAgent.getInstance().onCreate(app);
    }

    /**
     * 动态注册服务重定向开关
     * @param enable 是否启用服务重定向
     */
    public static void setEnableServiceRedirect(boolean enable) {
        MicroServiceManager.getInstance().setEnableRedirect(enable);
    }

    /**
     * 设置是否在debug模式
     * @param debug 是否为debug模式
     */
    public static void setDebug(boolean debug){
        isDebug = debug;
    }

    /**
     * 启动pipeLine
     */
    @Deprecated
    public static void startPipeLine() {
        // The app-create pipeline is started before the splash pipeline, in that fixed order.
        PipeLineManager.startAppCreatePipeline();
        PipeLineManager.startSplashCreatePipeLine();
    }

    /**
     * 启动splash阶段的PipeLine
     */
    public static void startSplashCreatePipeline(){
        PipeLineManager.startSplashCreatePipeLine();
    }

    /**
     * 在application oncreate中启动PipeLine
     */
    public static void startAppCreatePipeline(){
        PipeLineManager.startAppCreatePipeline();
    }

}
