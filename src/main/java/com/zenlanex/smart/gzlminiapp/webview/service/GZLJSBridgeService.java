/*
 * Builds the descriptors for two Java objects registered into a JS runtime: "console", backed by a
 * console logger, and "gzlServiceNativeBridge", backed by the bridge passed in. Each method
 * descriptor pairs a Java method name with a JS function name, identical in every entry here, and
 * the parameter types used to match it. The class given to the constructor fills the callback and
 * value parameter slots. Each method list is built on the first call and cached; later calls reuse
 * it but swap in a new backing object.
 */
package com.zenlanex.smart.gzlminiapp.webview.service;

import com.zenlanex.smart.gzlminiapp.core.bean.RegisterJavaInfo;

import java.util.ArrayList;
import java.util.List;

public class GZLJSBridgeService {
    private RegisterJavaInfo javaApiInfo;
    private RegisterJavaInfo consoleInfo;
    /**
     * Runtime-specific parameter type used in the bridge method signatures.
     */
    private final Class<?> clz;

    public GZLJSBridgeService(Class<?> clz) {
        super();
        this.clz = clz;
    }

    public RegisterJavaInfo getConsoleInfo() {
        // On repeat calls the cached descriptor gets a brand-new console object, so any group tag
        // held by the previous object is lost.
        if (consoleInfo != null) {
            consoleInfo.javaObject = new GZLJSBridgeServiceConsoleImpl();
            return consoleInfo;
        }
        // Seven console methods; the five level methods take an Object[] varargs and group takes a
        // title.
        List<RegisterJavaInfo.RegisterMethodInfo> listMethods = new ArrayList<>(8);
        listMethods.add(createInfo("log", "log", new Class[]{Object[].class}));
        listMethods.add(createInfo("debug", "debug", new Class[]{Object[].class}));
        listMethods.add(createInfo("info", "info", new Class[]{Object[].class}));
        listMethods.add(createInfo("warn", "warn", new Class[]{Object[].class}));
        listMethods.add(createInfo("error", "error", new Class[]{Object[].class}));
        listMethods.add(createInfo("group", "group", new Class[]{String.class}));
        listMethods.add(createInfo("groupEnd", "groupEnd", new Class[0]));
        consoleInfo = new RegisterJavaInfo();
        consoleInfo.javaObject = new GZLJSBridgeServiceConsoleImpl();
        consoleInfo.javaObjectName = "console";
        consoleInfo.methods = listMethods;
        return consoleInfo;
    }

    public RegisterJavaInfo getJavaApiInfo(BaseGZLJSBridgeJavaApiImpl<?, ?> jsBridge) throws ClassNotFoundException {
        // Returns the same cached instance with its javaObject replaced, so anyone already holding
        // it will see the new bridge.
        if (javaApiInfo != null) {
            javaApiInfo.javaObject = jsBridge;
            return javaApiInfo;
        }
        List<RegisterJavaInfo.RegisterMethodInfo> listMethods = new ArrayList<>(8);
        // Resolves clz by name before any descriptor is built; if the name cannot be resolved this
        // throws ClassNotFoundException and nothing is cached.
        Class.forName(clz.getName());
        listMethods.add(createInfo("serviceInvoke", "serviceInvoke", new Class[]{String.class, String.class, clz}));
        listMethods.add(createInfo("callNativeSync", "callNativeSync", new Class[]{String.class, String.class, String.class}));
        listMethods.add(createInfo("callNativeAsync", "callNativeAsync", new Class[]{String.class, String.class, String.class, clz}));
        listMethods.add(createInfo("callRNApi", "callRNApi", new Class[]{clz, clz, clz}));
        listMethods.add(createInfo("addRNListener", "addRNListener", new Class[]{clz, clz}));
        listMethods.add(createInfo("removeRNListener", "removeRNListener", new Class[]{clz}));
        listMethods.add(createInfo("setGlobalGZLEventHandler", "setGlobalGZLEventHandler", new Class[]{clz}));
        listMethods.add(createInfo("setEventChannel", "setEventChannel", new Class[]{clz}));
        // new Object[0].getClass() is Object[].class, the trailing varargs slot; setInterval below
        // has the same shape.
        listMethods.add(createInfo("setTimeout", "setTimeout", new Class[]{clz, int.class, new Object[0].getClass()}));
        listMethods.add(createInfo("clearTimeout", "clearTimeout", new Class[]{int.class}));
        listMethods.add(createInfo("setInterval", "setInterval", new Class[]{clz, int.class, new Object[0].getClass()}));
        listMethods.add(createInfo("clearInterval", "clearInterval", new Class[]{int.class}));
        listMethods.add(createInfo("serviceHandlerMethodCallback", "serviceHandlerMethodCallback", new Class[]{String.class, int.class, Object.class}));
        listMethods.add(createInfo("reportError", "reportError", new Class[]{String.class, String.class, String.class}));
        // Takes no parameters; this is the JS-side signal that leads to the environment's
        // onServiceLoaded.
        listMethods.add(createInfo("onServiceLoaded", "onServiceLoaded", new Class[0]));
        listMethods.add(createInfo("serviceInvokeNative", "serviceInvokeNative", new Class[]{String.class, String.class, String.class}));
        listMethods.add(createInfo("postMessage", "postMessage", new Class[]{String.class, String.class}));
        listMethods.add(createInfo("onMessage", "onMessage", new Class[]{clz}));
        listMethods.add(createInfo("evalExtraScript", "evalExtraScript", new Class[]{String.class, clz}));
        javaApiInfo = new RegisterJavaInfo();
        javaApiInfo.javaObject = jsBridge;
        javaApiInfo.javaObjectName = "gzlServiceNativeBridge";
        javaApiInfo.methods = listMethods;
        return javaApiInfo;
    }

    /**
     * Thin factory passing the Java name, JS name and parameter types in that order.
     */
    private RegisterJavaInfo.RegisterMethodInfo createInfo(String javaMethodName, String jsFunctionName, Class<?>[] parameterTypes) {
        return new RegisterJavaInfo.RegisterMethodInfo(javaMethodName, jsFunctionName, parameterTypes);
    }
}
