/*
 * View transformer for ImageView and its subclasses. An exact AppCompatImageButton or
 * AppCompatImageView is replaced by a DynamicImageButton or DynamicImageView built from the same
 * context and attributes. Then each src attribute holding a resource reference is applied to the
 * view, and its id is stored under a view tag.
 */
package com.calverex.smart.dynamic.resource;

import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.calverex.smart.dynamic.resource.api.ViewAttributesHandler;
import com.calverex.smart.dynamic.resource.view.DynamicImageButton;
import com.calverex.smart.dynamic.resource.view.DynamicImageView;

public class ImageViewHandler implements ViewAttributesHandler {

  private static final String ATTRIBUTE_ANDROID_SRC = "android:src";

  private static final String ATTRIBUTE_SRC = "src";

  @Override
  public Class<? extends View> getViewType() {
    return ImageView.class;
  }

  @Override
  public View transform(View view, AttributeSet attrs) {
    // Null views and non-ImageViews come back unchanged; past this point attrs must not be null,
    // since its count is read directly.
    if (view == null || !getViewType().isInstance(view)) {
      return view;
    }
    // Matches on the simple class name, so subclasses with other names keep their type and only
    // get the src handling.
    if (view.getClass().getSimpleName().equals(AppCompatImageButton.class.getSimpleName())) {
      view = new DynamicImageButton(view.getContext(), attrs);
    } else if (view.getClass().getSimpleName().equals(AppCompatImageView.class.getSimpleName())) {
      view = new DynamicImageView(view.getContext(), attrs);
    }
    int count = attrs.getAttributeCount();
    for (int i = 0; i < count; i++) {
      String attributeName = attrs.getAttributeName(i);
      switch (attributeName) {
        case ATTRIBUTE_ANDROID_SRC:
        case ATTRIBUTE_SRC:
          String attributeVal = attrs.getAttributeValue(i);
          // Only references such as "@drawable/icon" are applied; a literal value without "@" is
          // left as inflated.
          if (attributeVal != null && attributeVal.startsWith("@")) {
            setImage(view, attrs.getAttributeResourceValue(i, 0));
          }
          break;
        default:
          break;
      }
    }
    return view;
  }

  private void setImage(View view, int imageViewId) {
    ((ImageView) view).setImageResource(imageViewId);
    view.setTag(R.id.resource_id_tag, imageViewId);
  }
}
