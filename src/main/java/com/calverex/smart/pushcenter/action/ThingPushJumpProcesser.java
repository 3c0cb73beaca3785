/*
 * Keeps one shared, ordered set of push-jump interceptors, each kept once, that other code adds to
 * and reads back.
 */
package com.calverex.smart.pushcenter.action;

import com.calverex.smart.api.IPushJumpInterceptionCallBack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the interceptors asked before a tapped push opens its page, in the order they came. */
public class ThingPushJumpProcesser {

    /**
     * Created eagerly when the class loads, so getInstance always returns this one object.
     */
    private static final ThingPushJumpProcesser INSTANCE = new ThingPushJumpProcesser();

    /**
     * A copy-on-write list lets one thread iterate the list while another adds to it.
     */
    private final List<IPushJumpInterceptionCallBack> interceptors = new CopyOnWriteArrayList<>();

    public static ThingPushJumpProcesser getInstance() {
        return INSTANCE;
    }

    public void addInterceptor(IPushJumpInterceptionCallBack callBack) {
        // Null callbacks and callbacks already in the list (by equals) are ignored, so each one is
        // kept only once.
        if (callBack != null && !interceptors.contains(callBack)) {
            interceptors.add(callBack);
        }
    }

    public List<IPushJumpInterceptionCallBack> getInterceptionCallBacks() {
        // Returns the live list, not a copy, so changes made through it change the processor's own
        // list.
        return interceptors;
    }
}
