/*
 * Re-applies a title given as a resource reference to platform android.widget.Toolbar views after
 * inflation. It sets the title by id and records that id on the view under resource_id_tag,
 * leaving other views and attributes alone.
 */
package com.calverex.smart.dynamic.resource;

import android.util.AttributeSet;
import android.view.View;
import android.widget.Toolbar;

import com.calverex.smart.dynamic.resource.api.ViewAttributesHandler;

class ToolbarHandler implements ViewAttributesHandler {

    private static final String ATTRIBUTE_ANDROID_TITLE = "android:title";
    private static final String ATTRIBUTE_TITLE = "title";

    @Override
    public Class<? extends View> getViewType() {
        return Toolbar.class;
    }

    @Override
    public View transform(View view, AttributeSet attrs) {
        // Null views and views that are not Toolbars come back unchanged; only android:title and
        // title values starting with "@" are redone, while literal titles stay as inflated.
        if (view != null && getViewType().isInstance(view)) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String attributeName = attrs.getAttributeName(i);
                switch (attributeName) {
                    case ATTRIBUTE_ANDROID_TITLE:
                    case ATTRIBUTE_TITLE: {
                        String attributeValue = attrs.getAttributeValue(i);
                        if (attributeValue != null && attributeValue.startsWith("@")) {
                            // The id comes from getAttributeResourceValue, which gives 0 if the
                            // value cannot be read as a resource.
                            setTitle(view, attrs.getAttributeResourceValue(i, 0));
                        }
                        break;
                    }
                }
            }
            return view;
        }
        return view;
    }

    private void setTitle(View view, int titleId) {
        ((Toolbar) view).setTitle(titleId);
        view.setTag(R.id.resource_id_tag, titleId);
    }
}
