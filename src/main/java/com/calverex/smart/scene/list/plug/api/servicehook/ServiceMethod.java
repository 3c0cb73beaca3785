/*
 * Gathers the targets for one service call: the given default implementation and the micro-service
 * found by name through MicroContext. The constructor rejects either one if it does not implement
 * the service interface. hasUnresolvableType checks that a method returns PlugSceneResponse.
 */
package com.calverex.smart.scene.list.plug.api.servicehook;

import com.calverex.smart.api.MicroContext;

import java.lang.reflect.Method;

public class ServiceMethod {

    private String TAG = ServiceMethod.class.getSimpleName();


    private Object defaultServiceImpl;

    private Object microServiceImpl;


    public ServiceMethod(Class<?> service, String mircoServiceName, Object defaultImpl) {
        this.defaultServiceImpl = defaultImpl;

        // The lookup happens once per ServiceMethod, so a service registered later is not seen by
        // a cached entry.
        microServiceImpl = MicroContext.findServiceByInterface(mircoServiceName);

        if (defaultServiceImpl != null) {
            checkInterface(service, defaultServiceImpl);
        }

        if (microServiceImpl != null) {
            checkInterface(service, microServiceImpl);
        }

    }

    public Object getDefaultServiceImpl() {
        return defaultServiceImpl;
    }

    public Object getMicroServiceImpl() {
        return microServiceImpl;
    }

    private void checkInterface(Class<?> service, Object impl) {

        // Throws IllegalArgumentException, so a mismatched implementation fails when the
        // ServiceMethod is built, not when it is called.
        if (!service.isInstance(impl)) {
            throw new IllegalArgumentException("Impl Object must be implements " + service);
        }

    }


    boolean hasUnresolvableType(Method method) {

        Class<?> returnType = method.getReturnType();


        // Method.getReturnType never returns null; a void method reports void.class and is
        // rejected by the next check.
        if (returnType == null) {
            throw new IllegalArgumentException("Service methods " + method.getName() + " must has return with type Response");
        } else {

            if (returnType != PlugSceneResponse.class) {
                throw new IllegalArgumentException("Service methods " + method.getName() + " return type must be Response");
            }


        }

        // Reaching here means the return type is exactly PlugSceneResponse; a subclass would have
        // thrown above.
        return false;
    }


}
