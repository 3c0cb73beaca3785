package com.calverex.smart.commonbiz.bizbundle.family.api;

import com.calverex.smart.api.service.MicroService;

/**
 * The family bundles' view of the host's current family: the host switches it, the bundles read it.
 */
public abstract class AbsBizBundleFamilyService extends MicroService {

    public abstract long getCurrentHomeId();

    public abstract String getCurrentHomeName();

    public abstract void shiftCurrentFamily(long homeId, String homeName);
}
