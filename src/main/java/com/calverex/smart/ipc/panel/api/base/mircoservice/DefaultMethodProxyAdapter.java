/*
 * Dispatches one proxied service call by reflection. It first tries the micro-service
 * implementation held by the ServiceMethod, and falls back to the default implementation when that
 * gave no Response or one not marked consumed. A null outcome is replaced by Response.NULL.
 */
package com.calverex.smart.ipc.panel.api.base.mircoservice;

import com.calverex.smart.android.common.utils.L;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DefaultMethodProxyAdapter implements IMethodProxyAdapter {

    private String TAG = DefaultMethodProxyAdapter.class.getSimpleName();

    @Override
    public Object invoke(ServiceMethod serviceMethod, Object proxy, Method method, Object[] args) {
        L.i(TAG, "ServiceMethod invoke: " + method.getName());
        Response response = null;
        if (!serviceMethod.hasUnresolvableType(method)) {
            try {
                if (serviceMethod.getMicroServiceImpl() != null) {
                    // An access or target failure is printed and swallowed, leaving response null
                    // so the default implementation still gets its turn.
                    response = (Response) method.invoke(serviceMethod.getMicroServiceImpl(), args);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            try {
                // The fallback runs when the first call gave nothing or returned a Response whose
                // isConsume() is false; the default result then replaces the first one.
                if ((response == null || !response.isConsume())) {
                    if (serviceMethod.getDefaultServiceImpl() != null) {
                        response = (Response) method.invoke(serviceMethod.getDefaultServiceImpl(), args);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        if (response == null) {
            response = Response.NULL;
        }

        L.i(TAG, method.getName() + " return: " + response);
        return response;
    }
}
