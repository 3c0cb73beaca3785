package com.calverex.smart.api.service;

/**
 * A service registered on the redirect service that is handed the service it replaces.
 */
public interface DefaultServiceProxy {
    void setDefaultService(MicroService defaultService);
}
