/*
 * Resolves analysis implementations and the stat switch by reflection, so this API compiles
 * without the module that provides them. The three typed getters share inject, which loads a class
 * by name, calls its static getInstance and caches the result. A missing class or a wrong type
 * yields null rather than an exception.
 */
package com.calverex.smart.statsdkapi;

import com.calverex.smart.statsdkapi.api.EventAnalysis;
import com.calverex.smart.statsdkapi.api.LinkAnalysis;
import com.calverex.smart.statsdkapi.api.TemporaryEventAnalysis;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class AnalysisInject {

    private AnalysisInject() {}

    /**
     * Keyed by class name and written only inside the synchronized inject.
     */
    private static Map<String, Object> classes = new HashMap<>();

    static EventAnalysis injectEventAnalysis() {
        Object object = inject("com.calverex.smart.statsdk.analysis.EventAnalysisImpl");
        if (object instanceof EventAnalysis) {
            return (EventAnalysis) object;
        } else {
            return null;
        }
    }

    static LinkAnalysis injectLinkAnalysis() {
        Object object = inject("com.calverex.smart.statsdk.analysis.LinkAnalysisImpl");
        if (object instanceof LinkAnalysis) {
            return (LinkAnalysis) object;
        } else {
            return null;
        }
    }

    static TemporaryEventAnalysis injectTemporaryEventAnalysis() {
        Object object = inject("com.calverex.smart.statsdk.analysis.TemporaryEventImpl");
        if (object instanceof TemporaryEventAnalysis) {
            return (TemporaryEventAnalysis) object;
        } else {
            return null;
        }
    }

    /**
     * A cached entry is returned at once. On any caught reflection failure the stack trace is
     * printed, null is returned and nothing is cached, so the next call tries again.
     */
    private static synchronized Object inject(String className) {
        Object ret = classes.get(className);
        if (ret != null) {
            return ret;
        }
        try {
            Class<?> ELinkHelperClass = Class.forName(className);
            Method method = ELinkHelperClass.getMethod("getInstance");
            ret = method.invoke(null);
            classes.put(className, ret);
        } catch (ClassNotFoundException
                | NoSuchMethodException
                | IllegalAccessException
                | InvocationTargetException
                | ClassCastException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Not cached: the class and isStatOpen are looked up on each call. Any exception, including a
     * null Boolean failing to unbox, leaves the answer false.
     */
    static boolean injectIsStatOpen() {
        boolean ret = false;
        try {
            Class analysisManagerKClass =
                    Class.forName("com.calverex.smart.statsdk.AnalysisManager");
            if (analysisManagerKClass != null) {
                Method isStatOpenMethod = analysisManagerKClass.getMethod("isStatOpen");
                if (isStatOpenMethod != null) {
                    ret = (Boolean) isStatOpenMethod.invoke(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

}
