package com.calverex.android.dynamic_resource_api;

import android.util.AttributeSet;
import android.view.View;

/**
 * A bundle's handler for the layout attributes of one view type.
 */
public interface ViewAttributesTransformer {
    Class<? extends View> getViewType();

    View transform(View view, AttributeSet attrs);
}
