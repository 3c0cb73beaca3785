/*
 * Static facade that starts the named startup pipelines by passing each call to one of two
 * implementations. Each method asks ModuleConfigClazzCache whether the class cache is in use. If
 * it is, the call goes to PipeLineManagerImpl2, otherwise to PipeLineManagerImpl, so both must
 * offer matching start methods.
 */
package com.calverex.smart.api.start;

import com.calverex.smart.framework.config.ModuleConfigClazzCache;
import com.calverex.smart.framework.pipeline.PipeLineManagerImpl;
import com.calverex.smart.framework.pipeline.PipeLineManagerImpl2;

public class PipeLineManager {
    public static final String PIPE_LINE_APPLICATION_SYNC = "PIPE_LINE_APPLICATION_SYNC";
    public static final String PIPE_LINE_APPLICATION_ASYNC = "PIPE_LINE_APPLICATION_ASYNC";
    /**
     * Its value spells PIPELINE without an underscore, unlike the constant's name and its
     * neighbours, so compare against the value.
     */
    public static final String PIPE_LINE_APPLICATION_START = "PIPELINE_APPLICATION_START";
    public static final String PIPE_LINE_BUSINESS = "PIPE_LINE_BUSINESS_";
    public static final String PIPE_LINE_TAB_LAUNCHER_STARTED = "PIPE_LINE_TAB_LAUNCHER_STARTED";

    /**
     * 启动tab页的pipeLine
     */
    public static void startTabLauncherPipeLine() {
        // The flag is checked on every call rather than once, so the chosen implementation follows
        // its current value.
        if (ModuleConfigClazzCache.getInstance().useClassCache()){
            PipeLineManagerImpl2.startTabLauncherPipeLine();
        } else {
            PipeLineManagerImpl.startTabLauncherPipeLine();
        }

    }

    /**
     * splash页启动页面会触发此任务
     */
    public static void startSplashCreatePipeLine() {
        if (ModuleConfigClazzCache.getInstance().useClassCache()){
            PipeLineManagerImpl2.startSplashCreatePipeline();
        } else {
            PipeLineManagerImpl.startSplashCreatePipeline();
        }
    }

    /**
     * 执行module对应的pipeLine
     * @param module 执行pipeLine的模块名称
     */
    public static void startApplicationScenarioPipeLine(String module) {
        // The module name is passed unchanged to whichever implementation is chosen.
        if (ModuleConfigClazzCache.getInstance().useClassCache()){
            PipeLineManagerImpl2.startScenarioPipeLine(module);
        } else {
            PipeLineManagerImpl.startScenarioPipeLine(module);
        }
    }


    /**
     * 启动pipeline
     * 在application onCreate函数中调用
     */
    public static void startAppCreatePipeline() {
        if (ModuleConfigClazzCache.getInstance().useClassCache()){
            PipeLineManagerImpl2.startAppCreatePipe();
        } else {
            PipeLineManagerImpl.startAppCreatePipe();
        }
    }
}
