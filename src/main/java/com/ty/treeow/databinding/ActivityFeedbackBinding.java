/*
 * Holds the activity_feedback layout's LinearLayout root and its three named child views after
 * checking that each one exists. inflate builds the view tree and hands it to bind, which looks
 * the views up in a fixed order and either returns a binding or throws naming the first ID it
 * could not find.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

@SuppressWarnings("ALL")
public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivQrcode;

  @NonNull
  public final ImageButton systemSettingBack;

  @NonNull
  public final TextView tvSaveQrcode;

  private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivQrcode, @NonNull ImageButton systemSettingBack, @NonNull TextView tvSaveQrcode) {
    this.rootView = rootView;
    this.ivQrcode = ivQrcode;
    this.systemSettingBack = systemSettingBack;
    this.tvSaveQrcode = tvSaveQrcode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the parent only supplies layout parameters; attaching is
    // done by hand next, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so breaking out of this block leaves id at the first
    // view not found, checked in the order ivQrcode, system_setting_back, tvSaveQrcode.
    missingId: {
      id = R.id.ivQrcode;
      ImageView ivQrcode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrcode == null) {
        break missingId;
      }

      id = R.id.system_setting_back;
      ImageButton systemSettingBack = ViewBindings.findChildViewById(rootView, id);
      if (systemSettingBack == null) {
        break missingId;
      }

      id = R.id.tvSaveQrcode;
      TextView tvSaveQrcode = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveQrcode == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout and throws ClassCastException
      // otherwise.
      return new ActivityFeedbackBinding((LinearLayout) rootView, ivQrcode, systemSettingBack, tvSaveQrcode);
    }
    // Reached only through a break: for example, if ivQrcode is found but system_setting_back is
    // not, id still holds R.id.system_setting_back and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
