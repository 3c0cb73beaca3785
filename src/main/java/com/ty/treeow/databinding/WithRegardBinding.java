/*
 * Checks the with_regard layout for a back button and a current-version text view and holds them
 * with its LinearLayout root. inflate builds the tree, and bind returns the binding or throws
 * naming the first missing view.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

@SuppressWarnings("ALL")
public final class WithRegardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton systemSettingBack;

  @NonNull
  public final TextView tvCurrentVersion;

  private WithRegardBinding(@NonNull LinearLayout rootView, @NonNull ImageButton systemSettingBack, @NonNull TextView tvCurrentVersion) {
    this.rootView = rootView;
    this.systemSettingBack = systemSettingBack;
    this.tvCurrentVersion = tvCurrentVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WithRegardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and no parent layout parameters apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WithRegardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is done by hand next, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.with_regard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WithRegardBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it at the ID of the first view not found.
    missingId: {
      id = R.id.system_setting_back;
      ImageButton systemSettingBack = ViewBindings.findChildViewById(rootView, id);
      if (systemSettingBack == null) {
        break missingId;
      }

      id = R.id.tv_current_version;
      TextView tvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVersion == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new WithRegardBinding((LinearLayout) rootView, systemSettingBack, tvCurrentVersion);
    }
    // For example, if system_setting_back is found but tv_current_version is not, the message ends
    // with tv_current_version's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
