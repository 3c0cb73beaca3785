package com.calverex.smart.scene.edit.plug.api.servicehook;

import java.lang.reflect.Method;

/**
 * Runs a call made on a MicroServiceHelper proxy against the implementations of its ServiceMethod.
 */
public interface IMethodProxyAdapter {
    Object invoke(ServiceMethod serviceMethod, Object proxy, Method method, Object[] args);
}
