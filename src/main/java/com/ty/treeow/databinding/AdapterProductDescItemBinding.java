/*
 * Binds the adapter_product_desc_item layout, a LinearLayout root with one ImageView and one
 * TextView. inflate creates the tree, and bind requires both children before building the binding.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

public final class AdapterProductDescItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEquipment1;

  @NonNull
  public final TextView tvDeviceName;

  private AdapterProductDescItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivEquipment1, @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.ivEquipment1 = ivEquipment1;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterProductDescItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a non-null parent and attachToParent false, the parent supplies LayoutParams for the
   * root, but the view is not added to it.
   */
  @NonNull
  public static AdapterProductDescItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the layout root instead of the parent depends on this false; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.adapter_product_desc_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterProductDescItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception below.
    int id;
    // iv_equipment1 is checked first, so if both views are missing the message names iv_equipment1
    // and tv_device_name is never looked up.
    missingId: {
      id = R.id.iv_equipment1;
      ImageView ivEquipment1 = ViewBindings.findChildViewById(rootView, id);
      if (ivEquipment1 == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, the type getRoot returns.
      return new AdapterProductDescItemBinding((LinearLayout) rootView, ivEquipment1, tvDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
