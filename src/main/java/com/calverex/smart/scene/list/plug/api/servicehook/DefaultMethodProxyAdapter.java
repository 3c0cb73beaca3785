/*
 * Calls a service method on the registered micro-service first and falls back to the default
 * implementation when that gives no response or does not consume the call. If neither answers, it
 * returns UNPROCESSED instead of null. Reflection failures are printed and count as no response.
 */
package com.calverex.smart.scene.list.plug.api.servicehook;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DefaultMethodProxyAdapter implements IMethodProxyAdapter {

    private String TAG = DefaultMethodProxyAdapter.class.getSimpleName();

    @Override
    public Object invoke(ServiceMethod serviceMethod, Object proxy, Method method, Object[] args) {
        PlugSceneResponse response = null;
        // This either returns false or throws, so a method whose return type is not
        // PlugSceneResponse ends the call with an exception rather than a cast failure.
        if (!serviceMethod.hasUnresolvableType(method)) {
            try {
                if (serviceMethod.getMicroServiceImpl() != null) {
                    response = (PlugSceneResponse) method.invoke(serviceMethod.getMicroServiceImpl(), args);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            try {
                // A null response, meaning no micro-service or a failed call, or an unconsumed
                // one, moves on to the default implementation.
                if (response == null || !response.isConsume()) {
                    if (serviceMethod.getDefaultServiceImpl() != null) {
                        response = (PlugSceneResponse) method.invoke(serviceMethod.getDefaultServiceImpl(), args);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        if (response == null) {
            response = PlugSceneResponse.UNPROCESSED;
        }
        return response;
    }

}
