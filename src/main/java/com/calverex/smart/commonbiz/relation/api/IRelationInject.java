package com.calverex.smart.commonbiz.relation.api;

/**
 * Takes the injector that serves the spaces.
 */
public interface IRelationInject {
    void inject(IRelationInjector injector);
}
