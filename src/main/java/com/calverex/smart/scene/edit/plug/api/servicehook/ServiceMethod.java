/*
 * Holds the two implementations one service method can be routed to: the microservice found by
 * name through MicroContext and an optional default object. Each one present is checked to
 * implement the service interface. hasUnresolvableType returns false for methods returning
 * PlugSceneResponse and throws for any other return type.
 */
package com.calverex.smart.scene.edit.plug.api.servicehook;

import com.calverex.smart.api.MicroContext;

import java.lang.reflect.Method;

public class ServiceMethod {

    private String TAG = ServiceMethod.class.getSimpleName();
    private Object microServiceImpl;
    private Object defaultServiceImpl;

    public ServiceMethod(Class<?> service, String mircoServiceName, Object defaultServiceImpl) {
        this.defaultServiceImpl = defaultServiceImpl;
        // The lookup may find nothing; a null microservice is allowed and leaves only the default
        // to call.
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

    private void checkInterface(Class<?> service, Object object) {
        if (!service.isInstance(object)) {
            throw new IllegalArgumentException("Impl Object must be implements " + service);
        }
    }

    /**
     * Never returns true; a void method gets void.class from getReturnType, passes the null check
     * and throws at the second check.
     */
    boolean hasUnresolvableType(Method method) {
        Class<?> returnType = method.getReturnType();
        if (returnType == null) {
            throw new IllegalArgumentException("Service methods " + method.getName() + " must has return with type Response");
        }
        if(returnType != PlugSceneResponse.class){
            throw new IllegalArgumentException("Service methods "+method.getName()+" return type must be Response");
        }
        return false;
    }
}
