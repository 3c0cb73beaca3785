/*
 * Adapts a ViewAttributesTransformer to the ViewAttributesHandler interface: getViewType and
 * transform pass their arguments and results unchanged to the wrapped transformer, which must be
 * non-null for either call to work.
 */
package com.calverex.smart.dynamic.string.proxy;

import android.util.AttributeSet;
import android.view.View;

import com.calverex.android.dynamic_resource_api.ViewAttributesTransformer;
import com.calverex.smart.dynamic.resource.api.ViewAttributesHandler;

public class ViewAttributeTransformProxy implements ViewAttributesHandler {

    ViewAttributesTransformer transformer;

    public ViewAttributeTransformProxy(ViewAttributesTransformer transformer) {

        this.transformer = transformer;
    }

    @Override
    public Class<? extends View> getViewType() {
        return transformer.getViewType();
    }

    @Override
    public View transform(View view, AttributeSet set) {
        return transformer.transform(view, set);
    }

}
