/*
 * Holds typed references to the image view and text view of the config_smart_button layout, which
 * is inflated straight into a parent the caller supplies. inflate attaches the layout's views to
 * parent and then hands parent itself to bind, so parent becomes the binding's root. bind looks up
 * iv and then tv beneath that root and throws NullPointerException naming the first id it cannot
 * find.
 */
package com.calverex.smart.activator.ui.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.ui.kit.R;

public final class ConfigSmartButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView tv;

  private ConfigSmartButtonBinding(@NonNull View rootView, @NonNull ImageView iv,
      @NonNull TextView tv) {
    this.rootView = rootView;
    this.iv = iv;
    this.tv = tv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigSmartButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Unlike the other inflate methods in this package, parent is required here, because the views
    // are attached to it and it becomes the root; a null is rejected at once instead of failing
    // inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so no addView follows, and
    // bind searches parent rather than the value inflate returns.
    inflater.inflate(R.layout.config_smart_button, parent);
    return bind(parent);
  }

  @NonNull
  public static ConfigSmartButtonBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id.
    int id;
    // Success returns from inside the block, so reaching the lines after it means id holds the
    // lookup that failed; if iv exists but tv does not, id is R.id.tv and the message names that
    // resource.
    missingId: {
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      return new ConfigSmartButtonBinding(rootView, iv, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
