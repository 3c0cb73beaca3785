package com.calverex.android.dynamic_resource_api;

import com.calverex.smart.api.service.MicroService;

import java.util.List;

/**
 * Lets bundles add view transformers to the dynamic resources' inflater.
 */
public abstract class AbsTransformerManagerService extends MicroService {

    public abstract void register(List<ViewAttributesTransformer> transformers);

    public abstract void register(ViewAttributesTransformer transformer);
}
