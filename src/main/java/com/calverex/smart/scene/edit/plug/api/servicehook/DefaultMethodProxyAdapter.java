/*
 * Runs one proxied service call by reflection against two implementations in turn. It calls the
 * microservice implementation first, then the default implementation when the first gave no
 * response or one whose isConsume is false. Reflection failures are printed and count as no
 * response, and a call that still has none returns PlugSceneResponse.UNPROCESSED instead of null.
 */
package com.calverex.smart.scene.edit.plug.api.servicehook;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DefaultMethodProxyAdapter implements IMethodProxyAdapter {

    private String TAG = DefaultMethodProxyAdapter.class.getSimpleName();

    @Override
    public Object invoke(ServiceMethod serviceMethod, Object proxy, Method method, Object[] args) {
        PlugSceneResponse response = null;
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
                // Example: the microservice returns a response with isConsume false, so the
                // default implementation runs and its response replaces the first one.
                if ((response == null || !response.isConsume()) && serviceMethod.getDefaultServiceImpl() != null) {
                    response = (PlugSceneResponse) method.invoke(serviceMethod.getDefaultServiceImpl(), args);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        if(response == null){
            response = PlugSceneResponse.UNPROCESSED;
        }

        return response;
    }
}
