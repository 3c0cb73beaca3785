package com.calverex.smart.api.service;

import com.calverex.smart.framework.service.MicroServiceManagerImpl2;

/**
 * Finds a bundle's service by the name of the interface (abstract service class) it implements.
 */
public abstract class MicroServiceManager {

    public static MicroServiceManager getInstance() {
        return MicroServiceManagerImpl2.getInstance();
    }

    public abstract void setEnableRedirect(boolean enable);

    public abstract void registerServiceEventListener(ServiceEventListener eventListener);

    public abstract <T extends MicroService> T findServiceByInterface(String serviceName);

    public abstract <T extends MicroService> T findServiceByInterface(String serviceName, boolean findRedirect);
}
