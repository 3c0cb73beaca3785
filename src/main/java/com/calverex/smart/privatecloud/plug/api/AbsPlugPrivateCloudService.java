package com.calverex.smart.privatecloud.plug.api;

import com.calverex.smart.api.service.MicroService;

/**
 * The private-cloud bundle's service; this app runs on the public cloud, so nothing registers it
 * and its callers take their public-cloud paths.
 */
public abstract class AbsPlugPrivateCloudService extends MicroService implements IPlugPrivateCloud {
}
