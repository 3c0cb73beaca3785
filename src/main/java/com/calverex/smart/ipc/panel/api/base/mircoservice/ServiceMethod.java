/*
 * Binds a service interface to two candidate implementations: a default object passed in and a
 * micro-service object found through MicroContext by name at construction. Each non-null one is
 * checked to implement the interface directly, and hasUnresolvableType enforces that proxied
 * methods return Response.
 */
package com.calverex.smart.ipc.panel.api.base.mircoservice;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;

import java.lang.reflect.Method;

public class ServiceMethod {
    private String TAG = ServiceMethod.class.getSimpleName();

    private Object defaultServiceImpl;
    private Object microServiceImpl;

    public ServiceMethod(Class<?> service, String mircoServiceName, Object defaultServiceImpl) {
        this.defaultServiceImpl = defaultServiceImpl;
        // The lookup happens once per ServiceMethod; a null result leaves only the default
        // implementation to serve calls.
        this.microServiceImpl = MicroContext.findServiceByInterface(mircoServiceName);
        if (this.defaultServiceImpl != null) {
            checkInterface(service, this.defaultServiceImpl);
        }

        if (this.microServiceImpl != null) {
            checkInterface(service, this.microServiceImpl);
        }
    }

    public Object getDefaultServiceImpl() {
        return defaultServiceImpl;
    }

    public Object getMicroServiceImpl() {
        return microServiceImpl;
    }

    /**
     * Only interfaces declared on the implementation's own class are inspected, so one inherited
     * through a superclass or superinterface is rejected; matching compares names, not Class
     * identity.
     */
    private void checkInterface(Class<?> service, Object serviceImpl) {
        Class<?>[] interfaces = serviceImpl.getClass().getInterfaces();
        boolean isFound = false;
        if (interfaces != null && interfaces.length > 0) {
            for (Class<?> clazz : interfaces) {
                L.i(TAG, "checkInterface: " + clazz.getName());
                if (clazz.getName().equals(service.getName())) {
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                throw new IllegalArgumentException("Impl Object must be implements " + service);
            }
        } else {
            throw new IllegalArgumentException("Impl Object must be implements " + service);
        }
    }

    /**
     * Either returns false or throws: a void or any other non-Response return type raises
     * IllegalArgumentException.
     */
    boolean hasUnresolvableType(Method method) {
        Class<?> rawReturnType = method.getReturnType();
        L.e(TAG, "hasUnresolvableType: " + rawReturnType);
        if (rawReturnType == null) {
            throw new IllegalArgumentException(
                    "Service methods " + method.getName() + " must has return with type Response");
        } else {
            if (rawReturnType != Response.class) {
                throw new IllegalArgumentException(
                        "Service methods " + method.getName() + " return type must be Response");
            }
        }

        return false;
    }

}
