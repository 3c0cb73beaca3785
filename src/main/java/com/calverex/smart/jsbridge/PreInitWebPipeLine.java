/*
 * A startup pipeline task that warms up the WebView engine ahead of first use. run takes the
 * application and posts a task to the main looper. That task registers a one-shot idle handler on
 * the main queue. When the main thread first goes idle, startChromiumEngine checks the process and
 * calls initWebEngine. initWebEngine uses reflection to fetch the WebViewFactory provider and
 * start its engines. Every failure along this path is logged, not thrown.
 */
package com.calverex.smart.jsbridge;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.start.AbstractPipeLineRunnable;
import com.calverex.smart.jsbridge.utils.ReflectionUtil;

/**
 * 启动任务流-执行初始化webViewChromium引擎的操作
 */
public class PreInitWebPipeLine extends AbstractPipeLineRunnable {
    public static final String TAG = "PreInitWebPipeLine";

    @Override
    public void run() {
        preloadWebView(MicroContext.getApplication());
    }

    /**
     * 预加载WebViewChromuim引擎, 或者说是WebView中的webViewFactroy.强制提前拉起WebView类初始化
     */
    public static void preloadWebView(final Application application) {
        //postTask on ui thread
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Looper.myQueue() inside this runnable returns the main thread's queue, because the
        // runnable itself runs on the main looper.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                //主线程空闲时触发
                try {
                    Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                        @Override
                        public boolean queueIdle() {
                            startChromiumEngine(application);
                            return false; //调用一次就可以, 不要反复调用白白浪费CPU
                        }
                    });
                } catch (Throwable th) {
                    L.e(TAG, "preloadWebView failure !", th);
                }
            }
        });

    }

    /**
     * 仅仅允许在主进程才生效
     */
    private static void startChromiumEngine(final Context context) {
        try {
            // 进程规范限制
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName = Application.getProcessName();
                // 区分进程
                String packageName = context.getPackageName();
                // The main process is the one whose name equals the package name; other processes
                // skip the warm-up.
                boolean isMainProcess = packageName.equals(processName);
                if (isMainProcess) {
                    initWebEngine();
                }
            } else {
                initWebEngine();
            }

        } catch (Throwable th) {
            L.e(TAG, "Start chromium engine error", th);
        }
    }

    private static void initWebEngine() throws ClassNotFoundException {
        long startTime = SystemClock.uptimeMillis();
        // 通过反射获取WebViewFactory的provider并提前启动引擎
        String webViewFactoryName = "android.webkit.WebViewFactory";
        Class webViewFactoryClass = Class.forName(webViewFactoryName);
        // getProvider is called statically on the factory class, then startYourEngines(true) is
        // invoked on the returned provider instance.
        Object factoryProvider = ReflectionUtil.invokeStaticMethod(webViewFactoryClass, "getProvider");
        ReflectionUtil.invokeMethod( factoryProvider, "startYourEngines",
                new Class[] {boolean.class}, new Object[] {true});

        // The elapsed uptime in milliseconds is logged so the cost of the warm-up can be seen.
        long delayTime = SystemClock.uptimeMillis() - startTime;
        L.i(TAG, "Start chromium engine complete: " + delayTime + " ms");
    }
}
