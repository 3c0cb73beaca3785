/*
 * Registers view attribute transformers with DynamicResource's ViewTransformerManager, wrapping
 * each one in a ViewAttributeTransformProxy first. When the manager is unavailable, registration
 * does nothing and reports nothing.
 */
package com.calverex.smart.dynamic.string;

import com.calverex.android.dynamic_resource_api.AbsTransformerManagerService;
import com.calverex.android.dynamic_resource_api.ViewAttributesTransformer;
import com.calverex.smart.dynamic.resource.DynamicResource;
import com.calverex.smart.dynamic.resource.ViewTransformerManager;
import com.calverex.smart.dynamic.string.proxy.ViewAttributeTransformProxy;

import java.util.List;

public class ViewAttributeTransformerServiceImpl extends AbsTransformerManagerService {

    @Override
    public void register(List<ViewAttributesTransformer> transformers) {
        // A null or empty list returns before the manager is even looked up.
        if (transformers == null || transformers.isEmpty()) {
            return;
        }
        ViewTransformerManager manager = DynamicResource.getViewTransformerManager();
        if (manager == null) {
            return;
        }
        for (ViewAttributesTransformer transformer : transformers) {
            manager.registerTransformer(new ViewAttributeTransformProxy(transformer));
        }
    }

    @Override
    public void register(ViewAttributesTransformer transformer) {
        // Wraps the given transformer and registers it only when the manager exists.
        ViewTransformerManager manager = DynamicResource.getViewTransformerManager();
        if (manager != null) {
            manager.registerTransformer(new ViewAttributeTransformProxy(transformer));
        }
    }
}
