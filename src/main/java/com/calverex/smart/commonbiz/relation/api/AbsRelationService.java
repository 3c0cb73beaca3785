package com.calverex.smart.commonbiz.relation.api;

import com.calverex.smart.api.service.MicroService;

/**
 * The service that keeps the user's current space (home), found through MicroContext.
 */
public abstract class AbsRelationService extends MicroService implements IRelationService,
        IRelationLifecycle, IRelationInject {
}
