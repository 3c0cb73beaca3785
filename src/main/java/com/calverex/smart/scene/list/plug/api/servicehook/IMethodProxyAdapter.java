package com.calverex.smart.scene.list.plug.api.servicehook;

import java.lang.reflect.Method;

/**
 * The scene list plug API's form (the edit plug API has its own). Runs a call made on a MicroServiceHelper proxy against the implementations of its ServiceMethod.
 */
public interface IMethodProxyAdapter {
    Object invoke(ServiceMethod serviceMethod, Object proxy, Method method, Object[] args);
}
