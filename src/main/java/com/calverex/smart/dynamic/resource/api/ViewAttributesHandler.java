package com.calverex.smart.dynamic.resource.api;

import android.util.AttributeSet;
import android.view.View;

/**
 * Applies the layout attributes of one view type through the dynamic resources.
 */
public interface ViewAttributesHandler {
    Class<? extends View> getViewType();

    View transform(View view, AttributeSet attrs);
}
