/*
 * Sends call-chain reports to a static list of listeners. The reports cover plugin function calls,
 * callbacks, event pushes and lifecycle changes. Each report method builds a bean tagged with the
 * context's env id and hands it to event. Chain listeners get the bean itself, and other listeners
 * get its report type plus a parameter map. Listeners are added and removed through static methods
 * and are called synchronously, in registration order, on the reporting thread.
 */
package com.calverex.android.universal.base;

import com.calverex.android.universal.base.bean.TUNIEventReportBean;
import com.calverex.android.universal.base.bean.TUNILifecycleReportBean;
import com.calverex.android.universal.base.bean.TUNIMethodReportBean;
import com.calverex.android.universal.base.bean.TUNIReportBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TUNIReportUtils {

    public static final String TTT_EVENT_PUSH = "TTT_EVENT_PUSH";
    public static final String TTT_FUNCTION_CALL = "TTT_FUNCTION_CALL";
    public static final String TTT_FUNCTION_CALLBACK = "TTT_FUNCTION_CALLBACK";
    public static final String TTT_PLUGIN_LIFECYCLE = "TTT_PLUGIN_LIFECYCLE";

    /**
     * Backed by an ArrayList, so a listener added twice receives each report twice, and remove
     * drops only one occurrence.
     */
    private static final List<ITUNIPluginCallListener> SUBSCRIBERS = new ArrayList<>();

    public static void addPluginCallListener(ITUNIPluginCallListener listener) {
        SUBSCRIBERS.add(listener);
    }

    public static void removePluginCallListener(ITUNIPluginCallListener listener) {
        SUBSCRIBERS.remove(listener);
    }

    public static void reportTTTFunctionCallFail(TUNIContext uniContext, String channelId, String funcId,
                                                 String paramBean, Map<String, Object> failMSG) {

        TUNIMethodReportBean reportBean = TUNIMethodReportBean.toInvokeFail(getContextId(uniContext),
                channelId, funcId, paramBean, failMSG);
        event(reportBean);
    }

    public static void reportTTTFunctionCallSuccess(TUNIContext uniContext, String channelId,
                                                    String funcId, String paramBean) {
        TUNIMethodReportBean reportBean = TUNIMethodReportBean.toInvoke(getContextId(uniContext),
                channelId, funcId, paramBean);
        event(reportBean);
    }

    public static void reportTTTFunctionCallback(TUNIContext uniContext, String channelId,
                                                 String funcId, String paramBean, String cbBean) {
        TUNIMethodReportBean reportBean = TUNIMethodReportBean.toInvokeCB(getContextId(uniContext),
                channelId, funcId, paramBean, cbBean);
        event(reportBean);
    }

    /**
     * TUNIEventBus calls this before each post, passing the bus channel name as channelId.
     */
    public static <T> void reportTTTEventPush(TUNIContext uniContext, String
            channelId, TUNIEvent<T> event) {
        TUNIEventReportBean reportBean = new TUNIEventReportBean(getContextId(uniContext),
                channelId, event);
        event(reportBean);
    }

    public static void reportTTTLifecycle(TUNIContext uniContext, String lifecycleType) {
        TUNILifecycleReportBean reportBean = new TUNILifecycleReportBean(getContextId(uniContext),
                lifecycleType);
        event(reportBean);
    }

    @Deprecated
    private static void event(String type, Map<String, Object> param) {
        for (ITUNIPluginCallListener listener : SUBSCRIBERS) {
            listener.call(type, param);
        }
    }

    /**
     * The base ITUNIChainListener type/params call does nothing, so this instanceof branch is what
     * delivers reports to chain listeners.
     */
    private static void event(TUNIReportBean bean) {
        for (ITUNIPluginCallListener listener : SUBSCRIBERS) {
            if (listener instanceof ITUNIChainListener) {
                ((ITUNIChainListener) listener).call(bean);
            } else {
                listener.call(bean.getReportType(), bean.convertParams());
            }
        }
    }

    /**
     * A null context gives a null id. Otherwise getExtraEnv creates an empty env if none was set,
     * so an unconfigured context also reports a null id rather than failing.
     */
    private static String getContextId(TUNIContext uniContext) {
        return null == uniContext ? null : uniContext.getExtraEnv().getEnvId();
    }
}
