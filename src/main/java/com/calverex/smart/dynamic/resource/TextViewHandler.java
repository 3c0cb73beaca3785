/*
 * Re-applies text and hint references on an inflated TextView, or any subclass, through the view's
 * own context resources, so those strings are resolved again after inflation. It walks the
 * attribute set once and leaves other views, other attributes and literal values alone.
 */
package com.calverex.smart.dynamic.resource;

import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.dynamic.resource.api.ViewAttributesHandler;

class TextViewHandler implements ViewAttributesHandler {
    private static final String ATTRIBUTE_ANDROID_TEXT = "android:text";
    private static final String ATTRIBUTE_TEXT = "text";

    private static final String ATTRIBUTE_ANDROID_HINT = "android:hint";
    private static final String ATTRIBUTE_HINT = "hint";


    @Override
    public Class<? extends View> getViewType() {
        return TextView.class;
    }

    @Override
    public View transform(View view, AttributeSet attrs) {
        // Null views and views that are not TextViews come back untouched; attrs must not be null
        // for a TextView.
        if (view != null && getViewType().isInstance(view)) {
            Resources resources = view.getContext().getResources();
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String attributeName = attrs.getAttributeName(i);
                switch (attributeName) {
                    case ATTRIBUTE_ANDROID_TEXT:
                    case ATTRIBUTE_TEXT: {
                        String attributeValue = attrs.getAttributeValue(i);
                        // Only references, whose value starts with "@", are redone; a literal such
                        // as "Hello" stays as inflated.
                        if (attributeValue != null && attributeValue.startsWith("@")) {
                            // getAttributeResourceValue gives 0 when the attribute cannot be read
                            // as a resource.
                            setText(view, attrs.getAttributeResourceValue(i, 0));
                        }
                        break;
                    }
                    case ATTRIBUTE_ANDROID_HINT:
                    case ATTRIBUTE_HINT: {
                        String attributeValue = attrs.getAttributeValue(i);
                        if (attributeValue != null && attributeValue.startsWith("@")) {
                            // The hint is resolved to a String here, while the text is set by id.
                            setHint(view, resources.getString(attrs.getAttributeResourceValue(i, 0)));
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            return view;
        }
        return view;
    }

    private void setText(View view, int resId) {
        // Records the id on the view under resource_id_tag, then lets TextView resolve the text
        // from that same id.
        view.setTag(R.id.resource_id_tag, resId);
        ((TextView) view).setText(resId);
    }

    private void setHint(View view, String hint) {
        ((TextView) view).setHint(hint);
    }
}
