package com.calverex.smart.thingtangramapi;

import android.content.Context;

import java.util.Map;

/**
 * What the remote config core needs from its host app: context and process, logging, statistics,
 * and the start-up hook of its scheduler.
 */
public interface TangramCoreDependenceInterface {

    interface MicroContextInterface {
        Context getContext();

        String getProcessName();

        String getAppVersion();

        void runOnUiThread(Runnable runnable);
    }

    interface LogUtilInterface {
        void d(String tag, String message);
    }

    interface StatServiceInterface {
        void event(String tag);

        void event(String tag, Map<String, String> data);

        boolean debug();
    }

    interface StartUpInterface {
        void init();
    }
}
